/*
 * ViewPager whose swipe paging can be switched off with setScrollble. When it is off, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches and leaves them to its
 * children and parent. Page changes made from code are not blocked by this flag.
 */
package com.allevel.fyviewlibrary.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 说明：可禁止滑动的viewPager
 */

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves as a normal ViewPager until paging is disabled.
     */
    private boolean scrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) {
            // Not intercepting lets child views keep receiving the gesture.
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            // Returning false declines the event, so it passes up to the parent.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
