/*
 * Finds the last integer a stepped walk from one value towards another reaches without passing it,
 * using a non-negative modulo helper.
 */
package unnamed;

public final class CircularRange {

   private static final int floorMod(int value, int modulus) {
      int r = value % modulus;
      return r < 0 ? r + modulus : r;
   }

   private static final int wrapDelta(int from, int to, int modulus) {
      int fromNorm = floorMod(from, modulus);
      int toNorm = floorMod(to, modulus);
      return floorMod(fromNorm - toNorm, modulus);
   }

   // Last value reached when stepping from "from" towards "to" by "step"
   public static final int alignToStep(int from, int to, int step) {
      if (step > 0) {
         // Example: from 0 to 10 with step 3 gives 10 - 1 = 9; with step -3 from 10 to 0 it gives
         // 0 + 1 = 1.
         return from >= to ? to : to - wrapDelta(to, from, step);
      }
      if (step < 0) {
         return from <= to ? to : to + wrapDelta(from, to, -step);
      }
      throw new IllegalArgumentException("Step is zero.");
   }
}
