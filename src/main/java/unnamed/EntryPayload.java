package unnamed;

/**
 * One section of an ExpiringEntry: the analytics part of the settings record it was parsed from.
 */
public class EntryPayload {
}
