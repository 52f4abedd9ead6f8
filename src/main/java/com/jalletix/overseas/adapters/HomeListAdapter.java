/*
 * Feeds a ListView of home-feed posts held in a list that callers fill through getItems. getView
 * picks one of three row kinds from each item's display type: type 1 shows a Google Play entry,
 * type 2 a post without a download area, and any other value a game row whose button label and
 * progress area come from DownloadManager's status for the game's download URL. The fields
 * gameState, buttonText, progressPercent and speedText are shared by all rows and overwritten
 * during binding or by setDownloadProgress, so each row's click handler keeps its own copy of the
 * state. Clicks open post or game detail screens or the Play Store page, or go to the
 * ItemClickListener given to the constructor.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.baselibrary.download.DownloadUtils;
import com.jalletix.overseas.main.activity.GameDetailActivity;
import com.jalletix.overseas.main.activity.PostDetailsActivtiy;
import com.jalletix.overseas.models.bean.MyHomeBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.AppDevicesUtil;
import com.jalletix.overseas.utils.PostNetDotUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {


    private ItemClickListener itemClickListener;
    /**
     * Last percent and speed text passed to setDownloadProgress; one pair shared by every row
     * shown in state 2 or 5.
     */
    int progressPercent;
    String speedText;
    /**
     * Scratch values written while binding a game row; the next getView call overwrites them.
     */
    int gameState;
    String buttonText;




    Context context;
    List<MyHomeBean.DataBean.ListBean> items = new ArrayList<>();
    private boolean editMode = false;

    /**
     * Flips editMode and rebinds every visible row through notifyDataSetChanged.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public HomeListAdapter(Context context,  ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    /**
     * Only stores the values; rows show them after their next getView, for example after a
     * notifyDataSetChanged.
     */
    public void setDownloadProgress(int percent,String speed){
        progressPercent = percent;
        speedText = speed;
    }

    /**
     * Returns the live list; the field is only set by its initializer, so callers change the
     * contents by editing this list and then calling notifyDataSetChanged.
     */
    public List<MyHomeBean.DataBean.ListBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListBean(position);
    }

    public MyHomeBean.DataBean.ListBean getListBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Display type 1 maps to 0, 2 maps to 1, and any other value maps to 2; for example,
        // display type 3 gives type 2.
        return  items.get(position).getDisplay_type()==1?0:(
                items.get(position).getDisplay_type()== 2?1:2
                );

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder;
        // A new row is inflated once and its child views are looked up into a HomeViewHolder
        // stored as the tag; recycled rows reuse that holder, so findViewById is not repeated.
        if (convertView == null) {
            holder = new HomeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_addpter, null);
            holder.titleView = convertView.findViewById(R.id.titleRom);
            holder.subtitleView = convertView.findViewById(R.id.titleSecondRom);
            holder.nameView = convertView.findViewById(R.id.GameName_home);
            holder.sizeView = convertView.findViewById(R.id.gamesize);
            holder.addressView = convertView.findViewById(R.id.address);
            holder.openSizeView = convertView.findViewById(R.id.openSize);
            holder.likeCountView = convertView.findViewById(R.id.up_like);
            holder.revertCountView = convertView.findViewById(R.id.revert);
            holder.coverImage = convertView.findViewById(R.id.img_home);
            holder.likeIcon = convertView.findViewById(R.id.likesize);
            holder.revertIcon = convertView.findViewById(R.id.openrevert);
            holder.downloadLayout = convertView.findViewById(R.id.btn_download_ll);
            holder.gameLayout = convertView.findViewById(R.id.layout_game);
            holder.communityLayout = convertView.findViewById(R.id.layout_game_community);
            holder.tagView = convertView.findViewById(R.id.tv_tag);
            holder.allLayout = convertView.findViewById(R.id.ll_all);
            holder.downloadButton = convertView.findViewById(R.id.btn_download);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            holder.descSizeLayout = convertView.findViewById(R.id.ll_desc_size);
            holder.statusLayout = convertView.findViewById(R.id.ll_ststus);
            holder.progressLayout = convertView.findViewById(R.id.ll_progress);
            holder.loadCountView = convertView.findViewById(R.id.loadCount);
            holder.stateView = convertView.findViewById(R.id.tv_state);
            holder.progressBar = convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }
        // Post text and counters are bound for every type before the type-specific part.
        holder.titleView.setText(items.get(position).getSubject());
        holder.subtitleView.setText(items.get(position).getMessage());
        holder.addressView.setText(items.get(position).getNickname());
        // Only the first tag's name is shown; the else branch clears the text so a recycled row
        // shows no tag left over from its last item.
        if(items.get(position).getTags()!=null&&items.get(position).getTags().size()>0){
            holder.tagView.setText(items.get(position).getTags().get(0).getTag_name());
        }else{
            holder.tagView.setText("");
        }
        // Prefixing "" turns the int into a String, so setText shows the number instead of
        // treating it as a string resource id.
        holder.likeCountView.setText(""+items.get(position).getPraise());
        holder.revertCountView.setText(""+items.get(position).getCommit());
        holder.openSizeView.setText(""+items.get(position).getView());
        switch (getItemViewType(position)) {
            case 0:
                // When getGoole_play() returns null none of these views are set, so they keep
                // whatever the recycled row showed.
                if(items.get(position).getGoole_play()!=null){

                    holder.coverImage.setImageURI(items.get(position).getGoole_play().getIcon());
                    holder.sizeView.setText(items.get(position).getGoole_play().getQuality());
                    holder.sizeView.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText("Google play");
                    holder.downloadLayout.setBackgroundResource(R.drawable.recom_blue_butn);
                    holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_blue_color));
                    holder.coverImage.setImageURI(items.get(position).getGoole_play().getIcon());
                    holder.nameView.setText(items.get(position).getGoole_play().getGame_name());
                    holder.descView.setText(items.get(position).getGoole_play().getDescription());
                    holder.descView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Type 1 rows read getRelation_game() here, so it must not be null for them; the
                // cover then ends up as the fixed mipmap icon set below.
                holder.coverImage.setImageURI(items.get(position).getRelation_game().getGame_ico_remote());

                holder.sizeView.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.GONE);
                holder.downloadButton.setText("Download");
                holder.coverImage.setImageResource(R.mipmap.youtobe_icon);
                holder.nameView.setText(items.get(position).getNickname());
                holder.descView.setVisibility(View.GONE);
                break;
            case 2:
                // Game row: the size is shown with an "M" suffix and the download area is visible;
                // gameState starts as the item's own game state and stays so unless the lookup
                // below replaces it.
                holder.coverImage.setImageURI(items.get(position).getRelation_game().getGame_ico_remote());
                holder.sizeView.setText(items.get(position).getRelation_game().getGame_size()+"M");
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.nameView.setText(items.get(position).getRelation_game().getGame_name());
                holder.descView.setText(items.get(position).getRelation_game().getGame_desc());
                holder.descView.setVisibility(View.VISIBLE);
                gameState = items.get(position).getGame_state();
                try{
                    holder.downloadLayout.setBackgroundResource(R.drawable.recom_blue_butn);
                    holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_blue_color));
                    String url = items.get(position).getRelation_game().getGame_down_url_mote();
                    // Only a non-null URL that does not contain "apk" is looked up in
                    // DownloadManager; any other URL keeps the item's state and gets the label
                    // "Download".
                    if(url!=null&&url.indexOf("apk")==-1) {
                       gameState = DownloadManager.getInstance().getDownloadTaskStatus(items.get(position).getRelation_game().getGame_down_url_mote());
                        // States 0, -2, 6, 7 and 1 show the description area; 2, 3, 4 and 5 show
                        // the progress area instead; 4 and 8 switch the button to the orange
                        // background and main color.
                        switch (gameState){
                            case 0://未下载
                            case -2:
                                holder.progressLayout.setVisibility(View.GONE);
                                holder.descSizeLayout.setVisibility(View.VISIBLE);
                                buttonText = context.getResources().getString(R.string.download_status_start_str);
                                break;
                            case 2://正在下载
                            case 5:
                                holder.progressLayout.setVisibility(View.VISIBLE);
                                holder.descSizeLayout.setVisibility(View.GONE);
                                buttonText = context.getResources().getString(R.string.download_stop_str);
                                // Bytes shown come from the game size in megabytes and the shared
                                // percent: size 50 gives 50 * 1024 * 1024 = 52428800 bytes, and at
                                // 40 percent 52428800 * 40 * 100 / 10000 = 20971520 bytes.
                                double total = Double.valueOf(items.get(position).getRelation_game().getGame_size()) * 1024 * 1024;
                                double currentTotal = total * progressPercent * 100 / 10000;
                                holder.loadCountView.setText(DownloadUtils.formatSizeWithDecimals((long) currentTotal) + "/" + DownloadUtils.formatSizeWithDecimals((long)total));
                                // Without a speed the text is "0KB", with no "/s" suffix.
                                holder.stateView.setText(speedText == null ? "0KB" : speedText + "/s");
                                break;
                            case 3: //文件下载了一部分
                                holder.progressLayout.setVisibility(View.VISIBLE);
                                holder.descSizeLayout.setVisibility(View.GONE);
                                buttonText = context.getResources().getString(R.string.download_status_goon_str);
                                // A partly downloaded file shows the stop string in the state text
                                // rather than a speed.
                                holder.stateView.setText(context.getResources().getString(R.string.download_stop_str));
                                break;
                            case 4://下载失败了
                                buttonText = context.getResources().getString(R.string.download_fail_str);
                                holder.downloadLayout.setBackgroundResource(R.drawable.recom_orange_butn);
                                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_main_color));
                                holder.progressLayout.setVisibility(View.VISIBLE);
                                holder.descSizeLayout.setVisibility(View.GONE);
                                break;
                            case 6://下载完成
                            case 7://解压中
                                buttonText = context.getResources().getString(R.string.zip_str);
                                holder.progressLayout.setVisibility(View.GONE);
                                holder.descSizeLayout.setVisibility(View.VISIBLE);
                                break;
                            case 1://解压成功
                                buttonText = context.getResources().getString(R.string.download_status_open_str);
                                holder.progressLayout.setVisibility(View.GONE);
                                holder.descSizeLayout.setVisibility(View.VISIBLE);
                                break;

                            case 8://解压失败
                                buttonText = context.getResources().getString(R.string.zip_fail_str);
                                holder.downloadLayout.setBackgroundResource(R.drawable.recom_orange_butn);
                                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.app_main_color));
                                break;
                        }
                        Log.e("TAG","状态码："+gameState);
                        holder.downloadButton.setText(buttonText);

                    }else{
                        buttonText = "Download";
                        Log.e("TAG","URI ERROR");
                    }
                } catch (Exception e) {
                    // Any exception in the block labels the button "Download" and breaks out of
                    // the switch, skipping the label set after the try.
                    buttonText = "Download";
                    e.printStackTrace();
                    holder.downloadButton.setText(buttonText);
                    break;
                }

                Log.e("TAG","状态码："+gameState);
                // Sets the label again; on the path without a lookup, this is where "Download"
                // reaches the button.
                holder.downloadButton.setText(buttonText);

                break;
            default:
                holder.allLayout.setVisibility(View.GONE);
                break;
        }

        // For a visible bar, the progress comes from the stored download record for the row's URL;
        // with no record the bar keeps its current value. The lookup reads getRelation_game() for
        // every row type.
        if(holder.progressBar.getVisibility()==View.VISIBLE){
           DownLoadModel downloadByUrl = DownloadManager.getInstance().getDownloadByUrl(items.get(position).getRelation_game().getGame_down_url_mote());
            if(downloadByUrl!=null){
                holder.progressBar.setProgress(downloadByUrl.getProgress());
            }

        }

        // Listeners are set on each bind; they capture the final position and read the item again
        // when clicked. Display type 2 opens post details titled with the subject, type 3 opens
        // them titled with the game name, and type 1 does nothing.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(items.get(position).getDisplay_type()!=1){
                    if(items.get(position).getDisplay_type()== 2){
                        openPostDetail(items.get(position).getPid(), items.get(position).getSubject());
                    }else if(items.get(position).getDisplay_type()==3){
                        openPostDetail(items.get(position).getPid(), items.get(position).getRelation_game().getGame_name());
                    }
                }
            }
        });

        holder.subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).getDisplay_type()!=1){
                    if(items.get(position).getDisplay_type()== 2){
                        openPostDetail(items.get(position).getPid(), items.get(position).getSubject());
                    }else if(items.get(position).getDisplay_type()==3){
                        openPostDetail(items.get(position).getPid(), items.get(position).getRelation_game().getGame_name());
                    }
                }
            }
        });

        // Same as the title click, except that display type 3 opens game details with the item's
        // fid, game name and icon URL.
        holder.communityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).getDisplay_type()!=1){
                    if(items.get(position).getDisplay_type()== 2){
                        openPostDetail(items.get(position).getPid(), items.get(position).getSubject());
                    }else if(items.get(position).getDisplay_type()==3){
                      openGameDetail(items.get(position).getFid(),items.get(position).getRelation_game().getGame_name(),items.get(position).getRelation_game().getGame_ico_remote());
                    }
                }
            }
        });

        // Setting even an empty listener makes the view clickable, so taps on the status area do
        // nothing.
        holder.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        // Copies the shared gameState at bind time; by the time of a click, later getView calls
        // will have overwritten the field.
        final int rowState = gameState;
        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the app's page in the Play Store app and records the tap, only when
                // both the Google Play data and its package name exist.
                if(items.get(position).getDisplay_type()==1){
                    if(items.get(position).getGoole_play()!=null&&items.get(position).getGoole_play().getPackage_name()!=null){
                        AppDevicesUtil.launchAppDetail(items.get(position).getGoole_play().getPackage_name(),"com.android.vending",context);
                       //在此处做谷歌地址的统计
                        PostNetDotUtil.PostNetDot(context,items.get(position).getGoole_play().getPackage_name(),items.get(position).getPid());

                    }
                }else if (items.get(position).getDisplay_type()==3) {
                    // rowState is this row's state as getView bound it. States 6, 7 and 8 are not
                    // forwarded.
                    if (rowState == 1 || rowState ==-2 || rowState == 0 || rowState == 4 || 3==rowState|| rowState==5||2==rowState) {
                        itemClickListener.onItemClick(v, position);
                    }
                }

            }
        });


        return convertView;
    }

    /**
     * Opens post details with the name as "title", the pid under "Tid" and a fixed "type" of 1.
     */
    public void openPostDetail(String pid,String name){
        Intent intent  = new Intent(context, PostDetailsActivtiy.class);
        intent.putExtra("title",name);
        intent.putExtra("Tid",pid);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    /**
     * Opens game details with the name, the icon URL and the fid as extras.
     */
    public void openGameDetail(String fid,String name,String img){
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("title",name);
        intent.putExtra("imguri",img);
        intent.putExtra("fid",fid);
        context.startActivity(intent);
    }

      /**
       * Holds one row's child views; created once per inflated row and kept as its tag.
       */
      class HomeViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView nameView;
        TextView sizeView;
        TextView addressView;
        TextView openSizeView;
        TextView likeCountView;
        TextView revertCountView;
        SimpleDraweeView coverImage;
        ImageView likeIcon;
        ImageView revertIcon;
        LinearLayout downloadLayout;
        LinearLayout gameLayout;
        LinearLayout communityLayout;
        TextView tagView;
        LinearLayout allLayout;
        TextView downloadButton;
        TextView descView;
        LinearLayout descSizeLayout;
        LinearLayout statusLayout;
        LinearLayout progressLayout;
        TextView loadCountView;
        ProgressBar progressBar;
        TextView  stateView;
    }
}
