/*
 * Connects HandShankNoActivity's layout views to its fields and click handlers for Butter Knife.
 * bind looks up each view id in the source and casts two of the views into the rightButn and
 * papahandList fields. It then attaches debouncing click listeners that call papahandList,
 * blue_setup_btn and backImage on the target. unbind clears only the two fields, and the listeners
 * stay on their views.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankNoActivity$$ViewBinder<T extends HandShankNoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // a layout without any of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.rightButn, "field 'rightButn'");
    target.rightButn = (Button) finder.castView(view, R.id.rightButn, "field 'rightButn'");
    view = finder.findRequiredView(source, R.id.papahandList, "field 'papahandList' and method 'papahandList'");
    target.papahandList = (TextView) finder.castView(view, R.id.papahandList, "field 'papahandList'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // which keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.papahandList();
      }
    });
    view = finder.findRequiredView(source, R.id.blue_setup_btn, "method 'blue_setup_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.blue_setup_btn();
      }
    });
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backImage();
      }
    });
  }

  /**
   * Nulling the fields drops the view references, but views found only for their listeners have no
   * field to clear.
   */
  @Override public void unbind(T target) {
    target.rightButn = null;
    target.papahandList = null;
  }
}
