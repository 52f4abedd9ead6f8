/*
 * Backs a settings grid with five fixed entries, each a type code and a title, built once in the
 * constructor from string resources. getView draws each row from its entry. setDownloadList sets
 * one flag that getView reads to show or hide the tip image on the download entry. Callers look up
 * a tapped row's type code with getModel.
 */
package com.jalletix.overseas.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.common.SettingTypeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings grid: Transfer, Gamepad, Downloads, Feedback and More, with types 0 to 4 that
 * SettingFragment dispatches on. The Downloads entry shows a red dot while a download is unfinished.
 */
public class SettingAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Filled only in the constructor, so each position always holds the same entry: 0 transfer, 1
     * gamepad, 2 download, 3 feedback, 4 more.
     */
    private List<SettingModel> models = new ArrayList<>();
    private boolean hasDownloadList;

    public SettingAdapter(Activity activity) {
        this.activity = activity;
        models.add(new SettingModel(SettingTypeInterface.TYPE_TRANSFER, activity.getString(R.string.setting_transfer_str)));
        models.add(new SettingModel(SettingTypeInterface.TYPE_GAMEPAD, activity.getString(R.string.setting_gamepad_str)));
        models.add(new SettingModel(SettingTypeInterface.TYPE_DOWNLOAD, activity.getString(R.string.setting_download_str)));
        models.add(new SettingModel(SettingTypeInterface.TYPE_FEEDBACK, activity.getString(R.string.setting_feedback_str)));
        models.add(new SettingModel(SettingTypeInterface.TYPE_MORE, activity.getString(R.string.setting_more_str)));
    }

    /**
     * true while some download is unfinished; the Downloads entry then shows its badge.
     */
    public void setDownloadList(boolean hasDownloadList) {
        this.hasDownloadList = hasDownloadList;
        // Asks the grid to redraw, so getView runs again and sets the tip on the rows already on
        // screen.
        notifyDataSetChanged();
    }

    public SettingModel getModel(int position) {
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
        // The list never changes after construction, so a position works as a stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view field below is set on each call and a reused row keeps
        // nothing from its earlier entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_setting, parent, false);
        }
        SettingModel model = getModel(position);
        ((TextView) convertView.findViewById(R.id.setting_item_tx)).setText(model.getTitle());
        ImageView tip = (ImageView) convertView.findViewById(R.id.setting_item_tip_iv);
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so titles stay in the
        // same place whether or not the badge shows.
        tip.setVisibility(model.getType() == SettingTypeInterface.TYPE_DOWNLOAD && hasDownloadList ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * An immutable pair of a type code and its display title.
     */
    public static class SettingModel {
        private int type;
        private String title;

        public SettingModel(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
