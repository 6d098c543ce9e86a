/*
 * Tests the callback kinds of CallbackDispatcher (0 to 5), the activity lifecycle observer, the
 * AndroidApiCompat wrappers, and message conversion. Each CallbackDispatcher test builds the
 * target the kind expects, calls accept, and inspects what reached Dart, a field or a listener.
 * The other tests check platform state or thrown exceptions directly.
 */
package camera.host;

import static android.os.Looper.getMainLooper;
import static camera.host.AndroidApiCompat.*;
import static androidx.lifecycle.Lifecycle.State.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.os.ext.SdkExtensions;
import android.speech.tts.TextToSpeech;
import android.view.*;
import android.view.accessibility.AccessibilityNodeInfo.*;
import bindings.CameraBinding;
import display.DisplayFeatureBinding;
import events.*;
import futures.Completer;
import host.HostEngine;
import imaging.SurfaceOutput;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.util.ReflectionHelpers;
import video.*;
import window.WindowLayoutInfo;
import windowinfo.WindowInfoRegistry;

@RunWith(RobolectricTestRunner.class)
public class CameraHostPartsTest {
   /**
    * Wires a CameraBinding and a CameraApi to one BinaryMessengerHolder bound to a HostEngine,
    * then dispatches the event through kind 0. It returns the messages the two Dart handlers
    * received, in the order they were sent.
    */
   static List<Object> toDart(CameraEvent event) {
      List<Object> sent = new ArrayList<>();
      var engine = new HostEngine();
      engine.setDartHandler("dev.flutter.pigeon.CameraApi.sendRecordingMode", sent::add);
      engine.setDartHandler("dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError", sent::add);
      var binding = new CameraBinding();
      var api = new CameraApi();
      binding.messengerHolder = api.messengerHolder = new BinaryMessengerHolder();
      api.messengerHolder.messenger = engine;
      binding.cameraApi = api;
      new CallbackDispatcher(0, binding).accept(event);
      return sent;
   }

   @Test
   public void recordingEventsReachDart() {
      List<Object> stopped = List.of(2L);
      // A start event sends [1L] on the recording-mode channel.
      assertEquals(List.of(List.of(1L)), toDart(new RecordingStartEvent()));
      // An ending event sends [2L] first. With code 6 and no cause it then sends the generic error
      // text naming the code; with a cause, it sends the cause's toString instead.
      assertEquals(List.of(stopped, List.of("Error code 6: An error occurred while recording video.")),
            toDart(new RecordingError(6, null)));
      assertEquals(List.of(stopped, List.of("java.lang.Exception: disk full")),
            toDart(new RecordingError(6, new Exception("disk full"))));
      // Code 0 sends only [2L], and a bare CameraEvent sends nothing.
      assertEquals(List.of(stopped), toDart(new RecordingError(0, null)));
      assertEquals(List.of(), toDart(new CameraEvent()));
   }

   @Test
   public void recorderKeepsLatestUri() {
      var output = new RecordingOutput();
      // Kind 1 writes the Uri into the output, and the later Uri wins.
      new CallbackDispatcher(1, output).accept(Uri.parse("file:///a.mp4"));
      new CallbackDispatcher(1, output).accept(Uri.parse("file:///b.mp4"));
      assertEquals(Uri.parse("file:///b.mp4"), output.outputUri);
   }

