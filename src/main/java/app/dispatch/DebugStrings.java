/*
 * Renders an object's identity hash code as lowercase hexadecimal, for debug output.
 */
package app.dispatch;

public final class DebugStrings {
   public static String hexAddress(Object o) {
      return Integer.toHexString(System.identityHashCode(o));
   }
}
