/*
 * Drives the camera plug-in from the Dart side through a test engine, under Robolectric so that a
 * real activity, camera manager and image reader exist. Each test sends an argument list on a
 * pigeon channel, then checks the decoded reply and the state the plug-in keeps in its instance
 * manager or its handlers. A reply is a one-element list holding the result on success, or a list
 * that starts with an error name and message on failure. Before every test, start attaches the
 * plug-in to the engine first and to the activity second.
 */
package camera.host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import host.HostEngine;
import imaging.ImageProxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import video.RecordingSession;

@RunWith(RobolectricTestRunner.class)
public class CameraHostTest {
   static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO";
   Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
   HostEngine engine = new HostEngine();
   CameraHostPlugin plugin = new CameraHostPlugin();

   @Before
   public void start() {
      plugin.onAttachedToEngine(engine);
      plugin.onAttachedToActivity(activity, engine);
   }

   /**
    * Wraps the arguments in one list, the form each handler decodes. It returns the reply when the
    * plug-in answers at once, or null when the answer only comes later through lastReply.
    */
   Object send(String channel, Object... args) {
      return engine.sendFromDart("dev.flutter.pigeon." + channel, new ArrayList<>(Arrays.asList(args)));
   }

   /**
    * A success reply is a list holding only the result, so one(null) is what a void call answers.
    */
   static List<Object> one(Object value) {
      return Arrays.asList(value);
   }

   @Test
   public void recordingSessionsById() {
      // Creating with identifier 7 stores the session under 7 and its output under another
      // identifier, and the reply carries that output identifier.
      Object output = send("CameraApi.create", 7);
      RecordingSession session = (RecordingSession) plugin.instanceManager.getInstance(7L);
      assertEquals(one(plugin.instanceManager.getIdentifier(session.getOutput())), output);
      assertEquals(output, send("CameraApi.getOutput", 7));
      // Identifier 8 was never created, so no session is found and the reply names the exception
      // instead of holding a result.
      assertEquals("NullPointerException", ((List<?>) send("CameraApi.getOutput", 8)).get(0));
      assertEquals(one(null), send("CameraApi.setTargetRotation", 7, 1));
      assertEquals(1, session.getOutput().targetRotation);
      assertEquals("NullPointerException", ((List<?>) send("CameraApi.setTargetRotation", 7, null)).get(0));
   }

   @Test
   public void recordingControlById() {
      send("CameraApi.create", 7);
      // cameraControl resolves identifier 7 to the same session object, so its paused and closed
      // flags show each call's effect.
      RecordingSession session = plugin.cameraControl.getRecording(7L);
      assertEquals(one(null), send("CameraControl.pause", 7));
      assertTrue(session.paused);
      assertEquals(one(null), send("CameraControl.resume", 7));
      assertFalse(session.paused);
      assertEquals(one(null), send("CameraControl.close", 7));
      assertTrue(session.closed);
      // After close, a later pause fails with this name and message; subList keeps only those two
      // and ignores any later detail.
      assertEquals(Arrays.asList("IllegalStateException", "The recording is closed."),
            ((List<?>) send("CameraControl.pause", 7)).subList(0, 2));
   }

