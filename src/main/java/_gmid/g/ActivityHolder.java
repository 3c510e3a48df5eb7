/*
 * Holds one Activity reference, fixed at construction and never reassigned.
 */
package _gmid.g;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
