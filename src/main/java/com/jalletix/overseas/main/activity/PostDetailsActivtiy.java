/*
 * Shows one forum post and its comments as a single flat list of typed rows, and starts, resumes
 * or launches a game download when the row for a linked game is tapped. onCreate binds the views,
 * registers with the shared TaskManager and calls loadPostDetail with the "Tid" extra. The HTTP
 * callback stores the post and the comment list in fields. showPostDetail then rebuilds items on
 * the UI thread through addPostItems and addCommentItems, and refreshList hands them to the
 * adapter. Pull-to-refresh repeats the same fetch and rebuild, and TaskManager events come back
 * through the listener overrides at the end.
 */
package com.jalletix.overseas.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.JavaType;
import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.overseas.adapters.PostDetailsAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.ForumBean;
import com.jalletix.overseas.models.bean.ForumData;
import com.jalletix.overseas.models.bean.RespBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.HtmlDocUtil;
import com.jalletix.overseas.utils.JsonMapper;
import com.jalletix.overseas.utils.StringUtils;
import com.jalletix.overseas.view.ForumLoadingView;
import com.jalletix.overseas.view.LoadMoreListener;
import com.jalletix.overseas.view.OnPullRefreshListener;
import com.jalletix.overseas.view.XListView4NewGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * PostDetailsAdapter receives this activity for both constructor arguments, so row taps arrive in
 * onItemClick.
 */
public class PostDetailsActivtiy extends MyActivity implements View.OnClickListener, ItemClickListener{

    @Bind(R.id.mg_forum_post_comment_list)
    XListView4NewGame mg_forum_post_comment_list;
    PostDetailsAdapter adapter;
    /**
     * The rows the adapter shows. showPostDetail clears and refills this same list, refreshList
     * passes it by reference, and onItemClick indexes it by the tapped position.
     */
    List<PostDetailsAdapter.Item> items;
    @Bind(R.id.actionbarLayout)
    RelativeLayout actionbarLayout;
    @Bind(R.id.layout_title)
    TextView layout_title;
    @Bind(R.id.back_image)
    ImageView back_image;

    protected TaskManager downloader;

    ForumBean.ForumPostsBean post;
    /**
     * Written on the HTTP callback thread and read on the UI thread in showPostDetail. It is
     * volatile so the UI thread sees the list the callback assigned.
     */
    volatile List<ForumBean.ForumCommentBean> comments;
    private int type = 0;
    private String tid;

    @Bind(R.id.loadingView)
    ForumLoadingView loadingView;
    private final static String simpleName = PostDetailsActivtiy.class.getSimpleName();
    /**
     * Evaluates to "PostDetailsActivtiykey_forum_posts_bean". The class-name prefix keeps it apart
     * from keys built the same way by other classes.
     */
    public final static String postsBeanKey = simpleName + "key_forum_posts_bean";

