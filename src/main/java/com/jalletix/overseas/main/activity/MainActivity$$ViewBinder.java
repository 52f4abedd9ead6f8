/*
 * Connects MainActivity's pager, divider line, three tab buttons, tab group and tip image to its
 * fields through ButterKnife's Finder. bind looks up each one by id as a required view and casts
 * it into its field, and unbind sets all seven back to null.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import com.gba.a.R;

public class MainActivity$$ViewBinder<T extends com.jalletix.overseas.main.activity.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'");
    target.mainViewpager = finder.castView(view, R.id.main_viewpager, "field 'mainViewpager'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // viewLine is a plain View, so it is assigned without a cast.
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.tab_home, "field 'tabHome'");
    target.tabHome = finder.castView(view, R.id.tab_home, "field 'tabHome'");
    view = finder.findRequiredView(source, R.id.tab_play, "field 'tabPlay'");
    target.tabPlay = finder.castView(view, R.id.tab_play, "field 'tabPlay'");
    view = finder.findRequiredView(source, R.id.tab_setting, "field 'tabSetting'");
    target.tabSetting = finder.castView(view, R.id.tab_setting, "field 'tabSetting'");
    view = finder.findRequiredView(source, R.id.tabs_rg, "field 'tabsRg'");
    target.tabsRg = finder.castView(view, R.id.tabs_rg, "field 'tabsRg'");
    view = finder.findRequiredView(source, R.id.main_tip_iv, "field 'mainTipIv'");
    target.mainTipIv = finder.castView(view, R.id.main_tip_iv, "field 'mainTipIv'");
  }

  /**
   * No listeners are set in bind, so clearing the fields is all unbind does.
   */
  @Override public void unbind(T target) {
    target.mainViewpager = null;
    target.viewLine = null;
    target.tabHome = null;
    target.tabPlay = null;
    target.tabSetting = null;
    target.tabsRg = null;
    target.mainTipIv = null;
  }
}
