/*
 * Manages the optional animation parts of one owning node: a Stage of attachments, an EventPlayer
 * of timelines, a ConstraintSet of controllers and a ComponentBinder of paths. Each part is
 * created lazily by its add method and released by dispose. applyPose builds the owner from
 * ComponentData. It sizes the owner, creates and names the child nodes, and then, in a second
 * pass, wires each child's paths, animations, controller pages and JSON. After that it adds the
 * owner's own parts, applies language text, sets the clip mask and activates every child.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class ViewAnimator {

    public interface EventListener {
        void onEvent(EventType type, String name);
    }

    public interface ControllerListener {
        void onControllerChange(SceneNode target, String controller, int pageIndex, String pageName, int startIndex, boolean async);
    }

    private SceneNode owner;

    public Stage attachmentSet = null;

    public EventPlayer events = null;

    public ConstraintSet constraints = null;

    public ComponentBinder pathGroup = null;

    private Array<ControllerListener> controllerListeners;

    private Array<EventListener> listeners;

    public String name;

    public ViewAnimator(SceneNode owner) {
        this.owner = owner;
    }

    /**
     * Disposes each existing part and nulls it, so a repeated call skips them. Nulling the
     * listener array also ends a notifyControllers loop that is still running.
     */
    public void dispose() {
        if (attachmentSet != null) {
            attachmentSet.dispose();
            attachmentSet = null;
        }

        if (events != null) {
            events.dispose();
            events = null;
        }

        if (pathGroup != null) {
            pathGroup.dispose();
            pathGroup = null;
        }

        if (constraints != null) {
            constraints.dispose();
            constraints = null;
        }

        controllerListeners = null;
        listeners = null;
        owner = null;
    }

    public boolean hasRegion(String name) {
        // Without a ConstraintSet there are no controllers, so the answer is false.
        return constraints == null ? false : constraints.find(name) != null;
    }

    /**
     * Unlike hasRegion, getName and the setters below use constraints directly, so
     * addSkinConstraints must already have created it.
     */
    public String getName(String controllerName) {
        ControllerState controller = constraints.find(controllerName);
        return controller != null ? controller.getValue() : null;
    }

    public void setString(String controllerName, String value) {
        constraints.setString(controllerName, value);
    }

    public boolean equalsString(String controllerName, String value) {
        return constraints.equalsString(controllerName, value);
    }

    public void setInt(String controllerName, int pageId) {
        constraints.setInt(controllerName, pageId);
    }

    public void setIndex(int controllerIndex, int pageId) {
        constraints.setIndex(controllerIndex, pageId);
    }

    void notifyControllers(ControllerState controller, int pageId, boolean async) {
        if (controllerListeners != null) {
            // a listener may close the owner (dispose drops the listeners): the others are not told
            for (int i = 0; controllerListeners != null && i < controllerListeners.size; i++) {
                ControllerListener listener = controllerListeners.items[i];
                // Each listener gets the controller's name and index, the page name at pageId and
                // pageId itself, so pageId must lie within controller.values.
                listener.onControllerChange(owner, controller.controllerName, controller.controllerIndex, controller.values[pageId], pageId, async);
            }
        }
    }

    void addSkinConstraints(PageData[] skinConstraints) {
        if (skinConstraints != null) {
            // Only the first non-null page array creates the set. Later calls are ignored, not
            // merged.
            if (constraints == null) {
                constraints = new ConstraintSet(owner, skinConstraints);
            }
        }
    }

    public ControllerListener addControllerListener(ControllerListener listener) {
        if (controllerListeners == null) {
            // The array is ordered, so listeners are called in the order they were added, and the
            // same listener can be added twice.
            controllerListeners = new Array<>(true, 4, ControllerListener.class);
        }

        controllerListeners.add(listener);
        return listener;
    }

    public void removeControllerListener(ControllerListener listener) {
        if (controllerListeners != null) {
            // Matches by identity and removes only the first occurrence, so a listener added twice
            // stays registered once.
            controllerListeners.removeValue(listener, true);
        }
    }

    void fireEvent(EventType id, String value) {
        if (listeners != null) {
            // Listeners are called in index order, and each gets the same type and name.
            for (int i = 0; i < listeners.size; i++) {
                listeners.items[i].onEvent(id, value);
            }
        }
    }

    void applyEvents(RuleLayout layout) {
        if (pathGroup != null) {
            pathGroup.applyDrag(layout);
        }
    }

    public void queueEvent(String actionName, float delayMs, int loop) {
        // Does nothing when no event timelines were ever added.
        if (events != null) {
            events.queueEvent(actionName, delayMs, loop);
        }
    }

    public void startTrigger(String triggerName) {
        if (events != null) {
            // Queues the trigger with zero delay and a loop value of -1.
            events.queueEvent(triggerName, 0f, -1);
        }
    }

    public boolean tryStart(String triggerName) {
        if (events != null) {
            // An already queued trigger is not queued again. The method returns false on every
            // path, so the result never tells whether the trigger started.
            if (events.isQueued(triggerName)) {
                return false;
            }
            startTrigger(triggerName);
        }
        return false;
    }

    public void stopEvent(String name) {
        if (events != null) {
            events.stop(name);
        }
    }

    void addEventTimelines(ComponentEntry[] eventTimelines) {
        if (eventTimelines != null) {
            // Creates the player on first use and appends every timeline, so repeated calls keep
            // adding to the same player.
            if (events == null) {
                events = new EventPlayer(owner);
            }

            for (int i = 0; i < eventTimelines.length; i++) {
                events.addTimeline(eventTimelines[i]);
            }
        }
    }

    void addAnimations(LayoutData[] animations, SceneNode rootNode) {
        if (animations != null) {
            // Creates the Stage once. Each call then adds nodes under rootNode for the given
            // layouts.
            if (attachmentSet == null) {
                attachmentSet = new Stage(owner);
            }
            attachmentSet.addNodes(rootNode, animations);
        }
    }

    void addPathTimelines(Config[] paths, SceneNode rootNode) {
        // Unlike the other add methods, this one ignores a second call once a binder exists, even
        // if new paths are given.
        if (paths != null && pathGroup == null) {
            pathGroup = new ComponentBinder(paths, owner, rootNode);
        }
    }

    void applyPose(ComponentData data, ItemDef itemSource) {
        // The origin is set to the same width and height that are passed to setSize below.
        owner.originX = data.baseIndex;
        owner.originY = data.depth;
        owner.setMaxSize(data.marginTop, data.marginBottom);
        owner.setSize(data.baseIndex, data.depth);
        owner.setPivot(data.scaleX, data.scaleY, data.hasScale);

        // The clip region is set only for legacy data.
        if (data.legacy) {
            owner.setClipRegion(true, data.skewX, data.skewY, data.anchorX, data.anchorY);
        }

        if (data.items != null) {
            for (UpdateContext entry : data.items) {
                final SceneNode packageInstance;

                // With component data, a named item source builds from the item and anything else
                // is built by class name. Without component data, any item source is used, even an
                // unnamed one.
                if (entry.componentData != null) {
                    if (entry.itemSource != null && entry.itemSource.name != null) {
                        packageInstance = owner.uiManager.packageManager.createFromItem(entry.itemSource);
                    }
                    else {
                        packageInstance = owner.uiManager.packageManager.createByClassName(entry.typeName);
                    }
                }
                else {
                    packageInstance = entry.itemSource != null ? owner.uiManager.packageManager.createFromItem(entry.itemSource) : owner.uiManager.packageManager.createByClassName(entry.typeName);
                }

                // Every child gets an animator, so the second pass can call child.animation
                // directly.
                if (packageInstance.animation == null) {
                    packageInstance.animation = new ViewAnimator(packageInstance);
                }

                // The child's stage stays locked while the child is styled, attached and named,
                // and is unlocked afterwards.
                if (packageInstance.animation.attachmentSet != null) {
                    packageInstance.animation.attachmentSet.lock();
                }
                packageInstance.applyStyle(entry);
                owner.addChild(packageInstance);
                // Names of the form n<digit> are not registered by name
                if (entry.childName != null && (entry.childName.length() < 2 || entry.childName.charAt(0) != 'n' || entry.childName.charAt(1) < '0' || entry.childName.charAt(1) > '9')) {
                    // The name map is created only when the first name qualifies. For example, n3
                    // is skipped while nav and n are registered, and a repeated name replaces the
                    // earlier child in the map.
                    if (owner.childrenByName == null) {
                        owner.childrenByName = new ObjectMap<>();
                    }
                    owner.childrenByName.put(entry.childName, packageInstance);
                }

                if (packageInstance.animation.attachmentSet != null) {
                    packageInstance.animation.attachmentSet.unlock();
                }
            }

            // This pass runs only after every child exists. It assumes that
            // owner.children.items[i] is the node added for data.items[i], so the owner must start
            // with no children.
            for (int i = 0; i < data.items.length; i++) {
                SceneNode child = owner.children.items[i];
                UpdateContext entry = data.items[i];

                child.animation.addPathTimelines(entry.paths, owner);
                child.animation.addAnimations(entry.animations, owner);

                // Names and page indexes are paired by position. Each controller that is found is
                // set to the value at its page, and names with no controller are skipped.
                if (entry.constraintNames != null && entry.constraintIndexes != null) {
                    for (int spec = 0; spec < entry.constraintNames.length; spec++) {
                        String name = entry.constraintNames[spec];
                        int pageId = entry.constraintIndexes[spec];

                        ControllerState specResult = child.animation.constraints.findController(name);
                        if (specResult != null) {
                            specResult.setValue(specResult.valueAt(pageId), false);
                        }
                    }
                }

                JsonValue json = null;
                // readJson runs for every child, with null when the entry has no item source.
                if (entry.itemSource != null) {
                    json = entry.itemSource.json;
                }
                child.readJson(json);
            }
        }

        // The owner's own layouts, event timelines and controller pages are added only after all
        // its children are set up.
        addAnimations(data.layouts, owner);
        addEventTimelines(data.components);
        addSkinConstraints(data.pages);

        if (data.items != null) {
            // The text table is keyed by package name and full item name, and itemSource must be
            // non-null here. A missing table leaves the text of every child unchanged.
            ObjectMap<String, UiManager.TextEntry> langData = owner.uiManager.languageMeta.get("ui://" + itemSource.owner.name + "/" + PackageBundle.fullName(itemSource));
            if (langData != null) {
                for (int i = 0; i < data.items.length; i++) {
                    SceneNode child = owner.children.items[i];
                    // Children are matched to text entries by childName, so unnamed or unmatched
                    // children are left alone.
                    UiManager.TextEntry spec = langData.get(data.items[i].childName);
                    if (spec != null) {
                        child.handleEvent(spec, true);
                    }
                }
            }
        }

        // A link index takes priority: that child becomes the mask, and any JSON mask is ignored.
        if (data.linkIndex != -1) {
            owner.clipMask = owner.children.get(data.linkIndex);
            owner.clipMask.setShaderByName("alpha_test");
            owner.invertStencil = data.linked;
        }
        else if (data.json != null) {
            JsonValue maskEvents = data.json.get("mask");
            if (maskEvents != null) {
                if (maskEvents.isArray()) {
                    // An array of names gathers those children under one new holder node, which
                    // becomes the mask. Each name must be registered in childrenByName.
                    String[] names = maskEvents.asStringArray();

                    SceneNode maskInstance = new SceneNode();
                    // The holder is added after the indexed children, so it sits outside the range
                    // used by the earlier passes.
                    owner.addChild(maskInstance);

                    for (int i = 0; i < names.length; i++) {
                        String name = names[i];
                        SceneNode maskChild = owner.childrenByName.get(name);
                        maskChild.setShaderByName("alpha_test");
                        maskChild.reparent(maskInstance, false);
                    }

                    owner.clipMask = maskInstance;
                }
                else {
                    // A single name uses that child as the mask and sets the shader on its
                    // children, not on the child itself. An unknown name leaves clipMask null.
                    String name = maskEvents.asString();
                    owner.clipMask = owner.childrenByName.get(name);
                    if (owner.clipMask != null && owner.clipMask instanceof SceneNode) {
                        for (SceneNode child : owner.clipMask.children) {
                            child.setShaderByName("alpha_test");
                        }
                    }
                }

                // The reversal flag is false when the JSON does not contain it.
                owner.invertStencil = data.json.getBoolean("maskReversed", false);
            }
        }

        // Activation comes last, covering every child including any mask holder, once masks and
        // text are in place.
        for (int i = 0; i < owner.children.size; i++) {
            owner.children.items[i].onActivate();
        }
    }
}
