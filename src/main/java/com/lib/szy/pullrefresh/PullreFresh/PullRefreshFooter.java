/*
 * Load-more footer for SmartRefreshLayout. The layout calls onStateChanged, onStartAnimator and
 * onFinish as loading goes on, and the footer swaps its hint text and shows or hides the loading
 * animation, which is already running. setNoMoreData switches the footer into a fixed end state.
 * While noMoreData is set, state changes and finish results leave the text as it is.
 */
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.szy.pullrefresh.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Load-more footer: a hint text, with the looping loading image while a page loads, and a fixed
 * text once there is no more data.
 */
public class PullRefreshFooter extends LinearLayout implements RefreshFooter {

    private ImageView mLoadImageView;
    private TextView mHintTextView;
    /**
     * Set by setNoMoreData; it stops onStateChanged and onFinish from overwriting the end text.
     */
    private boolean noMoreData;

    public PullRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.pullrefrefh_recyclerview_footer, this, true);
        mLoadImageView = (ImageView) findViewById(R.id.pullRefresh_loading);
        mHintTextView = (TextView) findViewById(R.id.pullRefresh_text);
        mLoadImageView.setImageResource(R.anim.anim_loading);
        ((AnimationDrawable) mLoadImageView.getDrawable()).start();
        mLoadImageView.setVisibility(GONE);
        mHintTextView.setText("上拉加载更多");
    }

    public View getView() {
        return this;
    }

    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Loading has begun, so the animated image is shown.
        mLoadImageView.setVisibility(VISIBLE);
    }

    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mLoadImageView.setVisibility(GONE);
        if (!noMoreData) mHintTextView.setText(success ? "加载成功" : "加载失败");
        // The number of milliseconds the layout waits before closing the footer, so the success or
        // failure text stays visible for half a second.
        return 500;
    }

    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            mLoadImageView.setVisibility(GONE);
            mHintTextView.setText("没有更多数据了");
        } else {
            mHintTextView.setText("上拉加载更多");
        }
        // Returning true tells the layout that this footer shows the no-more-data state itself.
        return true;
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) return;
        switch (newState) {
            case None:
            case PullUpToLoad:
                mHintTextView.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                mHintTextView.setText("释放立即加载");
                break;
            case Loading:
                mHintTextView.setText("正在加载...");
                break;
            // Other states leave the current text in place.
            default:
                break;
        }
    }
}
