/*
 * Serializable record of a theme's name, label, summary and path strings.
 */
package unnamed;

import java.io.Serializable;

public class ThemeInfo implements Serializable {
    public String name;
    public String label;
    public String summary;
    public String path;
}
