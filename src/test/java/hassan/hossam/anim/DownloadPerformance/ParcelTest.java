/*
 * Checks that IntParcel and LongParcel keep the three values set by operate() through a write, a
 * read through CREATOR, and a second write of that copy.
 */
package hassan.hossam.anim.DownloadPerformance;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /** Writes the parcelable, reads it back through its CREATOR and writes the copy again. */
    private Parcel roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel first = Parcel.obtain();
        value.writeToParcel(first, 0);
        // Rewinding to 0 lets CREATOR read from the start of what was just written; the second
        // parcel is rewound for the same reason before the test reads it.
        first.setDataPosition(0);
        Parcel second = Parcel.obtain();
        ((Parcelable) creator.createFromParcel(first)).writeToParcel(second, 0);
        second.setDataPosition(0);
        return second;
    }

    @Test
    public void operatedValuesSurviveAParcel() {
        IntParcel ints = new IntParcel();
        ints.operate();
        Parcel intCopy = roundTrip(ints, IntParcel.CREATOR);
        // Values are read back in the order they were written, so the three asserts also fix the
        // field order.
        assertEquals(Integer.MAX_VALUE - 11, intCopy.readInt());
        assertEquals(Integer.MAX_VALUE - 12, intCopy.readInt());
        assertEquals(Integer.MAX_VALUE - 13, intCopy.readInt());

        LongParcel longs = new LongParcel();
        longs.operate();
        Parcel longCopy = roundTrip(longs, LongParcel.CREATOR);
        // LongParcel must hold the same int-range numbers as IntParcel, only written as longs.
        assertEquals(Integer.MAX_VALUE - 11L, longCopy.readLong());
        assertEquals(Integer.MAX_VALUE - 12L, longCopy.readLong());
        assertEquals(Integer.MAX_VALUE - 13L, longCopy.readLong());
    }
}
