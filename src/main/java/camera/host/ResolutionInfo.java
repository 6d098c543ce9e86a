package camera.host;

import android.util.Size;

/**
 * Wraps a resolution size.
 */
public final class ResolutionInfo{
  public final Size size;

  /**
   * Stores the Size as given, with no null check.
   */
  public ResolutionInfo(Size size) {
    this.size = size;
  }
}
