/*
 * Holds three ints that can travel through an Android Parcel, with a step that lowers each by a
 * fixed amount. The public constructor starts all three at Integer.MAX_VALUE. writeToParcel and
 * the Parcel constructor must keep the order v1, v2, v3, or values land in the wrong fields.
 */
package hassan.hossam.anim.DownloadPerformance;

import android.os.Parcel;
import android.os.Parcelable;

public class IntParcel implements Parcelable {
    private int v1,v2,v3;

    public IntParcel() {
        v1 = Integer.MAX_VALUE;
        v2 = Integer.MAX_VALUE;
        v3 = Integer.MAX_VALUE;
    }

    protected IntParcel(Parcel in) {
        v1 = in.readInt();
        v2 = in.readInt();
        v3 = in.readInt();
    }

    public void operate() {
        // One call turns 2147483647 into 2147483636, 2147483635 and 2147483634. Int subtraction
        // wraps silently if this is repeated far enough.
        v1-=11;
        v2-=12;
        v3-=13;
    }

    public static final Creator<IntParcel> CREATOR = new Creator<IntParcel>() {
        @Override
        public IntParcel createFromParcel(Parcel in) {
            return new IntParcel(in);
        }

        @Override
        public IntParcel[] newArray(int size) {
            return new IntParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(v1);
        dest.writeInt(v2);
        dest.writeInt(v3);
    }
}
