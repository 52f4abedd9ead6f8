/*
 * Shows the inherited items as SparseItemView rows. createItemView builds a new SparseItemView for
 * each holder, and binding passes the view the value stored at its position.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalletix.overseas.view.SparseItemView;

public class SparseRecyclerAdapter extends BaseRecyclerAdapter{
    private static final String tag = SparseRecyclerAdapter.class.getSimpleName();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return newItemView(parent, viewType);
    }


    public SparseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected SparseItemView newItemView(ViewGroup parent, int viewType) {
        Log.d(tag, "onCreateItemView: ");
        return new SparseItemView(context);
    }

    public void bindItem(RecyclerViewHolder<SparseItemView> viewHolder,
                    int position) {
        if(viewHolder instanceof RecyclerViewHolder){
            Log.d(tag, "onBindViewHolder: position" + position);

            // position is used as an index into items through valueAt, so it counts stored values
            // in order rather than naming a key.
            viewHolder.getView().bind(items.valueAt(position));
        }
    }
}
