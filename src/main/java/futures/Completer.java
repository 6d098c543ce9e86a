/*
 * A CompletableFuture of Object, with setException as another name for completeExceptionally.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public class Completer extends CompletableFuture<Object> {
   public boolean setException(Throwable t) {
      return completeExceptionally(t);
   }
}
