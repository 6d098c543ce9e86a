/*
 * Turns application-wide activity callbacks into a Lifecycle for one activity, so lifecycle-aware
 * components can observe that activity through this LifecycleOwner. The constructor registers with
 * the Application. Each callback forwards its matching event to the registry only when the
 * incoming activity's hash code equals the stored one, and destruction also unregisters the
 * observer.
 */
package camera.host;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks,
                                                 LifecycleOwner {

    /**
     * Only the hash code is kept, not the activity; every callback compares against it to pick out
     * its own activity.
     */
    public final int activityHash;

    public final LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleObserver(Activity activity) {
        // Built before the registration at the constructor's end, so a callback never finds a null
        // registry.
        this.lifecycleRegistry = new LifecycleRegistry(this);

        this.activityHash = activity.hashCode();
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Callbacks arrive for every activity of the application; those for other activities are
        // ignored here and in each callback below.
        if (activity.hashCode() != activityHash) return;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity.hashCode() != activityHash) return;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity.hashCode() != activityHash) return;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity.hashCode() != activityHash) return;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity.hashCode() != activityHash) return;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * No lifecycle event is forwarded when state is saved.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity.hashCode() != activityHash) return;
        // Unregisters before dispatching ON_DESTROY, so no further callbacks reach this observer
        // once its lifecycle ends.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
