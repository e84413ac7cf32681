package unnamed;

/**
 * Base of the range helpers (RangesKt); adds nothing.
 */
class BaseKt {
}
