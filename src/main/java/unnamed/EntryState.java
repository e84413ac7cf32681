package unnamed;

/**
 * One section of an ExpiringEntry: the feature switches of the settings record it was parsed from.
 */
public class EntryState {
}
