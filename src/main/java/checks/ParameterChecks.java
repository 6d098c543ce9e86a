/*
 * Throws NullPointerException naming the parameter when its value is null.
 */
package checks;

public final class ParameterChecks {
   public static void checkNotNull(String name, Object value) {
      if (value == null) {
         throw new NullPointerException("Parameter " + name + " is null");
      }
   }
}
