/*
 * ButterKnife view binder for the key-check activity. bind looks up four required views in source,
 * stores the title TextView in target.titleText, and attaches debouncing click listeners that call
 * backImage, okButn and errButn on the target. unbind clears only the title field; the click
 * listeners stay on their views.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankCheckKeyActivity$$ViewBinder<T extends HandShankCheckKeyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view that is missing from source makes ButterKnife throw, and the description
    // string names the field or method in that error.
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.backImage();
      }
    });
    view = finder.findRequiredView(source, R.id.okButn, "method 'okButn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.okButn();
      }
    });
    view = finder.findRequiredView(source, R.id.errButn, "method 'errButn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.errButn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleText = null;
  }
}
