/*
 * Draws a ring of three arcs whose sweeps are proportional to the cached, used and free values
 * given to setCurrentRatio. onMeasure makes the view a square of the smaller side, and onDraw
 * moves the origin to its centre. drawArcs then lays the arcs end to end clockwise from 150
 * degrees, with the free arc taking whatever angle is left.
 */
package com.mellemex.repairandroidbx.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形图
 */

public class CleanCircleView extends View {

	private Paint paint;  // 画笔

	/**
	 * With all three at 1, the ring shows three equal 120-degree arcs until setCurrentRatio is
	 * called.
	 */
	private long cleanedValue = 1; // 缓存大小
	private long usedValue = 1;    // 已用大小
	private long freeValue = 1;    // 空闲大小

	private int radius;			//半径
	private int size;			//尺寸

	private float progressWidth;	//宽度

	public CleanCircleView(Context context) {
		this(context, null);
	}

	public CleanCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CleanCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.mellemex.repairandroidbx.mylibrary.ResourceIds.styleable.cleancircle
				);
		// Must be read before initPaint, which copies it into the stroke width.
		progressWidth = a.getDimension(
				com.mellemex.repairandroidbx.mylibrary.ResourceIds.styleable. cleancircle_progresswidth, dpToPx(8));
		a.recycle();
		initPaint();							//初始化画笔
	}

	private int measureSize(int measureSpec) {
		int defaultSize = dpToPx(200);			//默认尺寸
		int mode = MeasureSpec.getMode(measureSpec);		//测量规格
		int specSize = MeasureSpec.getSize(measureSpec);		//尺寸规格
		// Any mode but EXACTLY, AT_MOST included, falls back to 200 dp.
		if (mode != MeasureSpec.EXACTLY) {
			specSize = defaultSize;
		}
		return specSize;
	}

	/**
	 * 计算大小,宽和高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);
		size = height < width ? height : width;
		setMeasuredDimension(size, size);
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(progressWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * 画弧线,绘制表盘
	 */
	private void drawArcs(Canvas canvas) {
		//缓存存储空间占据角度
		long cleanedArc = (int) (cleanedValue * 360 / (cleanedValue + usedValue + freeValue));
		//已使用存储空间占据角度
		long updatedArc = (int) (usedValue * 360 / (cleanedValue + usedValue + freeValue));
		//绘制半径-左右；上下padding半径
		radius = size / 2 - dpToPx(10);
		// The sweeps use integer division: values 1, 2 and 7 give 36 and 72 degrees, and the free
		// arc takes 360 - 36 - 72 = 252. Truncation loss therefore lands in the free arc and the
		// ring closes.
		canvas.save();  //保存画布状态
		//画圆的矩形
		RectF rect = new RectF(-radius, -radius, radius, radius);

		// 画缓存的进度，#02E0E8
		paint.setColor(Color.parseColor("#02E0E8"));
		// BUTT replaces the ROUND cap from initPaint so neighbouring arcs meet flush.
		paint.setStrokeCap(Paint.Cap.BUTT);
		// 150度起点
		canvas.drawArc(rect, 150, cleanedArc, false, paint);
		// 画已使用的进度，#5484ff
		paint.setColor(Color.parseColor("#5484ff"));
		paint.setStrokeCap(Paint.Cap.BUTT);
		canvas.drawArc(rect, 150 + cleanedArc, updatedArc, false, paint);

		// 画剩余的进度，#ffc600
		paint.setColor(Color.parseColor("#ffc600"));
		paint.setStrokeCap(Paint.Cap.BUTT);
		canvas.drawArc(rect, 150 + cleanedArc + updatedArc, 360 - cleanedArc
				- updatedArc, false, paint);
	}

	/**
	 * 设置缓存、已用、空闲三段的大小并重绘; all zero shows the whole ring as free space.
	 */
	public void setCurrentRatio(long cleaned, long used, long free) {
		cleanedValue = cleaned;
		usedValue = used;
		// With non-negative inputs, a zero sum means all three are 0, and swapping free for 1
		// gives drawArcs a total of 1 to divide by.
		freeValue = cleaned + used + free == 0 ? 1 : free;
		invalidate();
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawArcs centres its rect on the origin, so this translation must come first.
		canvas.translate(size / 2, size / 2);
		drawArcs(canvas);

	}

}
