/*
 * Stand-in for EaseUI's com.hyphenate.easeui.ui.BaseActivity (outside library module, not served):
 * the AppCompat base of EaseUI's own screens.
 */
package com.hyphenate.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
