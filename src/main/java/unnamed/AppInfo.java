package unnamed;

/**
 * An app that can be started from the swipe panel, named by its package.
 */
public class AppInfo {
    private String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
