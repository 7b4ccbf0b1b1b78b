/*
 * Turns a parcel into one of the data classes. createFromParcel checks the object header, finds
 * where the object ends, builds an empty instance with create, then reads one field header at a
 * time and passes its id to readField. After each field the position jumps to that field's
 * recorded end, so readField may read part of a field, all of it, or none of it. Only kinds 9 and
 * 10 have their fields filled. Nested parcels of ScanResultParcel are read by the nested classes'
 * own CREATOR.
 */
package app.data;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * Reads the safe-parcel layout that ParcelWriter writes. The kind picks the class: 0 to 8 the
 * barcode value parcels (Location, Extras, Metadata, BarcodeFormat, BoundingBox,
 * StatsListenerAdapter, RemoteModelParcel, ContactInfo, DriverLicense), 9 StringArrayParcel,
 * 10 ScanResultParcel. Field ids the kind does not know are skipped.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * The low 16 bits of the first int must equal this value, or the parcel is refused.
     */
    private static final int OBJECT_HEADER = 20293;

    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    /**
     * The size is the high 16 bits of the header, unless they are all ones; then the size follows
     * as its own int. For example, 0x00080003 gives size 8 for id 3, while 0xFFFF0003 reads the
     * next int as the size.
     */
    private static int fieldSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /** A typed array: the count, then each item as 0 (null) or its byte length and the item. */
    private static Point[] readPoints(Parcel parcel) {
        // A negative count makes the array allocation throw NegativeArraySizeException.
        Point[] result = new Point[parcel.readInt()];
        for (int i = 0; i < result.length; i++) {
            int length = parcel.readInt();
            // A length of 0 leaves that slot null and reads nothing more for it.
            if (length != 0) {
                int start = parcel.dataPosition();
                result[i] = Point.CREATOR.createFromParcel(parcel);
                // The read resumes at the recorded item end, whatever number of bytes Point's
                // creator used.
                parcel.setDataPosition(start + length);
            }
        }
        return result;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        // An unexpected header throws, with the whole header shown in hex.
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // The end is counted from the position after the header, and after the extra size int when
        // there is one.
        int end = fieldSize(parcel, header) + parcel.dataPosition();
        Object result = create();
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            int size = fieldSize(parcel, fieldHeader);
            // next is taken before readField, so unknown ids and partly read fields both continue
            // at the field's end.
            int next = parcel.dataPosition() + size;
            readField(result, fieldHeader & 0xFFFF, parcel);
            parcel.setDataPosition(next);
        }
        // The parcel ends up just past this object, so a caller reading a nested object goes on at
        // the right place.
        parcel.setDataPosition(end);
        return result;
    }

    private Object create() {
        // Any kind other than 0 to 9 builds a ScanResultParcel, so kind 10 and, for example, kind
        // 42 give the same class.
        switch (this.kind) {
            case 0: return new Location();
            case 1: return new Extras();
            case 2: return new Metadata();
            case 3: return new BarcodeFormat();
            case 4: return new BoundingBox();
            case 5: return new StatsListenerAdapter();
            case 6: return new RemoteModelParcel();
            case 7: return new ContactInfo();
            case 8: return new DriverLicense();
            case 9: return new StringArrayParcel();
            default: return new ScanResultParcel();
        }
    }

    /**
     * Kinds 0 to 8 match neither branch, so every field of theirs is skipped by the caller's jump.
     */
    private void readField(Object target, int id, Parcel parcel) {
        if (this.kind == 9) {
            StringArrayParcel p = (StringArrayParcel) target;
            switch (id) {
                case 2: p.version = parcel.readInt(); break;
                case 3: p.values = parcel.createStringArray(); break;
                default: break;
            }
        } else if (this.kind == 10) {
            ScanResultParcel p = (ScanResultParcel) target;
            switch (id) {
                case 2: p.statusCode = parcel.readInt(); break;
                case 3: p.name = parcel.readString(); break;
                case 4: p.label = parcel.readString(); break;
                case 5: p.flags = parcel.readInt(); break;
                case 6: p.points = readPoints(parcel); break;
                case 7: p.location = Location.CREATOR.createFromParcel(parcel); break;
                case 8: p.extras = Extras.CREATOR.createFromParcel(parcel); break;
                case 9: p.metadata = Metadata.CREATOR.createFromParcel(parcel); break;
                case 10: p.barcodeFormat = BarcodeFormat.CREATOR.createFromParcel(parcel); break;
                case 11: p.boundingBox = BoundingBox.CREATOR.createFromParcel(parcel); break;
                case 12: p.cornerPoints = StatsListenerAdapter.CREATOR.createFromParcel(parcel); break;
                case 13: p.pdfData = RemoteModelParcel.CREATOR.createFromParcel(parcel); break;
                case 14: p.contactInfo = ContactInfo.CREATOR.createFromParcel(parcel); break;
                case 15: p.driverLicense = DriverLicense.CREATOR.createFromParcel(parcel); break;
                case 16: p.rawBytes = parcel.createByteArray(); break;
                // Any nonzero int reads as true.
                case 17: p.isInverted = parcel.readInt() != 0; break;
                case 18: p.confidence = parcel.readDouble(); break;
                default: break;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        // A throwaway instance supplies the runtime class, so kind 2 gives a Metadata array.
        return (Object[]) Array.newInstance(create().getClass(), size);
    }
}
