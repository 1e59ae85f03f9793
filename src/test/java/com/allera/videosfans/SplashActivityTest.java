/*
 * Runs SplashActivity under Robolectric and checks what it stores from the settings that
 * StandInServer serves over HTTPS, and which screen it starts next. launch first edits the
 * settings text and grants both storage permissions, then waits for the next started intent. It
 * also checks that the action bar is hidden and that the splash finishes exactly when it opens one
 * of the app's activities. A third test denies the permissions and expects a toast, no next screen
 * and nothing stored.
 */
package com.allera.videosfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.allera.videosfans.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends HostTest {
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE", WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    Intent launch(String part, String replacement) throws Exception {
        // This is a plain text replacement on the settings JSON; replacing "" with "" leaves it as
        // read from the file.
        server.settings = server.settings.replace(part, replacement);
        shadowOf(app).grantPermissions(READ, WRITE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.getSupportActionBar().isShowing());
        // Only an intent for another activity of the app has a component; a bare ACTION_VIEW for a
        // URL has none, and then the splash must stay open.
        assertEquals(next.getComponent() != null, splash.isFinishing());
        return next;
    }

    @Test
    public void storesTheSettingsFetchedOverHttpsAndOpensTheMenu() throws Exception {
        assertEquals(MenuActivity.class.getName(), launch("", "").getComponent().getClassName());
        assertEquals("standin-key channel-a https://videos.example/new-app 3 true", pref.getString(Constants.YOUTUBE_API_KEY, null) + " "
                + pref.getString(Constants._PREFS_DEFAULT_HOME_CHANNEL_ID, null) + " " + pref.getString(Constants._PREFS_DEFAULT_NEW_APPS_URL, null)
                + " " + pref.getInt(Constants._PREFS_ADMOB_INTERTITIAL_COUNT, 0) + " " + pref.getBoolean(Constants._PREFS_ADMOB_BANNER_ENABLE, false));
    }

    @Test
    public void aNewAppOpensItsUrlAndAMissingUrlIsStoredAsADash() throws Exception {
        // With IS_NEW true the splash opens the new-app URL in a viewer instead of the menu.
        Intent next = launch("\"IS_NEW\":false", "\"IS_NEW\":true");
        assertEquals(Intent.ACTION_VIEW + " https://videos.example/new-app", next.getAction() + " " + next.getDataString());

        // Renaming the key drops NEW_APPS_URL from the settings; the menu still opens and "-" is
        // stored in its place.
        assertNotNull(launch("\"NEW_APPS_URL\"", "\"UNUSED\"").getComponent());
        assertEquals("-", pref.getString(Constants._PREFS_DEFAULT_NEW_APPS_URL, null));
    }

    @Test
    public void withoutThePermissionsNothingIsFetched() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sleep gives a background fetch time to finish had one started; the idle then
        // delivers the denial toast.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permission Denied\n[" + READ + ", " + WRITE + "]", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(pref.getAll().isEmpty());
    }
}
