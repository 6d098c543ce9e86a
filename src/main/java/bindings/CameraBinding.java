/*
 * Holds two untyped references: a camera API and a messenger holder.
 */
package bindings;

public final class CameraBinding {
   public Object cameraApi;
   public Object messengerHolder;
}
