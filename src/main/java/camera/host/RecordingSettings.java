/*
 * Carries a recording mode; CallbackDispatcher sets 1 on start and 2 on stop.
 */
package camera.host;

public final class RecordingSettings {
  public int mode;
}
