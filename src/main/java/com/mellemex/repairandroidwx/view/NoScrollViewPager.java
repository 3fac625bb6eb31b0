/*
 * ViewPager whose swipe paging can be switched off with setScrollble, and whose single-argument
 * setCurrentItem always jumps without a scroll animation.
 */
package com.mellemex.repairandroidwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {


    private boolean scrollble = true;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // When disabled, the pager neither intercepts nor consumes touches, so swipes never move
        // pages but children still receive events.
        if (!scrollble) {
            return false;
        }
        return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passes false for smoothScroll, so page changes by index happen instantly.
        super.setCurrentItem(item, false);
    }

    public void setScrollble(boolean scrollble){
        this.scrollble = scrollble;
    }
}
