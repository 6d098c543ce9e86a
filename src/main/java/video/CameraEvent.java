/*
 * Base event type with no data; subclasses say what happened.
 */
package video;

public class CameraEvent {
}
