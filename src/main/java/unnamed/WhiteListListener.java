/*
 * Callback contract for whitelist events: a package is added, removed, or ignored once.
 */
package unnamed;

public interface WhiteListListener {
    void onWhiteListAdd(String pkgName);
    void onWhiteListDelete(String pkgName);
    void ignoreOnce(String pkgName);
}
