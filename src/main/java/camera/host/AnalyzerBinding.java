/*
 * Untyped links an analyzer needs: the instance manager and the messenger holder.
 */
package camera.host;

public final class AnalyzerBinding {
   public Object instanceManager;
   public Object messengerHolder;
}
