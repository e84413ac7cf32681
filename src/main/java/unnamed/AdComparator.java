package unnamed;

import java.util.Comparator;

/**
 * Order of the units of an ad order list (see AdSlotManager: the last played unit goes last).
 */
public interface AdComparator extends Comparator<PositionTrackingReference2> {
}
