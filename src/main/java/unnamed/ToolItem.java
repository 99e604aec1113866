package unnamed;

/**
 * One quick-switch tool of the swipe panel: key names the tool, title is the text shown for it.
 */
public class ToolItem {
    public String key;
    public String title;
    public int type;
}
