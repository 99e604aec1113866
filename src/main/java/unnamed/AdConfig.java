package unnamed;

import java.io.Serializable;

/**
 * Splash ad settings ("splash_page_ad_setting"): which parts of the native ad take clicks, and
 * whether the splash moves on by itself while the ad shows.
 */
public class AdConfig implements Serializable {
    public boolean allClickable = false;
    public boolean titleClickable = true;
    public boolean bodyClickable = true;
    public boolean iconClickable = true;
    public boolean mediaClickable = true;
    public boolean actionClickable = true;
    public boolean autoSkipEnabled = true;
    /**
     * In milliseconds.
     */
    public int autoSkipDelay = 5000;
    public int allClickablePercent = 0;
    public int elementClickablePercent = 100;
}
