/*
 * Decodes Dart channel messages that carry one camera id and applies them to a CameraControl, with
 * the action picked by a fixed kind. Kind 1 pauses, kind 2 resumes, and kind 0 or any other kind
 * closes the recording that getRecording returns. Each reply is a one-element list holding null on
 * success, or ErrorWrapper's list for any Throwable thrown in the try.
 */
package camera.host;

import messaging.MessageHandler;
import errors.ErrorWrapper;
import shared.ReplyCallback;

import java.util.ArrayList;

/**
 * Handles messages that carry a single identifier and forwards them to a {@link CameraControl}.
 */
public final class IdCallHandler implements MessageHandler {
  public final int kind;
  public final CameraControl handler;

  public IdCallHandler(CameraControl handler, int kind) {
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
        CameraControl cameraControl = this.handler;
        ArrayList<Object> wrapped = new ArrayList<>();
        // The message must be a list whose first element is a Number or null.
        ArrayList<Object> args = (ArrayList<Object>) message;
        Number cameraIdArg = (Number) args.get(0);
        try {
          // A null id is passed on as null, not 0; for example, an Integer 7 becomes Long 7.
          Long cameraIdArgConverted =
              (cameraIdArg == null) ? null : cameraIdArg.longValue();
          // If getRecording returns null, the close call throws and the reply carries the wrapped
          // error.
          cameraControl.getRecording(cameraIdArgConverted).close();
          wrapped.add(0, null);
        }
        catch (Throwable exception) {
          // The error list replaces the success list, so a reply never holds both.
          wrapped = ErrorWrapper.wrapError(exception);
        }
        reply.reply(wrapped);
        break;
      case 1:
        CameraControl cameraControl2 = this.handler;
        ArrayList<Object> wrapped2 = new ArrayList<>();
        ArrayList<Object> args2 = (ArrayList<Object>) message;
        Number cameraIdArg2 = (Number) args2.get(0);
        try {
          Long cameraIdArgConverted2 =
              (cameraIdArg2 == null) ? null : cameraIdArg2.longValue();
          // Same id handling as kind 0; only the CameraControl call differs.
          cameraControl2.pause(cameraIdArgConverted2);
          wrapped2.add(0, null);
        }
        catch (Throwable exception2) {
          wrapped2 = ErrorWrapper.wrapError(exception2);
        }
        reply.reply(wrapped2);
        break;
      case 2:
        CameraControl cameraControl3 = this.handler;
        ArrayList<Object> wrapped3 = new ArrayList<>();
        ArrayList<Object> args3 = (ArrayList<Object>) message;
        Number cameraIdArg3 = (Number) args3.get(0);
        try {
          Long cameraIdArgConverted3 =
              (cameraIdArg3 == null) ? null : cameraIdArg3.longValue();
          cameraControl3.resume(cameraIdArgConverted3);
          wrapped3.add(0, null);
        }
        catch (Throwable exception3) {
          wrapped3 = ErrorWrapper.wrapError(exception3);
        }
        reply.reply(wrapped3);
        break;
      // Every kind other than 1 and 2, including 0, closes the recording in the same way.
      default:
        CameraControl cameraControl4 = this.handler;
        ArrayList<Object> wrapped4 = new ArrayList<>();
        ArrayList<Object> args4 = (ArrayList<Object>) message;
        Number cameraIdArg4 = (Number) args4.get(0);
        try {
          Long cameraIdArgConverted4 =
              (cameraIdArg4 == null) ? null : cameraIdArg4.longValue();
          cameraControl4.getRecording(cameraIdArgConverted4).close();
          wrapped4.add(0, null);
        }
        catch (Throwable exception4) {
          wrapped4 = ErrorWrapper.wrapError(exception4);
        }
        reply.reply(wrapped4);
        break;
    }
  }
}
