/*
 * Cycles a list of strings through two stacked TextViews: the new one slides up from below and
 * fades in while the old one slides up and fades out. tipIndex counts tips fetched so far.
 * getNextTip reads tips[tipIndex % size] and increments it, and switchView uses its parity to pick
 * which view gets the next tip, so the views alternate. A main-thread Handler reruns ScrollTask
 * every 5 seconds; attaching reposts it and detaching removes it.
 */
package com.mellemex.repairandroidbx.mylibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 动画循环播放文本
 */
public class LooperTextView extends FrameLayout {
	private TextView firstView;			//第一个文本
	private TextView secondView;		//第二个文本
	private AnimationSet outAnimation;  //退出动画
	private AnimationSet inAnimation;   //进入动画
	private List<String> tips;          //提示
	private int tipIndex = 0;           //提示索引
	private long lastSwitchTime;		//上一次转换时间
	private Handler handler = new Handler(Looper.getMainLooper());
	private ScrollTask scrollTask;

	public LooperTextView(Context context) {
		this(context, null);
	}

	public LooperTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LooperTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextViews();
		createAnimations();
	}

	/**
	 * 创建动画
	 */
	private void createAnimations() {
		createOutAnimation();
		createInAnimation();
	}

	/**
	 * 开始滚动,立即切换一次,之后每隔5秒切换
	 */
	public void startLooping() {
		// Calls switchView directly, bypassing the 1000 ms guard without updating lastSwitchTime.
		switchView();		//滚动切换view,交换view变换形式显示
		if (scrollTask == null) {
			scrollTask = new ScrollTask();
		} else {
			// Removing first leaves only one ScrollTask queued however often this is called.
			handler.removeCallbacks(scrollTask);
		}
		handler.postDelayed(scrollTask, 5000);	//延迟发出指令,去切换下一个动画
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollTask != null) {
			handler.removeCallbacks(scrollTask);
			// A fresh 5-second delay resumes the cycle that onDetachedFromWindow stopped.
			handler.postDelayed(scrollTask, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scrollTask != null) {
			handler.removeCallbacks(scrollTask);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 设置要播放的文字list
	 */
	public void setTipList(List<String> tipList) {
		this.tips = tipList;
		tipIndex = 0;
		// firstView gets tips[0] and tipIndex becomes 1; startLooping then at once shows tips[1]
		// in secondView.
		showNextTip(firstView);
		startLooping();
	}

	/*
	 * 设置点击播放文字的事件
	 */
	public void setonItemclick(OnItemClickListener onItemClickListener) {

		if (tips == null || tips.size() == 0) {

			return;
		}
		// Reports (tipIndex - 1) mod size, the last fetched tip, straight away: with 3 tips,
		// tipIndex 4 gives 4 % 3 = 1 and reports 0, while tipIndex 3 gives 0 and reports 2. Both
		// branches leave tipIndex one higher, advancing the next tip and the view parity.
		if ((tipIndex++ % tips.size()) == 0) {

			onItemClickListener.onItemClick(tips.size()-1);
		} else {
			
			tipIndex--;
			onItemClickListener.onItemClick((tipIndex++ % tips.size())-1);
		}
	}

	/*
	 * 播放文字点击监听接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int postion);
	}

	/**
	 * 创建退场动画
	 */
	private void createOutAnimation() {
		outAnimation = new AnimationSet(false);
		// Slides up one parent height from its place while fading out over 1000 ms.
		TranslateAnimation translate = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		outAnimation.addAnimation(translate);
		outAnimation.addAnimation(alpha);
		outAnimation.setDuration(1000);
	}
	/**
	 * 创建进场动画
	 */
	private void createInAnimation() {
		inAnimation = new AnimationSet(false);
		// Starts one parent height lower and slides into place while fading in.
		TranslateAnimation translate = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		inAnimation.addAnimation(translate);
		inAnimation.addAnimation(alpha);
		inAnimation.setDuration(1000);
	}

	/**
	 * 添加TextView
	 */
	private void addTextViews() {
		firstView = createTextView();
		secondView = createTextView();
		addView(secondView);
		// Added last, firstView is drawn above secondView.
		addView(firstView);
	}

	/**
	 * 配置TextView
	 */
	private TextView createTextView() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(Color.parseColor("#2F4F4F"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		return textView;
	}

	/**
	 * 循环播放文字的过程，两个TextView交替显示
	 */
	private void switchView() {
		//奇数显示第二个TextView，偶数只显示第一个TextView
		if (tipIndex % 2 == 0) {
			// An even tipIndex sends the next tip to firstView; fetching increments it, so the
			// next switch picks secondView.
			showNextTip(firstView);
			firstView.setVisibility(View.VISIBLE);
			if (inAnimation != null) {
				firstView.startAnimation(inAnimation);
			}
			secondView.setVisibility(View.GONE);
			if (outAnimation != null) {
				secondView.startAnimation(outAnimation);
			}
		} else {
			showNextTip(secondView);
			secondView.setVisibility(View.VISIBLE);
			if (inAnimation != null) {
				secondView.startAnimation(inAnimation);
			}
			firstView.setVisibility(View.GONE);
			if (outAnimation != null) {
				firstView.startAnimation(outAnimation);
			}
		}
	}

	/**
	 * 切换文字动画显示，保证动画的时间
	 */
	private void switchIfDue() {
		// This 1000 ms guard equals the animation duration; it skips a tick that comes within a
		// second of the last switch made here.
		if (System.currentTimeMillis() - lastSwitchTime < 1000) {
			return;
		}
		lastSwitchTime = System.currentTimeMillis();
		switchView();
	}

	/**
	 * 显示下一个TextView(需要播放的文字)
	 */
	private void showNextTip(TextView tv) {
		String nextTip = getNextTip();
		// An empty tip has still advanced tipIndex, but the view keeps its old text.
		if (!TextUtils.isEmpty(nextTip)) {
			tv.setText(nextTip);
		}
	}

	/**
	 * 获取下一个播放动画文字
	 */
	private String getNextTip() {
		// With no tips this returns null without touching tipIndex; the modulo wraps the index
		// round the list.
		return isEmpty(tips) ? null : tips.get((tipIndex++ % tips.size()));
	}

	public static boolean isEmpty(List<?> data) {
		return data == null || data.isEmpty();
	}

	class ScrollTask implements Runnable {
		@Override
		public void run() {
			switchIfDue();
			// Reposting from run keeps the cycle going until removeCallbacks is called.
			handler.postDelayed(this, 5000);
		}
	}

}
