/*
 * Binds a date field: a label, the current value or a prompt, and a tappable row that opens a
 * DateTimePicker. The picked time is not written into the item here. It goes to the
 * OnDateChangeListener along with the item, so the shown text changes only after the caller
 * updates the item and the row is bound again.
 */
package com.mellemex.repairandroidwx.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewDateSelectEntity;
import com.mellemex.repairandroidwx.f.picker.DateTimePicker;

/**
 * @ClassName 日期选择
 */
public class DateSelectBinder extends me.drakeet.multitype.ItemViewBinder<ViewDateSelectEntity, DateSelectBinder.DateSelectHolder> {

    private Activity mContext;

    private OnDateChangeListener onDateTimeChangeListener;

    public DateSelectBinder(Activity mContext, OnDateChangeListener onDateTimeChangeListener) {
        this.mContext = mContext;
        this.onDateTimeChangeListener = onDateTimeChangeListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull DateSelectBinder.DateSelectHolder holder, @NonNull ViewDateSelectEntity item) {
        holder.tv_name.setText(item.getLabel() != null ? item.getLabel() : "");
        // Falls back in order: a non-empty value, then the title, then "请选择". An empty value with
        // a null title shows that prompt.
        holder.tv_message.setText(item.getValue() != null && item.getValue().length()>0 ? item.getValue() : (item.getTitle() != null ? item.getTitle() : "请选择"));

        holder.line_date_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built with the binder's Activity on every tap, anchored on the
                // row and given the item's time type.
                new DateTimePicker(mContext)
                        .show_date_time_diolog(holder.line_date_select, item.getTimeType(), new DateTimePicker.OnDateTimeSelectListener() {
                            @Override
                            public void OnConfirm(String time) {
                                // With a null listener the chosen time is dropped.
                                if (onDateTimeChangeListener != null) {
                                    onDateTimeChangeListener.onChange(item, time);
                                }
                            }
                        });
            }
        });
    }

    @NonNull
    @Override
    protected DateSelectBinder.DateSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DateSelectBinder.DateSelectHolder(inflater.inflate(R.layout.item_view_binder_date_select_layout, parent, false));
    }

    class DateSelectHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_message;

        private LinearLayout line_date_select;

        public DateSelectHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            line_date_select = itemView.findViewById(R.id.line_date_select);
        }
    }

    /**
     * Receives the tapped item and the time string the picker confirmed.
     */
    public interface OnDateChangeListener {
        void onChange(ViewDateSelectEntity item, String time);
    }
}
