/*
 * Drives MenuActivity under Robolectric against StandInServer and the favourites database that
 * DBHandler keeps. open stores a channel id and API key and only then builds the activity. titles
 * waits until an adapter is set, then builds each row to read its title and check its thumbnail
 * size. The tests cover the home list and a tap on a row, rereading favourites after a stop and
 * restart, the toast for a refused fetch, and ServerAPI.get1 answering or refusing a playlist
 * query.
 */
package com.allera.videosfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allera.videosfans.utils.Constants;
import com.allera.videosfans.utils.DBHandler;
import com.allera.videosfans.utils.ServerAPI;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuActivityTest extends HostTest {
    ActivityController<MenuActivity> menu;

    ListView open(String key) {
        // This must come before setup, because onCreate already starts the fetch that reads both
        // values.
        pref.edit().putString(Constants._PREFS_DEFAULT_HOME_CHANNEL_ID, "channel-a").putString(Constants.YOUTUBE_API_KEY, key).commit();
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        return menu.get().findViewById(R.id.videosLV);
    }

    /** The titles that the rows show, once there are rows; each thumbnail is as wide as the screen, width/36*18 high. */
    static String titles(ListView list) throws InterruptedException {
        // waitFor idles the main looper until onPostExecute has set an adapter.
        waitFor(() -> list.getAdapter());
        int width = list.getResources().getDisplayMetrics().widthPixels;
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View thumbnail = row.findViewById(R.id.thumbnail);
            // Integer division rounds the height down to a multiple of 18: a 320-pixel width
            // expects 320x144, since 320/36 is 8 and 8*18 is 144, not 160.
            assertEquals(width + "x" + width / 36 * 18, thumbnail.getLayoutParams().width + "x" + thumbnail.getLayoutParams().height);
            titles += ((TextView) row.findViewById(R.id.title)).getText() + ";";
        }
        return titles;
    }

    @Test
    public void homeListsTheStoredChannelsVideosAndATapOpensOne() throws Exception {
        ListView list = open("standin-key");
        // These are channel-a's rows in the order the server returns them, which becomes the
        // adapter's order.
        assertEquals("Morning walk;City lights;Mountain trail;", titles(list));
        // Position 1 is the second row, City lights, so the extras checked below must be that
        // row's.
        list.performItemClick(null, 1, 1);
        Intent watch = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("vid-a2|City lights|The city by night.|https://i.ytimg.com/vi/vid-a2/hqdefault.jpg", watch.getStringExtra("video")
                + "|" + watch.getStringExtra("title") + "|" + watch.getStringExtra("desc") + "|" + watch.getStringExtra("thumb"));
    }

    @Test
    public void favouritesAreReadAgainWhenTheMenuComesBack() throws Exception {
        DBHandler db = new DBHandler(app);
        db.addVideos("vid-b1", "Cooking pasta", "pasta", "thumb-b1");
        db.addVideos("vid-a3", "Mountain trail", "ridge", "thumb-a3");
        ListView list = open("standin-key");
        titles(list);
        // The test expects the favourites in the order they were added.
        menu.get().findViewById(R.id.favouritesBT).performClick();
        assertEquals("Cooking pasta;Mountain trail;", titles(list));
        // Deleting while the activity is stopped mirrors an unlike in the player; the row vanishes
        // only if onResume rereads the table.
        menu.pause().stop();
        db.deleteVideo("vid-b1");
        menu.restart().start().resume();
        assertEquals("Mountain trail;", titles(list));
        // Waiting for 3 rows shows that the home fetch replaced the single favourite.
        menu.get().findViewById(R.id.homeBT).performClick();
        waitFor(() -> list.getCount() == 3 ? list : null);
    }

    @Test
    public void aRefusedHomeListShowsAToast() throws Exception {
        // With an empty key the server answers 400, so the fetch ends in the toast and no adapter
        // is ever set.
        ListView list = open("");
        String error = menu.get().getString(R.string.error_home);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? error : null);
        assertNull(list.getAdapter());
    }

    @Test
    public void serverApiAnswersPlaylistItemsOrTheRefusedCode() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("playlistId", "playlist-2");
        params.put("key", "k");
        // A playlistId query gets 200 and that playlist's items; without a key it gets 400 and a
        // null body.
        ServerAPI.Result playlist = ServerAPI.get1(params);
        assertEquals(200, playlist.response);
        assertTrue(playlist.body, playlist.body.contains("\"videoId\":\"vid-a3\"") && playlist.body.contains("Baking bread"));
        params.remove("key");
        ServerAPI.Result refused = ServerAPI.get1(params);
        assertEquals("400 null", refused.response + " " + refused.body);
    }
}
