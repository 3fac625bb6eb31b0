/*
 * Shows a screen built from activity_show_dialog whose only wired control, the confirm text,
 * closes the activity. onCreate inflates the layout, makes the status bar translucent on KitKat
 * and later, tints it with a gradient drawable through StatusBarHelper, and only then calls
 * initViews to bind the click listener.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_dialog;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.mylibrary.util.StatusBarHelper;

public class ShowDialogActivity extends AppCompatActivity {


    private TextView confirmText;

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_show_dialog_confirm:
                    finish();
                    break;
            }
        }
    };

    protected void initViews() {
        confirmText = (TextView) findViewById(R.id.tv_show_dialog_confirm);
        confirmText.setOnClickListener(confirmClickListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dialog);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older releases skip this block
        // and keep the window's default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing keeps the flags already set on the window. The attributes object must be
            // written back with setAttributes for the change to take effect.
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
        StatusBarHelper helper = new StatusBarHelper(this);
        helper.setTintEnabled(true);
        helper.setTintResource(R.drawable.bx_viewstatus_bg_gradient);
        initViews();
    }
}
