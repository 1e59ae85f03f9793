/*
 * Sends HTTP GET requests and returns the status code and body text in a Result. get, get1 and
 * get2 share one routine: each appends the parameter map to a fixed base as URL-encoded key=value
 * pairs joined by '&', connects with long timeouts, and reads the body only on a 200 reply. They
 * differ only in the base: a YouTube Data API search endpoint, its playlistItems endpoint, and
 * Constants.URL, the settings address SplashActivity fetches. On Android these must run off the
 * main thread, as SplashActivity does from doInBackground.
 */
package com.allera.videosfans.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServerAPI {

    /**
     * Timeouts are in milliseconds: 185000 is just over three minutes for reads, and 200000 is 200
     * seconds for connecting.
     */
    private static final int CONNECTION_READ_TIMEOUT = 185000;
    private static final int CONNECTION_CONNECT_TIMEOUT = 200000;
    private static final String TWO_HYPHENS = "--";
    private static final String BOUNDARY = "*****";
    private static final String CRLF = "\r\n";

    public static class Result {
        /**
         * Starts at 0; after a call it holds the HTTP status, or 400 when any exception occurred,
         * and body stays null unless the status was 200.
         */
        public int response = 0;
        public String body = null;
        public Object result = null;
    }
    public static Result get(HashMap<String, String> param) throws IOException {
        Result res = new Result();
        HttpURLConnection httpConn = null;
        InputStream is = null;
        try {
            String sURL = "https://www.googleapis.com/youtube/v3/search?";
            Iterator it = param.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                // Example: a map with q="a b" and part="snippet" yields q=a+b&part=snippet after
                // the base, in HashMap iteration order, which is not fixed.
                sURL += URLEncoder.encode((String) pairs.getKey(), "utf-8") + "=" + URLEncoder.encode((String) pairs.getValue(), "utf-8");
                if (it.hasNext())
                    sURL += "&";
            }

            URL url = new URL(sURL);

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
            httpConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);

            httpConn.connect();
            res.response = httpConn.getResponseCode();

            // Non-200 replies keep their status code but leave body null, since only the success
            // stream is read.
            if (res.response == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
                res.body = readStream(is);
                is.close();
            }

        } catch (Exception e) {
            // Failures such as a malformed URL, a lookup error or a timeout are reported as 400
            // rather than thrown; only closing the stream in finally can still throw IOException.
            res.response = HttpURLConnection.HTTP_BAD_REQUEST;
        } finally {
            if (is != null)
                is.close();
        }
        return res;
    }

    public static Result get1(HashMap<String, String> param) throws IOException {
        Result res = new Result();
        HttpURLConnection httpConn = null;
        InputStream is = null;
        try {
            String sURL = "https://www.googleapis.com/youtube/v3/playlistItems?";
            Iterator it = param.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                sURL += URLEncoder.encode((String) pairs.getKey(), "utf-8") + "=" + URLEncoder.encode((String) pairs.getValue(), "utf-8");
                if (it.hasNext())
                    sURL += "&";
            }

            URL url = new URL(sURL);

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
            httpConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);

            httpConn.connect();
            res.response = httpConn.getResponseCode();

            if (res.response == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
                res.body = readStream(is);
                is.close();
            }

        } catch (Exception e) {
            res.response = HttpURLConnection.HTTP_BAD_REQUEST;
        } finally {
            if (is != null)
                is.close();
        }
        return res;
    }

    public static Result get2(HashMap<String, String> param) throws IOException {
        Result res = new Result();
        HttpURLConnection httpConn = null;
        InputStream is = null;
        try {
            // Pairs are appended straight after Constants.URL, so with the empty map from
            // SplashActivity the request goes to that address unchanged.
            String sURL = Constants.URL;
            Iterator it = param.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                sURL += URLEncoder.encode((String) pairs.getKey(), "utf-8") + "=" + URLEncoder.encode((String) pairs.getValue(), "utf-8");
                if (it.hasNext())
                    sURL += "&";
            }

            URL url = new URL(sURL);

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
            httpConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);

            httpConn.connect();
            res.response = httpConn.getResponseCode();

            if (res.response == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
                res.body = readStream(is);
                is.close();
            }

        } catch (Exception e) {
            res.response = HttpURLConnection.HTTP_BAD_REQUEST;
        } finally {
            if (is != null)
                is.close();
        }
        return res;
    }
    /**
     * Joins lines without their line breaks, so a reply "a\nb" becomes "ab"; JSON parsing is
     * unaffected by breaks between tokens. InputStreamReader decodes with the platform default
     * charset.
     */
    private static String readStream(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder();
        BufferedReader r;
        String l;
        r = new BufferedReader(new InputStreamReader(is));
        while ((l = r.readLine()) != null) {
            sb.append(l);
        }
        return sb.toString();
    }
}
