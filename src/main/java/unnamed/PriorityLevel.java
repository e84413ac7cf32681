/*
 * Constants run from most to least urgent, so ordinal order follows urgency.
 */
package unnamed;

/**
 * How urgent a load is; fetchers receive it, and NONE marks work nobody waits for.
 */
public enum PriorityLevel {
    IMMEDIATE, HIGH, NORMAL, LOW, NONE
}
