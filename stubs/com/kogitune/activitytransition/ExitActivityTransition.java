// Stand-in for the activity transition library's exit side (com.kogitune.activitytransition, not
// served by any registry): exit finishes the activity.
package com.kogitune.activitytransition;

import android.app.Activity;

public class ExitActivityTransition {
    public void exit(Activity activity) {
        activity.finish();
    }
}
