/*
 * Dialog that shows a given layout resource with a given theme and ignores touches outside its
 * window.
 */
package com.mellemex.repairandroidwx.dialog;

import android.app.Dialog;
import android.content.Context;

public class LayoutDialog extends Dialog {
    private int layoutRes;

    public LayoutDialog(Context context, int themeResId, int id) {
        super(context, themeResId);
        this.setContentView(id);
        this.layoutRes = id;
        this.setCanceledOnTouchOutside(false);
    }
}
