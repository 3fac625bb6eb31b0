/*
 * Draws the pull-down header for a SmartRefresh layout: an arrow, a looping loading image and a
 * hint text, all inflated from one layout. The library drives it through callbacks. onStateChanged
 * changes the text and flips the arrow with 180-degree rotations as the pull crosses the release
 * point. onStartAnimator swaps the arrow for the loading image when refreshing begins. onFinish
 * shows a success or failure text, brings the arrow back and makes the layout wait before closing.
 * The loading animation starts once at construction and keeps running; after that only its
 * visibility changes.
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

public class PullRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Milliseconds for each arrow flip, used by both rotations.
     */
    private final int ROTATE_ANIM_DURATION = 180;
    private ImageView mArrowImageView;
    private LinearLayout mContainer;
    private TextView mHintTextView;
    private ImageView mLoadImageView;
    private RotateAnimation mRotateDownAnim;
    private RotateAnimation mRotateUpAnim;

    public PullRefreshHeader(Context context) {
        super(context);

        init(context);
    }

    public PullRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    public PullRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getParent() is still null inside a constructor, so inflate returns the layout's root
        // unattached, and the addView below is what places it inside this header.
        this.mContainer = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.pullrefrefh_recyclerview_header, (ViewGroup) getParent(), true));
        addView((View) this.mContainer, (ViewGroup.LayoutParams) layoutParams);
        // Bottom gravity keeps the content at the lower edge, nearest the list, while the header
        // is only partly pulled into view.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.mArrowImageView = (ImageView) this.mContainer.findViewById(R.id.pullRefresh_arrow);
        this.mLoadImageView = (ImageView) this.mContainer.findViewById(R.id.pullRefresh_loading);
        this.mHintTextView = (TextView) this.mContainer.findViewById(R.id.pullRefresh_text);
        start_loading_animation(this.mLoadImageView);
        // Both rotations pivot on the arrow's centre. fillAfter keeps the end angle, so after the
        // up rotation the arrow stays flipped until the down rotation or clearAnimation resets it.
        this.mRotateUpAnim = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        this.mRotateUpAnim.setFillAfter(true);
        this.mRotateDownAnim = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        this.mRotateDownAnim.setFillAfter(true);
    }

    //在加载控件中显示图片
    private void start_loading_animation(ImageView img) {
        // The resource must be an animation-list, because the cast below needs an
        // AnimationDrawable; setOneShot(false) makes it loop.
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
     * Returns 500, the milliseconds the layout holds the finished header open before closing it.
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
     * Refreshing has begun: the loading image shows and the arrow hides until onFinish reverses
     * both.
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
                // Only a return from ReleaseToRefresh rotates the arrow back down; other ways in
                // just reset the text and the image.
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
                // Dropping the held rotation puts the arrow back at 0 degrees, so the next pull
                // starts from the unflipped pose.
                this.mArrowImageView.clearAnimation();
                return;
            case RefreshFinish:

                // Swaps the arrow view to the finished image, which onFinish makes visible; the
                // next None or PullDownToRefresh state puts the down arrow back.
                this.mArrowImageView.setImageResource(R.drawable.hhyj_footer_succeed);
                return;
            default:
                break;
        }
    }

    public void setPrimaryColors(int... colors) {
    }

}
