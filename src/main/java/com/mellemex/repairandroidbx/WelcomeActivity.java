package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LeadActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.utils.AppState;

/**
 * Launcher of the request side. The first run opens the guide pages (LeadActivity, which goes
 * on to the login); later runs open the home screen while a user is logged in, else the login.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (!UserSession.guideShown.get()) {
            intent = new Intent(this, LeadActivity.class);
        } else if (AppState.isLoggedIn()) {
            intent = new Intent(this, BxHomeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
