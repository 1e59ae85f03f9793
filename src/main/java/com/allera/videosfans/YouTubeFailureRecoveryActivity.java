/*
 * Shared base for YouTube player screens that handles a failed player start. A recoverable error
 * shows the library's recovery dialog under RECOVERY_DIALOG_REQUEST. When that dialog's activity
 * returns, onActivityResult reads the API key stored by SplashActivity and calls initialize again
 * on the provider the subclass returns from getYouTubePlayerProvider. Errors that cannot be
 * recovered only show a toast built from the error_youtube string.
 */
package com.allera.videosfans;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.allera.videosfans.utils.Constants;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * The request code used when starting the activity that will recover from a
     * YouTubeFailure.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    String API_KEY;
    SharedPreferences pref;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.error_youtube), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The retry runs for any result code of the recovery request, and it uses "-" as the key
        // when none was stored.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {

            pref = getSharedPreferences(Constants._PREFS, MODE_PRIVATE);
            API_KEY=pref.getString(Constants.YOUTUBE_API_KEY,"-");

            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(API_KEY, this);
        }
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
