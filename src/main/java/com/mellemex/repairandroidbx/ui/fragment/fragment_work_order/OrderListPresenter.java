package com.mellemex.repairandroidbx.ui.fragment.fragment_work_order;

import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_repairs.Order_Entity;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads work order pages of ten rows through HttpModel.getWorkOrderList and hands them to the
 * view of one tab.
 */
public class OrderListPresenter implements OrderListContract.Presenter {
    /** Rows per page, the page size BaseRecyclerFragment expects before it asks for more. */
    private static final String RECORD_COUNT = "10";

    private OrderListContract.View view;
    private int tabIndex;
    private HttpModel httpModel;

    public OrderListPresenter(OrderListContract.View view, int tabIndex) {
        this.view = view;
        this.tabIndex = tabIndex;
        this.httpModel = new HttpModel();
        view.setPresenter(this);
    }

    @Override
    public void loadOrderList(final int page, String queryFlag, String tab, String typeId, String param, String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("queryFlag", queryFlag);
        map.put("page", "" + page);
        map.put("recordCount", RECORD_COUNT);
        // A null tab means the caller did not say, so the tab this presenter was made for is sent.
        map.put("tab", tab != null ? tab : "" + tabIndex);
        map.put("typeID", typeId != null ? typeId : "");
        map.put("param", param != null ? param : "");
        map.put("keyword", keyword != null ? keyword : "");
        httpModel.getWorkOrderList(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseEntity) response);
            }

            public void handleResponse(BaseEntity baseEntity) {
                view.onRefreshFinished();
                // Another type or a failed result code counts as an error; a success without a
                // list as an empty page.
                if (baseEntity instanceof Order_Entity && ResultCodes.SUCCESS.equals(baseEntity.getResCode())) {
                    Order_Entity entity = (Order_Entity) baseEntity;
                    List<WorkOrderListBean> items = entity.getData() != null ? entity.getData().getWorkOrderList() : null;
                    view.onDataLoaded(page, items != null ? items : new ArrayList<WorkOrderListBean>());
                } else {
                    view.onDataLoaded(page, null);
                }
            }

            @Override
            public void onFailure(String message) {
                view.onRefreshFinished();
                view.onDataLoaded(page, null);
            }
        });
    }
}
