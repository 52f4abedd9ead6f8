/*
 * Gives every screen one place for toasts, a single loading dialog and view setup hooks. The
 * loadingDialog field holds at most one dialog: showLoading always dismisses the previous one
 * first, and dismissLoading stops, closes and forgets it. Because of that, the two can be called
 * in any order and any number of times.
 */
package com.jalletix.baselibrary.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.jalletix.baselibrary.widgets.LoadingDialog;

/**
 * Activity base of the library: toasts, the loading dialog, and two hooks, initViews and
 * bindClicks, that run once after the subclass's onCreate has set its layout and bound its views.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    /**
     * onPostCreate follows onCreate and onStart, so views bound in onCreate already exist. Called
     * with no arguments, the hooks get empty arrays and do nothing unless a subclass overrides
     * them.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
        bindClicks();
    }

    /**
     * Shows the given views; subclasses set up their screen here.
     */
    public void initViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the clicks of the given views to this activity when it is a click listener.
     */
    public void bindClicks(View... views) {
        if (this instanceof View.OnClickListener) {
            for (View view : views) {
                view.setOnClickListener((View.OnClickListener) this);
            }
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showError(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    /**
     * Replaces any loading dialog shown before.
     */
    public void showLoading(String message, boolean cancelable) {
        // Without this the old dialog would stay on screen with no reference left to stop or close
        // it.
        dismissLoading();
        loadingDialog = new LoadingDialog(this, message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
        loadingDialog.startAnimation();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Finishes this activity and every activity below it in the task.
     */
    public void exitApp() {
        finishAffinity();
    }
}
