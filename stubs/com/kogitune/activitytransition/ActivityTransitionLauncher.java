// Stand-in for the activity transition library's launcher (com.kogitune.activitytransition, not
// served by any registry): starts the intent; the view it animates from is not animated.
package com.kogitune.activitytransition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ActivityTransitionLauncher {
    private final Activity activity;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View view) {
        return this;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
