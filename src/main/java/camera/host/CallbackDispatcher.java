/*
 * Handles values passed to a Consumer in one of six ways, chosen by an integer kind and applied to
 * a target fixed at construction. Kind 0 reports recording start and stop to the camera API, and
 * for an error with a nonzero code it also sends the error text to Dart. Kind 1 stores a Uri on a
 * recording output, and kind 2 handles an encoder surface that can be closed. Kinds 3 and 4 pass
 * window layout info on, and any other kind schedules a listener event on an executor. Target and
 * value are cast per kind, so a mismatched pair throws ClassCastException.
 */
package camera.host;

import bindings.CameraBinding;
import channels.FlutterMessageChannel;
import common.TaskRunnable;
import display.DisplayFeatureBinding;
import events.ExecutorHolder;
import events.ListenerEvent;
import functional.Consumer;
import imaging.SurfaceOutput;
import logging.Logger;
import messaging.MessageCodec;
import replies.ArgCallback;
import video.CameraEvent;
import video.RecordingError;
import video.RecordingOutput;
import video.RecordingStartEvent;
import video.VideoEncoder;
import window.WindowLayoutInfo;
import windowinfo.WindowInfoRegistry;

import android.net.Uri;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;

public final class CallbackDispatcher implements Consumer {

    /**
     * Fixed at construction; it decides how both the target and each accepted value are cast.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch(kind) {
            case 0:
                CameraBinding cameraBinding = (CameraBinding) target;
                CameraEvent cameraEvent = (CameraEvent) value;

                CameraApi cameraApi =
                        (CameraApi) cameraBinding.cameraApi;

                // Start and error events each report a RecordingSettings mode, 1 on start and 2 on
                // stop; other camera events do nothing.
                if (cameraEvent instanceof RecordingStartEvent) {
                    // Report that recording has started.
                    ArgCallback emptyCallback = new ArgCallback(23);
                    RecordingSettings recordingSettings = new RecordingSettings();
                    recordingSettings.mode = 1;
                    cameraApi.sendRecordingMode(recordingSettings, emptyCallback);
                } else if (cameraEvent instanceof RecordingError) {
                    // Report that recording has stopped.
                    ArgCallback emptyCallback = new ArgCallback(23);
                    RecordingSettings recordingSettings = new RecordingSettings();
                    recordingSettings.mode = 2;
                    cameraApi.sendRecordingMode(recordingSettings, emptyCallback);

                    RecordingError error = (RecordingError) cameraEvent;
                    // A zero code sends no error message; only the stop mode above is reported.
                    if (error.errorCode != 0) {
                        String errorMessage;
                        // The cause's text takes precedence over the code; for example, code 5
                        // with no cause gives "Error code 5: An error occurred while recording
                        // video."
                        if (error.cause != null) {
                            errorMessage = error.cause.toString();
                        } else {
                            // Convert error code to string message.
                            errorMessage =
                                    "Error code "
                                            + error.errorCode
                                            + ": An error occurred while recording video.";
                        }

                        BinaryMessengerHolder binaryMessengerHolder = (BinaryMessengerHolder)
                                cameraBinding.messengerHolder;

                        ArgCallback emptyErrorCallback = new ArgCallback(24);

                        // The message is a one-element list holding the error text, sent on the
                        // camera error channel.
                        new FlutterMessageChannel(binaryMessengerHolder.messenger,
                                "dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError",
                                new MessageCodec(), null)
                                .send(new ArrayList<>(Collections.singletonList(errorMessage)),
                                        new ResultCallback(10, emptyErrorCallback));
                    }
                }
                break;
            case 1:
                RecordingOutput recorder = (RecordingOutput) target;
                recorder.outputUri = (Uri) value;

                break;
            case 2:
                VideoEncoder videoEncoder = (VideoEncoder) target;
                SurfaceOutput surfaceOutput = (SurfaceOutput) value;

                Logger.debug(
                        "VideoEncoderSession",
                        "Surface can be closed: " + surfaceOutput.surface.hashCode());

                Surface surface = surfaceOutput.surface;
                // Only the encoder's current surface ends the session: the field is cleared, the
                // release future completes with the encoder, and terminate runs. Any other surface
                // is just released.
                if (surface == videoEncoder.activeSurface) {
                    videoEncoder.activeSurface = null;
                    videoEncoder.releaseCompleter.complete(videoEncoder.encoder);
                    videoEncoder.terminate();
                } else {
                    surface.release();
                }

                break;
            case 3:
                DisplayFeatureBinding displayFeatureBinding = (DisplayFeatureBinding) target;
                WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) value;

                displayFeatureBinding.onLayoutChanged(windowLayoutInfo);

                break;
            case 4:
                WindowInfoRegistry windowInfoRegistry = (WindowInfoRegistry) target;
                WindowLayoutInfo windowLayoutInfo2 = (WindowLayoutInfo) value;

                windowInfoRegistry.setWindowInfoListenerDisplayFeatures(windowLayoutInfo2);

                break;
            default:
                ExecutorHolder executorHolder = (ExecutorHolder) target;
                ListenerEvent event = (ListenerEvent) value;

                // Events from a closed source are dropped instead of being run.
                if (!event.source.state.closed) {
                    executorHolder.executor.execute(new TaskRunnable(14, executorHolder, event));
                }

                break;
        }
    }
}
