/*
 * Tests CameraControlImpl's focus-metering and zoom paths against a fake 4000x3000 sensor with a
 * 4x maximum digital zoom. Each request runs synchronously through CameraTask.run, while timeouts
 * are scheduled on the main looper and fire only when the test advances it. Results are read back
 * from the completer and from control.request.
 */
package app.tasks;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.*;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import camera.*;
import cameracore.MeteringAction;
import executors.ScheduledExecutor;
import futures.Completer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import zoomstate.ZoomSnapshot;

@RunWith(RobolectricTestRunner.class)
public class CameraControlTest {
   /**
    * Handle for advancing the paused main looper by chosen amounts.
    */
   final ShadowLooper looper = shadowOf(Looper.getMainLooper());

   CameraControlImpl control(boolean regions) {
      CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
      ShadowCameraCharacteristics s = Shadow.extract(c);
      s.set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
      s.set(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4F);
      s.set(CONTROL_AF_AVAILABLE_MODES, new int[] {CONTROL_AF_MODE_AUTO});
      // Without these keys, no AF, AE or AWB region is supported, which the unsupported-camera
      // case relies on.
      if (regions) {
         s.set(CONTROL_MAX_REGIONS_AF, 1);
         s.set(CONTROL_MAX_REGIONS_AE, 1);
         s.set(CONTROL_MAX_REGIONS_AWB, 1);
      }
      // The executor posts to the main looper, so scheduled timeouts depend on looper.idleFor.
      CameraControlImpl control = new CameraControlImpl(c, new ScheduledExecutor(new Handler(Looper.getMainLooper())));
      // Focus is marked active by default; the inactive case turns it off explicitly.
      control.focusController.active = true;
      return control;
   }

   static Completer focus(FocusMeteringController f, long autoCancel) {
      // Each point holds x, y and a size as fractions of the sensor. Two points are given while
      // each kind allows only one region, so only the first should be used.
      List<float[]> p = List.of(new float[] {0.5F, 0.5F, 0.1F}, new float[] {0.2F, 0.2F, 0.1F});
      Completer completer = new Completer();
      // Kind 1 starts focus and metering with the same points for AF, AE and AWB; autoCancel is in
      // milliseconds, and 0 turns it off.
      new CameraTask(f, completer, new MeteringAction(p, p, p, autoCancel), 1).run();
      return completer;
   }

   /**
    * Turns a failed completer into "SimpleName: message" of the cause, so tests can compare a
    * single string.
    */
   static String failure(Completer c) {
      ExecutionException e = assertThrows(ExecutionException.class, c::get);
      return e.getCause().getClass().getSimpleName() + ": " + e.getCause().getMessage();
   }

