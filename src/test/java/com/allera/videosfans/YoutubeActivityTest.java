/*
 * Checks YoutubeActivity, with YouTubePlayerView as built here showing the cued video id as its
 * text, and the favourites table that DBHandler keeps. watch starts the activity with one video's
 * extras. shown joins the title, description, cued id and the heart's drawable resource into one
 * string. installYoutubeApp lets the player view find the YouTube package; without it the activity
 * shows the install dialog. An empty stored key gives the key error toast.
 */
package com.allera.videosfans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.allera.videosfans.model.VideoItem;
import com.allera.videosfans.utils.Constants;
import com.allera.videosfans.utils.DBHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class YoutubeActivityTest extends HostTest {
    /**
     * These are the first three parts of shown's output, each followed by a bar; each case appends
     * the expected drawable id.
     */
    static final String CUED = "City lights|The city by night.|vid-a2|";
    DBHandler db = new DBHandler(app);

    void installYoutubeApp() {
        PackageInfo youtube = new PackageInfo();
        // The player view looks only for this package name, so an otherwise empty PackageInfo is
        // enough.
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
    }

    YoutubeActivity watch() {
        Intent intent = new Intent(app, YoutubeActivity.class).putExtra("video", "vid-a2")
                .putExtra("title", "City lights").putExtra("desc", "The city by night.").putExtra("thumb", "thumb-a2");
        return Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
    }

    /** Title, description, the cued video and the heart. */
    static String shown(Activity activity) {
        String shown = "";
        for (int id : new int[]{R.id.titleTV, R.id.descTV, R.id.youtube_view}) {
            shown += ((TextView) activity.findViewById(id)).getText() + "|";
        }
        // getCreatedFromResId tells like from unlike by the drawable's resource id.
        return shown + shadowOf(((ImageView) activity.findViewById(R.id.loveIV)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsCuesAndLikesThenUnlikesTheVideo() {
        installYoutubeApp();
        YoutubeActivity activity = watch();
        assertEquals(CUED + R.drawable.unlike, shown(activity));
        // A tap on the heart adds the video to the favourites and swaps the drawable.
        activity.findViewById(R.id.loveIV).performClick();
        assertTrue(db.checkVideos("vid-a2"));
        assertEquals(CUED + R.drawable.like, shown(activity));
        // A fresh activity for the same video also shows like, so the heart's state comes from the
        // database, not from the first activity.
        assertEquals(CUED + R.drawable.like, shown(watch()));
        activity.findViewById(R.id.loveIV).performClick();
        assertFalse(db.checkVideos("vid-a2"));
        assertEquals(CUED + R.drawable.unlike, shown(activity));
    }

    @Test
    public void withoutTheYoutubeAppTheDialogLeadsToItAndThePlayerStartsAgain() throws Exception {
        YoutubeActivity activity = watch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts the store page for a result; the activity asks with request
        // code 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult store = waitFor(() -> shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, store.requestCode);

        installYoutubeApp();
        // The app is installed before the result arrives, so the activity's result handler can
        // start the player again and cue the video.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertEquals(CUED + R.drawable.unlike, shown(activity));
    }

    @Test
    public void anEmptyKeyShowsTheError() {
        installYoutubeApp();
        // An empty key makes the player fail with DEVELOPER_KEY_INVALID, and the activity puts
        // that reason into error_youtube.
        pref.edit().putString(Constants.YOUTUBE_API_KEY, "").commit();
        assertEquals(watch().getString(R.string.error_youtube, "DEVELOPER_KEY_INVALID"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavouritesStoreAddsChecksListsAndDeletes() {
        db.addVideos("vid-a1", "Morning walk", "dawn", "thumb-a1");
        db.addVideos("vid-b1", "Cooking pasta", "pasta", "thumb-b1");
        // Deleting one id leaves the other untouched; getVideos then has exactly one row, with the
        // fields as they were added.
        db.deleteVideo("vid-a1");
        assertFalse(db.checkVideos("vid-a1"));
        assertTrue(db.checkVideos("vid-b1"));
        VideoItem left = db.getVideos().get(0);
        assertEquals("vid-b1|Cooking pasta|pasta|thumb-b1|1", left.getId() + "|" + left.getTitle() + "|"
                + left.getDescription() + "|" + left.getThumbnail() + "|" + db.getVideos().size());
    }
}
