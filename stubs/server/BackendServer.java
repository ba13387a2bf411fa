// Stand-in for the app's remote back ends: the Firebase Realtime Database (REST reads of payed_user),
// the video web service (generalize_data.php), the video API (postLike, postDisLike, getVideoById/1)
// and the image and video files they name. One loopback HTTP server answering from videos.tsv.
// Run from the project root: java stubs/server/BackendServer.java <port>   (0 = any free port)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** category key -> rows {video id, title, videosize}, in file order */
    static final Map<String, List<String[]>> CATEGORIES = new LinkedHashMap<>();
    static final Map<String, Integer> LIKES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/videos.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\t");
            CATEGORIES.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, 4));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("BackendServer listening on http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = params(ex);
        try {
            // Every request method is answered with a read here, while the Realtime Database's
            // REST interface writes on PUT, POST, PATCH and DELETE and applies query options such
            // as shallow or orderBy, which this branch ignores.
            if (path.endsWith(".json"))
                send(ex, 200, "application/json", json(firebase(base, path.substring(1, path.length() - 5))).getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/Webservice/"))
                send(ex, 200, "application/json", json(webService(base, p.get("category_name"))).getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/Api/"))
                send(ex, 200, "text/plain", Base64.getEncoder().encode(json(api(base, path.substring(5), p.get("VideoID"))).getBytes(StandardCharsets.UTF_8)));
            else if (path.startsWith("/files/images/"))
                send(ex, 200, "image/png", png(path.hashCode()));
            else if (path.startsWith("/files/videos/") && find(path) != null)
                sendVideo(ex, Long.parseLong(find(path)[2]));
            else
                send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Firebase REST read: the value at the slash-separated path, or null. */
    static Object firebase(String base, String path) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("name", base + "/Webservice/generalize_data.php");
        user.put("namedata", base + "/Webservice/generalize_data.php");
        user.put("app_id", "sample-app-id");
        user.put("database_url", base);
        user.put("web_api_key", "sample-web-api-key");
        Object node = Collections.singletonMap("payed_user", user);
        for (String part : path.split("/")) {
            if (!part.isEmpty())
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    /** Full_Screen_Video_Status gives every category, Duet_Video the duet videos, a category key itself. */
    static Map<String, Object> webService(String base, String categoryName) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "1");
        for (String key : CATEGORIES.keySet()) {
            if (key.equals(categoryName) || "Full_Screen_Video_Status".equals(categoryName)
                    || ("Duet_Video".equals(categoryName) && key.equals("duet_videos"))) {
                List<Object> items = new ArrayList<>();
                for (String[] v : CATEGORIES.get(key)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("videos", base + "/files/videos/" + v[0] + ".mp4");
                    item.put("images", base + "/files/images/" + v[0] + ".png");
                    item.put("v_name", v[1]);
                    item.put("videosize", Long.parseLong(v[2]));
                    items.add(item);
                }
                answer.put(key, items);
            }
        }
        if (answer.size() == 1) {
            answer.put("success", "0");
            answer.put("message", "No videos for category_name " + categoryName);
        }
        return answer;
    }

    /** postLike and postDisLike change a video's likes; getVideoById/1 lists the other videos of its category. */
    static Map<String, Object> api(String base, String call, String videoId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String[] video = videoId == null ? null : find(videoId);
        answer.put("success", video != null && call.matches("postLike|postDisLike|getVideoById/1") ? "true" : "false");
        if (answer.get("success").equals("false")) {
            answer.put("message", "Unknown call or VideoID: " + call + " " + videoId);
        } else if (call.equals("getVideoById/1")) {
            List<Object> related = new ArrayList<>();
            for (Map.Entry<String, List<String[]>> category : CATEGORIES.entrySet()) {
                if (!category.getValue().contains(video))
                    continue;
                for (String[] v : category.getValue()) {
                    if (v == video)
                        continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("VideoID", v[0]);
                    item.put("Title", v[1]);
                    item.put("ThumbImage", base + "/files/images/" + v[0] + ".png");
                    item.put("VideoPath", base + "/files/videos/" + v[0] + ".mp4");
                    item.put("Tags", category.getKey());
                    item.put("Likes", String.valueOf(LIKES.getOrDefault(v[0], 0)));
                    item.put("File_Size", Long.parseLong(v[2]));
                    related.add(item);
                }
            }
            answer.put("related", related);
        } else {
            int change = call.equals("postLike") ? 1 : -1;
            LIKES.compute(video[0], (k, n) -> Math.max(0, (n == null ? 0 : n) + change));
            answer.put("VideoID", video[0]);
            answer.put("Likes", String.valueOf(LIKES.get(video[0])));
        }
        return answer;
    }

    /** The video with this id, or named by a URL or path ending in /id.mp4. */
    static String[] find(String idOrUrl) {
        String id = idOrUrl.substring(idOrUrl.lastIndexOf('/') + 1).replaceFirst("\\.mp4$", "");
        for (List<String[]> videos : CATEGORIES.values()) {
            for (String[] v : videos) {
                if (v[0].equals(id))
                    return v;
            }
        }
        return null;
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; )
            body.write(buf, 0, n);
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + new String(body.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    static String json(Object o) {
        if (o == null || o instanceof Number)
            return String.valueOf(o);
        if (o instanceof List) {
            List<String> parts = new ArrayList<>();
            for (Object item : (List<?>) o)
                parts.add(json(item));
            return "[" + String.join(",", parts) + "]";
        }
        if (o instanceof Map) {
            List<String> parts = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                parts.add(json(e.getKey()) + ":" + json(e.getValue()));
            return "{" + String.join(",", parts) + "}";
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return s.append('"').toString();
    }

    /** A 32x32 PNG of one colour taken from seed. */
    static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++)
                raw.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(32).putInt(32).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** size bytes of a repeated pattern, with Content-Length so download progress can be shown. */
    static void sendVideo(HttpExchange ex, long size) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(200, size);
        byte[] pattern = new byte[8192];
        for (int i = 0; i < pattern.length; i++)
            pattern[i] = (byte) i;
        OutputStream out = ex.getResponseBody();
        for (long left = size; left > 0; left -= pattern.length)
            out.write(pattern, 0, (int) Math.min(left, pattern.length));
    }
}
