/*
 * Shows a two-way scrolling table of expandable groups built locally: three expanded title groups,
 * the first two with six empty content rows and the third with three. initData binds the views,
 * fills the groups, then hands them to an ExpandAdapter that maps title entities to
 * SecondTitleItem and content entities to ListContentItem. Touches on the header and on the list
 * are both passed to the header's horizontal scroll view, and each content row is given the header
 * layout, so the header and the rows can scroll sideways together. The outer NestedScrollView
 * handles vertical scrolling because the list's own nested scrolling is turned off.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspect_error;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.inspect.model.inspect_record.ListContentEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_record.ListContentItem;
import com.mellemex.repairandroidbx.inspect.model.inspect_record.SecondTitleEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_record.SecondTitleItem;
import com.allevel.fyexpandview.adapter.ExpandAdapter;
import com.allevel.fyexpandview.item.AdapterItem;
import com.allevel.fyexpandview.view.CustomHScrollView;
import com.allevel.fyexpandview.view.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InspectErrorMessageActivity extends BaseInspectAcitity {
    private NestedScrollView scrollView;
    private ExpandRecyclerView recyclerView;

    private ExpandAdapter expandAdapter;
    /**
     * A raw list of SecondTitleEntity groups, filled by initLoadViews. It must be filled before
     * the adapter is built, since the adapter is constructed from it.
     */
    private List groups;

    /**
     * View-type keys shared by getItemType and createItem. getItemType never returns typeFirst,
     * and createItem returns a null holder for it.
     */
    private final int typeFirst = 1;
    private final int typeTitle = 2;
    private final int typeContent = 3;

    private RelativeLayout headLayout;
    CustomHScrollView headScrollView;

    private void initLoadViews() {
        groups = new ArrayList();
        groups.add(createSixItemTitle());
        groups.add(createSixItemTitle());
        groups.add(createThreeItemTitle());
    }

    private SecondTitleEntity createSixItemTitle() {
        SecondTitleEntity item = new SecondTitleEntity();
        // Starting expanded makes the group's rows show without a tap. createThreeItemTitle
        // differs only in having three rows.
        item.mExpanded = true;
        List<ListContentEntity> sub = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            sub.add(new ListContentEntity());
        }

        item.items = sub;

        return item;
    }

    private SecondTitleEntity createThreeItemTitle() {
        SecondTitleEntity item = new SecondTitleEntity();
        item.mExpanded = true;
        List<ListContentEntity> sub = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            sub.add(new ListContentEntity());
        }

        item.items = sub;

        return item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_task_record;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("异常报修");
    }

    @Override
    protected void initData() {
        // The views are bound here in initData instead of initView, so they exist only from this
        // point on.
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        recyclerView = (ExpandRecyclerView) findViewById(R.id.rcv);
        headScrollView = (CustomHScrollView) findViewById(R.id.h_scrollView);
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);

        initLoadViews();

        // A clickable view takes the ACTION_DOWN in its own onTouchEvent, so later move events
        // keep reaching HeadTouchListener even though it returns false.
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setOnTouchListener(new HeadTouchListener());

        // 列表的触摸事件同步给表头的横向滚动
        recyclerView.setOnTouchListener1(new ExpandRecyclerView.TouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                // Each list touch is replayed on the header's HorizontalScrollView so a sideways
                // drag over the rows moves the header too. Returning false leaves the event to the
                // list as well.
                HorizontalScrollView headSrcrollView = (HorizontalScrollView) headLayout.findViewById(R.id.h_scrollView);
                headSrcrollView.onTouchEvent(event);
                return false;
            }
        });

        expandAdapter = new ExpandAdapter(groups) {
            @NonNull
            @Override
            public AdapterItem<Object> createItem(Object viewType) {
                AdapterItem holder = null;

                switch ((int) viewType) {
                    case typeFirst:
                        break;

                    case typeTitle:
                        holder = new SecondTitleItem();
                        break;

                    case typeContent:
                        // Each content row gets the header layout, which ListContentItem can use
                        // to follow the header's sideways scroll.
                        holder = new ListContentItem(headLayout);
                        break;
                }

                return holder;
            }

            @Override
            public Object getItemType(Object listItem) {
                // Any entity that is neither a title nor a content entity gets type -1, which
                // matches no case in createItem and so gets a null holder.
                Object type = -1;

                if (listItem instanceof SecondTitleEntity) {
                    return typeTitle;

                } else if (listItem instanceof ListContentEntity) {
                    return typeContent;
                }

                return type;
            }
        };

        //处理Recyclerview的滑动冲突
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure together with disabled nested scrolling lets the list take its full content
        // height inside the NestedScrollView, which then does the vertical scrolling.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(expandAdapter);

        // Group and item clicks are received but ignored.
        expandAdapter.setOnItemListener(new ExpandAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onGroupClick(int groupPosition) {

            }
        });

        scrollView.scrollTo(10, 10);
    }

    /**
     * Replays touches on the header onto its HorizontalScrollView so the header can be dragged
     * sideways. Returning false leaves the event to the header's own handling.
     */
    class HeadTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            HorizontalScrollView headSrcrollView = (HorizontalScrollView) headLayout.findViewById(R.id.h_scrollView);

            headSrcrollView.onTouchEvent(event);

            return false;
        }
    }
}
