package unnamed;

/**
 * Identifies a posted notification for removal: package, tag and id, and from Lollipop on its key.
 */
public class Content {
    public String packageName;
    public String tag;
    public int id;
    public String key;

    public Content(String packageName, String tag, int id) {
        this.packageName = packageName;
        this.tag = tag;
        this.id = id;
    }
}