   @Test
   public void cameraPermissionRequest() {
      ShadowActivity shadow = shadowOf(activity);
      // While the permission is not yet granted, the call gives no immediate reply; the answer
      // arrives in lastReply once a matching permission result comes in.
      assertNull(send("SystemServicesHostApi.requestCameraPermissions", false));
      assertArrayEquals(new String[] {CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
      assertEquals(9796, shadow.getLastRequestedPermission().requestCode);
      // A result with a request code other than 9796 is ignored and sends no reply.
      engine.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {0});
      assertNull(engine.lastReply);
      engine.onRequestPermissionsResult(9796, new String[] {CAMERA}, new int[] {0});
      assertEquals(one(null), engine.lastReply);

      assertNull(send("SystemServicesHostApi.requestCameraPermissions", true));
      assertArrayEquals(new String[] {CAMERA, AUDIO}, shadow.getLastRequestedPermission().requestedPermissions);
      // A grant result of -1 for audio makes the reply an error list: name, a message naming the
      // permission, and null details.
      engine.onRequestPermissionsResult(9796, new String[] {CAMERA, AUDIO}, new int[] {0, -1});
      assertEquals(Arrays.asList("PermissionDenied", AUDIO + " was not granted.", null), engine.lastReply);
      engine.lastReply = null;
      // A second result after the reply has been sent produces nothing, because the listener
      // answers only once.
      engine.onRequestPermissionsResult(9796, new String[] {CAMERA, AUDIO}, new int[] {0, 0});
      assertNull(engine.lastReply);

      shadow.grantPermissions(CAMERA);
      // With the permission already granted, the reply comes at once and no request is needed.
      assertEquals(one(null), send("SystemServicesHostApi.requestCameraPermissions", false));

      // An engine with no activity attached makes the request throw out of sendFromDart, so no
      // reply is ever set.
      HostEngine bare = new HostEngine();
      new CameraHostPlugin().onAttachedToEngine(bare);
      IllegalStateException e = assertThrows(IllegalStateException.class, () ->
            bare.sendFromDart("dev.flutter.pigeon.SystemServicesHostApi.requestCameraPermissions", one(false)));
      assertEquals("Activity must be set to request camera permissions.", e.getMessage());
      assertNull(bare.lastReply);
   }

   @Test
   public void cameraConfigLookup() {
      CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
      // LENS_FACING_BACK is the constant 1, which is why the lookup below answers the string "1".
      shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
      shadowOf(activity.getSystemService(CameraManager.class)).addCamera("0", characteristics);
      assertEquals(one("1"), send("SystemServicesHostApi.lookup", "android.lens.facing", "0"));
      // A key the camera's characteristics don't contain answers null rather than an error.
      assertEquals(one(null), send("SystemServicesHostApi.lookup", "android.sensor.orientation", "0"));
      // Camera "9" was never added, so the lookup fails with an IllegalArgumentException.
      assertEquals("IllegalArgumentException", ((List<?>) send("SystemServicesHostApi.lookup", "android.lens.facing", "9")).get(0));
   }

   @Test
   public void frameAnalysis() {
      List<Object> sent = new ArrayList<>();
      // These Dart handlers record every message the plug-in sends to them and answer null.
      engine.setDartHandler("dev.flutter.pigeon.ImageProxyFlutterApi.create", m -> { sent.add(m); return null; });
      engine.setDartHandler("dev.flutter.pigeon.AnalyzerFlutterApi.analyze", m -> { sent.add(m); return null; });
      ImageProxy frame = new ImageProxy();
      frame.image = frameImage();
      frame.width = 4;
      frame.height = 3;
      // The second analyze sends no create message, because the frame keeps the identifier it got
      // the first time; analyze goes out both times with the analyzer and frame identifiers.
      plugin.analyzer.analyze(frame);
      plugin.analyzer.analyze(frame);
      Long frameId = plugin.instanceManager.getIdentifier(frame);
      List<Long> analyze = Arrays.asList(plugin.instanceManager.getIdentifier(plugin.analyzer), frameId);
      // The create message holds the frame identifier, its format, then width 4 and height 3.
      assertEquals(Arrays.asList(Arrays.asList(frameId, (long) ImageFormat.YUV_420_888, 4L, 3L), analyze, analyze), sent);

      ImageAnalysisHandler stranger = new ImageAnalysisHandler();
      stranger.binding = plugin.analyzer.binding;
      stranger.flutterApi = plugin.analyzer.flutterApi;
      // This handler was never given an identifier, so analyze throws before anything is sent,
      // which leaves the count at three.
      assertThrows(NullPointerException.class, () -> stranger.analyze(frame));
      assertEquals(3, sent.size());
   }

   static android.media.Image frameImage() {
      ImageReader reader = ImageReader.newInstance(4, 3, ImageFormat.YUV_420_888, 1);
      // Locking and posting a blank canvas queues one frame, so acquireLatestImage has an image to
      // return instead of null.
      reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
      return reader.acquireLatestImage();
   }
}
