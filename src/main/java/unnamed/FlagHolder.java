package unnamed;

/**
 * This class holds a boolean flag.
 */

public class FlagHolder {
    /**
     * Set only by the constructor; a no-argument form does not exist.
     */
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
