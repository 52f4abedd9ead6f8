/*
 * Connects a HomeFragment to its inflated layout by finding seven required views by id and casting
 * each into the matching field: list, pull-to-refresh frame, back container, title text, title
 * arrow, search bar and title row. The string passed to each lookup names the field in the failure
 * message if a view is missing. No click listeners are set here; HomeFragment attaches its own in
 * bindClicks.
 */
package com.jalletix.overseas.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_listview, "field 'mainListview'");
    target.mainListview = finder.castView(view, R.id.main_listview, "field 'mainListview'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.bar_back_ll, "field 'barBackLl'");
    target.barBackLl = finder.castView(view, R.id.bar_back_ll, "field 'barBackLl'");
    view = finder.findRequiredView(source, R.id.bar_title_tx, "field 'barTitleTx'");
    target.barTitleTx = finder.castView(view, R.id.bar_title_tx, "field 'barTitleTx'");
    view = finder.findRequiredView(source, R.id.tv_icon_down, "field 'iv_title_down'");
    target.iv_title_down = finder.castView(view, R.id.tv_icon_down, "field 'iv_title_down'");
    view = finder.findRequiredView(source, R.id.layout_search_ll, "field 'layout_search'");
    target.layout_search = finder.castView(view, R.id.layout_search_ll, "field 'layout_search'");
    view = finder.findRequiredView(source, R.id.bar_title_rl, "field 'bar_title_rl'");
    target.bar_title_rl = finder.castView(view, R.id.bar_title_rl, "field 'bar_title_rl'");
  }

  /**
   * Clears every field that bind filled, so once HomeFragment.onDestroyView calls
   * ButterKnife.unbind these references are null and code that runs afterwards, such as handler
   * messages, must not use them.
   */
  @Override
  public void unbind(T target) {
    target.mainListview = null;
    target.mPtrFrame = null;
    target.barBackLl = null;
    target.barTitleTx = null;
    target.iv_title_down = null;
    target.layout_search = null;
    target.bar_title_rl = null;
  }
}
