/*
 * Builds a content row for the expandable list whose horizontal scroller follows a shared header
 * scroller found inside mHead. While the row is attached, a listener on the header smoothly
 * scrolls the row to each header position. The listener also stores that position in the static
 * ScrollState fields. onSetViews and onUpdateViews scroll the header back to the stored position
 * when views are set or rebound. mHead must come from the second constructor before onBindViews
 * runs, because it is dereferenced there.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_record;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.allevel.fyexpandview.item.AbstractExpandableItem;
import com.allevel.fyexpandview.state.ScrollState;
import com.allevel.fyexpandview.view.CustomHScrollView;
import com.allevel.fyexpandview.view.OnScrollChangedListener;

/**
 * <p>
 * dui应数据实体的item
 */

public class ListContentItem extends AbstractExpandableItem {

    /**
     * The header scroller; it is shared by the attach listener and both refresh methods, and set
     * in onBindViews.
     */
    CustomHScrollView headSrcrollView;
    private TextView mName;
    private RelativeLayout mHead;
    private CustomHScrollView customHScrollView;

    public ListContentItem() {
    }

    public ListContentItem(RelativeLayout mHead) {
        this.mHead = mHead;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_inspect_content;
    }

    @Override
    public void onBindViews(View root) {

        // The row's own scroller, which the listener moves to follow the header.
        CustomHScrollView customHScrollView = (CustomHScrollView) root.findViewById(R.id.h_scrollView);

        //同步标题与内容
        headSrcrollView = (CustomHScrollView) mHead.findViewById(R.id.h_scrollView);
        // The listener is on the header only while the row view is attached, so rows the list
        // drops are not kept and scrolled; an attached row takes the header's position.
        final ScrollSyncListener listener = new ScrollSyncListener(customHScrollView);
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                headSrcrollView.addOnScrollListener(listener);
                // This jumps rather than animates, so a reattached row lines up with the header at
                // once instead of sliding in.
                listener.scrollView.scrollTo(headSrcrollView.getScrollX(), headSrcrollView.getScrollY());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                headSrcrollView.removeOnScrollListener(listener);
            }
        });
    }

    /**
     * Receives the header's scroll offsets and applies them to one row's scroller, so each
     * attached row has its own instance.
     */
    class ScrollSyncListener implements OnScrollChangedListener {

        CustomHScrollView scrollView;

        public ScrollSyncListener(CustomHScrollView csv) {
            scrollView = csv;
        }

        @Override
        public void onScrollChanged(int l, int t, int old1, int oldt) {
            Log.i("ListContentItem","l=="+l+"--t=="+t+"--old1=="+old1+"--oldt=="+oldt);
            // Animates the row to the header's new offset; for example, a header scroll from 0 to
            // 150 moves the row to x = 150.
            scrollView.smoothScrollTo(l, t);

            ScrollState.x = l;//记录滑动的位置，当发生刷新的时候，可以获取滑动位置恢复
            ScrollState.y = t;

            if (bindCount == 1){
            }
            bindCount++;
        }
    }

    private int bindCount = 1;

    @Override
    public void onSetViews() {
        Log.i("ListContentItem","onSetViews----->old=="+ScrollState.x+"---newd=="+ScrollState.y);
        // Restores the last recorded header offset, so a refresh keeps the scrolled position
        // instead of going back to 0.
        headSrcrollView.smoothScrollTo(ScrollState.x,ScrollState.y);
    }

    @Override
    public void onUpdateViews(Object model, int positionInAdapter) {
        super.onUpdateViews(model, positionInAdapter);
        Log.i("ListContentItem","onUpdateViews----->old=="+ScrollState.x+"---newd=="+ScrollState.y);
        // Restores the header position after the base update, with the same effect as onSetViews.
        headSrcrollView.smoothScrollTo(ScrollState.x,ScrollState.y);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }
}
