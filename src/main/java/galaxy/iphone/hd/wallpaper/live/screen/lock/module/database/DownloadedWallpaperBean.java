package galaxy.iphone.hd.wallpaper.live.screen.lock.module.database;

/**
 * One row of the downloaded-wallpaper table. The local paths point into the app's folders, url
 * and thumbUrl are where the files came from.
 */
public class DownloadedWallpaperBean {
    public long photoId;
    /**
     * Wallpaper kind: 100 picture, 102 VR, 103 video, 104 3D.
     */
    public int type;
    public String blurPath;
    public String thumbPath;
    public String filePath;
    public String thumbUrl;
    public String url;
    /**
     * 1 when the video has sound, 0 otherwise.
     */
    public int hasVoice;
}
