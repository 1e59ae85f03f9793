// Stand-in for the YouTube app's player (served nowhere): why it could not start, and a dialog to install the app.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * This stub has only two reasons; the YouTube Android Player API's enum has many more.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    DEVELOPER_KEY_INVALID;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Get the YouTube app to play videos")
                .setPositiveButton("Get YouTube", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YouTubePlayerView.YOUTUBE_PACKAGE)), requestCode);
                    }
                })
                .create();
    }
}
