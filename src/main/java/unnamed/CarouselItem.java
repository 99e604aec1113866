package unnamed;

import java.io.Serializable;

/**
 * One wallpaper of the carousel, stored as JSON in the wallpaper preferences. progress is the
 * wallpaper kind, as in PhotoAdItem: 100 picture, 102 VR, 103 video, 104 3D.
 */
public class CarouselItem implements Serializable {

    private long photoId;
    private String path;
    private String thumbPath;
    private boolean hasVoice;

    public int progress;
    /**
     * For a video: whether its sound is switched on.
     */
    public boolean hidden;
    public boolean selected;

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }
}
