/*
 * A delayed step of a focus action, run by the executor. It acts only while the controller's
 * focusSequence still equals the value captured at scheduling, so a newer focus action makes older
 * timeouts and resets do nothing.
 */
package camera;

public final class FocusScheduledTask implements Runnable {
   // 0 times the focus request out, 1 cancels its regions.
   public final int kind;
   public final long sequence;
   public final FocusMeteringController controller;

   public FocusScheduledTask(int kind, long sequence, FocusMeteringController controller) {
      this.kind = kind;
      this.sequence = sequence;
      this.controller = controller;
   }

   @Override
   public void run() {
      FocusMeteringController c = controller;
      if (sequence != c.focusSequence) {
         return;
      }
      switch (kind) {
         case 0:
            // On timeout the AF listener is removed before the focus future fails, so it stops
            // receiving results.
            c.cameraControl.captureCallback.listeners.remove(c.afListener);
            c.focusCompleter.complete(false);
            break;
         case 1:
            c.afRectangles = c.aeRectangles = c.awbRectangles = FocusMeteringController.EMPTY_RECTANGLES;
            c.cameraControl.updateSession();
      }
   }
}
