/*
 * Rotates a list of text tips in one line using two stacked TextViews that take turns: the one
 * receiving the next tip slides up from below and fades in, while the other slides up and out.
 * setTipList resets the cursor and calls start, which plays the first swap and posts a
 * NoticeRunnable on the main-thread Handler. The runnable swaps again and reposts itself every
 * 5000 ms. curTipIndex is shared state: getNextTip advances it, and its parity picks which view
 * enters. Detaching removes the pending post, and reattaching reposts it while started.
 */
package com.mellemex.repairandroidwx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class LooperTextView extends FrameLayout {
    /**
     * Delay between tip changes in ms; this 5000 and the 1000 ms duration below are written as
     * literals where they are used.
     */
    private static final int ANIM_DELAYED_MILLIONS = 5000;
    private static final int ANIM_DURATION = 1000;
    private static final String DEFAULT_TEXT_COLOR = "#ff8d8d";
    private static final int DEFAULT_TEXT_SIZE = 13;
    /**
     * Time of the last runnable-driven swap; it starts at 0, so the first check always passes.
     */
    private long lastTimeMillis;
    private AnimationSet mEnterAnimSet;
    private AnimationSet mExitAnimSet;
    private LooperTextView.NoticeRunnable mNoticeRunnalbe;
    private List<String> tipList;
    private TextView tv_tip_in;
    private TextView tv_tip_out;
    /**
     * Count of tips taken so far; modulo the list size it gives the index, and its parity picks
     * which TextView enters next.
     */
    private int curTipIndex = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Index into tipList of the tip most recently taken.
     */
    private int position = 0;
    /**
     * Guards start so the first swap and the post happen only once while it is set.
     */
    private boolean isStating = false;

    public LooperTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initTipFrame();
        this.initAnimation();
    }

    // Slides in from below the parent while fading in
    private void createEnterAnimation() {
        this.mEnterAnimSet = new AnimationSet(false);
        // Types 2 and 1 are RELATIVE_TO_PARENT and RELATIVE_TO_SELF, so Y moves from one parent
        // height below to the view's own place.
        Animation transationAnim = new TranslateAnimation(0, 0.0F, 0, 0.0F, 2, 1.0F, 1, 0.0F);
        Animation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
        this.mEnterAnimSet.addAnimation(transationAnim);
        this.mEnterAnimSet.addAnimation(alphaAnim);
        this.mEnterAnimSet.setDuration(1000L);
    }

    // Slides up out of the parent while fading out
    private void createExitAnimation() {
        this.mExitAnimSet = new AnimationSet(false);
        Animation transationAnim = new TranslateAnimation(0, 0.0F, 0, 0.0F, 1, 0.0F, 2, -1.0F);
        Animation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
        this.mExitAnimSet.addAnimation(transationAnim);
        this.mExitAnimSet.addAnimation(alphaAnim);
        this.mExitAnimSet.setDuration(1000L);
    }

    private String getNextTip() {
        if (isListEmpty(this.tipList)) {
            return null;
        } else {
            // Post-increment: with 3 tips and curTipIndex 4, position becomes 1 and curTipIndex
            // becomes 5.
            this.position = this.curTipIndex++ % this.tipList.size();
            return this.tipList.get(this.position);
        }
    }

    private void initAnimation() {
        this.createExitAnimation();
        this.createEnterAnimation();
    }

    private void initTipFrame() {
        this.tv_tip_out = this.newTextView();
        this.tv_tip_in = this.newTextView();
        // tv_tip_in is added first, so tv_tip_out is drawn on top of it.
        this.addView(this.tv_tip_in);
        this.addView(this.tv_tip_out);
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private Drawable loadDrawable(int resId) {
        Drawable drawable = this.getResources().getDrawable(resId);
        // Bounds are 10 px narrower and shorter than the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        return drawable;
    }

    private TextView newTextView() {
        TextView tv = new TextView(this.getContext());
        // -1 is MATCH_PARENT and 16 is Gravity.CENTER_VERTICAL, so each tip fills the frame with
        // its text centred vertically.
        LayoutParams lp = new LayoutParams(-1, -1, 16);
        tv.setLayoutParams(lp);
        tv.setGravity(16);
        // One line; overflowing text is cut and ended with an ellipsis.
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor("#ff8d8d"));
        // Unit 1 is scaled pixels, so 13 sp follows the user's font size setting.
        tv.setTextSize(1, 13.0F);
        return tv;
    }

    private void updateTip(TextView textView) {
        String nextTip = this.getNextTip();
        // A null or empty list leaves the old text and also leaves curTipIndex unchanged, so the
        // same view is chosen again on the next swap.
        if (!TextUtils.isEmpty(nextTip)) {
            textView.setText(nextTip);
        }

    }

    private void updateTipAndPlayAnimation() {
        // Parity is read before updateTip advances curTipIndex: at even counts tv_tip_out enters
        // and tv_tip_in leaves, and at odd counts the roles swap. Visibility 0 is VISIBLE and 8 is
        // GONE.
        if (this.curTipIndex % 2 == 0) {
            this.updateTip(this.tv_tip_out);
            this.tv_tip_out.setVisibility(0);
            if (this.mEnterAnimSet != null) {
                this.tv_tip_out.startAnimation(this.mEnterAnimSet);
            }

            this.tv_tip_in.setVisibility(8);
            if (this.mExitAnimSet != null) {
                this.tv_tip_in.startAnimation(this.mExitAnimSet);
            }
        } else {
            this.updateTip(this.tv_tip_in);
            this.tv_tip_in.setVisibility(0);
            if (this.mEnterAnimSet != null) {
                this.tv_tip_in.startAnimation(this.mEnterAnimSet);
            }

            this.tv_tip_out.setVisibility(8);
            if (this.mExitAnimSet != null) {
                this.tv_tip_out.startAnimation(this.mExitAnimSet);
            }
        }

    }

    private void updateTipAndPlayAnimationWithCheck() {
        // Skips a swap that comes less than 1000 ms, one animation length, after the previous one.
        if (System.currentTimeMillis() - this.lastTimeMillis < 1000L) {
            return;
        }
        this.lastTimeMillis = System.currentTimeMillis();
        this.updateTipAndPlayAnimation();
    }


    public int getDataPosition() {
        return this.position;
    }

    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        this.curTipIndex = 0;
        // For a non-empty list, this puts the first tip into tv_tip_out and advances curTipIndex
        // to 1.
        this.updateTip(this.tv_tip_out);
        this.start();
    }

    public void start() {
        // While isStating is set, later calls return here and do nothing.
        if (this.isStating) {
            return;
        }
        this.isStating = true;
        // After setTipList, curTipIndex is 1, so tv_tip_in takes the second tip (or the first
        // again if there is only one) and enters.
        this.updateTipAndPlayAnimation();
        if (this.mNoticeRunnalbe == null) {
            this.mNoticeRunnalbe = new LooperTextView.NoticeRunnable();
        } else {
            // Removing any pending post first keeps only one runnable scheduled at a time.
            this.mHandler.removeCallbacks(this.mNoticeRunnalbe);
        }

        this.mHandler.postDelayed(this.mNoticeRunnalbe, 5000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the 5000 ms countdown after reattach, removing first so the runnable is not
        // queued twice.
        if (this.isStating && this.mNoticeRunnalbe != null) {
            this.mHandler.removeCallbacks(this.mNoticeRunnalbe);
            this.mHandler.postDelayed(this.mNoticeRunnalbe, 5000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no swaps run while the view is detached.
        if (this.mNoticeRunnalbe != null) {
            this.mHandler.removeCallbacks(this.mNoticeRunnalbe);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the main looper and reschedules itself, forming the 5000 ms loop until its callbacks
     * are removed.
     */
    class NoticeRunnable implements Runnable {
        NoticeRunnable() {
        }

        @Override
        public void run() {
            LooperTextView.this.updateTipAndPlayAnimationWithCheck();
            // Reposts even when the check skipped the swap, so the cycle keeps going.
            LooperTextView.this.mHandler.postDelayed(this, 5000L);
        }
    }
}