   @Test
   public void onlyActiveSurfaceReleasesEncoder() throws Exception {
      // A running async codec posts buffer events; stopping drops pending ones.
      List<Integer> events = new ArrayList<>();
      var codec = MediaCodec.createEncoderByType("video/avc");
      codec.setCallback(new MediaCodec.Callback() {
         public void onInputBufferAvailable(MediaCodec c, int i) { events.add(i); }
         public void onOutputBufferAvailable(MediaCodec c, int i, MediaCodec.BufferInfo b) { events.add(-1); }
         public void onError(MediaCodec c, MediaCodec.CodecException e) {}
         public void onOutputFormatChanged(MediaCodec c, MediaFormat f) {}
      });
      codec.configure(new MediaFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      codec.start();
      var encoder = new VideoEncoder();
      encoder.encoder = codec;
      encoder.releaseCompleter = new Completer();
      var active = new SurfaceOutput();
      var other = new SurfaceOutput();
      active.surface = encoder.activeSurface = new Surface(new SurfaceTexture(0));
      other.surface = new Surface(new SurfaceTexture(0));
      // A surface other than the active one is released, but the encoder is not.
      new CallbackDispatcher(2, encoder).accept(other);
      assertFalse(other.surface.isValid());
      assertFalse(encoder.releaseCompleter.isDone());
      // Idling delivers the first input-buffer event; queueing that buffer back leaves the codec
      // with pending work, and clearing events makes any later event visible.
      shadowOf(getMainLooper()).idle();
      codec.queueInputBuffer(events.get(0), 0, 0, 0, 0);
      events.clear();
      // The active surface clears activeSurface and completes releaseCompleter with the codec
      // itself.
      new CallbackDispatcher(2, encoder).accept(active);
      assertNull(encoder.activeSurface);
      assertSame(codec, encoder.releaseCompleter.get());
      shadowOf(getMainLooper()).idle();
      // No buffer event arrives after idling, so the codec was stopped and its pending events were
      // dropped.
      assertEquals(List.of(), events);
   }

   @Test
   public void displayFeaturesReachRegistry() {
      List<Rect> bounds = List.of(new Rect(0, 0, 10, 20), new Rect(10, 0, 20, 20));
      var viaBinding = new WindowInfoRegistry();
      var direct = new WindowInfoRegistry();
      // Kind 3 goes through a DisplayFeatureBinding and kind 4 writes to the registry directly;
      // both must end with the same bounds.
      new CallbackDispatcher(3, new DisplayFeatureBinding(viaBinding)).accept(new WindowLayoutInfo(bounds));
      new CallbackDispatcher(4, direct).accept(new WindowLayoutInfo(bounds));
      assertEquals(List.of(bounds, bounds), List.of(viaBinding.displayFeatures, direct.displayFeatures));
   }

   @Test
   public void onlyOpenSourceEventsReachListenerOnExecutor() {
      List<Runnable> queued = new ArrayList<>();
      List<Object> heard = new ArrayList<>();
      var holder = new ExecutorHolder();
      // The executor only queues runnables, so the test can check that nothing reaches the
      // listener before the queue runs.
      holder.executor = queued::add;
      holder.listener = heard::add;
      var open = new ListenerEvent(new ListenerEvent.Source());
      var closed = new ListenerEvent(new ListenerEvent.Source());
      // This source is closed, so its event must be dropped.
      closed.source.state.closed = true;
      new CallbackDispatcher(5, holder).accept(open);
      new CallbackDispatcher(5, holder).accept(closed);
      assertEquals(List.of(), heard);
      queued.forEach(Runnable::run);
      // Only the open event is delivered, and only once the executor runs.
      assertEquals(List.of(open), heard);
   }

   @Test
   public void lifecycleFollowsItsActivityOnly() {
      var own = Robolectric.buildActivity(Activity.class);
      // The observer is built before its activity is created, so it sees the whole lifecycle.
      var observer = new ActivityLifecycleObserver(own.get());
      var lifecycle = observer.getLifecycle();
      own.create().start().resume();
      // A second activity's full lifecycle leaves this observer's state unchanged.
      Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
      assertEquals(RESUMED, lifecycle.getCurrentState());
      own.pause().stop();
      // After pause and stop, the lifecycle drops to CREATED.
      assertEquals(CREATED, lifecycle.getCurrentState());
      own.destroy();
      assertEquals(DESTROYED, lifecycle.getCurrentState());
      // Reads the Application's callback list by reflection to check that the observer
      // unregistered itself on destroy.
      List<?> callbacks = ReflectionHelpers.getField(own.get().getApplication(), "mActivityLifecycleCallbacks");
      assertFalse(callbacks.contains(observer));
   }

   /**
    * Packs an item's fields in a fixed order, so one list comparison covers all of them.
    */
   static List<Object> item(CollectionItemInfo i) {
      return List.of(i.getRowIndex(), i.getRowSpan(), i.getColumnIndex(), i.getColumnSpan(), i.isHeading(), i.isSelected());
   }

   @Test
   public void wrappersMakeTheirPlatformCalls() throws Exception {
      // A column of 5 gives 5 rows by 1 column; the transposed form of 4 gives 1 row by 4 columns.
      CollectionInfo column = createCollectionInfo(5), row = createTransposedCollectionInfo(4);
      assertEquals(List.of(5, 1, 1, 4), List.of(column.getRowCount(), column.getColumnCount(), row.getRowCount(), row.getColumnCount()));
      // Item 3 sits at row 3, column 0, while the transposed item 2 sits at row 0, column 2; both
      // have spans of 1, are not headings and are selected.
      assertEquals(List.of(3, 1, 0, 1, false, true), item(createCollectionItemInfo(3, true)));
      assertEquals(List.of(0, 1, 2, 1, false, true), item(createTransposedCollectionItemInfo(2, true)));

      // Resetting first means the error list holds only the warning from the guard opened on the
      // next line.
      ShadowCloseGuard.reset();
      openCloseGuard(createCloseGuard());
      assertEquals("Explicit termination method 'response.body().close()' not called",
            ShadowCloseGuard.getErrors().get(0).getMessage());

      var context = RuntimeEnvironment.getApplication();
      List<Object> synthesized = new ArrayList<>();
      // Records the arguments instead of synthesizing; addAll returns true, so the call reports
      // SUCCESS.
      var tts = new TextToSpeech(context, null) {
         public int synthesizeToFile(CharSequence text, Bundle params, ParcelFileDescriptor file, String id) {
            return synthesized.addAll(List.of(text, params, file, id)) ? SUCCESS : ERROR;
         }
      };
      var params = new Bundle();
      // The write end of a pipe serves as a real ParcelFileDescriptor.
      var file = ParcelFileDescriptor.createPipe()[1];
      synthesizeToFile(tts, "hello", params, file, "u1");
      assertEquals(List.of("hello", params, file, "u1"), synthesized);

      var builder = new WindowInsets.Builder();
      // The insets set for statusBars come back unchanged from the built WindowInsets.
      setInsets(builder, WindowInsets.Type.statusBars(), Insets.of(1, 2, 3, 4));
      assertEquals(Insets.of(1, 2, 3, 4), builder.build().getInsets(WindowInsets.Type.statusBars()));

      var view = new View(context);
      view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(0) {
         public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) { return insets; }
      });
      // After the wrapper runs, the view no longer has an insets-animation callback.
      clearWindowInsetsAnimationCallback(view);
      assertFalse(view.hasWindowInsetsAnimationCallback());

