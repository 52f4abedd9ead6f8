/*
 * Looks up the web page screen's back bar, more bar, title and web view by resource id in the
 * given source, casts each to its field's type and stores it in a SetWebViewActivity; unbind sets
 * the same four fields back to null.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gba.a.R;

public class SetWebViewActivity$$ViewBinder<T extends SetWebViewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout missing one of these ids fails the bind instead of
     * leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_bar_back, "field 'll_bar_back'");
        target.ll_bar_back = finder.castView(view, R.id.ll_bar_back, "field 'll_bar_back'");
        view = finder.findRequiredView(source, R.id.ll_bar_more, "field 'll_bar_more'");
        target.ll_bar_more = finder.castView(view, R.id.ll_bar_more, "field 'll_bar_more'");
        view = finder.findRequiredView(source, R.id.tv_title_bar, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title_bar, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    }

    @Override public void unbind(T target) {
        target.ll_bar_back = null;
        target.ll_bar_more = null;
        target.tv_title = null;
        target.mWebView = null;
    }
}
