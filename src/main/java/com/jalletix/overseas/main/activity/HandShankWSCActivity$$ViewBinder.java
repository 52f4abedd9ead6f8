/*
 * Connects an inflated HandShankWSCActivity layout to the activity. bind looks up each required
 * view in source, casts it to the field's type and stores it on the target. It also attaches
 * debounced click handlers that call resetButn, backImage and okButn. unbind clears the stored
 * view fields so the target no longer holds them; the click listeners stay on the views.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankWSCActivity$$ViewBinder<T extends HandShankWSCActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through finder against source, and a missing id throws with the quoted
   * description. The single view local is reused, so each listener attaches to the view looked up
   * just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view = finder.findRequiredView(source, R.id.l1, "field 'l1'");
    target.l1 = finder.castView(view, R.id.l1, "field 'l1'");
    view = finder.findRequiredView(source, R.id.l2, "field 'l2'");
    target.l2 = finder.castView(view, R.id.l2, "field 'l2'");
    view = finder.findRequiredView(source, R.id.r1, "field 'r1'");
    target.r1 = finder.castView(view, R.id.r1, "field 'r1'");
    view = finder.findRequiredView(source, R.id.r2, "field 'r2'");
    target.r2 = finder.castView(view, R.id.r2, "field 'r2'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.down, "field 'down'");
    target.down = finder.castView(view, R.id.down, "field 'down'");
    view = finder.findRequiredView(source, R.id.a, "field 'a'");
    target.a = finder.castView(view, R.id.a, "field 'a'");
    view = finder.findRequiredView(source, R.id.b, "field 'b'");
    target.b = finder.castView(view, R.id.b, "field 'b'");
    // resetButn is both a field and a click target, so its view is stored and also gets a
    // listener.
    view = finder.findRequiredView(source, R.id.resetButn, "field 'resetButn' and method 'resetButn'");
    target.resetButn = finder.castView(view, R.id.resetButn, "field 'resetButn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetButn();
      }
    });
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    // backImage and okButn are bound only as handlers, with no field on the target, which is why
    // unbind has nothing to clear for them.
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
   * Nulls exactly the fourteen fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.select = null;
    target.start = null;
    target.l1 = null;
    target.l2 = null;
    target.r1 = null;
    target.r2 = null;
    target.up = null;
    target.left = null;
    target.right = null;
    target.down = null;
    target.a = null;
    target.b = null;
    target.resetButn = null;
    target.titleText = null;
  }
}
