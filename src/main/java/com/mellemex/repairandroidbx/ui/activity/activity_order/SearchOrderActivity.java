/*
 * Searches work orders by a keyword within a chosen condition type and shows the results in an
 * embedded BxWorkOrderFragment. initViews wires the views and reads the condition list and query
 * flag from the intent. It then adds a fragment built for that flag. The condition button opens a
 * full-screen popup of conditions, and picking one updates the label, the hint and typeId. The
 * confirm button and the keyboard's search action both hide the keyboard. For non-empty text they
 * push queryFlag, typeId and the text into the fragment and call fetchData; empty text reveals
 * hideLayout instead.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.order.FilterAdapter;
import com.mellemex.repairandroidbx.base.MyBaseactivityActivity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilter;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilterEntity;
import com.mellemex.repairandroidbx.ui.fragment.fragment_work_order.BxWorkOrderFragment;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ViewUtil;

import java.util.ArrayList;

/**
 * @description 查询工单界面
 */

public class SearchOrderActivity extends MyBaseactivityActivity {
    private EditText searchEdit;
    private LinearLayout confirmLayout, deleteLayout, hideLayout, popupLayout;
    private RelativeLayout conditionLayout;
    private TextView conditionName;
    private ImageView backButton;
    private BxWorkOrderFragment orderFragment;
    private PopupWindow conditionPopup;
    /**
     * Set by initIntentData to an empty list when the extra or its object is missing; otherwise it
     * holds whatever dataFilter.getData() returned.
     */
    private ArrayList<OrderDataFilterEntity> filterList;
    private FilterAdapter filterAdapter;
    /**
     * Stays "0" until the first intent condition or a popup pick replaces it; it is handed to the
     * fragment through setSearchKeyword.
     */
    private String typeId = "0";
    /**
     * Defaults to "1" and can be replaced by the "queryFlag" extra; it is used both to build the
     * fragment and on every search.
     */
    private String queryFlag = "1";

