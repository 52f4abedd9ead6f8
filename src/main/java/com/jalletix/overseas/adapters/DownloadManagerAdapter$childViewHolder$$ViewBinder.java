/*
 * Binds the eleven views of a download list row into a childViewHolder and clears them again.
 * ButterKnife uses this binder when the holder's constructor calls ButterKnife.bind(this, view),
 * and each target field matches one view id.
 */
package com.jalletix.overseas.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.gba.a.R;

/**
 * T may be the holder or a subclass; the fields are assigned directly, so they must stay
 * non-private.
 */
public class DownloadManagerAdapter$childViewHolder$$ViewBinder<T extends DownloadManagerAdapter.childViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws with the quoted field description when the
   * id is missing from source, and castView throws with it when the view's type doesn't fit the
   * field, so the layout and the holder must change together.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.downImgIv = finder.castView((View) finder.findRequiredView(source, R.id.down_img_iv, "field 'downImgIv'"), R.id.down_img_iv, "field 'downImgIv'");
    target.downNameTx = finder.castView((View) finder.findRequiredView(source, R.id.down_name_tx, "field 'downNameTx'"), R.id.down_name_tx, "field 'downNameTx'");
    target.appTotalSize = finder.castView((View) finder.findRequiredView(source, R.id.appTotalSize, "field 'appTotalSize'"), R.id.appTotalSize, "field 'appTotalSize'");
    target.lodingFailInfo = finder.castView((View) finder.findRequiredView(source, R.id.loding_fail_info, "field 'lodingFailInfo'"), R.id.loding_fail_info, "field 'lodingFailInfo'");
    target.appSize = finder.castView((View) finder.findRequiredView(source, R.id.appSize, "field 'appSize'"), R.id.appSize, "field 'appSize'");
    target.lodingInfo = finder.castView((View) finder.findRequiredView(source, R.id.loding_info, "field 'lodingInfo'"), R.id.loding_info, "field 'lodingInfo'");
    target.downProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.down_progressBar, "field 'downProgressBar'"), R.id.down_progressBar, "field 'downProgressBar'");
    target.zipProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.zip_progressBar, "field 'zipProgressBar'"), R.id.zip_progressBar, "field 'zipProgressBar'");
    target.btnOp = finder.castView((View) finder.findRequiredView(source, R.id.btnOp, "field 'btnOp'"), R.id.btnOp, "field 'btnOp'");
    target.rLayoutRight = finder.castView((View) finder.findRequiredView(source, R.id.rLayoutRight, "field 'rLayoutRight'"), R.id.rLayoutRight, "field 'rLayoutRight'");
    target.itemLl = finder.castView((View) finder.findRequiredView(source, R.id.item_ll, "field 'itemLl'"), R.id.item_ll, "field 'itemLl'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views; bind must run again
   * before they are used.
   */
  @Override public void unbind(T target) {
    target.downImgIv = null;
    target.downNameTx = null;
    target.appTotalSize = null;
    target.lodingFailInfo = null;
    target.appSize = null;
    target.lodingInfo = null;
    target.downProgressBar = null;
    target.zipProgressBar = null;
    target.btnOp = null;
    target.rLayoutRight = null;
    target.itemLl = null;
  }
}
