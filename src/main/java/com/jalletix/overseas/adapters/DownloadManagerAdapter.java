/*
 * Feeds an ExpandableListView with download records held as a list of groups, each one a list of
 * DownLoadModel. A group header shows a title with an item count, and a group whose first item has
 * status 1 gets the history title and a clear button. A child row chooses its texts, progress bar
 * and button style from the model's status code. Taps, long presses and clear taps go back through
 * ItemActionListener as group and child positions, so the caller carries out every action. The
 * caller's list is stored by reference, so changes the caller makes to it show up on the next
 * redraw.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gba.a.R;
import com.jalletix.baselibrary.download.DownloadUtils;
import com.jalletix.overseas.common.TabTypeInterface;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;

import java.util.List;

public class DownloadManagerAdapter extends BaseExpandableListAdapter {

    /**
     * Outer index is the group position and inner index is the child position; an inner list may
     * be null, and both getChildrenCount and getGroupView treat null as empty.
     */
    private List<List<DownLoadModel>> groupedItems;
    private Context context;
    private ItemActionListener listener;

    private String downloadHistoryTitle;
    private String downloadingTitle;
    private Uri defaultImageUri;

    /**
     * These holders are overwritten on every getGroupView or getChildView call and mean something
     * only during that call; the click listeners capture positions, not holders.
     */
    private DownloadManagerAdapter.groupViewHolder groupHolder;
    private DownloadManagerAdapter.childViewHolder childHolder;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItems(groupPosition);
    }

    public DownloadManagerAdapter(Context context, List<List<DownLoadModel>> groupedItems, ItemActionListener listener) {
        this.context = context;
        this.groupedItems = groupedItems;
        this.listener = listener;

        downloadHistoryTitle = context.getResources().getString(R.string.download_history_title_str);
        downloadingTitle = context.getResources().getString(R.string.download_ing_title_str);

        defaultImageUri = Uri.parse("res:///" + R.drawable.ic_launcher);
    }

    @Override
    public int getGroupCount() {

        return this.groupedItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group counts as zero children, so the list never asks getChildView for a row
        // inside it.
        if (groupedItems.get(groupPosition) != null) {
            return groupedItems.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    public List<DownLoadModel> getGroupItems(int groupPosition) {
        return groupedItems.get(groupPosition);
    }

    public DownLoadModel getChildItem(int groupPosition, int childPosition) {
        return groupedItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only the child position is returned, so children in different groups share ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, so they do not follow an item that moves to another group or place.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Rows are recycled: a new view gets a holder stored as its tag, and a reused view hands
        // its holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_download_title_view, null);
            groupHolder = new DownloadManagerAdapter.groupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (DownloadManagerAdapter.groupViewHolder) convertView.getTag();
        }

        List<DownLoadModel> groupItems = groupedItems.get(groupPosition);

        // An empty or null group shows the plain downloading title with no count and no clear button.
        String title = downloadingTitle;
        // Reset first because a recycled header may still show the clear button from a history
        // group.
        groupHolder.downClearTx.setVisibility(View.GONE);

        if (groupItems != null && groupItems.size() > 0) {
            // The first item alone decides the group type; for example, a group of 3 whose first
            // status is 1 gets the history title plus "(3)" and a visible clear button.
            int status = groupItems.get(0).getStatus();
            // finished downloads form the history group
            if (status == 1) {

                title = downloadHistoryTitle + "(" + groupItems.size() + ")";
                groupHolder.downClearTx.setVisibility(View.VISIBLE);

                // Set again on every bind so a recycled header reports the position it shows now.
                groupHolder.downClearTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClearClick(v, groupPosition);
                    }
                });

            } else {

                // For example, 2 unfinished items give the downloading title followed by "(2)".
                title = title + "(" + groupItems.size() + ")";
                groupHolder.downClearTx.setVisibility(View.GONE);

            }

        }

        groupHolder.downTitleTx.setText(title);


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_download_view, null);
            childHolder = new DownloadManagerAdapter.childViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (DownloadManagerAdapter.childViewHolder) convertView.getTag();
        }

        // Assumes the group is non-null, which holds because getChildrenCount reports 0 children
        // for a null group.
        DownLoadModel model = groupedItems.get(groupPosition).get(childPosition);

        childHolder.downNameTx.setText(model.getGameName());

        // Local items have no remote image and show the default launcher icon.
        if (model.getType() == TabTypeInterface.TYPE_LOCAL) {
            childHolder.downImgIv.setImageURI(defaultImageUri);
        } else {
            childHolder.downImgIv.setImageURI(model.getGameImg());
        }

        // A progress of 0 is filled in from DownloadManager's record for the same URL and written
        // back into the model, so a row still at 0 asks again on every bind.
        if (model.getProgress() == 0) {
            model.setProgress(DownloadManager.getInstance().getDownloadByUrl(model.getDownloadUrl()).getProgress());
        }

        // Each branch sets the visibility of all six status views, so a recycled row keeps nothing
        // from the status it showed before.
        int status = model.getStatus();

        switch (status) {
            // downloaded
            case 1:


                childHolder.downProgressBar.setVisibility(View.GONE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.GONE);
                childHolder.lodingInfo.setVisibility(View.GONE);
                childHolder.appTotalSize.setVisibility(View.VISIBLE);
                childHolder.lodingFailInfo.setVisibility(View.GONE);


                childHolder.btnOp.setText(context.getResources().getString(R.string.download_status_open_str));
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_blue_butn);
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.app_blue_color));

                childHolder.appTotalSize.setText(DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));

                break;
            // downloading
            case 2:

            case 5:


                // Progress is a percentage of the total size; for example, progress 40 with a
                // total of 2500 gives 40*2500/100 = 1000, shown as formatted 1000 over formatted
                // 2500.
                childHolder.appSize.setText(DownloadUtils.formatSizeWithDecimals(model.getProgress() * model.getTotalSize() / 100) + "/" + DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));
                childHolder.btnOp.setText(context.getResources().getString(R.string.download_status_stop_str));
                // A missing speed shows "0KB" with no "/s" suffix.
                childHolder.lodingInfo.setText(model.getSpeed() == null ? "0KB" : model.getSpeed() + "/s");
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_blue_butn);
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.app_blue_color));

                childHolder.downProgressBar.setVisibility(View.VISIBLE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.VISIBLE);
                childHolder.lodingInfo.setVisibility(View.VISIBLE);
                childHolder.appTotalSize.setVisibility(View.GONE);
                childHolder.lodingFailInfo.setVisibility(View.GONE);

                break;
            // paused
            case 3:

                childHolder.appSize.setText(DownloadUtils.formatSizeWithDecimals(model.getProgress() * model.getTotalSize() / 100) + "/" + DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));
                childHolder.btnOp.setText(context.getResources().getString(R.string.download_status_goon_str));
                // In the paused state the info line shows the stop string as its label.
                childHolder.lodingInfo.setText(context.getResources().getString(R.string.download_status_stop_str));
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_blue_butn);
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.app_blue_color));

                childHolder.downProgressBar.setVisibility(View.VISIBLE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.VISIBLE);
                childHolder.lodingInfo.setVisibility(View.VISIBLE);
                childHolder.appTotalSize.setVisibility(View.GONE);
                childHolder.lodingFailInfo.setVisibility(View.GONE);

                break;
            // download failed
            case 4:

                childHolder.btnOp.setText(context.getResources().getString(R.string.download_status_re_str));
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_orange_butn);
                childHolder.lodingFailInfo.setText(context.getResources().getString(R.string.download_fail_str));
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.app_main_color));
                childHolder.appTotalSize.setText(DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));

                childHolder.downProgressBar.setVisibility(View.GONE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.GONE);
                childHolder.lodingInfo.setVisibility(View.GONE);
                childHolder.appTotalSize.setVisibility(View.VISIBLE);
                childHolder.lodingFailInfo.setVisibility(View.VISIBLE);


                break;
            // unzipping
            case 6:

            case 7:


                childHolder.btnOp.setText(context.getResources().getString(R.string.zip_str));
                childHolder.appSize.setText(DownloadUtils.formatSizeWithDecimals(model.getProgress() * model.getTotalSize() / 100) + "/" + DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));
                childHolder.lodingInfo.setText(context.getResources().getString(R.string.zip_str));
                // The gray button style sets an unzipping row apart; the download bar stays
                // visible to show the progress value.
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_gray_butn);
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.mg_forum_avatar_round_stroke_color));


                childHolder.downProgressBar.setVisibility(View.VISIBLE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.VISIBLE);
                childHolder.lodingInfo.setVisibility(View.VISIBLE);
                childHolder.appTotalSize.setVisibility(View.GONE);
                childHolder.lodingFailInfo.setVisibility(View.GONE);

                break;
            // unzip failed
            case 8:

                childHolder.btnOp.setText(context.getResources().getString(R.string.zip_fail_str));
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_orange_butn);
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.app_main_color));
                childHolder.lodingFailInfo.setText(context.getResources().getString(R.string.zip_fail_str));
                childHolder.appTotalSize.setText(DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));


                childHolder.downProgressBar.setVisibility(View.GONE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.GONE);
                childHolder.lodingInfo.setVisibility(View.GONE);
                childHolder.appTotalSize.setVisibility(View.VISIBLE);
                childHolder.lodingFailInfo.setVisibility(View.VISIBLE);


                break;
            default:
                // Any status without its own case is shown as not started, with a start button and
                // the total size.
                childHolder.btnOp.setText(context.getResources().getString(R.string.download_status_start_str));
                childHolder.btnOp.setBackgroundResource(R.drawable.recom_blue_butn);
                childHolder.btnOp.setTextColor(context.getResources().getColor(R.color.app_blue_color));

                childHolder.downProgressBar.setVisibility(View.GONE);
                childHolder.zipProgressBar.setVisibility(View.GONE);
                childHolder.appSize.setVisibility(View.GONE);
                childHolder.lodingInfo.setVisibility(View.GONE);
                childHolder.appTotalSize.setVisibility(View.VISIBLE);
                childHolder.lodingFailInfo.setVisibility(View.GONE);

                childHolder.appTotalSize.setText(DownloadUtils.formatSizeWithDecimals(model.getTotalSize()));

                break;
        }

        // Progress is pushed only into a visible bar; statuses 1, 4, 8 and the default hide it.
        if (childHolder.downProgressBar.getVisibility() == View.VISIBLE) {
            childHolder.downProgressBar.setProgress(model.getProgress());
        }

        // This check reads downProgressBar's visibility, so zipProgressBar gets the value whenever
        // the download bar is shown, although every branch above hides zipProgressBar.
        if (childHolder.downProgressBar.getVisibility() == View.VISIBLE) {
            childHolder.zipProgressBar.setProgress(model.getProgress());
        }

        // rLayoutRight and btnOp both report through onItemClick; the listener tells them apart by
        // the view it receives.
        childHolder.rLayoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, groupPosition, childPosition);
            }
        });

        childHolder.btnOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, groupPosition, childPosition);
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it.
        childHolder.itemLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                listener.onItemLongClick(v, groupPosition, childPosition);

                return true;
            }
        });


        return convertView;
    }

    /**
     * Rows are never selected; all interaction goes through the listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }


    /**
     * Fields are filled by ButterKnife.bind through the matching ViewBinder, which throws if the
     * header layout lacks either id.
     */
    static class groupViewHolder {
        @Bind(R.id.down_title_tx)
        TextView downTitleTx;
        @Bind(R.id.down_clear_tx)
        TextView downClearTx;


        groupViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one row's views; a missing id or a view of the wrong type makes binding fail when the
     * row is first inflated.
     */
    static class childViewHolder {

        @Bind(R.id.down_img_iv)
        SimpleDraweeView downImgIv;
        @Bind(R.id.down_name_tx)
        TextView downNameTx;
        @Bind(R.id.appTotalSize)
        TextView appTotalSize;
        @Bind(R.id.loding_fail_info)
        TextView lodingFailInfo;

        @Bind(R.id.appSize)
        TextView appSize;
        @Bind(R.id.loding_info)
        TextView lodingInfo;

        @Bind(R.id.down_progressBar)
        ProgressBar downProgressBar;
        @Bind(R.id.zip_progressBar)
        ProgressBar zipProgressBar;

        @Bind(R.id.btnOp)
        TextView btnOp;
        @Bind(R.id.rLayoutRight)
        RelativeLayout rLayoutRight;
        @Bind(R.id.item_ll)
        LinearLayout itemLl;

        childViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks receive positions only; the receiver can read the record with getChildItem or
     * getGroupItems.
     */
    public interface ItemActionListener {

        void onItemClick(View v, int groupPosition, int childPosition);

        void onItemLongClick(View v, int groupPosition, int childPosition);

        void onClearClick(View v, int groupPosition);
    }

}
