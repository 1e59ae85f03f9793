package com.allera.videosfans.utils;

/**
 * Holds the fixed server addresses and the shared-preference file name and keys that tie
 * SplashActivity's writes to the reads in the YouTube screens.
 */
public class Constants {

    public static final String URL = "https://videos.example/data.php";
    public static final String SHARE_URL = "https://play.google.com/store/search?q=facebook&c=apps";
    public static final String PRIVACY_POLICY_URL = "http://videos.example/privacypolicy.html";

    // Declare for prefs

    public static final String _PREFS = "PREF_RN_NEW_VID_CHN";

    public static final String _PREFS_DEFAULT_NEW_APPS_URL = "NEWAPPSURL";
    public static final String _PREFS_DEFAULT_HOME_CHANNEL_ID = "HOMECHANNELID";

    public static final String _PREFS_DEFAULT_ADMOB_API_KEY = "YOUTUBEAPIKEY";

    public static final String _PREFS_YOUTUBE_VIDEO = "YOUTUBE_VIDEO";

    /**
     * This is the preference key, not the API key itself; SplashActivity stores the server's
     * YOUTUBE_API_KEY under it, and both player activities read it back with "-" as the default.
     */
    public static final String YOUTUBE_API_KEY = "YOUTUBEPREFAPI";
    public static final String _PREFS_ADMOB_BANNER_ID = "ADMOBBANNERID";
    public static final String _PREFS_ADMOB_INTERTITIAL_ID = "ADMOBINTERTITIALID";
    public static final String _PREFS_ADMOB_INTERTITIAL_COUNT = "ADMOBINTERTITIALCOUNT";
    public static final String _PREFS_ADMOB_REWARD_ID = "REWARDID";
    public static final String _PREFS_ADMOB_APP_ID = "ADMOBAPPID";
    public static final String _PREFS_ADMOB_IS_NEW = "ADMOBISNEW";
    public static final String _PREFS_ADMOB_INTERTITIAL_ENABLE = "ADMOBINTERENABLE";
    public static final String _PREFS_ADMOB_BANNER_ENABLE = "ADMOBBANNERENABLE";

    /**
     * This is a plain int value, not a preference key like the strings above.
     */
    public static final int _PREFS_DEFAULT_ADMOB_INTERTITIAL_COUNT = 3;


}
