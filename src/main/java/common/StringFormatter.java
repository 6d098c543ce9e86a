/*
 * Builds 1-based ordinal arrays: n=3 gives {1, 2, 3}, and n=0 gives an empty array.
 */
package common;

public final class StringFormatter {
   /**
    * The values 1..n in order, so that 0 stays free to mean "missing".
    */
   public static int[] ordinalValues(int n) {
      int[] values = new int[n];
      for (int i = 0; i < n; i++) {
         values[i] = i + 1;
      }
      return values;
   }
}
