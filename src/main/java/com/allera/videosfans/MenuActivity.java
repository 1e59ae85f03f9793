/*
 * Shows a list of videos: either the newest 20 of one channel, fetched through ServerAPI, or the
 * favourites read from DBHandler. A tapped row opens YoutubeActivity. The home list is fetched on
 * create and again on the home button by getVideosTask, which runs getData off the main thread and
 * parses the JSON items in onPostExecute on the main thread. The favourites button reads the
 * database directly. showList replaces the list field and the adapter together, and showFavourites
 * records which list is on screen so onResume can reread the favourites.
 */
package com.allera.videosfans;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.allera.videosfans.adapter.VideoItemAdapter;
import com.allera.videosfans.model.VideoItem;
import com.allera.videosfans.utils.Constants;
import com.allera.videosfans.utils.DBHandler;
import com.allera.videosfans.utils.ServerAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends AppCompatActivity {
    Context context;

    DBHandler db;

    SharedPreferences pref;

    ListView videosLV;

    /**
     * Changed only by showList, together with the adapter, so a tapped position always indexes the
     * rows on screen; it stays empty and has no adapter until the first list arrives.
     */
    ArrayList<VideoItem> list = new ArrayList<VideoItem>();
    /**
     * Set by the favourites button and cleared only after a home list has been parsed; onResume
     * reads it.
     */
    boolean showFavourites = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        db = new DBHandler(this);
        context=this;

        pref = getSharedPreferences(Constants._PREFS, MODE_PRIVATE);

        videosLV=findViewById(R.id.videosLV);

        findViewById(R.id.homeBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed fetch here leaves showFavourites as it was, so favourites stay on
                // screen and are still reread on resume.
                new getVideosTask().execute();
            }
        });
        findViewById(R.id.favouritesBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFavourites = true;
                showList(db.getVideos());
            }
        });
        videosLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // These four extras are all the player gets of the row; the video's id goes under
                // "video".
                VideoItem item = list.get(position);
                Intent i = new Intent(context, YoutubeActivity.class);
                i.putExtra("video", item.getId());
                i.putExtra("title", item.getTitle());
                i.putExtra("desc", item.getDescription());
                i.putExtra("thumb", item.getThumbnail());
                startActivity(i);
            }
        });

        new getVideosTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the player rereads the table, so a video unliked there drops out; the
        // home list is not fetched again on resume.
        if (showFavourites) {
            showList(db.getVideos());
        }
    }

    void showList(ArrayList<VideoItem> videos) {
        list = videos;
        videosLV.setAdapter(new VideoItemAdapter(context, list));
    }

    private class getVideosTask extends AsyncTask<Void,Void,ServerAPI.Result> {

        @Override
        protected ServerAPI.Result doInBackground(Void... voids) {
            try {
                return getData();
            } catch (Exception e) {
                return new ServerAPI.Result();
            }
        }

        @Override
        protected void onPostExecute(ServerAPI.Result result) {
            try {
                // A null body is rethrown as a JSONException so it ends in the same toast as
                // malformed JSON or a missing field.
                if (result.body == null) {
                    throw new JSONException("No videos: " + result.response);
                }
                // Every item needs id.videoId and a snippet with title, description and
                // thumbnails.high.url; one missing field drops the whole response, keeps the old
                // list and only shows the toast.
                JSONArray items = new JSONObject(result.body).getJSONArray("items");
                ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    videos.add(new VideoItem(item.getJSONObject("id").getString("videoId"),
                            snippet.getString("title"),
                            snippet.getString("description"),
                            snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url")));
                }
                // Cleared only after every item parsed, so a failed home fetch never stops
                // onResume from rereading the favourites.
                showFavourites = false;
                showList(videos);
            } catch (JSONException e) {
                Toast.makeText(context, R.string.error_home, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ServerAPI.Result getData() throws Exception {
        // Asks for the 20 newest videos (order=date) of the channel stored in the preferences; an
        // unset channel or key is sent as "-".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("part", "snippet");
        params.put("type", "video");
        params.put("order", "date");
        params.put("maxResults", "20");
        params.put("channelId", pref.getString(Constants._PREFS_DEFAULT_HOME_CHANNEL_ID, "-"));
        params.put("key", pref.getString(Constants.YOUTUBE_API_KEY, "-"));
        return ServerAPI.get(params);
    }
}
