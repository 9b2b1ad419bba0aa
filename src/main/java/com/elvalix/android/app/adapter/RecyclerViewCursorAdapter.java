/*
 * Adapts a database Cursor to a RecyclerView: the item count follows the cursor's row count, and
 * binding moves the single shared cursor to the bound row before handing it to the subclass's
 * cursor-based onBindViewHolder.
 */
package com.elvalix.android.app.adapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (cursor != null) ? cursor.getCount() : 0;
    }

    /**
     * Returns the same cursor object for every position, only repositioned. A closed cursor is
     * returned without being moved, and a null cursor stays null.
     */
    public Cursor getItem(int position) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
        }

        return cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, getItem(position));
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);
}
