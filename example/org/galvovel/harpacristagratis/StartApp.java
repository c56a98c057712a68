/*
 * Runs as one Robolectric JUnit test: start builds the launch activity through its full lifecycle.
 * find then picks the first ListView in its window, and texts flattens each adapter row into one
 * printed line.
 */
package org.galvovel.harpacristagratis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the activity that the manifest's MAIN/LAUNCHER intent
 * names, then prints the rows its list shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity, so a
        // wrong manifest entry fails here rather than inside buildActivity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // layout and the list's adapter exist before the search below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = find(activity.getWindow().getDecorView());
        ListAdapter rows = list.getAdapter();
        System.out.println(launcher.getSimpleName() + " lists " + rows.getCount() + " rows:");
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time; trim drops the space
            // texts leaves after the last TextView.
            System.out.println(texts(rows.getView(i, null, list)).trim());
        }
    }

    /**
     * Searches depth first, in child order: the first ListView met wins, and null comes back when
     * the tree holds none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Any TextView, EditText and Button included, yields its text plus one space, e.g. a row
     * holding "1" and "Luz" gives "1 Luz ". Views of other kinds add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
