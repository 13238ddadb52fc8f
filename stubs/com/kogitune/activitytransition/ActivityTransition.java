// Stand-in for the activity transition library's entry side (com.kogitune.activitytransition,
// not served by any registry): no animation, start hands back the exit transition.
package com.kogitune.activitytransition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityTransition {
    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition();
    }

    public ActivityTransition to(View view) {
        return this;
    }

    public ExitActivityTransition start(Bundle savedInstanceState) {
        return new ExitActivityTransition();
    }
}
