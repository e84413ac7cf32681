package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ConfigLoader;
import com.norrivex.risk.army.GameDataHolder;

/**
 * 事件分发器基类  按事件序号调用已注册的回调
 */
public class EventDispatcher {

    ArmyManager armyManager;
    ConfigLoader events;
    GameDataHolder stage;
    /**
     * Keyed by the event's ordinal(), so reordering GameEvent constants changes which callback an
     * event reaches.
     */
    IntMap<Runnable> listeners = new IntMap<>();

    /**
     * Subclasses register their callbacks in setup(), which runs after armyManager, stage and events are
     * set.
     */
    public void init(ArmyManager sn, GameDataHolder stage) {
        this.armyManager = sn;
        this.stage = stage;
        this.events = sn.config;
        setup();
    }

    public void onReset() {}

    public void onUpdate() {}

    public void onEnter() {}

    public void onExit() {}

    public void onRelease() {}

    public void onHide() {}

    public void onShow() {}

    /** Runs once for every subsystem after all of them are set up (ArmyManager.startGame). */
    public void start() {}

    /** Once a second while the game runs. */
    public void tick() {}

    /** At the daily reset. */
    public void onNewDay() {}

    /** When the game clock first gets a time. */
    public void onServerTimeReady() {}

    public void onPause() {}

    public void onResume() {}

    /** One second after the game comes back to the foreground. */
    public void refresh() {}

    /** After a rewarded video was watched to the end. */
    public void onVideoReward() {}

    public void dispatch(GameEvent evt) {
        // An event with no registered callback is ignored.
        Runnable listener = listeners.get(evt.ordinal());
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * 将事件转发给 {@link ArmyManager}
     */
    void forward(GameEvent evt) {
        armyManager.broadcastEvent(evt);
    }

    void setup() {}
}
