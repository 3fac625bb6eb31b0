/*
 * Shows a drop-down popup with year, month and day wheels and two labels, start and end, so the
 * user can fill in a date range. The type field decides which label the wheels write to. Tapping a
 * label switches it and re-highlights both sides, and the clear icon empties both values. Every
 * wheel move rebuilds the "year-month-day" text for the active label. Results reach the caller
 * only when the popup is dismissed, through OnDateRangeSelectListener, which receives the current
 * start and end strings.
 */
package com.mellemex.repairandroidwx.f.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.mellemex.repairandroidbx.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateRangePicker {
    /**
     * These hold plain number strings without padding, so they match the wheel items exactly and
     * indexOf can find them; setWheelDate fills them with today's values before any wheel list is
     * built.
     */
    private String year = "";
    private String month = "";
    private String day = "";

    private WheelPicker wheel_year;
    private WheelPicker wheel_month;
    private WheelPicker wheel_day;

    private PopupWindow popupWindow;
    private Activity mContext;

    private List<String> data_year = new ArrayList<>();
    private List<String> data_month = new ArrayList<>();
    private List<String> data_day = new ArrayList<>();

    /**
     * A value of 0 makes the wheels edit the start date and any other value the end date; it
     * starts at 0 for a new instance and is not reset when the popup is shown again.
     */
    private int type = 0;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private View viewStartDate;
    private View viewEndDate;
    private ImageView imgDelete;
    /**
     * Both stay null until a wheel moves or the clear icon is pressed, so the dismiss callback may
     * receive null, or an empty string after a clear.
     */
    private String startDate;
    private String endDate;


    public DateRangePicker(Activity appcat) {
        this.mContext = appcat;
    }

    /**
     * 需要的回调函数
     */
    public interface OnDateRangeSelectListener {
        public void OnConfirm(String startData, String endData);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvStartDate:
                    type = 0;
                    setPopupUI();
                    break;
                case R.id.tvEndDate:
                    type = 1;
                    setPopupUI();
                    break;
                // Clearing resets both labels to their hint text and both values to empty strings,
                // but leaves the wheels and the active side unchanged.
                case R.id.imgDelete:
                    tvStartDate.setText("开始日期");
                    startDate = "";
                    tvEndDate.setText("结束日期");
                    endDate = "";
                    break;
            }
        }
    };

    /**
     * 滚轮监听事件
     */
    private WheelPicker.OnItemSelectedListener onItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            switch (picker.getId()) {
                case R.id.whlv_popup_date_time_day:
                    day = String.valueOf(data);
                    break;
                // A new month or year rebuilds the day list for that month and falls back to day
                // 1, because the old day may not exist there, e.g. 31 after switching to a 30-day
                // month.
                case R.id.whlv_popup_date_time_month:
                    month = String.valueOf(data);
                    setData_day();
                    day = "1";
                    wheel_day.setSelectedItemPosition(data_day.indexOf(day));
                    break;
                case R.id.whlv_popup_date_time_year:
                    year = String.valueOf(data);
                    setData_day();
                    day = "1";
                    wheel_day.setSelectedItemPosition(data_day.indexOf(day));
                    break;
            }
            // This runs after every wheel change, so the active label always shows the current
            // wheel values, e.g. year Y, month 3 and day 5 give "Y-3-5" with no zero padding.
            setTextDateData();
        }
    };

    //设置并获取日期数据
    private void setTextDateData() {
        if (type == 0) { //开始日期
            startDate = year + "-" + month + "-" + day;
            tvStartDate.setText(startDate);
        } else {
            endDate = year + "-" + month + "-" + day;
            tvEndDate.setText(endDate);
        }
    }

    /**
     * Both labels and underlines are reset to gray first, then only the side picked by type is
     * highlighted.
     */
    private void setPopupUI() {
        tvStartDate.setTextColor(mContext.getResources().getColor(R.color.tv_gray_999));
        tvEndDate.setTextColor(mContext.getResources().getColor(R.color.tv_gray_999));
        viewStartDate.setBackgroundColor(mContext.getResources().getColor(R.color.fgx));
        viewEndDate.setBackgroundColor(mContext.getResources().getColor(R.color.fgx));
        if (type == 0) {
            tvStartDate.setTextColor(mContext.getResources().getColor(R.color.homeColor));
            viewStartDate.setBackgroundColor(mContext.getResources().getColor(R.color.homeColor));
        } else {
            tvEndDate.setTextColor(mContext.getResources().getColor(R.color.homeColor));
            viewEndDate.setBackgroundColor(mContext.getResources().getColor(R.color.homeColor));
        }
    }

    /**
     * 创建对话框
     */
    public void show_date_time_diolog(View view, OnDateRangeSelectListener onSelectDateTimeListener) {
        // Each call inflates a new popup and rebinds every view field. The popup is focusable and
        // has a background drawable, so touching outside dismisses it.
        this.onSelectDateTimeListener = onSelectDateTimeListener;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_order_dates_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_top_style);
        popupWindow.showAsDropDown(view, 0, 0);
        // Dismissal is the only point where the listener is called, so it runs however the popup
        // closes, including right after a clear.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onSelectDateTimeListener != null) {
                    onSelectDateTimeListener.OnConfirm(startDate, endDate);
                }
            }
        });

        wheel_year = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_year);
        wheel_month = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_month);
        wheel_day = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_day);

        tvStartDate = (TextView) contentView.findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) contentView.findViewById(R.id.tvEndDate);
        viewStartDate = contentView.findViewById(R.id.viewStartDate);
        viewEndDate = contentView.findViewById(R.id.viewEndDate);
        imgDelete = (ImageView) contentView.findViewById(R.id.imgDelete);

        //已有日期时显示原值，否则显示提示文字
        tvStartDate.setText(startDate == null || startDate.length() <= 0 ? "开始日期" : startDate);
        tvEndDate.setText(endDate == null || endDate.length() <= 0 ? "结束日期" : endDate);
        // setWheelDate resets the wheels to today on every show, while the labels keep any earlier
        // values; the listeners are attached only after the wheel lists are filled.
        setWheelDate();//wheel滚轮的数据
        setViewListener();
        setPopupUI();
    }

    private void setViewListener() {
        wheel_year.setOnItemSelectedListener(onItemSelectedListener);
        wheel_month.setOnItemSelectedListener(onItemSelectedListener);
        wheel_day.setOnItemSelectedListener(onItemSelectedListener);

        tvStartDate.setOnClickListener(onClickListener);
        tvEndDate.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
    }

    private void setWheelDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR) + "";
        month = (calendar.get(Calendar.MONTH) + 1) + "";
        day = calendar.get(Calendar.DAY_OF_MONTH) + "";

        setData_year(calendar.get(Calendar.YEAR));
        // Today is selected in each wheel. The day list depends on year and month, so it is built
        // last.
        wheel_year.setSelectedItemPosition(data_year.indexOf(year));
        setData_month();
        wheel_month.setSelectedItemPosition(data_month.indexOf(month));
        setData_day();
        wheel_day.setSelectedItemPosition(data_day.indexOf(day));

    }

    private void setData_year(int mYear) {
        data_year.clear();
        // The list covers ten years, from five before the current year to four after, e.g. current
        // year Y gives Y-5 through Y+4.
        for (int i = mYear - 5; i < (mYear + 5); i++) {
            data_year.add(i + "");
        }
        wheel_year.setData(data_year);
    }

    private void setData_month() {
        data_month.clear();
        for (int i = 0; i < 12; i++) {
            data_month.add((i + 1) + "");
        }
        wheel_month.setData(data_month);
    }

    private void setData_day() {
        data_day.clear();
        // Integer.valueOf needs numeric year and month strings, so this must run only after
        // setWheelDate has set them.
        int days = getDaysByYearMonth(Integer.valueOf(year), Integer.valueOf(month));
        for (int i = 0; i < days; i++) {
            data_day.add((i + 1) + "");
        }
        wheel_day.setData(data_day);
    }

    //返回第几（month）月有多少天
    private int getDaysByYearMonth(int year, int month) {
        // The calendar is set to day 1 of the given 1-based month, then the day is rolled back by
        // one. Roll wraps within the month without changing it, so the result is the month's last
        // day, e.g. month 2 of a leap year gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    private OnDateRangeSelectListener onSelectDateTimeListener;
}
