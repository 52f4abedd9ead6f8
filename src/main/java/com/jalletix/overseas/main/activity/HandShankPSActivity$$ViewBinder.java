/*
 * Connects the PS key-mapping screen's views to its activity. bind looks up each required view by
 * id in the source and casts it into the matching target field. It also attaches debounced click
 * listeners that call the activity's resetButn, backImage and okButn methods. The back image and
 * OK views only get a listener and are not stored in fields. unbind clears the twelve stored
 * fields and leaves the listeners on the views.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankPSActivity$$ViewBinder<T extends HandShankPSActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when an id is missing
   * from the layout, so every listed id must exist in the inflated view.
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
    view = finder.findRequiredView(source, R.id.y, "field 'y'");
    target.y = finder.castView(view, R.id.y, "field 'y'");
    view = finder.findRequiredView(source, R.id.x, "field 'x'");
    target.x = finder.castView(view, R.id.x, "field 'x'");
    view = finder.findRequiredView(source, R.id.b, "field 'b'");
    target.b = finder.castView(view, R.id.b, "field 'b'");
    view = finder.findRequiredView(source, R.id.a, "field 'a'");
    target.a = finder.castView(view, R.id.a, "field 'a'");
    view = finder.findRequiredView(source, R.id.resetButn, "field 'resetButn' and method 'resetButn'");
    target.resetButn = finder.castView(view, R.id.resetButn, "field 'resetButn'");
    // resetButn is looked up once and used both as a field and as a click target; the debouncing
    // listener drops a click that comes right after another before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.resetButn();
      }
    });
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.backImage();
      }
    });
    view = finder.findRequiredView(source, R.id.okButn, "method 'okButn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.okButn();
      }
    });
  }

  /**
   * Only fields are cleared here, so a listener already set on a view can still call into the
   * target.
   */
  @Override public void unbind(T target) {
    target.select = null;
    target.start = null;
    target.l1 = null;
    target.l2 = null;
    target.r1 = null;
    target.r2 = null;
    target.y = null;
    target.x = null;
    target.b = null;
    target.a = null;
    target.resetButn = null;
    target.titleText = null;
  }
}
