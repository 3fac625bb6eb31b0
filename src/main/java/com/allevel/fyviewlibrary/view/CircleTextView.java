/*
 * Text view drawn over a filled circle. onMeasure forces a square on the larger measured side, and
 * draw paints a circle in fillPaint before the text. setBackgroundColor is redirected to that
 * paint instead of the view background.
 */
package com.allevel.fyviewlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 说明：圆形背景的文本框
 */

public class CircleTextView extends AppCompatTextView {

    private Paint fillPaint = new Paint();
    /**
     * Adds anti-aliasing and bitmap filtering to everything drawn on the canvas, smoothing the
     * circle edge.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xffffffff);
        fillPaint.setAntiAlias(true);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(0xffffffff);
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // The radius is half the larger side; for example, 40x40 gives radius 20 centred at
        // (20,20), so the circle touches all four edges. It is painted before super.draw so the
        // text sits on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, fillPaint);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wh = Math.max(this.getMeasuredWidth(), this.getMeasuredHeight());
        // Makes the view square on its larger side; for example, measured 30x50 becomes 50x50,
        // which may exceed the parent's spec.
        setMeasuredDimension(wh, wh);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the view's own background is unchanged; only the circle colour
        // changes, taking effect on the next draw.
        fillPaint.setColor(color);
    }

    public void setNotifiText(int count) {
        // Appending "" passes the number as text, avoiding setText(int), which would treat it as a
        // string resource id.
        setText(count + "");
    }
}
