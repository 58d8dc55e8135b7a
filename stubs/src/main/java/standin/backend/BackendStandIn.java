/*
 * Stand-in for the app's backend (not the real service): a small HTTP server on this machine that serves,
 * from a data folder it reads, what the app's Retrofit services ask for (data/network/services/i):
 *   category            -> categories.json
 *   get?category&skip&limit -> the wallpapers of that category from wallpapers.json, paged (`[]` past the end)
 *   mediation           -> mediation.json
 *   downloads?id        -> counts a download per id
 *   firebase?key, firebase/receiver?id, firebase/click?id -> records the token, the receipt, the click
 *   media/<file>        -> the files of <data>/media (the wallpapers' mini, full and layout files)
 * Media paths in wallpapers.json are relative ("media/x.png"); the answers carry them as absolute URLs on
 * this server. Start: java -cp target/classes standin.backend.BackendStandIn <data folder> [port]
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves a data folder to the app over HTTP on the loopback address and records what the app
 * sends, so a caller can inspect it through the public lists and downloadCount. Every path reaches
 * handle through one root context; handle logs the URI, then either answers with a media file or
 * routes on the path to a JSON answer. JSON files are reread on every request, so edits to the
 * data folder show up without a restart. Construct, then start; baseUrl already works before start
 * because creating the server binds the port.
 */
public final class BackendStandIn {

    private final File dataDir;
    private final HttpServer server;
    /**
     * A request without an id fails with 500, since ConcurrentHashMap rejects the null key that
     * merge would get.
     */
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    /**
     * Each list keeps query values in arrival order, with null where the parameter was absent.
     */
    public final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    public final List<String> receipts = Collections.synchronizedList(new ArrayList<>());
    public final List<String> clicks = Collections.synchronizedList(new ArrayList<>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public BackendStandIn(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        // Port 0 takes any free port; backlog 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 closes at once without waiting for open exchanges.
        server.stop(0);
    }

    /** The base URL the app's `parallax.api.url` setting points at. */
    public String baseUrl() {
        // Reads the bound port, so with port 0 the URL names the port actually assigned.
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public int downloadCount(String id) {
        return downloads.getOrDefault(id, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Dropping the leading slash turns "/media/a.png" into "media/a.png", matching the switch
        // cases.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // Logged before routing, so failing and unknown requests are recorded too.
        requests.add(exchange.getRequestURI().toString());
        try {
            if (path.startsWith("media/")) {
                File file = new File(dataDir, path);
                // Canonical paths resolve "..", so a request like "media/../../x" that leaves the
                // data folder gets 404.
                if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    // The type comes from the extension alone: ".mp4" is video, anything else is
                    // sent as PNG.
                    send(exchange, 200, path.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            switch (path) {
                case "category":
                    json(exchange, read("categories.json"));
                    break;
                case "mediation":
                    json(exchange, read("mediation.json"));
                    break;
                case "get":
                    // Missing skip or limit count as 0, and limit 0 gives an empty page; a
                    // non-numeric value throws and becomes a 500.
                    json(exchange, page(query.get("category"), intOf(query.get("skip")), intOf(query.get("limit"))).toString());
                    break;
                case "downloads":
                    downloads.merge(query.get("id"), 1, Integer::sum);
                    json(exchange, "{}");
                    break;
                case "firebase":
                    tokens.add(query.get("key"));
                    json(exchange, "{}");
                    break;
                case "firebase/receiver":
                    receipts.add(query.get("id"));
                    json(exchange, "{}");
                    break;
                case "firebase/click":
                    clicks.add(query.get("id"));
                    json(exchange, "{}");
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Example: categories A, B, A, A with category A, skip 1, limit 1 skips the first A, ignores
     * B, adds the second A and stops, returning one item.
     */
    private JSONArray page(String category, int skip, int limit) throws IOException, JSONException {
        JSONArray all = new JSONArray(read("wallpapers.json"));
        JSONArray page = new JSONArray();
        int seen = 0;
        for (int i = 0; i < all.length() && page.length() < limit; i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.getString("category").equals(category)) continue;
            // Only items of the requested category advance seen, so skip counts within the
            // category.
            if (seen++ < skip) continue;
            // Copies the item so the URL rewrites below leave the parsed array untouched.
            JSONObject out = new JSONObject(item.toString());
            out.put("mini", baseUrl() + item.getString("mini"));
            out.put("full", baseUrl() + item.getString("full"));
            JSONArray layouts = new JSONArray();
            JSONArray given = item.getJSONArray("layouts");
            for (int l = 0; l < given.length(); l++) layouts.put(baseUrl() + given.getString(l));
            out.put("layouts", layouts);
            page.put(out);
        }
        return page;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static int intOf(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * "a=1&b" gives a → "1" and b → ""; a repeated key keeps its last value. Splitting before
     * decoding keeps an encoded "&" inside a value.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // HttpServer takes length 0 to mean chunked, so an empty file is sent chunked.
        exchange.sendResponseHeaders(code, body.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the data folder and is required; the port defaults to 8080.
        BackendStandIn backend = new BackendStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        backend.start();
        System.out.println("backend stand-in on " + backend.baseUrl());
    }
}
