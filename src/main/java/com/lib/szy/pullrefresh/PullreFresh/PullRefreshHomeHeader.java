/*
 * Builds the home-screen pull-down header for a SmartRefresh layout from its own layout: an arrow,
 * a looping loading image and a hint text. onStateChanged sets the hint and turns the arrow up or
 * back down with 180-degree rotations as the pull passes the release point. onStartAnimator hides
 * the arrow behind the loading image once refreshing starts. onFinish shows a success or failure
 * text, brings the arrow back and holds the header for a fixed delay. The loading animation starts
 * at construction and never stops; the callbacks only toggle visibility.
 */
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.szy.pullrefresh.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PullRefreshHomeHeader extends LinearLayout implements RefreshHeader {

    /**
     * Milliseconds each arrow rotation lasts.
     */
    private final int ROTATE_ANIM_DURATION = 180;
    private ImageView mArrowImageView;
    private LinearLayout mContainer;
    private TextView mHintTextView;
    private ImageView mLoadImageView;
    private RotateAnimation mRotateDownAnim;
    private RotateAnimation mRotateUpAnim;

    public PullRefreshHomeHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHomeHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The shorter constructors chain here with null attributes and style 0, so init runs once per
     * instance.
     */
    public PullRefreshHomeHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.init(context);
    }

    private void init(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The parent is still null during construction, so inflate hands back the layout root
        // unattached, and the addView below adds it to this header.
        this.mContainer = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.pullrefrefh_recyclerview_header_home, (ViewGroup) getParent(), true));
        addView((View) this.mContainer, (ViewGroup.LayoutParams) layoutParams);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.mArrowImageView = (ImageView) this.mContainer.findViewById(R.id.pullRefresh_arrow);
        this.mLoadImageView = (ImageView) this.mContainer.findViewById(R.id.pullRefresh_loading);
        this.mHintTextView = (TextView) this.mContainer.findViewById(R.id.pullRefresh_text);
        start_loading_animation(this.mLoadImageView);
        // Rotations turn about the arrow's centre and fillAfter holds the final angle; after
        // turning up, the arrow stays at -180 degrees until turned down or cleared.
        this.mRotateUpAnim = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        this.mRotateUpAnim.setFillAfter(true);
        this.mRotateDownAnim = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        this.mRotateDownAnim.setFillAfter(true);
    }

    /**
     * 开始加载动画
     */
    private void start_loading_animation(ImageView img) {
        // The cast below only works if this resource is an animation-list; setOneShot(false)
        // repeats it.
        img.setImageResource(R.anim.anim_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    public View getView() {
        return this;
    }

    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The 500 returned is the milliseconds the layout waits with the finished header shown before
     * it retracts.
     */
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        this.mHintTextView.setText(success ? "加载成功" : "加载失败");
        this.mArrowImageView.setVisibility(View.VISIBLE);
        this.mLoadImageView.setVisibility(View.INVISIBLE);
        return 500;
    }

    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Refresh has started: the loading image becomes visible and the arrow hidden, the reverse of
     * onFinish.
     */
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        this.mLoadImageView.setVisibility(VISIBLE);
        this.mArrowImageView.setVisibility(INVISIBLE);
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                this.mHintTextView.setText("下拉开始刷新");
                this.mArrowImageView.setImageResource(R.drawable.hhyj_pull_down);
                // The arrow turns back down only when the pull drops back below the release point;
                // other arrivals only reset the text and the image.
                if (oldState == RefreshState.ReleaseToRefresh) {
                    this.mArrowImageView.startAnimation(this.mRotateDownAnim);
                    return;
                }
                break;
            case ReleaseToRefresh:
                this.mHintTextView.setText("释放立即刷新");
                this.mArrowImageView.startAnimation(this.mRotateUpAnim);
                return;
            case Refreshing:
                this.mHintTextView.setText("正在加载...");
                // Clearing the held rotation resets the arrow to 0 degrees for the next pull.
                this.mArrowImageView.clearAnimation();
                return;
            case RefreshFinish:

                // Shows the finished image in the arrow view once onFinish makes it visible; a
                // later None or PullDownToRefresh state restores the down arrow.
                this.mArrowImageView.setImageResource(R.drawable.hhyj_footer_succeed);
                return;
            default:
                break;
        }
    }

    public void setPrimaryColors(int... colors) {
    }

}
