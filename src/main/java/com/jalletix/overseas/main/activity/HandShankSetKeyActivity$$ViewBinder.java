/*
 * Connects a HandShankSetKeyActivity to its layout. bind looks up each of the fourteen key buttons
 * by resource id and stores it in the matching field. It then attaches click listeners that
 * forward the OK, reset and back views to okButn, resetButn and backImage on the target. unbind
 * clears the button fields, so the activity may use them only between bind and unbind.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gba.a.R;

public class HandShankSetKeyActivity$$ViewBinder<T extends HandShankSetKeyActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws an exception naming the quoted field or method when the id is absent
     * from source, so the layout must hold every id used here; castView likewise fails if the view
     * is not a Button.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.l2 = (Button) finder.castView(finder.findRequiredView(source, R.id.l2, "field 'l2'"), R.id.l2, "field 'l2'");
        target.l1 = (Button) finder.castView(finder.findRequiredView(source, R.id.l1, "field 'l1'"), R.id.l1, "field 'l1'");
        target.r2 = (Button) finder.castView(finder.findRequiredView(source, R.id.r2, "field 'r2'"), R.id.r2, "field 'r2'");
        target.r1 = (Button) finder.castView(finder.findRequiredView(source, R.id.r1, "field 'r1'"), R.id.r1, "field 'r1'");
        target.up = (Button) finder.castView(finder.findRequiredView(source, R.id.up, "field 'up'"), R.id.up, "field 'up'");
        target.left = (Button) finder.castView(finder.findRequiredView(source, R.id.left, "field 'left'"), R.id.left, "field 'left'");
        target.right = (Button) finder.castView(finder.findRequiredView(source, R.id.right, "field 'right'"), R.id.right, "field 'right'");
        target.down = (Button) finder.castView(finder.findRequiredView(source, R.id.down, "field 'down'"), R.id.down, "field 'down'");
        target.select = (Button) finder.castView(finder.findRequiredView(source, R.id.select, "field 'select'"), R.id.select, "field 'select'");
        target.start = (Button) finder.castView(finder.findRequiredView(source, R.id.start, "field 'start'"), R.id.start, "field 'start'");
        target.x = (Button) finder.castView(finder.findRequiredView(source, R.id.x, "field 'x'"), R.id.x, "field 'x'");
        target.y = (Button) finder.castView(finder.findRequiredView(source, R.id.y, "field 'y'"), R.id.y, "field 'y'");
        target.a = (Button) finder.castView(finder.findRequiredView(source, R.id.a, "field 'a'"), R.id.a, "field 'a'");
        target.b = (Button) finder.castView(finder.findRequiredView(source, R.id.b, "field 'b'"), R.id.b, "field 'b'");
        // The three click views are not kept in fields; each listener captures target and calls
        // its method, which is why target is declared final.
        View view;
        view = finder.findRequiredView(source, R.id.okButn, "method 'okButn'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
        // click, so a quick double tap calls okButn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okButn();
            }
        });
        view = finder.findRequiredView(source, R.id.resetButn, "method 'resetButn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetButn();
            }
        });
        view = finder.findRequiredView(source, R.id.backImage, "method 'backImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backImage();
            }
        });
    }

    /**
     * Clears only the fourteen button fields; the three click listeners stay on their views and
     * still hold target.
     */
    @Override
    public void unbind(T target) {
        target.l2 = null;
        target.l1 = null;
        target.r2 = null;
        target.r1 = null;
        target.up = null;
        target.left = null;
        target.right = null;
        target.down = null;
        target.select = null;
        target.start = null;
        target.x = null;
        target.y = null;
        target.a = null;
        target.b = null;
    }
}
