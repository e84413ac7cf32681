package com.ui;

/**
 * Difference between the first box's horizontal center and the second box's left edge.
 */
class CenterComparator extends Distance {
    @Override
    public float distance(Actor2 actor1, Actor2 actor2) {
        return actor1.centerX() - actor2.left();
    }
}
