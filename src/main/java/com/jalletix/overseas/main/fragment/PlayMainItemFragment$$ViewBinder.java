/*
 * Looks up the required list view in the fragment's root view and assigns it to playmainListview.
 * unbind clears only that field; the adapter set on the list view is left alone.
 */
package com.jalletix.overseas.main.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gba.a.R;

public class PlayMainItemFragment$$ViewBinder<T extends com.jalletix.overseas.main.fragment.PlayMainItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playmain_listview, "field 'playmainListview'");
    target.playmainListview = finder.castView(view, R.id.playmain_listview, "field 'playmainListview'");
  }

  @Override
  public void unbind(T target) {
    target.playmainListview = null;
  }
}
