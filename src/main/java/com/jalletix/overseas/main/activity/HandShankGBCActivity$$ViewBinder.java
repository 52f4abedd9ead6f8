/*
 * Binds HandShankGBCActivity to its layout. bind looks up each required view in source by id,
 * casts it into the matching target field, and hooks debounced click handlers to the activity's
 * resetButn, backImage and okButn methods; unbind clears the fields again. bind must run after the
 * layout is set, because a required view that can't be found makes it fail. The string passed with
 * each id only names the field or method for that error text.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankGBCActivity$$ViewBinder<T extends HandShankGBCActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = finder.castView(view, R.id.select, "field 'select'");
        view = (View) finder.findRequiredView(source, R.id.start, "field 'start'");
        target.start = finder.castView(view, R.id.start, "field 'start'");
        view = (View) finder.findRequiredView(source, R.id.y, "field 'y'");
        // The id y fills buttonTurboB and x fills buttonTurboA, the same ids the activity's
        // keySpecs give GBC_KEY_TURBO_B and GBC_KEY_TURBO_A.
        target.buttonTurboB = finder.castView(view, R.id.y, "field 'y'");
        view = (View) finder.findRequiredView(source, R.id.x, "field 'x'");
        target.buttonTurboA = finder.castView(view, R.id.x, "field 'x'");
        view = (View) finder.findRequiredView(source, R.id.ab, "field 'ab'");
        target.buttonAB = finder.castView(view, R.id.ab, "field 'ab'");
        view = (View) finder.findRequiredView(source, R.id.b, "field 'b'");
        target.buttonB = finder.castView(view, R.id.b, "field 'b'");
        view = (View) finder.findRequiredView(source, R.id.a, "field 'a'");
        target.buttonA = finder.castView(view, R.id.a, "field 'a'");
        view = (View) finder.findRequiredView(source, R.id.resetButn, "field 'resetButn' and method 'resetButn'");
        target.resetButn = finder.castView(view, R.id.resetButn, "field 'resetButn'");
        // DebouncingOnClickListener ignores a second tap that comes before the first has been
        // handled, so a quick double tap calls resetButn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.resetButn();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
        // backImage and okButn are bound only for their click methods, so the activity keeps no
        // field for them and unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.backImage();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.okButn, "method 'okButn'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.okButn();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the listeners set in bind stay on the views.
        target.select = null;
        target.start = null;
        target.buttonTurboB = null;
        target.buttonTurboA = null;
        target.buttonAB = null;
        target.buttonB = null;
        target.buttonA = null;
        target.resetButn = null;
        target.titleText = null;
    }
}
