/*
 * Info record carrying one integer value, zero by default.
 */
package unnamed;

public class CountInfo extends BaseInfo {
    public int value = 0;
}
