/*
 * Shows a full-screen popup anchored to the bottom, with year, month, day, hour and minute wheels,
 * and reports the chosen value as text when the user confirms. The type passed to
 * show_date_time_diolog is compared with TYPE_DATE, TYPE_DATE_AND_TIME and TYPE_TIME, and it
 * decides which wheels are visible, what the title shows and the output format. Wheel items carry
 * unit suffixes, and the fields keep those suffixed strings so indexOf can match them.
 * getConfirmData then strips the suffixes or turns them into separators. A shadow view is shown
 * with the popup and hidden when it is dismissed.
 */
package com.mellemex.repairandroidwx.f.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker {
    /**
     * These hold the wheel item text with its unit suffix, e.g. "3月"; setData_day parses the
     * number before the suffix, so year and month must contain it.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    private String time = "";
    private String minute = "";

    private WheelPicker wheel_year;
    private WheelPicker wheel_month;
    private WheelPicker wheel_day;
    private WheelPicker wheel_time;
    private WheelPicker wheel_minute;

    private PopupWindow popupWindow;
    private Activity mContext;

    private List<String> data_year = new ArrayList<>();
    private List<String> data_month = new ArrayList<>();
    private List<String> data_day = new ArrayList<>();
    private List<String> data_time = new ArrayList<>();
    private List<String> data_minute = new ArrayList<>();

    private TextView tv_region_cancle;
    private TextView tv_region_confirm;
    private TextView tv_region_name;

    /**
     * The type is set on each show call. Values other than the three TYPE_ fields leave all wheels
     * visible and the title unset, and confirm then sends nothing.
     */
    private int type = 0;

    /**
     * These are mutable instance fields compared with type using ==, so callers pass 0 for date, 1
     * for date and time, and 2 for time.
     */
    public int TYPE_DATE_AND_TIME = 1;
    public int TYPE_DATE = 0;
    public int TYPE_TIME = 2;


    public DateTimePicker(Activity appcat) {
        this.mContext = appcat;
    }

    /**
     * 需要的回调函数
     */
    public interface OnDateTimeSelectListener {
        public void OnConfirm(String date_time);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Confirm closes the popup only through getConfirmData, after the result has been
                // delivered; cancel closes it without calling the listener.
                case R.id.tv_popup_region_select_confirm://确定
                    getConfirmData();
                    break;
                case R.id.tv_popup_region_select_cancel://取消
                    popupWindow.dismiss();
                    break;

                default:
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
                case R.id.whlv_popup_date_time_minute:
                    minute = String.valueOf(data);
                    break;
                // A new month or year rebuilds the day list and falls back to "1日", because the
                // old day may be missing there, e.g. 31日 after moving to a 30-day month.
                case R.id.whlv_popup_date_time_month:
                    month = String.valueOf(data);
                    setData_day();
                    day = "1日";
                    wheel_day.setSelectedItemPosition(data_day.indexOf(day));
                    break;
                case R.id.whlv_popup_date_time_time:
                    time = String.valueOf(data);
                    break;
                case R.id.whlv_popup_date_time_year:
                    year = String.valueOf(data);
                    setData_day();
                    day = "1日";
                    wheel_day.setSelectedItemPosition(data_day.indexOf(day));
                    break;
            }
            // Every wheel change refreshes the title, so it always shows the current selection in
            // the chosen format.
            setTv_region_name();
        }
    };

    /**
     * 创建对话框
     */
    public void show_date_time_diolog(View view, int type, OnDateTimeSelectListener onSelectDateTimeListener) {
        this.type = type;
        this.onSelectDateTimeListener = onSelectDateTimeListener;
        // The soft keyboard is hidden first, then a focusable popup is shown; touching outside
        // dismisses it because a background drawable is set.
        CommonUtils.Hide_Keyboard(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_date_time_select, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        // This is paired with hide_shadow_view in the dismiss listener, so the shadow goes away
        // however the popup closes.
        CommonUtils.show_shadow_view(mContext);

        tv_region_confirm = (TextView) contentView.findViewById(R.id.tv_popup_region_select_confirm);
        tv_region_confirm.setTextColor(mContext.getResources().getColor(R.color.homeColor));
        tv_region_name = (TextView) contentView.findViewById(R.id.tv_popup_region_select_name);
        tv_region_cancle = (TextView) contentView.findViewById(R.id.tv_popup_region_select_cancel);

        wheel_year = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_year);
        wheel_month = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_month);
        wheel_day = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_day);
        wheel_time = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_time);
        wheel_minute = (WheelPicker) contentView.findViewById(R.id.whlv_popup_date_time_minute);

        // Visibility is set before the data, so hidden wheels still get their lists and listeners.
        setViewVisibility();//设置wheel滚轮的显示与隐藏
        setWheelDate();//wheel滚轮的数据
        setViewListener();
    }

    //设置wheel滚轮的显示与隐藏
    private void setViewVisibility() {
        wheel_year.setVisibility(View.VISIBLE);
        wheel_month.setVisibility(View.VISIBLE);
        wheel_day.setVisibility(View.VISIBLE);
        wheel_time.setVisibility(View.VISIBLE);
        wheel_minute.setVisibility(View.VISIBLE);
        // TYPE_DATE hides hour and minute, TYPE_TIME hides year, month and day, and
        // TYPE_DATE_AND_TIME keeps all five; setTv_region_name applies the same hiding again on
        // every change.
        if (TYPE_DATE == type) {
            wheel_time.setVisibility(View.GONE);
            wheel_minute.setVisibility(View.GONE);
        }
        if (TYPE_TIME == type) {
            wheel_year.setVisibility(View.GONE);
            wheel_month.setVisibility(View.GONE);
            wheel_day.setVisibility(View.GONE);
        }
    }

    private void setViewListener() {
        tv_region_cancle.setOnClickListener(onClickListener);
        tv_region_confirm.setOnClickListener(onClickListener);

        wheel_year.setOnItemSelectedListener(onItemSelectedListener);
        wheel_month.setOnItemSelectedListener(onItemSelectedListener);
        wheel_day.setOnItemSelectedListener(onItemSelectedListener);
        wheel_time.setOnItemSelectedListener(onItemSelectedListener);
        wheel_minute.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Every field is seeded with the current time in suffixed form, then each list is filled and
     * its matching item selected. Day follows year and month because its length depends on them.
     * The minute selection follows setData_time, which fills both the hour and the minute lists.
     */
    private void setWheelDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR) + "年";
        month = (calendar.get(Calendar.MONTH) + 1) + "月";
        day = calendar.get(Calendar.DAY_OF_MONTH) + "日";
        time = calendar.get(Calendar.HOUR_OF_DAY) + "时";
        minute = calendar.get(Calendar.MINUTE) + "分";

        setData_year(calendar.get(Calendar.YEAR));
        wheel_year.setSelectedItemPosition(data_year.indexOf(year));
        setData_month();
        wheel_month.setSelectedItemPosition(data_month.indexOf(month));
        setData_day();
        wheel_day.setSelectedItemPosition(data_day.indexOf(day));
        setData_time();
        wheel_time.setSelectedItemPosition(data_time.indexOf(time));
        wheel_minute.setSelectedItemPosition(data_minute.indexOf(minute));

        setTv_region_name();
    }

    //设置对话框展示内容
    private void setTv_region_name() {
        if (TYPE_DATE == type) {
            tv_region_name.setText(year + "" + month + "" + day);
            wheel_minute.setVisibility(View.GONE);
            wheel_time.setVisibility(View.GONE);
        }
        if (TYPE_DATE_AND_TIME == type) {
            tv_region_name.setText(year + "" + month + "" + day + "" + time + "" + minute);
        }
        if (TYPE_TIME == type) {
            tv_region_name.setText(time + "" + minute);
            wheel_year.setVisibility(View.GONE);
            wheel_month.setVisibility(View.GONE);
            wheel_day.setVisibility(View.GONE);
        }
    }

    private void setData_year(int mYear) {
        data_year.clear();
        // The list covers sixty years, from thirty before the current year to twenty-nine after,
        // e.g. current year Y gives (Y-30)年 through (Y+29)年.
        for (int i = mYear - 30; i < (mYear + 30); i++) {
            data_year.add(i + "年");
        }
        wheel_year.setData(data_year);
    }

    private void setData_month() {
        data_month.clear();
        for (int i = 0; i < 12; i++) {
            data_month.add((i + 1) + "月");
        }
        wheel_month.setData(data_month);
    }

    private void setData_day() {
        data_day.clear();
        // Only the digits before 年 and 月 are parsed, e.g. "2月" gives month 2.
        int days = getDaysByYearMonth(Integer.valueOf(year.substring(0, year.indexOf("年"))),
                Integer.valueOf(month.substring(0, month.indexOf("月"))));
        for (int i = 0; i < days; i++) {
            data_day.add((i + 1) + "日");
        }
        wheel_day.setData(data_day);
    }

    //返回第几（month）月有多少天
    private int getDaysByYearMonth(int year, int month) {
        // Day 1 of the 1-based month is rolled back by one; roll wraps within the month, so the
        // result is its last day, e.g. 30 for month 4.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    private void setData_time() {
        data_time.clear();
        // Hours run from 0 to 23 and minutes from 0 to 59 without zero padding, matching the
        // unpadded strings setWheelDate builds.
        for (int i = 0; i < 24; i++) {
            data_time.add((i) + "时");
        }
        wheel_time.setData(data_time);

        data_minute.clear();
        for (int i = 0; i < 60; i++) {
            data_minute.add((i) + "分");
        }
        wheel_minute.setData(data_minute);
    }

    private void getConfirmData() {
        if (onSelectDateTimeListener != null) {
            // The suffixes become separators. With year Y, "3月", "5日", "9时" and "7分", date gives
            // "Y-3-5", date and time give "Y-3-5 9:7", and time gives "9:7".
            if (TYPE_DATE == type) {
                onSelectDateTimeListener.OnConfirm(year.replace("年", "-") + month.replace("月", "-") + day.replace("日", ""));
            }
            if (TYPE_DATE_AND_TIME == type) {
                onSelectDateTimeListener.OnConfirm(year.replace("年", "-") + month.replace("月", "-") + day.replace("日", " ")
                        + time.replace("时", ":") + minute.replace("分", ""));
            }
            if (TYPE_TIME == type) {
                onSelectDateTimeListener.OnConfirm(time.replace("时", ":") + minute.replace("分", ""));
            }

            // The popup is dismissed only inside the listener check, after the result is sent.
            popupWindow.dismiss();
        }
    }

    private OnDateTimeSelectListener onSelectDateTimeListener;
}
