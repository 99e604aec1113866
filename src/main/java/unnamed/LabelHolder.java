package unnamed;

/**
 * This class holds a string "label"
 */

public class LabelHolder {
    /**
     * A null passed to the constructor replaces this empty default.
     */
    public String label = "";

    public LabelHolder(String label) {
        this.label = label;
    }
}
