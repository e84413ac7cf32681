package com.ui;

/**
 * Distance from the first box's top to the second box's bottom.
 */
class TopBottomComparator extends TopEdgeRule {
    @Override
    public float distance(Actor2 actor1, Actor2 actor2) {
        return actor1.top() - actor2.bottom();
    }
}
