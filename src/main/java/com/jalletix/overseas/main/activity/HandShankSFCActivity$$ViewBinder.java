/*
 * Wires the activity's views and click handlers once its layout is set. bind looks up each
 * required view by id, casts it into the matching field, and attaches debounced listeners that
 * call the back, OK and reset methods. unbind later clears the ten view fields.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankSFCActivity$$ViewBinder<T extends HandShankSFCActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and uses the quoted
        // description in its message. castView does the same when the view has the wrong type, so
        // every id here must exist in the layout with the matching widget type.
        view = finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = (Button) finder.castView(view, R.id.select, "field 'select'");
        view = finder.findRequiredView(source, R.id.start, "field 'start'");
        target.start = (Button) finder.castView(view, R.id.start, "field 'start'");
        view = finder.findRequiredView(source, R.id.x, "field 'x'");
        target.buttonX = (Button) finder.castView(view, R.id.x, "field 'x'");
        view = finder.findRequiredView(source, R.id.b, "field 'b'");
        target.buttonB = (Button) finder.castView(view, R.id.b, "field 'b'");
        view = finder.findRequiredView(source, R.id.l1, "field 'l1'");
        target.buttonL1 = (Button) finder.castView(view, R.id.l1, "field 'l1'");
        view = finder.findRequiredView(source, R.id.r1, "field 'r1'");
        target.buttonR1 = (Button) finder.castView(view, R.id.r1, "field 'r1'");
        view = finder.findRequiredView(source, R.id.y, "field 'y'");
        target.buttonY = (Button) finder.castView(view, R.id.y, "field 'y'");
        view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
        target.titleText = (TextView) finder.castView(view, R.id.titleText, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.a, "field 'a'");
        target.buttonA = (Button) finder.castView(view, R.id.a, "field 'a'");
        view = finder.findRequiredView(source, R.id.l2, "field 'l2'");
        target.buttonL2 = (Button) finder.castView(view, R.id.l2, "field 'l2'");
        // DebouncingOnClickListener drops clicks that follow too closely on the first one, so a
        // fast double tap runs okButn or resetButn only once.
        view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backImage();
            }
        });
        view = finder.findRequiredView(source, R.id.okButn, "method 'okButn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.okButn();
            }
        });
        view = finder.findRequiredView(source, R.id.resetButn, "method 'resetButn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.resetButn();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.select = null;
        target.start = null;
        target.buttonX = null;
        target.buttonB = null;
        target.buttonL1 = null;
        target.buttonR1 = null;
        target.buttonY = null;
        target.titleText = null;
        target.buttonA = null;
        target.buttonL2 = null;
    }
}
