/*
 * Decodes Dart channel messages for a CameraApi and chooses the call by a fixed kind. Kind 0
 * creates from a camera id, kind 1 returns the identifier of a recording session's output, and any
 * other kind updates a session's target rotation. Arguments arrive as a list of Numbers and are
 * converted to Long. Each reply is a list holding the result at index 0, or the list ErrorWrapper
 * builds from any Throwable thrown inside the try.
 */
package camera.host;

import errors.ErrorWrapper;
import messaging.MessageHandler;
import shared.ReplyCallback;
import video.RecordingSession;
import video.RecordingOutput;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Handles messages addressed to a {@link CameraApi}.
 */
public final class CameraApiHandler implements MessageHandler {
  public final int kind;
  public final CameraApi handler;

  public CameraApiHandler(CameraApi handler, int kind) {
    this.kind = kind;
    this.handler = handler;
  }

  /**
   * @param message an input message.
   * @param reply a callback to send a reply back to Flutter.
   */
  @Override
  public final void handle(Object message, ReplyCallback reply) {
    switch (this.kind) {
      case 0:
        CameraApi cameraApi = this.handler;
        ArrayList<Object> wrapped = new ArrayList<>();
        ArrayList<Object> args = (ArrayList<Object>) message;
        Number cameraIdArg = (Number) args.get(0);
        try {
          // A null id stays null rather than becoming 0, and create receives it as it is.
          Long cameraIdArgConverted =
              (cameraIdArg == null) ? null : cameraIdArg.longValue();
          wrapped.add(0, cameraApi.create(cameraIdArgConverted));
        }
        catch (Throwable exception) {
          wrapped = ErrorWrapper.wrapError(exception);
        }
        reply.reply(wrapped);
        break;
      case 1:
        CameraApi cameraApi2 = this.handler;
        ArrayList<Object> wrapped2 = new ArrayList<>();
        ArrayList<Object> args2 = (ArrayList<Object>) message;
        Number cameraIdArg2 = (Number) args2.get(0);
        try {
          Long cameraIdArgConverted2 =
              (cameraIdArg2 == null) ? null : cameraIdArg2.longValue();
          // If the lookup returns null, requireNonNull throws and the catch turns that into an
          // error reply.
          RecordingSession recordingSession =
              (RecordingSession) cameraApi2.instanceManager.getInstance(cameraIdArgConverted2);
          Objects.requireNonNull(recordingSession);
          RecordingOutput recordingOutput = recordingSession.getOutput();
          // The output must already be registered with the instance manager; otherwise the check
          // on the next line fails.
          Long outputIdentifier = cameraApi2.instanceManager.getIdentifier(recordingOutput);
          Objects.requireNonNull(outputIdentifier);
          wrapped2.add(0, outputIdentifier);
        }
        catch (Throwable exception2) {
          wrapped2 = ErrorWrapper.wrapError(exception2);
        }
        reply.reply(wrapped2);
        break;
      default:
        CameraApi cameraApi3 = this.handler;
        ArrayList<Object> wrapped3 = new ArrayList<>();
        ArrayList<Object> args3 = (ArrayList<Object>) message;
        Number cameraIdArg3 = (Number) args3.get(0);
        Number rotationArg = (Number) args3.get(1);
        try {
          Long cameraIdArgConverted3 =
              (cameraIdArg3 == null) ? null : Long.valueOf(cameraIdArg3.longValue());
          Long rotationArgConverted =
              (rotationArg == null) ? null : Long.valueOf(rotationArg.longValue());
          RecordingSession recordingSession3 =
              (RecordingSession) cameraApi3.instanceManager.getInstance(cameraIdArgConverted3);
          Objects.requireNonNull(recordingSession3);
          // Transformation is notified only when updateTargetRotation returns true. A rotation arg
          // of 1 is passed as int 1, while a null rotation throws on intValue and becomes an error
          // reply.
          if (recordingSession3.updateTargetRotation(rotationArgConverted.intValue())) {
            recordingSession3.notifyTransformation();
          }
          // A null at index 0 marks success for a call with no return value.
          wrapped3.add(0, null);
        }
        catch (Throwable exception3) {
          wrapped3 = ErrorWrapper.wrapError(exception3);
        }
        reply.reply(wrapped3);
        break;
    }
  }
}
