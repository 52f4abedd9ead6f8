/*
 * Connects the views of a HandShankFCActivity layout to the activity's fields and click handlers,
 * and detaches them again. bind looks up each id in the source through the finder, casts the view
 * to the field's declared type and stores it on the target. Three ids also get click listeners
 * that call resetButn, backImage and okButn on the target. unbind only nulls the fields that bind
 * assigned, so it belongs after bind and leaves the listeners on the views.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

/**
 * T is bounded by HandShankFCActivity so that its package-visible fields and handler methods can
 * be reached directly, which is why this binder sits in the same package as the activity.
 */
public class HandShankFCActivity$$ViewBinder<T extends HandShankFCActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call passes a description that names the field or method, so a missing
    // id can be reported by name; castView then converts the found view to the field's type,
    // Button or TextView.
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    // The layout id and the description use the short name a while the activity field is btnA; the
    // letter, combination, function and special buttons below all follow this pattern.
    view = finder.findRequiredView(source, R.id.a, "field 'a'");
    target.btnA = finder.castView(view, R.id.a, "field 'a'");
    view = finder.findRequiredView(source, R.id.b, "field 'b'");
    target.btnB = finder.castView(view, R.id.b, "field 'b'");
    view = finder.findRequiredView(source, R.id.c, "field 'c'");
    target.btnC = finder.castView(view, R.id.c, "field 'c'");
    view = finder.findRequiredView(source, R.id.d, "field 'd'");
    target.btnD = finder.castView(view, R.id.d, "field 'd'");
    view = finder.findRequiredView(source, R.id.e, "field 'e'");
    target.btnE = finder.castView(view, R.id.e, "field 'e'");
    view = finder.findRequiredView(source, R.id.f, "field 'f'");
    target.btnF = finder.castView(view, R.id.f, "field 'f'");
    view = finder.findRequiredView(source, R.id.ab, "field 'ab'");
    target.btnAB = finder.castView(view, R.id.ab, "field 'ab'");
    view = finder.findRequiredView(source, R.id.cd, "field 'cd'");
    target.btnCD = finder.castView(view, R.id.cd, "field 'cd'");
    view = finder.findRequiredView(source, R.id.abc, "field 'abc'");
    target.btnABC = finder.castView(view, R.id.abc, "field 'abc'");
    view = finder.findRequiredView(source, R.id.f1, "field 'f1'");
    target.btnF1 = finder.castView(view, R.id.f1, "field 'f1'");
    view = finder.findRequiredView(source, R.id.f2, "field 'f2'");
    target.btnF2 = finder.castView(view, R.id.f2, "field 'f2'");
    view = finder.findRequiredView(source, R.id.f3, "field 'f3'");
    target.btnF3 = finder.castView(view, R.id.f3, "field 'f3'");
    view = finder.findRequiredView(source, R.id.f4, "field 'f4'");
    target.btnF4 = finder.castView(view, R.id.f4, "field 'f4'");
    view = finder.findRequiredView(source, R.id.sp1, "field 'sp1'");
    target.btnSp1 = finder.castView(view, R.id.sp1, "field 'sp1'");
    view = finder.findRequiredView(source, R.id.sp2, "field 'sp2'");
    target.btnSp2 = finder.castView(view, R.id.sp2, "field 'sp2'");
    view = finder.findRequiredView(source, R.id.sp3, "field 'sp3'");
    target.btnSp3 = finder.castView(view, R.id.sp3, "field 'sp3'");
    view = finder.findRequiredView(source, R.id.sp4, "field 'sp4'");
    target.btnSp4 = finder.castView(view, R.id.sp4, "field 'sp4'");
    view = finder.findRequiredView(source, R.id.sp5, "field 'sp5'");
    target.btnSp5 = finder.castView(view, R.id.sp5, "field 'sp5'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    // resetButn is both a field and a click target, so one lookup serves both and its description
    // names each use.
    view = finder.findRequiredView(source, R.id.resetButn, "field 'resetButn' and method 'resetButn'");
    target.resetButn = finder.castView(view, R.id.resetButn, "field 'resetButn'");
    // DebouncingOnClickListener collapses a rapid repeated click into one call, so a double tap
    // does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.resetButn();
      }
    });
    // backImage and okButn have no matching field, so only a listener is installed and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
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
  }

  /**
   * Nulls every field set in bind so the activity stops holding these views; the listeners
   * installed in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.select = null;
    target.start = null;
    target.btnA = null;
    target.btnB = null;
    target.btnC = null;
    target.btnD = null;
    target.btnE = null;
    target.btnF = null;
    target.btnAB = null;
    target.btnCD = null;
    target.btnABC = null;
    target.btnF1 = null;
    target.btnF2 = null;
    target.btnF3 = null;
    target.btnF4 = null;
    target.btnSp1 = null;
    target.btnSp2 = null;
    target.btnSp3 = null;
    target.btnSp4 = null;
    target.btnSp5 = null;
    target.titleText = null;
    target.resetButn = null;
  }
}
