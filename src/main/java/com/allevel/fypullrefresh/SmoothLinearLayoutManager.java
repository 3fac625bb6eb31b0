package com.allevel.fypullrefresh;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class SmoothLinearLayoutManager extends LinearLayoutManager {
    private Context context;
    private float speedFactor = 0.03f;//速度因子。值越大，速度越慢

    public SmoothLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
        updateSpeed();
    }

    @Override
    public void a(final RecyclerView recyclerView, RecyclerView.q state, final int position) {
        al linearSmoothScroller =
                new al(recyclerView.getContext()) {
                    @Override
                    public PointF c(int targetPosition) {
                        return SmoothLinearLayoutManager.this
                                .d(targetPosition);
                    }

                    @Override
                    protected float a(DisplayMetrics displayMetrics) {
                        return speedFactor/displayMetrics.density;// 返回滑动一个pixel需要多少毫秒
                    }
                };
        linearSmoothScroller.d(position);
        a(linearSmoothScroller);
    }

    public void updateSpeed(){
        speedFactor = 0.1f * context.getResources().getDisplayMetrics().density;
    }
}
