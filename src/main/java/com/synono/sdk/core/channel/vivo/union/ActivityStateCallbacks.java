/*
 * Application lifecycle callbacks that feed ActivityStateHolder through its static setters: the
 * active flag, the current activity, a resumed-state map per class, and pruning of the page stack.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Only a resume of an activity matched by ActivityNameFilter marks the holder active. Every other
 * lifecycle event clears the flag.
 */
public class ActivityStateCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ActivityStateHolder owner;
    
    public ActivityStateCallbacks(ActivityStateHolder owner) {
        this.owner = owner;
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStateHolder.setActive(owner, false);
    }
    
    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStateHolder.setActive(owner, false);
    }
    
    /**
     * Because every other event clears active, the flag is true only from a matched resume until
     * the next event from any activity. For example, opening the overlay pauses the game activity
     * and active drops to false; the overlay's own resume does not set it back.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        String activityName = activity.getClass().getCanonicalName();
        if (ActivityNameFilter.matches(activityName)) {
            ActivityStateHolder.setCurrentActivity(owner, activity);
            ActivityStateHolder.setActive(owner, true);
            // Entries are keyed by canonical class name, so instances of one class share an entry.
            // getCanonicalName is null for anonymous and local classes.
            ActivityStateHolder.getResumedStates(owner).put(activity.getClass().getCanonicalName(), true);
        }
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStateHolder.setActive(owner, false);
        // Pause records false even for activities the filter never matched.
        ActivityStateHolder.getResumedStates(owner).put(activity.getClass().getCanonicalName(), false);
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
        ActivityStateHolder.setActive(owner, false);
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityStateHolder.setActive(owner, false);
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStateHolder.setActive(owner, false);
        // The current activity is cleared only when the destroyed instance is that one, so an
        // activity set by a later resume is kept.
        if (ActivityStateHolder.getCurrentActivity(owner) == activity) {
            ActivityStateHolder.setCurrentActivity(owner, null);
        }
        // The stack exists only after launchUrl has run, hence the null check. remove(Object)
        // takes out the first matching entry, such as the overlay name launchUrl pushed.
        if (ActivityStateHolder.getActivityStack(owner) != null) {
            ActivityStateHolder.getActivityStack(owner).remove(activity.getClass().getCanonicalName());
        }
    }
}
