/*
 * Hides an activity's soft keyboard; the other three methods are aliases of hide.
 */
package com.allevel.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    /**
     * 隐藏当前页面的软键盘
     */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view still supplies the window's token, so the
            // keyboard can still be closed.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hide(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hide(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hide(activity);
    }
}
