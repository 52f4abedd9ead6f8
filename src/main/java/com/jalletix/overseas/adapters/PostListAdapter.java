/*
 * Fills a ListView of forum posts. Each row shows the post's texts and counts plus a game block
 * chosen by display type: Google Play data for type 1, or for type 3 the related game with a
 * download state read from DownloadManager. Both types share one layout, so getView rebinds every
 * child of a recycled row. Progress, speed, status code and button label are adapter fields shared
 * by all rows; setProgressAndSpeed writes the first two and the next getView reads them. Clicks
 * open PostDetailsActivtiy, or in the download area open and report a Play Store page or pass the
 * row to the ItemClickListener.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gba.a.R;
import com.jalletix.baselibrary.download.DownloadUtils;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.overseas.main.activity.PostDetailsActivtiy;
import com.jalletix.overseas.models.bean.GameDetailBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.AppDevicesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/****
 *
 * 文章列表适配器
 */

public class PostListAdapter extends BaseAdapter {

    /**
     * Backing list that the adapter never replaces. Callers change it in place through
     * getPostList, and the list redraws only after notifyDataSetChanged.
     */
    List<GameDetailBean.DataBean.PostListBean> postList = new ArrayList<>();
    Context context;
    private ItemClickListener clickListener;
    private boolean expanded = false;
    /**
     * Button label for the row being bound. getView rewrites it for type 3 rows and applies it at
     * once, so it does not hold a value per row.
     */
    String statusText;
    /**
     * Also shared by all rows: written during getView for display type 3 rows. Each row's download
     * click handler keeps the value of its own bind.
     */
    int downloadStatus;
    //进度
    int progress;
    //速度
    String speed;

