package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowLooper;

import unnamed.HttpHelper;

/**
 * The app's servers on 127.0.0.1, reached through HttpHelper's wallpaper.server.base. A form post
 * is answered by the action it names, any other request by its path (host first, as HttpHelper
 * sends it); anything not set up gets a 404. Each form post is kept for {@link #posts}.
 */
public class WallpaperServer {
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private final Map<String, String> actions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String previousBase;

    public WallpaperServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        previousBase = System.getProperty(HttpHelper.SERVER_BASE_PROPERTY);
        System.setProperty(HttpHelper.SERVER_BASE_PROPERTY, "http://" + host());
    }

    /** The JSON that a post with this action gets. */
    public void answer(String action, String json) {
        actions.put(action, json);
    }

    /** The bytes that a GET of this url gets. */
    public void serve(String url, byte[] body) {
        files.put(local(url.substring(url.indexOf("://") + 3)), body);
    }

    /** An address on this server, for what the app fetches without HttpHelper (Glide). */
    public String url(String path) {
        return "http://" + host() + "/" + path;
    }

    private String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The path without this server's own address, which HttpHelper puts in front of it again. */
    private String local(String path) {
        return path.startsWith(host() + "/") ? path.substring(host().length() + 1) : path;
    }

    /** The posts that named this action. */
    public List<Map<String, String>> posts(String action) {
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> post : received) {
            if (action.equals(post.get("action"))) {
                found.add(post);
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
        if (previousBase == null) {
            System.clearProperty(HttpHelper.SERVER_BASE_PROPERTY);
        } else {
            System.setProperty(HttpHelper.SERVER_BASE_PROPERTY, previousBase);
        }
    }

    /** A real PNG of the given size. */
    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Runs the main looper, moving its clock on 100 ms at a time, until the condition holds while
     * the app's worker threads talk to this server; fails after 10 s.
     */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = null;
        String type = "application/json";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = new ConcurrentHashMap<>();
            for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            received.add(params);
            String json = params.containsKey("action") ? actions.get(params.get("action")) : null;
            if (json != null) {
                body = json.getBytes(StandardCharsets.UTF_8);
            }
        } else {
            body = files.get(local(exchange.getRequestURI().getPath().substring(1)));
            type = "application/octet-stream";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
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
