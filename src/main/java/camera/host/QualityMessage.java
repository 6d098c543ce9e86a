/*
 * Decodes a quality from the first element of a message list.
 */
package camera.host;

import java.util.ArrayList;

import common.StringFormatter;

/**
 * Holds a quality value decoded from a message list; 0 marks a missing value.
 */
public final class QualityMessage {

  public int quality;

  public static QualityMessage fromList(ArrayList<Object> list) {
    QualityMessage pigeonResult = new QualityMessage();
    int qualityConverted = 0;
    Object quality = list.get(0);
    if (quality != null) {
      // The element is an index into ordinalValues(6); for example, Integer 2 picks that table's
      // third entry.
      qualityConverted = StringFormatter.ordinalValues(6)[((Integer) quality).intValue()];
    }
    // A null element and a table entry of 0 both fail here.
    if (qualityConverted == 0) {
      throw new IllegalStateException("Nonnull field \"quality\" is null.");
    }
    pigeonResult.quality = qualityConverted;
    return pigeonResult;
  }
}
