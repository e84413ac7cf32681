/*
 * Base for layout rules, with an enabled flag and an apply hook that does nothing by default.
 */
package com.ui;

abstract class LayoutRule {
    public boolean enabled;

    void apply(LayoutBox context, LayoutBox obj1, LayoutBox obj2, LayoutBox margin) {
    }
}
