/*
 * Base fragment that forwards its game actions, screen width and toasts to the hosting activity,
 * so downloads, game launches and messages all run through MyActivity's shared logic; it also
 * keeps the process-wide TaskManager in a field.
 */
package com.jalletix.overseas.main.base;

import android.os.Bundle;

import com.jalletix.baselibrary.base.BaseFragment;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.overseas.models.event.DownloadResultEvent;

/**
 * Fragments must be hosted by a MyActivity. The methods below cast the result of getActivity() to MyActivity
 * and throw ClassCastException otherwise.
 */
public abstract class AppFragment extends BaseFragment {

    protected TaskManager downloadController;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned here rather than at construction, so the field is null until the fragment's
        // activity has been created.
        downloadController = TaskManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onDownloadResult(DownloadResultEvent event) {

    }


    @Override
    public void showToast(String messgaString) {
        getBaseActivity().showShortToast(messgaString);
    }

    public int getScreenWidth(){
        return ((MyActivity) getActivity()).getScreenWidth();
    }

    public void launchGame(String downloadUrl, String romPath){
        ((MyActivity) getActivity()).launchGame(downloadUrl, romPath);
    }

    public void startDownload(String gameName, String gameDownloadUrl, String downloadKey, String gameId, String gameIconUrl, String gameVersion) {
        ((MyActivity) getActivity()).startDownload(gameName, gameDownloadUrl, downloadKey, gameId, gameIconUrl, gameVersion);
    }
}
