/*
 * Grid layout manager that sizes itself from its items, so that a RecyclerView set to wrap_content
 * gets a size that fits its content. onMeasure walks every item through measureItem. measureItem
 * takes a view from the recycler, measures it at its natural size, writes its size plus margins
 * into the shared childSize array and recycles the view again. Along the layout orientation the
 * manager adds up the size of the first item in each row or column; across it, it uses the first
 * item's size. EXACTLY specs override both results. Vertical scrolling is always off, because
 * scrollEnabled is never set to true.
 */
package com.allevel.fypullrefresh;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 将RecyclerView高度设置为WRAP_CONTENT时，可正常显示
 */
public class FullGridLayoutManager extends GridLayoutManager{

    /**
     * Scratch buffer of {width, height} that is overwritten for each measured item. If measureItem
     * skips a position, the buffer still holds the previous item's size, and onMeasure adds that
     * instead.
     */
    private int[] childSize = new int[2];
    private boolean scrollEnabled = false;

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }


    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {

        if (position < getItemCount()) {
            try {
                final View view = recycler.getViewForPosition(position);//回收复用一个viewHolderView
                if (view != null) {
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // A fixed lp.width gives an EXACTLY spec of that size. match_parent or
                    // wrap_content under the UNSPECIFIED spec passed in from onMeasure leaves the
                    // child free to take its natural width; the height is handled the same way
                    // below.
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,//RecyclerView给予的父宽度
                            getPaddingLeft() + getPaddingRight(),//左右padding值
                            lp.width);//子view的宽度
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,//RecyclerView给予的父高度
                            getPaddingTop() + getPaddingBottom(),//上下padding值
                            lp.height);//子view的高度
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredSize[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    measuredSize[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // The view goes back to the recycler so that the later layout pass can reuse
                    // it instead of inflating it again.
                    recycler.recycleView(view);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int width = 0;
        int height = 0;

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int rowOrColumns = getItemCount();

        // 如果指定的宽度和高度是match_parent或具体的值，那么我们就直接采用外界的指定值。
        for (int position = 0; position < rowOrColumns; position++) {
            // Both parent specs are UNSPECIFIED, so the items measure at their natural size
            // whatever specs this RecyclerView itself received.
            measureItem(recycler, position,
                    View.MeasureSpec.makeMeasureSpec(position, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(position, View.MeasureSpec.UNSPECIFIED), childSize);

            if (getOrientation() == HORIZONTAL) {
                // Only positions that are a multiple of spanCount start a new line. For example,
                // vertical, spanCount 3 and 7 items 100 high: positions 0, 3 and 6 add 300. The
                // width is the first item's width, not three times it.
                if (position % getSpanCount() == 0) {
                    width += childSize[0];
                }
                if (position == 0) {
                    height = childSize[1];
                }
            } else {
                if (position % getSpanCount() == 0) {
                    height += childSize[1];
                }
                if (position == 0) {
                    width = childSize[0];
                }
            }
        }
        // 指定模式
        switch (widthMode) {
            // Only EXACTLY replaces the content size. AT_MOST and UNSPECIFIED keep the summed
            // value as it is.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            break;
            case View.MeasureSpec.AT_MOST:
            break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
            break;
        }
        // 指定模式
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            break;
            case View.MeasureSpec.AT_MOST:
            break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
            break;
        }

        // Padding is added only to the height, and only when the height is not fixed by the
        // parent.
        if (heightMode != View.MeasureSpec.EXACTLY && getPaddingTop() > 0) {// 加上顶部padding的值
            height += getPaddingTop();
        }

        if (heightMode != View.MeasureSpec.EXACTLY && getPaddingBottom() > 0) {// 加上底部padding的值
            height += getPaddingBottom();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean canScrollVertically() {
        // scrollEnabled is false, so this returns false and the list never scrolls vertically by
        // itself; it relies on an outer scroller.
        return scrollEnabled && super.canScrollVertically();
    }

}
