/*
 * A search bar with back, clear and search buttons around a text field whose input is filtered
 * through EditTextUtils. The host supplies both the Activity and the search listener through
 * setOnSearchDataViewClickListener; until then, back and search do nothing. Search hides the
 * keyboard, sends the trimmed text to the listener and shows the hint row.
 */
package com.mellemex.repairandroidwx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.util.EditTextUtils;

/**
 * @description 模糊搜索自定义view
 */
public class SearchDataView extends LinearLayout {
    private LinearLayout line_back;
    private LinearLayout line_delete;
    private LinearLayout line_search;
    private LinearLayout line_hint;
    private EditText edt_message;

    private  View   view;
    private  Activity activity;
    private  SearchDataListener onSearchDataViewClickListener;
    private  Context  context;



    /**
     * Only the two constructors used for layout inflation exist; both call initview.
     */
    public SearchDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initview(context);
    }
    public SearchDataView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        initview(context);
    }


    private void initview(Context context){
        this.context=context;
        view= LayoutInflater.from(context).inflate(R.layout.search_data_view_layout,this);
        line_back=(LinearLayout) view.findViewById(R.id.line_search_data_view_back);
        line_delete=(LinearLayout) view.findViewById(R.id.line_search_data_view_delete);
        line_search=(LinearLayout) view.findViewById(R.id.line_search_data_view_search);
        line_hint=(LinearLayout) view.findViewById(R.id.line_search_data_view_hint);
        edt_message=(EditText) view.findViewById(R.id.edt_search_data_view_message);
        //添加过滤特殊字符方法
        EditTextUtils.seteidttext_astrictcharacter(edt_message);
        // The hint row is looked up but gets no click listener.
        setClickListener();
    }
    private void setClickListener(){
        line_back.setOnClickListener(onClickListener);
        line_delete.setOnClickListener(onClickListener);
        line_search.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Back finishes the Activity given with the listener, if one was given.
                case  R.id.line_search_data_view_back:
                    if (activity!=null){
                        activity.finish();
                    }
                    break;
                case  R.id.line_search_data_view_delete:
                    // Clear only empties the field; the listener is not told.
                    edt_message.setText("");
                    break;
                case  R.id.line_search_data_view_search:
                    // Search needs the listener, and therefore the activity, from
                    // setOnSearchDataViewClickListener. The keyboard call uses the focused view
                    // of that activity, or the tapped view when nothing holds focus.
                    if (onSearchDataViewClickListener!=null){
                        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focus = activity.getCurrentFocus();
                        im.hideSoftInputFromWindow((focus != null ? focus : v).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // The text is trimmed, so "  pump " is sent as "pump", and an empty field
                        // sends "".
                        onSearchDataViewClickListener.onSendMessage(edt_message.getText().toString().trim());
                        // The hint row is shown after each search, and nothing in this class hides
                        // it again.
                        line_hint.setVisibility(VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 设置提示字段
     * @param message 提示语
     */
    public void  setEditTextHint(String  message){
        edt_message.setHint(message);
    }

    /**
     * 设置输入框键盘样式
     * @param type 样式
     */
    public void setEdtTextType(int type) {
        // Replaces the field's input type, e.g. a number type for numeric search.
        edt_message.setInputType(type);
    }
    public interface  SearchDataListener{
        void onSendMessage(String message);
    }

    /**
     * 设置点击监听
     * @param  listener 监听回掉事件
     */
    public void setOnSearchDataViewClickListener(Activity activity,SearchDataListener listener) {
        // The listener and the Activity are stored together because search uses both.
        this.onSearchDataViewClickListener =listener;
        this.activity=activity;
    }
}
