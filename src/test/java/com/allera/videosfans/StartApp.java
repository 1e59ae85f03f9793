/*
 * Walks the app from its launcher activity, building each next screen from the intent the previous
 * one started, until MenuActivity is reached. It prints every visible text of each screen, with
 * one entry per list row. On MenuActivity it first waits for the home list's adapter so the
 * fetched rows are printed too.
 */
package com.allera.videosfans;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (the README's start command; the test command leaves it out): a user who allows the permissions, and Android starting each activity that the app asks for. */
public class StartApp extends HostTest {

    @Test
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The manifest's launcher activity is the first screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (true) {
            // The screen is built with the started intent itself, so its extras reach the
            // activity.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof MenuActivity) {
                ListView videos = screen.findViewById(R.id.videosLV);
                // An adapter is set only once the home fetch has finished, so the rows exist
                // before printing.
                waitFor(() -> videos.getAdapter());
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            // MenuActivity ends the walk; any other screen that starts nothing makes waitFor fail
            // after 20 seconds.
            if (screen instanceof MenuActivity) {
                return;
            }
            intent = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Prints the texts that a view shows, with each row of a list. */
    static void print(View view) {
        // A hidden view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // An AdapterView's rows come from its adapter, not its children, so each row is built with
        // getView and printed; nothing is printed while no adapter is set.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
