/*
 * Shows each adapter in a RecyclerView inside a bare Robolectric activity, forces a 320 by 470
 * measure and layout so rows are created and bound without a real screen, then reads the bound
 * views back. Both adapters get the same SparseArray keyed 4 and 9, so row positions follow key
 * order: Castle first, Racer second.
 */
package com.jalletix.overseas.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalletix.overseas.view.CheckableItemView;
import com.jalletix.overseas.view.SparseItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both recycler adapters bind their rows. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAdaptersTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measuring and laying out by hand makes the layout manager create and bind the children at
     * once, so getChildCount is ready to read.
     */
    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list;
    }

    private static SparseArray<String> items() {
        SparseArray<String> items = new SparseArray<>();
        items.put(4, "Castle");
        items.put(9, "Racer");
        return items;
    }

    @Test
    public void recyclerListAdapterBindsCheckableRows() {
        RecyclerListAdapter adapter = new RecyclerListAdapter(activity);
        adapter.setItems(items());
        // Set before the list is shown, so the first bind already sees the rows as checkable.
        adapter.checkable = true;
        RecyclerView list = show(adapter);
        assertEquals(2, list.getChildCount());
        // Child 1 holds the second key, 9, so it shows Racer; inside the row, child 0 is the
        // CheckBox and child 1 the text.
        CheckableItemView row = (CheckableItemView) list.getChildAt(1);
        assertEquals("Racer", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, ((CheckBox) row.getChildAt(0)).getVisibility());
    }

    @Test
    public void sparseRecyclerAdapterBindsRows() {
        SparseRecyclerAdapter adapter = new SparseRecyclerAdapter(activity);
        adapter.setItems(items());
        RecyclerView list = show(adapter);
        assertEquals(2, list.getChildCount());
        assertEquals("Castle", ((SparseItemView) list.getChildAt(0)).getText().toString());
        assertEquals("Racer", ((SparseItemView) list.getChildAt(1)).getText().toString());
    }
}
