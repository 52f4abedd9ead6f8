/*
 * Shows download tasks in an expandable list with up to two groups that are always expanded,
 * unfinished tasks first and finished tasks second. The list is reloaded from the DownloadManager
 * singleton on resume and on most download result events, and progress events patch the matching
 * task in place. An item click branches on the task's status to launch the game or to start, pause
 * or restart its download. A long click or the clear action opens a confirm dialog that deletes
 * one url or all finished downloads, then reloads shortly after. Touch dispatch drops any press
 * that comes within one second of the last accepted one.
 */
package com.jalletix.overseas.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.overseas.adapters.DownloadManagerAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.tools.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends MyActivity implements DownloadManagerAdapter.ItemActionListener {

    /**
     * The title extra stored here is read back in bindClicks to set the screen title.
     */
    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Bind(R.id.download_listview)
    ExpandableListView downloadListview;
    private DownloadManagerAdapter adapter;
    /**
     * Outer list shared with the adapter; it holds the unfinishedTasks and finishedTasks list
     * objects themselves, in that order, each only when non-empty, so a group index does not fix
     * which list it is.
     */
    private List<List<DownLoadModel>> groups = new ArrayList<>();
    private List<DownLoadModel> unfinishedTasks = new ArrayList<>();
    private List<DownLoadModel> finishedTasks = new ArrayList<>();
    /**
     * Static, so the one-second press window is shared by every instance of this screen;
     * lastClickTime moves only when a press is accepted.
     */
    private static long lastClickTime = 0;
    private static long clickTime = 0;
    /**
     * Kept in a field so dismissDialog can close the dialog from either button.
     */
    MyDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadmanager);
        ButterKnife.bind(this);
    }

    @Override
    public void bindClicks(View... view) {
        super.bindClicks(view);
        setTitleText(getIntent().getStringExtra("title"));
        // The adapter gets the groups list itself, so refreshList changes it in place and then
        // notifies.
        adapter = new DownloadManagerAdapter(context, groups, this);
        downloadListview.setAdapter(adapter);
        downloadListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Consuming group clicks keeps groups from collapsing, since refreshList expands
                // every group.
                return true;
            }
        });
        // Runs after setAdapter because refreshList dereferences adapter.
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until bindClicks has run, and refreshList would fail on it.
        if (null != adapter) {
            refreshList();
        }
    }

    private void refreshList() {
        // All three lists are cleared and refilled rather than replaced, so groups and the adapter
        // keep pointing at the same list objects.
        groups.clear();
        unfinishedTasks.clear();
        finishedTasks.clear();
        List<DownLoadModel> infoUnfinished = DownloadManager.getInstance().getnotFinishDownload();
        // A null or empty result adds no group; with no unfinished tasks, group 0 is the finished
        // list.
        if (null != infoUnfinished && infoUnfinished.size() > 0) {
            unfinishedTasks.addAll(infoUnfinished);
            groups.add(unfinishedTasks);
        }
        List<DownLoadModel> infoFinished = DownloadManager.getInstance().getAllFinishDownload();
        if (null != infoFinished && infoFinished.size() > 0) {
            finishedTasks.addAll(infoFinished);
            groups.add(finishedTasks);
        }
        adapter.notifyDataSetChanged();

        // Expansion follows the notify so that any newly added group shows open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            downloadListview.expandGroup(i);
        }
    }

    @Override
    public void onUserEvent(DownloadResultEvent event) {
        super.onUserEvent(event);
        LogUtils.log("tbl>>>>>:"+event.status);
        // updateStatus runs for every event before the switch, whatever the status.
        updateStatus(event.url, event.status);
        // Statuses 1, 4, 6 and 8 reload everything, 5 only patches the progress of the task with
        // the matching url, and 7 patches and then reloads; any other value does nothing more.
        switch (event.status) {
            case 1:
                refreshList();
                break;
            case 4:
                refreshList();
                break;
            case 5:
                for (int i = 0; i < groups.size(); i++) {
                    for (int j = 0; j < groups.get(i).size(); j++) {
                        if (groups.get(i).get(j).getDownloadUrl().equals(event.url)) {
                            groups.get(i).get(j).setProgress(event.progress);
                            adapter.notifyDataSetChanged();
                            // This break leaves only the inner loop; the outer loop goes on
                            // through the remaining groups.
                            break;
                        }
                    }

                }
                break;
            case 6:
                refreshList();
                break;
            case 7:

                    for (int i = 0; i < groups.size(); i++) {
                        for (int j = 0; j < groups.get(i).size(); j++) {
                            if (groups.get(i).get(j).getDownloadUrl().equals(event.url)) {
                                groups.get(i).get(j).setProgress(event.progress);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                refreshList();
                break;
            case 8:
                refreshList();
                break;
        }
    }


    /**
     * Searches only finishedTasks, sets the status on the first url match, then hands the whole
     * finished list to DownloadManager.updataDownload even when nothing matched.
     */
    private void updateStatus(String downloadUrl, int status) {
        for (int j = 0; j < finishedTasks.size(); j++) {
            if (finishedTasks.get(j).getDownloadUrl().equals(downloadUrl)) {
                finishedTasks.get(j).setStatus(status);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        DownloadManager.getInstance().updataDownload(finishedTasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Submits a DownloadTask built from the model's url, zip name, download dir and game name; any
     * exception from submit is shown through showError with its message.
     */
    private void startDownload(DownLoadModel model) {
        try {
            downloadController.submit(new DownloadTask(model.getDownloadUrl(), model.getGameZipName(), model.getDownloadDir(), model.getGameName()));
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }

    @Override
    public void onClearClick(View view, final int index) {
        // Opens the same dialog as a long click but with clearAll true, so the url argument is not
        // used.
        showDeleteDialog(R.string.dialog_delete_content, true, "");
    }

    /**
     * clearAll chooses between deleting all finished downloads and deleting the single url; each
     * call builds a new dialog and replaces the field.
     */
    private void showDeleteDialog(int resId, final boolean clearAll, final String url) {
        dialog = new MyDialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.bind_dialog);
        Button btnCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tip_title);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        TextView describ = (TextView) dialog.findViewById(R.id.dialog_desci);
        title.setText(getResources().getString(R.string.dialog_title));
        content.setText(getResources().getString(resId));
        describ.setVisibility(View.GONE);
        // The cancel-id button gets the dialog_ok text and runs the deletion, while the ok-id
        // button gets dialog_cancle and only closes the dialog.
        btnCancel.setText(getResources().getString(R.string.dialog_ok));
        btnOk.setText(getResources().getString(R.string.dialog_cancle));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if (clearAll) {
                    DownloadManager.getInstance().deleteAllFinishDownload();
                } else {
                    DownloadManager.getInstance().deleteDownload(url);
                }

                // The reload is posted 200 ms later on a Handler bound to the calling thread's
                // looper, not run at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 200);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int index, final int position) {
        DownLoadModel model = adapter.getChildItem(index, position);
        switch (model.getStatus()) {
            case 1:
                // The launch path is gamePath, a slash, then the zip name with every ".zip"
                // removed: gamePath "/data/games" and zip "abc.zip" give "/data/games/abc".
                launchGame(model.getDownloadUrl(), model.getGamePath() + "/" + model.getGameZipName().replace(".zip", ""));
                break;
            case 2:
            case 3:
                startDownload(model);
                break;
            case 4:
                // Dir and zip name are joined with no separator, so the dir must end with one;
                // both the archive and the game directory are deleted before the download is
                // submitted again.
                File file = new File(model.getDownloadDir() + model.getGameZipName());
                if (file.exists()) {
                    com.jalletix.baselibrary.utils.FileUtils.deleteFileTree(file);
                }
                File gameFile = new File(model.getGamePath());
                if (gameFile.exists()) {
                    com.jalletix.baselibrary.utils.FileUtils.deleteFileTree(gameFile);
                }
                startDownload(model);

                break;
            case 5:
                // When cancel returns true for the url, the task is paused; otherwise the download
                // is submitted again.
                if (downloadController.cancel(model.getDownloadUrl())) {
                    downloadController.pause(model.getDownloadUrl());
                } else {
                    startDownload(model);
                }
                break;
            case 6:
            // Statuses 6 and 7 ignore the click.
            case 7:
                break;
            case 8:
                startDownload(model);
                break;
            // Any status not listed starts the download.
            default:
                startDownload(model);
        }
    }

    @Override
    public void onItemLongClick(View view, int index, int position) {
        // After confirmation, only the pressed item's url is deleted.
        showDeleteDialog(R.string.dialog_single_delete_content, false, adapter.getChildItem(index, position).getDownloadUrl());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 1 秒内的再次按下不处理
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A repeated press is swallowed and leaves lastClickTime unchanged, so the window
            // always counts from the last accepted press.
            if (isRepeatedPress()) {
                return true;
            } else {
                lastClickTime = clickTime;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stamps clickTime as a side effect, which dispatchTouchEvent copies into lastClickTime on
     * acceptance; a press counts as repeated when the gap is at most 1000 ms: after one accepted
     * at 10000, a press at 10800 (gap 800) is dropped and one at 11100 (gap 1100) passes. Since
     * lastClickTime starts at 0, the first press passes.
     */
    public boolean isRepeatedPress() {
        clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) <= 1000) {
            return true;
        } else {
            return false;
        }
    }
}
