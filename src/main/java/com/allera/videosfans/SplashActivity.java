/*
 * Fetches remote app settings once storage permissions are granted, stores them in shared
 * preferences and then routes the user. onCreate asks for read and write storage access through
 * TedPermission, and only a grant starts getDataTask. That task calls getData on a background
 * thread and parses the JSON reply in onPostExecute on the main thread. The ad, YouTube and
 * channel values are committed through the shared editor under Constants keys, which the YouTube
 * screens read back. A reply that parses opens either an external new-app link or MenuActivity,
 * while a JSON error starts the whole fetch again.
 */
package com.allera.videosfans;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.allera.videosfans.utils.Constants;
import com.allera.videosfans.utils.DBHandler;
import com.allera.videosfans.utils.ServerAPI;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Context context;

    DBHandler db;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        db = new DBHandler(this);

        getSupportActionBar().hide();
        context=this;

        // pref and editor point at the same private preferences file, Constants._PREFS, which
        // other screens read the stored values from.
        pref = getSharedPreferences(Constants._PREFS, MODE_PRIVATE);
        editor = getSharedPreferences(Constants._PREFS, MODE_PRIVATE).edit();



        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The fetch starts only on a grant; on denial the code only shows a toast and
                // leaves the user on the splash with nothing loaded.
                new getDataTask().execute();

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(SplashActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };
        // Both storage permissions are requested together; check() shows the system prompt and
        // then calls back into the listener above.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

    }
    private class getDataTask extends AsyncTask<Void,Void,ServerAPI.Result> {

        @Override
        protected ServerAPI.Result doInBackground(Void... voids) {
            ServerAPI.Result res = new ServerAPI.Result();
            try {
                // Any exception from the request becomes a Result with response 400 and a null
                // body instead of escaping the background thread.
                return getData();
            } catch (Exception e) {
                res.response = HttpURLConnection.HTTP_BAD_REQUEST;
                return  res;
            }

        }

        @Override
        protected void onPostExecute(ServerAPI.Result result) {
            try {
                // A missing required key or a body that is not a JSON object throws JSONException,
                // which lands in the catch below and retries.
                JSONObject obResult=new JSONObject(result.body);
                String admobbannerid=obResult.getString("ADMOB_BANNER_ID");
                String apikey=obResult.getString("YOUTUBE_API_KEY");
                String channelid=obResult.getString("HOME_CHANNEL_ID");
                Boolean isnew=obResult.getBoolean("IS_NEW");
                String newappurl;
                // NEW_APPS_URL is optional: when it is absent the value falls back to "-", the
                // marker that the redirect check below tests for.
                try{ newappurl=obResult.getString("NEW_APPS_URL");
                }catch (Exception e){
                    newappurl="-";
                }

                String admobinterid=obResult.getString("ADMOB_INTERTITIAL_ID");
                String rewardid=obResult.getString("ADMOB_REWARD_ID");

                String admobappid=obResult.getString("ADMOB_APP_ID");
                String youtube_video=obResult.getString("YOUTUBE_VIDEO");
                Boolean admobbannerenable=obResult.getBoolean("ADMOB_BANNER_ACTIVE");
                Boolean admobinterenable=obResult.getBoolean("ADMOB_INTERTITIAL_ACTIVE");
                int admobintercount=obResult.getInt("ADMOB_INTERTITIAL_COUNT");

                editor.putString(Constants._PREFS_DEFAULT_NEW_APPS_URL,newappurl);
                editor.putString(Constants._PREFS_DEFAULT_HOME_CHANNEL_ID,channelid);
                editor.putString(Constants.YOUTUBE_API_KEY,apikey);
                editor.putString(Constants._PREFS_YOUTUBE_VIDEO,youtube_video);
                editor.putString(Constants._PREFS_ADMOB_BANNER_ID,admobbannerid);
                editor.putString(Constants._PREFS_ADMOB_INTERTITIAL_ID,admobinterid);
                editor.putInt(Constants._PREFS_ADMOB_INTERTITIAL_COUNT,admobintercount);
                editor.putString(Constants._PREFS_ADMOB_REWARD_ID,rewardid);
                editor.putString(Constants._PREFS_ADMOB_APP_ID,admobappid);

                editor.putBoolean(Constants._PREFS_ADMOB_BANNER_ENABLE,admobbannerenable);
                editor.putBoolean(Constants._PREFS_ADMOB_INTERTITIAL_ENABLE,admobinterenable);
                editor.putBoolean(Constants._PREFS_ADMOB_IS_NEW,isnew);
                // commit writes synchronously, so the values are stored before the next activity
                // starts and reads them.
                editor.commit();

                // Example: IS_NEW true with NEW_APPS_URL set opens that link in a viewer; IS_NEW
                // true with the key missing gives "-" and goes to MenuActivity instead.
                if (isnew==true && !newappurl.equals("-")){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(newappurl));

                    // The splash is not finished on this path, so returning from the link lands
                    // back on it.
                    startActivity(i);

                }else {
                    Intent i = new Intent(getBaseContext(), MenuActivity.class);
                    startActivity(i);
                    finish();
                }
            } catch (JSONException e) {
                // A parse failure starts a fresh task with no count or delay, so fetching repeats
                // until a reply parses.
                new getDataTask().execute();
            }



        }
    }

    /**
     * Sends no query parameters, so get2 requests Constants.URL as it stands; it is called on the
     * background thread from doInBackground.
     */
    public ServerAPI.Result getData() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        return ServerAPI.get2(params);
    }

}
