package unnamed;

/**
 * One section of an ExpiringEntry: the session part of the settings record it was parsed from.
 */
public class EntryExtra {
}
