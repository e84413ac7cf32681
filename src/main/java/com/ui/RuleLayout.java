/*
 * Keeps a node's box tied to a target node through a list of anchor rules. The constructor
 * resolves the target, snapshots both boxes, builds the rules with size rules first, and registers
 * this as the target's size, position and remove listener. Each size or position change of the
 * target runs layout. layout applies every rule to the node's box using the previous and current
 * target boxes, writes position and size back, and stores the results as the new previous state.
 * detach or removal of the target unhooks the listeners.
 */
package com.ui;

class RuleLayout implements SceneNode.PositionListener, SceneNode.RemoveListener,
        SceneNode.SizeListener {
    /**
     * Cleared before the animation hook runs; if it is true afterwards, layout skips setting the
     * position.
     */
    boolean changed;
    SceneNode parent;
    SceneNode target;
    /**
     * Box of the node after the last layout, used by rules as the old state.
     */
    LayoutBox prevRect;
    LayoutBox targetRect;
    LayoutBox prevTarget;
    LayoutRule[] rules;
    /**
     * Working box of the node that rules modify in place.
     */
    LayoutBox sourceRect;
    boolean sameTarget;
    /**
     * True when the node and the target are the same node; layout then sets size but not position.
     */
    boolean isParent;
    /**
     * Re-entry guard for the listener callbacks.
     */
    boolean inSizeChange;
    /**
     * When true, layout applies only size.
     */
    boolean suppressPosition;

    /**
     * Maps an anchor to its rule object, with b as the rule's enabled flag.
     */
    static LayoutRule createRule(Anchor r, boolean b) {
        LayoutRule rule = null;
        switch (r) {
            case left_left:
                rule = new LeftRule();
                break;
            case left_center:
                rule = new CenterComparator();
                break;
            case left_right:
                rule = new BottomEdgeDistance();
                break;
            case center_center:
                rule = new CenterXComparator();
                break;
            case right_left:
                rule = new TopComparator();
                break;
            case right_center:
                rule = new RightEdgeDistance();
                break;
            case right_right:
                rule = new RightRule();
                break;
            case top_top:
                rule = new PointYComparator();
                break;
            case top_middle:
                rule = new BottomTopComparator2();
                break;
            case top_bottom:
                rule = new LeftRightComparator();
                break;
            case middle_middle:
                rule = new MiddleRule();
                break;
            case bottom_top:
                rule = new BottomToTopRule();
                break;
            case bottom_middle:
                rule = new BottomTopComparator();
                break;
            case bottom_bottom:
                rule = new BottomRule();
                break;
            case width_width:
                rule = new BoundedAdder();
                break;
            case height_height:
                rule = new HeightRule();
                break;
            case leftext_left:
                rule = new LeftExtentRule();
                break;
            case leftext_right:
                rule = new DistanceConstraintSolver();
                break;
            case rightext_left:
                rule = new DepthComparator();
                break;
            case rightext_right:
                rule = new RightComparator();
                break;
            case topext_top:
                rule = new BottomComparator();
                break;
            case topext_bottom:
                rule = new ProportionalRule();
                break;
            case bottomext_top:
                rule = new BottomExtentRule();
                break;
            case bottomext_bottom:
                rule = new XDistanceComparator();
                break;
        }

        // For vertical rules such as HorizontalRule, enabled makes the old offset scale with the
        // reference height.
        rule.enabled = b;
        return rule;
    }

    public RuleLayout(SceneNode parent, SceneNode target, LayoutData param) {
        this.parent = parent;
        SceneNode resolved;
        // A non-negative alignment picks that child of target as the reference instead of target
        // itself.
        if (param.alignment != -1)
            resolved = target.children.items[param.alignment];
        else
            resolved = target;
        this.target = resolved;
        this.sourceRect = new LayoutBox().copyFromContext(parent);
        this.prevRect = new LayoutBox().copyFromContext(parent);
        this.targetRect = new LayoutBox().copyFromContext(resolved);
        this.prevTarget = new LayoutBox().copyFromContext(resolved);
        // true when the node itself is the reference rather than one of its children
        this.sameTarget = target == this.target;
        this.isParent = parent == target;
        // The reference boxes are cleared here and again on every layout, so rules measure against
        // cleared boxes, not the target's own position.
        if (this.sameTarget) {
            this.targetRect.clear();
            this.prevTarget.clear();
        }
        this.inSizeChange = false;
        this.suppressPosition = false;
        // param.flags must be at least as long as param.rules; without rules, rules stays null and
        // layout does nothing.
        if (param.rules != null) {
            rules = new LayoutRule[param.rules.length];
            int j = 0;
            // size rules are applied before position rules
            for (int i = 0; i < param.rules.length; i++) {
                if (param.rules[i] == Anchor.width_width
                        || param.rules[i] == Anchor.height_height) {
                    rules[j] = createRule(param.rules[i], param.flags[i]);
                    j++;
                }
            }
            // Second pass: every other anchor keeps its relative order after the size rules, e.g.
            // [left_left, width_width, top_top] becomes [width, left, top]; j ends at
            // param.rules.length.
            for (int i = 0; i < param.rules.length; i++) {
                if (param.rules[i] == Anchor.width_width
                        || param.rules[i] == Anchor.height_height) {
                    continue;
                }
                rules[j] = createRule(param.rules[i], param.flags[i]);
                j++;
            }
        }
        // From here on, any size or position change of the target runs layout through the
        // callbacks.
        this.target.addSizeListener(this);
        this.target.addPositionListener(this);
        this.target.addRemoveListener(this);
    }

    public void detach() {
        if (target != null) {
            target.removeSizeListener(this);
            target.removePositionListener(this);
            target.removeRemoveListener(this);
        }
        target = null;
        parent = null;
        this.rules = null;
    }

    /**
     * Re-reads the target box, runs each rule in order on the node's box, applies the result and
     * saves it as the previous state for the next call.
     */
    public void layout() {
        if (rules == null)
            return;
        targetRect.copyFromContext(target);
        if (sameTarget) {
            targetRect.clear();
        }
        LayoutRule[] arr = rules;
        for (LayoutRule lr : arr)
            lr.apply(prevRect, sourceRect, prevTarget, targetRect);
        changed = false;
        // The node's animation receives this layout and may set changed to keep the position
        // computed by the rules from being applied.
        parent.animation.applyEvents(this);
        if (!suppressPosition && !changed && !isParent) {
            parent.setPosition(sourceRect.x, sourceRect.y);
        }
        // Negative sizes from rules are clamped, e.g. width −5 becomes 0.
        parent.setSize(Math.max(sourceRect.width, 0), Math.max(sourceRect.height, 0));
        // Saved only after applying, so the next run measures changes against what was just laid
        // out.
        prevRect.copyFrom(sourceRect);
        prevTarget.copyFrom(targetRect);
    }

    /**
     * Runs the rules on caller-supplied boxes without touching the node or the saved state; rules
     * must be non-null.
     */
    public LayoutBox applyRules(LayoutBox prev, LayoutBox cur) {
        for (int i = 0; i < rules.length; i++) {
            rules[i].apply(prev, cur, prevTarget, targetRect);
        }
        return cur;
    }

    @Override
    public void onSizeChange(SceneNode actor) {
        // The guard stops layout from re-entering itself when its own setPosition or setSize fires
        // these callbacks, as when node and target are the same node.
        if (!inSizeChange) {
            inSizeChange = true;
            layout();
            inSizeChange = false;
        }
    }

    @Override
    public void onPositionChanged(SceneNode actor) {
        if (!inSizeChange) {
            inSizeChange = true;
            layout();
            inSizeChange = false;
        }
    }

    /**
     * Stops listening for size and position and drops the target.
     */
    @Override
    public void onRemoved(SceneNode actor) {
        if (target != null) {
            target.removeSizeListener(this);
            target.removePositionListener(this);
        }
        target = null;
    }
}
