/*
 * Shows search results, one row per entry in the list given to the constructor, with the subject,
 * the message and the view, comment and praise counts. getView inflates a row once, caches its
 * views in a SearchViewHolder kept as the view's tag, and rebinds all five texts when a row is
 * reused.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.models.bean.MySearchDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailAdapter extends BaseAdapter{
    Context context;
    List<MySearchDetailBean.DataBean.ResBean> items = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes show after
     * notifyDataSetChanged; the field's initial empty list is replaced.
     */
    public SearchDetailAdapter(Context context,List<MySearchDetailBean.DataBean.ResBean> items) {
        this.context = context;
        this.items = items;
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
        SearchViewHolder holder;
        if (convertView==null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.searchdetailadapter_item, null);
            holder.titleView = convertView.findViewById(R.id.search_adapter_tv_title);
            holder.contentView = convertView.findViewById(R.id.search_adapter_tv_content);
            holder.openSizeView = convertView.findViewById(R.id.search_adapter_tv_openSize);
            holder.revertView = convertView.findViewById(R.id.search_adapter_tvrevert);
            holder.likeCountView = convertView.findViewById(R.id.search_adapter_tv_up_like);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getSubject());
        holder.contentView.setText(items.get(position).getMessage());
        // Counts are joined to "" so that setText gets a String rather than an int that would be
        // read as a resource id.
        holder.openSizeView.setText("" + items.get(position).getView());
        holder.revertView.setText("" + items.get(position).getComment());
        holder.likeCountView.setText("" + items.get(position).getPraise());
        return convertView;
    }

    /**
     * Caches the five TextViews of one row, so findViewById runs only when a row is inflated.
     */
    class SearchViewHolder {
        TextView titleView;
        TextView contentView;
        TextView openSizeView;
        TextView revertView;
        TextView likeCountView;
    }
}
