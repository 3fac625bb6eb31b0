/*
 * Builds one shared, non-cancelable hint dialog from a layout, with static setters that fill in or
 * hide its title, content, confirm and cancel labels and attach click handlers. Call
 * show_hint_message_diolog first, because the setters act only on the views it captures and do
 * nothing while those are null. All state is static, so each show dismisses the previous dialog
 * and rebinds the fields to the new views. The cancel label dismisses the dialog until
 * set_cancel_onclicklistener replaces that handler.
 */
package com.mellemex.repairandroidwx.f.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mellemex.repairandroidbx.R;

public class HintDialogHelper {
    /**
     * Single dialog shared by every caller and replaced on each show.
     */
    private static Dialog dialog;
    /**
     * These views come from the most recently inflated layout and keep pointing at it after
     * dismissal, until the next show rebinds them.
     */
    private static TextView tv_title, tv_cancel;
    private static TextView tv_confirm, tv_content;

    public static void show_hint_message_diolog(final Context context) {
        if (dialog != null) {
            // Dismissing the earlier dialog keeps a single hint dialog on screen.
            dialog.dismiss();
        }
        try {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_hint_user_layout, null);
            if (context == null) {
                return;
            }
            dialog = new AlertDialog.Builder(context).create();
            // The dialog is shown before setContentView, so the custom layout replaces the
            // AlertDialog's default content in its window.
            dialog.show();
            dialog.getWindow().setContentView(linearLayout);
            // Back presses and outside taps do not close it, so it closes only through a dismiss
            // call.
            dialog.setCancelable(false);
            tv_title = linearLayout.findViewById(R.id.tv_dialog_hint_message_title);
            tv_content = linearLayout.findViewById(R.id.tv_dialog_hint_message_content);
            tv_cancel = linearLayout.findViewById(R.id.tv_dialog_hint_message_cancle);
            tv_confirm = linearLayout.findViewById(R.id.tv_dialog_hint_message_confirm);

            // Default cancel behaviour, which set_cancel_onclicklistener can overwrite.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            // A failure while building is printed and not rethrown, so the caller gets no signal
            // that the dialog is missing.
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text sets the title to GONE, so it takes no layout space. For example, ""
     * collapses it and "Notice" shows it. The next three setters follow the same rule for their
     * own view.
     */
    public static void set_dialog_title(String msg) {
        if (tv_title != null) {
            if (msg != null && msg.length() > 0) {
                tv_title.setText(msg);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }
    }

    public static void set_dialog_content(String msg) {
        if (tv_content != null) {
            if (msg != null && msg.length() > 0) {
                tv_content.setText(msg);
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }
    }

    public static void set_dialog_confirm(String msg) {
        if (tv_confirm != null) {
            if (msg != null && msg.length() > 0) {
                tv_confirm.setText(msg);
                tv_confirm.setVisibility(View.VISIBLE);
            } else {
                tv_confirm.setVisibility(View.GONE);
            }
        }
    }

    public static void set_dialog_cancle(String msg) {
        if (tv_cancel != null) {
            if (msg != null && msg.length() > 0) {
                tv_cancel.setText(msg);
                tv_cancel.setVisibility(View.VISIBLE);
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Safe to call before any show, because a null dialog is skipped.
     */
    public static void dismiss_dialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces the default dismiss handler, so the given listener must dismiss the dialog itself
     * if that is wanted.
     */
    public static void set_cancel_onclicklistener(View.OnClickListener onClickListener) {
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(onClickListener);
        }
    }

    public static void set_confirm_onclicklistener(View.OnClickListener onClickListener) {
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(onClickListener);
        }
    }

    /**
     * color is a color resource id, resolved against the given context.
     */
    public static void set_dialog_cancle_color(int color, Context context) {
        if (tv_cancel != null) {
            tv_cancel.setTextColor(ContextCompat.getColor(context, color));
        }
    }
}
