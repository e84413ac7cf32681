package com.ui;

/**
 * bottom_bottom: keeps the node's bottom edge at its distance from the reference's bottom edge
 * (the difference HorizontalRule measures by default).
 */
class BottomRule extends HorizontalRule {
}
