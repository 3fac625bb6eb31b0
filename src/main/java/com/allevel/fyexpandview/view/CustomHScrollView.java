/*
 * Horizontal scroller that decides, on each drag, whether it or its parent handles the gesture,
 * and passes every scroll offset change on to registered listeners. On touch down it asks the
 * parent not to intercept. On each move it compares the horizontal and vertical travel since the
 * previous event: it keeps the gesture while horizontal travel is at least the vertical, and
 * otherwise lets the parent intercept. Scroll changes go through the nested ScrollDispatcher,
 * which calls each non-null listener in the order it was added.
 */
package com.allevel.fyexpandview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomHScrollView extends HorizontalScrollView {

    /**
     * Assigned in the field initializer, so listeners can be added as soon as the view is
     * constructed, before it is attached.
     */
    ScrollDispatcher scrollDispatcher = new ScrollDispatcher();
    private static String TAG = "CustomHScrollView";

    /**
     * Raw screen coordinates of the previous touch event; these are not shifted when this view
     * scrolls its own content.
     */
    private int lastX = 0;
    private int lastY = 0;

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollListener(OnScrollChangedListener listener){
        scrollDispatcher.addListener(listener);
    }

    public void removeOnScrollListener(OnScrollChangedListener listener){
        scrollDispatcher.removeListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the gesture at touch down stops the parent from taking the first moves
                // before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                int deltaY = 0;

                // The deltas cover only the last step, not the whole drag since touch down. For
                // example, a move from (100,200) to (106,203) gives 6 against 3, so this view
                // keeps the gesture; a move of zero on both axes also keeps it.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);
                Log.i(TAG, "dealtX:=" + deltaX);
                Log.i(TAG, "dealtY:=" + deltaY);

                if (deltaX >= deltaY){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // The next move is then measured from this event.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:

                break;
        }

        // The parent request is the only side effect, so the view still scrolls normally however
        // the direction test turns out.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // scrollDispatcher is assigned only after the super constructor returns, so this check
        // covers any call made while the superclass is being constructed.
        if (scrollDispatcher != null) {
            scrollDispatcher.dispatchScrolled(l, t, oldl, oldt);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Holds listeners in a plain list, which allows duplicates: a listener added twice is called
     * twice, and one removeListener call takes out only its first occurrence.
     */
    public static class ScrollDispatcher {

        List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

        public void dispatchScrolled(int scrollX, int scrollY, int oldScrollX,
                                     int oldScrollY) {
            if (listeners != null && listeners.size() != 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    // addListener accepts null, so null entries are skipped here instead of being
                    // called.
                    if (listeners.get(i) != null) {
                        listeners.get(i).onScrollChanged(scrollX, scrollY,
                                oldScrollX, oldScrollY);
                    }
                }
            }
        }

        public void addListener(OnScrollChangedListener listener) {
            listeners.add(listener);
        }

        public void removeListener(OnScrollChangedListener listener) {
            listeners.remove(listener);
        }
    }

}
