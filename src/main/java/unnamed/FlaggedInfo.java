/*
 * Abstract info record adding a checked flag, initially false.
 */
package unnamed;

public abstract class FlaggedInfo extends BaseInfo {
    public boolean checked = false;
}
