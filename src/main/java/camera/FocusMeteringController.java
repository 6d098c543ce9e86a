/*
 * Holds the focus and metering state for one camera control: the AF, AE and AWB rectangles that
 * updateSession copies into each request, the futures and listeners of a pending focus action, and
 * a sequence number that scheduled tasks check. It converts preview-normalised points into sensor
 * metering rectangles and sends one-shot AF triggers through the camera control.
 */
package camera;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;
import executors.ScheduledExecutor;
import futures.Completer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class FocusMeteringController {
   /**
    * Shared zero-length array meaning no regions; the cancel task resets all three fields to it.
    */
   public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];

   public boolean active;
   public final CameraControlImpl cameraControl;
   public Rational previewAspectRatio;
   public final ScheduledExecutor executor;
   public CameraControlImpl.ResultListener afListener;
   public CameraControlImpl.ResultListener cancelListener;
   public Completer focusCompleter;
   public Completer cancelCompleter;
   public Future autoCancelFuture;
   public Future timeoutFuture;
   public MeteringRectangle[] afRectangles = EMPTY_RECTANGLES;
   public MeteringRectangle[] aeRectangles = EMPTY_RECTANGLES;
   public MeteringRectangle[] awbRectangles = EMPTY_RECTANGLES;
   public boolean isAfRequested;
   public boolean isFocusCompleted;
   public boolean isFocusSuccessful;
   public int afState;
   /**
    * Scheduled tasks carry the value that was current when they were scheduled, and they do
    * nothing if it has changed since.
    */
   public long focusSequence;

   public FocusMeteringController(CameraControlImpl cameraControl, ScheduledExecutor executor) {
      this.cameraControl = cameraControl;
      this.executor = executor;
   }

   // Points off the preview are skipped; mode (1 AF, 2 AE, 4 AWB) maps all points alike.
   public List<MeteringRectangle> toMeteringRectangles(List<float[]> points, int maxRegions, Rational aspectRatio, Rect cropRegion, int mode) {
      List<MeteringRectangle> rects = new ArrayList<>();
      float crop = (float)cropRegion.width() / cropRegion.height();
      float preview = aspectRatio.floatValue();
      for (float[] p : points) {
         // Points beyond maxRegions are dropped, even valid ones later in the list.
         if (rects.size() >= maxRegions) {
            break;
         }
         if (p[0] < 0 || p[0] > 1 || p[1] < 0 || p[1] > 1) {
            continue;
         }
         // The preview shows the centre of the crop region at the preview's aspect ratio.
         float x = preview < crop ? 0.5F + (p[0] - 0.5F) * preview / crop : p[0];
         // Example: crop 4000x3000 (1.33) with a 16:9 preview (1.78) shows the middle 75% of the
         // crop's height, so y=1.0 maps to 0.5+0.5*0.75=0.875.
         float y = preview > crop ? 0.5F + (p[1] - 0.5F) * crop / preview : p[1];
         int cx = cropRegion.left + (int)(x * cropRegion.width());
         int cy = cropRegion.top + (int)(y * cropRegion.height());
         // Size p[2] is a fraction of the crop's width and height; halving gives the extent on
         // each side of the centre, and intersect trims anything outside the crop.
         int w = (int)(p[2] * cropRegion.width()) / 2;
         int h = (int)(p[2] * cropRegion.height()) / 2;
         Rect r = new Rect(cx - w, cy - h, cx + w, cy + h);
         r.intersect(cropRegion);
         rects.add(new MeteringRectangle(r, MeteringRectangle.METERING_WEIGHT_MAX));
      }
      return rects;
   }

   public void triggerAf(boolean start) {
      // The trigger goes only into the request built by the next updateSession, which clears it.
      cameraControl.afTrigger = start ? CaptureRequest.CONTROL_AF_TRIGGER_START : CaptureRequest.CONTROL_AF_TRIGGER_CANCEL;
      cameraControl.updateSession();
   }
}
