/*
 * Finds the title bar once, when it is built, and keeps its child views in fields. Every setter
 * then works on those fields. When no title bar is found, every field stays null. Only getView and
 * getTitleView are then usable; the other methods need the title bar to be present. The right
 * icon, the right text and the left action text share one click listener.
 */
package com.mellemex.repairandroidbx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;

/**
 * 标题栏：布局中 include 的 R.layout.include_titlebar。
 * 左边返回图标，中间标题，右边操作文字（setLeftText）、文字和图标；布局中没有标题栏时 getView() 为 null
 */
public class TitleBarHelper {

    /**
     * Null when neither the root nor any of its children is the title bar.
     */
    private View titleBar;
    private ImageView leftIcon;
    /**
     * The action text shown beside the right text, not the text beside the back icon.
     */
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;

    public TitleBarHelper(Activity activity) {
        this(activity.findViewById(R.id.titlebar));
    }

    /**
     * @param root 标题栏或包含标题栏的视图
     */
    public TitleBarHelper(View root) {
        if (root == null) {
            return;
        }
        // Accepts either the bar itself or any view above it in the hierarchy.
        titleBar = root.getId() == R.id.titlebar ? root : root.findViewById(R.id.titlebar);
        if (titleBar == null) {
            return;
        }
        leftIcon = (ImageView) titleBar.findViewById(R.id.titlebar_iv_left);
        leftText = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
        titleText = (TextView) titleBar.findViewById(R.id.titlebar_tv);
        rightText = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);
        // A child missing from the layout leaves its field null, so its setters cannot be used.
        rightIcon = (ImageView) titleBar.findViewById(R.id.titlebar_iv_right);
    }

    /**
     * @return 标题栏，没有时为 null
     */
    public View getView() {
        return titleBar;
    }

    /**
     * @return 标题文字控件，没有标题栏时为 null
     */
    public TextView getTitleView() {
        return titleText;
    }

    /**
     * 设置左边（返回）图标，0 时隐藏
     */
    public void setBackground(int resId) {
        // 0 is never a valid resource id, so it is used to mean no icon.
        if (resId == 0) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setImageResource(resId);
            leftIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the left (back) icon, not an icon on the title.
     */
    public void setTitleIcon(int resId) {
        setBackground(resId);
    }

    /**
     * 设置右边图标，0 时隐藏
     */
    public void setRightIcon(int resId) {
        if (resId == 0) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setImageResource(resId);
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏背景的透明度，0 透明，1 不透明
     */
    public void setAlpha(float alpha) {
        if (titleBar.getBackground() != null) {
            // mutate gives this view its own drawable state, so other views that share the
            // background keep their alpha. For example, 0.5 becomes (int) 127.5 = 127; values
            // outside 0 to 1 are not clamped here.
            titleBar.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * 字符串资源设为标题；颜色资源设为左边文字（操作文字）的颜色
     */
    public void setTitleRes(Context context, int resId) {
        // A color resource only recolours the action text; any other id is read as a string and
        // becomes the title.
        if ("color".equals(context.getResources().getResourceTypeName(resId))) {
            leftText.setTextColor(context.getResources().getColor(resId));
        } else {
            setTitle(context.getString(resId));
        }
    }

    /**
     * 设置左边文字（操作文字，如“确定”“保存”，显示在右边文字左侧，点击同右边），空时隐藏
     */
    public void setLeftText(String text) {
        leftText.setText(text);
        // Null or "" hides the view; any other text shows it.
        leftText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置右边文字，空时隐藏
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        // Only the back icon gets this listener, not the action text.
        leftIcon.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        // All three views share one listener, so a tap on any of them does the same thing.
        rightIcon.setOnClickListener(listener);
        rightText.setOnClickListener(listener);
        leftText.setOnClickListener(listener);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }
}
