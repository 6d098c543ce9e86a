// Stand-in for the Flutter engine, the host program that these machines lack. It is the plug-in's
// messenger, carrying encoded messages between the plug-in's channels and the Dart side (here the
// test or the example, which sends with sendFromDart and answers with setDartHandler), and the
// host's permission registrar, which hands the activity's permission results to its listeners.
package host;

import camera.host.OneTimeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

import plugins.PermissionRegistrar;

public final class HostEngine implements BinaryMessenger, PermissionRegistrar {
   private final MessageCodec codec = new MessageCodec();
   private final Map<String, BiConsumer<byte[], Consumer<byte[]>>> pluginHandlers = new HashMap<>();
   private final Map<String, Function<Object, Object>> dartHandlers = new HashMap<>();
   private final List<OneTimeListener> listeners = new ArrayList<>();

   /** What the plug-in sends goes to the Dart side's handler for that channel; none answers null. */
   @Override
   public void send(String channel, byte[] message, Consumer<byte[]> reply) {
      Function<Object, Object> handler = dartHandlers.get(channel);
      // The reply is passed back at once, inside send, whereas Flutter's messenger delivers
      // replies later on the platform thread.
      reply.accept(codec.encode(handler == null ? null : handler.apply(codec.decode(message))));
   }

   @Override
   public void setMessageHandler(String channel, BiConsumer<byte[], Consumer<byte[]>> handler) {
      pluginHandlers.put(channel, handler);
   }

   @Override
   public void addListener(OneTimeListener listener) {
      listeners.add(listener);
   }

   public void setDartHandler(String channel, Function<Object, Object> handler) {
      dartHandlers.put(channel, handler);
   }

   /** The last reply to the Dart side, also one that comes later (after a permission result). */
   public Object lastReply;

   /** The Dart side sends on a channel; answers the decoded reply, null when none came. */
   public Object sendFromDart(String channel, Object message) {
      lastReply = null;
      pluginHandlers.get(channel).accept(codec.encode(message), reply -> lastReply = codec.decode(reply));
      return lastReply;
   }

   /** The activity's permission results, as the host hands them on. */
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      for (OneTimeListener listener : listeners) {
         listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }
}
