package unnamed;

public class TimestampHolder {
    /**
     * Defaults to 0 when never assigned; the unit is set by whoever writes it.
     */
    public long timestamp;
}
