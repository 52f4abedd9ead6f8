/*
 * Shows a detail page whose title text is set in bindClicks and whose back controls return
 * MainActivity to its first page. Views are bound to fields in onCreateView and released in
 * onDestroyView, so barTitleTx can be used only between those two calls.
 */
package com.jalletix.overseas.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.jalletix.overseas.main.activity.MainActivity;
import com.jalletix.overseas.main.base.AppFragment;

public class DetailFragment extends AppFragment {

    @Bind(R.id.bar_title_tx)
    TextView barTitleTx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_detail, null);
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        barTitleTx.setText(R.string.detail_title_str);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call barTitleTx is null through the binder's unbind, so no later code may
        // touch it.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.bar_back_iv, R.id.bar_back_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back_iv:
            case R.id.bar_back_ll:
                // The cast assumes the host activity is a MainActivity; both the image and the
                // layout back controls pass page 0 to its showPage.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showPage(0);
                break;
        }
    }
}
