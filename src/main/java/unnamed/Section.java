package unnamed;

import java.io.Serializable;

/**
 * A wallpaper theme shown as a banner on the main page. The two colours are the ends of the
 * banner's background gradient, e.g. "#ff0000" and "#00ff00".
 */
public class Section implements Serializable {
    public int id;
    public String title;
    public String intro;
    public String bgUrl;
    public String iconUrl;
    public String bgColorStart;
    public String bgColorEnd;
}
