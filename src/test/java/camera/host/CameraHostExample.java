/*
 * Drives CameraHostPlugin through a HostEngine the way the Dart side would, printing each
 * channel's reply instead of asserting on it. It creates instance 7, exercises its output,
 * rotation, pause, resume and close, requests camera permission and feeds back a grant, and looks
 * up a camera characteristic. It then feeds one image to the plugin's analyzer while printing
 * handlers stand in for the Dart side.
 */
package camera.host;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The host's part: starts the plug-in, then sends what the Dart side sends. */
@RunWith(RobolectricTestRunner.class)
public class CameraHostExample {
   /**
    * Prefix joined to every channel name below.
    */
   static final String P = "dev.flutter.pigeon.";
   final HostEngine engine = new HostEngine();

   void send(String channel, Object... args) {
      // Arguments travel as a mutable ArrayList, the same list type that MessageCodec decodes.
      ArrayList<Object> message = new ArrayList<>(Arrays.asList(args));
      Object reply = engine.sendFromDart(P + channel, message);
      // A null reply prints as "(no reply yet)", since some answers arrive later.
      System.out.println(P + channel + " " + message + " -> " + (reply == null ? "(no reply yet)" : reply));
   }

   @Test
   public void run() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      CameraHostPlugin plugin = new CameraHostPlugin();
      // The plugin is attached to the engine before the activity.
      plugin.onAttachedToEngine(engine);
      plugin.onAttachedToActivity(activity, engine);

      send("CameraApi.create", 7);
      send("CameraApi.getOutput", 7);
      send("CameraApi.setTargetRotation", 7, 1);
      send("CameraControl.pause", 7);
      send("CameraControl.resume", 7);
      send("CameraControl.close", 7);
      send("SystemServicesHostApi.requestCameraPermissions", false);
      // A grant result of 0 is PackageManager.PERMISSION_GRANTED; the next line prints whatever
      // reply the engine last recorded.
      engine.onRequestPermissionsResult(9796, new String[] {"android.permission.CAMERA"}, new int[] {0});
      System.out.println("permission result [CAMERA granted] -> " + engine.lastReply);

      // Registers a back-facing camera "0" with the shadow CameraManager, so the lookup of
      // android.lens.facing for "0" finds a value.
      CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
      shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
      shadowOf(activity.getSystemService(CameraManager.class)).addCamera("0", characteristics);
      send("SystemServicesHostApi.lookup", "android.lens.facing", "0");

      for (String channel : new String[] {"ImageProxyFlutterApi.create", "AnalyzerFlutterApi.analyze"}) {
         engine.setDartHandler(P + channel, message -> {
            System.out.println("Dart side got " + P + channel + " " + message);
            return null;
         });
      }
      ImageReader reader = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 1);
      // Posting one blank canvas frame gives the reader an image, so acquireLatestImage does not
      // return null.
      reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
      ImageProxy frame = new ImageProxy();
      frame.image = reader.acquireLatestImage();
      frame.width = 640;
      frame.height = 480;
      // The analyzer's calls to Dart land in the two printing handlers above.
      plugin.analyzer.analyze(frame);
   }
}
