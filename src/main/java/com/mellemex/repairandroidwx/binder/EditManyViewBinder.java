/*
 * Renders a multi-line text field for a form entry and writes the user's input back into the bound
 * entity. onBindViewHolder fills the field from the entity, sets orientation and input type, and
 * builds a length-limiting TextWatcher. The watcher is attached only while the field has focus. It
 * is stored on the holder so the next bind of the same recycled holder can detach it first. Losing
 * focus detaches the watcher and checks the value against the entity's regular expression, showing
 * its message on mismatch.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditManyEntity;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.szy.lib.network.log.ToastUtil;

public class EditManyViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewEditManyEntity, EditManyViewBinder.EditManyViewHolder> {
    private Context mContext;

    public EditManyViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull EditManyViewHolder holder, @NonNull ViewEditManyEntity entity) {
        // Detaching the previous bind's watcher must come before setText. Otherwise the old
        // watcher would copy the new entity's text into the previously bound entity.
        if (holder.textWatcher != null) {
            holder.edt_message.removeTextChangedListener(holder.textWatcher);
        }
        holder.edt_message.setText(entity.getValue() == null ? "" : entity.getValue());
        holder.edt_message.setHint(entity.getTitle() != null ? entity.getTitle() : "请输入内容");
        holder.tv_name.setText(entity.getLabel() != null ? entity.getLabel() : "");
        // A true layout type puts label and field side by side; false stacks them.
        holder.line_layout.setOrientation(entity.isLayoutType() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // The counter shows current length over maximum, e.g. value "abc" with maxLen 200 gives
        // "3/200", and a null value gives "0/200".
        holder.tv_number.setText((entity.getValue() == null ? "0/" : entity.getValue().length() + "/") + entity.getMaxLen());
        // Only the exact text type "数字" switches to numeric input; any other value, including
        // null, gets multi-line text.
        if ("数字".equals(entity.getTextType())) {
            holder.edt_message.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            holder.edt_message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        holder.edt_message.setSingleLine(false);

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
                // Every change is written back to the entity, so it always holds the field's
                // latest text while the watcher is attached.
                String value = s.toString();
                entity.setValue(value == null ? "" : value);
                int length = s.length();
                holder.tv_number.setText(length + "/" + entity.getMaxLen());
                selectionStart = holder.edt_message.getSelectionStart();
                selectionEnd = holder.edt_message.getSelectionEnd();
                // Trimming runs only for a positive maxLen, so zero or a negative value means no
                // limit. It removes from one before the selection start to the selection end, puts
                // the text back and restores the cursor to the saved selection end.
                if (temp.length() > entity.getMaxLen() && entity.getMaxLen() > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    holder.edt_message.setText(s);
                    holder.edt_message.setSelection(tempSelection);
                }
            }
        };
        // Kept on the holder so the next bind can remove exactly this instance.
        holder.textWatcher = textWatcher;
        // If the field already has focus at bind time, no focus change will fire, so the watcher
        // is attached here directly.
        if (holder.edt_message.hasFocus()) {
            holder.edt_message.addTextChangedListener(textWatcher);
        }

        holder.edt_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.tv_title_edt_writing));
                    // Input is tracked only while editing, and the label color marks the field as
                    // active.
                    holder.edt_message.addTextChangedListener(textWatcher);
                } else {
                    holder.edt_message.removeTextChangedListener(textWatcher);
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.tv_title_edt_unwrite));
                    // Validation is skipped when no pattern is set, i.e. it is null or empty.
                    if(entity.getRegularExpression() != null && entity.getRegularExpression().length() > 0) {
                        if (!FormValidator.checkDataFormat(entity.getRegularExpression(), entity.getValue())) {
                            ToastUtil.show_toast(entity.getValidateMsg());
                        }
                    }
                }
            }
        });
        // Keeps the parent from intercepting scroll gestures while touching the text field
        holder.edt_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept lets the multi-line field scroll its own
                // content inside the scrolling list.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // On finger lift the parent may intercept again; returning false leaves
                        // normal touch handling to the EditText.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    protected EditManyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new EditManyViewHolder(inflater.inflate(R.layout.item_view_binder_edt_manay_layout, parent, false));
    }

    class EditManyViewHolder extends RecyclerView.ViewHolder {
        private EditText edt_message;
        private TextView tv_name;
        private TextView tv_number;
        private LinearLayout line_layout;
        private TextWatcher textWatcher;

        public EditManyViewHolder(View itemView) {
            super(itemView);
            edt_message = itemView.findViewById(R.id.edt_message);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            line_layout = (LinearLayout) itemView.findViewById(R.id.line_item_view_layout);
        }
    }
}
