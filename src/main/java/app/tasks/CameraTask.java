/*
 * Runnable that carries a target and two arguments and, when run, performs one of four camera or
 * map operations chosen by kind, casting the fields to the types that kind expects. Kind 0 stores
 * metadata on an offline region and hands it to a callback. Kind 1 turns metering points into AF,
 * AE and AWB rectangles, fails any earlier focus request and arms a timeout task and an optional
 * auto-cancel task. Kind 2 applies a zoom ratio, or resets it to 1.0 when the camera is inactive,
 * and any other kind forwards a prepared surface to a wrapped state callback.
 */
package app.tasks;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;
import android.view.Surface;

import camera.AfResultListener;
import camera.CameraControlImpl;
import camera.FocusMeteringController;
import camera.FocusScheduledTask;
import camera.StringFormatter;
import camera.ZoomController;

import cameracore.CameraOperationException;
import cameracore.MeteringAction;

import capture.StateCallbackCompat;
import capture.StateCallbackWrapper;

import executors.ScheduledExecutor;

import futures.Completer;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.maplibre.android.offline.OfflineRegion;

import plugin.MetadataUpdateCallback;

import zoomstate.ZoomSnapshot;

public final class CameraTask implements Runnable {
   // 0 updates region metadata, 1 starts focus and metering, 2 applies zoom, otherwise reports a prepared surface.
   public final int kind;
   /**
    * Their types depend on kind; a mismatch raises ClassCastException in run.
    */
   public final Object target;
   public final Object arg1;
   public final Object arg2;

