/*
 * Holds one intruder record, with its id, status, time, location and photo path, and lets Android
 * pass it between components as a Parcelable. The parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, so adding or reordering a field means changing both
 * in step.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntruderInfoBean implements Parcelable {
    public static final Parcelable.Creator<IntruderInfoBean> CREATOR = new Parcelable.Creator<IntruderInfoBean>() {
        @Override
        public IntruderInfoBean createFromParcel(Parcel in) {
            return new IntruderInfoBean(in);
        }

        @Override
        public IntruderInfoBean[] newArray(int size) {
            return new IntruderInfoBean[size];
        }
    };


    /**
     * Defaults to -1 for beans made with the no-argument constructor.
     */
    public long recordId = -1;
    public int status = 0;
    public long timestamp;
    public double latitude;
    public double longitude;
    public String photoPath;


    protected IntruderInfoBean(Parcel in) {
        recordId = in.readLong();
        status = in.readInt();
        timestamp = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        photoPath = in.readString();
    }

    public IntruderInfoBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeInt(status);
        dest.writeLong(timestamp);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(photoPath);
    }

}
