/*
 * Builds a two-button confirmation dialog from a layout resource that must contain the four
 * TextView ids the constructor looks up. The text setters return the dialog so calls can be
 * chained. Both buttons always close the dialog, and each runs its listener if one has been bound.
 */
package com.allevel.fyviewlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.allevel.fyviewlibrary.R;

/**
 * 确认对话框。布局须含 tv_confirm_title、tv_confirm_message、tv_confirm_ok、tv_confirm_cancel
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public interface OnButtonClickListener {
        void onClick();
    }

    public ConfirmDialog(Activity activity, int layoutRes, int themeRes) {
        super(activity, themeRes);
        setContentView(layoutRes);
        titleText = (TextView) findViewById(R.id.tv_confirm_title);
        messageText = (TextView) findViewById(R.id.tv_confirm_message);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_ok);
        cancelButton = (TextView) findViewById(R.id.tv_confirm_cancel);
        // These default handlers only dismiss, so both buttons close the dialog even if no
        // listener is ever bound.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ConfirmDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * 点击后关闭对话框并回调 listener
     */
    public ConfirmDialog setConfirmButton(String text, OnButtonClickListener listener) {
        // Replaces the constructor's default handler with one that also calls the listener.
        bindButton(confirmButton, text, listener);
        return this;
    }

    public ConfirmDialog setCancelButton(String text, OnButtonClickListener listener) {
        bindButton(cancelButton, text, listener);
        return this;
    }

    private void bindButton(TextView button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener runs after that; a null listener
                // makes the button only close the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }
}
