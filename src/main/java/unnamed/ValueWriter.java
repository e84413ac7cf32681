package unnamed;

/**
 * An ObjectSerializer; the serializer set uses this name for some of its writers.
 */
public interface ValueWriter extends ObjectSerializer {
}
