/*
 * Shows the inherited items as CheckableItemView rows. createItemView builds a new
 * CheckableItemView for each holder, and binding hands that view its position, the whole items
 * collection and the checkable flag, so the row picks its own entry.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalletix.overseas.view.CheckableItemView;

public class RecyclerListAdapter extends BaseRecyclerAdapter{
    private static final String tag = RecyclerListAdapter.class.getSimpleName();
    /**
     * Starts false and is passed unchanged to every row's bind; it is package-private, so it can
     * be set from the same package.
     */
    boolean checkable = false;
    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((RecyclerViewHolder) holder, position);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return newItemView(parent, viewType);
    }



    protected CheckableItemView newItemView(ViewGroup parent, int viewType) {
        return  new CheckableItemView(context);
    }

    public void bindItem(final RecyclerViewHolder<CheckableItemView> viewHolder, final int position) {
        if(viewHolder instanceof RecyclerViewHolder){
            // The view gets the full collection plus its position, not a single item.
            viewHolder.getView().bind(position, items, checkable);
            Log.d(tag, "onBindViewHolder: " + position);
        }
    }
}
