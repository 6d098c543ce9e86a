package camera.host;

import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.speech.tts.TextToSpeech;
import android.util.CloseGuard;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Static wrappers around single platform calls. The class is abstract, so it cannot be
 * instantiated directly.
 */
public abstract class AndroidApiCompat {

  /** Queries the SDK extension version for Android R. */
  public static int getSdkExtensionVersion() {
    // Returns the SDK extension level for R, which is not the device's API level.
    return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
  }

  /** Create a CloseGuard object. */
  public static CloseGuard createCloseGuard() {
    return new CloseGuard();
  }

  /**
   * Creates a {@link android.view.accessibility.AccessibilityNodeInfo.CollectionInfo} with list
   * mode.
   */
  public static AccessibilityNodeInfo.CollectionInfo createCollectionInfo(int rowCount) {
    // A flat vertical list with one column and no hierarchy. For example, rowCount 5 describes a 5
    // x 1 grid.
    return new AccessibilityNodeInfo.CollectionInfo(
        /*rowCount=*/ rowCount, /*columnCount=*/ 1, /*hierarchical=*/ false);
  }

  /**
   * Creates a {@link android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo} for a
   * row of a single-column list.
   */
  public static AccessibilityNodeInfo.CollectionItemInfo createCollectionItemInfo(
      int rowIndex, boolean selected) {
    // Column 0 and spans of 1 match the single-column info built by createCollectionInfo.
    return new AccessibilityNodeInfo.CollectionItemInfo(
        /*rowIndex=*/ rowIndex,
        /*rowSpan=*/ 1,
        /*columnIndex=*/ 0,
        /*columnSpan=*/ 1,
        /*heading=*/ false,
        selected);
  }

  /** Synthesizes the provided text to a file using the provided parameters. */
  public static void synthesizeToFile(
      TextToSpeech textToSpeech,
      String text,
      Bundle params,
      ParcelFileDescriptor fileDescriptor,
      String utteranceId) {
      // Audio is written to the given file descriptor. utteranceId identifies this request in
      // progress callbacks.
      textToSpeech.synthesizeToFile(text, params, fileDescriptor, utteranceId);
  }

    /** Opens the CloseGuard, naming the call that should release the resource. */
    public static void openCloseGuard(CloseGuard closeGuard) {
        // The string names the call that releases the resource. It appears in the warning if the
        // guard is finalized without being closed.
        closeGuard.open("response.body().close()");
    }


    /**
     * Creates a {@link android.view.accessibility.AccessibilityNodeInfo.CollectionInfo} for a
     * single-row list.
     */
    public static AccessibilityNodeInfo.CollectionInfo createTransposedCollectionInfo(int columnCount) {
        // The transposed form has one row and columnCount columns. For example, columnCount 4
        // gives a 1 x 4 grid.
        return new AccessibilityNodeInfo.CollectionInfo(
                /*rowCount=*/ 1, /*columnCount=*/ columnCount, /*hierarchical=*/ false);
    }

    /**
     * Creates a {@link android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo} for a
     * column of a single-row list.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo createTransposedCollectionItemInfo(
            int columnIndex, boolean selected) {
        // Row 0 and spans of 1 match the single-row info built by createTransposedCollectionInfo.
        return new AccessibilityNodeInfo.CollectionItemInfo(
                /*rowIndex=*/ 0,
                /*rowSpan=*/ 1,
                /*columnIndex=*/ columnIndex,
                /*columnSpan=*/ 1,
                /*heading=*/ false,
                selected);
    }

    /** Removes the view's window insets animation callback. */
    public static void clearWindowInsetsAnimationCallback(View view) {
        // Passing null removes any previously set callback.
        view.setWindowInsetsAnimationCallback(null);
    }

    /** Calls through to {@link WindowInsets.Builder#setInsets}. */
    public static void setInsets(WindowInsets.Builder builder,
                                 int typeMask,
                                 Insets insets) {
        builder.setInsets(typeMask, insets);
    }
}
