/*
 * Holds a position and a selected item index, where -1 means unset, and carries both through a
 * Parcel. writeToParcel writes position and then selectedItem. The Parcel constructor reads them
 * back in that same order, so changing one order without the other would swap the two values.
 */
package com.elvalix.android.app.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleRecyclerViewState implements Parcelable {

    private int position = -1;
    private int selectedItem = -1;

    public ScaleRecyclerViewState() {

    }

    /**
     * Only the selected item is set here; position stays -1.
     */
    public ScaleRecyclerViewState(int selectedItem) {

        this.selectedItem = selectedItem;
    }

    protected ScaleRecyclerViewState(Parcel in) {
        position = in.readInt();
        selectedItem = in.readInt();
    }

    /**
     * The Parcelable machinery uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ScaleRecyclerViewState> CREATOR = new Creator<ScaleRecyclerViewState>() {
        @Override
        public ScaleRecyclerViewState createFromParcel(Parcel in) {
            return new ScaleRecyclerViewState(in);
        }

        @Override
        public ScaleRecyclerViewState[] newArray(int size) {
            return new ScaleRecyclerViewState[size];
        }
    };

    public void setPosition(int position) {

        this.position=position;
    }

    public int getPosition() {
        return position;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(selectedItem);
    }
}
