/*
 * Connects PlayMainActivtiy's views to its fields once its layout is set. bind finds the tab
 * layout, the pager and the search text by ID and casts each into its matching field. It also
 * attaches a click handler to the search row that calls onViewClicked. unbind clears the three
 * fields again.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class PlayMainActivtiy$$ViewBinder<T extends PlayMainActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the given field when the ID is missing from
    // the layout, so each of these IDs must exist.
    view = finder.findRequiredView(source, R.id.release_tab_layout, "field 'releaseTabLayout'");
    target.releaseTabLayout = finder.castView(view, R.id.release_tab_layout, "field 'releaseTabLayout'");
    view = finder.findRequiredView(source, R.id.release_viewpager, "field 'releaseViewpager'");
    target.releaseViewpager = finder.castView(view, R.id.release_viewpager, "field 'releaseViewpager'");
    view = finder.findRequiredView(source, R.id.part_search_tx, "field 'partSearchTx'");
    target.partSearchTx = finder.castView(view, R.id.part_search_tx, "field 'partSearchTx'");
    view = finder.findRequiredView(source, R.id.layout_search_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.releaseTabLayout = null;
    target.releaseViewpager = null;
    target.partSearchTx = null;
  }
}
