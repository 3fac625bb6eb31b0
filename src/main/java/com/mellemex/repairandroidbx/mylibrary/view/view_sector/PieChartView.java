/*
 * Draws a pie chart with a leader line and two text labels per slice. setPieItems stores the
 * items, sums their values into total and invalidates. onDraw then walks the items in order,
 * sweeping each slice clockwise from where the previous one ended and placing its labels outward
 * along the slice's middle angle. Circle center and radius are computed once in initialize from
 * the screen size, not from the view's measured size. lastMidAngle and sameSideCount carry state
 * from one slice to the next within a draw, so crowded neighbouring labels are pushed farther out.
 */
package com.mellemex.repairandroidbx.mylibrary.view.view_sector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View{

    /**
     * Fallback palette picked by slice index modulo its length, so with six colors the seventh
     * slice reuses red.
     */
    private int[] sliceColors = { Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.MAGENTA, Color.CYAN };

    private int viewWidth;
    private int viewHeight;
    private int centerX, centerY, radius;

    private RectF bounds;

    private PieItem[] pieItems;

    private Paint textPaint;
    private Paint fillPaint;
    private Paint linePaint;

    /**
     * Sum of all item values, set by setPieItems; each sweep is value / total * 360 and each
     * percent is value / total * 100.
     */
    private float total;

    private float labelGap; // label与其他items之间的距离

    private float lastMidAngle = 0f; // 上一个扇面的中间位置
    private int sameSideCount = 0; // 中间角与上一个相差小于30度的连续扇面数量

    public PieItem[] getPieItems() {
        return pieItems;
    }

    public PieChartView(Context context) {
        super(context);
        initialize(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 将360度角映射到90度内
     */
    private float foldAngle(float angle) {
        // The quadrant index picks a reflection that gives the angle's distance to the nearest
        // horizontal axis: 135 becomes 45, 200 becomes 20 and 300 becomes 60.
        switch ((int) (angle % 360 / 90)) {
            case 0:
                break;
            case 1:
                angle = 180f - angle;
                break;
            case 2:
                angle = angle - 180f;
                break;
            case 3:
                angle = 360f - angle;
                break;
            default:
                break;
        }
        return angle;
    }

    /**
     * 初始化组件
     */
    private void initialize(Context context) {
        viewWidth = ScreenUtils.getScreenWidth(context);
        viewHeight = ScreenUtils.getScreenHeight(context);
        centerX = viewWidth / 2;
        // With a 1080 x 1920 screen this gives centerX 540, centerY 320 and radius 180, so the pie
        // sits in the upper part of the screen whatever size the view itself gets.
        centerY = viewHeight / 6;
        radius = viewWidth / 6;

        labelGap = ScreenUtils.dpToPx(context, 5f);

        bounds = new RectF();
        bounds.left = centerX - radius;
        bounds.top = centerY - radius;
        bounds.right = centerX + radius;
        bounds.bottom = centerY + radius;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtils.dpToPx(context, 16f));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(context, 1f));// 设置线宽
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieItems != null && pieItems.length > 0) {
            // Angles follow the Canvas convention: 0 is the positive x axis and angles grow
            // clockwise, so the first slice starts at three o'clock.
            float startAngle = 0f;
            lastMidAngle = 0f;
            sameSideCount = 0;
            for (int i = 0; i < pieItems.length; i++) {

                // 填充
                fillPaint.setColor(sliceColors[i % sliceColors.length]);

                // A color of 0 (fully transparent) counts as no color given, so the palette color
                // is kept.
                if (pieItems[i].color != 0) {
                    fillPaint.setColor(pieItems[i].color);
                }

                float sweepAngle = pieItems[i].getValue() / total * 360f;
                canvas.drawArc(bounds, startAngle, sweepAngle, true, fillPaint);

                // Middle angle of the slice in radians, shared by the leader line start, its bend
                // point and the label anchor.
                float itemMiddleAngelPi = (float) (((startAngle + sweepAngle / 2f) / 180f) * Math.PI);

                // 直线的开始点(0.7f半径点)
                float startX = centerX + radius * 0.7f * (float) Math
                        .cos(itemMiddleAngelPi);
                float startY = centerY + radius * 0.7f * (float) Math
                        .sin(itemMiddleAngelPi);

                // 根据角度算出偏移缩放
                float XYScale = 1.1f;
                // Slices whose middle is nearer vertical get a longer leader: a mid angle of 100
                // folds to 80 and gets 1.3, 135 folds to 45 and gets 1.2, 200 folds to 20 and
                // keeps 1.1.
                if (foldAngle(startAngle + sweepAngle / 2f) > 60f) {
                    XYScale = 1.3f;
                } else if (foldAngle(startAngle + sweepAngle / 2f) > 30f) {
                    XYScale = 1.2f;
                }

                // Mid angles are compared with the previous slice's. Each slice in a row within 30
                // degrees adds 0.2 radius, so the third such slice at a shallow angle reaches 1.1
                // + 2 * 0.2 = 1.5. These fields are reset at the start of each draw.
                if ((startAngle + sweepAngle / 2f - lastMidAngle) < 30f) {
                    // The first slice is compared with 0, so a first slice of 10% (mid angle 18)
                    // already counts 1 and its shallow-angle scale becomes 1.1 + 0.2 = 1.3; a gap
                    // of 30 degrees or more ends the run.
                    sameSideCount++;
                    XYScale = XYScale + sameSideCount * 0.2f;
                } else {
                    sameSideCount = 0;
                }

                // 直线的中间点(摆动半径点)
                float wavePointX = centerX + XYScale * radius * (float) Math
                        .cos(itemMiddleAngelPi);
                float wavePointY = centerY + XYScale * radius * (float) Math
                        .sin(itemMiddleAngelPi);

                // 画连接到圆圈与标注圆点的线
                canvas.drawLine(startX, startY, wavePointX, wavePointY, linePaint);

                // 标注和百分比文字
                String labelItemss = pieItems[i].getLabel();
                String labelName = PercentFormat.format(
                        pieItems[i].getValue() / total * 100) + "%" ;

                float labelItemssLength = textPaint.measureText(labelItemss); // labelItemss的宽度
                float labelNameLength = textPaint.measureText(labelName); // labelName的宽度
                float maxTextLength = Math.max(labelItemssLength, labelNameLength);

                float firstLabelX; // labelItemss的位置X
                float secondLabelX;//labelName的位置X
                // The label name sits labelGap above the leader's end and the percent text one
                // text size below it.
                float firstLabelY = wavePointY - labelGap; // labelItemss的位置Y
                float secondLabelY = wavePointY + textPaint.getTextSize(); // labelName的位置Y

                // Each text is centered in a column as wide as the longer one. With gap 10 and
                // widths 60 and 40, on the right they start at x + 10 and x + 20; on the left at x
                // - 70 and x - 60, so the column ends labelGap before the point.
                if (startX > this.centerX) {
                    firstLabelX = wavePointX + (labelGap + Math.abs(labelItemssLength - maxTextLength) / 2f);
                    secondLabelX = wavePointX + (labelGap + Math.abs(labelNameLength - maxTextLength) / 2f);
                } else {
                    firstLabelX = wavePointX - (labelGap + maxTextLength - Math.abs(labelItemssLength - maxTextLength) / 2f);
                    secondLabelX = wavePointX - (labelGap + maxTextLength - Math.abs(labelNameLength - maxTextLength) / 2f);
                }

                canvas.drawText(labelItemss, firstLabelX, firstLabelY, textPaint);
                canvas.drawText(labelName, secondLabelX, secondLabelY, textPaint);

                // 标注的线
                float finalLabelLineEndX;

                if (startX > this.centerX) {
                    // The horizontal underline has length 2 * labelGap + maxTextLength, so it runs
                    // one labelGap past the text column on the far side.
                    finalLabelLineEndX = wavePointX + (labelGap * 2f + maxTextLength);
                } else {
                    finalLabelLineEndX = wavePointX - (labelGap * 2f + maxTextLength);
                }

                canvas.drawLine(wavePointX, wavePointY, finalLabelLineEndX, wavePointY, linePaint);

                // Stored before startAngle advances so the next slice compares its middle with
                // this one.
                lastMidAngle = startAngle + sweepAngle / 2f;
                startAngle += sweepAngle;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both size callbacks only defer to View; the chart keeps the screen-based geometry set in
        // initialize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setPieItems(PieItem[] pieItems) {
        this.pieItems = pieItems;
        // Must run before anything is drawn. total restarts from zero so a second call does not
        // add to the old sum, and invalidate schedules onDraw with the new items.
        total = 0f;
        for (PieItem pieItem : this.pieItems) {
            total += pieItem.getValue();
        }
        invalidate();
    }

    /**
     * Slice data read by onDraw; a color of 0 lets onDraw fall back to the palette.
     */
    public static class PieItem {

        private String label;
        private float value;
        private int color;

        public PieItem(String label, float value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public float getValue() {
            return value;
        }

    }

}
