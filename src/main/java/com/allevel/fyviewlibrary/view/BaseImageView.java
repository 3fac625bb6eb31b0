/*
 * Clips what ImageView draws to a shape. onDraw draws the image into an offscreen layer, then
 * draws the subclass's mask over it with DST_IN, which keeps the image only where the mask is
 * opaque. The mask is built once per size, because onSizeChanged drops it and the next draw calls
 * getBitmap again.
 */
package com.allevel.fyviewlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按形状裁剪的图片：子类在 getBitmap 中给出与控件同样大小的遮罩，只显示遮罩不透明的部分
 */
public abstract class BaseImageView extends ImageView {

    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout there is no area to mask, so the image is drawn plainly.
        if (width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = getBitmap();
        }
        // A null mask means no clipping; since it stays null, getBitmap is called again on every
        // draw.
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer makes DST_IN act only on this view's pixels, not on what was already
        // drawn on the canvas.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        maskPaint.setXfermode(MASK_MODE);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    /**
     * @return 遮罩图片，null 表示不裁剪
     */
    public abstract Bitmap getBitmap();
}
