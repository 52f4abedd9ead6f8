/*
 * Shows one forum's posts as a paged, pull-to-refresh list and lets each post queue, resume, pause
 * or launch its linked game download. bindClicks reads the forum's title, icon and id from the
 * launching intent, sets up the list and issues the first loadPosts. Each request finishes on
 * OkHttp's thread and reports back only through handler messages, so list changes happen on the
 * main thread. The page counter, the loading and refreshing flags and the adapter's post list are
 * shared between the request code and the handler. Every download callback ends in message 4.
 */
package com.jalletix.overseas.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.JavaType;
import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.overseas.adapters.PostListAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.GameDetailBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.JsonMapper;
import com.jalletix.overseas.view.LoadMoreListener;
import com.jalletix.overseas.view.OnPullRefreshListener;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class GameDetailActivity extends MyActivity implements View.OnClickListener,ItemClickListener {

    @Bind(R.id.gamede_back_ll)
    LinearLayout gamede_back_ll;
    @Bind(R.id.gamede_iv_title)
    SimpleDraweeView iv_icon;
    @Bind(R.id.gamede_tv_title)
    TextView tv_title;
    @Bind(R.id.gamede_listview)
    XListView2 listView;
    @Bind(R.id.layout_search_ll)
    LinearLayout layout_search_ll;
    @Bind(R.id.mPtrFrame_gamedetail)
    PtrClassicFrameLayout swipeRefreshView;

    /**
     * Filled from the intent extras "title", "imguri" and "fid" in bindClicks; forumId selects the
     * forum in every request and is handed to the search screen.
     */
    private String title;
    private String iconUri;
    private String forumId;

    /**
     * Post count after the previous append; appendPosts compares against it to detect that nothing
     * new arrived, and a refresh resets it to 0.
     */
    private int lastListSize = 0;
    /**
     * Last parsed response, written on the HTTP callback thread and read by appendPosts once
     * message 1 reaches the main thread.
     */
    private GameDetailBean gameDetail;
    /**
     * Same list object the adapter renders, so adding to it and calling notifyDataSetChanged is
     * how new posts appear.
     */
    List<GameDetailBean.DataBean.PostListBean> postList = null;
    PostListAdapter adapter;
    /**
     * Next page to request; loadPosts reads it and then increments it, so while a request is
     * running it is one past the page in flight.
     */
    private int page = 1;
    /**
     * True from the start of a request until onLoadComplete; the refresh and load-more listeners
     * do nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Set by pull-to-refresh so that the next successful append clears the old posts before adding
     * page 1.
     */
    private boolean refreshing = false;
    private int selectedPosition;

    /**
     * Only inflates the layout and binds the views; listeners, the adapter and the first request
     * are set up in bindClicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);

        // The adapter exists before loadPosts runs, so the handler always has a list to add to,
        // and postList aliases the adapter's own list.
        adapter = new PostListAdapter(this,this);
        listView.setAdapter(adapter);
        postList = adapter.getPostList();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        iconUri = intent.getStringExtra("imguri");
        forumId = intent.getStringExtra("fid");
        // The base class's bar is hidden because this layout draws its own header with back
        // button, icon and title.
        rootBarLayout.setVisibility(View.GONE);
        tv_title.setText(title);

        loadPosts();
        listView.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 and marks a refresh so appendPosts replaces the list
                // instead of extending it; a pull during a running request is ignored.
                if (!loading) {
                    page = 1;
                    lastListSize = 0;
                    refreshing = true;
                    loadPosts();
                }
            }
        });
        iv_icon.setImageURI(iconUri);

        listView.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    loadPosts();
                }
            }
        });
        listView.setPreLoadCount(6);
        bindBackButton();

        layout_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameDetailActivity.this,SearchDetailActcivity.class);
                intent.putExtra("FID", forumId);
                startActivity(intent);
            }
        });
    }

    private void bindBackButton(){
        gamede_back_ll.setOnClickListener(this);
    }


    /**
     * Requests the current page with a limit of 10 and advances page before any response arrives.
     * Outcomes map to handler messages: a non-empty post list gives 1, an empty or missing list or
     * a network failure gives 2, and an IOException while reading the body gives 3.
     */
    public void loadPosts() {
        loading = true;
        LogUtils.log(">>>>>>>>>>>>00000");
        HttpUtils.get("http://forum-api.example/forum/forum/getPostByType?fid="+forumId+"&page="+page++

                +"&orderBy=1&limit=10&uid=YOUR_UID&token=YOUR_TOKEN", new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    LogUtils.log(">>>>>>>>>>>>0000");
                    JavaType typeGameDetail = JsonMapper.getInstance().createCollectionType(GameDetailBean.class);
                    gameDetail = JsonMapper.getInstance().fromJson(response.body().string(), typeGameDetail);
                    if (gameDetail != null && gameDetail.getData() != null && gameDetail.getData().getPost_list() != null &&
                            gameDetail.getData().getPost_list().size() > 0) {
                        // A page shorter than the limit of 10 sends 2 before 1, so the
                        // no-more-data footer is shown first and the posts are then appended;
                        // onLoadComplete runs for both messages.
                        if (gameDetail.getData().getPost_list().size() < 10) {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                        LogUtils.log(">>>>>>>>>>>>000");
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        LogUtils.log(">>>>>>>>>>>>00");
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    LogUtils.log(">>>>>>>>>>>>0");
                    Message msg=new Message();
                    msg.what=3;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

        });

    }

    // 1: posts loaded, 2: no more posts, 3: load error, 4: download state changed
    @SuppressLint("HandlerLeak")
    final Handler handler=new Handler(){

        // The handler is created with the activity on the main thread, so this runs there
        // whichever thread posted the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    appendPosts();
                    onLoadComplete();
                    break;
                case 2:
                    listView.showNoMoreData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onLoadComplete();
                    break;
                case 3:
                    // Undoes the increment from loadPosts so the same page is asked for again:
                    // page 3 is requested, page becomes 4, and the read error returns it to 3.
                    page--;
                    showShortToast(getResources().getString(R.string.getnetdata_error));
                    onLoadComplete();
                    break;
                case 4:
                    // Every download callback at the end of the class posts 4, and each one ends
                    // here in a call to toggleExpanded on the adapter.
                    adapter.toggleExpanded();
                    break;
            }
        }

    };

    /**
     * Stops both the refresh and the load-more indicators, since one path serves both gestures,
     * then clears loading so new pulls are accepted.
     */
    private void onLoadComplete() {
        LogUtils.log(">>>>>>>>>>>>1111");
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
        LogUtils.log(">>>>>>>>>>>>2222");
    }

    /**
     * Runs on the main thread after message 1 and adds the posts from gameDetail to the adapter's
     * list. The null check makes a new adapter only if none exists. After adding, the new size is
     * compared with the previous one: 20 then 20 shows no more data, while 20 then 30 records 30.
     */
    private void appendPosts() {
        LogUtils.log(">>>>>>>>>>>>3333");
        // A refresh clears the list here, after the new page has arrived, so the old posts stay on
        // screen while it loads.
        if (refreshing) {
            postList.clear();
            refreshing = false;
        }
        if (adapter == null) {
            adapter = new PostListAdapter(this,this);
            listView.setAdapter(adapter);
            postList = adapter.getPostList();
        }
        postList.addAll(gameDetail.getData().getPost_list());
        LogUtils.log(">>>>>>>>>>>>4444");
        adapter.notifyDataSetChanged();
        if (lastListSize == postList.size() && postList.size() != 0) {
            listView.showNoMoreData();
        } else {
            lastListSize = postList.size();
            LogUtils.log(">>>>>>>>>>>>5555");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gamede_back_ll:
                finish();
                break;
        }
    }

    /**
     * Acts on the game linked to the tapped post, keyed by its remote download URL. Any exception
     * along the way, for example a post without a linked game, ends in the same URI ERROR toast.
     */
    @Override
    public void onItemClick(View v, int position) {
        selectedPosition = position;
        try{
            if(postList.get(position).getRelation_game().getGame_down_url_mote() != null){
                // A URL that contains "apk" anywhere is refused with the toast, as is a null URL
                // further down.
                if(postList.get(position).getRelation_game().getGame_down_url_mote().indexOf("apk")!= -1){
                    Toast.makeText(GameDetailActivity.this,"URI ERROR",Toast.LENGTH_SHORT).show();
                }else {
                    // A stored record for this URL means the game was queued before, and its
                    // status picks the action.
                    DownLoadModel downLoadModel = DownloadManager.getInstance()
                            .getDownloadByUrl(postList.get(position).getRelation_game().getGame_down_url_mote());
                    if (downLoadModel != null) {
                        // Status 1 launches the game from the unzipped folder: gamePath "/g" with
                        // zip name "abc.zip" gives "/g/abc".
                        if (downLoadModel.getStatus() == 1) {
                            launchGame(postList.get(position).getRelation_game().getGame_down_url_mote(),
                                    downLoadModel.getGamePath()+"/"+downLoadModel.getGameZipName().replace(".zip",""));
                        } else {
                            if (downLoadModel.getStatus() == 3) {
                                addDownloadTask(downLoadModel);
                            } else {

                                // For status 5 a cancel is tried first; if it reports success,
                                // pause is also sent, otherwise the task is submitted again. All
                                // other statuses simply resubmit.
                                if (downLoadModel.getStatus() == 5) {
                                    if (downloadController.cancel(downLoadModel.getDownloadUrl())) {
                                        downloadController.pause(downLoadModel.getDownloadUrl());
                                    } else {
                                        addDownloadTask(downLoadModel);
                                    }

                                } else {
                                    addDownloadTask(downLoadModel);
                                }
                            }
                        }
                    } else {
                        // With no record yet, the tag ids are joined with commas: ids 3, 7 and 9
                        // become "3,7,9", and no tags give an empty string. A new download then
                        // starts and the download manager screen opens.
                        StringBuffer gameTypesBuffer = new StringBuffer();
                        for(int i = 0 ; i <postList.get(position).getRelation_game().getGame_tag_info().size();i++){
                            if(i<postList.get(position).getRelation_game().getGame_tag_info().size()-1){
                                gameTypesBuffer.append(postList.get(position).getRelation_game().getGame_tag_info().get(i).getId()+",");
                            }else {
                                gameTypesBuffer.append(postList.get(position).getRelation_game().getGame_tag_info().get(i).getId());
                            }
                        }
                        startDownload(postList.get(position).getRelation_game().getGame_name(),
                                postList.get(position).getRelation_game().getGame_down_url_mote(),
                                postList.get(position).getRelation_game().getGame_id(),
                                postList.get(position).getRelation_game().getGame_ico_remote(),
                                postList.get(position).getRelation_game().getGame_size(),
                                gameTypesBuffer.toString()
                        );
                        Intent intent =new Intent(GameDetailActivity.this,DownloadManagerActivity.class);
                        intent.putExtra("title","Download Management");
                        startActivity(intent);
                    }
                }
            }else {
                Toast.makeText(GameDetailActivity.this,"URI ERROR",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(GameDetailActivity.this,"URI ERROR",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a task from the stored record's URL, zip name, directory and game name; if
     * submitting throws, the exception's message is shown as a toast.
     */
    private void addDownloadTask(DownLoadModel downloadModel) {
        try {
            downloadController.submit(new DownloadTask(downloadModel.getDownloadUrl(),
                    downloadModel.getGameZipName(), downloadModel.getDownloadDir(),
                    downloadModel.getGameName()));
        } catch (Exception e) {
            showShortToast(e.getMessage());
        }
    }

    /**
     * This and the following download overrides keep the base behaviour and then post 4, so the
     * list is updated on the main thread.
     */
    @Override
    public void onDownloadPaused(String taskId, String url) {
        super.onDownloadPaused(taskId, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onUnzipFailed(String taskId, String url) {
        super.onUnzipFailed(taskId, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onCodeFailed(String taskId, int code, String url) {
        super.onCodeFailed(taskId, code, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onUnzipStarted(String taskId, String url) {
        super.onUnzipStarted(taskId, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onUnzipped(String taskId, String url) {
        super.onUnzipped(taskId, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onSubmitted(String taskId, String url) {
        super.onSubmitted(taskId, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadFailed(String taskId, String url) {
        super.onDownloadFailed(taskId, url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * Progress goes to the adapter straight from the callback, before message 4 triggers the list
     * update.
     */
    @Override
    public void onProgress(String taskId, int received, String url) {
        super.onProgress(taskId, received, url);
        adapter.setProgressAndSpeed(received,url);
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }
}
