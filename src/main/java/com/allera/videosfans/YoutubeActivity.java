/*
 * Plays one YouTube video and lets the user like or unlike it. onCreate reads the video id, title,
 * description and thumbnail from the launching Intent and starts the player with the stored API
 * key. It also sets the heart icon from whether DBHandler already holds a row for that id. The
 * click listener toggles that row, and onInitializationSuccess cues the video once the player is
 * ready, while failures go through the parent's recovery handling.
 */
package com.allera.videosfans;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.allera.videosfans.utils.Constants;
import com.allera.videosfans.utils.DBHandler;

public class YoutubeActivity extends YouTubeFailureRecoveryActivity {
    private static final int RECOVERY_REQUEST = 1;
    YouTubePlayerView youTubeView;
    ImageView loveIV;
    LinearLayout loveLL;
    TextView titleTV,descTV;

    /**
     * API_KEY here hides the parent class's field of the same name; the parent loads its own copy
     * only when it retries.
     */
    String url,title,desc,thumb,API_KEY;

    DBHandler db;
    Context context;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        // The launching Intent must carry extras, with "video" holding the id used both for
        // cueVideo and as the database key.
        Bundle extras = getIntent().getExtras();

        db=new DBHandler(this);
        pref = getSharedPreferences(Constants._PREFS, MODE_PRIVATE);

        url = extras.getString("video");
        title = extras.getString("title");
        desc = extras.getString("desc");
        thumb = extras.getString("thumb");

        API_KEY=pref.getString(Constants.YOUTUBE_API_KEY,"-");

        loveIV=findViewById(R.id.loveIV);
        loveLL=findViewById(R.id.loveLL);
        titleTV=findViewById(R.id.titleTV);
        descTV=findViewById(R.id.descTV);
        titleTV.setText(title);
        descTV.setText(desc);

        context=this;

        youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize(API_KEY, this);
        if (db.checkVideos(url)==true){
            loveIV.setImageResource(R.drawable.like);
        }else {
            loveIV.setImageResource(R.drawable.unlike);
        }
        loveIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the database at each click, so addVideos is reached only
                // when no row for this id exists, which keeps duplicate rows out.
                if (db.checkVideos(url)==true){
                    db.deleteVideo(url);
                    loveIV.setImageResource(R.drawable.unlike);
                }else {
                    db.addVideos(url,title,desc,thumb);
                    loveIV.setImageResource(R.drawable.like);

                }
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // A restored player already has its video, so the video is cued only on a fresh start;
        // cueVideo loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(url);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
