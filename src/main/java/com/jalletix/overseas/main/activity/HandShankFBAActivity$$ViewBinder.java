/*
 * Wires the key-map screen's layout views into the activity's fields and routes three clicks to
 * its methods. bind looks up each id with findRequiredView, casts it to the field's type with
 * castView and assigns it, so the activity's Button and TextView fields are set before it uses
 * them. The reset, back and OK views get DebouncingOnClickListener wrappers that call resetButn,
 * backImage and okButn. unbind nulls the same view fields so the activity no longer holds them;
 * the back and OK views were never stored, so there is nothing to clear for them.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankFBAActivity$$ViewBinder<T extends HandShankFBAActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so a layout without
    // any of these ids cannot be bound. The quoted text is only used in that failure message; it
    // names the resource ('a') rather than the Java field (buttonA).
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view = finder.findRequiredView(source, R.id.a, "field 'a'");
    target.buttonA = finder.castView(view, R.id.a, "field 'a'");
    view = finder.findRequiredView(source, R.id.b, "field 'b'");
    target.buttonB = finder.castView(view, R.id.b, "field 'b'");
    view = finder.findRequiredView(source, R.id.c, "field 'c'");
    target.buttonC = finder.castView(view, R.id.c, "field 'c'");
    view = finder.findRequiredView(source, R.id.d, "field 'd'");
    target.buttonD = finder.castView(view, R.id.d, "field 'd'");
    view = finder.findRequiredView(source, R.id.e, "field 'e'");
    target.buttonE = finder.castView(view, R.id.e, "field 'e'");
    view = finder.findRequiredView(source, R.id.f, "field 'f'");
    target.buttonF = finder.castView(view, R.id.f, "field 'f'");
    view = finder.findRequiredView(source, R.id.ab, "field 'ab'");
    target.buttonAb = finder.castView(view, R.id.ab, "field 'ab'");
    view = finder.findRequiredView(source, R.id.cd, "field 'cd'");
    target.buttonCd = finder.castView(view, R.id.cd, "field 'cd'");
    view = finder.findRequiredView(source, R.id.abc, "field 'abc'");
    target.buttonAbc = finder.castView(view, R.id.abc, "field 'abc'");
    view = finder.findRequiredView(source, R.id.f1, "field 'f1'");
    target.buttonF1 = finder.castView(view, R.id.f1, "field 'f1'");
    view = finder.findRequiredView(source, R.id.f2, "field 'f2'");
    target.buttonF2 = finder.castView(view, R.id.f2, "field 'f2'");
    view = finder.findRequiredView(source, R.id.f3, "field 'f3'");
    target.buttonF3 = finder.castView(view, R.id.f3, "field 'f3'");
    view = finder.findRequiredView(source, R.id.f4, "field 'f4'");
    target.buttonF4 = finder.castView(view, R.id.f4, "field 'f4'");
    view = finder.findRequiredView(source, R.id.sp1, "field 'sp1'");
    target.sp1 = finder.castView(view, R.id.sp1, "field 'sp1'");
    view = finder.findRequiredView(source, R.id.sp2, "field 'sp2'");
    target.sp2 = finder.castView(view, R.id.sp2, "field 'sp2'");
    view = finder.findRequiredView(source, R.id.sp3, "field 'sp3'");
    target.sp3 = finder.castView(view, R.id.sp3, "field 'sp3'");
    view = finder.findRequiredView(source, R.id.sp4, "field 'sp4'");
    target.sp4 = finder.castView(view, R.id.sp4, "field 'sp4'");
    view = finder.findRequiredView(source, R.id.sp5, "field 'sp5'");
    target.sp5 = finder.castView(view, R.id.sp5, "field 'sp5'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    // This view serves both as a field and as a click target, so the failure text names both uses,
    // and the same view instance is reused below for the listener.
    view = finder.findRequiredView(source, R.id.resetButn, "field 'resetButn' and method 'resetButn'");
    target.resetButn = finder.castView(view, R.id.resetButn, "field 'resetButn'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one rapid double tap triggers a single reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.resetButn();
      }
    });
    // The back and OK views are only looked up to attach listeners; the activity keeps no field
    // for them.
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
   * Clears exactly the fields assigned in bind, in the same order; any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.select = null;
    target.start = null;
    target.buttonA = null;
    target.buttonB = null;
    target.buttonC = null;
    target.buttonD = null;
    target.buttonE = null;
    target.buttonF = null;
    target.buttonAb = null;
    target.buttonCd = null;
    target.buttonAbc = null;
    target.buttonF1 = null;
    target.buttonF2 = null;
    target.buttonF3 = null;
    target.buttonF4 = null;
    target.sp1 = null;
    target.sp2 = null;
    target.sp3 = null;
    target.sp4 = null;
    target.sp5 = null;
    target.titleText = null;
    target.resetButn = null;
  }
}
