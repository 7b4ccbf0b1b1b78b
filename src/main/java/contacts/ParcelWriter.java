package contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the safe-parcel layout: every field starts with a header int holding the field id in the
 * low 16 bits and the byte size in the high 16 bits; a size of 0xFFFF or more is written as 0xFFFF
 * followed by an int. Variable-size fields and whole objects reserve the size and patch it when
 * they end. Null values write nothing, so a reader skips absent ids.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes the header of a variable-size block and returns where its data starts. */
    public static int beginObject(int id, Parcel parcel) {
        // 0xFFFF in the high half marks the long form. The next int, 0 for now, holds the size.
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        // Points just past the size int, which finishObject patches at start - 4.
        return parcel.dataPosition();
    }

    /** Patches the size of the block that started at start. */
    public static void finishObject(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        // For example, start 8 and end 28 write size 20 at position 4.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        // Restores the end position so later fields follow the block.
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // A size of 0xFFFF or more does not fit the 16-bit form. For example, id 2 with size 8
        // gives the single int 0x00080002.
        if (size >= 0xFFFF) {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(id | (size << 16));
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        // A null value writes no header, so a reader sees the field as absent.
        if (value != null) {
            int start = beginObject(id, parcel);
            parcel.writeString(value);
            finishObject(start, parcel);
        }
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value) {
        if (value != null) {
            int start = beginObject(id, parcel);
            parcel.writeStringArray(value);
            finishObject(start, parcel);
        }
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value) {
        if (value != null) {
            int start = beginObject(id, parcel);
            parcel.writeByteArray(value);
            finishObject(start, parcel);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginObject(id, parcel);
            value.writeToParcel(parcel, flags);
            finishObject(start, parcel);
        }
    }

    /**
     * Writes the count, then each item as 0 when null, otherwise as its byte length followed by
     * the item itself.
     */
    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] value, int flags) {
        if (value != null) {
            int start = beginObject(id, parcel);
            parcel.writeInt(value.length);
            for (Parcelable item : value) {
                if (item == null) {
                    // 0 marks a null item.
                    parcel.writeInt(0);
                } else {
                    int lengthAt = parcel.dataPosition();
                    // Placeholder for the item's byte length, patched once the item is written.
                    parcel.writeInt(1);
                    int itemStart = parcel.dataPosition();
                    item.writeToParcel(parcel, flags);
                    int itemEnd = parcel.dataPosition();
                    // Go back and write the length, then return to the item's end.
                    parcel.setDataPosition(lengthAt);
                    parcel.writeInt(itemEnd - itemStart);
                    parcel.setDataPosition(itemEnd);
                }
            }
            finishObject(start, parcel);
        }
    }
}
