/*
 * Connects the views of HandShankYesActivity's layout to its fields and click handlers through
 * ButterKnife's Finder. bind looks up each view by id as a required view and casts it into the
 * matching field. For rightButn, papahandList and backImage it also sets a
 * DebouncingOnClickListener that calls the target method of the same name. unbind later clears
 * only the four fields.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import com.gba.a.R;

public class HandShankYesActivity$$ViewBinder<T extends com.jalletix.overseas.main.activity.HandShankYesActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.handshank_tip_lay, "field 'handshank_tip_lay'");
    target.handshank_tip_lay = finder.castView(view, R.id.handshank_tip_lay, "field 'handshank_tip_lay'");
    // One lookup serves both the field and the click listener, since the same view is the field
    // and the click source.
    view = finder.findRequiredView(source, R.id.rightButn, "field 'rightButn' and method 'rightButn'");
    target.rightButn = finder.castView(view, R.id.rightButn, "field 'rightButn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightButn();
        }
      });
    view = finder.findRequiredView(source, R.id.papahandList, "field 'papahandList' and method 'papahandList'");
    target.papahandList = finder.castView(view, R.id.papahandList, "field 'papahandList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.papahandList();
        }
      });
    // backImage has a listener but no field, so unbind has nothing to clear for it and the
    // listener stays on the view.
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backImage();
        }
      });
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.handshank_tip_lay = null;
    target.rightButn = null;
    target.papahandList = null;
  }
}
