/*
 * Supplies a shape bitmap for an image view. The shape code comes from the shape XML attribute or
 * a constructor argument. For the circle code, getBitmap draws a filled black anti-aliased oval
 * the size of the view; every other code yields no bitmap.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.hyphenate.easeui.R;

public class CircleImageView extends BaseImageView {
    /**
     * Shape code that getBitmap checks; it stays CIRCLE when neither the attribute nor a
     * constructor sets it.
     */
    private int mShape = Shape.CIRCLE;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context,int resource, int shape, int size) {
        this(context);
        setImageResource(resource);
        mShape = shape;
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context, attrs);
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Falls back to CIRCLE when the attribute is absent; the TypedArray is recycled straight
        // after, so it must not be read later.
        mShape = attributes.getInt(R.styleable.CircleImageView_shape, Shape.CIRCLE);
        attributes.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        // Only CIRCLE produces a bitmap; RECTANGLE, SVG or any other value returns null.
        switch (mShape) {
            case Shape.CIRCLE:
                return getBitmap(getWidth(), getHeight());
            default:
                return null;
        }
    }

    public Bitmap getBitmap(int width, int height) {

        // Each call builds a new bitmap, and createBitmap throws if width or height is 0, as
        // getWidth and getHeight are before layout.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // The oval fills the whole bounds, so a 100x60 call gives an ellipse touching all four
        // edges; the corners stay transparent.
        canvas.drawOval(new RectF(0, 0, width, height), paint);

        return bmp;
    }

    public static class Shape {
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }

}
