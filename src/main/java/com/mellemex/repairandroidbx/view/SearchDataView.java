/*
 * Search bar made of an inflated layout: a text field plus back, clear and search buttons that
 * share one click listener, which dispatches on view id. Back finishes the attached activity, and
 * clear empties the field. Search hides the soft keyboard, passes the trimmed text to the
 * SearchListener and shows the hint layout. attachActivity supplies both the activity and the
 * listener; until it is called, back and search do nothing.
 */
package com.mellemex.repairandroidbx.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellemex.repairandroidbx.R;
import com.allevel.util.ViewUtil;

/**
 * 查询栏
 */
public class SearchDataView extends LinearLayout {
    private Context context;
    private View rootView;
    private EditText searchEdit;
    private LinearLayout backButton;  //返回按钮
    private LinearLayout deleteButton;
    private LinearLayout searchButton;
    private LinearLayout hintLayout;
    private Activity activity;
    private SearchListener listener;

    public SearchDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void attachActivity(Activity activity, SearchListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    public void setEditTextHint(String string) {
        searchEdit.setHint(string);
    }

    public void setEdtTextType(int type) {
        searchEdit.setInputType(type);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(clickListener); //绑定点击事件
        deleteButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
    }
    private void init(Context context) {
        this.context = context;
        // With this as the root, the layout's views are attached as children and inflate returns
        // this view, so the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.search_data_view_layout, this);
        backButton = (LinearLayout) rootView.findViewById(R.id.line_search_data_view_back);
        deleteButton = (LinearLayout) rootView.findViewById(R.id.line_search_data_view_delete);
        searchButton = (LinearLayout) rootView.findViewById(R.id.line_search_data_view_search);
        hintLayout = (LinearLayout) rootView.findViewById(R.id.line_search_data_view_hint);
        searchEdit = (EditText) rootView.findViewById(R.id.edt_search_data_view_message);
        ViewUtil.setupEditText(searchEdit);
        bindClickListeners();
    }
    /**
     * Field initializers run after super() returns and before the constructor body, so this
     * listener already exists when init binds it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.line_search_data_view_back:
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
                case R.id.line_search_data_view_delete:
                    searchEdit.setText("");
                    break;
                case R.id.line_search_data_view_search:
                    // Only the listener is checked. The activity and its focused view (or the search
                    // field when none has focus) are then used to hide the keyboard before the
                    // trimmed query is reported.
                    if (listener != null) {
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(activity.getCurrentFocus() != null
                                                ? activity.getCurrentFocus().getWindowToken()
                                                : searchEdit.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        listener.onSearch(searchEdit.getText().toString().trim());
                        // The hint layout is shown after every search, whatever the listener does
                        // with the query.
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };
    /**
     * Receives the trimmed query when the search button is pressed.
     */
    public interface SearchListener {

        void onSearch(String string);
    }
}
