/*
 * Forwards each analyzed camera frame to Dart. A frame not yet known to the binding's instance
 * manager is first registered there and announced with its format, width and height. The
 * analyzer's and frame's identifiers are then sent on the analyze channel. Both fields must be set
 * before analyze runs.
 */
package camera.host;

import channels.FlutterMessageChannel;
import imaging.ImageAnalyzer;
import imaging.ImageProxy;
import messaging.MessageCodec;
import replies.ArgCallback;
import shared.ReplyCallback;
import shared.ReplyForwarder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class ImageAnalysisHandler implements ImageAnalyzer {
    public AnalyzerBinding binding;
    public ReplyCallback flutterApi;

    @Override
    public final void analyze(ImageProxy imageProxy) {
        // Each value is widened to Long so that all four create arguments fit in one Long array.
        Long format = (long) imageProxy.image.getFormat();
        Long width = (long) imageProxy.width;
        Long height = (long) imageProxy.height;

        ArgCallback emptyCallback = new ArgCallback(6);

        ImageAnalysisHelper imageProxyHelper =
                (ImageAnalysisHelper) binding.instanceManager;
        // A frame that is already registered skips the create message, so it is not announced
        // twice.
        if (!imageProxyHelper.containsInstance(imageProxy)) {
            // Register the image proxy on the Dart side before it is analyzed.
            BinaryMessengerHolder binaryMessengerHolder = (BinaryMessengerHolder)
                    binding.messengerHolder;
            // The returned id becomes the first create argument, ahead of format, width and
            // height.
            Long imageProxyId = imageProxyHelper.addHostCreatedInstance(imageProxy);

            new FlutterMessageChannel(binaryMessengerHolder.messenger,
                    "dev.flutter.pigeon.ImageProxyFlutterApi.create", new MessageCodec(), null)
                    .send(new ArrayList<>(Arrays.asList(new Long[]{imageProxyId, format, width, height})),
                            new ReplyForwarder(25, emptyCallback));
        }

        ArgCallback emptyAnalyzeCallback = new ArgCallback(7);

        BinaryMessengerHolder binaryMessengerHolder = (BinaryMessengerHolder) flutterApi.messengerHolder;
        ImageAnalysisHelper imageAnalysisHelper = (ImageAnalysisHelper) flutterApi.instanceManager;

        Long thisId = imageAnalysisHelper.getIdentifier(this);
        // This analyzer must itself be registered with the instance manager, or requireNonNull
        // throws out of analyze.
        Objects.requireNonNull(thisId);

        // Registered above if the proxy was new.
        Long imageProxyIdentifier = imageAnalysisHelper.getIdentifier(imageProxy);
        Objects.requireNonNull(imageProxyIdentifier);

        new FlutterMessageChannel(binaryMessengerHolder.messenger,
                "dev.flutter.pigeon.AnalyzerFlutterApi.analyze", new MessageCodec(), null)
                .send(new ArrayList<>(Arrays.asList(new Long[]{thisId, imageProxyIdentifier})),
                        new ReplyForwarder(9, emptyAnalyzeCallback));
    }
}