      // Setting SdkExtensions' R_EXTENSION_INT to 7 makes the wrapper report 7.
      ReflectionHelpers.setStaticField(SdkExtensions.class, "R_EXTENSION_INT", 7);
      assertEquals(7, getSdkExtensionVersion());
   }

   static ArrayList<Object> list(Object... values) {
      return new ArrayList<>(Arrays.asList(values));
   }

   @Test
   public void messageDataConverts() {
      // Wire index i maps to quality i + 1 for indexes 0 to 5.
      for (int i = 0; i <= 5; i++) {
         assertEquals(i + 1, QualityMessage.fromList(list(i)).quality);
      }
      // A null index throws IllegalStateException, and 6, one past that range, throws
      // ArrayIndexOutOfBoundsException.
      assertThrows(IllegalStateException.class, () -> QualityMessage.fromList(list((Object) null)));
      assertThrows(ArrayIndexOutOfBoundsException.class, () -> QualityMessage.fromList(list(6)));
      // An Integer width of 640 comes back as 640L, so toList always yields Longs.
      assertEquals(List.of(640L, 480L), ResolutionMessage.fromList(list(640, 480L)).toList());
      // A null in either position throws IllegalStateException.
      assertThrows(IllegalStateException.class, () -> ResolutionMessage.fromList(list(null, 480)));
      assertThrows(IllegalStateException.class, () -> ResolutionMessage.fromList(list(640, null)));
   }
}
