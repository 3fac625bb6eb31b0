/*
 * Two static helpers that each need a Context: one hides the soft keyboard from an edit text's
 * window, the other turns dp into whole pixels rounded to nearest.
 */
package com.szy.lib.network.log;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard and size helpers.
 */
public class SoftInputUtil {

    public static void hideSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service nothing is hidden and no error is raised.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static int dip2px(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds positive results to nearest before truncation: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * scale + 0.5f);
    }
}
