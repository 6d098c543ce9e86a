/*
 * Serves two channel calls chosen by a fixed kind. Kind 0 requests camera permission, and audio
 * permission if asked, from the bound activity. Any other kind answers a lookup of a config key
 * and a camera id. A permission request is answered at once when another request is ongoing or
 * when all needed permissions are already held. Otherwise it registers a one-time listener, marks
 * the request as ongoing and asks the system, leaving the answer to the listener's handler.
 */
package camera.host;

import channels.FlutterMessageChannel;
import compat.PermissionCompat;
import errors.ErrorWrapper;
import handlers.PermissionResultHandler;
import messaging.MessageHandler;
import plugins.PermissionRegistrar;
import shared.ReplyCallback;
import shared.ReplyForwarder;
import state.PermissionState;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Handles camera permission requests and string lookups sent over a channel.
 */
public final class PermissionRequestHandler implements MessageHandler {
  public final int kind;
  /**
   * Supplies the activity, the registrar holder and the lookup used below.
   */
  public final FlutterMessageChannel binding;
  // Shared by this channel's requests, so a request that arrives before the last one ends is refused.
  private final PermissionState permissionState = new PermissionState();

  public PermissionRequestHandler(FlutterMessageChannel binding, int kind) {
    this.kind = kind;
    this.binding = binding;
  }

  /**
   * @param message an input message.
   * @param reply a callback to send a reply back to Flutter.
   */
  @Override
  public final void handle(Object message, ReplyCallback reply) {
    switch (this.kind) {
      case 0:
        ArrayList<Object> wrapped = new ArrayList<>();
        ArrayList<Object> args = (ArrayList<Object>) message;
        // A null flag throws when it is unboxed below, outside any try.
        Boolean enableAudioArg = (Boolean) args.get(0);
        {
          // The reply goes back through this wrapper around the result list rather than straight
          // through reply.
          PermissionCallbackWrapper wrapper = new PermissionCallbackWrapper(wrapped, reply, 8);
          FlutterMessageChannel channel = this.binding;
          // This throw is not caught here, so it leaves handle instead of becoming an error reply.
          if (channel.activity == null) {
            throw new IllegalStateException("Activity must be set to request camera permissions.");
          }
          Activity activity = (Activity) channel.activity;
          ReplyForwarder registrarHolder = (ReplyForwarder) channel.registrarHolder;
          boolean enableAudio = enableAudioArg;
          ResultCallback resultCallback = new ResultCallback(13, wrapper);
          // An ongoing request is answered with an error code. Otherwise camera permission, plus
          // audio permission when enableAudio is true, must already be granted to answer success
          // without a prompt; for example, camera granted with audio off succeeds at once.
          if (permissionState.requestOngoing) {
            resultCallback.onResult("CameraPermissionsRequestOngoing",
                    "Another request is ongoing and multiple requests cannot be handled at once.");
          } else if (PermissionCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                  && (!enableAudio
                  || PermissionCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)) {
            // All required permissions are already granted.
            resultCallback.onResult(null, null);
          } else {
            OneTimeListener listener =
                    new OneTimeListener(new PermissionResultHandler(1, permissionState, resultCallback));
            ((PermissionRegistrar) registrarHolder.registrar).addListener(listener);
            // The listener and this flag are both in place before the system request starts, and
            // PermissionResultHandler holds the same state object.
            permissionState.requestOngoing = true;
            PermissionCompat.requestPermissions(activity,
                    enableAudio
                    ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                    : new String[]{"android.permission.CAMERA"}, 9796);
          }
        }
        break;
      default:
        FlutterMessageChannel flutterMessageChannel = this.binding;
        ArrayList<Object> wrapped2 = new ArrayList<>();
        ArrayList<Object> args2 = (ArrayList<Object>) message;
        String configKeyArg = (String) args2.get(0);
        String cameraIdArg = (String) args2.get(1);
        {
          Object output = null;
          try {
            output = flutterMessageChannel.lookup(configKeyArg, cameraIdArg);
            wrapped2.add(0, output);
          }
          catch (Throwable exception) {
            // Any Throwable from lookup becomes ErrorWrapper's list in place of the result.
            wrapped2 = ErrorWrapper.wrapError(exception);
          }
          reply.reply(wrapped2);
        }
        break;
    }
  }
}
