/*
 * Shows the downloads of one type, read from the typeId argument, in a list and keeps that list
 * current. The list is refilled from DownloadManager on resume, right after bindClicks builds the
 * adapter, and on download result events with status -99 or 1. Tapping an entry with status 1
 * launches its game from the unpacked folder. A long press asks for confirmation, deletes that
 * download, refreshes after 200 ms and forwards a -99 event to the hosting activity.
 * downloadModels is handed to the adapter, so it is emptied and refilled in place and never
 * reassigned.
 */
package com.jalletix.overseas.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.overseas.adapters.PlayMainItemAdapter;
import com.jalletix.overseas.common.TabTypeInterface;
import com.jalletix.overseas.main.activity.PlayMainActivtiy;
import com.jalletix.overseas.main.base.AppFragment;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.tools.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PlayMainItemFragment extends AppFragment implements ItemClickListener, PlayMainItemAdapter.ItemLongClickListener {

    @Bind(R.id.playmain_listview)
    ListView playmainListview;

    private PlayMainItemAdapter adapter;
    private List<DownLoadModel> downloadModels = new ArrayList<>();
    private int typeId;
    MyDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playmainitem, null);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // The arguments bundle must be present; if it lacks the typeId key, getInt returns 0.
        typeId = bundle.getInt("typeId");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        // This does nothing until bindClicks has created the adapter, so an earlier onResume has
        // no effect.
        if (adapter != null) {
            downloadModels.clear();
            List<DownLoadModel> list = DownloadManager.getInstance().getDownloadByType(typeId);
            // 去除重复项并保持顺序
            Set<DownLoadModel> unique = new LinkedHashSet<>();
            // DownLoadModel's equals and hashCode decide which entries count as duplicates. The
            // first occurrence keeps its position in the list.
            unique.addAll(list);
            downloadModels.addAll(unique);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        adapter = new PlayMainItemAdapter(getActivity(), downloadModels, this, this);
        playmainListview.setAdapter(adapter);
        refreshList();
    }

    @Override
    public void onDownloadResult(DownloadResultEvent event) {
        super.onDownloadResult(event);
        // Status -99 only refreshes the list. Status 1 refreshes it and also shows a toast; any
        // other status is ignored here.
        switch (event.status) {
            case -99:
                refreshList();
                break;
            case 1:
                refreshList();
                LogUtils.log("fragmentEvent>>>>>typeId:" + typeId);
                if (event.type == TabTypeInterface.TYPE_LOCAL) {
                    // The name shown is the text after the last slash: a/b/pack.zip shows
                    // pack.zip. A URL with no slash gives index -1 + 1 = 0, so it is shown whole.
                    showToast(event.url.substring(event.url.lastIndexOf("/") + 1) + getActivity().getResources().getString(R.string.toast_rom_su_str));
                } else {
                    showToast(event.url.substring(event.url.lastIndexOf("/") + 1) + getActivity().getResources().getString(R.string.download_su_str));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        DownLoadModel downLoadModel = adapter.getModel(position);
        // Only entries with status 1 react to a tap; any other status does nothing.
        switch (downLoadModel.getStatus()) {
            case 1:
                // The folder is gamePath, a slash, and the zip name with every ".zip" removed, so
                // /roms and pack.zip give /roms/pack.
                launchGame(downLoadModel.getDownloadUrl(), downLoadModel.getGamePath() + "/" + downLoadModel.getGameZipName().replace(".zip", ""));
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Deletes a single item: deleteAll is false, and the entry is identified by its download
        // URL.
        showConfirmDialog(R.string.dialog_single_delete_content, false, adapter.getModel(position).getDownloadUrl());
    }

    /**
     * Builds a new dialog on every call and stores it in the dialog field so dismissDialog can
     * close it. It is shown only if it is not already showing.
     */
    private void showConfirmDialog(int resId, final boolean deleteAll, final String downloadUrl) {
        dialog = new MyDialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.bind_dialog);
        Button btOk = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        Button btCancle = (Button) dialog.findViewById(R.id.dialog_button_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tip_title);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        TextView desci = (TextView) dialog.findViewById(R.id.dialog_desci);
        title.setText(getContext().getString(R.string.dialog_title));
        content.setText(getContext().getString(resId));
        desci.setVisibility(View.GONE);
        btOk.setText(getContext().getString(R.string.dialog_ok));
        btCancle.setText(getContext().getString(R.string.dialog_cancle));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // Chooses between clearing every finished download and deleting the one URL
                // captured when the dialog was built.
                if (deleteAll) {
                    DownloadManager.getInstance().deleteAllFinishDownload();
                } else {
                    DownloadManager.getInstance().deleteDownload(downloadUrl);
                }
                //延迟刷新列表
                Handler handler = new Handler();
                // The refresh and the event run 200 ms later, on the looper of the thread that
                // handled the click.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                        // Status -99 is the case onDownloadResult treats as a plain refresh. The
                        // cast below requires the host activity to be a PlayMainActivtiy.
                        DownloadResultEvent event = new DownloadResultEvent(-99, "");
                        ((PlayMainActivtiy) getActivity()).onUserEvent(event);
                    }
                }, 200);

            }
        });
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
