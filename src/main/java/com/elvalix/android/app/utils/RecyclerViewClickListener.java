package com.elvalix.android.app.utils;

import android.view.View;

/**
 * Told when a row of a list is clicked.
 */
public interface RecyclerViewClickListener {

    void OnItemClick(View view, int position);
}
