/*
 * Holds a like record, a creation time and a status, as a Parcelable; writeToParcel and the Parcel
 * constructor must keep the same field order, long then int, or the values land in the wrong
 * fields.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.module.database;

import android.os.Parcel;
import android.os.Parcelable;

public class WallPaperLikeBean implements Parcelable {

    public WallPaperLikeBean() {
    }

    public long createTime;
    /**
     * Starts at 1 for beans made with the no-argument constructor; a parceled copy takes whatever
     * value was written.
     */
    public int status = 1;


    protected WallPaperLikeBean(Parcel in) {
        this.createTime = in.readLong();
        this.status = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<WallPaperLikeBean> CREATOR = new Parcelable.Creator<WallPaperLikeBean>() {
        @Override
        public WallPaperLikeBean createFromParcel(Parcel source) {
            return new WallPaperLikeBean(source);
        }

        @Override
        public WallPaperLikeBean[] newArray(int size) {
            return new WallPaperLikeBean[size];
        }
    };
}
