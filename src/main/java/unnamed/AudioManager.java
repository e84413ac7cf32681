/*
 * Keeps a doubly linked list of Action objects, runs them each frame, and indexes each one by id
 * in its owner SceneNode's pathCache map. add appends an action at the tail and registers it.
 * update walks from head to tail calling act, and removes an action once isDone reports true. The
 * remove methods drop an action from both the owner map and the list through unlink, which also
 * repairs the iteration cursors so actions can be removed from inside act while update runs. An id
 * of 0 marks an action that is not registered.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.ui.SceneNode;

public class AudioManager {
    private Action head = null;
    private Action tail = null;
    private int size = 0;
    private long nextId = 1;
    private Action iterCurrent = null;
    private Action iterNext = null;
    Array<Action> items = new Array<>(Action.class);
    public Action add(Action action, SceneNode owner) {
        // 若之前绑定过 SceneNode，代表action已经在 manager 的列表中了
        if (action.id != 0 && action.owner != null) {
            removeFromMap(action);
        }
        if (head == null) {
            head = action;
            tail = head;
        } else {
            // The new action's next points at the older tail and the old tail's prev points at it,
            // so prev runs from head toward tail: adding A, B, C gives head A and tail C, and
            // update visits A, B, C.
            action.next = tail;
            tail.prev = action;
            tail = action;
        }
        action.bindTo(owner);
        action.id = nextId;
        LongMap<Action> map = owner.pathCache;
        if (map == null){
            map = new  LongMap<>();
            owner.pathCache = map;
        }
        map.put(action.id, action);
        nextId += 1;
        ++size;
        action.onAdded();
        return action;
    }

    public void removeIfOwned(SceneNode owner, Action item){
        if (item.owner == owner) {
            removeFromMap(item);
        }
    }

    public void clearAll(SceneNode owner) {
        LongMap<Action> map = owner.pathCache;
        if(map != null) {
            if (map.size > 0) {
                for (LongMap.Entry<Action> entry : map.entries()) {
                    unlink((Action) ((LongMap.Entry) entry).value);
                    ((Action) ((LongMap.Entry) entry).value).prev = null;
                    ((Action) ((LongMap.Entry) entry).value).next = null;
                }
            }
            // Dropping the map after unlinking means a later add for this owner builds a fresh
            // one.
            owner.pathCache = null;
        }
    }

    public void removeByType(SceneNode owner, int type) {
        LongMap<Action> map = owner.pathCache;
        if (map != null && map.size > 0) {
            LongMap.Entries<Action> entries = map.entries();
            for (LongMap.Entry<Action> entry : entries) {
                // A type of -1 matches every action. Removing through the entries iterator keeps
                // the loop valid while the map shrinks.
                if (type == -1 || type == ((Action)((LongMap.Entry)entry).value).getType()) {
                    unlink((Action) ((LongMap.Entry) entry).value);
                    entries.remove();
                }
            }
        }
    }

    private void removeFromMap(Action action) {
        if (action.id != 0 && action.owner != null && action.owner.pathCache != null) {
            action.owner.pathCache.remove(action.id);
            unlink(action);
        }
    }

    private void unlink(Action action) {
        Action next = action.next,
                prev = action.prev;
        action.id = 0L;

        // 更新前后关系
        if (next != null) next.prev = prev;
        if (prev != null) prev.next = next;

        // 更新头尾关系
        if (head == action) head = prev;
        if (tail == action) tail = next;

        // 保存中间节点的下一个节点
        if (iterCurrent == action) {
            iterCurrent = action.prev;
            iterNext = action.prev;
        }
        // 更新中间节点的下一个节点
        if (iterNext == action) iterNext = action.prev;

        // 更新该移除节点的前后关系
        action.prev = null;
        action.next = null;

        // 回调删除生命周期方法
        action.onRemoved();
        --size;
    }

    public void update(float dt) {
        Action node = head;
        while (node != null) {
            iterCurrent = node;
            // The next node is saved before act runs, and unlink rewrites iterNext if act removes
            // that node or the current one.
            iterNext = node.prev;
            // 因为 act 的时候，有可能会移除 action， 所有这里需要判断 action 的有效性，否则可能会重复回调 finish
            if (node.id != 0) {
                node.act(dt);
                if (node.isDone()) {
                    node.finish();
                    removeFromMap(node);
                }
            }
            node = iterNext;
        }
        iterNext = null;
        iterCurrent = null;
    }
}
