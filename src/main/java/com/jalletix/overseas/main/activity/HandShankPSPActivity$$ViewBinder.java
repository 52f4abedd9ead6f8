/*
 * Binds HandShankPSPActivity's layout to its fields and click handlers. bind looks up each
 * required view id in the source and casts it into the matching target field. It also attaches
 * click listeners that call the activity's resetButn, backImage and okButn methods, and unbind
 * later sets the same fields back to null.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankPSPActivity$$ViewBinder<T extends HandShankPSPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from the source, so a layout missing any of
    // these views fails at bind time rather than leaving a null field.
    target.select = finder.castView((View) finder.findRequiredView(source, R.id.select, "field 'select'"), R.id.select, "field 'select'");
    target.start = finder.castView((View) finder.findRequiredView(source, R.id.start, "field 'start'"), R.id.start, "field 'start'");
    target.buttonL = finder.castView((View) finder.findRequiredView(source, R.id.l, "field 'l'"), R.id.l, "field 'l'");
    target.buttonR = finder.castView((View) finder.findRequiredView(source, R.id.r, "field 'r'"), R.id.r, "field 'r'");
    target.buttonY = finder.castView((View) finder.findRequiredView(source, R.id.y, "field 'y'"), R.id.y, "field 'y'");
    target.buttonX = finder.castView((View) finder.findRequiredView(source, R.id.x, "field 'x'"), R.id.x, "field 'x'");
    target.buttonB = finder.castView((View) finder.findRequiredView(source, R.id.b, "field 'b'"), R.id.b, "field 'b'");
    target.buttonA = finder.castView((View) finder.findRequiredView(source, R.id.a, "field 'a'"), R.id.a, "field 'a'");
    View view;
    // One lookup serves both the resetButn field and its click listener.
    view = finder.findRequiredView(source, R.id.resetButn, "field 'resetButn' and method 'resetButn'");
    target.resetButn = finder.castView(view, R.id.resetButn, "field 'resetButn'");
    // The debouncing listener lets only one of several rapid taps reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetButn();
      }
    });
    target.titleText = finder.castView((View) finder.findRequiredView(source, R.id.titleText, "field 'titleText'"), R.id.titleText, "field 'titleText'");
    // backImage and okButn get listeners only, with no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backImage();
      }
    });
    view = finder.findRequiredView(source, R.id.okButn, "method 'okButn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okButn();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.select = null;
    target.start = null;
    target.buttonL = null;
    target.buttonR = null;
    target.buttonY = null;
    target.buttonX = null;
    target.buttonB = null;
    target.buttonA = null;
    target.resetButn = null;
    target.titleText = null;
  }
}
