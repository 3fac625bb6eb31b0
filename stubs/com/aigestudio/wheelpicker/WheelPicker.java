/*
 * Stand-in for the WheelPicker library view com.aigestudio.wheelpicker.WheelPicker (not served by
 * any registry): a vertical wheel over its data list, five rows visible, the middle row selected.
 * Dragging or flinging scrolls it and it settles on the nearest row; a scroll the user made reports
 * the settled row to the listener. setSelectedItemPosition moves it without a report.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int itemHeight;
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    /** Scroll distance in pixels; row i is in the middle at i * itemHeight. */
    private int offset;
    private int selected;
    private float lastY;
    private boolean userScroll;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The attrs are only passed on to View in this stub, unlike WheelPicker, which reads its data,
     * text size, visible count and other wheel attributes from them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
    }

    public void setData(List<?> data) {
        this.data = data != null ? data : new ArrayList<>();
        setSelectedItemPosition(selected);
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = selected * itemHeight;
        userScroll = false;
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        int nearest = Math.round(offset / (float) itemHeight);
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == nearest ? 0xFF222222 : 0xFFAAAAAA);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y + baselineShift, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                userScroll = true;
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(maxOffset(), offset - (int) (event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            return;
        }
        if (!userScroll || dragging) {
            return;
        }
        int row = Math.max(0, Math.min(data.size() - 1, Math.round(offset / (float) itemHeight)));
        if (offset != row * itemHeight) {
            scroller.startScroll(0, offset, 0, row * itemHeight - offset, 200);
            invalidate();
            return;
        }
        userScroll = false;
        selected = row;
        if (listener != null && !data.isEmpty()) {
            listener.onItemSelected(this, data.get(row), row);
        }
    }
}
