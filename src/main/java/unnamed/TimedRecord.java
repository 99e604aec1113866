package unnamed;

/**
 * A picture picked for upload, as read from the media store; md5 is filled once the file passes
 * the upload checks.
 */
public class TimedRecord {
    public String title;
    public String path;
    /**
     * File size in bytes.
     */
    public long size;
    public String md5;
}
