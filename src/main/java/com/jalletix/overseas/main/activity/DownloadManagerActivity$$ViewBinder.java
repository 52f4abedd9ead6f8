/*
 * ButterKnife binder: bind finds the required download_listview view in the source, failing if it
 * is absent, and stores it in the target's downloadListview field, while unbind clears that field
 * again.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gba.a.R;

public class DownloadManagerActivity$$ViewBinder<T extends DownloadManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_listview, "field 'downloadListview'");
    target.downloadListview = finder.castView(view, R.id.download_listview, "field 'downloadListview'");
  }

  @Override public void unbind(T target) {
    target.downloadListview = null;
  }
}
