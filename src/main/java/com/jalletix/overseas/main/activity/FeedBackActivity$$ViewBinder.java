/*
 * Binds the feedback screen's three view fields. bind looks up the web view and the close and
 * refresh images by id in the source and casts them into the target. findRequiredView fails with
 * the quoted field description if an id is missing. unbind clears all three fields so the target
 * stops holding the views.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.overseas.view.LJWebView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.iv_close = null;
    target.iv_refresh = null;
  }
}
