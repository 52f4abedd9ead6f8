/*
 * Wires a fragment's clicks to itself once its view exists. Two different visibility signals both
 * end in onVisibilityChanged: show and hide transactions through onHiddenChanged, and pager page
 * changes through setUserVisibleHint. Subclasses override the hook and call bindClicks with their
 * own views.
 */
package com.jalletix.baselibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Fragment base of the library: bindClicks runs once the view exists, and onVisibilityChanged is
 * told when the fragment is shown or hidden.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called with no arguments this binds nothing; subclasses pass their own views.
        bindClicks();
    }

    /**
     * Sends the clicks of the given views to this fragment when it is a click listener.
     */
    public void bindClicks(View... views) {
        if (this instanceof View.OnClickListener) {
            for (View view : views) {
                view.setOnClickListener((View.OnClickListener) this);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is the opposite of visible, so the flag is inverted.
        onVisibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    /**
     * Called with true when the fragment is shown and false when it is hidden; subclasses react
     * here.
     */
    public void onVisibilityChanged(boolean visibility) {
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Throws ClassCastException when the host activity is not a BaseAppCompatActivity.
     */
    public BaseAppCompatActivity getBaseActivity() {
        return (BaseAppCompatActivity) getActivity();
    }
}
