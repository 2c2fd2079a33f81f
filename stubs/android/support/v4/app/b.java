/*
 * Stand-in: the app calls this shrunk support-library name, which the served support library does
 * not hold. It does the slide-back transition that the app's other screens do on back.
 */
package android.support.v4.app;

import android.app.Activity;

public class b {
    public static void c(Activity activity) {
        String pkg = activity.getPackageName();
        activity.overridePendingTransition(activity.getResources().getIdentifier("slide_in_left", "anim", pkg),
                activity.getResources().getIdentifier("slide_out_left", "anim", pkg));
    }
}
