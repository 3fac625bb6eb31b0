/*
 * ListView that measures tall enough to show every item at once, for placing inside a scrolling
 * parent.
 */
package com.allevel.fyviewlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 说明：高度自适应ListView
 */

public class ListScrollview extends ListView {

    public ListScrollview(Context context) {
        super(context);
    }

    public ListScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size makes the list report its full content height.
        // The >> 2 fits the size into the 30 bits left after the two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
