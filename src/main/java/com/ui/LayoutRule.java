package com.ui;

/**
 * Base for layout rules; the default apply does nothing.
 */
abstract class LayoutRule {
    public boolean enabled;

    void apply(Actor2 context, Actor2 obj1, Actor2 obj2, Actor2 margin) {
    }
}
