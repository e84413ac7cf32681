package com.ui;

/**
 * Difference of right edges.
 */
class RightComparator extends MaxSizeRule {
    @Override
    public float diff(Actor2 actor1, Actor2 actor2) {
        return actor1.right() - actor2.right();
    }
}