    /**
     * Reads from filterAdapter, so it works only after showConditionPopup has built that adapter
     * for the current popup. The picked title drives both the label and the hint, for example
     * "请输入X的关键词" for a condition titled X.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            conditionName.setText(filterAdapter.getData().get(position).getTitle());
            searchEdit.setHint("请输入" + filterAdapter.getData().get(position).getTitle() + "的关键词");
            typeId = filterAdapter.getData().get(position).getTypeID();
            conditionPopup.dismiss();
        }
    };

    /**
     * Shared by the page buttons and the popup's two dismiss views, dispatching on the clicked
     * view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_search_order_back:
                    finish();
                    break;
                case R.id.relayout_search_order_condition:
                    showConditionPopup(popupLayout);
                    break;
                case R.id.line_search_order_delete:
                    searchEdit.setText("");
                    break;
                case R.id.line_search_order_confirm:
                    search();
                    break;

                // These two views get this listener only in showConditionPopup, so conditionPopup
                // is already set whenever they fire.
                case R.id.line_popup_search_order_condition_hide_view:
                case R.id.line_popup_search_order_condition_hide:
                    conditionPopup.dismiss();
                    break;
            }
        }
    };


    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //点击搜索的时候隐藏软键盘
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Text of only spaces trims to length 0 and counts as empty, so hideLayout is
                // shown instead of a search.
                if (searchEdit.getText().toString().trim().length() != 0) {
                    //在这里编写搜索操作
                    String searchContent = searchEdit.getText().toString().trim();
                    // The condition's typeId goes to setSearchKeyword and the typed text goes to
                    // setSortOrder; fetchData runs after all three values are set.
                    orderFragment.setQueryFlag(queryFlag);
                    orderFragment.setSearchKeyword(typeId);
                    orderFragment.setSortOrder(searchContent);
                    orderFragment.fetchData();
                } else {
                    //隐藏整体布局 提示用户输入查询内容
                    hideLayout.setVisibility(View.VISIBLE);
                }
            }
            // Returning false leaves the action unconsumed, so the platform's default handling of
            // the editor action still runs.
            return false;
        }
    };

    /**
     * Each call inflates a new view and creates a new PopupWindow and FilterAdapter, replacing the
     * earlier references. The keyboard is hidden first, and the window is focusable and fills the
     * screen.
     */
    private void showConditionPopup(View view) {
        KeyboardUtil.hideSoftInput(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_search_order_condition, null);
        conditionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        conditionPopup.setBackgroundDrawable(new ColorDrawable());
        // The view passed in only supplies the window to attach to; the popup itself is placed at
        // the top.
        conditionPopup.showAtLocation(view, Gravity.TOP, 0, 0);
        LinearLayout hideButton = (LinearLayout) popupView.findViewById(R.id.line_popup_search_order_condition_hide);
        LinearLayout hideViewButton = (LinearLayout) popupView.findViewById(R.id.line_popup_search_order_condition_hide_view);
        ListView conditionListView = (ListView) popupView.findViewById(R.id.lv_popup_search_order_condition);
        conditionListView.setDivider(new ColorDrawable(getResources().getColor(R.color.black_shape_252f)));
        conditionListView.setDividerHeight(0);
        filterAdapter = new FilterAdapter(activity);
        // The adapter is filled from filterList, which initIntentData sets up; an empty list gives
        // an empty popup.
        filterAdapter.setData(filterList);
        conditionListView.setAdapter(filterAdapter);
        hideButton.setOnClickListener(clickListener);
        hideViewButton.setOnClickListener(clickListener);
        conditionListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Does the same work as the keyboard's search action, so a change to one of them likely
     * belongs in the other as well.
     */
    private void search() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (searchEdit.getText().toString().trim().length() != 0) {
            //在这里编写搜索操作
            String searchContent = searchEdit.getText().toString().trim();
            orderFragment.setQueryFlag(queryFlag);
            orderFragment.setSearchKeyword(typeId);
            orderFragment.setSortOrder(searchContent);
            orderFragment.fetchData();
        } else {
            //隐藏整体布局 提示用户输入查询内容
            hideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_order;
    }

    @Override
    protected void initViews() {
        super.initViews();
        statusBarView.setBackgroundColor(getResources().getColor(R.color.search_layout_status_d9d9d9));
        confirmLayout = (LinearLayout) findViewByRes(R.id.line_search_order_confirm);
        deleteLayout = (LinearLayout) findViewByRes(R.id.line_search_order_delete);
        hideLayout = (LinearLayout) findViewByRes(R.id.line_search_order_hide);
        popupLayout = (LinearLayout) findViewByRes(R.id.line_search_order_popup);
        conditionLayout = (RelativeLayout) findViewByRes(R.id.relayout_search_order_condition);
        conditionName = (TextView) findViewByRes(R.id.tv_search_order_condition_name);
        backButton = (ImageView) findViewByRes(R.id.img_search_order_back);
        searchEdit = (EditText) findViewByRes(R.id.edt_search_order_message);
        confirmLayout.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        conditionLayout.setOnClickListener(clickListener);
        ViewUtil.initEditText(searchEdit);
        // Must run after conditionName and searchEdit are found, since it writes to them. It must
        // also run before the fragment is created, because it may replace queryFlag.
        initIntentData();
        searchEdit.setOnEditorActionListener(editorListener);
        orderFragment = (BxWorkOrderFragment) BxWorkOrderFragment.newInstanceByQuery(queryFlag);
        getFragmentManager().beginTransaction().add(R.id.line_search_order_fragment, orderFragment).commit();
    }

    /**
     * With a "search_data" object listing conditions X and Y, X's title fills the label and hint
     * and X's typeID becomes typeId. Y can be chosen only from the popup.
     */
    protected void initIntentData() {
        if (getIntent().hasExtra("search_data")) {
            OrderDataFilter dataFilter = (OrderDataFilter) getIntent().getSerializableExtra("search_data");
            if (dataFilter != null) {
                // The unchecked cast keeps whatever list the filter object returned, including
                // null.
                filterList = (ArrayList) dataFilter.getData();
                if (filterList != null && filterList.size() > 0) {
                    conditionName.setText(filterList.get(0).getTitle());
                    searchEdit.setHint("请输入" + filterList.get(0).getTitle() + "的关键词");
                    typeId = filterList.get(0).getTypeID();
                }
            } else {
                filterList = new ArrayList<>();
            }
        } else {
            filterList = new ArrayList<>();
        }
        if (getIntent().hasExtra("queryFlag")) {
            queryFlag = getIntent().getStringExtra("queryFlag");
        }
    }

    /**
     * Shows the prompt layout. onSearchResultFound below reverses it.
     */
    public void onNoSearchResult() {
        hideLayout.setVisibility(View.VISIBLE);
    }

    public void onSearchResultFound() {
        // GONE hides the prompt layout and also releases the space it took up.
        hideLayout.setVisibility(View.GONE);
    }
}
