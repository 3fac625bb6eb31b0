/*
 * Covers the request app's account flows from the log-in screen, which the @Before method reaches
 * before each test by launching the app and passing the lead pages. Tests type into forms, use
 * sms: steps for verification codes, and check toasts, the front activity class, web pages and
 * UserSession state. Results depend on the seeded accounts and enterprise codes, and a newly
 * registered account gets a number after the seeded ones.
 */
package com.mellemex.repairandroidbx;

import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.BindOrunbindRecordActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.BindingOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.CollateOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.SeeBindFirmMessageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.UnbingOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.StatisticsActivity;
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

/**
 * The request side's accounts, run from its launcher against the server stand-in: register a person
 * or an enterprise, reset a password, session expiry, bind, unbind and their history. The accounts
 * 10000101 to 10000104 of the seed are this class's own.
 */
@RunWith(AppHost.Runner.class)
public class RequestAccountsTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        // Every test starts on the log-in form, so the steps here must leave that screen in front.
        host.launch("request");
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
    }

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Runs the steps in order; a failing step throws and skips the rest.
     */
    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private void logIn(String account, String password) {
        // Types the account and password into the log-in form and submits; where it lands depends
        // on the account's binding state.
        steps("type:edt_login_xiuxiuhao=" + account, "type:edt_login_pwd=" + password, "tap:tv_login_login");
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** The text of the page the web view in front shows. */
    private String page() {
        // Always reads the web view with id web_statistics, which the agreement pages in these
        // tests use.
        return host.pages.get((WebView) host.find("web_statistics", 0))[1];
    }

    private void fillPerson(String idCard, String phone) {
        // Fills every field of the person form, fills the code with the sms: step and ticks the
        // agreement box; callers then change a field or tap register.
        steps("tap:tv_login_register", "type:edt_fragment_user_register_name=孙七",
                "type:edt_fragment_user_register_identity=" + idCard, "type:edt_fragment_user_register_phone=" + phone,
                "tap:tv_fragment_user_register_sendyzm", "sms:edt_fragment_user_register_yzm",
                "type:edt_fragment_user_register_pwd=abc12345", "tap:checkBox_fragment_user_register_pact");
    }

    @Test
    public void registeredPersonLogsInAndLandsOnBinding() {
        fillPerson("12345", "13911110001");
        host.step("tap:tv_fragment_user_register_register");
        // A five-digit identity number is refused with the format toast.
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        host.step("type:edt_fragment_user_register_identity=110101199003071234");
        // The agreement opens as a web page in StatisticsActivity.
        host.step("tap:tv_fragment_user_register_agreement");
        assertEquals(StatisticsActivity.class, host.top().getClass());
        assertTrue(page().contains("用户注册协议"));
        steps("back", "tap:tv_fragment_user_register_register");
        // Registration returns to the log-in screen with the new account filled in.
        assertEquals(LoginActivity.class, host.top().getClass());
        String account = text("edt_login_xiuxiuhao");
        // Both strings have eight digits, so string order equals numeric order: "10000105"
        // compares after "10000104", placing the new account after this class's seeded ones.
        assertTrue(account, account.matches("100001\\d\\d") && account.compareTo("10000104") > 0);
        logIn(account, "abc12345");
        // A new person is bound to no enterprise, so log-in lands on binding.
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void registeredEnterpriseGetsItsOwnCode() {
        steps("tap:tv_login_register", "tap:ll_register_enterprise",
                "type:edt_fragment_enterprise_register_firm_name=朝阳第三加油站",
                "type:edt_fragment_enterprise_register_licenceCode=91110105MA01ABCD3X",
                "tap:ll_fragment_enterprise_register_region", "tap:tv_popup_region_select_confirm",
                "type:edt_fragment_enterprise_register_detailaddress=望京街10号",
                "type:edt_fragment_enterprise_register_service_phone=01088886666",
                "type:edt_fragment_enterprise_register_name=赵六", "type:edt_fragment_enterprise_register_photo=13911112222",
                "tap:tv_fragment_enterprise_register_sendyzm", "sms:edt_fragment_enterprise_register_yzm",
                "tap:checkBox_fragment_enterprise_register_pact", "tap:tv_fragment_enterprise_register_agreement");
        assertTrue(page().contains("企业注册协议"));
        // The geocode step supplies the coordinates before the enterprise is registered.
        steps("back", "geocode:39.9288,116.4164", "tap:tv_fragment_enterprise_register_register");
        String code = text("tv_popup_register_enterprise_qyxxh");
        // The new code is seven digits starting with 100000 and must not be any of 1000000 to
        // 1000002.
        assertTrue(code, code.matches("您的企业哔哔号：100000\\d") && !code.matches(".*100000[012]"));
        host.step("tap:tv_popup_register_enterprise_login");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        steps("tap:tv_login_setpwd", "type:edt_change_password_phone=13800000104", "tap:tv_change_password_sendyzm",
                "type:edt_change_password_yzm=12345", "type:edt_change_password_pwd=chen2024",
                "tap:tv_change_password_confirm");
        // A typed code that was not sent is refused.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        steps("sms:edt_change_password_yzm", "tap:tv_change_password_confirm");
        assertEquals(LoginActivity.class, host.top().getClass());
        logIn("10000104", "123456");
        // The old password no longer works after the reset.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn("10000104", "chen2024");
        // Account 10000104 is bound to no enterprise, so log-in with the new password lands on
        // binding.
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void sessionEndedElsewhereTakesTheAppBackToLogInWithTheSessionCleared() {
        logIn("10000103", "123456");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        // The same account logs in elsewhere, ending this phone's session; the relaunch then finds
        // it ended.
        steps("elsewhere:10000103=123456", "relaunch");
        assertEquals(LoginActivity.class, host.top().getClass());
        // The token is cleared to "" and loggedIn is false.
        assertEquals("", UserSession.TOKEN.get());
        assertFalse(UserSession.loggedIn.get());
        // A second relaunch still lands on log-in, so the cleared session was kept.
        host.step("relaunch");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void bindingToAnEnterpriseOpensHomeAndStays() {
        logIn("10000101", "123456");
        steps("type:edt_binding_organization_binding_user_qyxxh=1000009", "tap:tv_binding_organization_select_post");
        // An unknown enterprise code is refused when choosing a post.
        assertEquals("企业信息号不存在", ShadowToast.getTextOfLatestToast());
        steps("type:edt_binding_organization_binding_user_qyxxh=1000002", "tap:tv_binding_organization_select_post",
                "tap:加油员", "tap:tv_binding_organization_binding_user");
        assertEquals(CollateOrganizationActivity.class, host.top().getClass());
        // The collate screen shows the enterprise the code belongs to.
        assertEquals("东城第二加油站", text("tv_collate_orgnaization_firm_name"));
        host.step("tap:tv_collate_orgnaization_confirm");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        // A relaunch still opens home, so the binding was kept.
        host.step("relaunch");
        assertEquals(BxHomeActivity.class, host.top().getClass());
    }

    @Test
    public void unbindingShowsTheBoundEnterpriseThenRoutesToBinding() {
        logIn("10000102", "123456");
        steps("tap:centre_btn_menu_my_mine", "tap:ll_binding");
        assertEquals(UnbingOrganizationActivity.class, host.top().getClass());
        assertEquals("东城第二加油站", text("tv_unbinding_organization_qyname"));
        // Unbinding goes through a confirm popup.
        steps("tap:tv_unbinding_organization_unbind_firm", "tap:tv_popup_show_organization_hide_confirm");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
        // ORG_BOUND is cleared, and the app routes the account to binding.
        assertFalse(UserSession.ORG_BOUND.get());
    }

    @Test
    public void bindAndUnbindRecordsListAndShowOne() {
        logIn("10000103", "123456");
        steps("tap:centre_btn_menu_my_mine", "tap:ll_binding", "tap:绑定/解绑记录", "tap:tv_popup_select_bindorunbind_bind");
        assertEquals(BindOrunbindRecordActivity.class, host.top().getClass());
        assertEquals("东城第二加油站", text("tv_item_bind_record_name"));
        // Index 1 reads the second row with that id, so the list holds both bindings in this
        // order.
        assertEquals("东城第一加油站", ((TextView) host.find("tv_item_bind_record_name", 1)).getText().toString());
        host.step("tap:东城第一加油站");
        assertEquals(SeeBindFirmMessageActivity.class, host.top().getClass());
        // The record details show the enterprise code and the binding time.
        assertEquals("1000001", text("tv_see_bind_firm_message_xxh"));
        assertEquals("2024-03-01 09:00:00", text("tv_see_bind_firm_message_time"));
        // Back twice to the unbind screen, then the unbind history is listed instead.
        steps("back", "back", "tap:绑定/解绑记录", "tap:tv_popup_select_bindorunbind_unbind");
        assertEquals("解绑成功", text("tv_item_bind_record_state"));
    }

    @Test
    public void registrationAndResetRefuseWhatTheServerChecks() {
        fillPerson("110101199003071234", "13911110002");
        steps("type:edt_fragment_user_register_yzm=12345", "tap:tv_fragment_user_register_register");
        // A typed code that was not sent is refused.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        steps("type:edt_fragment_user_register_phone=13800000001", "tap:tv_fragment_user_register_register");
        // A phone number already registered is refused.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        steps("back", "tap:tv_login_setpwd", "type:edt_change_password_phone=13911110003",
                "tap:tv_change_password_sendyzm", "sms:edt_change_password_yzm", "type:edt_change_password_pwd=abc12345",
                "tap:tv_change_password_confirm");
        // Resetting with a phone number no account uses is refused.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
