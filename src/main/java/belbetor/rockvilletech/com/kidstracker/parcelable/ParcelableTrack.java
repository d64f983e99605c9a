/*
 * Carries a trip's start and end times, active flag, id, distance and fuel across an Android
 * Parcel. writeToParcel and the Parcel constructor must use the same field order (long, long,
 * byte, string, int, string), or the fields are read back shifted. CREATOR is the static entry
 * Android looks up to rebuild instances.
 */
package belbetor.rockvilletech.com.kidstracker.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary of the selected trip, passed back in the activity result.
 */
public class ParcelableTrack implements Parcelable {
    private long startTime;
    private long endTime;
    private boolean active;
    private String trackId;
    private int distance;
    private String fuel;

    public ParcelableTrack(long startTime, long endTime, boolean active, String trackId, int distance, String fuel) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.active = active;
        this.trackId = trackId;
        this.distance = distance;
        this.fuel = fuel;
    }

    protected ParcelableTrack(Parcel in) {
        // Java evaluates the arguments left to right, so the reads happen in the write order; any
        // nonzero byte comes back as true.
        this(in.readLong(), in.readLong(), in.readByte() != 0, in.readString(), in.readInt(), in.readString());
    }

    public String getTrackId() {
        return trackId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // A boolean goes as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(trackId);
        dest.writeInt(distance);
        dest.writeString(fuel);
    }

    public static final Creator<ParcelableTrack> CREATOR = new Creator<ParcelableTrack>() {
        @Override
        public ParcelableTrack createFromParcel(Parcel in) {
            return new ParcelableTrack(in);
        }

        @Override
        public ParcelableTrack[] newArray(int size) {
            return new ParcelableTrack[size];
        }
    };
}
