/*
 * Returns node1's point Y minus node2's point Y.
 */
package com.ui;

class PointYComparator extends HorizontalRule {

	public PointYComparator() {
	}

	@Override
	public float difference(LayoutBox node1, LayoutBox node2) {
		return node1.getPointY() - node2.getPointY();
	}
}
