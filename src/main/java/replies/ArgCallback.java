/*
 * A reply whose inherited reply method ignores its argument; kind is fixed at construction.
 */
package replies;

import shared.ReplyCallback;

/**
 * A reply that needs nothing from the answer; its users name it "empty".
 */
public final class ArgCallback extends ReplyCallback {
   public final int kind;

   public ArgCallback(int kind) {
      this.kind = kind;
   }
}
