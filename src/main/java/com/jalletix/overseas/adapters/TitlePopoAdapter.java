/*
 * Lists names from the given list, one row per entry, reusing rows through a PopoViewHolder kept
 * as each view's tag. Every bind sets the name and resets the row background to the same drawable.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.models.bean.TitlePopoWinBean;

import java.util.List;

public class TitlePopoAdapter extends BaseAdapter {

    List<TitlePopoWinBean.DataBean.ListBean> items;
    Context context;
    /**
     * Stores the list as given; getCount reads its size, so it must not be null.
     */
    public TitlePopoAdapter(Context context,List<TitlePopoWinBean.DataBean.ListBean> items){
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopoViewHolder holder;
        if (convertView == null) {
            holder = new PopoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.titile_popo_item, null);
            holder.layout = convertView.findViewById(R.id.ll_popo_item);
            holder.nameView = convertView.findViewById(R.id.tv_popo_name);
            convertView.setTag(holder);
        } else {
            holder = (PopoViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // Set on every bind, for new and reused rows alike, so each row has the same background.
        holder.layout.setBackgroundResource(R.drawable.recom_title_popo);
        return convertView;
    }

    /**
     * Caches the row's layout and name view, so the lookups happen only when a row is inflated.
     */
    class PopoViewHolder{
        LinearLayout layout;
        TextView nameView;
    }
}
