/*
 * Drives the forum screens under Robolectric against a fresh FakeForum for each test, created in
 * setUp and stopped in tearDown so its proxy settings never outlive a test. Each test builds an
 * activity or adapter and starts loads by click, selection, editor action or pull-to-refresh. It
 * then waits with pumpUntil, which runs main-looper tasks while OkHttp's threads talk to the
 * server. Assertions read row views through rows, which strips the load-more footer, and check the
 * requests, click bodies, toasts and started intents the screens leave behind. Failure cases set
 * the server's broken, hangUp or answer fields before the action they should hit.
 */
package com.jalletix.overseas.forum;

import static com.jalletix.overseas.forum.FakeForum.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JavaType;
import com.gba.a.R;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.overseas.adapters.PostListAdapter;
import com.jalletix.overseas.adapters.PostDetailsAdapter;
import com.jalletix.overseas.main.activity.DownloadManagerActivity;
import com.jalletix.overseas.main.activity.GameDetailActivity;
import com.jalletix.overseas.main.activity.MainActivity;
import com.jalletix.overseas.main.activity.PostDetailsActivtiy;
import com.jalletix.overseas.main.activity.SearchDetailActcivity;
import com.jalletix.overseas.main.activity.SetWebViewActivity;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.main.fragment.HomeFragment;
import com.jalletix.overseas.models.bean.GameDetailBean;
import com.jalletix.overseas.models.bean.MyHomeBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.JsonMapper;
import com.jalletix.overseas.view.XListView2;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The forum screens against FakeForum, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {

    /**
     * Created anew for each test, so the recorded requests and the flags start empty.
     */
    private FakeForum forum;

    @Before
    public void setUp() throws Exception {
        forum = new FakeForum();
    }

    @After
    public void tearDown() {
        forum.stop();
    }

    /** The rows of a list without its load-more footer. */
    private static ListAdapter rows(ListView list) {
        // Returns null before any adapter is set, so wait conditions can poll from the start; once
        // set, the adapter is cast to HeaderViewListAdapter, which holds the footer.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static XListView2 homeList(MainActivity activity) throws Exception {
        final XListView2 list = (XListView2) activity.findViewById(R.id.main_listview);
        // Ten rows is a full first page, since the client asks with limit 10.
        pumpUntil(() -> rows(list) != null && rows(list).getCount() == 10);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFeedShowsAllRowKindsAndPagesOnScrollingToTheEnd() throws Exception {
        final XListView2 list = homeList(Robolectric.buildActivity(MainActivity.class).setup().get());
        ListAdapter adapter = rows(list);
        // Rows follow pid order: position 0 is pid 1's Play card, 1 is pid 2's post card and 2 is
        // pid 3's game card.
        assertEquals("Google play", text(adapter.getView(0, null, list), R.id.btn_download));
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.btn_download_ll).getVisibility());
        assertEquals("Game 3", text(adapter.getView(2, null, list), R.id.GameName_home));
        assertEquals("Download", text(adapter.getView(2, null, list), R.id.btn_download));
        // The first page alone must not trigger a second fetch.
        assertFalse(forum.saw("page=2"));

        // Selecting the last row of page 1 reaches the end of the list and starts the load of page
        // 2.
        list.setSelection(9);
        pumpUntil(() -> rows(list).getCount() == 13);
        // Page 2 brings pids 11 to 13; the substring also fixes the order of the query parameters.
        assertTrue(forum.saw("page=2&limit=10&sign=APP_GBA"));
        // A short page is the last one: the footer says so and the end asks for nothing more.
        list.setSelection(12);
        // Position 13 in the full adapter is the footer, one past the 13 rows.
        TextView footer = (TextView) list.getAdapter().getView(13, null, list);
        pumpUntil(() -> "No more data".contentEquals(footer.getText()));
        assertFalse(forum.saw("page=3"));

        // Pulling down starts again from page 1.
        forum.requests.clear();
        ((PtrFrameLayout) list.getParent()).autoRefresh();
        // An empty footer shows that the refresh cleared the end marker left by the short page.
        pumpUntil(() -> forum.saw("page=1&") && rows(list).getCount() == 10 && footer.length() == 0);
    }

    @Test
    public void titlePopupListsForumsAndOpensThePickedOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Before the forums have arrived a tap shows nothing.
        pumpUntil(() -> {
            home.findViewById(R.id.bar_title_rl).performClick();
            return app.getLatestPopupWindow() != null;
        });
        PopupWindow popup = app.getLatestPopupWindow();
        ListView forums = (ListView) popup.getContentView().findViewById(R.id.list_popo);
        assertEquals(2, forums.getAdapter().getCount()); // the home forum itself is left out
        // Item 0 is the second forum in the server's list.
        forums.performItemClick(null, 0, 0);

        // Picking a forum opens its link in the web screen and posts a click report that names
        // both the picked forum and the home forum.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://forum-api.example/board/RPGBoard", web.getStringExtra("url"));
        // The report goes out on a network thread, so the test waits for it instead of reading it
        // at once.
        pumpUntil(() -> !forum.clicks.isEmpty());
        assertTrue(forum.clicks.get(0).contains("title=RPG Board"));
        assertTrue(forum.clicks.get(0).contains("home_title=GBA Forum"));
    }

    @Test
    public void searchFindsBothPostsOrOnlyThoseOfTheBoardAndOpensOne() throws Exception {
        SearchDetailActcivity all = Robolectric.buildActivity(SearchDetailActcivity.class).setup().get();
        final XListView2 list = search(all, "mario");
        // Without a board filter, the search matches pids 2 and 5.
        pumpUntil(() -> rows(list) != null && rows(list).getCount() == 2);
        assertEquals("Mario tips", text(rows(list).getView(0, null, list), R.id.search_adapter_tv_title));
        // The count shown in this field matches the view count every row carries.
        assertEquals("100", text(rows(list).getView(0, null, list), R.id.search_adapter_tv_openSize));
        // Position 1 is pid 5, matched by its message text, and the post screen receives that pid
        // as Tid.
        list.performItemClick(null, 1, 1);
        Intent post = shadowOf(all).getNextStartedActivity();
        assertEquals(PostDetailsActivtiy.class.getName(), post.getComponent().getClassName());
        assertEquals("5", post.getStringExtra("Tid"));

        Intent inBoard = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActcivity.class).putExtra("FID", "3");
        // With FID 3 the request carries fid, and only pid 2 matches.
        final XListView2 boardList = search(Robolectric.buildActivity(SearchDetailActcivity.class, inBoard).setup().get(), "mario");
        pumpUntil(() -> rows(boardList) != null && rows(boardList).getCount() == 1);
        // fid comes last in the query the search screen builds.
        assertTrue(forum.saw("keyword=mario&page=1&limit=10&fid=3"));
    }

    private static XListView2 search(SearchDetailActcivity activity, String keyword) {
        // Starts the search through the editor action that the keyboard's search key sends, and
        // returns the result list without waiting for the answer.
        EditText edit = (EditText) activity.findViewById(R.id.edit_search_detail);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return (XListView2) activity.findViewById(R.id.list_search_detail);
    }

    @Test
    public void aNewSearchEmptiesTheListAtOnceAndFillsItOnTheMainThread() throws Exception {
        SearchDetailActcivity activity = Robolectric.buildActivity(SearchDetailActcivity.class).setup().get();
        final XListView2 list = search(activity, "mario");
        // Three child views: the two result rows plus the footer.
        pumpUntil(() -> rows(list) != null && list.getChildCount() == 3);
        // The second search must empty the list at once, before its own answer arrives.
        search(activity, "post");
        // A frame before the answer: a layout pass where one was asked for, then the drawing.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        while (!forum.saw("keyword=post")) Thread.sleep(5);
        Thread.sleep(300); // OkHttp's thread reads the answer meanwhile
        // Still empty after the body was read, which shows that results are applied only by a
        // main-thread task that has not run yet.
        assertEquals(0, rows(list).getCount());
        pumpUntil(() -> rows(list).getCount() == 10);
        list.setSelection(9); // the new search pages on, though the one before had no more
        // The keyword "post" matches every row through its subject or message, so two pages give
        // 10 + 3 = 13 rows.
        pumpUntil(() -> rows(list).getCount() == 13);
    }

    @Test
    public void aNewSearchAfterOrDuringALoadMoreStartsItsOwnPages() throws Exception {
        SearchDetailActcivity activity = Robolectric.buildActivity(SearchDetailActcivity.class).setup().get();
        final XListView2 list = search(activity, "post");
        pumpUntil(() -> rows(list) != null && rows(list).getCount() == 10);
        // Page 2's request gets no response, so the load-more fails.
        forum.hangUp = true;
        list.setSelection(9); // the load-more of page 2 fails
        pumpUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        forum.hangUp = false;
        // Searching the same keyword again must reset paging and clear whatever the failed load
        // left behind.
        search(activity, "post");
        pumpUntil(() -> rows(list).getCount() == 10);
        // Position 10 is the footer after ten rows; empty text means the list is not marked as
        // ended.
        assertEquals(0, ((TextView) list.getAdapter().getView(10, null, list)).length()); // no "No more data"

        // Calls the screen's loader directly to put a page-2 request in flight.
        activity.loadResults(); // a load-more of page 2 is under way when another search starts
        search(activity, "mario");
        // Pumps a full second so that a late page-2 answer would have had time to land; appending
        // it would give 5 rows instead of mario's 2.
        long end = System.currentTimeMillis() + 1000;
        pumpUntil(() -> System.currentTimeMillis() > end);
        assertEquals(2, rows(list).getCount());
    }

    @Test
    public void answersWithoutTheirListEndTheBoardAndTheBoardSearch() throws Exception {
        // Every endpoint answers with a data object that lacks its list.
        forum.answer = "{\"data\":{}}";
        Intent board = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("fid", "4");
        ListView list = (ListView) Robolectric.buildActivity(GameDetailActivity.class, board).setup().get().findViewById(R.id.gamede_listview);
        // With no rows, position 0 is the footer.
        TextView footer = (TextView) list.getAdapter().getView(0, null, list);
        pumpUntil(() -> "No more data".contentEquals(footer.getText()));
        Intent inBoard = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActcivity.class).putExtra("FID", "4");
        search(Robolectric.buildActivity(SearchDetailActcivity.class, inBoard).setup().get(), "mario");
        // The board search reports the end with a toast instead of a footer.
        pumpUntil(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postOpensWithBodyItemsGameAndComments() throws Exception {
        // The caller passes the title and type as well as the pid; the title bar shows the title
        // that was passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivtiy.class)
                .putExtra("Tid", "3").putExtra("title", "Post 3").putExtra("type", 1);
        PostDetailsActivtiy activity = Robolectric.buildActivity(PostDetailsActivtiy.class, intent).setup().get();
        // The loading view is hidden once the detail has been shown.
        pumpUntil(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        ListView list = (ListView) activity.findViewById(R.id.mg_forum_post_comment_list);
        ListAdapter adapter = rows(list);
        // Collecting the item types shows how the post HTML was split: text, image, text, video,
        // then game, tags, footer and the comment items.
        List<PostDetailsAdapter.ItemType> types = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(((PostDetailsAdapter.Item) adapter.getItem(i)).type);
        }
        assertEquals(Arrays.asList(PostDetailsAdapter.ItemType.POST_HEADER1, PostDetailsAdapter.ItemType.POST_SUBJECT,
                PostDetailsAdapter.ItemType.POST_MESSAGE, PostDetailsAdapter.ItemType.POST_IMAGE,
                PostDetailsAdapter.ItemType.POST_MESSAGE, PostDetailsAdapter.ItemType.POST_VIDEO,
                PostDetailsAdapter.ItemType.POST_GAME, PostDetailsAdapter.ItemType.EMPLOYEE_TAGS,
                PostDetailsAdapter.ItemType.POST_FOOTER1, PostDetailsAdapter.ItemType.COMMENT_HEADER,
                PostDetailsAdapter.ItemType.COMMENT_MESSAGE, PostDetailsAdapter.ItemType.COMMENT_IMAGE,
                PostDetailsAdapter.ItemType.COMMENT_MESSAGE_REPLY), types);
        assertEquals("Post 3", text(activity.getWindow().getDecorView(), R.id.layout_title));
        // Item 2 is the first text block, with its paragraph tags stripped.
        assertEquals("First part", text(adapter.getView(2, null, list), R.id.post_text));
        assertEquals("Game 3", text(adapter.getView(6, null, list), R.id.post_game_name));
        // A reply is shown as the nickname, a colon and the message.
        assertEquals("carol: Thanks!", text(adapter.getView(12, null, list), R.id.post_text));
        // Item 5 is the video, and a click on its poster starts an activity with the video URL as
        // data.
        adapter.getView(5, null, list).findViewById(R.id.post_image).performClick();
        assertEquals("http://forum-api.example/v.mp4", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static ListView openPost(String tid) throws Exception {
        // Passes only the pid, with no title or type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivtiy.class).putExtra("Tid", tid);
        PostDetailsActivtiy activity = Robolectric.buildActivity(PostDetailsActivtiy.class, intent).setup().get();
        pumpUntil(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return (ListView) activity.findViewById(R.id.mg_forum_post_comment_list);
    }

    @Test
    public void postWithoutSubjectShowsItsBody() throws Exception {
        ListView list = openPost("4");
        // With no subject item the list runs header, text, image, so position 2 is the image
        // rather than the text.
        assertEquals(PostDetailsAdapter.ItemType.POST_IMAGE, ((PostDetailsAdapter.Item) rows(list).getItem(2)).type);
    }

    @Test
    public void postPullRefreshEndsWhenTheAnswerHasNoPostOrFails() throws Exception {
        // The parent of the comment list is the pull-to-refresh frame.
        PtrFrameLayout pull = (PtrFrameLayout) openPost("3").getParent();
        // An error answer whose data is null, so no post can be read from it.
        forum.answer = "{\"code\":404,\"msg\":\"no such post\",\"data\":null}";
        // autoRefresh is called again on each round until the frame reports that it is refreshing.
        pumpUntil(() -> { pull.autoRefresh(); return pull.isRefreshing(); });
        // The refresh must end by itself even though no post came back.
        pumpUntil(() -> !pull.isRefreshing());
        // Second round: the request gets no response at all.
        forum.hangUp = true;
        pumpUntil(() -> { pull.autoRefresh(); return pull.isRefreshing(); });
        pumpUntil(() -> !pull.isRefreshing());
    }

    @Test
    public void gameBoardListsItsPostsAndOpensThemAndItsSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("fid", "4").putExtra("title", "FC Board").putExtra("imguri", "http://forum-api.example/icon.png");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.gamede_listview);
        // Seven rows are the odd pids of forum 4.
        pumpUntil(() -> rows(list) != null && rows(list).getCount() == 7);
        assertEquals("FC Board", text(activity.getWindow().getDecorView(), R.id.gamede_tv_title));
        // Position 1 is pid 3.
        View row = rows(list).getView(1, null, list);
        assertEquals("Post 3", text(row, R.id.gamede_item_titleRom));
        assertEquals("FC Board", text(row, R.id.gamede_item_address));
        row.findViewById(R.id.ll_go_post).performClick();
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("Tid"));
        // The board's search button passes the board's fid on as FID.
        activity.findViewById(R.id.layout_search_ll).performClick();
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("FID"));
    }

    @Test
    public void boardRowButtonsActOnTheirOwnRow() throws Exception {
        List<Integer> clicked = new ArrayList<>();
        PostListAdapter adapter = new PostListAdapter(RuntimeEnvironment.getApplication(), (v, position) -> clicked.add(position));
        JSONObject card = FakeForum.row(1);
        // The listener only records positions, so the assertion shows which taps reach it.
        card.remove("goole_play"); // a Google Play card without its Play data
        JavaType type = JsonMapper.getInstance().createCollectionType(GameDetailBean.DataBean.PostListBean.class);
        for (JSONObject row : new JSONObject[] {card, FakeForum.row(3), FakeForum.row(5)}) {
            adapter.getPostList().add(JsonMapper.getInstance().fromJson(row.toString(), type));
        }
        DownLoadModel unzipping = new DownLoadModel();
        unzipping.setDownloadUrl("http://forum-api.example/games/game5.zip");
        unzipping.setStatus(7);
        DownloadManager.getInstance().insertDownload(unzipping);
        View cardRow = adapter.getView(0, null, null);
        View game3 = adapter.getView(1, null, null);
        adapter.getView(2, null, null); // game 5's row, bound last, is being unzipped
        cardRow.findViewById(R.id.btn_download_ll).performClick();
        game3.findViewById(R.id.btn_download_ll).performClick();
        // Only game 3's tap reaches the listener, and with its own position 1, not the 2 of the
        // row bound last; the card with no Play data does nothing.
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void googlePlayCardOpensTheStoreAndReportsTheClick() throws Exception {
        XListView2 list = homeList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Row 0 is pid 1's Play card, whose Play data is complete.
        rows(list).getView(0, null, list).findViewById(R.id.btn_download_ll).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.starquest", store.getDataString());
        // The intent targets the store app's package instead of letting the system choose.
        assertEquals("com.android.vending", store.getPackage());
        // The click report is sent on a network thread after the store is opened.
        pumpUntil(() -> !forum.clicks.isEmpty());
        assertTrue(forum.clicks.get(0).contains("package_name=com.example.starquest"));
        assertTrue(forum.clicks.get(0).contains("link=1"));
    }

    @Test
    public void webPageLoadsItsUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWebViewActivity.class)
                .putExtra("url", "http://forum-api.example/guide");
        SetWebViewActivity activity = Robolectric.buildActivity(SetWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The page is loaded on create from the url extra.
        assertEquals("http://forum-api.example/guide", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.ll_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableOrUnreachableForumShowsTheNetworkError() throws Exception {
        // The home feed receives a body it cannot parse.
        forum.broken = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        pumpUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));

        forum.hangUp = true;
        // Clears the earlier toast so the next wait cannot pass on it.
        ShadowToast.reset();
        search(Robolectric.buildActivity(SearchDetailActcivity.class).setup().get(), "mario");
        pumpUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeRowsAnswerTapsAndDownloadStopsForThemselves() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        XListView2 list = homeList(activity);
        ListAdapter adapter = rows(list);
        // A Google Play card without its store data: the tap does nothing.
        ReflectionHelpers.setField(adapter.getItem(0), "goole_play", null);
        adapter.getView(0, null, list).findViewById(R.id.btn_download_ll).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Game 3 has no download, game 5 is unzipping and bound last: the tap on game 3 starts it.
        String dir = MyApplication.getInstance().getGameDirectory(), game5 = "http://forum-api.example/games/game5.zip";
        // Registers a download for game 5's URL before the rows are bound.
        DownloadManager.getInstance().insertDownload(new DownLoadModel(game5, "g5", dir, dir + "game5", dir + "game5.zip",
                0, "1.5", 0, 6, 0, "Game 5", "game5.zip", "", "0", 0, "1"));
        View game3 = adapter.getView(2, null, list);
        // Binds game 5's row after game 3's, so a tap that used the row bound last would act on
        // the wrong game.
        adapter.getView(4, null, list);
        game3.findViewById(R.id.btn_download_ll).performClick();
        assertEquals(DownloadManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Game 5's download stops: its own row is marked, not the one tapped last.
        ((HomeFragment) activity.getSupportFragmentManager().getFragments().get(0)).onDownloadPaused(game5, "Game 5");
        assertEquals(3, ((MyHomeBean.DataBean.ListBean) adapter.getItem(4)).getGame_state());
        // Position 4 is pid 5 and position 2 is pid 3.
        assertEquals(0, ((MyHomeBean.DataBean.ListBean) adapter.getItem(2)).getGame_state());
    }

    @Test
    public void homeFeedAsksAgainForAFailedPageAndLetsGoOfDownloadsWithItsView() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        XListView2 list = homeList(main.get());
        forum.hangUp = true;
        // Page 2 gets no response, so the load-more fails with the network toast.
        list.setSelection(9);
        pumpUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        forum.hangUp = false;
        // Reaching the end again retries page 2 rather than moving on to page 3.
        list.setSelection(9);
        pumpUntil(() -> rows(list).getCount() == 13);
        assertFalse(forum.saw("page=3"));

        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        // Running the lifecycle through to destroy must remove the fragment from TaskManager's
        // listener list, which is read here by reflection.
        main.pause().stop().destroy();
        assertFalse(((List<?>) ReflectionHelpers.getField(TaskManager.getInstance(), "listeners")).contains(home));
    }
}
