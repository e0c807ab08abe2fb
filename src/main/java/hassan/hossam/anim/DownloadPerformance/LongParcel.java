/*
 * Holds three longs that can travel through an Android Parcel, each lowered by 11, 12 and 13 per
 * operate call. Reading and writing must keep the order v1, v2, v3 so each value returns to its
 * own field.
 */
package hassan.hossam.anim.DownloadPerformance;

import android.os.Parcel;
import android.os.Parcelable;

public class LongParcel implements Parcelable {
    private long v1,v2,v3;

    public LongParcel() {
        // Integer.MAX_VALUE is widened to long, so the start value 2147483647 matches the int
        // version and is far below the long limit.
        v1 = Integer.MAX_VALUE;
        v2 = Integer.MAX_VALUE;
        v3 = Integer.MAX_VALUE;
    }

    protected LongParcel(Parcel in) {
        v1 = in.readLong();
        v2 = in.readLong();
        v3 = in.readLong();
    }

    public void operate() {
        v1-=11;
        v2-=12;
        v3-=13;
    }

    public static final Creator<LongParcel> CREATOR = new Creator<LongParcel>() {
        @Override
        public LongParcel createFromParcel(Parcel in) {
            return new LongParcel(in);
        }

        @Override
        public LongParcel[] newArray(int size) {
            return new LongParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(v1);
        dest.writeLong(v2);
        dest.writeLong(v3);
    }
}
