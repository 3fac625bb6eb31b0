/*
 * Keeps track of at most one loading dialog, in the static field current. show(context, ...)
 * closes whatever is current before it makes a new one, and dismiss closes the current one. The
 * dismiss listener clears current when the dialog closes some other way, such as the back key.
 * show(context) reuses a dialog that is already showing for the same context. showTip builds
 * one-button message dialogs that current does not track, and several static methods only forward
 * to show or dismiss.
 */
package com.mellemex.repairandroidbx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;

/**
 * 加载中对话框，同一时间只有一个；另有几个只带确定按钮的提示框
 */
public class LoadingDialog {

    /**
     * The dialog made by the last show; null after dismiss, after cancel of that dialog, or after
     * it closes by itself.
     */
    private static LoadingDialog current;
    private final Dialog dialog;
    /**
     * Compared by identity in show(Context) to tell whether this page already has the dialog.
     */
    private final Context context;

    private LoadingDialog(Context context, CharSequence message, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        dialog = new Dialog(context, R.style.progressHUD);
        dialog.setContentView(R.layout.dialog_bx_loading);
        TextView messageText = (TextView) dialog.findViewById(R.id.tv_dialog_loading_message);
        // With no text the message view is hidden, leaving only the spinner.
        if (message == null || message.length() == 0) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }
        dialog.setCancelable(cancelable);
        // A touch outside never closes it; the back key closes it only when cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A replaced dialog's listener may run after a newer dialog has become current,
                // and this check keeps it from clearing the newer one.
                if (current == LoadingDialog.this) {
                    current = null;
                }
            }
        });
    }

    /**
     * 显示加载框（可按返回键取消）；当前页面已在显示时不重复显示
     */
    public static LoadingDialog show(Context context) {
        // Reuse needs the same context and a dialog still on screen; anything else goes through
        // the full show, which closes the old dialog first.
        if (current != null && current.context == context && current.dialog.isShowing()) {
            return current;
        }
        return show(context, null, true, true, null);
    }

    /**
     * 显示带文字的加载框，替换正在显示的加载框
     *
     * @param indeterminate 进度不确定（总是如此）
     */
    public static LoadingDialog show(Context context, CharSequence message, boolean indeterminate,
                                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Closes the current dialog first, even one from another page, so two loading dialogs are
        // never tracked at once.
        dismiss();
        // A finishing activity cannot show a window, so this returns null and current stays null;
        // callers must allow for a null result.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        current = new LoadingDialog(context, message, cancelable, cancelListener);
        current.dialog.show();
        return current;
    }

    /**
     * 取消这个加载框
     */
    public void cancel() {
        // Closes only this dialog and clears current only if it still points here, so an old
        // handle cannot drop a newer dialog.
        close(dialog);
        if (current == this) {
            current = null;
        }
    }

    /**
     * 关闭正在显示的加载框
     */
    public static void dismiss() {
        if (current != null) {
            close(current.dialog);
            current = null;
        }
    }

    /**
     * hide, dismissDialog, dismissAll and dismissLoading all just call dismiss, and dismissAll
     * closes only the current dialog.
     */
    public static void hide() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissAll() {
        dismiss();
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismissLoading() {
        dismiss();
    }

    private static void close(Dialog dialog) {
        try {
            // The isShowing check keeps a second close from dismissing the dialog again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // 页面已关闭
        }
    }

    /**
     * 登录失效的提示
     */
    public static void showNotice(Activity activity) {
        showTip(activity, "提示", "登录已失效，请重新登录");
    }

    /**
     * 未绑定企业或未完成电子签名时使用功能的提示
     */
    public static void showBindTip(Activity activity) {
        showTip(activity, "提示", "请先绑定企业并完成电子签名后再使用此功能");
    }

    /**
     * 解绑时尚未绑定企业的提示
     */
    public static void showNotBoundDialog(Activity activity) {
        showTip(activity, "提示", "您当前尚未绑定企业，无需解绑");
    }

    /**
     * 电子签名的使用说明
     */
    public static void showUsageGuide(Activity activity) {
        showTip(activity, "使用说明", "电子签名用于工单的确认与验收。您可以选择手写签名，或拍照、从相册选择签名图片后裁剪使用。");
    }

    /**
     * Uses the confirm layout with the cancel button hidden, and OK only closes it. The dialog is
     * not stored in current, so dismiss never closes it and show never replaces it.
     */
    private static void showTip(Activity activity, String title, String message) {
        final Dialog tip = new Dialog(activity, R.style.progressHUD);
        tip.setContentView(R.layout.popup_confirm_delete);
        ((TextView) tip.findViewById(R.id.tv_confirm_title)).setText(title);
        ((TextView) tip.findViewById(R.id.tv_confirm_message)).setText(message);
        tip.findViewById(R.id.tv_confirm_cancel).setVisibility(View.GONE);
        tip.findViewById(R.id.tv_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.dismiss();
            }
        });
        tip.show();
    }
}
