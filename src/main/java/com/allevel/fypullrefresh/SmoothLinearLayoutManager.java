/*
 * Linear layout manager whose smoothScrollToPosition uses a LinearSmoothScroller with a custom
 * per-pixel speed. The constructor sets speedFactor through updateSpeed, and
 * calculateSpeedPerPixel later divides it by the screen density.
 */
package com.allevel.fypullrefresh;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class SmoothLinearLayoutManager extends LinearLayoutManager {
    private Context context;
    /**
     * The 0.03 is replaced in the constructor by updateSpeed, so the value in use is 0.1 times the
     * density.
     */
    private float speedFactor = 0.03f;//速度因子。值越大，速度越慢

    public SmoothLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
        updateSpeed();
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Uses this manager's own vector, so the scroll direction follows its
                        // orientation and reverse layout.
                        return SmoothLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Density cancels out: with a density of 3, speedFactor is 0.3 and this
                        // returns 0.1 ms per pixel, so 1000 px take about 100 ms on any screen.
                        return speedFactor/displayMetrics.density;// 返回滑动一个pixel需要多少毫秒
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Public so that the factor can be recomputed, for example after the display density changes.
     */
    public void updateSpeed(){
        speedFactor = 0.1f * context.getResources().getDisplayMetrics().density;
    }
}
