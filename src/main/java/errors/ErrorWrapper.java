/*
 * Builds the three-element error reply [simple class name, message, stack trace]; for example,
 * IllegalStateException("bad") gives ["IllegalStateException", "bad", trace].
 */
package errors;

import android.util.Log;

import java.util.ArrayList;

public final class ErrorWrapper {
   /**
    * The error reply: the throwable's class name, its message and its details.
    */
   public static ArrayList<Object> wrapError(Throwable exception) {
      ArrayList<Object> errorList = new ArrayList<>(3);
      errorList.add(exception.getClass().getSimpleName());
      errorList.add(exception.getMessage());
      errorList.add(Log.getStackTraceString(exception));
      return errorList;
   }
}
