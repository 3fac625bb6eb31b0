/*
 * Crops images: the user pans and pinch-zooms a picture under a fixed clip window, and the
 * window's contents are then cut out of the source bitmap. All movement goes through one Matrix,
 * and each change ends with constrainMatrix and setImageMatrix so the picture keeps covering the
 * window. The window is recomputed on each layout. Fitting a new image needs the window, so
 * fitting waits until the view has a width. The fit also sets the minimum, middle and maximum
 * scales used by pinch, double tap and the zoom animation.
 */
package com.mellemex.repairandroidbx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.ImageView;

import com.mellemex.repairandroidbx.R;

public class ClipImageView extends ImageView
        implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * fitImageToClip replaces these limits with 1x, 2x and 4x the fit scale, so these starting
     * values only matter before an image is fitted.
     */
    private float maxScale = 4;   //缩放的最大倍数
    private float midScale = 2;
    /**
     * Divides the vertical space left over by the clip window to give its top: 2 centers the
     * window, and 3 puts a third of the slack above it.
     */
    private int centerDivisor = 2;
    private float minScale = 1;
    private final float[] matrixValues = new float[9];
    private int aspectX;
    private int aspectY;
    private final int clipPadding;
    private GestureDetector gestureDetector;
    /**
     * Set while a ZoomAnimator runs, so further double taps are ignored until it finishes.
     */
    private boolean animating;
    private boolean isDragging;

    private int lastPointerCount;
    private float lastCentroidX;
    private float lastCentroidY;
    private ScaleGestureDetector scaleDetector = null;

    private final Matrix imageMatrix = new Matrix();

    /**
     * Clip window in view coordinates. updateClipBorder fills it on layout; it is empty before
     * that.
     */
    private Rect clipBorder = new Rect();
    /**
     * Shared by the mask fill and the tip text. onDraw sets it to tipColor before each use.
     */
    private final Paint borderPaint;
    private int maxOutputWidth = 0;
    private String tipText;
    private final int tipColor;
    private boolean isCircle;
    private float cornerRadius;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!animating) {
                    float x = e.getX();
                    float y = e.getY();
                    // Below the middle scale, a double tap zooms in to it around the tap point;
                    // otherwise it zooms back out to the fit scale. The first step is posted about
                    // one frame (16 ms) later.
                    if (getScale() < midScale)
                        postDelayed(new ZoomAnimator(midScale, x, y), 16);
                    else
                        postDelayed(new ZoomAnimator(minScale, x, y), 16);
                    animating = true;
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xffFFFFFF);

        // Attributes are read by position in the ClipImageView styleable array. The defaults give
        // a 1:1 centered window, no padding, a translucent black mask and square corners.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        aspectX = ta.getInteger(1, 1);
        aspectY = ta.getInteger(0, 1);
        centerDivisor = ta.getInteger(2, 2);
        clipPadding = ta.getDimensionPixelSize(6, 0);
        tipText = ta.getString(3);
        tipColor = ta.getColor(5, 0xB2000000);
        isCircle = ta.getBoolean(8, false);
        cornerRadius = ta.getDimension(7, 0);
        borderPaint.setTextSize(ta.getDimensionPixelSize(4, 24));
        ta.recycle();

        borderPaint.setDither(true);
    }

    /**
     * Compares the straight-line distance moved with the platform touch slop, so a drag starts
     * only after the fingers travel that far.
     */
    private boolean isBeyondSlop(float dx, float dy) {
        double mag = Math.sqrt(dx * dx + dy * dy);
        return mag >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Animates the zoom toward targetScale around a fixed pivot. Each frame multiplies the scale
     * by 1.07 or 0.93, and the last step is corrected to land exactly on the target. From 1.0 to
     * 2.0, ten steps reach about 1.967 and the eleventh gives about 2.105; the final factor
     * 2/2.105 ≈ 0.95 brings it back to 2.0.
     */
    private class ZoomAnimator implements Runnable {
        private float targetScale;
        private float pivotX;
        private float pivotY;
        private float stepFactor;

        public ZoomAnimator(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            if (getScale() < this.targetScale)
                stepFactor = 1 + 0.07f;
            else
                stepFactor = 1 - 0.07f;
        }

        @Override
        public void run() {
            imageMatrix.postScale(stepFactor, stepFactor, pivotX, pivotY);
            constrainMatrix();
            setImageMatrix(imageMatrix);
            float currentScale = getScale();
            if ((stepFactor > 1f && currentScale < targetScale)
                    || (stepFactor < 1f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // This exact ratio undoes the overshoot, or the single step taken when the scale
                // already equals the target.
                float factor = targetScale / currentScale;
                imageMatrix.postScale(factor, factor, pivotX, pivotY);
                constrainMatrix();
                setImageMatrix(imageMatrix);
                animating = false;
            }
        }
    }

    /**
     * The window spans the view width less clipPadding on each side. Its height is
     * width*aspectY/aspectX in integer division, and circle mode uses a square. With a 1080x1920
     * view, padding 40 and a 1:1 aspect, the window is 1000x1000 and its top is (1920-1000)/2 =
     * 460.
     */
    private void updateClipBorder() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        clipBorder.left = clipPadding;
        clipBorder.right = viewWidth - clipPadding;
        int cHeight = clipBorder.width() * aspectY / aspectX;
        if (isCircle) {
            int radius = clipBorder.width() * 1 / 1;
            clipBorder.top = (viewHeight - radius) / centerDivisor;
            clipBorder.bottom = clipBorder.top + radius;
        } else {
            clipBorder.top = (viewHeight - cHeight) / centerDivisor;
            clipBorder.bottom = clipBorder.top + cHeight;
        }
    }

    /**
     * Before the first layout, getWidth is 0 and the window is still empty, so the fit is posted
     * to run later on the UI thread.
     */
    private void fitWhenLaidOut() {
        if (getWidth() != 0)
            fitImageToClip();
        else
            post(new Runnable() {
                @Override
                public void run() {
                    fitImageToClip();
                }
            });
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to get the image's on-screen
     * rectangle. With no drawable, the rectangle is empty at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * On each axis where the image is at least as large as the window, shifts it so no gap shows
     * between its edge and the window edge; smaller axes are left alone. If the image's left is 60
     * and the window's left is 40, deltaX is -20.
     */
    private void constrainMatrix() {
        float deltaX = 0, deltaY = 0;

        RectF rect = getMatrixRectF();
        if (rect.width() >= clipBorder.width()) {
            if (rect.left > clipBorder.left) {
                deltaX = -rect.left + clipBorder.left;
            }
            if (rect.right < clipBorder.right) {
                deltaX = clipBorder.right - rect.right;
            }
        }

        if (rect.height() >= clipBorder.height()) {
            if (rect.top > clipBorder.top) {
                deltaY = -rect.top + clipBorder.top;
            }
            if (rect.bottom < clipBorder.bottom) {
                deltaY = clipBorder.bottom - rect.bottom;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Scales the image to the smallest size that covers the window on both axes, centers it in the
     * view and makes that scale the pinch minimum. The cross-multiplied test avoids division. A
     * 4000x2000 image in a 1000x1000 window is relatively wider, so the height ratio 0.5 is used,
     * giving 2000x1000. In a 1080x1920 view that gives dx = -460 and dy = 460.
     */
    public void fitImageToClip() {
        Drawable d = getDrawable();
        if (d == null)
            return;
        final int dwidth = d.getIntrinsicWidth();
        final int dheight = d.getIntrinsicHeight();

        int borderWidth = clipBorder.width();
        int borderHeight = clipBorder.height();
        int vwidth = getWidth();
        int vheight = getHeight();
        float scale;
        if (dwidth * borderHeight > borderWidth * dheight)
            scale = (float) borderHeight / dheight;
        else
            scale = (float) borderWidth / dwidth;

        float dx = (vwidth - scale * dwidth) * 0.5f, dy = (vheight - scale * dheight) * 0.5f;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        setImageMatrix(imageMatrix);

        minScale = scale;
        midScale = 2 * minScale;
        maxScale = 4 * minScale;
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * Builds a full-size overlay bitmap on each call. The bitmap is filled with borderPaint, CLEAR
     * mode punches the window out as a circle or rounded rectangle, and the result is drawn over
     * the image.
     */
    public void drawClipMask(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setColor(0x00000000);
        c.drawRect(0, 0, c.getWidth(), c.getHeight(), borderPaint);
        paint.setXfermode(porterDuffXfermode);
        if (isCircle) {
            c.drawCircle(clipBorder.left + clipBorder.width() / 2f, clipBorder.top + clipBorder.height() / 2f, clipBorder.height() / 2f, paint);
        } else {
            RectF roundRect = new RectF(clipBorder.left, clipBorder.top, clipBorder.right, clipBorder.bottom);
            c.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Converts the window from view coordinates to bitmap pixels and returns that region; the
     * drawable must be a BitmapDrawable. htx is on-screen pixels per bitmap pixel, taken from the
     * X scale and used for both axes. In the fit example with a 4000 px bitmap, htx = 0.5, x =
     * (460+40)/0.5 = 1000 and w = 1000/0.5 = 2000.
     */
    public Bitmap cropBitmap() {
        Drawable d = getDrawable(), d_bk = d;
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float dfx = values[Matrix.MSCALE_X];
        float dkx = d_bk.getIntrinsicWidth();
        float qdx = dfx * dkx;
        float tqdx = bitmap.getWidth();
        float htx = qdx / tqdx;
        float xDiff = values[Matrix.MTRANS_X];
        float yDiff = values[Matrix.MTRANS_Y];
        float x = (-xDiff + clipBorder.left) / htx, y = (-yDiff + clipBorder.top) / htx,
                w = clipBorder.width() / htx, h = clipBorder.height() / htx;
        Matrix m = null;
        // A crop wider than maxOutputWidth is scaled down uniformly: 2000 px with a limit of 1000
        // gives f = 0.5 and a 1000x1000 result.
        if (maxOutputWidth > 0) {
            if (w > maxOutputWidth) {
                float f = maxOutputWidth / w;
                m = new Matrix();
                m.setScale(f, f);
            }
        }
        return Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) w, (int) h, m, false);
    }

    /**
     * Returns the live Rect, so changes made by the caller move the window until the next layout.
     */
    public Rect getClipBorder() {
        return clipBorder;
    }

    public float[] getClipMatrixValues() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values;
    }

    /**
     * Reading MSCALE_X alone is enough, because the matrix is only ever scaled uniformly and
     * translated.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        borderPaint.setColor(tipColor);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(1.0f);
        drawClipMask(canvas);

        if (tipText != null) {
            float textWidth = borderPaint.measureText(tipText);
            float startX = (width - textWidth) / 2;

            Paint.FontMetrics ft = borderPaint.getFontMetrics();
            // The text sits about midway through the band below the window, less half the font
            // height. With a centered window that band is as tall as top, hence bottom + top/2.
            float startY = clipBorder.bottom + clipBorder.top / 2 - ((ft.descent - ft.ascent) / 2);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(tipText, startX, startY, borderPaint);
        }
        constrainMatrix();
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateClipBorder();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float currentScale = getScale();
        float scaleFactor = detector.getScaleFactor();
        Drawable d = getDrawable();
        // Scales only when moving toward a limit not yet reached, and clamps the factor so the
        // result stays within [minScale, maxScale]. At 1.9 with a maximum of 2.0, a factor of 1.1
        // becomes 2.0/1.9 ≈ 1.053.
        if (d != null && ((currentScale < maxScale && scaleFactor > 1.0f)
                || (currentScale > minScale && scaleFactor < 1.0f))) {
            if (scaleFactor * currentScale < minScale)
                scaleFactor = minScale / currentScale;

            if (scaleFactor * currentScale > maxScale)
                scaleFactor = maxScale / currentScale;

            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            constrainMatrix();
            setImageMatrix(imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Double taps go to gestureDetector first. Other events feed both pinch zoom and a drag
     * measured from the average position of all fingers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev))
            return true;
        scaleDetector.onTouchEvent(ev);
        float centroidX;
        float centroidY;
        final int pointerCount = ev.getPointerCount();
        float sumX = 0, sumY = 0;
        for (int i = 0; i < pointerCount; i++) {
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        centroidX = sumX / pointerCount;
        centroidY = sumY / pointerCount;
        // Event when the number of fingers changes
        if (pointerCount != lastPointerCount) {
            // Resetting the baseline when a finger is added or lifted stops the centroid's jump
            // from being applied as a drag.
            isDragging = false;
            lastCentroidX = centroidX;
            lastCentroidY = centroidY;
        }

        lastPointerCount = pointerCount;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float dx = centroidX - lastCentroidX, dy = centroidY - lastCentroidY;
                if (!isDragging)
                    isDragging = isBeyondSlop(dx, dy);
                if (isDragging && getDrawable() != null) {
                    RectF rect = getMatrixRectF();
                    // No pan on an axis where the image fits inside the window.
                    if (rect.width() <= clipBorder.width())
                        dx = 0;
                    if (rect.height() <= clipBorder.height())
                        dy = 0;
                    imageMatrix.postTranslate(dx, dy);
                    constrainMatrix();
                    setImageMatrix(imageMatrix);
                }
                // The baseline advances only once dragging has begun, so small moves add up toward
                // the slop from the first touch position.
                if (isDragging) {
                    lastCentroidX = centroidX;
                    lastCentroidY = centroidY;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero forces a fresh baseline at the start of the next gesture.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Each way of setting an image refits it to the window and resets the scale limits.
        super.setImageDrawable(drawable);
        fitWhenLaidOut();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitWhenLaidOut();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitWhenLaidOut();
    }

    public void setMaxOutputWidth(int maxOutputWidth) {
        this.maxOutputWidth = maxOutputWidth;
    }

    /**
     * Set the text that needs to be displayed
     */
    public void setTip(String tip) {
        // Shown on the next draw; no redraw is requested here.
        this.tipText = tip;
    }
}
