/*
 * Binds the title and clear-text views of a download group header into a groupViewHolder, failing
 * with the quoted field description if either id is missing, and nulls both fields on unbind.
 */
package com.jalletix.overseas.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.gba.a.R;

public class DownloadManagerAdapter$groupViewHolder$$ViewBinder<T extends DownloadManagerAdapter.groupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.downTitleTx = finder.castView((View) finder.findRequiredView(source, R.id.down_title_tx, "field 'downTitleTx'"), R.id.down_title_tx, "field 'downTitleTx'");
    target.downClearTx = finder.castView((View) finder.findRequiredView(source, R.id.down_clear_tx, "field 'downClearTx'"), R.id.down_clear_tx, "field 'downClearTx'");
  }

  @Override public void unbind(T target) {
    target.downTitleTx = null;
    target.downClearTx = null;
  }
}
