/*
 * Static helpers for screens: hiding the soft keyboard, dimming or restoring an activity's window,
 * random strings, and turning null text into "".
 */
package com.mellemex.repairandroidwx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Hides the soft keyboard of the focused view.
     */
    public static void Hide_Keyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token is used, so the request still
        // targets this activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dims the screen behind a popup.
     */
    public static void show_shadow_view(Context context) {
        setWindowAlpha(context, 0.5f);
    }

    /**
     * Undoes show_shadow_view.
     */
    public static void hide_shadow_view(Context context) {
        setWindowAlpha(context, 1f);
    }

    private static void setWindowAlpha(Context context, float alpha) {
        // A context that is not an Activity has no window here, so nothing happens. The alpha
        // applies to the whole window, so 0.5 halves its opacity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            // setAttributes is the call that applies the changed alpha to the window.
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * A random string of letters and digits of the given length.
     */
    public static String getStringRandom(int length) {
        // A new Random is made on each call. For length 4 the result has four characters, each
        // drawn uniformly from the 62 in RANDOM_CHARS; a length of zero or less gives "".
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * The text, or "" for null.
     */
    public static String getStringMessgaeNoNull(String message) {
        return message != null ? message : "";
    }
}
