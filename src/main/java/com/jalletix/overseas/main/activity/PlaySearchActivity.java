/*
 * Searches the locally stored game records by keyword, lists them, and launches a game when an
 * entry with status 1 is tapped. A search starts from the keyboard's search action or from the
 * search icon. startSearch checks the trimmed key, then showSearchResults queries DownloadManager,
 * refills the shared result list and refreshes the adapter. The adapter is created in initViews
 * over that same list, so the list must be changed in place rather than replaced.
 */
package com.jalletix.overseas.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.overseas.adapters.PlayMainItemAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class PlaySearchActivity extends MyActivity implements ItemClickListener {

    private PlayMainItemAdapter resultAdapter;
    private List<DownLoadModel> searchResults = new ArrayList<>();

    @Bind(R.id.edit_search_detail)
    EditText editSearchDetail;
    @Bind(R.id.playmain_listview)
    ListView playmainListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playsearch);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(View... views) {
        super.initViews(views);
        hideTopBar();
        editSearchDetail.setOnEditorActionListener(editorActionListener);

        // Null is passed as the adapter's last argument; item taps come back to this activity
        // through onItemClick.
        resultAdapter = new PlayMainItemAdapter(context, searchResults, this, null);
        playmainListview.setAdapter(resultAdapter);
    }

    @OnClick({R.id.bar_back_iv, R.id.bar_back_ll, R.id.iv_search_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back_iv:
            case R.id.bar_back_ll:
                finish();
                break;
            case R.id.iv_search_detail:
                startSearch();
                break;
        }
    }

    private void startSearch() {
        String searchKey = editSearchDetail.getText().toString().trim();
        // A key made only of spaces trims to empty and gets the empty-search toast instead of a
        // query.
        if (searchKey != null && !searchKey.isEmpty()) {
            showLoading(getResources().getString(R.string.toast_checking_str));
            showSearchResults(searchKey);
        } else {
            showShortToast(getResources().getString(R.string.toast_search_empty_str));
        }

    }

    private void showSearchResults(String key) {
        if (resultAdapter != null) {
            // Cleared before the query, so a search with no hits leaves the list empty rather than
            // showing the previous results.
            searchResults.clear();
            DownloadManager downloadManager = DownloadManager.getInstance();
            List<DownLoadModel> found = downloadManager.searchDownloadByKey(key);
            if (found != null && found.size() > 0) {
                searchResults.addAll(found);
                resultAdapter.notifyDataSetChanged();
            } else {
                showShortToast(getResources().getString(R.string.getnetdata_nomore));
                resultAdapter.notifyDataSetChanged();
            }
            // Hides the keyboard after searches with and without hits, so the list can be seen.
            InputMethodManager mIMeManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mIMeManager.hideSoftInputFromWindow(editSearchDetail.getWindowToken(), 0);
            dismissLoading();
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search.
            return false;
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        DownLoadModel model = resultAdapter.getModel(position);
        // Only status 1 launches; taps on entries with any other status do nothing.
        switch (model.getStatus()) {
            case 1:
                // The game path is the stored folder plus the zip name without its .zip suffix, so
                // gamePath /roms and zip name game.zip give /roms/game.
                launchGame(model.getDownloadUrl(), model.getGamePath() + "/" + model.getGameZipName().replace(".zip", ""));
                break;
        }
    }
}
