/*
 * Builds a horizontal row in code, check box then text; bind fills it from the adapter's data each
 * time the row is reused.
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.util.SparseArray;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of RecyclerListAdapter: a check box (shown only when the list is checkable) and the text of
 * its entry.
 */
public class CheckableItemView extends LinearLayout {

    private CheckBox checkBox;
    private TextView textView;

    public CheckableItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        checkBox = new CheckBox(context);
        textView = new TextView(context);
        addView(checkBox);
        addView(textView);
    }

    /**
     * Shows the entry at storage index position of items.
     */
    public void bind(int position, SparseArray items, boolean checkable) {
        // valueAt takes the storage index, not the key; a null entry shows as "null".
        textView.setText(String.valueOf(items.valueAt(position)));
        // GONE rather than hidden, so the text moves to the left edge when there is no box.
        checkBox.setVisibility(checkable ? VISIBLE : GONE);
    }
}
