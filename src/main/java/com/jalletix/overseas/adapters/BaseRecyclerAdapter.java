/*
 * Generic RecyclerView adapter base: onCreateViewHolder passes straight to buildViewHolder, which
 * asks the subclass's createItemView for a view and wraps it in a RecyclerViewHolder whose getView
 * hands it back typed as V. The item count comes from the SparseArray given to setItems, so
 * setItems must be called before the list first asks for a count; binding is left to subclasses.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter {

    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    public SparseArray<T> items;
    Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setItems(SparseArray<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Counts entries in the SparseArray, not the span of its keys, so keys 0, 5 and 9 give
        // three items.
        return items.size();
    }




    public RecyclerViewHolder<V> buildViewHolder(ViewGroup parent, int viewType) {
        V view = createItemView(parent, viewType);
        return new RecyclerViewHolder<>(view);
    }


    // Creates the view that the holder for one item wraps.
    protected abstract V createItemView(ViewGroup parent, int viewType);

    static class RecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {
        private V view;

        public RecyclerViewHolder(V view) {
            super(view);
            this.view = view;
        }

        public V getView(){
            return view;
        }
    }
}
