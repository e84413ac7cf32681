/*
 * Builds one handler per Config for the source node and routes the target node's controller
 * changes to them. The constructor subscribes to the target's controller and to its removal.
 * onRemoved drops only the controller subscription, while dispose drops both and clears the
 * handler array. applyPage forwards a change only to the handlers whose startIndex matches the
 * changed controller index.
 */
package com.ui;

class ComponentBinder implements SceneNode.RemoveListener, ViewAnimator.ControllerListener
{
    EventHandlerBase[] children;

    private SceneNode node;
    private SceneNode source;

    ComponentBinder(Config[] configs, SceneNode source, SceneNode target)
    {
        children = new EventHandlerBase[configs.length];
        for(int i = 0;i < configs.length; i++)
            children[i] = createHandler(configs[i], source);

        // The target must have a non-null animation, or this line throws.
        target.animation.addControllerListener(this);
        target.addRemoveListener(this);
        node = target;
        this.source = source;
    }

    static EventHandlerBase createHandler(Config c, SceneNode node)
    {
        // Maps each property kind to its handler class; kinds without a case, such as Animation
        // and Count, get a plain EventHandlerBase.
        switch (c.kind)
        {
            case Look:
                return new AnimationGear(c, node);
            case Color:
                return new IndexedTint(c, node);
            case Display:
                return new DisplayHandler(c, node);
            case Icon:
                return new TileLabels(c, node);
            case Size:
                return new SizeHandler(c, node);
            case Text:
                return new TextHandler(c, node);
            case XY:
                return new ColorFilter(c, node);
            default:
                return new EventHandlerBase(c);
        }
    }

    void dispose(){
        if(node != null){
            if(node.animation != null)
                node.animation.removeControllerListener(this);
            node.removeRemoveListener(this);
            node = null;
        }

        source = null;
        children = null;
    }

    @Override
    public void onControllerChange(SceneNode target, String name, int from, String cons, int to, boolean backward) {
        applyPage(from, to, backward);
    }

    /**
     * Example: a change on controller 2 to page 5 reaches only the handlers with startIndex 2,
     * each getting page 5 and the direction.
     */
    void applyPage(int name, int to, boolean backward) {
        for (int i = 0,n = children.length; i < n; i++) {
            EventHandlerBase child = children[i];
            if (child.startIndex == name)
                child.onControllerChange(source, node, to, backward);
        }
    }

    @Override
    public void onRemoved(SceneNode node) {
        if(this.node != null) {
            if (this.node.animation != null)
                this.node.animation.removeControllerListener(this);
            this.node = null;
        }
    }

    void applyDrag(RuleLayout ruleLayout) {
        // The array is null after dispose, so a drag after that does nothing.
        if(children != null){
            for(int i = 0;i < children.length; i++)
                children[i].onEvent(ruleLayout);
        }
    }
}
