/*
 * A vertical index strip that draws 28 entries (a star, A to Z, #) in equal slots and maps the
 * touch height to an entry. dispatchTouchEvent works out the touched index. While the finger is
 * down, createTextDialog reports each newly touched entry to the listener, shows it in the
 * attached TextView and highlights it. On up or cancel, the highlight and the TextView are
 * cleared. choose holds the highlighted index, or -1 for none, and onDraw reads it.
 */
package com.mellemex.repairandroidwx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.util.DensityUtil;

/**
 * @Description //侧边滚动栏
 */
public class SideBar extends View {

    private TextView mTextDialog;
    private Paint paint = new Paint();
    private int choose = -1;// 选中
    private Context context;
    // 26个字母以及☆、#符号
    public static String[] LETTERS = {"\u2606", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }
    /**
     * Background and alpha are set on every press or move event. The entry itself is acted on only
     * when the index changed and lies in 0 to 27, so a touch below the strip, giving 28 or more,
     * is ignored.
     */
    public void createTextDialog() {
        setBackgroundResource(R.drawable.sidebar_background);
        setAlpha(0.7f);
        if (oldChoose != currentIndex && currentIndex >= 0 && currentIndex < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[currentIndex]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[currentIndex]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = currentIndex;
            invalidate();
        }
    }


    /**
     * Written by dispatchTouchEvent just before createTextDialog reads them.
     */
    int currentIndex;
    int oldChoose;
    private TouchingLetterListener onTouchingLetterChangedListener;
    /**
     * Copied from onTouchingLetterChangedListener on each touch event.
     */
    TouchingLetterListener listener;

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every action except ACTION_UP and ACTION_CANCEL is treated as a press or drag.
        // The method returns true, so the bar consumes all touches.
        final int action = event.getAction();
        final float y = event.getY(); // 点击y坐标
        oldChoose = choose;
        listener = onTouchingLetterChangedListener;
        // For example, with a height of 560 and y = 290, 290/560*28 = 14.5, which truncates to 14,
        // "N". The cast truncates toward zero, so a y slightly above the top still gives 0.
        currentIndex = (int) (y / getHeight() * LETTERS.length); // 点击y坐标所占总高度的比例*LETTERS数组的长度就等于点击LETTERS中的个数.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Same clearing as resetView: transparent background, no highlight, TextView
                // hidden.
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                createTextDialog();
                break;
        }
        return true;
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. 560/28 = 20; leftover pixels at the bottom stay empty. Each
        // entry's baseline sits at the bottom of its slot (20*i + 20).
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度
        for (int i = 0; i < LETTERS.length; i++) {
            // The paint is reset at the end of each pass, so color, typeface, antialiasing and
            // size are set again every time; the highlighted entry gets another color and fake
            // bold.
            paint.setColor(getResources().getColor(R.color.sidebar_text));
            // 设置字体
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // 设置画笔
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtil.dip2px(getContext(), 10.0F));
            // 选中的状态
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.sidebar_yellow));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }
    }

    /**
     * Clears the highlight and hides the TextView without needing a touch event.
     */
    public void resetView() {
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        choose = -1;
        invalidate();
        if (mTextDialog != null) {
            mTextDialog.setVisibility(View.INVISIBLE);
        }
    }

    public interface TouchingLetterListener {
        void onTouchingLetterChanged(String word);
    }


    public void setOnTouchingLetterChangedListener(TouchingLetterListener list) {
        this.onTouchingLetterChangedListener = list;
    }

    /**
     * Optional; while it is null, touched entries are only reported to the listener.
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }
}
