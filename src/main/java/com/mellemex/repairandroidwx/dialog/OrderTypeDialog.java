/*
 * Bottom-anchored, full-width dialog offering three tappable views and reporting the choice as an
 * integer to an OnConfirmListener. The listener constructor applies the ProtocolDialog style.
 * onCreate sets up the window through init before calling super and inflating the layout, then
 * routes the three views' clicks to onClick. onClick maps the tapped view to 0, 1 or 2, dismisses
 * the dialog and calls onConfirm.
 */
package com.mellemex.repairandroidwx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseDialog;

public class OrderTypeDialog extends BaseDialog implements View.OnClickListener {
    private OnConfirmListener callback;

    public interface OnConfirmListener {
        void onConfirm(int type);
    }
    public OrderTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OrderTypeDialog(Context context, OnConfirmListener callback) {
        this(context, R.style.ProtocolDialog);
        this.callback = callback;
    }

    /**
     * Strips the title and decor padding, stretches the window to full width with wrapped height,
     * pins it to the bottom and makes its background transparent; it returns early if there is no
     * window yet.
     */
    protected void init() {
        Window window = getWindow();
        if (window == null) return;
        // 一定要在 setContentView 之前调用，否则报错
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.windowAnimations = R.style.ProtocolDialog;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come before super.onCreate and setContentView, because requestFeature fails
        // once content has been set.
        init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_type_select);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tvMapBD).setOnClickListener(this::onClick);
        findViewById(R.id.tvMapGD).setOnClickListener(this::onClick);
        findViewById(R.id.tvMapTX).setOnClickListener(this::onClick);

    }

    @Override
    public void onClick(View v) {
        // tvMapBD, or any other view, keeps the default 0; tvMapGD gives 1 and tvMapTX gives 2.
        int type = 0;
        switch (v.getId()) {
            case R.id.tvMapGD:
                type = 1;
                break;
            case R.id.tvMapTX:
                type = 2;
                break;
        }
        // With no listener, as after the theme-only constructor, a tap neither dismisses the
        // dialog nor reports a choice.
        if (this.callback != null) {
            dismiss();
            this.callback.onConfirm(type);
        }
    }
}
