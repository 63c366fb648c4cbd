/*
 * Stand-in for the courses server (courses-api.example and cursos.example), which can't be had
 * here: HTTPS on 127.0.0.1:443, answering the API from stubs/server/data.json and serving the
 * files that the data links to from stubs/server/files. The hosts file and the truststore that
 * the build passes to the JVM point the app's own URLs at it.
 */
package coursesapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CoursesServer {

    private static final String API = "/Cpanel/Cursos/api.php";
    private static final String FILES = "/Cpanel/Cursos/";
    private static HttpsServer server;

    private CoursesServer() {
    }

    /** Starts the server once for this class loader; a port already taken is an error. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        File base = new File("stubs/server");
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(new File(base, "data.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("apps");
        File files = new File(base, "files").getCanonicalFile();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            throw new IOException("The courses server stand-in cannot listen on 127.0.0.1:443: the port is already taken", e);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> {
            try {
                handle(exchange, apps, files);
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "courses-server");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        server = https;
    }

    /** Stops the server, so that the app's calls fail until the next start(). */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange, JSONObject apps, File files) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(API)) {
            String body = api(apps, exchange.getRequestURI().getRawQuery());
            if (body == null) send(exchange, 404, "application/json; charset=utf-8", "{\"error\":\"unknown query or app\"}".getBytes(StandardCharsets.UTF_8));
            else send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = path.startsWith(FILES) ? new File(files, path.substring(FILES.length())).getCanonicalFile() : null;
        if (file == null || !file.getPath().startsWith(files.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /** The API's answer for a query, or null for an unknown query or app. */
    private static String api(JSONObject apps, String query) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (String param : (query == null ? "" : query).split("&")) {
            int eq = param.indexOf('=');
            params.put(eq < 0 ? param : param.substring(0, eq), eq < 0 ? "" : param.substring(eq + 1));
        }
        JSONObject app = apps.optJSONObject(params.getOrDefault("type_app_id", ""));
        if (app == null) return null;
        if (params.containsKey("get_cat_by_app")) {
            return new JSONObject().put("HD_VIDEO", app.getJSONArray("sections")).toString();
        }
        if (params.containsKey("latestByApp")) {
            JSONArray videos = app.getJSONArray("videos");
            List<JSONObject> newest = new ArrayList<>();
            for (int i = 0; i < videos.length(); i++) newest.add(videos.getJSONObject(i));
            newest.sort((a, b) -> Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id")));
            return new JSONObject().put("HD_VIDEO", new JSONArray(newest)).toString();
        }
        return null;
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "pdf": return "application/pdf";
            case "html": return "text/html; charset=utf-8";
            case "zip": return "application/zip";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
