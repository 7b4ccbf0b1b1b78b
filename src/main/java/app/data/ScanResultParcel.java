/*
 * Holds one result's fields and flattens them into an Android Parcel. writeToParcel opens an
 * object with ParcelWriter.beginObject, then writes each field under a numeric id, ascending from
 * 2 to 18 rather than in declaration order. It closes the object with finishObject, using the
 * start position that beginObject returned.
 */
package app.data;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import contacts.ParcelWriter;
import parcels.ParcelableBase;

public final class ScanResultParcel extends ParcelableBase {
    /**
     * Android's Parcelable machinery looks up this static field to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ScanResultParcel> CREATOR = new ParcelableCreator(10);
    public int statusCode;
    public BarcodeFormat barcodeFormat;
    public BoundingBox boundingBox;
    public ContactInfo contactInfo;
    public int flags;
    public DriverLicense driverLicense;
    public Extras extras;
    public boolean isInverted;
    public String label;
    public Location location;
    public Metadata metadata;
    public String name;
    public Point[] points;
    public RemoteModelParcel pdfData;
    public StatsListenerAdapter cornerPoints;
    public byte[] rawBytes;
    public double confidence;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // Each primitive field gets an explicit header with its id and payload size in bytes (4
        // for int, 8 for double), followed by the raw value. Strings, arrays and nested objects go
        // through helpers that take the id.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.writeString(parcel, 4, this.label);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.flags);
        // The flags argument i is forwarded to each nested Parcelable write.
        ParcelWriter.writeParcelableArray(parcel, 6, this.points, i);
        ParcelWriter.writeParcelable(parcel, 7, this.location, i);
        ParcelWriter.writeParcelable(parcel, 8, this.extras, i);
        ParcelWriter.writeParcelable(parcel, 9, this.metadata, i);
        ParcelWriter.writeParcelable(parcel, 10, this.barcodeFormat, i);
        ParcelWriter.writeParcelable(parcel, 11, this.boundingBox, i);
        ParcelWriter.writeParcelable(parcel, 12, this.cornerPoints, i);
        ParcelWriter.writeParcelable(parcel, 13, this.pdfData, i);
        ParcelWriter.writeParcelable(parcel, 14, this.contactInfo, i);
        ParcelWriter.writeParcelable(parcel, 15, this.driverLicense, i);
        ParcelWriter.writeByteArray(parcel, 16, this.rawBytes);
        ParcelWriter.writeHeader(parcel, 17, 4);
        // The boolean is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(this.isInverted ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 18, 8);
        parcel.writeDouble(this.confidence);
        // Must come after every field write, with the start position from beginObject, so the
        // object's extent is closed over all fields.
        ParcelWriter.finishObject(start, parcel);
    }
}
