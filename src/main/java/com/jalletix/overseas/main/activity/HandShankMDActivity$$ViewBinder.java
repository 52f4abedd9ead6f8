/*
 * Connects the Mega Drive key mapping screen's views to its activity: bind finds each required
 * view by resource id, casts it into the matching target field, and hooks the back, OK and reset
 * views to the activity's backImage, okButn and resetButn methods; unbind later clears the nine
 * view fields.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankMDActivity$$ViewBinder<T extends HandShankMDActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // inflated layout, so every id bound here must exist in the screen's layout.
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view = finder.findRequiredView(source, R.id.x, "field 'x'");
    // The layout ids x, y, z, a, b and c land in the fields buttonX through buttonC, while the
    // description strings keep the short id names.
    target.buttonX = finder.castView(view, R.id.x, "field 'x'");
    view = finder.findRequiredView(source, R.id.y, "field 'y'");
    target.buttonY = finder.castView(view, R.id.y, "field 'y'");
    view = finder.findRequiredView(source, R.id.z, "field 'z'");
    target.buttonZ = finder.castView(view, R.id.z, "field 'z'");
    view = finder.findRequiredView(source, R.id.a, "field 'a'");
    target.buttonA = finder.castView(view, R.id.a, "field 'a'");
    view = finder.findRequiredView(source, R.id.b, "field 'b'");
    target.buttonB = finder.castView(view, R.id.b, "field 'b'");
    view = finder.findRequiredView(source, R.id.c, "field 'c'");
    target.buttonC = finder.castView(view, R.id.c, "field 'c'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable step, so a quick double tap does not run the handler twice.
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
    view = finder.findRequiredView(source, R.id.resetButn, "method 'resetButn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetButn();
      }
    });
  }

  /**
   * Only the nine field references are cleared; the three click listeners set in bind stay
   * attached to their views.
   */
  @Override public void unbind(T target) {
    target.select = null;
    target.start = null;
    target.buttonX = null;
    target.buttonY = null;
    target.buttonZ = null;
    target.buttonA = null;
    target.buttonB = null;
    target.buttonC = null;
    target.titleText = null;
  }
}
