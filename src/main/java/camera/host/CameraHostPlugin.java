/*
 * Wiring happens in two steps that must come in this order. onAttachedToEngine stores the
 * messenger, shares one instance manager and messenger holder among the API objects, registers the
 * analyzer and binds every handler name. onAttachedToActivity then gives the system-services
 * channel the activity and registrar that lookup and permission requests need.
 */
package camera.host;

import android.app.Activity;

import channels.FlutterMessageChannel;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MessageHandler;
import plugins.PermissionRegistrar;
import shared.ReplyCallback;
import shared.ReplyForwarder;

/**
 * The start: the host calls it when it attaches to its engine and when an activity attaches. It
 * creates the plug-in's parts and sets each handler on its channel.
 */
public final class CameraHostPlugin {
   public final ImageAnalysisHelper instanceManager = new ImageAnalysisHelper();
   public final BinaryMessengerHolder messengerHolder = new BinaryMessengerHolder();
   public final CameraApi cameraApi = new CameraApi();
   public final CameraControl cameraControl = new CameraControl();
   public final ImageAnalysisHandler analyzer = new ImageAnalysisHandler();
   public FlutterMessageChannel permissionBinding;
   public ActivityLifecycleObserver lifecycleObserver;

   public void onAttachedToEngine(BinaryMessenger messenger) {
      // Must be set first, because setHandler reads the messenger from the holder for each channel
      // it builds.
      messengerHolder.messenger = messenger;
      cameraApi.instanceManager = instanceManager;
      cameraApi.messengerHolder = messengerHolder;
      cameraControl.instanceManager = instanceManager;
      permissionBinding = new FlutterMessageChannel(messenger, "dev.flutter.pigeon.SystemServicesHostApi", new MessageCodec(), null);

      analyzer.binding = new AnalyzerBinding();
      analyzer.binding.instanceManager = instanceManager;
      analyzer.binding.messengerHolder = messengerHolder;
      analyzer.flutterApi = new ReplyCallback();
      analyzer.flutterApi.instanceManager = instanceManager;
      analyzer.flutterApi.messengerHolder = messengerHolder;
      // On a fresh instance manager the analyzer takes the first host id, 65536.
      instanceManager.addHostCreatedInstance(analyzer);

      // Handlers of the same class are told apart by their index; every channel name gets the
      // dev.flutter.pigeon. prefix.
      setHandler("CameraApi.create", new CameraApiHandler(cameraApi, 0));
      setHandler("CameraApi.getOutput", new CameraApiHandler(cameraApi, 1));
      setHandler("CameraApi.setTargetRotation", new CameraApiHandler(cameraApi, 2));
      setHandler("CameraControl.close", new IdCallHandler(cameraControl, 0));
      setHandler("CameraControl.pause", new IdCallHandler(cameraControl, 1));
      setHandler("CameraControl.resume", new IdCallHandler(cameraControl, 2));
      setHandler("SystemServicesHostApi.requestCameraPermissions", new PermissionRequestHandler(permissionBinding, 0));
      setHandler("SystemServicesHostApi.lookup", new PermissionRequestHandler(permissionBinding, 1));
   }

   public void onAttachedToActivity(Activity activity, PermissionRegistrar registrar) {
      // Calling this before onAttachedToEngine throws, since permissionBinding is still null.
      ReplyForwarder registrarHolder = new ReplyForwarder(0, null);
      registrarHolder.registrar = registrar;
      permissionBinding.registrarHolder = registrarHolder;
      permissionBinding.activity = activity;
      lifecycleObserver = new ActivityLifecycleObserver(activity);
   }

   /**
    * Each call builds a new channel object; only its registration with the messenger lasts beyond
    * the call.
    */
   private void setHandler(String name, MessageHandler handler) {
      new FlutterMessageChannel(messengerHolder.messenger, "dev.flutter.pigeon." + name, new MessageCodec(), null)
            .setMessageHandler(handler);
   }
}
