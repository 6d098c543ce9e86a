/*
 * Converts a width and height to and from a two-element list, with width first.
 */
package camera.host;

import java.util.ArrayList;

/**
 * A width and height pair that is exchanged as a list.
 */
public final class ResolutionMessage {

  public Long width;

  public Long height;

  /**
   * Fields are written as they are, so a null field appears as a null element.
   */
  public final ArrayList<Object> toList() {
    ArrayList<Object> toListResult = new ArrayList<>(2);
    toListResult.add(width);
    toListResult.add(height);
    return toListResult;
  }

  /**
   * Elements may be Integer or Long, and an Integer such as 640 is widened to Long 640. A null in
   * either slot throws IllegalStateException.
   */
  public static ResolutionMessage fromList(ArrayList<Object> list) {
    ResolutionMessage pigeonResult = new ResolutionMessage();
    Object width = list.get(0);
    Long widthConverted =
            (width == null)
                    ? null
                    : ((width instanceof Integer) ? (Integer) width : (Long) width);
    if (widthConverted == null) {
      throw new IllegalStateException("Nonnull field \"width\" is null.");
    }
    pigeonResult.width = widthConverted;
    Object height = list.get(1);
    Long heightConverted =
            (height == null)
                    ? null
                    : ((height instanceof Integer) ? (Integer) height : (Long) height);
    if (heightConverted == null) {
      throw new IllegalStateException("Nonnull field \"height\" is null.");
    }
    pigeonResult.height = heightConverted;
    return pigeonResult;
  }
}
