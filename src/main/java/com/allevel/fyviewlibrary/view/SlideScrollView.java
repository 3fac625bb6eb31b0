/*
 * ScrollView that reports its vertical scroll offset to a ScrollListener during touch. After the
 * finger lifts, it keeps polling through a Handler until the offset stops changing, so fling
 * motion is also reported. lastScrollY is shared between the touch handler and the polling loop.
 */
package com.allevel.fyviewlibrary.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class SlideScrollView extends ScrollView {
    private int lastScrollY;
    private ScrollListener scrollListener;
    public SlideScrollView(Context context) {
        super(context, null);
    }

    public SlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SlideScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 手指抬起后持续检查滚动位置，直到停止滚动
    private Handler scrollHandler = new Handler() {
        // Reposts itself every 5 ms while the offset differs from the last sample, and reports
        // each sample. For example, from 100, samples 120, 140, 140 report all three and stop
        // after the repeated 140.
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();

            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScroll(scrollY);
            }

        }
    };

    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollListener != null) {
            // Records the offset at each touch event so polling compares against it; this is
            // updated only when a listener is set.
            lastScrollY = this.getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The 20 ms delay gives the fling time to move before the first comparison; if the
                // offset is unchanged by then, polling reports once and stops.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScroll(int scrollY);
    }
}
