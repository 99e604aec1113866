/*
 * Serializable base record with a name and a description, both empty by default.
 */
package unnamed;

import java.io.Serializable;

public abstract class BaseInfo implements Serializable {
    public String name = "";
    public String description = "";

    protected BaseInfo() {}
}
