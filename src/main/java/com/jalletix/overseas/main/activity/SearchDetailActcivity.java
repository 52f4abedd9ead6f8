/*
 * Shows paged forum search results for a keyword typed into the search box, and adds the FID extra
 * as an fid query parameter when the launching intent carries one. The search button, the
 * keyboard's search action and pull-to-refresh all restart at page 1, and the list's load-more
 * callback asks for the next page; each of these goes through loadResults. Each request runs on an
 * OkHttp thread, whose callback parses the JSON and posts result codes to the handler. The handler
 * then updates resultList, the adapter and the list footer on the main thread and clears the
 * loading flag. A search counter lets callbacks from an older search drop their answers.
 */
package com.jalletix.overseas.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.JavaType;
import com.gba.a.R;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.overseas.adapters.SearchDetailAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.MySearchDetailBean;
import com.jalletix.overseas.utils.JsonMapper;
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

public class SearchDetailActcivity extends MyActivity implements View.OnClickListener{
    @Bind(R.id.bar_back_iv)
    ImageView iv_back;
    @Bind(R.id.edit_search_detail)
    EditText edit_search;
    @Bind(R.id.iv_search_detail)
    ImageView iv_search;
    @Bind(R.id.list_search_detail)
    XListView2 listview;
    SearchDetailAdapter adapter;
    @Bind(R.id.mPtrFrame_search)
    PtrClassicFrameLayout swipeRefreshView;
    @Bind(R.id.bar_back_ll)
    LinearLayout layout_back;
    /**
     * Next page to request. It starts at 1, and loadResults advances it while building the URL, so it
     * already points past the page in flight.
     */
    private int page=1;
    /**
     * Value of the FID extra; when it is non-empty it is sent as the fid parameter on every
     * request.
     */
    private String fid;
    List<MySearchDetailBean.DataBean.ResBean> resultList=new ArrayList<>();
    /**
     * Trimmed text of the search box, captured when a search starts; later page loads reuse it
     * even if the box is edited afterwards.
     */
    private String keyword="";
    /**
     * Set while a request is out and cleared by finishRefresh. Only the pull-refresh and load-more
     * listeners check it, so a button or keyboard search can start while another request is in
     * flight.
     */
    private boolean loading = false;
    /**
     * List size after the previous update; updateList compares against it to spot a load that
     * added no rows.
     */
    private int lastCount = 0;
    /**
     * 1 searches with fid and 2 searches without it; the value is chosen once in onCreate.
     */
    private int searchType=0;
    /**
     * Set by pull-to-refresh and cleared by the first rows that arrive afterwards.
     */
    private boolean refreshing = false;
    /**
     * Set to false when a search starts from the button or the keyboard; handler case 4 shows the
     * no-more toast only while it is false.
     */
    private boolean hasMore = true;
    /**
     * Counts the lists started from page 1. A callback keeps the count of its request and drops an
     * answer that a newer search has made stale; what it already sent to the handler is removed
     * when the newer search starts.
     */
    private volatile int searchCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail_actcivity);
        ButterKnife.bind(this);
        bindListeners();
        Intent intent=getIntent();
        rootBarLayout.setVisibility(View.GONE);
        fid = intent.getStringExtra("FID");
        // A null or empty FID extra falls to the search type without fid.
        if(fid!=null&&!fid.isEmpty()){
            searchType=1;
        }else {
            searchType=2;
        }
        // Pull-to-refresh is ignored while a request is out; otherwise it restarts at page 1 and
        // marks the list as refreshing.
        listview.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                page=1;
                lastCount = 0;
                refreshing=true;
                loadResults();
                }
            }
        });

        listview.setPreLoadCount(6);
        // Load-more asks for whatever page page already holds, because loadResults advanced it on
        // the previous request.
        listview.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    loadResults();
                }
            }
        });
    }
    /**
     * Must run after ButterKnife.bind, because it uses the bound views.
     */
    private void bindListeners() {
        layout_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        edit_search.setOnEditorActionListener(editorActionListener);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped result, passing its pid under the Tid key, a type of 2 and its
                // subject as the title; the position indexes resultList directly.
                Intent intent=new Intent(SearchDetailActcivity.this, PostDetailsActivtiy.class);
                intent.putExtra("Tid",resultList.get(position).getPid());
                intent.putExtra("type",2);
                intent.putExtra("title",resultList.get(position).getSubject());
                startActivity(intent);
            }
        });

    }


    //获取搜索的结果
    public void loadResults(){
        // Page 1 means a new search or refresh, so earlier rows are dropped, and the list's count
        // and no-more-data footer are reset, before the request is sent.
        if (page == 1){
            resultList.clear();
            if(adapter!=null)
                adapter.notifyDataSetChanged();
            lastCount = 0;
            listview.resetNoMoreData();
            searchCount++;
            handler.removeCallbacksAndMessages(null);
        }
        // Raised before the request so the list listeners cannot start a second one; finishRefresh
        // lowers it when the handler processes a message.
        loading = true;
        if(searchType==1){
            // page++ puts the current page into the URL and then advances it: for example, page 1
            // is requested and page becomes 2. The keyword is URI-encoded, and limit asks for 10
            // rows per page.
            HttpUtils.get("http://api.example/forum/search/index?keyword=" + Uri.encode(keyword) + "&page=" + page++ + "&limit=10&fid=" + fid, new Callback() {
                MySearchDetailBean searchResult;
                // Captured when the callback is created, that is, when the request is sent, so it
                // marks which search this answer belongs to.
                final int search = searchCount;
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // A failure from a stale search posts nothing; a current one posts code 3, so
                    // the handler steps page back.
                    if(search==searchCount)
                        handler.sendEmptyMessage(3);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // Parsing runs on the OkHttp thread, before the stale check.
                        JavaType javatype=JsonMapper.getInstance().createCollectionType(MySearchDetailBean.class);
                        searchResult=JsonMapper.getInstance().fromJson(response.body().string(),javatype);
                        if(search!=searchCount){
                            return;
                        }
                        // A null at any level, or an empty row list, counts as an empty page (code
                        // 4).
                        if(searchResult!=null&&searchResult.getData()!=null&&searchResult.getData().getRes()!=null&&searchResult.getData().getRes().size()>0){

                            // Fewer than 10 rows means this was the last page. Code 2 is posted
                            // before the rows, so the footer shows no more data before they are
                            // added.
                            if(searchResult.getData().getRes().size()<10){
                                Message message=new Message();
                                message.what=2;
                                handler.sendMessage(message);
                            }
                            // The rows go to the handler, which adds them on the main thread.
                            Message message=new Message();
                            message.what=1;
                            message.obj=searchResult.getData().getRes();
                            handler.sendMessage(message);

                        }else {
                            Message message=new Message();
                            message.what=4;
                            handler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        // A failed body read or parse is reported with code 3, the same code a
                        // network failure uses.
                        Message message=new Message();
                        message.what=3;
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            });
        }else  if(searchType==2){
            // Same flow as the branch above, without the fid parameter.
            HttpUtils.get("http://api.example/forum/search/index?keyword=" + Uri.encode(keyword) + "&page=" + page++ + "&limit=10", new Callback() {
                MySearchDetailBean searchResult;
                final int search = searchCount;
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    if(search==searchCount)
                        handler.sendEmptyMessage(3);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {

                        JavaType javatype=JsonMapper.getInstance().createCollectionType(MySearchDetailBean.class);
                        searchResult=JsonMapper.getInstance().fromJson(response.body().string(),javatype);
                        if(search!=searchCount){
                            return;
                        }
                        if(searchResult!=null&&searchResult.getData()!=null&&searchResult.getData().getRes()!=null&&searchResult.getData().getRes().size()>0){
                            if(searchResult.getData().getRes().size()<10){
                                Message message=new Message();
                                message.what=2;
                                handler.sendMessage(message);
                            }
                            Message message=new Message();
                            message.what=1;
                            message.obj=searchResult.getData().getRes();
                            handler.sendMessage(message);

                        }else {
                            Message message=new Message();
                            message.what=4;
                            handler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        Message message=new Message();
                        message.what=3;
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case   R.id.bar_back_ll:
                finish();
                break;
            case  R.id.iv_search_detail:
                // A new search from the button resets paging, so loadResults sees page 1 and
                // clears the old rows.
                hasMore=false;
                page=1;
                keyword=edit_search.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                // An empty keyword after trimming only shows a toast and sends no request; page
                // stays at 1.
                if(keyword.equals("")){
                    Toast.makeText(this,"Can't be empty", Toast.LENGTH_SHORT).show();
                }else {
                    loadResults();
                }
                break;
        }
    }
    /**
     * Stops both list indicators and releases the loading guard; the handler calls it after every
     * message, whatever its code.
     */
    private void finishRefresh(){
        listview.stopRefresh();
        listview.stopLoadMore();
        loading = false;
    }

    /**
     * Does the same reset as the search button, but leaves the keyboard open and takes its
     * empty-keyword toast text from a string resource.
     */
    private TextView.OnEditorActionListener editorActionListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false leaves the editor's default handling in place.
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                hasMore=false;
                page=1;
                keyword=edit_search.getText().toString().trim();
                if(keyword.equals("")){
                    showShortToast(getResources().getString(R.string.toast_search_empty_str));
                }else
                if(!keyword.equals("")){
                    loadResults();
                }
            }
            return false;
        }
    };
    /**
     * Created on the main thread, so messages posted from OkHttp callbacks are handled on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 brings the rows of a page, 2 means last page, 3 means read or parse error, 4
            // means empty page.
            switch (msg.what) {
                case 1:
                    // The refresh flag is cleared once new rows arrive.
                    if(refreshing){
                        resultList.clear();
                        refreshing=false;
                    }
                    // msg.obj is the row list the callback put there; the rows are appended after
                    // the earlier pages.
                    resultList.addAll((List<MySearchDetailBean.DataBean.ResBean>) msg.obj);
                    updateList();
                    break;
                case 2:
                    listview.showNoMoreData();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    break;
                case 3:
                    page--;// the page failed: the next load asks for it again
                    Toast.makeText(SearchDetailActcivity.this,getString(R.string.getnetdata_error),Toast.LENGTH_SHORT).show();
                    break;
                // Empty page: the footer shows no more data and the keyboard is hidden.
                case 4:
                    if(!hasMore){
                        Toast.makeText(SearchDetailActcivity.this,getString(R.string.getnetdata_nomore),Toast.LENGTH_SHORT).show();
                    }
                    listview.showNoMoreData();
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    if(adapter!=null)
                    adapter.notifyDataSetChanged();
                    break;

            }
            finishRefresh();
        }

    };
    /**
     * Creates the adapter over resultList and attaches it on first use, then refreshes it on every
     * call.
     */
    private void updateList(){

        if(adapter==null) {
            adapter = new SearchDetailAdapter(this, resultList);
            listview.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // A size equal to the last one and above zero means no rows were added, so the footer
        // shows no more data: for example, lastCount 20 with 20 rows. Otherwise the new size is
        // remembered, so growing from 20 to 30 stores 30.
        if (lastCount == resultList.size() && resultList.size() != 0){
            listview.showNoMoreData();
        }else {
            lastCount = resultList.size();
        }
    }
}
