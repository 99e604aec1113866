/*
 * Holds a single public title string.
 */
package unnamed;

public class TitleHolder {
    public String title;
}
