/*
 * position is the index, in the adapter's list, of the row that was clicked.
 */
package com.jalletix.baselibrary.listener;

import android.view.View;

/**
 * Click on a row (or a view inside it) of a list adapter.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
