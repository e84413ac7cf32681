/*
 * Process-wide registry of ad listeners grouped by an int type. Each dispatch method looks up the
 * set for that type and calls the matching callback on every listener in it, in no set order.
 * Because the sets are HashSets, a listener registered twice under one type is called once.
 * Unregistering can leave an empty set behind, which dispatch simply iterates.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 事件分发器
 */
public class EventDispatcher2 {
    private static EventDispatcher2 instance;
    // 根据类型快速查找监听器
    private Map<Integer, Set<AdViewListener>> listenersByType = new HashMap<>();

    /**
     * Lazy singleton created under the class lock.
     */
    public static synchronized EventDispatcher2 getInstance() {
        if (instance == null) {
            instance = new EventDispatcher2();
        }
        return instance;
    }

    /**
     * Creates the set for a type on its first registration.
     */
    public void register(int type, @NonNull AdViewListener listener) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            listeners = new HashSet<>();
            listenersByType.put(type, listeners);
        }
        listeners.add(listener);
    }

    public void unregister(int type, @NonNull AdViewListener listener) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void dispatchError(int type, AdError2 error) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        // Do not register or unregister for the same type from inside a callback: changing a
        // HashSet while iterating it throws ConcurrentModificationException.
        for (AdViewListener listener : listeners) {
            listener.onError(error);
        }
    }

    public void dispatchReward(int type, Ad2 ad, RewardItem2 item) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        for (AdViewListener listener : listeners) {
            // Rewards go only to listeners that also implement DualArgCallback; the rest are
            // skipped silently.
            if (!(listener instanceof DualArgCallback)) {
                continue;
            }
            ((DualArgCallback) listener).accept(ad, item);
        }
    }

    public void dispatchClick(int type, Ad2 ad) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        for (AdViewListener listener : listeners) {
            listener.onClick(ad);
        }
    }

    public void dispatchReady(int type, Ad2 ad) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        for (AdViewListener listener : listeners) {
            listener.onReady(ad);
        }
    }

    public void dispatchClose(int type, Ad2 ad) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        for (AdViewListener listener : listeners) {
            listener.onClose(ad);
        }
    }

    public void dispatchShow(int type, Ad2 ad) {
        Set<AdViewListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            return;
        }
        for (AdViewListener listener : listeners) {
            listener.onShow(ad);
        }
    }
}
