package com.mellemex.repairandroidbx.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts kept under a key (CacheKeys badge names) and the one view per key that shows it. A view
 * shows its count, "99+" above 99, and is hidden while the count is 0. Counts set before a view is
 * bound are kept and shown once it is.
 */
public class BadgeUtils {
    private static final Map<String, Integer> counts = new HashMap<>();
    private static final Map<String, TextView> views = new HashMap<>();

    /**
     * Adds a red badge in the top right corner of parent and binds it to key.
     */
    public static void setBadgeView(Context context, ViewGroup parent, String key) {
        TextView badge = new TextView(context);
        badge.setBackgroundResource(R.drawable.bx_badge_bg);
        badge.setTextColor(context.getResources().getColor(R.color.bx_badge_text));
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        badge.setMinWidth(size);
        badge.setMinHeight(size);
        ViewGroup.MarginLayoutParams params;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params = relativeParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(badge, params);
        bindCount(context, badge, key);
    }

    /**
     * Margins in pixels of the badge bound to key.
     */
    public static void setBadgeMargin(int left, int top, int right, int bottom, String key) {
        TextView badge = views.get(key);
        if (badge != null && badge.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) badge.getLayoutParams()).setMargins(left, top, right, bottom);
            badge.requestLayout();
        }
    }

    /**
     * Makes textView show the count of key from now on, and no longer that of another key (a list
     * row's view shows another item's count once it is reused).
     */
    public static void bindCount(Context context, TextView textView, String key) {
        views.values().remove(textView);
        views.put(key, textView);
        show(key);
    }

    public static void setBadge(String key, int count) {
        counts.put(key, count);
        show(key);
    }

    public static void setBadgeCount(String key, int count) {
        setBadge(key, count);
    }

    public static void saveCount(String key, int count) {
        setBadge(key, count);
    }

    private static int getCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    private static void show(String key) {
        TextView view = views.get(key);
        if (view == null) {
            return;
        }
        int count = getCount(key);
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
