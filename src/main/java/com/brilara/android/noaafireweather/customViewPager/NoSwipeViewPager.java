/*
 * A ViewPager that ignores touch input, so its pages cannot be changed by swiping.
 */
package com.brilara.android.noaafireweather.customViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSwipeViewPager extends ViewPager {

    private boolean isEnabled;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isEnabled = false;
    }

    /**
     * Returning false keeps the pager from taking touch events away from its child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Never allow swiping
        return false;
    }

    /**
     * Returning false also means the pager does not consume touches that reach it directly.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Never allow swiping
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
