/*
 * A ViewPager that never intercepts or handles touch events, so the user cannot swipe between
 * pages and pages change only through code.
 */
package com.brilara.android.noaafireweather.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager
{
    private boolean isEnabled = false;

    public NoSwipeViewPager(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
       // Returning false leaves touch events to the child views of each page.
       return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false here means the pager consumes no drag gestures.
        return false;
    }

    public void setPagingEnabled(boolean enabled)
    {
        this.isEnabled = enabled;
    }

}
