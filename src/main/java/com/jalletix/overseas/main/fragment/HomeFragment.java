/*
 * Runs the home tab: a game feed loaded ten rows per page from the forum API, a forum drop-down
 * menu under the title, and per-item download, resume, pause and launch handled by TaskManager.
 * OkHttp callbacks arrive off the main thread. loadIndexList therefore stores the parsed page in
 * homeData and posts a code to handler, which appends the page through updateList and then calls
 * finishLoading. The download callbacks record a status per URL in DownloadManager and post code 4
 * to refresh the adapter. bindClicks starts everything; onDestroyView unregisters the listener and
 * unbinds the views.
 */
package com.jalletix.overseas.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.JavaType;
import com.gba.a.R;
import com.jalletix.baselibrary.base.BaseApplication;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.baselibrary.utils.DensityUtil;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.overseas.adapters.HomeListAdapter;
import com.jalletix.overseas.adapters.TitlePopoAdapter;
import com.jalletix.overseas.main.activity.DownloadManagerActivity;
import com.jalletix.overseas.main.activity.SearchDetailActcivity;
import com.jalletix.overseas.main.activity.SetWebViewActivity;
import com.jalletix.overseas.main.base.AppFragment;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.bean.MyHomeBean;
import com.jalletix.overseas.models.bean.TitlePopoWinBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.JsonMapper;
import com.jalletix.overseas.utils.PostNetDotUtil;
import com.jalletix.overseas.view.LoadMoreListener;
import com.jalletix.overseas.view.OnPullRefreshListener;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeFragment extends AppFragment implements TaskManager.Listener, ItemClickListener {

    @Bind(R.id.main_listview)
    XListView2 mainListview;
    HomeListAdapter adapter;

    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.bar_back_ll)
    LinearLayout barBackLl;
    @Bind(R.id.bar_title_tx)
    TextView barTitleTx;
    @Bind(R.id.tv_icon_down)
    ImageView iv_title_down;
    @Bind(R.id.layout_search_ll)
    LinearLayout layout_search;
    @Bind(R.id.bar_title_rl)
    RelativeLayout bar_title_rl;
    TitlePopoAdapter popupAdapter;
    protected TaskManager downloader;
    private PopupWindow popupWindow = null;
    /**
     * True from the start of loadIndexList until finishLoading; the pull gestures check it, so a
     * gesture never starts a second page load while one is pending.
     */
    private boolean isLoading = false;
    private List<MyHomeBean.DataBean.ListBean> dataList = null;//列表集合
    /**
     * List size after the previous append; updateList compares against it to spot a page that
     * added nothing, and a refresh resets it to 0.
     */
    private int lastCount = 0;//最后一次
    /**
     * Set by pull-to-refresh so that the next successful page replaces the rows instead of being
     * appended; updateList clears it.
     */
    private boolean isRefreshing = false;
    /**
     * Number of the next page to request: loadIndexList sends it and then increments it, so the
     * first call asks for page 1 and leaves 2 here.
     */
    private int pageIndex = 1;
    /**
     * The latest parsed page, written on the network thread and read by updateList when code 1 is
     * handled.
     */
    private MyHomeBean homeData;
    /**
     * Forum menu entries; null until loadForumInfo gets a response, and showTitlePopup does
     * nothing while it is null.
     */
    List<TitlePopoWinBean.DataBean.ListBean> titleList;
    String homeTitle;

    private int clickedPosition;

    /**
     * Bound to the looper of the thread that constructs the fragment, so list and adapter changes
     * run there. Codes: 1 page ready, 2 no more data, 3 load failed, 4 download event; only the
     * first three end the load.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    updateList();
                    break;
                case 2://没有更多数据了
                    // For a short page loadIndexList posts 2 before 1, so the footer shows first
                    // and the page is still appended afterwards; finishLoading then runs twice,
                    // repeating the same resets.
                    mainListview.showNoMoreData();
                    break;
                case 3:
                    pageIndex--;// the page failed: the next load asks for it again
                    showToast(getResources().getString(R.string.getnetdata_error));
                    break;
                case 4:
                    adapter.toggleEditMode();
                    return;// a download event, not the end of a page load
            }
            finishLoading();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Creates the adapter and hooks both pull gestures to loadIndexList. A refresh resets paging
     * to page 1 with lastCount 0 and sets isRefreshing, so the old rows stay visible until the new
     * first page arrives. Load-more asks for the current pageIndex. Both gestures are ignored
     * while isLoading is true.
     */
    private void setupListView(){
        adapter = new HomeListAdapter(getContext(),this);
        dataList = adapter.getItems();
        mainListview.setAdapter(adapter);
        mainListview.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading){
                    pageIndex =1;
                    lastCount = 0;
                    isRefreshing = true;
                    loadIndexList();
                }
            }
        });
        mainListview.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading){
                    loadIndexList();
                }
            }
        });
        mainListview.setPreLoadCount(3);
    }

    /**
     * Builds a new popup on each tap: a 150 dp wide list of titleList shown under the title row. x
     * centres the menu within the screen width minus 96 dp; if those convert to 192 px and 300 px
     * on a 1080 px screen, x = (1080 - 192 - 300) / 2 = 294. The y offset of -10 dp moves it up
     * toward the anchor.
     */
    public void showTitlePopup(){
        if (titleList == null) {
            return;
        }
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        View view = mLayoutInflater.inflate(R.layout.popowindow_item, null);
        popupAdapter = new TitlePopoAdapter(getContext(), titleList);

        int dpMenuWidth = 150;//menu菜单宽度
        int pxMenuWidth = DensityUtil.dip2px(getActivity(), dpMenuWidth);

        //宽度和高度设置为：WRAP_CONTENT的话window的宽度和高度由内容的大小决定
        popupWindow = new PopupWindow(view,pxMenuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = view.findViewById(R.id.list_popo);
        listView.setAdapter(popupAdapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int dpMax = 96;
        int pxMax = DensityUtil.dip2px(getActivity(), dpMax);
        int x = (getScreenWidth() - pxMax - pxMenuWidth) / 2;

        int dpy = 10;
        int pxY = DensityUtil.dip2px(getActivity(), dpy);

        popupWindow.showAsDropDown(bar_title_rl,x,-pxY);
        // The tapped index reads titleList directly, the same list given to the adapter. The forum
        // link opens in SetWebViewActivity, the menu closes, and the forum name and homeTitle go
        // to PostNetDotUtil.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(getActivity(), SetWebViewActivity.class);
                intent1.putExtra("url", titleList.get(position).getLink());
                getActivity().startActivity(intent1);
                popupWindow.dismiss();

                PostNetDotUtil.PostTitleNetDot(getActivity(),titleList.get(position).getName(),homeTitle);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
    }

    /**
     * Order matters here. homeTitle must be set before loadForumInfo's response filters by it, and
     * setupListView must run before loadIndexList because that response reads dataList.size(). The
     * listener added here is removed in onDestroyView.
     */
    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        barBackLl.setVisibility(View.INVISIBLE);

        homeTitle = getResources().getString(R.string.Home_Title);
        barTitleTx.setText(homeTitle);
        iv_title_down.setVisibility(View.VISIBLE);

        downloader = TaskManager.getInstance();
        downloader.addListener(HomeFragment.this);


        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), SearchDetailActcivity.class));
            }
        });

        bar_title_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTitlePopup();
            }
        });

        loadForumInfo();
        setupListView();
        loadIndexList();

        if (BaseApplication.getInstance().isDebuggable()){
            showToast(MyApplication.getInstance().getDbName());
        }

    }

    /**
     * Fetches the forum list for the title menu. On failure only the stack trace is printed and
     * titleList keeps its value, so the menu stays closed if it was still null.
     */
    public void loadForumInfo() {
        HttpUtils.get("http://forum-api.example/forum/welcome/getForumInfo", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Filled first and handed over whole, so a tap meanwhile never shows a half list.
                List<TitlePopoWinBean.DataBean.ListBean> forums = new ArrayList<>();
                String json = response.body().string();

                if (json != null) {
                    JavaType javaType = JsonMapper.getInstance().createCollectionType(TitlePopoWinBean.class);
                    TitlePopoWinBean titleModels = JsonMapper.getInstance().fromJson(json, javaType);
                    if (titleModels != null && titleModels.getData().getList().size()>0){

                        for (int i = 0; i < titleModels.getData().getList().size(); i++) {
                            // Names are compared with spaces removed, and a forum whose name
                            // contains the home title is dropped. With the title "Game Hub", a
                            // forum "GameHub Chat" becomes "GameHubChat", contains "GameHub" and
                            // is skipped.
                            String forumName = titleModels.getData().getList().get(i).getName().replaceAll(" ","");
                            String homeTitleNoSpaces = homeTitle.replaceAll(" ","");

                            // 跳过与首页标题相同的版块
                            if (forumName.indexOf(homeTitleNoSpaces) == -1){
                                forums.add(titleModels.getData().getList().get(i));
                            }
                        }
                    }
                }
                // Assigned even when the response held no entries, so the menu can open empty
                // afterwards.
                titleList = forums;
            }
        });
    }

    /**
     * Requests page pageIndex with a limit of 10 and advances pageIndex before the response
     * arrives; handler code 3 undoes the advance on failure. Parsing and the size checks run on
     * the network thread, and every change to the list is left to the handler.
     */
    public void loadIndexList(){
        isLoading = true;
        HttpUtils.get("http://forum-api.example/forum/welcome/getIndexList?uid=1&group_id=1&token=123&page="+(pageIndex++)+"&limit=10&sign="+getResources().getString(R.string.app_flag), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtils.log("tbl1:"+e.getMessage());
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JavaType javaType = JsonMapper.getInstance().createCollectionType(MyHomeBean.class);
                    homeData = JsonMapper.getInstance().fromJson(response.body().string(), javaType);
                    if (homeData != null && homeData.getData().getList().size()>0){
                        // A page shorter than the limit is the last one: for 7 rows, code 2 shows
                        // the no-more footer and code 1 still appends the 7.
                        if (homeData.getData().getList().size()<10) {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                        LogUtils.log("tbl:"+dataList.size());
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } catch (Exception e){
                    LogUtils.log("tbl2:"+e.getMessage());
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downloader.removeListener(this);
        ButterKnife.unbind(this);
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever gesture started the load, and
     * clears isLoading so the gestures are accepted again.
     */
    private void finishLoading() {
        mainListview.stopRefresh();
        mainListview.stopLoadMore();
        isLoading = false;
    }

    //刷新列表数据
    private void updateList() {
        // A pending refresh clears the old rows only now, once the replacement page is in hand.
        if (isRefreshing) {
            dataList.clear();
            isRefreshing = false;
        }
        if (adapter == null){
            adapter = new HomeListAdapter(getContext(),this);
            mainListview.setAdapter(adapter);
            dataList = adapter.getItems();
        }
        dataList.addAll(homeData.getData().getList());
        adapter.notifyDataSetChanged();
        // If the append left the size unchanged, nothing new came in, and the footer is shown
        // unless the list is empty. Otherwise the new size becomes the baseline: 10 rows followed
        // by a page of 10 sets lastCount to 20.
        if (lastCount == dataList.size()) {
            if (dataList.size() != 0) {
                mainListview.showNoMoreData();
            }
        } else {
            lastCount = dataList.size();
        }
    }

    /**
     * The remote URL must be non-null and must not contain "apk"; otherwise, as with any exception
     * here, the user sees a "URI ERROR" toast. An existing record for the URL decides the action
     * by the status the callbacks below write. Status 1 (from onUnzipped) launches the game and 3
     * (from onDownloadPaused) resubmits. Status 5 (from onProgress) pauses if downloader.cancel
     * returns true and restarts otherwise, and any other status restarts. With no record, a new
     * download starts and the download manager screen opens.
     */
    @Override
    public void onItemClick(View view, int position) {
        this.clickedPosition = position;

        try {
            MyHomeBean.DataBean.ListBean listBean = adapter.getListBean(position);
            Log.e("TAG",listBean.getRelation_game().getGame_down_url_mote());
            if (listBean.getRelation_game().getGame_down_url_mote() != null && listBean.getRelation_game().getGame_down_url_mote().indexOf("apk") == -1) {

                DownLoadModel downsData = DownloadManager.getInstance().getDownloadByUrl(listBean.getRelation_game().getGame_down_url_mote());
                // For status 1, the launch path is gamePath, a slash, and the zip name without
                // ".zip": "g.zip" under "/data/x" gives "/data/x/g".
                if (downsData != null) {
                    //downsData 不为空时
                    if (downsData.getStatus() == 1) {
                        // 已经下载完成,可以自动启动游戏
                        launchGame(downsData.getDownloadUrl(), downsData.getGamePath() + "/" + downsData.getGameZipName().replace(".zip", ""));
                    } else if (downsData.getStatus() == 3) {
                        startDownload(downsData);
                    } else if (downsData.getStatus() == 5) {
                        if (downloader.cancel(downsData.getDownloadUrl())) {
                            downloader.pause(downsData.getDownloadUrl());
                        } else {
                            startDownload(downsData);
                        }
                    } else {
                        startDownload(downsData);
                    }
                } else {
                    //数据为空
                    StringBuffer sb = new StringBuffer();
                    // Joins the game's tag ids with commas and no trailing comma: ids 4, 7 and 9
                    // give "4,7,9", and no tags give an empty string.
                    for (int i = 0; i < listBean.getRelation_game().getGame_tag_info().size(); i++) {
                        if (i < listBean.getRelation_game().getGame_tag_info().size() - 1) {
                            sb.append(listBean.getRelation_game().getGame_tag_info().get(i).getId() + ",");
                        } else {
                            sb.append(listBean.getRelation_game().getGame_tag_info().get(i).getId());
                        }
                    }
                    startDownload(listBean.getRelation_game().getGame_name(),
                            listBean.getRelation_game().getGame_down_url_mote(),
                            listBean.getRelation_game().getGame_id(),
                            listBean.getRelation_game().getGame_ico_remote(),
                            listBean.getRelation_game().getGame_size(),
                            sb.toString());
                    Intent intent1 = new Intent(getActivity(), DownloadManagerActivity.class);
                    intent1.putExtra("title", "Download Management");
                    getActivity().startActivity(intent1);
                }
            } else {
                Toast.makeText(getContext(),"URI ERROR",Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getContext(),"URI ERROR",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Resubmits a stored download by rebuilding its DownloadTask from the saved URL, zip name,
     * folder and game name; a failed submit shows the exception message as a toast.
     */
    private void startDownload(DownLoadModel model) {
        try {
            downloader.submit(new DownloadTask(model.getDownloadUrl(),model.getGameZipName(),model.getDownloadDir(),model.getGameName()));
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    /**
     * Each TaskManager callback records a status for the URL that onItemClick later reads, then
     * posts code 4 to refresh the adapter: submitted 2, progress 5, unzipped 1, download failed 4,
     * unzip started 6, code failed 7, unzip failed 8, paused 3.
     */
    @Override
    public void onSubmitted(String url, String folder) {
        DownloadManager.getInstance().updataDownload(url,2);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onSizeReceived(String url, long size) {

    }

    @Override
    public void onProgress(String url,int curCode, String desc) {
        DownloadManager.getInstance().updataDownload(url,5);
        adapter.setDownloadProgress(curCode,desc);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipped(String url,String desc) {
        DownloadManager.getInstance().updataDownload(url,1);

        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadFailed(String url, String desc) {
        DownloadManager.getInstance().updataDownload(url,4);

        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipStarted(String url,String desc) {
        DownloadManager.getInstance().updataDownload(url,6);

        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onCodeFailed(String url, int code, String desc) {
        DownloadManager.getInstance().updataDownload(url,7);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipFailed(String url, String desc) {
        DownloadManager.getInstance().updataDownload(url,8);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadPaused(String url, String desc) {
        DownloadManager.getInstance().updataDownload(url,3);
        Log.e("TAG","onDownloadStop");
        // Also sets game state 3, matching the status stored above, on every list item whose
        // remote URL equals this one; several items that share a URL are all marked.
        for (MyHomeBean.DataBean.ListBean item : dataList) {
            if (url.equals(item.getRelation_game().getGame_down_url_mote())) {
                item.setGame_state(3);
            }
        }
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }
}
