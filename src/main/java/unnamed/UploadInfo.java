package unnamed;

/**
 * What is sent to the server once a user's wallpaper file is stored: url is the file's key in the
 * upload storage, tagList the tags as entered, userNo the uploading user, description the file's
 * MD5, which is also kept locally to spot repeat uploads.
 */
public class UploadInfo {
    public String url;
    public String title;
    public String category;
    public String tagList;
    public String userNo;
    public String description;
}