   public CameraTask(Object target, Object arg1, Object arg2, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            OfflineRegion region = (OfflineRegion)this.target;
            byte[] metadata = (byte[])this.arg1;
            MetadataUpdateCallback callback = (MetadataUpdateCallback)this.arg2;
            // The region is updated before the callback runs.
            region.metadata = metadata;
            callback.onUpdate(metadata);
            break;
         case 1:
            FocusMeteringController controller = (FocusMeteringController)this.target;
            Completer completer = (Completer)this.arg1;
            MeteringAction action = (MeteringAction)this.arg2;
            // When the camera is inactive the completer fails and no controller state changes.
            if (!controller.active) {
               StringFormatter.failWith("Camera is not active.", completer);
            } else {
               Rect cropRegion = controller.cameraControl.zoomController.zoomHandler.getCropRegion();
               Rational aspectRatio;
               // Falls back to the crop region's own shape, so a 4000x3000 crop gives a ratio of
               // 4/3.
               if (controller.previewAspectRatio != null) {
                  aspectRatio = controller.previewAspectRatio;
               } else {
                  Rect fullRegion = controller.cameraControl.zoomController.zoomHandler.getCropRegion();
                  aspectRatio = new Rational(fullRegion.width(), fullRegion.height());
               }

               List<float[]> points = action.afPoints;
               Integer maxRegions = controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
               int regionCount;
               // When the characteristic is absent the limit passed on is 0.
               if (maxRegions != null) {
                  regionCount = maxRegions;
               } else {
                  regionCount = 0;
               }

               // The final argument is 1 for AF, 2 for AE and 4 for AWB.
               List<MeteringRectangle> afRects = controller.toMeteringRectangles(points, regionCount, aspectRatio, cropRegion, 1);
               points = action.aePoints;
               maxRegions = controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
               if (maxRegions != null) {
                  regionCount = maxRegions;
               } else {
                  regionCount = 0;
               }

               List<MeteringRectangle> aeRects = controller.toMeteringRectangles(points, regionCount, aspectRatio, cropRegion, 2);
               points = action.awbPoints;
               maxRegions = controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
               if (maxRegions != null) {
                  regionCount = maxRegions;
               } else {
                  regionCount = 0;
               }

               List<MeteringRectangle> awbRects = controller.toMeteringRectangles(points, regionCount, aspectRatio, cropRegion, 4);
               // The request fails only when all three lists are empty; a single supported kind is
               // enough to continue.
               if (afRects.isEmpty() && aeRects.isEmpty() && awbRects.isEmpty()) {
                  completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                  break;
               }

               CameraControlImpl cameraControl = controller.cameraControl;
               // The earlier request's listener is detached and its completer failed, so that
               // caller gets an error instead of waiting on a request that has been replaced.
               cameraControl.captureCallback.listeners.remove(controller.afListener);
               Completer previousCompleter = controller.focusCompleter;
               if (previousCompleter != null) {
                  StringFormatter.failWith("Cancelled by another startFocusAndMetering()", previousCompleter);
                  controller.focusCompleter = null;
               }

               cameraControl.captureCallback.listeners.remove(controller.cancelListener);
               previousCompleter = controller.cancelCompleter;
               if (previousCompleter != null) {
                  StringFormatter.failWith("Cancelled by another startFocusAndMetering()", previousCompleter);
                  controller.cancelCompleter = null;
               }

               Future future = controller.autoCancelFuture;
               if (future != null) {
                  // Cancelled with interruption allowed, then cleared so it cannot fire for the
                  // new request.
                  future.cancel(true);
                  controller.autoCancelFuture = null;
               }

               // The new completer is stored only after both older completers have been failed.
               controller.focusCompleter = completer;
               MeteringRectangle[] empty = FocusMeteringController.EMPTY_RECTANGLES;
               // The shared empty array gives the element type; toArray allocates a right-sized
               // array for non-empty lists.
               MeteringRectangle[] afRectangles = afRects.toArray(empty);
               MeteringRectangle[] aeRectangles = aeRects.toArray(empty);
               MeteringRectangle[] awbRectangles = awbRects.toArray(empty);
               ScheduledExecutor executor = controller.executor;
               cameraControl.captureCallback.listeners.remove(controller.afListener);
               future = controller.autoCancelFuture;
               if (future != null) {
                  future.cancel(true);
                  controller.autoCancelFuture = null;
               }

               // The timeout from the earlier request is cancelled too.
               future = controller.timeoutFuture;
               if (future != null) {
                  future.cancel(true);
                  controller.timeoutFuture = null;
               }

               controller.afRectangles = afRectangles;
               controller.aeRectangles = aeRectangles;
               controller.awbRectangles = awbRectangles;
               long sessionId;
               // With AF rectangles, focus is marked pending and AF is triggered after the session
               // update; without them, focus counts as completed but unsuccessful and no trigger
               // is sent.
               if (afRectangles.length > 0) {
                  controller.isAfRequested = true;
                  controller.isFocusCompleted = false;
                  controller.isFocusSuccessful = false;
                  sessionId = cameraControl.updateSession();
                  controller.triggerAf(true);
               } else {
                  controller.isAfRequested = false;
                  controller.isFocusCompleted = true;
                  controller.isFocusSuccessful = false;
                  sessionId = cameraControl.updateSession();
               }

               controller.afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
               // True only when the mode the camera supports for AUTO is AUTO itself.
               boolean afModeMatches = cameraControl.getSupportedAfMode(CaptureRequest.CONTROL_AF_MODE_AUTO) == CaptureRequest.CONTROL_AF_MODE_AUTO;

               // The listener receives the session id from the update above.
               controller.afListener = new AfResultListener(controller, afModeMatches, sessionId);
               cameraControl.addCaptureResultListener(controller.afListener);
               // Each request gets a new sequence number, which is given to both scheduled tasks.
               long sequence = controller.focusSequence + 1L;
               controller.focusSequence = sequence;
               FocusScheduledTask timeoutTask = new FocusScheduledTask(0, sequence, controller);
               TimeUnit unit = TimeUnit.MILLISECONDS;
               // Kind 0 task runs after a fixed 5000 ms.
               controller.timeoutFuture = executor.schedule(timeoutTask, 5000L, unit);
               long autoCancelDuration = action.autoCancelDurationMillis;
               // An auto-cancel task with kind 1 is scheduled only for a positive duration; 0 or
               // less schedules none.
               if (autoCancelDuration > 0L) {
                  controller.autoCancelFuture = executor.schedule(new FocusScheduledTask(1, sequence, controller), autoCancelDuration, unit);
               }
            }
            break;
         case 2:
            ZoomController zoomController = (ZoomController)this.target;
            Completer zoomCompleter = (Completer)this.arg1;
            ZoomSnapshot zoomSnapshot = (ZoomSnapshot)this.arg2;
            if (!zoomController.active) {
               ZoomSnapshot resetSnapshot;
               // The ratio is reset and copied under the same lock, so the posted snapshot matches
               // the stored state.
               synchronized(zoomController.zoomState) {
                  zoomController.zoomState.setZoomRatio(1.0F);
                  resetSnapshot = ZoomSnapshot.copyOf(zoomController.zoomState);
               }

               zoomController.postZoomState(resetSnapshot);
               // The reset state is posted before the completer fails.
               zoomCompleter.setException(new CameraOperationException("Camera is not active."));
            } else {
               zoomController.zoomHandler.applyZoom(zoomSnapshot.zoomRatio, zoomCompleter);
               // The session is updated after the zoom handler has taken the new ratio.
               zoomController.cameraControl.updateSession();
            }
            break;
         default:
            // Reached for any kind other than 0, 1 or 2.
            StateCallbackWrapper wrapper = (StateCallbackWrapper)this.target;
            CameraCaptureSession session = (CameraCaptureSession)this.arg1;
            Surface surface = (Surface)this.arg2;
            StateCallbackCompat.onSurfacePrepared(wrapper.callback, session, surface);
      }

   }
}
