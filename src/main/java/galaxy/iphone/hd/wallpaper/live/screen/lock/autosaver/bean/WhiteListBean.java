package galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.bean;

/**
 * One app of the auto-saver white list: its package name and the list type it belongs to.
 */
public class WhiteListBean {
    private String packageinfo;
    private int type;

    public WhiteListBean(String packageinfo, int type) {
        this.packageinfo = packageinfo;
        this.type = type;
    }

    public String getPackageinfo() {
        return packageinfo;
    }

    public int getType() {
        return type;
    }
}
