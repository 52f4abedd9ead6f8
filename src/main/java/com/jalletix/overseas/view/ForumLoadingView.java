/*
 * Builds a centered spinner above a loading label in code; setState hides the whole view once the
 * state reaches STATE_LOADED.
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gba.a.R;

/**
 * Covers a forum page with a spinner until its content has loaded (state 2).
 */
public class ForumLoadingView extends LinearLayout {

    public static final int STATE_LOADED = 2;

    public ForumLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.forum_loading);
        addView(text);
    }

    public void setState(int state) {
        // Any other value, including states not defined here, shows the view again.
        setVisibility(state == STATE_LOADED ? View.GONE : View.VISIBLE);
    }
}
