/*
 * Game-wide events; an event's ordinal keys the callbacks subsystems register for it.
 */
package unnamed;

/**
 * Events ArmyManager.broadcastEvent hands to every subsystem; each reaches the callback a
 * subsystem registered under its ordinal.
 */
public enum GameEvent {
    OnPurchaseSuccess
}
