package com.mellemex.repairandroidbx.ui.fragment.fragment_work_order;

import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;

import java.util.List;

/**
 * The work order list: the fragment asks the presenter for a page, the presenter hands the rows
 * back.
 */
public interface OrderListContract {

    interface View {
        /**
         * items is null when the request failed, empty when the page has no rows.
         */
        void onDataLoaded(int page, List<WorkOrderListBean> items);

        /**
         * Called when a request has ended, whatever its outcome, just before onDataLoaded.
         */
        void onRefreshFinished();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /**
         * @param page      page number, from 1
         * @param queryFlag which orders ("1" mine, "5" unfinished, "6" finished, "7" to handle)
         * @param tab       index of the tab asking
         * @param typeId    search condition chosen on the search screen
         * @param param     filter bar selection, a JSON list of single-key maps
         * @param keyword   search text
         */
        void loadOrderList(int page, String queryFlag, String tab, String typeId, String param, String keyword);
    }
}
