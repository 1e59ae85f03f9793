// Stand-in, JDK only, for the app's settings server (Constants.URL) and the YouTube Data API, which can't be
// reached here. It is the JVM's http(s) proxy on loopback, and the TLS server after CONNECT, with the key that the
// build makes; plain http gets 404. Data: settings.json; videos.tsv (id, channel, playlist, title, description,
// thumbnail; newest first).
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.*;

public class StandInServer implements Closeable {
    static final Path DIR = Paths.get("stubs", "standin");
    static final String API_HOST = "www.googleapis.com";

    /** What the settings server answers; a test may change it. */
    public String settings = Files.readString(DIR.resolve("settings.json"));

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final SSLSocketFactory tls;

    public StandInServer() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", server.getInetAddress().getHostAddress());
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
        }
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                }
            } catch (IOException closed) {
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] request = readHead(plain.getInputStream());
            if (!request[0].equals("CONNECT")) {
                respond(plain.getOutputStream(), 404, "");
                return;
            }
            String host = request[1].split(":")[0];
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            try (SSLSocket secure = (SSLSocket) tls.createSocket(plain, host, 443, true)) {
                secure.setUseClientMode(false);
                request = readHead(secure.getInputStream());
                answer(secure.getOutputStream(), URI.create("https://" + host + request[1]));
            }
        } catch (Exception clientGone) {
        }
    }

    /** Reads a request's head; returns its method and target. */
    private static String[] readHead(InputStream in) throws IOException {
        String head = "";
        for (int b = 0; !head.endsWith("\r\n\r\n"); head += (char) b) {
            if ((b = in.read()) < 0) {
                throw new EOFException();
            }
        }
        return head.split(" ", 3);
    }

    private void answer(OutputStream out, URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String where = uri.getHost() + uri.getPath();
        boolean search = where.equals(API_HOST + "/youtube/v3/search");
        if (where.equals("videos.example/data.php")) {
            respond(out, 200, settings);
        } else if (!search && !where.equals(API_HOST + "/youtube/v3/playlistItems")) {
            respond(out, 404, "");
        } else if (query.getOrDefault("key", "").isEmpty()) {
            respond(out, 400, "");
        } else {
            String wanted = query.get(search ? "channelId" : "playlistId");
            // Any maxResults is used as given, while the YouTube Data API rejects values above 50.
            int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            StringBuilder items = new StringBuilder();
            for (String line : Files.readAllLines(DIR.resolve("videos.tsv"))) {
                String[] v = line.split("\t");
                if (max > 0 && v[search ? 1 : 2].equals(wanted)) {
                    max--;
                    String id = "{\"videoId\":" + quote(v[0]) + "}";
                    String snippet = "{\"title\":" + quote(v[3]) + ",\"description\":" + quote(v[4])
                            + ",\"thumbnails\":{\"high\":{\"url\":" + quote(v[5]) + "}}";
                    items.append(items.length() == 0 ? "" : ",")
                            .append(search ? "{\"id\":" + id + ",\"snippet\":" + snippet + "}}" : "{\"snippet\":" + snippet + ",\"resourceId\":" + id + "}}");
                }
            }
            // Only items is sent, without the kind, etag, pageInfo or nextPageToken that the
            // YouTube Data API adds, so there is never a second page.
            respond(out, 200, "{\"items\":[" + items + "]}");
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void respond(OutputStream out, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=UTF-8"
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes());
        out.write(bytes);
        out.flush();
    }
}
