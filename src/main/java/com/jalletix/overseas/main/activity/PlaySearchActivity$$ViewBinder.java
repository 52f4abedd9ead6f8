/*
 * Connects PlaySearchActivity's search box and result list to their fields. Clicks on the back
 * icon, the back row and the search icon all go to the one onViewClicked method, which tells them
 * apart by view ID. unbind clears only the two fields.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class PlaySearchActivity$$ViewBinder<T extends PlaySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search_detail, "field 'editSearchDetail'");
    target.editSearchDetail = finder.castView(view, R.id.edit_search_detail, "field 'editSearchDetail'");
    view = finder.findRequiredView(source, R.id.playmain_listview, "field 'playmainListview'");
    target.playmainListview = finder.castView(view, R.id.playmain_listview, "field 'playmainListview'");
    view = finder.findRequiredView(source, R.id.bar_back_iv, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_back_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search_detail, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay attached; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.editSearchDetail = null;
    target.playmainListview = null;
  }
}
