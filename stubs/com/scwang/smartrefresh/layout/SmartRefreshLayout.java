/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves
 * under this package: the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (its first XML child). Pulling down at the top of the content drags the
 * header in and, when released past the header's height, starts a refresh; pulling up at the
 * bottom does the same with the footer for load-more. The header, content and footer move
 * together by translation; the callers end a run with finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean noMoreData;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private float dragOriginY;
    private boolean dragging;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    // ------------------------------------------------------------------ settings

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        if (header != null) addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    /**
     * This layout always closes the footer after a load, i.e. the footer never follows the content.
     */
    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        // The argument is dropped here, while SmartRefreshLayout stores it and, when it is true,
        // keeps the footer showing below the content once there is no more data instead of closing
        // it.
        return this;
    }

    /**
     * This layout only drags for a refresh or a load, never as a plain over-scroll.
     */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // The argument is dropped here, while SmartRefreshLayout, when this is on, lets the
        // content be pulled past its top or bottom even where no refresh or load can start.
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    // ------------------------------------------------------------------ finishing

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /**
     * Ends a running refresh: the header shows its result for as long as its onFinish asks, then
     * closes. Does nothing when no refresh is running.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) return;
                setState(RefreshState.RefreshFinish);
                int keep = header != null ? header.onFinish(SmartRefreshLayout.this, success) : 0;
                closeAfter(keep);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /**
     * Ends a running load like finishRefresh; with noMoreData the footer then shows that there is
     * nothing more and pulling up no longer loads.
     */
    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) setNoMoreData(true);
                if (state != RefreshState.Loading) return;
                setState(RefreshState.LoadFinish);
                int keep = footer != null ? footer.onFinish(SmartRefreshLayout.this, success) : 0;
                closeAfter(keep);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh || header == null) return false;
        setState(RefreshState.PullDownToRefresh);
        startRefresh();
        return true;
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            contentW = content.getMeasuredWidth();
            contentH = content.getMeasuredHeight();
        }
        int width = resolveSize(contentW + padH, widthMeasureSpec);
        int height = resolveSize(contentH + padV, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (header != null) header.getView().measure(exactWidth, unspecified);
        if (footer != null) footer.getView().measure(exactWidth, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header waits just above the top edge and the footer just below the bottom edge.
        if (header != null) {
            View v = header.getView();
            v.layout(0, -v.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height, width, height + v.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        int h = header != null ? header.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultHeight();
    }

    private int footerHeight() {
        int h = footer != null ? footer.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultHeight();
    }

    private int defaultHeight() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (content == null || !isEnabled()) return super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        float y = event.getY();
        if (dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                moveSpinner(y);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                release();
            }
            return true;
        }
        if ((state == RefreshState.Refreshing && disableContentWhenRefresh)
                || (state == RefreshState.Loading && disableContentWhenLoading)) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downY = y;
            lastY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = y - lastY;
            lastY = y;
            if (state == RefreshState.None && Math.abs(y - downY) > touchSlop && dy != 0 && canStartDrag(dy > 0)) {
                // The drag starts here; the content gets a cancel for the gesture it had begun.
                dragging = true;
                pullingDown = dy > 0;
                dragOriginY = y;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A load starts here only from a pull and release. SmartRefreshLayout by default also starts
     * one by itself when the content scrolls to its end (auto load-more), so a caller that relies
     * on that never gets onLoadMore from this stub without pulling.
     */
    private boolean canStartDrag(boolean down) {
        if (down) {
            return enableRefresh && header != null && !content.canScrollVertically(-1);
        }
        if (!enableLoadMore || footer == null || content.canScrollVertically(1)) return false;
        // Content that does not fill the view can scroll neither way.
        return loadMoreWhenContentNotFull || content.canScrollVertically(-1);
    }

    private void moveSpinner(float y) {
        int offset = (int) ((y - dragOriginY) * DRAG_RATE);
        if (pullingDown) {
            int h = headerHeight();
            offset = Math.max(0, Math.min(offset, (int) (h * 2.5f)));
            applySpinner(offset);
            setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int h = footerHeight();
            offset = Math.min(0, Math.max(offset, (int) (-h * 2.5f)));
            applySpinner(offset);
            // With no more data the footer can be pulled to show so, but it never loads.
            setState(!noMoreData && -offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            final int h = footerHeight();
            footer.onReleased(this, h, (int) (h * 2.5f));
            animateSpinner(-h, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.Loading);
                    footer.onStartAnimator(SmartRefreshLayout.this, h, (int) (h * 2.5f));
                    if (loadMoreListener != null) loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            });
        } else {
            closeAfter(0);
        }
    }

    private void startRefresh() {
        final int h = headerHeight();
        header.onReleased(this, h, (int) (h * 2.5f));
        animateSpinner(h, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                header.onStartAnimator(SmartRefreshLayout.this, h, (int) (h * 2.5f));
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    private void closeAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delay));
    }

    // ------------------------------------------------------------------ moving and states

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        notifyState(header, old, newState);
        notifyState(footer, old, newState);
    }

    private void notifyState(RefreshInternal part, RefreshState old, RefreshState newState) {
        if (part != null) part.onStateChanged(this, old, newState);
    }

    /**
     * Only translation is applied here. SmartRefreshLayout also reports each move to the header
     * and footer through onMoving, with the drag percent and offset, which this stub never does.
     */
    private void applySpinner(int value) {
        spinner = value;
        if (content != null) content.setTranslationY(value);
        if (header != null) header.getView().setTranslationY(value);
        if (footer != null) footer.getView().setTranslationY(value);
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applySpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