   @Test
   public void focusLocksWithRegionsInCropAndTimeout() throws Exception {
      CameraControlImpl control = control(true);
      FocusMeteringController f = control.focusController;
      Completer completer = focus(f, 0);
      Rect crop = control.zoomController.zoomHandler.getCropRegion();
      // Each of AF, AE and AWB got exactly one rectangle, and it lies inside the current crop.
      for (MeteringRectangle[] rects : List.of(f.afRectangles, f.aeRectangles, f.awbRectangles)) {
         assertEquals(1, rects.length);
         assertTrue(crop.contains(rects[0].getRect()));
      }
      // Point (0.5, 0.5) maps to (2000, 1500). Size 0.1 gives 400 by 300, so the rectangle spans
      // 1800 to 2200 by 1350 to 1650.
      assertEquals(new Rect(1800, 1350, 2200, 1650), f.afRectangles[0].getRect());
      // The same rectangles went into the capture request, along with an AF trigger of START.
      assertArrayEquals(f.afRectangles, (Object[])control.request.get(CaptureRequest.CONTROL_AF_REGIONS));
      assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, control.request.get(CaptureRequest.CONTROL_AF_TRIGGER));
      // At 4999 ms the focus timeout has not fired yet, so the request is still pending.
      looper.idleFor(Duration.ofMillis(4999));
      assertFalse(completer.isDone());
      // A result for sequence 1 that reports FOCUSED_LOCKED completes the request with true and
      // removes its capture listener.
      control.captureCallback.onCaptureCompleted(null, null, TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED).setSequenceId(1).build());
      assertEquals(true, completer.get());
      assertTrue(control.captureCallback.listeners.isEmpty());
   }

   @Test
   public void focusFailsWhenInactiveOrUnsupported() {
      CameraControlImpl control = control(true);
      control.focusController.active = false;
      // An inactive control fails at once; sessionId and focusSequence stay 0, so no request was
      // issued.
      assertEquals("CameraOperationException: Camera is not active.", failure(focus(control.focusController, 0)));
      assertEquals(0, control.sessionId);
      assertEquals(0, control.focusController.focusSequence);
      // Without supported regions, the request fails with IllegalArgumentException before anything
      // is sent.
      assertEquals("IllegalArgumentException: None of the specified AF/AE/AWB MeteringPoints is supported on this camera.",
            failure(focus(control(false).focusController, 0)));
   }

   @Test
   public void secondRequestCancelsFirstAndOnlyItsTasksAct() throws Exception {
      CameraControlImpl control = control(true);
      FocusMeteringController f = control.focusController;
      Completer first = focus(f, 0);
      Completer second = focus(f, 3000);
      // Starting the second request fails the first with a cancellation message.
      assertEquals("CameraOperationException: Cancelled by another startFocusAndMetering()", failure(first));
      // This FocusScheduledTask, run by hand, must not finish the second request: second stays not
      // done after it and after the next 3000 ms.
      new FocusScheduledTask(0, 1, f).run();
      looper.idleFor(Duration.ofMillis(3000));
      assertFalse(second.isDone());
      // At 3000 ms the second request's auto-cancel has cleared the AF regions, yet the request is
      // still pending.
      assertEquals(0, ((Object[])control.request.get(CaptureRequest.CONTROL_AF_REGIONS)).length);
      looper.idleFor(Duration.ofMillis(2000));
      // At 5000 ms in total the timeout completes the request with false.
      assertEquals(false, second.get());
   }

   @Test
   public void zoomSetsCropOrResetsWhenInactive() throws Exception {
      CameraControlImpl control = control(true);
      ZoomController z = control.zoomController;
      List<String> posted = new ArrayList<>();
      Completer zoomed = new Completer();
      z.active = true;
      // Kind 2 applies a zoom ratio synchronously. Ratio 2.0 halves the 4000x3000 array to
      // 2000x1500, centred, giving 1000 to 3000 by 750 to 2250.
      new CameraTask(z, zoomed, new ZoomSnapshot(2.0F), 2).run();
      assertTrue(zoomed.isDone());
      assertEquals(new Rect(1000, 750, 3000, 2250), control.request.get(CaptureRequest.SCALER_CROP_REGION));
      Completer failed = new Completer();
      z.active = false;
      // The observer records the reported ratio and whether failed had already completed at that
      // moment.
      z.observers.add(s -> posted.add(s.zoomRatio + " " + failed.isDone()));
      new CameraTask(z, failed, new ZoomSnapshot(3.0F), 2).run();
      // When inactive, zoom resets to 1.0 and notifies observers before it fails the completer,
      // hence "1.0 false".
      assertEquals(List.of("1.0 false"), posted);
      assertEquals("CameraOperationException: Camera is not active.", failure(failed));
   }

   @Test
   public void reportsPreparedSurface() {
      // CameraCaptureSession is abstract, so the shadow framework builds an instance of its
      // implementation class.
      CameraCaptureSession session = (CameraCaptureSession)Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl");
      Surface surface = Shadow.newInstanceOf(Surface.class);
      List<Object> got = new ArrayList<>();
      CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
         public void onConfigured(CameraCaptureSession s) {}
         public void onConfigureFailed(CameraCaptureSession s) {}
         public void onSurfacePrepared(CameraCaptureSession s, Surface f) {
            got.addAll(List.of(s, f));
         }
      };
      // Kind 3 calls onSurfacePrepared through the wrapper, passing the same session and surface.
      new CameraTask(new capture.StateCallbackWrapper(callback), session, surface, 3).run();
      assertEquals(List.of(session, surface), got);
   }
}
