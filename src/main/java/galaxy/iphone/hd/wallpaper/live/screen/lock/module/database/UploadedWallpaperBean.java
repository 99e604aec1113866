/*
 * Carries one wallpaper file path as a Parcelable so it can travel in Intents or Bundles;
 * writeToParcel writes the single string and the Parcel constructor, reached through CREATOR,
 * reads it back.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.module.database;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadedWallpaperBean implements Parcelable {

    public UploadedWallpaperBean() {
    }

    public String wallpaperPath;


    /**
     * Reads the same single string that writeToParcel writes, so a null path comes back as null.
     */
    protected UploadedWallpaperBean(Parcel in) {
        this.wallpaperPath = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wallpaperPath);
    }

    public static final Parcelable.Creator<UploadedWallpaperBean> CREATOR = new Parcelable.Creator<UploadedWallpaperBean>() {
        @Override
        public UploadedWallpaperBean createFromParcel(Parcel source) {
            return new UploadedWallpaperBean(source);
        }

        @Override
        public UploadedWallpaperBean[] newArray(int size) {
            return new UploadedWallpaperBean[size];
        }
    };
}
