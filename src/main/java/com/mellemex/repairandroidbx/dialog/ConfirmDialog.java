/*
 * All state is static and shared, so only the latest dialog can be configured. setTitle,
 * setMessage and the confirm-listener setters act on the views of the dialog that is currently
 * open, and they do nothing when none is open. init and create are other names for show, and the
 * two extra listener setters forward to setConfirmListener.
 */
package com.mellemex.repairandroidbx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;

/**
 * 确认对话框，同一时间只有一个：init/create/show 创建并显示，随后设置标题、内容和确定按钮的监听。
 * 取消按钮关闭对话框；确定按钮只调用监听，由监听决定是否 dismiss
 */
public class ConfirmDialog {

    private static Dialog dialog;
    private static TextView titleText;
    private static TextView messageText;
    private static TextView confirmButton;

    public static void show(Context context) {
        // Closes and forgets any dialog still open before building a new one, so two dialogs never
        // stack.
        dismiss();
        dialog = new Dialog(context, R.style.progressHUD);
        dialog.setContentView(R.layout.popup_confirm_delete);
        // Only the buttons close the dialog; a touch outside its window does not.
        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.tv_confirm_title);
        messageText = (TextView) dialog.findViewById(R.id.tv_confirm_message);
        confirmButton = (TextView) dialog.findViewById(R.id.tv_confirm_ok);
        dialog.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.show();
    }

    public static void init(Context context) {
        show(context);
    }

    public static void create(Context context) {
        show(context);
    }

    public static void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public static void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    public static void setConfirmListener(View.OnClickListener listener) {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    public static void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public static void setConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 页面已关闭
            }
            // The fields are cleared even if dismissing threw, so later setters become no-ops
            // instead of touching a window that is gone.
            dialog = null;
            titleText = null;
            messageText = null;
            confirmButton = null;
        }
    }
}
