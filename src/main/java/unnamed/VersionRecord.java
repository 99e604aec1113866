package unnamed;

/**
 * A video picked for upload, as read from the media store; md5 is filled once the file passes
 * the upload checks.
 */
public class VersionRecord {
    public String title;
    public String path;
    /**
     * Length in milliseconds.
     */
    public int duration;
    /**
     * File size in bytes.
     */
    public long size;
    public String md5;
}
