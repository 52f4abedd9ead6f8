/*
 * A plain text row; bind shows any entry as its String.valueOf, so null shows as "null".
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Row of SparseRecyclerAdapter: shows the text of its entry.
 */
public class SparseItemView extends TextView {

    public SparseItemView(Context context) {
        super(context);
    }

    public void bind(Object item) {
        setText(String.valueOf(item));
    }
}
