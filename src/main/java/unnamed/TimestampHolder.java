package unnamed;

public class TimestampHolder {
    /**
     * Defaults to 0 when never assigned; the unit is set by whoever writes it.
     */
    public long timestamp;
    /**
     * Id of the uploaded wallpaper being deleted, posted on the event bus by the uploaded preview.
     */
    public long photoId;
}
