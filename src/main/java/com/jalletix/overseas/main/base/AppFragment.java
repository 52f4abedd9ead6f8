package com.jalletix.overseas.main.base;

import android.os.Bundle;

import com.jalletix.baselibrary.base.BaseFragment;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.overseas.models.event.DownloadResultEvent;

/**
 * Fragments must be hosted by a MyActivity. The methods below cast the result of d() to MyActivity
 * and throw ClassCastException otherwise.
 */
public abstract class AppFragment extends BaseFragment {

    protected TaskManager downloadController;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        downloadController = TaskManager.getInstance();
    }

    @Override
    public void m() {
        super.m();

    }

    public void onDownloadResult(DownloadResultEvent event) {

    }


    @Override
    public void showToast(String messgaString) {
        getBaseActivity().showShortToast(messgaString);
    }

    public int getScreenWidth(){
        return ((MyActivity) d()).getScreenWidth();
    }

    public void launchGame(String downloadUrl, String romPath){
        ((MyActivity) d()).launchGame(downloadUrl, romPath);
    }

    public void startDownload(String gameName, String gameDownloadUrl, String downloadKey, String gameId, String gameIconUrl, String gameVersion) {
        ((MyActivity) d()).startDownload(gameName, gameDownloadUrl, downloadKey, gameId, gameIconUrl, gameVersion);
    }
}
