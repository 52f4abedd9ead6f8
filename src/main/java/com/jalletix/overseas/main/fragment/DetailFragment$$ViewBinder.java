/*
 * Connects a DetailFragment to its inflated layout. bind finds the title text view and both back
 * controls by id and stores the title view in barTitleTx. Clicks on either back control go to
 * onViewClicked through ButterKnife's debouncing listener. unbind clears the stored field.
 */
package com.jalletix.overseas.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_title_tx, "field 'barTitleTx'");
    target.barTitleTx = finder.castView(view, R.id.bar_title_tx, "field 'barTitleTx'");
    view = finder.findRequiredView(source, R.id.bar_back_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_back_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners set in bind are not removed from their views.
   */
  @Override
  public void unbind(T target) {
    target.barTitleTx = null;
  }
}
