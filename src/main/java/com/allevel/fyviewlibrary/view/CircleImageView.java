/*
 * Image view whose getBitmap supplies a black oval the size of the view when shape is 1, and null
 * otherwise, overriding the BaseImageView hook. The shape comes from the CircleImageView_shape XML
 * attribute or the borderType constructor argument, and defaults to 1.
 */
package com.allevel.fyviewlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.allevel.fyviewlibrary.R;

/**
 * 说明：圆形图片
 */

public class CircleImageView extends BaseImageView {

    private int shape = 1;

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * borderSize is accepted but not stored; only borderType sets the shape.
     */
    public CircleImageView(Context context, int resId, int borderType, int borderSize) {
        this(context);
        setImageResource(resId);
        this.shape = borderType;
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readShapeAttributes(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readShapeAttributes(context, attrs);
    }

    private void readShapeAttributes(Context context, AttributeSet attrs) {
        // A missing attribute falls back to 1, the circle shape; recycle returns the TypedArray to
        // the pool.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        shape = a.getInt(R.styleable.CircleImageView_shape, 1);
        a.recycle();
    }

    public Bitmap createCircleBitmap(int width, int height) {
        // ARGB_8888 keeps an alpha channel, so pixels outside the oval stay transparent. A view
        // not yet laid out has width or height 0, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rectF = new RectF(0, 0, width, height);

        paint.setColor(color);
        // The oval fills the full bounds, so only a square view yields a circle; for example,
        // 100x60 gives an ellipse 100 wide and 60 tall.
        canvas.drawOval(rectF, paint);
        return output;
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = null;

        // Any other shape value returns null.
        if (shape == 1) {
            bitmap = createCircleBitmap(getWidth(), getHeight());
        }
        return bitmap;
    }
}
