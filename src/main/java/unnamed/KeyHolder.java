/*
 * Holds one public string key, set by the constructor.
 */
package unnamed;

/**
 * 此类持有一个key
 */

public class KeyHolder {
    public String key = "";

    public KeyHolder(String key) {
        this.key = key;
    }
}
