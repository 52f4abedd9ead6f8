/*
 * Binds the settings activity's views. It looks up the version text view and stores it in the
 * target's field, then gives the share and check-version rows click listeners that pass the tapped
 * view to onViewClicked. The debouncing listener drops rapid repeat taps, and unbind clears only
 * the stored field.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class MoreSettingActivity$$ViewBinder<T extends com.jalletix.overseas.main.activity.MoreSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the layout has no view with
    // this id, so a missing view fails at bind time rather than yielding null.
    view = finder.findRequiredView(source, R.id.papaVer, "field 'papaVer'");
    target.papaVer = finder.castView(view, R.id.papaVer, "field 'papaVer'");
    view = finder.findRequiredView(source, R.id.shareLayout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkVerLayout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field reference is released, and the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.papaVer = null;
  }
}
