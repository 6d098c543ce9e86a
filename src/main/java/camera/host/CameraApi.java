/*
 * Host side of the camera API channel: creates recording sessions registered with the instance
 * manager, and sends the recording mode to Dart.
 */
package camera.host;

import channels.FlutterMessageChannel;
import messaging.MessageCodec;
import replies.ArgCallback;
import video.RecordingOutput;
import video.RecordingSession;

import java.util.ArrayList;
import java.util.Collections;

public final class CameraApi {
   public ImageAnalysisHelper instanceManager;
   public BinaryMessengerHolder messengerHolder;

   /**
    * Makes a recording session under the id that Dart chose and answers its output's identifier.
    */
   public Long create(Long identifier) {
      RecordingSession session = new RecordingSession(new RecordingOutput());
      instanceManager.addDartCreatedInstance(session, identifier);
      // The output gets a fresh host id, counting up from 65536, so it is told apart from the
      // session's Dart-chosen id.
      return instanceManager.addHostCreatedInstance(session.getOutput());
   }

   public void sendRecordingMode(RecordingSettings settings, ArgCallback callback) {
      // Sends the mode, widened to long, inside a one-element list; the decoded reply goes to
      // callback.
      new FlutterMessageChannel(messengerHolder.messenger, "dev.flutter.pigeon.CameraApi.sendRecordingMode",
            new MessageCodec(), null).send(new ArrayList<>(Collections.singletonList((long) settings.mode)), callback);
   }
}
