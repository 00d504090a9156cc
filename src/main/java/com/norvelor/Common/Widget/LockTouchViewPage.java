/*
 * Makes a ViewPager take no touches at all, so pages change only in code.
 */
package com.norvelor.Common.Widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes, so a measurement in progress is not paged away by a touch:
 * the page changes only through setCurrentItem (the tab buttons).
 */
public class LockTouchViewPage extends ViewPager {

	public LockTouchViewPage(Context context) {
		super(context);
	}

	public LockTouchViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never takes touches from the pages, so their own views still get them.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The pager never handles a drag, so swipes cannot change the page.
		return false;
	}
}
