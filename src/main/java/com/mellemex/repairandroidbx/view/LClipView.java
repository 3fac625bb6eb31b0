/*
 * Paints a translucent dark mask over the whole view except for a window, and a thin frame around
 * that window. The window sits 15 dp from the left and 100 dp from the top. Its width is the
 * screen width less 15 dp per side, and its height is two fifths of that width. getClipX, getClipY
 * and getClipWidth return the same figures, from screen width rather than view width.
 */
package com.mellemex.repairandroidbx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.allevel.util.DensityUtil;

public class LClipView extends View {


    public LClipView(Context context) {
        super(context);
    }

    public LClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Screen width less the 15 dp margin on both sides, matching the frame onDraw draws.
     */
    public int getClipWidth(){
        int width = DensityUtil.getScreenWidth(getContext())
                -  DensityUtil.dip2px(15,getContext()) * 2;
        return width;
    }
    public int getClipX(){
        return  DensityUtil.dip2px(15,getContext());
    }

    public  int getClipY(){
        return DensityUtil.dip2px(100,getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int mWidth = this.getWidth();
        int mHeight = this.getHeight();

        Paint p = new Paint();
        p.setColor(0x99000000);

        float left = DensityUtil.dip2px(15,getContext());
        float top = DensityUtil.dip2px(100,getContext());
        float size = DensityUtil.getScreenWidth(getContext())
                -  DensityUtil.dip2px(15,getContext()) * 2;
        // For a window 990 px wide, the height is 396 px.
        float length = size * 2 / 5;

        // These four rectangles tile the area around the window: a full-width band above it, a
        // strip to its left down to the bottom, the area below it from its left edge rightwards,
        // and the area to its right at window height.
        RectF rect_top = new RectF(0, 0, mWidth, top);
        RectF rect_left = new RectF(0, top, left, mHeight);
        RectF rect_right = new RectF(left, length + top, mWidth, mHeight);
        RectF rect_bot = new RectF(left + size, top, mWidth, length + top);
        canvas.drawRect(rect_top,p);//绘制上层
        canvas.drawRect(rect_left,p);//绘制左层
        canvas.drawRect(rect_right,p);//绘制下层
        canvas.drawRect(rect_bot,p);//绘制右层


        p.setColor(0xAA2D3A60);
        // The frame bars are 4 px thick and lie outside the window; each reaches 4 px further at
        // one end, so all four outer corners are filled.
        int width = 4;
        RectF rect_top_line = new RectF(left - width, top - width, left + width + size, top);//上
        RectF rect_left_line = new RectF(left - width, top, left, top + width + length);//左
        RectF rect_bot_line = new RectF(left, top + length, left + size, top + length + width);//下
        RectF rect_right_line = new RectF(left + size, top, left + size + width, top + length + width);//右
        canvas.drawRect(rect_top_line,p);
        canvas.drawRect(rect_left_line,p);
        canvas.drawRect(rect_bot_line,p);
        canvas.drawRect(rect_right_line,p);

    }
}
