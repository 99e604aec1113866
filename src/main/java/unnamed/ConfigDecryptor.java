package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "data" of the server's config answer into the config JSON that ServerConfigHelper
 * reads. The server's cipher is not part of this code, so only a config that arrives as plain
 * JSON is taken; anything else throws, and the stored config stays as it was.
 */
public class ConfigDecryptor {

    public static String decrypt(String data) throws JSONException {
        return new JSONObject(data).toString();
    }
}
