/*
 * Shows a drop-down popup with two linked lists for picking an order status from a super-id
 * hierarchy, and reports the chosen id through OrderStatusSelectListener. On the first showDialog,
 * initRecyviewData1 attaches each status to its parent's nested list and stores the roots in data,
 * with an extra "全部" entry at the front. Later calls reuse data and do not rebuild from the new
 * list. Clicking a top item either fills the second list with its children or, if it has none,
 * dismisses and confirms. Any second-level click dismisses and confirms, and the third list in the
 * layout stays hidden.
 */
package com.mellemex.repairandroidwx.f.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.OrderStatusAdapter;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusPopup {
    private OrderStatusSelectListener onSelectFiemListener;
    private Activity mContext;
    private RecyclerView recyFirm1, recyFirm2, recyFirm3;

    private OrderStatusAdapter adapter1, adapter2;
    /**
     * Makes the tree build, and the leading "全部" root, run only once per instance. Repeating them
     * would duplicate children and roots.
     */
    private boolean isFisrt = true;
    /**
     * Top-level entries shown in the first list, kept across shows.
     */
    private List<OrderScreenOrderStatuEntity.DataBean> data = new ArrayList<>();

    private PopupWindow popupWindow;

    public OrderStatusPopup(Activity context) {
        mContext = context;
    }

    /**
     * Each entry i is appended to every entry whose id equals i's super id, and a "全部" entry built
     * from the parent's id is inserted before the first child. getSuperId() is dereferenced, so it
     * must be non-null. Example: X(id a, super z), Y(id b, super a) gives X the children [全部(a),
     * Y]. data becomes [全部(""), X], because z matches no id and the front entry is added
     * afterwards.
     */
    private void initRecyviewData1(List<OrderScreenOrderStatuEntity.DataBean> dataBeans) {
        for (int i = 0; i < dataBeans.size(); i++) {
            boolean isHaveParent = false;
            for (int j = 0; j < dataBeans.size(); j++) {
                if (dataBeans.get(i).getSuperId().equals(dataBeans.get(j).getId())) {
                    // 是转换前的父
                    if (dataBeans.get(j).getDataBeans().size() == 0) {
                        //是父类，且有子类
                        dataBeans.get(j).getDataBeans().add(new OrderScreenOrderStatuEntity.DataBean(dataBeans.get(j).getId(), "全部"));
                    }
                    dataBeans.get(j).getDataBeans().add(dataBeans.get(i));
                    isHaveParent = true;
                }
            }
            if (!isHaveParent) {
                //没有父类, 是第一类
                data.add(dataBeans.get(i));
            }
        }
        //添加一个全部
        data.add(0, new OrderScreenOrderStatuEntity.DataBean("", "全部"));
        // The prepended entry has no children, so clicking it confirms with the empty id passed
        // above.
        adapter1.setDataList(data);
    }

    private com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener onItemClickListener1 = new com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object obj) {
            // Clears every top-level flag and the children flags of the previously selected item,
            // so an old second-level highlight does not return.
            for (int k = 0; k < adapter1.getItemCount(); k++) {
                if (adapter1.getItemData(k).isSelect() && k != i) {
                    updateAdapterData(adapter1.getItemData(k).getDataBeans());
                }
                adapter1.getItemData(k).setSelect(false);
            }
            adapter1.getItemData(i).setSelect(true);
            adapter1.notifyDataSetChanged();

            // The second list is emptied and refreshed before the new selection decides whether to
            // fill it.
            adapter2.getData().clear();
            adapter2.notifyDataSetChanged();
            if (adapter1.getItemData(i).getDataBeans().size() == 0) {
                // 当没有二级目录的时候，直接确认 关闭数据
                popupWindow.dismiss();
                if (onSelectFiemListener != null) {
                    onSelectFiemListener.OnConfirm(adapter1.getItemData(i).getId());
                }
            } else {
                // Only items with children fill the second list, so it stays empty after a
                // childless click.
                adapter2.setDataList(adapter1.getItemData(i).getDataBeans());
            }
        }
    };


    private com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener onItemClickListener2 = new com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object obj) {
            // With just two lists, every second-level click is final.
            for (int k = 0; k < adapter2.getItemCount(); k++) {
                adapter2.getItemData(k).setSelect(false);
            }
            adapter2.getItemData(i).setSelect(true);
            adapter2.notifyDataSetChanged();
            //当只有二级的时候，有数据关闭
            popupWindow.dismiss();
            if (onSelectFiemListener != null) {
                onSelectFiemListener.OnConfirm(adapter2.getItemData(i).getId());
            }

        }
    };

    /**
     * Clears selection only on the direct children passed in. A null list is skipped.
     */
    private void updateAdapterData(List<OrderScreenOrderStatuEntity.DataBean> dataBeans) {
        if (dataBeans != null) {
            for (int k = 0; k < dataBeans.size(); k++) {
                dataBeans.get(k).setSelect(false);
            }
        }
    }

    /**
     * Each call creates a new popup and adapters and replaces the listener. The tree in data
     * persists across calls.
     */
    public void showDialog(View v, List<OrderScreenOrderStatuEntity.DataBean> dataBeans, OrderStatusSelectListener onSelectFiemListener, boolean isDaiban) {
        this.onSelectFiemListener = onSelectFiemListener;

        View viewLayout_pop = LayoutInflater.from(mContext).inflate(R.layout.popup_order_screen_firm_layout, null);
        popupWindow = new PopupWindow(viewLayout_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_top_style);
        popupWindow.showAsDropDown(v, 0, 0);
        // onCancle runs on every dismissal, including those that come with a confirm.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onSelectFiemListener != null) {
                    onSelectFiemListener.onCancle();
                }
            }
        });

        LinearLayout close = viewLayout_pop.findViewById(R.id.linePopupDemiss);
        recyFirm1 = viewLayout_pop.findViewById(R.id.recyFirm1);
        recyFirm2 = viewLayout_pop.findViewById(R.id.recyFirm2);
        recyFirm3 = viewLayout_pop.findViewById(R.id.recyFirm3);


        adapter1 = new OrderStatusAdapter(mContext, 1);
        adapter2 = new OrderStatusAdapter(mContext, 1);


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        recyFirm1.setLayoutManager(linearLayoutManager1);
        recyFirm2.setLayoutManager(linearLayoutManager2);
        recyFirm1.setAdapter(adapter1);
        recyFirm2.setAdapter(adapter2);
        // The shared layout has a third list, which is hidden here because statuses use two
        // levels.
        recyFirm3.setVisibility(View.GONE);


        adapter1.setOnItemClickListener(onItemClickListener1);
        adapter2.setOnItemClickListener(onItemClickListener2);


        // The close area dismisses without confirming, so only onCancle is reported.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Only the first call builds the tree from dataBeans. Later calls show the stored roots.
        if (isFisrt) {
            initRecyviewData1(dataBeans);
            isFisrt = false;
        } else {
            adapter1.setDataList(data);
        }

    }


    /**
     * OnConfirm gets the chosen id. onCancle comes from the dismiss listener, which also fires
     * during each confirm.
     */
    public interface OrderStatusSelectListener {
        void OnConfirm(String id);

        void onCancle();
    }
}
