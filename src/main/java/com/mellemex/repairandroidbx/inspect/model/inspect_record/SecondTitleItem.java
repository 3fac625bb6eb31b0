/*
 * Builds the second-level title row: it binds a name label and an arrow, and a click anywhere on
 * the row toggles expansion. Each update first hides the arrow, then shows it only when the model
 * has child items. onExpansionToggled turns the arrow over 300 ms, from 0 to 90 degrees on expand
 * and from 90 to 0 on collapse.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_record;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.allevel.fyexpandview.item.AbstractExpandableItem;
import com.allevel.fyexpandview.model.ExpandableParent;

import java.util.List;

/**
 * 二级title
 */

public class SecondTitleItem extends AbstractExpandableItem {
    private RelativeLayout mHead;
    private int bindCount = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.item_inspect_second_title;
    }

    private TextView tv_name;

    private ImageView iv_arrow;

    @Override
    public void onBindViews(View root) {
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        iv_arrow = (ImageView) root.findViewById(R.id.iv_arrow);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expansion is handled by the base class method; the arrow animation follows
                // through onExpansionToggled.
                doExpandOrUnexpand();
            }
        });
    }

    @Override
    public void onSetViews() {
        iv_arrow.setVisibility(View.GONE);
    }

    @Override
    public void onUpdateViews(Object model, int positionInAdapter) {
        super.onUpdateViews(model, positionInAdapter);
        // Resetting to hidden first matters if a row view is reused: a view last shown for a group
        // with children would otherwise keep its arrow for an empty group.
        onSetViews();

        SecondTitleEntity entity = (SecondTitleEntity) model;


        // Works for any ExpandableParent model; a null or empty list leaves the arrow hidden.
        List childItemList = ((ExpandableParent) model).getChildItemList();

        //孩子节点为空
        if (childItemList == null || childItemList.isEmpty()) {

        } else {
            //有孩子节点
            iv_arrow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        float startAngle;
        float endAngle;
        // The start angle is given each time rather than read from the view, so every toggle
        // animates the full 90 degrees.
        if (expanded) {
            startAngle = 0;
            endAngle = 90;
        } else {
            startAngle = 90;
            endAngle = 0;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_arrow, View.ROTATION, startAngle, endAngle);
        animator.setDuration(300);
        animator.start();
    }
}