    @Bind(R.id.postFunction)
    LinearLayout postFunction;
    @Bind(R.id.postFuncHost)
    TextView postFuncHost;
    @Bind(R.id.postFuncMore)
    LinearLayout postFuncMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_forum_post_activity);
        ButterKnife.bind(this);
        // Hides the bar inherited from MyActivity, since this layout has its own title view and
        // back button.
        rootBarLayout.setVisibility(View.GONE);
        downloader = TaskManager.getInstance();
        // This registration is what delivers the download callbacks overridden at the end of this
        // class to this activity.
        downloader.addListener(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        layout_title.setText(getString(R.string.forum_post_detail));
        layout_title.setText(title);
        // Missing extras give type 0 and a null tid.
        type = intent.getIntExtra("type", 0);
        tid = intent.getStringExtra("Tid");

        // items starts empty here and only reaches the adapter in refreshList after the first
        // successful load.
        adapter = new PostDetailsAdapter(this,this);
        items = new ArrayList<>();
        mg_forum_post_comment_list.setAdapter(adapter);

        mg_forum_post_comment_list.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        // A pull reloads the whole post with the same tid and rebuilds every row, not only the
        // comments.
        mg_forum_post_comment_list.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadPostDetail(tid);
            }
        });
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPostDetail(tid);
    }

    /**
     * The id is URL-encoded before it goes into the query string. Both callbacks run off the UI
     * thread, so every view change goes through runOnUiThread. A network failure stops the refresh
     * indicator and shows a toast. A parse failure or missing data only stops the indicators and
     * leaves the previous list on screen.
     */
    public void loadPostDetail(String pid) {
        HttpUtils.get("http://api.example/forum/detail?pid=" + Uri.encode(pid) + "&limit=10&see_lz=0&comment_order=asc&uid=YOUR_UID&token=YOUR_TOKEN", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mg_forum_post_comment_list.stopRefresh();
                        mg_forum_post_comment_list.updateRefreshTime();
                        showShortToast(getResources().getString(R.string.getnetdata_error));
                    }
                });
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonStr = response.body().string();
                    if (jsonStr != null) {
                        // Describes RespBean parameterized with ForumData.ForumPostsData, so the
                        // parsed data comes back as that class rather than an untyped map.
                        JavaType javaType = JsonMapper.getInstance().createCollectionType(RespBean.class,
                                ForumData.ForumPostsData.class);
                        RespBean<ForumData.ForumPostsData> resp = JsonMapper.getInstance().fromJson(jsonStr, javaType);
                        if (resp == null || resp.getData()==null)
                        {
                            // Thrown so an empty response takes the same path as a parse error in
                            // the catch below: the indicators stop, no toast is shown and the old
                            // rows stay.
                            throw new IOException("no post data");
                        }
                        // Both fields are assigned before showPostDetail posts its work, so the
                        // UI-thread rebuild reads this response.
                        post = resp.getData().getPosts();
                        comments = resp.getData().getComment_list();
                        showPostDetail();


                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mg_forum_post_comment_list.stopRefresh();
                                mg_forum_post_comment_list.stopLoadMore();
                                mg_forum_post_comment_list.updateRefreshTime();
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mg_forum_post_comment_list.stopRefresh();
                            mg_forum_post_comment_list.stopLoadMore();
                            mg_forum_post_comment_list.updateRefreshTime();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Does nothing when post is null, so the list and loading view stay as they were. Otherwise it
     * clears items and appends the post rows, then one group per comment. Only the first comment
     * is passed pickedUp = true. An exception while building is logged and refreshList still runs,
     * so the rows added before it are shown.
     */
    void showPostDetail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (post != null) {
                    items.clear();
                    try {
                        addPostItems(post, true);
                        for (int ci = 0; comments != null && ci < comments.size(); ci++) {
                            ForumBean.ForumCommentBean comment = comments.get(ci);
                            addCommentItems(comment, ci == 0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    refreshList();
                }
            }

        });
    }
    /**
     * Runs only after a successful parse. It marks the loading view as loaded, gives the adapter
     * the shared items list, then ends both the refresh and load-more indicators.
     */
    void refreshList() {
        loadingView.setState(ForumLoadingView.STATE_LOADED);
        adapter.setItems(items);
        Log.e("TAG",items.toString());
        adapter.notifyDataSetChanged();
        mg_forum_post_comment_list.stopRefresh();
        mg_forum_post_comment_list.stopLoadMore();
        mg_forum_post_comment_list.updateRefreshTime();
    }
    /**
     * Appends rows in a fixed order: header, an optional subject row, the body rows, an optional
     * linked-game row, an optional employee-tags row and the footer. It is synchronized on the
     * activity, as addCommentItems is, so the two never append to items at once. isFirstPage only
     * reaches the footer row.
     */
    synchronized void addPostItems(ForumBean.ForumPostsBean posts, boolean isFirstPage) {
        if (items == null) {
            items = new ArrayList<PostDetailsAdapter.Item>();
        }

        // The copper title text and color fall back to empty strings when getCopper_title is null.
        // The forum_auth value 1 and a positive getFirst become boolean flags.
        PostDetailsAdapter.Item headerItem = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_HEADER1, new PostDetailsAdapter.Item.HeaderItem(
                true, posts.getUid(), posts.getAvatar_src(), posts.getNickname(), posts.getAdd_time(),
                posts.getFirst() > 0, posts.getPid(), posts.getForum_auth() == 1, posts.isOfficialAccount(), posts.getSolve_flg(), posts.getVip_level(),posts.getSvip_level(),
                posts.getCopper_title()!=null?posts.getCopper_title().getBattleTitle():"",
                        posts.getCopper_title()!=null?posts.getCopper_title().getBattleColor():"",
                        posts.is_moderator(),
                        posts.getMember_honor(),posts.getFname(),posts.getFid()
        ));
        items.add(headerItem);

        // A subject row is added when the subject has non-blank text or the tag list is non-empty,
        // so a null subject with tags still gets one.
        if ((posts.getSubject() != null && !StringUtils.isEmpty(posts.getSubject().trim())) ||
                (posts.getTag_list() != null && posts.getTag_list().size() != 0)) {
            PostDetailsAdapter.Item subjectItem = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_SUBJECT, new PostDetailsAdapter.Item.SubjectItem(
                    posts.getBest() > 0, posts.getSubject(), posts.getHelp() > 0, posts.getHelp_money() + "", posts.getTag_info(), posts.getTag_list(),posts.getFid(),posts.getFname()));
            items.add(subjectItem);
        }

        try {
            // Subject if non-empty, else message, else an empty string. It is used as the preview
            // text of video rows.
            String postPreview = StringUtils.isNotEmpty(posts.getSubject()) ? posts.getSubject() :
                    (StringUtils.isNotEmpty(posts.getMessage()) ? posts.getMessage() : "");
            // A missing subject counts as an empty one.
            boolean noSubject = posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim());
            // With an empty message no body rows are added at all.
            if (!StringUtils.isEmpty(posts.getMessage())) {
                List<String> imageUrls = new ArrayList<String>();
                if ((!StringUtils.isEmpty(posts.getMessage().trim())) && HtmlDocUtil.isPostDoc(posts.getMessage())) {
                    // The best and help badges move onto the body only when there is no usable
                    // subject, and then only onto the first piece (i == 0).
                    boolean bestAdded = (noSubject && (posts.getBest() > 0));
                    boolean helpAdded = (noSubject && (posts.getHelp() > 0));
                    // True when the subject is null, or when it is blank and the tag list is
                    // empty. For example, a null subject with two tags gives true, so tag info can
                    // appear on both the subject row and the first body piece.
                    boolean tagAdded = !(posts.getSubject() != null && ((!StringUtils.isEmpty(posts.getSubject().trim())) ||
                            (posts.getTag_list() != null && posts.getTag_list().size() != 0)));
                    // The message is split into text, image and video pieces, and each piece
                    // becomes one row in document order.
                    List<HtmlDocUtil.PostDetail> details = HtmlDocUtil.getPostDetail(posts.getMessage());
                    for (int i = 0; i < details.size(); i++) {
                        HtmlDocUtil.PostDetail p = details.get(i);
                        PostDetailsAdapter.Item item = null;
                        switch (p.type) {
                            case Text:
                                Log.e("TAGpost","txt");
                                HtmlDocUtil.PostText txt = (HtmlDocUtil.PostText) p.getContent();
                                item = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_MESSAGE, new PostDetailsAdapter.Item.MessageItem(
                                        bestAdded && i == 0, txt.getText(), helpAdded && i == 0, posts.getHelp_money() + "", tagAdded && i == 0 ? posts.getTag_info() : null
                                ));
                                break;

                            case Image:
                                HtmlDocUtil.PostImage img = (HtmlDocUtil.PostImage) p.getContent();
                                // All image rows share one imageUrls list that keeps growing, and
                                // each row stores its own index into it. With three images the
                                // rows get indexes 0, 1 and 2, and after the loop all three hold
                                // the same list of three large-image URLs. The row itself shows
                                // getImgUrl, not the large URL.
                                imageUrls.add(resolveUrl(posts.getCdn_url(), img.getImgUrlLarge()));
                                item = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_IMAGE, new PostDetailsAdapter.Item.ImageItem(
                                        resolveUrl(posts.getCdn_url(), img.getImgUrl()), imageUrls.size() - 1, imageUrls));
                                break;

                            case Video:
                                HtmlDocUtil.PostVideo video = (HtmlDocUtil.PostVideo) p.getContent();
                                item = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_VIDEO, new PostDetailsAdapter.Item.VideoItem(
                                        resolveUrl(posts.getCdn_url(), video.getImgUrl()), video.videoUrl, postPreview
                                ));
                                break;
                        }

                        items.add(item);
                    }
                } else {
                    // A message that isn't a post document becomes one plain text row. Only the
                    // best flag and the tag info are passed here, with no help flag or money.
                    PostDetailsAdapter.Item messageItem = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_MESSAGE, new PostDetailsAdapter.Item.MessageItem(
                            noSubject && (posts.getBest() > 0), new SpannableStringBuilder().append(posts.getMessage()),
                            noSubject ? posts.getTag_info() : null
                    ));
                    items.add(messageItem);
                }
            }
        } catch (Exception ex) {
            // A failure while parsing the body is only logged, and the game, tags and footer rows
            // below are still added.
            ex.printStackTrace();
        }
        // Added only when the linked game has a non-empty id. This is the row type onItemClick
        // expects.
        if (posts.getRelation_game() != null && (!TextUtils.isEmpty(posts.getRelation_game().getGame_id()))) {
            PostDetailsAdapter.Item gameItem = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_GAME, new PostDetailsAdapter.Item.GameItem(
                    posts.getPid() + "", posts.getRelation_game()));
            items.add(gameItem);
        }
        if (posts.getEmploy_tags() != null && posts.getEmploy_tags().size() != 0) {
            PostDetailsAdapter.Item employItem = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.EMPLOYEE_TAGS, new PostDetailsAdapter.Item.EmployTagsItem(
                    posts.getEmploy_tags(), posts.getFid(), posts.getFname()));
            items.add(employItem);
        }

        PostDetailsAdapter.Item footerItem = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.POST_FOOTER1, new PostDetailsAdapter.Item.FooterItem(posts.getPid(), posts.getFid(),
                posts.getFname(), posts.getView(), posts.getCommit(), posts.getPraise(), posts.is_praise(), isFirstPage));

        items.add(footerItem);
    }

    String resolveUrl(String domain, String pathOrUrl) {
        if (StringUtils.isEmpty(pathOrUrl)) return null;
        return pathOrUrl.startsWith(domain) ? pathOrUrl : domain + pathOrUrl;
    }
    /**
     * Appends one comment as a header row, a message row, one row per picture and a reply row.
     * Nothing is added when the comment or the post field is null. isPostAuthor compares the
     * comment's uid with the post's uid, and the post's auth value of 3 or 99 sets a flag passed
     * to both the header and message rows.
     */
    synchronized void addCommentItems(ForumBean.ForumCommentBean comment, boolean pickedUp) {
        if (items == null) {
            items = new ArrayList<PostDetailsAdapter.Item>();
        }
        if (comment != null && post != null) {
            boolean isVerify = comment.getForum_auth() == 1;

            boolean isOfficialAccount = comment.isOfficialAccount();
            boolean isAsk = (post.getHelp() == 1);
            boolean isPicked = post.getSolve_flg() == 1;
            int auth = post.getAuth();
            boolean isPostAuthor = comment.getUid() == post.getUid();
            PostDetailsAdapter.Item temp = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.COMMENT_HEADER, new PostDetailsAdapter.Item.CommentHeaderItem(
                    pickedUp, comment.getUid(), comment.getPid(), comment.getAvatar_src(), comment.getNickname(), comment.getAdd_time(),
                    isPostAuthor, comment.getFloor(), isVerify, isOfficialAccount, comment.getAnswer_flg(), false,
                    true, auth == 3 || auth == 99,comment.getVip_level(),comment.getSvip_level(),comment.is_moderator(),
                    comment.getMember_honor()
            ));

            items.add(temp);

            temp = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.COMMENT_MESSAGE, new PostDetailsAdapter.Item.CommentMessageItem(
                    comment.getPid(), comment.getMessage(), comment.getNickname(), comment.getUid(),true,auth == 3 || auth == 99
            ));

            items.add(temp);

            // Each picture row gets its entry from getPic_list, its index i and the whole
            // getRaw_pic_list, the same index-into-shared-list scheme as post images.
            for (int i = 0; comment.getPic_list() != null && i < comment.getPic_list().size(); i++) {
                temp = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.COMMENT_IMAGE, new PostDetailsAdapter.Item.CommentImageItem(
                        comment.getPic_list().get(i), i, comment.getRaw_pic_list()));
                items.add(temp);
            }
                // The reply row is added even when there are no replies. Its boolean records
                // whether getReply_list has entries.
                temp = new PostDetailsAdapter.Item<>(PostDetailsAdapter.ItemType.COMMENT_MESSAGE_REPLY, new PostDetailsAdapter.Item.CommentReplyItem(
                        comment.getPid(), comment, auth, (comment.getReply_list()!=null && comment.getReply_list().size()>0) , false));

                items.add(temp);
        }
    }
    @Override
    public void onClick(View v) {

    }

    private int clickedPosition;
    PostDetailsAdapter.Item.GameItem gameItem;
    /**
     * Every tap is handled as a tap on a linked-game row. The row's data is cast to GameItem, so a
     * row of another type throws, and the catch shows the same "URI ERROR" toast as a missing
     * game. A download URL containing "apk" also gets that toast instead of a download.
     */
    @Override
    public void onItemClick(View view, int p) {
        clickedPosition = p;
        try {
            gameItem = (PostDetailsAdapter.Item.GameItem) items.get(clickedPosition).getData();
            if (gameItem != null && gameItem.gameInfo != null) {
                if (gameItem.gameInfo.getGame_down_url_mote() != null && gameItem.gameInfo.getGame_down_url_mote().indexOf("apk") == -1) {
                    // 判断当前的url是否存在于数据库中。
                    DownLoadModel downLoadModel = DownloadManager.getInstance().getDownloadByUrl(gameItem.gameInfo.getGame_down_url_mote());
                    // A URL already in the database is handled by its stored status. Status 1
                    // launches the game, and 5 calls cancel, then pause when cancel returns true
                    // or a resubmit when it returns false. Status 3 and every other status submit
                    // the download again.
                    if (downLoadModel != null) {
                        if (downLoadModel.getStatus() == 1) {
                            // The folder is gamePath, a slash, and the zip name with ".zip"
                            // removed: "/sdcard/games" and "abc.zip" give "/sdcard/games/abc".
                            launchGame(gameItem.gameInfo.getGame_down_url_mote(), downLoadModel.getGamePath() + "/" + downLoadModel.getGameZipName().replace(".zip", ""));
                        } else if (downLoadModel.getStatus() == 3) {
                            submitDownload(downLoadModel);
                        } else if (downLoadModel.getStatus() == 5) {
                            if (downloader.cancel(downLoadModel.getDownloadUrl())) {
                                downloader.pause(downLoadModel.getDownloadUrl());
                            } else {
                                submitDownload(downLoadModel);
                            }
                        } else {
                            submitDownload(downLoadModel);
                        }
                    } else {
                        // A URL not yet in the database starts a new download, then opens the
                        // download manager screen. The game's tag ids are joined with commas
                        // first: ids 4, 7 and 9 become "4,7,9", and an empty tag list gives an
                        // empty string.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < gameItem.gameInfo.getGame_tag_info().size(); i++) {
                            if (i < gameItem.gameInfo.getGame_tag_info().size() - 1) {
                                stringBuffer.append(gameItem.gameInfo.getGame_tag_info().get(i).getId() + ",");
                            } else {
                                stringBuffer.append(gameItem.gameInfo.getGame_tag_info().get(i).getId());
                            }
                        }
                        startDownload(gameItem.gameInfo.getGame_name(), gameItem.gameInfo.getGame_down_url_mote(), gameItem.gameInfo.getGame_id(), gameItem.gameInfo.getGame_ico_remote(), gameItem.gameInfo.getGame_size(), stringBuffer.toString());
                        Intent intent = new Intent(PostDetailsActivtiy.this,DownloadManagerActivity.class);
                        intent.putExtra("title","Download Management");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(PostDetailsActivtiy.this, "URI ERROR", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PostDetailsActivtiy.this, "URI ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(PostDetailsActivtiy.this, "URI ERROR", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds a DownloadTask from the stored model's URL, zip name, directory and game name. A
     * failing submit shows its message as a toast instead of propagating.
     */
    private void submitDownload(DownLoadModel downLoadModel) {
        try {
            downloader.submit(new DownloadTask(downLoadModel.getDownloadUrl(), downLoadModel.getGameZipName(), downLoadModel.getDownloadDir(), downLoadModel.getGameName()));
        } catch (Exception e) {
            showShortToast(e.getMessage());
        }
    }

    /**
     * Progress first passes its code and message to the adapter, then asks it to redraw the
     * download rows.
     */
    @Override
    public void onProgress(String id, int code, final String msg) {
        super.onProgress(id, code, msg);
        adapter.setDownloadProgress(code, msg);
        adapter.refreshDownloads();
    }
    @Override
    public void onSubmitted(String tag, String message) {
        adapter.refreshDownloads();
    }

    @Override
    public void onUnzipped(String tag, String message) {
        adapter.refreshDownloads();
    }
    @Override
    public void onDownloadFailed(String tag, String message) {
        adapter.refreshDownloads();
    }
    @Override
    public void onDownloadPaused(String tag, String message) {
        adapter.refreshDownloads();
    }
    @Override
    public void onUnzipFailed(String tag, String message) {
        super.onUnzipFailed(tag, message);
        adapter.refreshDownloads();
    }
    @Override
    public void onUnzipStarted(String tag, String message) {
        super.onUnzipStarted(tag, message);
        adapter.refreshDownloads();
    }
    /**
     * onCodeFailed and the unzip start and fail callbacks call the MyActivity versions before
     * refreshing the adapter. onSubmitted, onUnzipped, onDownloadFailed and onDownloadPaused only
     * refresh it.
     */
    @Override
    public void onCodeFailed(String id, int code, final String msg) {
        super.onCodeFailed(id, code, msg);
        adapter.refreshDownloads();
    }

}
