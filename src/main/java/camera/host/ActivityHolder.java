/*
 * Mutable holder for one Activity reference, shared by whoever holds it.
 */
package camera.host;

import android.app.Activity;

public final class ActivityHolder {
    public Activity activity;
}