    /**
     * The listener receives clicks on the download area of display type 3 rows, but only when the
     * row's status allows it.
     */
    public PostListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;

    }

    /**
     * Flips the expanded flag and asks the ListView to rebind every visible row.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    /**
     * Stores one progress value and one speed text for the whole adapter, without notifying. They
     * appear in status 2 and 5 rows only when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setProgressAndSpeed(int progress, String speed) {
        this.progress = progress;
        this.speed = speed;

    }

    public List<GameDetailBean.DataBean.PostListBean> getPostList() {
        return postList;
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 and 1: the values getItemViewType gives display types 1 and 3.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps display_type 1 to view type 0 (Google Play block) and display_type 3 to view type 1
        // (download block); any other display type gives -1.
        return postList.get(position).getDisplay_type() == 1 ? 0 : postList.get(position).getDisplay_type() == 3 ? 1 : -1;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PostViewHolder holder = null;
        // Holder pattern: a new row is inflated and its children looked up once, then the holder
        // is kept in the view's tag for later recycling.
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gamedetail_item, null);
            holder.titleRom = convertView.findViewById(R.id.gamede_item_titleRom);
            holder.titleSecondRom = convertView.findViewById(R.id.gamede_item_titleSecondRom);
            holder.gameName =  convertView.findViewById(R.id.gamede_item_GameName);
            holder.gameSize = convertView.findViewById(R.id.gamede_item_gamesize);
            holder.address = convertView.findViewById(R.id.gamede_item_address);
            holder.openSize = convertView.findViewById(R.id.gamede_item_openSize);
            holder.upLike = convertView.findViewById(R.id.gamede_item_up_like);
            holder.revert = convertView.findViewById(R.id.gamede_item_revert);
            holder.gameIcon = convertView.findViewById(R.id.gamede_item_img_home);
            holder.downloadButton = convertView.findViewById(R.id.btn_download);
            holder.downloadLayout = convertView.findViewById(R.id.btn_download_ll);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.goPostLayout = convertView.findViewById(R.id.ll_go_post);
            holder.descSizeLayout = convertView.findViewById(R.id.ll_desc_size);
            holder.progressLayout = convertView.findViewById(R.id.ll_progress);
            holder.loadCount = convertView.findViewById(R.id.loadCount);
            holder.stateText = convertView.findViewById(R.id.tv_state);
            holder.progressBar = convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        // These post texts are set for every row, whatever its type; numeric counts become text
        // through + "".
        holder.revert.setText(postList.get(position).getCommit() + "");
        holder.titleRom.setText(postList.get(position).getSubject());
        holder.titleSecondRom.setText(postList.get(position).getMessage());
        holder.address.setText(postList.get(position).getFname());
        holder.openSize.setText(postList.get(position).getView() + "");
        holder.upLike.setText(postList.get(position).getPraise() + "");
        int type = getItemViewType(position);
        // When no progress has been pushed yet, it is seeded from this row's stored download
        // record, if it has one, but only while some download is unfinished.
        if (this.progress == 0) {
            // The stored record is looked up by the related game's download URL, the same key used
            // for the task status below.
            DownLoadModel model = DownloadManager.getInstance().getDownloadByUrl(postList.get(position).getRelation_game().getGame_down_url_mote());
            boolean isDownloadNotFinish = DownloadManager.getInstance().getAllNotFinishDownload();
            if (isDownloadNotFinish && model != null)
                this.progress = model.getProgress();

        }
        if (type == 0) {
            // With no Google Play data, the recycled row's previous texts and icon are cleared.
            if (postList.get(position).getGoole_play() != null) {
                holder.downloadButton.setText("Google paly");
                holder.gameIcon.setImageURI(postList.get(position).getGoole_play().getIcon());
                holder.gameSize.setText(postList.get(position).getGoole_play().getQuality());
                holder.gameName.setText(postList.get(position).getGoole_play().getGame_name());
                holder.descText.setText(postList.get(position).getGoole_play().getDescription());

            } else {
                holder.gameIcon.setImageURI((String) null);
                holder.gameSize.setText("");
                holder.gameName.setText("");
                holder.descText.setText("");
            }
        } else if (type == 1) {
            // View type 1 (display type 3) fills the game block from relation_game; the size is
            // shown in megabytes, so 50 becomes "50M".
            holder.gameName.setText(postList.get(position).getRelation_game().getGame_name());
            holder.gameSize.setText(postList.get(position).getRelation_game().getGame_size() + "M");
            holder.gameIcon.setImageURI(postList.get(position).getRelation_game().getGame_ico_remote());
            holder.descText.setText(postList.get(position).getRelation_game().getGame_desc());
            try {
                // 已安装， 可打开 ，正在下载，下载失败，支持断点下载，
                holder.downloadLayout.setBackgroundResource(R.drawable.recom_blue_butn);
                // Blue background and text are set first on each type 3 bind, so a recycled row
                // that status 4 or 8 turned orange goes back to blue.
                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_blue_color));
                downloadStatus = DownloadManager.getInstance().getDownloadTaskStatus(postList.get(position).getRelation_game().getGame_down_url_mote());
                // A task status of -2 is replaced by the post's own game_state; in the switch
                // below, -2 is handled like 0.
                if (downloadStatus == -2) {
                    downloadStatus = postList.get(position).getGame_state();
                }
                String uri = postList.get(position).getRelation_game().getGame_down_url_mote();
                // Only a non-null URL without ".apk" reaches the switch, which reads the task
                // status again; any other URL keeps the label Download.
                if (uri != null && uri.indexOf(".apk") == -1) {
                    downloadStatus = DownloadManager.getInstance().getDownloadTaskStatus(postList.get(position).getRelation_game().getGame_down_url_mote());

                    // Most statuses set the button label and show either the progress block
                    // (progressLayout, stateText) or the description block (descSizeLayout).
                    // Status 0 and -2 use the start label, 1 the open label, 2 and 5 the stop
                    // label, 3 the go-on label, 4 the retry label, 6 and 7 the zip label, and 8
                    // the zip-fail label.
                    switch (downloadStatus) {
                        case 0:
                        case -2:
                            this.statusText = context.getResources().getString(R.string.download_status_start_str);
                            holder.stateText.setVisibility(View.GONE);
                            holder.progressLayout.setVisibility(View.GONE);
                            holder.descSizeLayout.setVisibility(View.VISIBLE);


                            break;
                        case 1:
                            this.statusText = context.getResources().getString(R.string.download_status_open_str);
                            holder.stateText.setVisibility(View.GONE);
                            holder.progressLayout.setVisibility(View.GONE);
                            holder.descSizeLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                        case 5:
                            holder.progressLayout.setVisibility(View.VISIBLE);
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.descSizeLayout.setVisibility(View.GONE);
                            this.statusText = context.getResources().getString(R.string.download_stop_str);
                            // The game size is in megabytes: 50 gives 50 * 1024 * 1024 = 52428800
                            // bytes.
                            double totalSize = Double.valueOf(postList.get(position).getRelation_game().getGame_size()) * 1024 * 1024;

                            // progress is a percentage, because progress * totalSize * 100 / 10000
                            // equals progress * totalSize / 100. For example, 40 on 52428800 bytes
                            // gives 20971520 bytes loaded.
                            long loaded = (long) (progress * totalSize * 100 / 10000.0);
                            holder.loadCount.setText(DownloadUtils.formatSizeWithDecimals(loaded) + "/" + DownloadUtils.formatSizeWithDecimals((long) totalSize));
                            // The speed text gets a "/s" suffix; when no speed has been set, "0KB"
                            // is shown without it.
                            holder.stateText.setText(this.speed == null ? "0KB" : this.speed + "/s");
                            holder.progressLayout.setVisibility(View.VISIBLE);
                            holder.descSizeLayout.setVisibility(View.GONE);
                            break;
                        case 3:
                            this.statusText = context.getResources().getString(R.string.download_status_goon_str);
                            holder.stateText.setText(context.getResources().getString(R.string.download_stop_str));
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.progressLayout.setVisibility(View.VISIBLE);
                            holder.descSizeLayout.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(context.getResources().getString(R.string.download_fail_str));
                            this.statusText = context.getResources().getString(R.string.download_status_re_str);
                            holder.downloadLayout.setBackgroundResource(R.drawable.recom_orange_butn);
                            holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_main_color));
                            holder.progressLayout.setVisibility(View.VISIBLE);
                            holder.descSizeLayout.setVisibility(View.GONE);
                            break;
                        case 6:
                        case 7:
                            this.statusText = context.getResources().getString(R.string.zip_str);
                            holder.stateText.setText(context.getResources().getString(R.string.zip_str));
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.progressLayout.setVisibility(View.GONE);
                            holder.descSizeLayout.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            this.statusText = context.getResources().getString(R.string.zip_fail_str);
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(context.getResources().getString(R.string.zip_fail_str));
                            holder.downloadLayout.setBackgroundResource(R.drawable.recom_orange_butn);
                            holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_main_color));
                            break;
                    }
                } else {
                    this.statusText = "Download";
                    Log.e("TAG", "URI ERROR");
                }
            } catch (Exception e) {
                // Any exception thrown inside the status block falls back to the Download label;
                // visibility and text changes made before the throw stay.
                this.statusText = "Download";
                e.printStackTrace();
            }

            // Only type 1 rows take statusText here; type 0 rows set the button text themselves.
            holder.downloadButton.setText(this.statusText);
            // getVisibility reads only the bar's own flag, so hiding an enclosing layout does not
            // stop this update.
            if(holder.progressBar.getVisibility() ==  View.VISIBLE)
            holder.progressBar.setProgress(this.progress);

        }
        /**
         * 帖子点击事件
         */
        holder.goPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at this bind. The listener is replaced on every
                // getView, so a recycled row opens the post it shows now.
                Intent intent = new Intent(context, PostDetailsActivtiy.class);
                intent.putExtra("title", postList.get(position).getSubject());
                intent.putExtra("Tid", postList.get(position).getPid());
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
        /**
         * 下载按钮点击事件
         */
        final int rowStatus = downloadStatus;
        // Set again on every bind. rowStatus is consulted only for display type 3; type 1 rows
        // ignore it.
        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens the Play Store page ("com.android.vending") for the package and
                // then reports the click; without Play data there is nothing to open.
                if (postList.get(position).getDisplay_type() == 1 && postList.get(position).getGoole_play() != null) {
                    AppDevicesUtil.launchAppDetail(postList.get(position).getGoole_play().getPackage_name(), "com.android.vending", context);
                    reportGooglePlayClick(postList.get(position).getGoole_play().getPackage_name(), position);
                } else if (postList.get(position).getDisplay_type() == 3) {
                    // Only these statuses of this row forward the click. Statuses 6, 7 and 8
                    // (unzipping and unzip failure) ignore it.
                    if (rowStatus == 1 || rowStatus == 0
                            || rowStatus == -2 || rowStatus == 4 || 3 ==rowStatus || 5==rowStatus|| 2== rowStatus) {
                        clickListener.onItemClick(view, position);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 点击google广告上传到服务器
     * @param packageName
     * @param position
     */
    private void reportGooglePlayClick(String packageName, int position) {
        // The form holds client (the app's package name followed by its versionCode, so
        // com.example.app and 12 give com.example.app12), device, os, link (the post's pid as
        // text), ip and package_name. If the app's own package cannot be found, the
        // NameNotFoundException is caught below and nothing is sent.
        try {
            Map<String, String> contentMap = new HashMap<>();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            contentMap.put("client", packageInfo.packageName + packageInfo.versionCode);
            contentMap.put("device", Build.DEVICE);
            contentMap.put("os", AppDevicesUtil.getOS());
            String ip = AppDevicesUtil.getIPAddress(context);
            contentMap.put("link","" + postList.get(position).getPid());
            contentMap.put("ip", ip);
            contentMap.put("package_name", packageName);
            // The request goes through HttpUtils with a callback that only logs, so the click flow
            // never depends on the result.
            HttpUtils.postForm("http://forumapi.example/forum/Google_middleware/main", contentMap,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Logged as a success for any response, whatever its HTTP status.
                            Log.e("TAG", "上传成功！");

                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's child views, looked up once at inflation and stored as the row's tag, so
     * rebinding skips findViewById.
     */
    class PostViewHolder{
        TextView titleRom;
        TextView titleSecondRom;
        TextView gameName;
        TextView gameSize;
        TextView address;
        TextView openSize;
        TextView upLike;
        TextView revert;
        SimpleDraweeView gameIcon;
        TextView downloadButton;
        LinearLayout downloadLayout;
        TextView descText;
        LinearLayout goPostLayout;
        LinearLayout descSizeLayout;
        LinearLayout progressLayout;
        TextView loadCount;
        TextView stateText;
        ProgressBar progressBar;


    }
}
