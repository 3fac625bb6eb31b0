/*
 * A GridView that always measures its height tall enough for all its rows; it also stores a
 * RecyclerView reference that only its getter and setter touch.
 */
package com.mellemex.repairandroidbx.mylibrary.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.GridView;

/*
* 不滚动的GridView，高度随内容完全展开
* */
public class NoScrollGridView extends GridView {

    private RecyclerView recyclerView;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使用最大可用高度测量，使全部条目都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode; under AT_MOST, GridView sums the heights of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
