/*
 * Drives the request-side launcher through host steps and checks which activity ends up on top:
 * the first-run guide, log-in results for several seeded accounts, and what a relaunch restores.
 * Every test starts with launch("request"). passGuide and logIn hold the step sequences the tests
 * share, so logIn only makes sense once the guide has been passed and the login screen is on top.
 * AppHost output is silenced before each test, and the chat client is logged out after it, so one
 * test's session does not carry into the next.
 */
package com.mellemex.repairandroidbx;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.BindingOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LeadActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidbx.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request side's start and log-in, run from its launcher against the server stand-in. */
@RunWith(AppHost.Runner.class)
public class RequestSideTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        // AppHost.out is a static stream, so each test points it at a null stream again rather
        // than relying on an earlier test's setting.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // Ends the chat session that a successful log-in opens, so getCurrentUser in a later test
        // does not still report this test's account.
        EMClient.getInstance().logout(true);
    }

    private void passGuide() {
        host.launch("request");
        // The guide is swiped twice before its confirm button is tapped; passGuide repeats exactly
        // the sequence the first test checks.
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
    }

    private void logIn(String account, String password) {
        host.step("type:edt_login_xiuxiuhao=" + account);
        host.step("type:edt_login_pwd=" + password);
        host.step("tap:tv_login_login");
    }

    @Test
    public void firstRunShowsTheServersGuideThenLogInAndLaterRunsGoStraightToLogIn() {
        host.launch("request");
        assertEquals(LeadActivity.class, host.top().getClass());
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(host.top().findViewById(R.id.edt_login_user).isShown()); // the repairer side's account field
        // A relaunch after the guide has been confirmed must open login directly, so the guide's
        // completion has to be kept across launches.
        host.step("relaunch");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void boundAccountLogsInToHomeAndIsRemembered() {
        passGuide();
        logIn("10000001", "123456");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        assertEquals("10000001", EMClient.getInstance().getCurrentUser());
        // The account must land in the remembered history, and the relaunch below must go straight
        // to home, so the session survives a restart.
        assertTrue(UserSession.ACCOUNT_HISTORY.get().contains("10000001"));
        host.step("relaunch");
        assertEquals(BxHomeActivity.class, host.top().getClass());
    }

    @Test
    public void accountWithoutOrganisationGoesToBinding() {
        passGuide();
        logIn("10000003", "123456");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void refusedLogInsStayOnTheScreenWithTheirReason() {
        passGuide();
        // Tapping log-in with both fields still empty reports the missing account first.
        host.step("tap:tv_login_login");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn("10000001", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // 10000004 has the right password but is refused for this client, unlike 10000001 and
        // 10000003, and in every refused case the login screen stays on top.
        logIn("10000004", "123456");
        assertEquals("该账号不能登录客户版", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
