/*
 * Base dialog that keeps its creating context and window, and guards showing and dismissing
 * against an unusable host. show() goes ahead only when the dialog is not already showing and the
 * context is an Activity that is not finishing. Any exception thrown by show or dismiss is printed
 * and swallowed. Subclasses resize the window through setDialogSize.
 */
package com.mellemex.repairandroidwx.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.mellemex.repairandroidbx.R;

public class BaseDialog extends Dialog{
    protected Context mContext = null;
    private Window mWindow = null;
    public BaseDialog(Context context) {
        // The single-argument constructor applies the R.style.Dialog theme.
        this(context, R.style.Dialog);
    }
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mWindow = this.getWindow();
    }
    /**
     * Returns false for a null context and for any context that is not an Activity, so a dialog
     * built on an application context is never shown.
     */
    private boolean isActivityValid() {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                return !((Activity) mContext).isFinishing();
            }
        }
        return false;
    }
    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        if (isActivityValid()) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Width is always applied, but height only when it is positive, so setDialogSize(600, 0)
     * changes only the width and keeps the current height. Does nothing if getWindow() returned
     * null at construction.
     */
    protected void setDialogSize(int width, int height) {
        if(mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.width = width;
            if(height > 0) {
                params.height = height;
            }
            mWindow.setAttributes(params);
        }
    }
}
