/*
 * Checks the layout that the parcel writers produce and that CREATOR reads it back. The layout is
 * a header word and a length, then one word per field holding the length and field id, followed by
 * the data. A null field is left out, and ParcelUtils.writeBinder writes either a null binder or
 * the interface's binder.
 */
package app.data;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelsTest {
    @Test
    public void safeParcelLayoutAndBinder() {
        StringArrayParcel s = new StringArrayParcel();
        s.version = 3;
        s.values = new String[]{"a", "b"};
        Parcel p = Parcel.obtain();
        s.writeToParcel(p, 0);
        p.setDataPosition(0);
        // The header word comes first, then the length of everything after it, which is dataSize
        // minus the two header ints.
        assertEquals(0xFFFF4F45, p.readInt());
        assertEquals(p.dataSize() - 8, p.readInt());
        // Field 2, the version int: the upper 16 bits hold its 4-byte length, and the lower bits
        // hold id 2, so the word is 0x00040002.
        assertEquals((4 << 16) | 2, p.readInt());
        assertEquals(3, p.readInt());
        // 0xFFFF in the upper half of field 3's word means its length follows in an int of its
        // own; here that is the rest of the parcel, because the string array is the last field.
        assertEquals(0xFFFF0003, p.readInt());
        assertEquals(p.dataSize() - p.dataPosition() - 4, p.readInt());
        p.setDataPosition(0);
        StringArrayParcel s2 = StringArrayParcel.CREATOR.createFromParcel(p);
        assertEquals(3, s2.version);
        assertArrayEquals(s.values, s2.values);
        // Reading back consumes the whole parcel.
        assertEquals(p.dataSize(), p.dataPosition());

        ScanResultParcel r = new ScanResultParcel();
        r.statusCode = 7;
        r.label = "lbl";
        r.points = new Point[]{new Point(1, 2), null};
        r.location = new Location();
        r.rawBytes = new byte[]{9, 8};
        r.isInverted = true;
        r.confidence = 0.5;
        p = Parcel.obtain();
        r.writeToParcel(p, 0);
        // Position 8 skips the header word and the length.
        p.setDataPosition(8);
        assertEquals((4 << 16) | 2, p.readInt());
        assertEquals(7, p.readInt());
        // The header after statusCode belongs to field 4, which shows the null field 3 was not
        // written.
        assertEquals(0xFFFF0004, p.readInt()); // the null name (field 3) is left out
        p.setDataPosition(0);
        ScanResultParcel r2 = ScanResultParcel.CREATOR.createFromParcel(p);
        assertEquals(7, r2.statusCode);
        // A field that was not written reads back as null, and so do extras, which were never set.
        assertNull(r2.name);
        assertEquals("lbl", r2.label);
        assertArrayEquals(r.points, r2.points);
        assertNotNull(r2.location);
        assertNull(r2.extras);
        assertArrayEquals(r.rawBytes, r2.rawBytes);
        assertTrue(r2.isInverted);
        assertEquals(0.5, r2.confidence, 0);

        Binder binder = new Binder();
        IInterface iface = () -> binder;
        p = Parcel.obtain();
        // writeBinder accepts null, which reads back as a null binder, and for an interface it
        // writes what asBinder returns.
        ParcelUtils.writeBinder(p, null);
        ParcelUtils.writeBinder(p, iface);
        p.setDataPosition(0);
        assertNull(p.readStrongBinder());
        assertSame(binder, p.readStrongBinder());
    }
}
