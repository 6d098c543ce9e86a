/*
 * Each send encodes the message, passes it to the messenger under the channel's name, and decodes
 * the reply before handing it to the callback. Handlers get the reverse: decoded messages and a
 * reply that encodes the answer. The channel keeps no handler state of its own; the registration
 * lives in the messenger, keyed by name.
 */
package channels;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.lang.reflect.Field;

import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MessageHandler;

import shared.ReplyCallback;

/**
 * A named channel on the host's messenger whose messages are encoded by the codec. The channel of
 * the system services also holds the activity and the registrar's holder.
 */
public final class FlutterMessageChannel {
   public final BinaryMessenger messenger;
   public final String name;
   public final MessageCodec codec;
   public Object activity;
   public Object registrarHolder;

   public FlutterMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   public void send(Object message, ReplyCallback reply) {
      messenger.send(name, codec.encode(message), answer -> reply.reply(codec.decode(answer)));
   }

   public void setMessageHandler(MessageHandler handler) {
      messenger.setMessageHandler(name, (message, reply) -> handler.handle(codec.decode(message), new ReplyCallback() {
         @Override
         public void reply(Object answer) {
            reply.accept(codec.encode(answer));
         }
      }));
   }

   /**
    * The camera's characteristic whose key name is configKey, as a string; null when the camera has
    * no such key. An unknown camera throws.
    */
   public String lookup(String configKey, String cameraId) throws CameraAccessException, IllegalAccessException {
      // Needs activity set by onAttachedToActivity first; while it is still null this throws
      // NullPointerException.
      CameraCharacteristics characteristics =
            ((Activity) activity).getSystemService(CameraManager.class).getCameraCharacteristics(cameraId);
      // The key is found among CameraCharacteristics' constants by its name.
      for (Field field : CameraCharacteristics.class.getFields()) {
         Object key = field.get(null);
         if (key instanceof CameraCharacteristics.Key && ((CameraCharacteristics.Key<?>) key).getName().equals(configKey)) {
            Object value = characteristics.get((CameraCharacteristics.Key<?>) key);
            // The value is turned into text by String.valueOf, so an Integer 1 becomes "1".
            return value == null ? null : String.valueOf(value);
         }
      }
      return null;
   }
}
