/*
 * Shrinks node2's width by how far its anchor distance to node4 differs from node1's distance to
 * node3 (scaled by node4.width / node3.width when enabled), then shifts node2.x by that
 * difference, weighted by 1 - pivotX when the pivot is the anchor.
 */
package com.ui;

class DistanceConstraintSolver extends LayoutRule {

	public DistanceConstraintSolver() {
	}
	//调整宽度/左边
	@Override
	public void apply(LayoutBox node1, LayoutBox node2, LayoutBox node3, LayoutBox node4) {
		float distanceA = node3.getAnchorX() - node1.getEdgeX();
		float distanceB = node4.getAnchorX() - node2.getEdgeX();
		float delta = 0;
		if (enabled)
			delta = (distanceB - distanceA * node4.width / node3.width);
		else
			delta = distanceB - distanceA;

		node2.width = (node2.width - delta);

		if (node2.usePivotAsAnchor)
			node2.x += delta * (1 - node2.pivotX);
		else
			node2.x += delta;
	}
}
