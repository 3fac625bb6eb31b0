/*
 * Freehand drawing pad. Touch moves build a smoothed Path, which onDraw shows over an offscreen
 * bitmap; when the finger lifts, the path is stamped into the bitmap so strokes accumulate. init
 * must run before the view is drawn or touched, because it creates the paint, the path and the
 * first white bitmap, and stores the listener. isModified reports whether any stroke was drawn
 * since init or the last clear. getCachebBitmap returns the live bitmap field.
 */
package com.mellemex.repairandroidbx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
    private float lastX;
    private float lastY;
    private Paint paint;
    private Canvas canvas;
    private Path path;
    private Bitmap bitmap;
    private boolean modified=false;
    private PaintListener listener;
    public PaintView(Context context) {
        this(context,null);
    }
    public PaintView(Context context ,AttributeSet attrs) {

        super(context,attrs);
    }
    public PaintView(Context context , AttributeSet attrs     , int defStyle) {
        super(context,attrs,defStyle);
    }
    /**
     * 初始化画布
     */
    private void initCanvas(int width, int height) {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(10);//线宽10
        paint.setStyle(Paint.Style.STROKE);//描边
        paint.setColor(Color.BLACK);
        path = new Path();
        //设置画布
        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);//所有东西都画在canvas上，而canvas是映射在bitmap上
        canvas.drawColor(Color.WHITE);//画布背景色
    }
    /**
     * 初始化
     */
    public void init(int width , int height , PaintListener listener){
        this.listener = listener;
        initCanvas(width,height);
    }

    /**
     * 判断图形有没有被修改过
     */
    public boolean isModified(){
        return modified;
    }
    /**
     * 清空画板
     */
    public void clear(){
        // Does nothing before init. drawPaint ignores the stroke style and covers the whole
        // bitmap, and the color is set back to black for later strokes.
        if (canvas != null) {
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            paint.setColor(Color.BLACK);
            canvas.drawColor(Color.WHITE);
            invalidate();   //刷新
            modified = false;
        }
    }

    /**
     * 返回画好后的图形
     */
    public Bitmap getCachebBitmap() {
        return bitmap ;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);//将画好后的图形bitmap绘制在canvas上（传参过来的画布）
        canvas.drawPath(path, paint);//path 是按手势生成的路径
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is zero when there is no bitmap yet. If the bitmap already covers the new size
        // nothing happens, so shrinking keeps the larger bitmap. Each side grows on its own: a
        // 500x800 bitmap and a 600x700 view give 600x800. The newly added area is transparent, not
        // white.
        int curW = bitmap != null ? bitmap.getWidth() : 0;
        int curH = bitmap != null ? bitmap.getHeight() : 0;
        if (curW >= w && curH >= h) {
            return;
        }
        if (curW < w) {
            curW = w;
        }
        if (curH < h) {
            curH = h;
        }
        // 构造画布
        Bitmap newBitmap = Bitmap.createBitmap(curW, curH,
                Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas();
        newCanvas.setBitmap(newBitmap);
        if (bitmap != null) {
            newCanvas.drawBitmap(bitmap, 0, 0, null);//把之前的画布内容先画上去
        }
        bitmap = newBitmap;
        canvas = newCanvas;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.getParent()
                .requestDisallowInterceptTouchEvent(true);  //禁止父布局拦截触摸事件
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                path.moveTo(lastX, lastY);
            }
            break;
            case MotionEvent.ACTION_UP:
                // On lift, the finished path is committed to the bitmap and cleared, so onDraw
                // shows it through the bitmap from then on.
                canvas.drawPath(path, paint);
                path.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                //设置贝塞尔曲线的操作点为起点
                path.quadTo(lastX,lastY,x,y);
                lastX = x;
                lastY = y;
                // Called on every move, so a listener must have been given to init. A tap without
                // movement draws nothing and leaves modified false.
                listener.onPainted();
                modified = true;
                break;
        }
        invalidate();
        return true;
    }
    /**
     * Callback fired on each ACTION_MOVE while drawing.
     */
    public interface  PaintListener {
        public void onPainted();
    }
}
