/*
 * Shows an optional non-cancelable message dialog and runs one confirm callback, either when the
 * user taps the button or after a delay on the main thread. show() builds the dialog only when a
 * context was given. It separately schedules the automatic confirm when seconds is positive. Both
 * paths end in confirm(), which the confirmed flag limits to a single run.
 */
package com.allevel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 通用提示框：有 context 时显示内容和确定按钮；
 * 经过 seconds 秒后自动确定，没有 context 时只做倒计时
 */
public class CommonDialog {

    private final Context context;
    private final String message;
    private final int seconds;
    private final int buttonCount;
    private OnConfirmListener onConfirmListener;
    private AlertDialog dialog;
    /**
     * Set by the first confirm(), so a tap followed by the timer, or the reverse, calls the
     * listener only once.
     */
    private boolean confirmed = false;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * @param context     显示对话框的页面，可为 null
     * @param message     提示内容
     * @param seconds     自动确定前的秒数，<= 0 时不自动确定
     * @param buttonCount 按钮个数，0 时不显示按钮
     */
    public CommonDialog(Context context, String message, int seconds, int buttonCount) {
        this.context = context;
        this.message = message;
        this.seconds = seconds;
        this.buttonCount = buttonCount;
    }

    /**
     * The listener is read inside confirm(), so one set after confirmation has already happened is
     * never called.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void show() {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
            if (buttonCount > 0) {
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        confirm();
                    }
                });
            }
            // Keeps the shown dialog so confirm() can dismiss it.
            dialog = builder.show();
        }
        if (seconds > 0) {
            // A main-looper handler makes confirm() run on the UI thread; with seconds 3 it fires
            // after 3000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirm();
                }
            }, seconds * 1000L);
        }
    }

    private void confirm() {
        if (confirmed) {
            return;
        }
        confirmed = true;
        // dialog stays null when there is no context, so this check also covers the countdown-only
        // case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }
}
