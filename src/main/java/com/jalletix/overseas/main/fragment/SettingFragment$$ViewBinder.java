/*
 * Binds the title text and the settings grid of SettingFragment, and sends clicks on both back
 * views to onViewClicked. Every click passes through DebouncingOnClickListener, which suppresses
 * rapid repeat clicks.
 */
package com.jalletix.overseas.main.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class SettingFragment$$ViewBinder<T extends com.jalletix.overseas.main.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_title_tx, "field 'barTitleTx'");
    target.barTitleTx = finder.castView(view, R.id.bar_title_tx, "field 'barTitleTx'");
    view = finder.findRequiredView(source, R.id.setting_gv, "field 'settingGv'");
    target.settingGv = finder.castView(view, R.id.setting_gv, "field 'settingGv'");
    // Both back views share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.bar_back_iv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_back_ll, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listeners stay attached to the views.
    target.barTitleTx = null;
    target.settingGv = null;
  }
}
