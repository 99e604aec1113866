package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.mobileads.MoPubView;

import java.io.Serializable;

/**
 * One row of a wallpaper list: a wallpaper from the server or the local database, or a row that
 * carries an ad, a header view, a page separator or the load-more footer. progress tells them
 * apart: 100 picture, 102 VR, 103 video, 104 3D, 105 HD picture, 101 ad, 99 and 98 headers,
 * 97 load-more footer, 96 page separator.
 */
public class PhotoAdItem implements Serializable {

    private long photoId;
    private String path;
    private String thumbPath;
    private boolean hasVoice;

    public int progress;
    public int width;
    public int height;
    public int likeCount;
    public int downloadCount;
    public String author;
    public String authorHead;
    public String title;
    public String description;
    /**
     * JSON array text of the tags, each an object with a name.
     */
    public String tagList;
    /**
     * Review state of an uploaded work: 1 published, 2 failed, anything else under review.
     */
    public int status;
    public boolean isLocked;

    public boolean selected;
    /**
     * 1-based place in the carousel, 0 when the wallpaper is not in it.
     */
    public int carouselIndex;

    /**
     * For the load-more footer: true while more pages may come, so the spinner shows.
     */
    public boolean visible = true;
    public boolean failed;

    // Ad and header views live only in memory; they are dropped when the item is serialized.
    public transient AdView adView;
    public transient UnifiedNativeAd nativeAd;
    public transient MoPubView mopubView;
    public transient View view;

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
