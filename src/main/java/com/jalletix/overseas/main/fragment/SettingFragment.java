/*
 * Settings page that shows a grid of entries and opens the matching screen when one is tapped.
 * bindClicks creates the grid adapter, which also receives the list of unfinished downloads. That
 * list is reloaded on resume, when the fragment becomes hidden, and on every download result
 * except status 5. Both back views return the hosting MainActivity to page 0.
 */
package com.jalletix.overseas.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.jalletix.overseas.adapters.SettingAdapter;
import com.jalletix.overseas.common.SettingTypeInterface;
import com.jalletix.overseas.main.activity.DownloadManagerActivity;
import com.jalletix.overseas.main.activity.FaceTransferHomePageActivity;
import com.jalletix.overseas.main.activity.FeedBackActivity;
import com.jalletix.overseas.main.activity.MainActivity;
import com.jalletix.overseas.main.activity.MoreSettingActivity;
import com.jalletix.overseas.main.base.AppFragment;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.IntentUtil;

public class SettingFragment extends AppFragment {

    @Bind(R.id.bar_title_tx)
    TextView barTitleTx;
    @Bind(R.id.setting_gv)
    GridView settingGv;
    private SettingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDownloadResult(DownloadResultEvent event) {
        super.onDownloadResult(event);
        // Status 5 events are skipped; every other status reloads the unfinished list.
        if (event.status != 5) {
            refreshDownloads();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDownloads();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only on the change to hidden, not when the page is shown again.
        if (hidden) {
            refreshDownloads();
        }
    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        barTitleTx.setText(R.string.setting_title_str);
        adapter = new SettingAdapter(getActivity());
        settingGv.setAdapter(adapter);
        settingGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The model at the tapped position supplies the type, which picks the target
                // screen, and the title passed to it. A type not listed below does nothing.
                int type = adapter.getModel(position).getType();
                String title = adapter.getModel(position).getTitle();

                switch (type) {
                    case SettingTypeInterface.TYPE_TRANSFER:
                        startActivity(FaceTransferHomePageActivity.newIntent(getActivity(),title));
                        break;
                    case SettingTypeInterface.TYPE_GAMEPAD:
                        // The gamepad entry goes through IntentUtil instead of an intent built
                        // here.
                        IntentUtil.getInstance().goJoystickManager(getActivity());
                        break;
                    case SettingTypeInterface.TYPE_DOWNLOAD:
                        startActivity(DownloadManagerActivity.newIntent(getActivity(), title));
                        break;
                    case SettingTypeInterface.TYPE_FEEDBACK:
                        startActivity(FeedBackActivity.newIntent(getActivity(), title));
                        break;
                    case SettingTypeInterface.TYPE_MORE:
                        startActivity(MoreSettingActivity.createIntent(getActivity(), title));
                        break;
                }
            }
        });

    }

    /**
     * The adapter must already exist, so this must not run before bindClicks has created it.
     */
    private void refreshDownloads(){
        adapter.setDownloadList(DownloadManager.getInstance().getAllNotFinishDownload());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.bar_back_iv, R.id.bar_back_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back_iv:
            case R.id.bar_back_ll:
                ((MainActivity) getActivity()).showPage(0);
                break;
        }
    }
}
