/*
 * Drives the repairer side of the app from its launcher through a host object and checks which
 * activity is on top after each scripted step. Every test launches, confirms the agreement on the
 * welcome screen, and in most cases logs in through the logIn helper. A "relaunch" step then shows
 * where the state saved by the first run leads on a later start. The host's output is discarded
 * before each test, and the chat client is logged out after each test.
 */
package com.mellemex.repairandroidwx;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.login.WelcomeActivity;
import com.mellemex.repairandroidwx.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The repairer side's start and log-in, run from its launcher against the server stand-in. */
@RunWith(AppHost.Runner.class)
public class RepairerSideTest {
    /**
     * JUnit builds a new instance of the class for each test, so tests do not share a host.
     */
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        // AppHost.out is static, so it stays replaced by this discarding stream for every later
        // test too.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // Runs after every test, pass or fail, so a chat log-in made in one test is not still open
        // in the next.
        EMClient.getInstance().logout(true);
    }

    /**
     * Both fields must be typed before the tap, because the tap sends whatever the fields hold at
     * that moment.
     */
    private void logIn(String account, String password) {
        host.step("type:edt_login_user=" + account);
        host.step("type:edt_login_pwd=" + password);
        host.step("tap:tv_login_login");
    }

    @Test
    public void firstRunAsksForTheAgreementThenLaterRunsGoToLogIn() {
        host.launch("repairer");
        assertEquals(WelcomeActivity.class, host.top().getClass());
        host.step("tap:tvConfirm");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(host.top().findViewById(R.id.edt_login_xiuxiuhao).isShown()); // the request side's account field
        // Checks that confirming the agreement stored the user-guide flag in preferences before
        // the relaunch below.
        assertTrue(PreferenceStore.isBooleanData(RuntimeEnvironment.getApplication().getString(R.string.pf_user_guide)));
        host.step("relaunch");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void boundAccountLogsInToHomeAndItsTokenOpensHomeLater() {
        host.launch("repairer");
        host.step("tap:tvConfirm");
        // Account 20000001 has a firm, so log-in goes to home, and the relaunch reaches home again
        // without a new log-in.
        logIn("20000001", "123456");
        assertEquals(HomeActivity.class, host.top().getClass());
        host.step("relaunch");
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void accountWithoutFirmGoesToBindingNowAndLater() {
        host.launch("repairer");
        host.step("tap:tvConfirm");
        // Account 20000003 has no firm, so both the log-in and a later relaunch end on the binding
        // screen instead of home.
        logIn("20000003", "123456");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
        host.step("relaunch");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        host.launch("repairer");
        host.step("tap:tvConfirm");
        // Right account, wrong password: the toast must carry the server's own text, and the
        // log-in screen stays on top.
        logIn("20000001", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
