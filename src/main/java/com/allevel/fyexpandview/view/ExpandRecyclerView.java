/*
 * RecyclerView that passes every touch event to one optional TouchListener before normal dispatch.
 * The listener's boolean result is ignored, so it can observe events but cannot consume them.
 */
package com.allevel.fyexpandview.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ExpandRecyclerView extends RecyclerView{


    private TouchListener touchListener;

    public ExpandRecyclerView(Context context) {
        super(context);
    }

    public ExpandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float mLastY = -1;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i("PullRecyclerView", "mLastY---dispatchTouchEvent------>" + mLastY);
        if (touchListener != null) {
            // Runs before super, so the listener sees each event before any child or scroll
            // handling.
            touchListener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnTouchListener1(TouchListener l) {
        touchListener = l;
    }

    public interface TouchListener {
        boolean onTouch( MotionEvent ev);
    }
}
