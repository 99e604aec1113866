package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking HTTP calls over HttpURLConnection. Form posts answer with the response parsed as JSON,
 * or null when the request fails or the status is not 200, so callers can pass the result
 * straight to WallpaperApi.isSuccess.
 */
public class HttpHelper {
    /**
     * System property that sends every request to another server, e.g. "http://127.0.0.1:8080".
     * The original host is kept as the first path segment, so
     * "https://material.vendor.example/api.php" becomes
     * "http://127.0.0.1:8080/material.vendor.example/api.php". Unset, the given URL is used.
     */
    public static final String SERVER_BASE_PROPERTY = "wallpaper.server.base";

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    /**
     * Applies SERVER_BASE_PROPERTY to url.
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty(SERVER_BASE_PROPERTY);
        if (base == null || base.length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        String rest = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + rest;
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * "a=1&b=2" with keys and values URL-encoded as UTF-8; a null value is sent as "".
     */
    private static String encodeForm(Map<?, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Reads a 200 response as JSON; anything else gives null.
     */
    private static JSONObject readJson(HttpURLConnection conn) throws Exception {
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String body = new String(readAll(conn.getInputStream()), "UTF-8");
            return new JSONObject(body);
        } finally {
            conn.disconnect();
        }
    }

    private static JSONObject postForm(String url, Map<?, ?> params) {
        try {
            HttpURLConnection conn = open(url, "POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encodeForm(params).getBytes("UTF-8"));
            out.flush();
            out.close();
            return readJson(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts params as a url-encoded form and returns the JSON answer, or null on any failure.
     */
    public static JSONObject doPost(String url, Map<String, String> params) {
        return postForm(url, params);
    }

    /**
     * Same as doPost, for maps whose values are not all strings; each value is sent as
     * String.valueOf(value).
     */
    public static JSONObject doNewPost(String url, Map params) {
        return postForm(url, params);
    }

    /**
     * The form post used for the server configuration request.
     */
    public static JSONObject doServerConfigPost(String url, Map<String, String> params) {
        return postForm(url, params);
    }

    /**
     * Sends params and the file as multipart/form-data, the file under the field "file", and
     * returns the JSON answer or null.
     */
    public static JSONObject doPostAndBitmap(String url, Map<String, String> params, File file) {
        String boundary = "----" + System.currentTimeMillis();
        String lineEnd = "\r\n";
        try {
            HttpURLConnection conn = open(url, "POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes("--" + boundary + lineEnd);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd + lineEnd);
                    out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
                    out.writeBytes(lineEnd);
                }
            }
            out.writeBytes("--" + boundary + lineEnd);
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + lineEnd)
                    .getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + lineEnd + lineEnd);
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.writeBytes(lineEnd + "--" + boundary + "--" + lineEnd);
            out.flush();
            out.close();
            return readJson(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches an image and decodes it. With params the request is a form post, without it a plain
     * GET. Returns null when the server answers with an error or the body is not an image; a
     * failed connection throws.
     */
    public static Bitmap downloadBitmap(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = null;
        try {
            if (params == null) {
                conn = open(url, "GET");
            } else {
                conn = open(url, "POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(encodeForm(params).getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] data = readAll(conn.getInputStream());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads url into memory. While reading, the handler (if any) gets empty messages whose
     * what is the percentage done, 0 to 99, each value once; 100 is left to the caller, which
     * sends it after the bytes are stored. Returns null on failure.
     */
    public static byte[] getFileByte(String url, Handler handler) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, "GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? (int) total : 8192);
            byte[] buffer = new byte[8192];
            long read = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                if (handler != null && total > 0) {
                    int percent = (int) Math.min(99, read * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.sendEmptyMessage(percent);
                    }
                }
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
