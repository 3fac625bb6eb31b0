/*
 * Builds a pull-to-refresh header in code whose visible height follows the drag distance and is
 * animated between 0 and the measured content height. A controller calls onMove while the finger
 * moves, isReadyToRefresh on release, and onRefreshComplete or reset when loading ends. During the
 * drag the state moves between NORMAL and RELEASE_TO_REFRESH, becomes REFRESHING after a release
 * past the content height, then DONE, and finally NORMAL again. The inner container's height
 * changes rather than this view's, and bottom gravity keeps the content against the lower edge as
 * it grows.
 */
package com.allevel.fypullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新头部：高度随手指下拉变化，超过内容高度后松手即刷新
 */
public class RefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;           // 下拉刷新
    public static final int STATE_RELEASE_TO_REFRESH = 1;// 释放立即刷新
    public static final int STATE_REFRESHING = 2;        // 正在刷新
    public static final int STATE_DONE = 3;              // 刷新完成

    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView statusText;
    private int state = STATE_NORMAL;
    /**
     * Natural height of the container, measured once in the constructor. It is both the release
     * threshold and the height held while refreshing.
     */
    private int contentHeight;

    public RefreshHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;

        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);

        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        container.addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        container.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        statusText = new TextView(context);
        statusText.setText("下拉刷新");
        statusText.setPadding((int) (10 * density), 0, 0, 0);
        container.addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int padding = (int) (15 * density);
        container.setPadding(0, padding, 0, padding);
        setGravity(Gravity.BOTTOM);
        // The container starts at height 0, so the header is collapsed. Its layout-params height
        // is the visible height that the other methods read and write.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measuring the container directly with UNSPECIFIED specs ignores its zero-height params
        // and yields its natural height: the text line plus 15dp of padding above and below.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = container.getMeasuredHeight();
    }

    public void setArrowImageView(int resid) {
        arrowView.setImageResource(resid);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Same-state calls return early, so onMove can call setState on every move without redoing
        // the text, and a second REFRESHING does not restart the scroll.
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_REFRESHING:
                arrowView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                statusText.setText("正在刷新...");
                // Refreshing animates the header to exactly contentHeight, keeping the indicator
                // fully visible.
                smoothScrollTo(contentHeight);
                break;
            case STATE_DONE:
                arrowView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                statusText.setText("刷新完成");
                break;
            case STATE_RELEASE_TO_REFRESH:
                arrowView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                arrowView.setRotation(180);
                statusText.setText("释放立即刷新");
                break;
            default:
                arrowView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                arrowView.setRotation(0);
                statusText.setText("下拉刷新");
                break;
        }
        this.state = state;
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Negative heights, such as from a large upward delta, are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    /**
     * 手指移动时改变头部高度
     *
     * @param delta 移动的距离，> 0 向下
     */
    public void onMove(float delta) {
        // Upward moves are ignored while the header is fully collapsed; once it is partly open,
        // moves in either direction resize it. Example: with contentHeight 120 and visible height
        // 100, delta +30 gives 130 and RELEASE_TO_REFRESH, then delta -20 gives 110 and NORMAL.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // The label switches only in NORMAL and RELEASE_TO_REFRESH, so dragging while
            // refreshing or done resizes the header but leaves the label unchanged.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > contentHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /**
     * 手指松开时调用，下拉超过内容高度则进入刷新状态
     *
     * @return true -> 需要开始刷新
     */
    public boolean isReadyToRefresh() {
        boolean ready = false;
        // Past the threshold and not yet refreshing, a refresh starts. Otherwise the header snaps
        // to contentHeight if a refresh is running or to 0 if released early. In DONE a release
        // also collapses it to 0.
        if (getVisibleHeight() > contentHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);// 展开到内容高度
            ready = true;
        } else {
            smoothScrollTo(state == STATE_REFRESHING ? contentHeight : 0);
        }
        return ready;
    }

    /**
     * 收起头部并回到初始状态
     */
    public void reset() {
        smoothScrollTo(0);
        // The state reset waits 500ms, longer than the 300ms collapse, so the label changes only
        // after the collapse animation has finished.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    public void onRefreshComplete() {
        setState(STATE_DONE);
        // DONE shows for 200ms, then reset collapses the header over 300ms and returns to NORMAL
        // 500ms after the delay began, 700ms in total.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        // The animation starts from the current height, so a partly dragged header moves smoothly
        // from wherever it is.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
