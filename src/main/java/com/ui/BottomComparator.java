package com.ui;

/**
 * Difference of top edges.
 */
class BottomComparator extends TopEdgeRule {
    @Override
    public float distance(Actor2 actor1, Actor2 actor2) {
        return actor1.top() - actor2.top();
    }
}
