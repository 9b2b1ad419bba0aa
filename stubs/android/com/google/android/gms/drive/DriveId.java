// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The id of a file or folder in Drive.
 */
public class DriveId implements Parcelable {

    /** Makes ids from parcels. */
    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(in.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };

    private final String resourceId;

    /**
     * @param resourceId the resource id
     */
    public DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * @return the resource id
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * @return the file with this id
     */
    public DriveFile asDriveFile() {
        return () -> DriveId.this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
    }
}
