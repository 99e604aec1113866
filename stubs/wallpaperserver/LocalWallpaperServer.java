// Stand-in for the app's wallpaper servers (material, locker, parameter, purchase and analysis
// hosts), which can't be reached here. It serves the small catalogue beside this file
// (catalogue.json, config.json and files/) on a loopback port, and keeps what the app sends
// (logins, likes, uploads, events, reports, orders, stats) in memory while it runs.
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests arrive as HttpHelper sends them: the original host is the first path segment
 * ("/material.vendor.example/api.php"), and the action is a field of the posted form. A GET of
 * "files/NAME" returns a catalogue file, "s3/BUCKET/KEY" a file that the S3 stand-in stored in the
 * shared upload folder. Anything else is answered 404.
 */
public class LocalWallpaperServer {
    /** The folder that the S3 stand-in writes uploads into and this server serves them from. */
    public static final String S3_DIR_PROPERTY = "wallpaper.s3.dir";
    private static final String BASE_PROPERTY = "wallpaper.server.base";
    /** Page 1 of the recommend topic comes with the home page data, at the home tab's page size. */
    private static final int HOME_PAGE_SIZE = 9;

    private final File catalogueDir;
    private final File uploadDir;
    private final JSONObject catalogue;
    private final Map<Integer, JSONObject> wallpapers = new LinkedHashMap<>();
    private final HttpServer server;
    private final String previousBase;
    private final String previousS3Dir;

    private final Map<String, String> usersByPlatform = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> likes = new ConcurrentHashMap<>();
    private final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    private final Map<String, Long> auditTimes = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private int nextUser = 10001;
    private int nextUpload = 5001;

