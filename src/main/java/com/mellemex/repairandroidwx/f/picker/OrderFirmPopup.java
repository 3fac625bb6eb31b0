/*
 * Shows a drop-down popup with up to three linked lists for picking one node from a parent-id
 * hierarchy of firm entries, and reports the chosen id through OrderFirmSelectListener. On the
 * first showDialog, initRecyviewData1 turns the flat input list into a tree: children go into each
 * parent's nested list and roots are kept in data. Later calls reuse data and do not rebuild it
 * from the new list. Clicking a level fills the next level with the clicked item's children. A
 * click on a childless item, on a third-level item, or on any top item in isDaiban mode confirms
 * and dismisses.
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
import com.mellemex.repairandroidwx.adapter2.OrderFirmAdapter;
import com.mellemex.repairandroidwx.entity.order.OrderScreenFirmEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderFirmPopup {
    private OrderFirmSelectListener onSelectFiemListener;
    private Activity mContext;
    private RecyclerView recyFirm1, recyFirm2, recyFirm3;

    private OrderFirmAdapter adapter1, adapter2, adapter3;
    /**
     * Makes the tree build run only once per instance. Building twice would append children and
     * roots a second time.
     */
    private boolean isFirst = true;
    private boolean isDaiban;
    /**
     * Flat list as passed in. Its entries are changed in place, because children are added to
     * their nested lists.
     */
    private List<OrderScreenFirmEntity.DataBean> dataBeans;
    /**
     * Top-level entries only, which feed the first list.
     */
    private List<OrderScreenFirmEntity.DataBean> data = new ArrayList<>();

    private PopupWindow popupWindow;

    public OrderFirmPopup(Activity context) {
        mContext = context;
    }

    /**
     * For each entry i, a nested scan finds every entry j whose id equals i's parent id and
     * appends i to j's children. getParentId() is dereferenced, so each entry needs a non-null
     * parent id. Before j's first child, an entry built from j's own id and the label "全部" is
     * inserted, so picking it confirms the parent. Example: A(id 1, parent 0), B(id 2, parent 1),
     * C(id 3, parent 1) gives A the children [全部(1), B, C]. Only A, whose parent 0 matches no id,
     * goes into data.
     */
    private void initRecyviewData1() {
        for (int i = 0; i < dataBeans.size(); i++) {
            boolean isHaveParent = false;
            for (int j = 0; j < dataBeans.size(); j++) {
                if (dataBeans.get(i).getParentId().equals(dataBeans.get(j).getId())) {
                    // 是转换前的父
                    if (dataBeans.get(j).getDataBeans().size() == 0) {
                        //是父类，且有子类
                        dataBeans.get(j).getDataBeans().add(new OrderScreenFirmEntity.DataBean(dataBeans.get(j).getId(), "全部"));
                    }
                    // A child can itself be a parent, so nesting follows the data's depth, but
                    // only three levels have lists.
                    dataBeans.get(j).getDataBeans().add(dataBeans.get(i));
                    isHaveParent = true;
                }
            }
            // An entry whose parent id matches no entry becomes a root.
            if (!isHaveParent) {
                //没有父类, 是第一类
                data.add(dataBeans.get(i));
            }
        }
        adapter1.setDataList(data);
    }


    private com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener onItemClickListener1 = new com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object obj) {
            // Clears every level-1 flag. For the previously selected item, it also clears its
            // children's flags, so an old level-2 highlight does not reappear when that parent is
            // reopened.
            for (int k = 0; k < adapter1.getItemCount(); k++) {
                if (adapter1.getItemData(k).isSelect() && k != i) {
                    updateAdapterData(adapter1.getItemData(k).getDataBeans());
                }
                adapter1.getItemData(k).setSelect(false);
            }
            adapter1.getItemData(i).setSelect(true);
            adapter1.notifyDataSetChanged();

            // Levels 2 and 3 are emptied before the new selection fills level 2.
            adapter2.getData().clear();
            adapter3.getData().clear();
            // In isDaiban mode levels 2 and 3 are hidden, so any top-level click confirms.
            // Otherwise only a childless item confirms here.
            if (isDaiban || adapter1.getItemData(i).getDataBeans().size() == 0) {
                // 当没有二级目录的时候，直接确认 关闭数据
                if (onSelectFiemListener != null) {
                    onSelectFiemListener.OnConfirm(adapter1.getItemData(i).getId());
                }
                // Dismissing fires the dismiss listener, so onCancle follows OnConfirm.
                popupWindow.dismiss();
            }
            adapter2.setDataList(adapter1.getItemData(i).getDataBeans());
            // Level 3 was emptied above, and this refresh shows it blank until a level-2 click.
            adapter3.notifyDataSetChanged();
        }
    };

    private com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener onItemClickListener2 = new com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object obj) {
            for (int k = 0; k < adapter2.getItemCount(); k++) {
                if (adapter2.getItemData(k).isSelect() && k != i) {
                    updateAdapterData(adapter2.getItemData(k).getDataBeans());
                }
                adapter2.getItemData(k).setSelect(false);
            }
            adapter2.getItemData(i).setSelect(true);
            adapter2.notifyDataSetChanged();

            // Level 3 is filled with the clicked item's children, which may be an empty list.
            adapter3.setDataList(adapter2.getItemData(i).getDataBeans());
            if (adapter2.getItemData(i).getDataBeans().size() == 0) {
                //当没有第三级的时候，直接确认关闭数据
                if (onSelectFiemListener != null) {
                    onSelectFiemListener.OnConfirm(adapter2.getItemData(i).getId());
                }
                popupWindow.dismiss();
            }
        }
    };

    private com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener onItemClickListener3 = new com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object obj) {
            // Only this level's flags are cleared, because no deeper list is shown.
            for (int k = 0; k < adapter3.getItemCount(); k++) {
                adapter3.getItemData(k).setSelect(false);
            }
            adapter3.getItemData(i).setSelect(true);
            adapter3.notifyDataSetChanged();

            //当有三级的时候，有数据关闭
            if (onSelectFiemListener != null) {
                onSelectFiemListener.OnConfirm(adapter3.getItemData(i).getId());
            }
            popupWindow.dismiss();
        }
    };

    /**
     * Clears selection only on the direct children passed in, not on deeper descendants. A null
     * list is skipped.
     */
    private void updateAdapterData(List<OrderScreenFirmEntity.DataBean> dataBeans) {
        if (dataBeans != null) {
            for (int k = 0; k < dataBeans.size(); k++) {
                dataBeans.get(k).setSelect(false);
            }
        }
    }

    /**
     * Each call creates a new popup and new adapters and replaces the listener and isDaiban. The
     * tree in data persists across calls.
     */
    public void showDialog(View v, List<OrderScreenFirmEntity.DataBean> dataBeans, OrderFirmSelectListener onSelectFiemListener, boolean isDaiban) {
        this.onSelectFiemListener = onSelectFiemListener;
        this.dataBeans = dataBeans;
        this.isDaiban = isDaiban;
        View viewLayout_pop = LayoutInflater.from(mContext).inflate(R.layout.popup_order_screen_firm_layout, null);
        // The popup is focusable, so it takes key and touch input, and together with the
        // background below, outside taps can dismiss it.
        popupWindow = new PopupWindow(viewLayout_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_top_style);
        // The popup is shown before its lists are wired, and they are filled below while it is
        // already visible.
        popupWindow.showAsDropDown(v, 0, 0);
        // onCancle runs on every dismissal, including the ones that follow a confirm.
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


        // Each adapter receives its level number.
        adapter1 = new OrderFirmAdapter(mContext, 1);
        adapter2 = new OrderFirmAdapter(mContext, 2);
        adapter3 = new OrderFirmAdapter(mContext, 3);


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
        recyFirm1.setLayoutManager(linearLayoutManager1);
        recyFirm2.setLayoutManager(linearLayoutManager2);
        recyFirm3.setLayoutManager(linearLayoutManager3);
        recyFirm1.setAdapter(adapter1);
        recyFirm2.setAdapter(adapter2);
        recyFirm3.setAdapter(adapter3);

        if (isDaiban) {
            recyFirm2.setVisibility(View.GONE);
            recyFirm3.setVisibility(View.GONE);
        } else {
            recyFirm2.setVisibility(View.VISIBLE);
            recyFirm3.setVisibility(View.VISIBLE);
        }

        adapter1.setOnItemClickListener(onItemClickListener1);
        adapter2.setOnItemClickListener(onItemClickListener2);
        adapter3.setOnItemClickListener(onItemClickListener3);

        // Only the first call builds the tree. Later calls show the stored roots again.
        if (isFirst) {
            initRecyviewData1();
            isFirst = false;
        } else {
            adapter1.setDataList(data);
        }

        // The close area dismisses without confirming, so only onCancle is reported.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * OnConfirm gets the chosen id; a "全部" child yields its parent's id. onCancle comes from the
     * dismiss listener, so it also follows each OnConfirm.
     */
    public interface OrderFirmSelectListener {
        void OnConfirm(String id);

        void onCancle();
    }
}
