package unnamed;

/**
 * One section of an ExpiringEntry: the app part of the settings record it was parsed from.
 */
public class EntryInfo {
}