    private LocalWallpaperServer(File catalogueDir, File uploadDir) throws IOException, JSONException {
        this.catalogueDir = catalogueDir;
        this.uploadDir = uploadDir;
        catalogue = new JSONObject(read(new File(catalogueDir, "catalogue.json")));
        JSONArray list = catalogue.getJSONArray("wallpapers");
        for (int i = 0; i < list.length(); i++) {
            wallpapers.put(list.getJSONObject(i).getInt("id"), list.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        previousBase = System.setProperty(BASE_PROPERTY, "http://" + host());
        previousS3Dir = System.setProperty(S3_DIR_PROPERTY, uploadDir.getAbsolutePath());
    }

    /**
     * Starts the server on a free loopback port with the catalogue in catalogueDir, and points
     * the app's wallpaper.server.base and the S3 stand-in's folder (uploadDir) at it.
     */
    public static LocalWallpaperServer start(File catalogueDir, File uploadDir) throws IOException, JSONException {
        return new LocalWallpaperServer(catalogueDir, uploadDir);
    }

    public void stop() {
        server.stop(0);
        restore(BASE_PROPERTY, previousBase);
        restore(S3_DIR_PROPERTY, previousS3Dir);
    }

    /** How often an action, or "event_statistics:TYPE:ID", "report:ID", "stats", was received. */
    public int count(String what) {
        Integer n = counts.get(what);
        return n == null ? 0 : n;
    }

    /** The forms received that named this action, oldest first. */
    public List<Map<String, String>> posts(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> form : received) {
            if (action.equals(form.get("action"))) {
                found.add(form);
            }
        }
        return found;
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private String url(String path) {
        return "http://" + host() + "/" + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith(host() + "/")) {
            path = path.substring(host().length() + 1);
        }
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                body = file(path);
                type = "application/octet-stream";
            } else {
                byte[] raw = readAll(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> form = new HashMap<>();
                File upload = null;
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    upload = multipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), form);
                } else {
                    for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
                received.add(form);
                String host = path.indexOf('/') > 0 ? path.substring(0, path.indexOf('/')) : path;
                String answer = post(host, form, upload);
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
                type = host.startsWith("analysis.") ? "text/plain" : type;
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
            code = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(code == 200 ? 404 : code, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] file(String path) throws IOException {
        File file = null;
        if (path.startsWith("files/")) {
            file = new File(new File(catalogueDir, "files"), path.substring(6));
        } else if (path.startsWith("s3/")) {
            file = new File(uploadDir, path.substring(3));
        }
        if (file == null || path.contains("..") || !file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    private synchronized void count(String what, int by) {
        counts.put(what, count(what) + by);
    }

    /** The answer to a form post, or null for a 404. */
    private synchronized String post(String host, Map<String, String> form, File upload) throws Exception {
        if (host.startsWith("analysis.")) {
            // a stats post: the JSON in "data" and its 32-digit hex signature
            count("stats", 1);
            String sig = form.get("sig");
            return form.get("data") != null && new JSONObject(form.get("data")).length() > 0
                    && sig != null && sig.matches("[0-9a-fA-F]{32}") ? "0" : "1";
        }
        String action = form.get("action");
        if (action == null) {
            return null;
        }
        count(action, 1);
        if (host.startsWith("parameter.")) {
            if ("get_config".equals(action)) {
                JSONObject status = new JSONObject().put("code", 0).put("millisecond", System.currentTimeMillis());
                return new JSONObject().put("status", status)
                        .put("data", new JSONObject(read(new File(catalogueDir, "config.json"))).toString()).toString();
            }
            if ("get_ad_priority".equals(action)) {
                return ok(catalogue.getJSONObject("ad_priority"));
            }
        } else if (host.startsWith("purchase.") && "add_order".equals(action)) {
            return empty(form.get("token") != null && form.get("order_id") != null);
        } else if (host.startsWith("locker.")) {
            if ("get_media_list".equals(action)) {
                return ok(mediaList());
            }
            if ("up_picture".equals(action)) {
                if (upload == null || form.get("name") == null || form.get("name").isEmpty()) {
                    return empty(false);
                }
                uploads.add(new JSONObject().put("id", nextUpload++).put("user_no", "")
                        .put("title", form.get("name")).put("description", form.get("username"))
                        .put("tag_list", tags("")).put("status", 0).put("url", url("s3/" + relative(upload))));
                return empty(true);
            }
        } else if (host.startsWith("material.")) {
            return material(action, form);
        }
        return null;
    }

    private String material(String action, Map<String, String> form) throws Exception {
        String user = form.get("user_no");
        switch (action) {
            case "get_homepage_data": {
                JSONArray banners = new JSONArray();
                JSONArray themes = catalogue.getJSONArray("themes");
                for (int i = 0; i < themes.length(); i++) {
                    if (themes.getJSONObject(i).optBoolean("banner")) {
                        banners.put(theme(themes.getJSONObject(i)));
                    }
                }
                String topic = "1".equals(form.get("is_new")) ? "Recommend" : "Recommend Old";
                return ok(new JSONObject().put("banner", banners)
                        .put("recommend", page(topic(topic), 1, HOME_PAGE_SIZE)));
            }
            case "get_topic_data": {
                String[] request = form.get("topic_list").split(",");
                List<Integer> ids = topic(request[0]);
                if (ids == null) {
                    return status(1);
                }
                return ok(new JSONObject().put(request[0],
                        page(ids, Integer.parseInt(request[1]), Integer.parseInt(request[2]))));
            }
            case "get_page_data": {
                int objId = Integer.parseInt(form.get("obj_id"));
                int type = Integer.parseInt(form.get("type"));
                boolean theme = "3".equals(form.get("obj_type"));
                List<Integer> ids = new ArrayList<>();
                for (JSONObject w : wallpapers.values()) {
                    boolean in = theme ? contains(w.getJSONArray("themes"), objId)
                            : w.getInt("category") > 0 && (objId == 0 || w.getInt("category") == objId);
                    // HD (105) only when asked for by type: the category and theme lists have no
                    // cell for it
                    if (in && (type == 0 ? w.getInt("type") != 105 : w.getInt("type") == type)) {
                        ids.add(w.getInt("id"));
                    }
                }
                return ok(page(ids, pg(form), ps(form)));
            }
            case "get_category_list": {
                JSONArray list = new JSONArray();
                JSONArray categories = catalogue.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    Set<Integer> types = new java.util.TreeSet<>();
                    for (JSONObject w : wallpapers.values()) {
                        if (w.getInt("category") == c.getInt("id")) {
                            types.add(w.getInt("type"));
                        }
                    }
                    StringBuilder typeList = new StringBuilder();
                    for (int t : types) {
                        typeList.append(typeList.length() > 0 ? "," : "").append(t);
                    }
                    list.put(new JSONObject().put("px_id", c.getInt("id")).put("parent_id", 0)
                            .put("title", c.getString("title")).put("type_list", typeList.toString())
                            .put("icon_url", url("files/" + c.getString("icon"))));
                }
                return ok(list);
            }
            case "search": {
                String keyword = form.get("keyword").trim().toLowerCase();
                List<Integer> ids = new ArrayList<>();
                for (JSONObject w : wallpapers.values()) {
                    if (!keyword.isEmpty() && w.getInt("category") > 0
                            && (w.getString("title").toLowerCase().contains(keyword)
                            || Arrays.asList(w.getString("tags").toLowerCase().split(",")).contains(keyword))) {
                        ids.add(w.getInt("id"));
                    }
                }
                return ok(page(ids, pg(form), ps(form)));
            }
            case "get_hot_keys":
                return ok(catalogue.getJSONArray("hot_keys"));
            case "get_recommend_data": {
                Set<String> ignored = new HashSet<>(Arrays.asList(String.valueOf(form.get("ignore_id_list")).split(",")));
                List<Integer> ids = new ArrayList<>();
                for (int id : topic("Recommend")) {
                    if (!ignored.contains(String.valueOf(id))) {
                        ids.add(id);
                    }
                }
                return ok(page(ids, 1, ps(form)));
            }
            case "get_new_topic": {
                Set<String> known = new HashSet<>(Arrays.asList(form.get("topic_list").split(",")));
                JSONArray themes = catalogue.getJSONArray("themes");
                for (int i = 0; i < themes.length(); i++) {
                    if (!known.contains(String.valueOf(themes.getJSONObject(i).getInt("id")))) {
                        return ok(theme(themes.getJSONObject(i)));
                    }
                }
                return status(1);
            }
            case "get_pass_page_data": {
                // what users uploaded and review let through
                List<Integer> ids = new ArrayList<>();
                for (JSONObject w : wallpapers.values()) {
                    if (w.getInt("category") > 0 && w.getInt("type") == 100) {
                        ids.add(w.getInt("id"));
                    }
                }
                return ok(page(ids, pg(form), ps(form)));
            }
            case "login": {
                String platform = form.get("plat_id");
                String no = platform == null || platform.isEmpty() ? null : usersByPlatform.get(platform);
                if (no == null) {
                    no = String.valueOf(nextUser++);
                    if (platform != null && !platform.isEmpty()) {
                        usersByPlatform.put(platform, no);
                    }
                }
                return ok(new JSONObject().put("no", no));
            }
            case "just_like": {
                if (user == null || user.isEmpty() || user.equals("null")) {
                    return status(1);
                }
                Set<Integer> liked = likes.computeIfAbsent(user, k -> new java.util.LinkedHashSet<>());
                Integer id = Integer.valueOf(form.get("obj_id"));
                if ("1".equals(form.get("is_like"))) {
                    liked.add(id);
                } else {
                    liked.remove(id);
                }
                return status(0);
            }
            case "get_like_page_data": {
                List<Integer> ids = new ArrayList<>(user != null && likes.containsKey(user) ? likes.get(user) : new HashSet<Integer>());
                java.util.Collections.reverse(ids);
                return ok(page(ids, pg(form), ps(form)));
            }
            case "upload": {
                if (user == null || user.isEmpty() || form.get("url") == null) {
                    return status(1);
                }
                uploads.add(new JSONObject().put("id", nextUpload++).put("user_no", user)
                        .put("title", form.get("title")).put("description", form.get("description"))
                        .put("tag_list", tags(form.get("tag_list"))).put("status", 0).put("url", uploadUrl(form.get("url"))));
                auditTimes.put(user, System.currentTimeMillis());
                return status(0);
            }
            case "get_upload_page_data": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject upload : uploads) {
                    if (upload.getString("user_no").equals(user)) {
                        mine.add(0, upload);
                    }
                }
                int from = Math.max(0, (pg(form) - 1) * ps(form));
                return ok(new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + ps(form), mine.size()))));
            }
            case "retrieve_upload":
                for (JSONObject upload : uploads) {
                    if (upload.getString("user_no").equals(user) && form.get("id").equals(String.valueOf(upload.getLong("id")))) {
                        uploads.remove(upload);
                        auditTimes.put(user, System.currentTimeMillis());
                        return status(0);
                    }
                }
                return status(1);
            case "get_audit_time":
                return ok(new JSONObject().put("datetime", auditTimes.containsKey(user) ? auditTimes.get(user) : 0));
            case "event_statistics":
                count("event_statistics:" + form.get("type") + ":" + form.get("obj_id"), 1);
                return status(0);
            case "report":
                count("report:" + form.get("obj_id"), 1);
                return status(0);
            default:
                return null;
        }
    }

    private JSONObject mediaList() throws Exception {
        JSONObject media = catalogue.getJSONObject("media");
        JSONObject data = new JSONObject();
        for (String list : new String[] {"pictures", "vr_pictures", "radios"}) {
            JSONArray items = new JSONArray();
            JSONArray ids = media.getJSONArray(list);
            for (int i = 0; i < ids.length(); i++) {
                JSONObject w = item(ids.getInt(i));
                JSONObject entry = new JSONObject().put("url", w.getString("url")).put("thumb_url", w.getString("img_v"));
                if ("radios".equals(list)) {
                    entry.put("ifsound", w.getInt("is_sound"));
                }
                items.put(entry);
            }
            data.put(list, items);
        }
        return data;
    }

    /** The URL of an uploaded key, in whichever bucket the S3 stand-in stored it. */
    private String uploadUrl(String key) {
        File[] buckets = uploadDir.listFiles();
        for (File bucket : buckets == null ? new File[0] : buckets) {
            if (new File(bucket, key).isFile()) {
                return url("s3/" + bucket.getName() + "/" + key);
            }
        }
        return url("s3/" + key);
    }

    /** A file the server received, stored in the shared upload folder; its path there. */
    private String relative(File file) {
        return uploadDir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private JSONObject theme(JSONObject t) throws JSONException {
        return new JSONObject().put("px_id", t.getInt("id")).put("id", t.getInt("id"))
                .put("title", t.getString("title")).put("intro", t.getString("intro"))
                .put("bg_url", url("files/" + t.getString("bg"))).put("icon_url", url("files/" + t.getString("icon")))
                .put("bg_color", t.getString("bg_color"));
    }

    private List<Integer> topic(String name) throws JSONException {
        JSONArray ids = catalogue.getJSONObject("topics").optJSONArray(name);
        if (ids == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getInt(i));
        }
        return list;
    }

    /** Page pg (from 1) of size ps of the given wallpapers, as the app's list entries. */
    private JSONArray page(List<Integer> ids, int pg, int ps) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = Math.max(0, (pg - 1) * ps); i < ids.size() && i < pg * ps; i++) {
            array.put(item(ids.get(i)));
        }
        return array;
    }

    /** One wallpaper with every field that the app's list parsers read. */
    private JSONObject item(int id) throws Exception {
        JSONObject w = wallpapers.get(id);
        int type = w.getInt("type");
        String ext = type == 103 ? ".mp4" : type == 104 ? ".zip" : type == 102 ? ".jpg" : ".png";
        int likers = 0;
        for (Set<Integer> liked : likes.values()) {
            likers += liked.contains(id) ? 1 : 0;
        }
        int[] size = size(new File(new File(catalogueDir, "files"), "w" + id + ext), new File(new File(catalogueDir, "files"), "w" + id + "_thumb.png"));
        return new JSONObject().put("id", id).put("type", type).put("title", w.getString("title"))
                .put("intro", w.getString("title")).put("tag_list", tags(w.getString("tags")))
                .put("author", w.getString("author")).put("plat_head", "")
                .put("url", url("files/w" + id + ext)).put("img_v", url("files/w" + id + "_thumb.png"))
                .put("is_sound", w.optInt("sound")).put("is_lock", w.optInt("is_lock"))
                .put("num_of_likes", w.getInt("likes") + likers)
                .put("download", w.getInt("downloads") + count("event_statistics:download:" + id))
                .put("width", size[0]).put("height", size[1]).put("w", size[0]).put("h", size[1]);
    }

    /** Comma-joined tags as the app parses them: a JSON array of objects with a name. */
    private static JSONArray tags(String text) throws JSONException {
        JSONArray tags = new JSONArray();
        for (String tag : text == null ? new String[0] : text.split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.put(new JSONObject().put("name", tag.trim()));
            }
        }
        return tags;
    }

    /** The picture's size; for a video or a 3D pack, three times its thumbnail's. */
    private static int[] size(File file, File thumb) throws IOException {
        BufferedImage image = file.getName().endsWith(".png") || file.getName().endsWith(".jpg") ? ImageIO.read(file) : null;
        if (image != null) {
            return new int[] {image.getWidth(), image.getHeight()};
        }
        image = ImageIO.read(thumb);
        return new int[] {image.getWidth() * 3, image.getHeight() * 3};
    }

    private static boolean contains(JSONArray array, int value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static int pg(Map<String, String> form) {
        return Integer.parseInt(form.get("pg"));
    }

    private static int ps(Map<String, String> form) {
        return Integer.parseInt(form.get("ps"));
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", 0)).put("data", data).toString();
    }

    private static String status(int code) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code)).toString();
    }

    private static String empty(boolean success) throws JSONException {
        return status(success ? 0 : 1);
    }

    /**
     * Reads a multipart/form-data body: text fields into form, the file part into the upload
     * folder's "up_picture" folder, under a new name with its own extension; returns that file.
     */
    private File multipart(byte[] raw, String boundary, Map<String, String> form) throws IOException {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        File saved = null;
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName.find()) {
                String original = fileName.group(1);
                String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
                File dir = new File(uploadDir, "up_picture");
                dir.mkdirs();
                saved = new File(dir, System.currentTimeMillis() + "_" + (nextUpload) + ext);
                Files.write(saved.toPath(), bytes);
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return saved;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
