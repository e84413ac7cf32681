package unnamed;

/**
 * The tips subsystem. Tip texts come from GolbalConfig.tipsMap through ArmyManager.getTip; this
 * subsystem keeps no state of its own.
 */
public class TipSystem extends EventDispatcher {
}
