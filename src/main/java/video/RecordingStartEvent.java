/*
 * Marks a recording's start; it carries no data beyond its type.
 */
package video;

public final class RecordingStartEvent extends CameraEvent {
}
