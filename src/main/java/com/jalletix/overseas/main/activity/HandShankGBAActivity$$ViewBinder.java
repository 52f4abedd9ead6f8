/*
 * Connects HandShankGBAActivity to its layout. bind looks up each required view by id, casts it
 * into the matching activity field, and wires three more views to the activity's back, confirm and
 * reset methods. unbind clears the fields again. bind must run after the layout has been set,
 * because every lookup is required.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankGBAActivity$$ViewBinder<T extends HandShankGBAActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field in that error. castView then casts to the field's declared type,
        // so a layout view of the wrong type also fails here.
        view = finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = finder.castView(view, R.id.select, "field 'select'");
        view = finder.findRequiredView(source, R.id.start, "field 'start'");
        target.start = finder.castView(view, R.id.start, "field 'start'");
        view = finder.findRequiredView(source, R.id.turbo_b, "field 'turbo_b'");
        target.turbo_b = finder.castView(view, R.id.turbo_b, "field 'turbo_b'");
        view = finder.findRequiredView(source, R.id.turbo_a, "field 'turbo_a'");
        target.turbo_a = finder.castView(view, R.id.turbo_a, "field 'turbo_a'");
        view = finder.findRequiredView(source, R.id.l, "field 'l'");
        target.l = finder.castView(view, R.id.l, "field 'l'");
        view = finder.findRequiredView(source, R.id.b, "field 'b'");
        target.b = finder.castView(view, R.id.b, "field 'b'");
        view = finder.findRequiredView(source, R.id.a, "field 'a'");
        target.a = finder.castView(view, R.id.a, "field 'a'");
        view = finder.findRequiredView(source, R.id.r, "field 'r'");
        target.r = finder.castView(view, R.id.r, "field 'r'");
        view = finder.findRequiredView(source, R.id.l2, "field 'l2'");
        target.l2 = finder.castView(view, R.id.l2, "field 'l2'");
        view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
        // These three views get no field, only a click listener, so they are looked up just for
        // wiring.
        view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run again
        // after the first one, so a fast double tap does not call the target method twice.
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
     * Only the ten fields are cleared. The click listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.select = null;
        target.start = null;
        target.turbo_b = null;
        target.turbo_a = null;
        target.l = null;
        target.b = null;
        target.a = null;
        target.r = null;
        target.l2 = null;
        target.titleText = null;
    }
}
