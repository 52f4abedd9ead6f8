/*
 * A ViewPager that ignores touch input while paging is disabled, which is its starting state, so
 * pages change only through code until setPagingEnabled(true) is called.
 */
package com.jalletix.baselibrary.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 滑动禁止的ViewPager
 *
 */
public class NoSwipeViewPager extends ViewPager {

	private boolean pagingEnabled = false;

	public NoSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		return super.onInterceptHoverEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (this.pagingEnabled) {

			return super.onTouchEvent(event);

		}

		// Returning false from both touch methods leaves gestures to the child views and the
		// parent.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (this.pagingEnabled) {

			return super.onInterceptTouchEvent(event);

		}

		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
