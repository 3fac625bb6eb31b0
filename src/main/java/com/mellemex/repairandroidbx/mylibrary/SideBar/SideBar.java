/*
 * Draws a vertical strip of 28 index symbols and turns touches into letter selections.
 * dispatchTouchEvent maps the touch y to a slot and stores the old index, the new index and the
 * listener in package fields. updateSelection reads those fields to notify the listener, show the
 * popup TextView and set selectedIndex, which onDraw uses to highlight one slot. Lifting or
 * cancelling the touch, or calling resetSelection, clears the background, the highlight and the
 * popup.
 */
package com.mellemex.repairandroidbx.mylibrary.SideBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * SideBar基础列表的侧滑栏
 */
public class SideBar extends View {

	private OnLetterChangedListener listener; // 侧边栏选中监听
	
	/**
	 * Its length, 28, drives both the slot height in onDraw and the touch-to-slot mapping.
	 */
	public static String[] LETTERS = { "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#" };

	private int selectedIndex = -1; // 已选中的索引
	private Paint paint = new Paint(); // 画笔对象,在OnDraw方法中绘制图形
	private TextView textView; // 弹出的文本提示
	private Context context;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 清除选中状态并隐藏文本提示
	 */
	public void resetSelection() {
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		selectedIndex = -1;
		invalidate();
		if (textView != null) {
			textView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 触摸后滑动时会调用的方法
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction(); // 获取用户触摸事件的状态
		float y = event.getY(); // 获取当前触摸点的y坐标

		// updateSelection reads these fields instead of taking arguments, so they must be set
		// before it runs.
		previousIndex = selectedIndex; // 保存上次选中的索引
		pendingListener = listener;

		// With height 560, y = 100 gives 100 / 560 * 28 = 5.0, which is slot 5, "E". A y at or
		// past the bottom gives 28 or more, for which updateSelection selects nothing.
		currentIndex = (int) (y / getHeight() * LETTERS.length); // 当前点击的索引

		switch (action) {
		case MotionEvent.ACTION_UP: // 抬起时,更新UI
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default: // 更新索引
			updateSelection();
			break;
		}

		// Consuming every event, DOWN included, keeps MOVE and UP coming here.
		return true;
	}

	/**
	 * 监听点击后，需要更新的各项UI
	 */
	public  void updateSelection() {
		setBackgroundResource(com.mellemex.repairandroidbx.mylibrary.ResourceIds.drawable.sidebar_background); // 设置背景
		setAlpha((float) 0.7); // 设置透明度

		// Comparing with previousIndex keeps MOVE events inside one slot from calling the listener
		// again.
		if (previousIndex != currentIndex && currentIndex >= 0
				&& currentIndex < LETTERS.length) {
			if (pendingListener != null) { // 通知监听者选中的字母已改变
				pendingListener.onLetterChanged(LETTERS[currentIndex]);
			}
			if (textView != null) {	//更新弹出的字母提示
				textView.setText(LETTERS[currentIndex]);
				textView.setVisibility(View.VISIBLE);
			}
			selectedIndex = currentIndex;
			invalidate();
		}
	}

	/**
	 * 绘制每个条目和每个条目的选择
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight(); // 获取当前侧边栏的高度
		int width = getWidth();   // 获取当前侧边栏的宽度
		int singleHeight = height / LETTERS.length; // 每个条目的高度

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(com.mellemex.repairandroidbx.mylibrary.ResourceIds. color.sidebar_text));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(DisplayUtils.toPixels(getContext(), 10.0F));
			// 选中的索引单独设置颜色和加粗
			if (i == selectedIndex) {
				paint.setColor((getResources().getColor(com.mellemex.repairandroidbx.mylibrary.ResourceIds. color.sidebar_yellow)));
				paint.setFakeBoldText(true);
			}
			// 计算文字的绘制坐标,使其水平居中
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;	// 计算文字X坐标
			// The baseline sits at the bottom of slot i: height 560 gives 20 px slots, so "☆" is
			// drawn at y 20 and "#" at 560.
			float yPos = i * singleHeight + singleHeight;				// 计算文字Y坐标
			canvas.drawText(LETTERS[i], xPos, yPos, paint);				// 绘制文字
			// Resetting keeps the highlight colour and fake bold from leaking into the next
			// letter.
			paint.reset();
		}
	}

	/**
	 * 回调接口
	 */
	public interface OnLetterChangedListener {
		public void onLetterChanged(String s);
	}

	/** 设置选中字符的回调接口 */
	public void setOnTouchingLetterChangedListener(
			OnLetterChangedListener listener) {
		this.listener = listener;
	}

	/** 设置字母从滑动列表滑动到侧边栏，弹出文本提示TextView */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	OnLetterChangedListener pendingListener;
	int currentIndex;	//当前点击索引
	int previousIndex;  //前一个点击的索引
}
