/*
 * Renders a single text field for a form entry and stores the user's input in the bound entity.
 * onBindViewHolder fills the field from the entity, lays out label and field, picks the input type
 * and builds a length-limiting TextWatcher. The watcher is added when the field gains focus and
 * removed when it loses focus. On losing focus, the value is also checked against the entity's
 * regular expression and its message is shown on mismatch. Unlike the multi-line binder, there is
 * no character counter and no touch handling.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditSingleEntity;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.szy.lib.network.log.ToastUtil;

public class EditSingleViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewEditSingleEntity, EditSingleViewBinder.EditSingleViewHolder> {
    private Context mContext;

    public EditSingleViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull EditSingleViewHolder holder, @NonNull ViewEditSingleEntity entity) {
        holder.edt_message.setText(entity.getValue() == null ? "" : entity.getValue());
        // A null title falls back to a fixed default hint.
        holder.edt_message.setHint(entity.getTitle() != null ? entity.getTitle() : "请输入");
        holder.tv_name.setText(entity.getLabel() != null ? entity.getLabel() : "");
        holder.line_layout.setOrientation(entity.isLayoutType() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Side-by-side layout centers the label vertically with 4dp right padding. Stacked layout
        // aligns left and adds 4dp below the label as well, separating it from the field
        // underneath.
        if(entity.isLayoutType()){
            holder.line_layout.setGravity(Gravity.CENTER_VERTICAL);
            holder.tv_name.setPadding(0, 0, DensityUtil.dip2px(mContext, 4), 0);
        }else{
            holder.line_layout.setGravity(Gravity.LEFT);
            holder.tv_name.setPadding(0, 0, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4));
        }
        // Text type 1 means numeric input; any other number gives text input.
        if (entity.getTextType() == 1) {
            holder.edt_message.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            holder.edt_message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        }


        // Stores the input and trims it back when it exceeds the maximum length
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Every change is copied into the entity while the watcher is attached, so the
                // entity tracks what the user typed.
                entity.setValue(value == null ? "" : value);
                int length = s.length();
                selectionStart = holder.edt_message.getSelectionStart();
                selectionEnd = holder.edt_message.getSelectionEnd();
                // A maxLen of zero or below disables trimming. Otherwise, text over the limit
                // loses the span from one before the selection start to the selection end, and the
                // cursor returns to the saved selection end.
                if (temp.length() > entity.getMaxLen() && entity.getMaxLen() > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    holder.edt_message.setText(s);
                    holder.edt_message.setSelection(tempSelection);
                }
            }
        };

        // The watcher is tied to focus, so input is recorded only while the field is being edited.
        holder.edt_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.tv_title_edt_writing));
                    holder.edt_message.addTextChangedListener(textWatcher);
                } else {
                    holder.edt_message.removeTextChangedListener(textWatcher);
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.tv_title_edt_unwrite));
                    // No pattern (null or empty) means no validation.
                    if(entity.getRegularExpression() != null && entity.getRegularExpression().length() > 0) {
                        if (!FormValidator.checkDataFormat(entity.getRegularExpression(), entity.getValue())) {
                            ToastUtil.show_toast(entity.getValidateMsg());
                        }
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected EditSingleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new EditSingleViewHolder(inflater.inflate(R.layout.item_view_binder_edt_single_layout, parent, false));
    }

    class EditSingleViewHolder extends RecyclerView.ViewHolder {
        private EditText edt_message;
        private TextView tv_name;
        private LinearLayout line_layout;

        public EditSingleViewHolder(View itemView) {
            super(itemView);
            edt_message = itemView.findViewById(R.id.edt_message);
            tv_name = itemView.findViewById(R.id.tv_name);
            line_layout = itemView.findViewById(R.id.line_item_view_layout);
        }
    }
}
