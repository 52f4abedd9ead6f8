/*
 * Wires the six views GameDetailActivity uses for its header, post list, search bar and
 * pull-to-refresh frame. bind looks each one up by resource id in the given source through
 * ButterKnife's Finder and stores it on the activity, cast to the field's type. unbind clears
 * those same fields.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gba.a.R;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

public class GameDetailActivity$$ViewBinder<T extends GameDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking one of these ids makes findRequiredView fail,
   * and the quoted field text names the missing view in that error. castView likewise fails if the
   * view has a different type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gamede_back_ll, "field 'gamede_back_ll'");
    target.gamede_back_ll = (LinearLayout) finder.castView(view, R.id.gamede_back_ll, "field 'gamede_back_ll'");
    view = finder.findRequiredView(source, R.id.gamede_iv_title, "field 'iv_icon'");
    target.iv_icon = (SimpleDraweeView) finder.castView(view, R.id.gamede_iv_title, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.gamede_tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.gamede_tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.gamede_listview, "field 'listView'");
    target.listView = (XListView2) finder.castView(view, R.id.gamede_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.layout_search_ll, "field 'layout_search_ll'");
    target.layout_search_ll = (LinearLayout) finder.castView(view, R.id.layout_search_ll, "field 'layout_search_ll'");
    view = finder.findRequiredView(source, R.id.mPtrFrame_gamedetail, "field 'swipeRefreshView'");
    target.swipeRefreshView = (PtrClassicFrameLayout) finder.castView(view, R.id.mPtrFrame_gamedetail, "field 'swipeRefreshView'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.gamede_back_ll = null;
    target.iv_icon = null;
    target.tv_title = null;
    target.listView = null;
    target.layout_search_ll = null;
    target.swipeRefreshView = null;
  }
}
