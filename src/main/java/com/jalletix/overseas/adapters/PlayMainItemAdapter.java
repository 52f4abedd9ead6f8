/*
 * Binds a list of DownLoadModel rows into recycled item_playmain views, reading the list it was
 * given each time getView runs. A change the caller makes therefore appears after
 * notifyDataSetChanged. Each bind sets the icon, name and size, then attaches new click handlers
 * that capture the row's position; the listeners receive that position along with the clicked
 * view.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.overseas.common.TabTypeInterface;
import com.jalletix.overseas.models.db.DownLoadModel;

import java.util.List;

/**
 * Rows of my games: icon (the placeholder for imported ROMs, type -1), name and size. A click goes
 * to the ItemClickListener, a long click to the ItemLongClickListener when one is given. The list
 * is the caller's own; the caller refills it and notifies.
 */
public class PlayMainItemAdapter extends BaseAdapter {

    private Context context;
    private List<DownLoadModel> models;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public PlayMainItemAdapter(Context context, List<DownLoadModel> models, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        this.context = context;
        // The caller's list is kept by reference, so the adapter and its owner share it.
        this.models = models;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    public DownLoadModel getModel(int position) {
        return models.get(position);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps whatever its previous row set, so every field and handler is set
        // again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_playmain, parent, false);
        }
        DownLoadModel model = getModel(position);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.playmain_item_iv);
        if (model.getType() == TabTypeInterface.TYPE_LOCAL || model.getGameImg() == null) {
            icon.setImageURI(Uri.parse("res:///" + R.drawable.ic_launcher));
        } else {
            icon.setImageURI(model.getGameImg());
        }
        ((TextView) convertView.findViewById(R.id.playmain_item_name_tx)).setText(model.getGameName());
        ((TextView) convertView.findViewById(R.id.playmain_item_size_tx)).setText(model.getGameSize());
        // A new handler replaces the one from the view's previous row, with this row's position
        // captured.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        if (itemLongClickListener != null) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        return convertView;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
