/*
 * Writes one info log line per screen view under the ScreenTracker tag: the tracking id, the
 * activity's simple class name, a colon and the screen name.
 */
package app.analytics;

import android.app.Activity;
import android.util.Log;

import app.data.Constants;

/**
 * Stands in for the analytics service, whose SDK no registry serves: each screen view is written
 * to the log under the tracking id instead of being sent.
 */
public class ScreenTracker {

    public static final String TAG = "ScreenTracker";

    public static void trackView(Activity activity, String screenName) {
        Log.i(TAG, Constants.ANALYTICS_ID + " " + activity.getClass().getSimpleName() + ": " + screenName);
    }
}
