/*
 * Keeps the settings a camera would receive and hands each completed capture result to the
 * registered listeners. The zoom and focus controllers write their state into their own fields and
 * then call updateSession. That call rebuilds the whole request map from the current crop region
 * and metering rectangles, and it uses up the one-shot AF trigger. The session id it returns only
 * grows, so listeners can skip results from earlier requests.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import executors.ScheduledExecutor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.IntStream;

// The camera device's boundary: requests it would send, results it gets.
public final class CameraControlImpl {
   public interface ResultListener {
      // true when done: the listener is then removed
      boolean onCaptureResult(TotalCaptureResult result);
   }

   public static final class ResultCallback extends CameraCaptureSession.CaptureCallback {
      public final HashSet<ResultListener> listeners = new HashSet<>();

      @Override
      public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
         // HashSet order is unspecified, so listeners must not rely on being called in the order
         // they were added.
         listeners.removeIf(listener -> listener.onCaptureResult(result));
      }
   }

   public final CameraCharacteristics characteristics;
   public final ZoomController zoomController;
   public final FocusMeteringController focusController;
   public final ResultCallback captureCallback = new ResultCallback();
   public Map<CaptureRequest.Key<?>, Object> request = new HashMap<>(); // the last request's settings
   public Integer afTrigger; // goes into the next request only
   public long sessionId;

   public CameraControlImpl(CameraCharacteristics characteristics, ScheduledExecutor executor) {
      this.characteristics = characteristics;
      // Zoom ranges from 1.0 up to the device's maximum digital zoom, so on a camera reporting 4.0
      // a requested 8.0 is clamped to 4.0.
      zoomController = new ZoomController(this, new ZoomStateHolder(1.0F, characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)));
      focusController = new FocusMeteringController(this, executor);
   }

   public void addCaptureResultListener(ResultListener listener) {
      captureCallback.listeners.add(listener);
   }

   // Builds the next repeating request's settings and returns its id (the sequence id of its results).
   public long updateSession() {
      FocusMeteringController f = focusController;
      // A fresh map each time, so a setting the controllers no longer supply, such as a trigger
      // already used, is gone from the next request.
      request = new HashMap<>();
      request.put(CaptureRequest.SCALER_CROP_REGION, zoomController.zoomHandler.getCropRegion());
      request.put(CaptureRequest.CONTROL_AF_REGIONS, f.afRectangles);
      request.put(CaptureRequest.CONTROL_AE_REGIONS, f.aeRectangles);
      request.put(CaptureRequest.CONTROL_AWB_REGIONS, f.awbRectangles);
      if (afTrigger != null) {
         request.put(CaptureRequest.CONTROL_AF_TRIGGER, afTrigger);
         afTrigger = null;
      }
      // Pre-increment: the first call returns 1, and each id is larger than every earlier one.
      return ++sessionId;
   }

   public int getSupportedAfMode(int preferred) {
      int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
      // Tries the preferred mode, then AUTO, and falls back to OFF. Example: preferred
      // CONTINUOUS_PICTURE on a device offering only AUTO yields AUTO.
      for (int mode : new int[] {preferred, CaptureRequest.CONTROL_AF_MODE_AUTO}) {
         if (IntStream.of(modes).anyMatch(m -> m == mode)) {
            return mode;
         }
      }
      return CaptureRequest.CONTROL_AF_MODE_OFF;
   }
}
