/*
 * Connects the key map hub's views to its activity: bind fills rightButn and titleText from
 * required views and makes the back view call backImage through a debounced click listener, and
 * unbind clears the two fields. A missing id fails binding with an error naming the quoted field.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankMapKeyActivity$$ViewBinder<T extends HandShankMapKeyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightButn, "field 'rightButn'");
    target.rightButn = finder.castView(view, R.id.rightButn, "field 'rightButn'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backImage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rightButn = null;
    target.titleText = null;
  }
}
