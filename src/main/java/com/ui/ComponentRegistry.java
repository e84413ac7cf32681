/*
 * Keeps at most one live child component per class, keyed by the class's full name, and creates
 * each on first request. getOrCreate builds the instance, attaches it as a child, passes it
 * arguments, initialises it and re-sorts the children by z-order; the component's close listener
 * later drops it from the map. remove, get and disposeAll work on the same map. The shared clock
 * advances once per frame in onUpdate. The map is created lazily, so every reader first checks it
 * for null.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;

import java.lang.reflect.Constructor;

public class ComponentRegistry extends SceneNode {

    /**
     * Class name to instance; insertion order is kept, so disposeAll closes components in creation
     * order.
     */
    protected OrderedMap<String, Component> instances;
    public ActionManager clock = new ActionManager();

    @Override
    protected void onAttach() {
        super.onAttach();
        registerLayout();

    }

    /**
     * Returns the cached instance for c, or creates one; returns null when both construction
     * attempts fail, and nothing is cached then.
     */
    public <T> T getOrCreate(Class c, Object... args) {
        if (instances == null)
            instances = new OrderedMap<String, Component>();
        String className = c.getName();
        Component instance = instances.get(className);
        if (instance == null) {
            try {
                // The public no-arg constructor is tried first; if it throws or is inaccessible,
                // the declared no-arg constructor is forced accessible and tried next.
                instance = (Component) c.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Constructor declaredConstructor = c.getDeclaredConstructor();
                    declaredConstructor.setAccessible(true);
                    instance = (Component) declaredConstructor.newInstance();
                } catch (Exception e2) {
                    e2.printStackTrace();

                }
            }
            if (instance != null) {
                addChild(instance);
                // Arguments are set before onInit so initialisation can read them.
                if (args != null)
                    instance.setArgs(args);
                instance.onInit();
                // The new child is sorted in at once, and the dirty flag is cleared because the
                // order is already correct.
                zOrderDirty = false;
                children.sort(zOrderComparator);
                // Marks touch routing stale so hit-testing picks up the new child.
                uiManager.touchRouter.dirty = true;
                // When the component closes itself, its map entry is removed, so the next
                // getOrCreate builds a fresh one.
                instance.setCloseListener(e -> {
                    removeByName(className, e);
                });
                instances.put(className, instance);
            }
        }
        return (T) instance;
    }

    private void removeByName(String className, Component e) {
        instances.remove(className);
    }

    /**
     * Closes the instance for c and unregisters it; an unknown class does nothing.
     */
    public void remove(Class c) {
        if (instances == null)
            return;
        String className = c.getName();
        Component instance = instances.get(className);
        if (instance != null) {
            instance.close();
            instances.remove(className);
        }
    }

    public <T> T get(Class<T> c) {
        if (instances == null)
            return null;
        String className = c.getName();
        return (T) instances.get(className);
    }

    @Override
    public void onUpdate(float dt) {
        clock.update(dt);
    }

    /**
     * Snapshots the values and clears the map before closing each one, so close listeners that
     * call back into the map never run while it is being iterated.
     */
    public void disposeAll() {
        if (instances == null)
            return;
        Array<Component> arr = new Array<Component>();
        for (OrderedMap.Entry<String, Component> entry : instances) {
            arr.add(entry.value);
        }
        instances.clear();
        for (Component c : arr) {
            if (c != null)
                c.close();
        }
        arr.clear();
    }

    public void pause() {
    }

    /** Loads the UI component at url (package/name) as this scene's content. */
    public void setSceneName(String url) {
        setStyleByName(url);
    }

    public void resume() {
    }

}
