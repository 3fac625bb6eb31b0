/*
 * Walks the repairer launcher through its account flows with host steps; start() launches fresh
 * before every test. Server state is also driven through steps. A release: step publishes a
 * version whose fields are a code, the name shown in the dialog title, a 0/1 flag (1 only in the
 * required-update test), and the notes shown in tv_msg. An sms: step fills a verification-code
 * field. restore publishes the first release again after each test. logIn taps the launcher's
 * confirm before typing, so it expects to run right after start. shown turns the
 * IllegalStateException from host.find into false so tests can assert a view is absent.
 */
package com.mellemex.repairandroidwx;

import android.widget.Spinner;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidwx.ui.activity.home.CollateOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UnbindOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.login.SeeProtocolActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.AddWorkHandoverActivity;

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
 * The repairer side's accounts, run from its launcher against the server stand-in: the update
 * check, register, reset a password, bind to a firm and unbind. The accounts 20000101 to 20000103
 * of the seed are this class's own.
 */
@RunWith(AppHost.Runner.class)
public class RepairerAccountsTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void start() {
        // Output is silenced before the launch so the launch itself prints nothing.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        host.launch("repairer");
    }

    @After
    public void restore() {
        // the seed's version again, for the classes that run after this one
        host.step("release:1,1.0.0,0,首个版本");
        EMClient.getInstance().logout(true);
    }

    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private void logIn(String account, String password) {
        // tvConfirm is tapped first; in the required-update test this same tap leads to login with
        // the update dialog over it.
        steps("tap:tvConfirm", "type:edt_login_user=" + account, "type:edt_login_pwd=" + password, "tap:tv_login_login");
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /**
     * Only IllegalStateException counts as "not found"; any other exception from find still fails
     * the test.
     */
    private boolean shown(String id) {
        try {
            host.find(id, 0);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Test
    public void updateCheckSaysNewestThenOffersTheServersNewerVersion() {
        logIn("20000001", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:lineUploadApp");
        assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
        // With the seeded release still current, no update dialog opens, so the commit button
        // cannot be found.
        assertFalse(shown("versionchecklib_version_dialog_commit"));
        // After a higher release is published, the same tap opens the dialog with that release's
        // name and notes.
        steps("release:2,1.1.0,0,修复已知问题", "tap:lineUploadApp");
        assertEquals("维修e点通1.1.0", text("tv_title"));
        assertEquals("修复已知问题", text("tv_msg"));
        assertTrue(shown("versionchecklib_version_dialog_cancel"));
    }

    @Test
    public void requiredUpdateAtLogInCannotBePutOff() {
        steps("release:3,1.2.0,1,必须更新", "tap:tvConfirm");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("维修e点通1.2.0", text("tv_title"));
        // The required release shows the commit button but no cancel button, so the dialog cannot
        // be dismissed.
        assertTrue(shown("versionchecklib_version_dialog_commit"));
        assertFalse(shown("versionchecklib_version_dialog_cancel"));
    }

    @Test
    public void registeredAccountIsFilledInAndLogsInToBinding() {
        steps("tap:tvConfirm", "tap:tv_login_register");
        Spinner provinces = (Spinner) host.find("spinner", 0);
        assertEquals(2, provinces.getAdapter().getCount());
        assertEquals("河北省", provinces.getAdapter().getItem(1));
        steps("tap:tv_fragment_user_register_agreement");
        assertEquals(SeeProtocolActivity.class, host.top().getClass());
        steps("back", "type:edt_fragment_user_register_name=韩梅", "type:edt_fragment_user_register_identity=110101199003071234",
                "type:edt_fragment_user_register_phone=13911120001", "tap:tv_fragment_user_register_sendyzm",
                "sms:edt_fragment_user_register_yzm", "type:edt_fragment_user_register_pwd=hanmei88",
                "tap:checkBox_fragment_user_register_pact", "tap:spinner", "tap:北京市", "tap:tv_fragment_user_register_register");
        // The two ID numbers differ only in the final check digit, so this rejection comes from
        // the format check rather than from the other fields.
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        steps("type:edt_fragment_user_register_identity=110101199003071233", "tap:tv_fragment_user_register_register");
        // replace strips the fixed prefix of the popup text, leaving only the account number.
        String account = text("tv_popup_register_show_xiuxiuid").replace("您的咻咻号是：", "");
        // compareTo compares strings, which is valid here because both sides have 8 digits. For
        // example, "20000104" sorts after "20000103", so a fresh number above the class's seeded
        // accounts was handed out.
        assertTrue(account, account.matches("200001\\d\\d") && account.compareTo("20000103") > 0);
        steps("tap:line_pop_layout");
        assertEquals(LoginActivity.class, host.top().getClass());
        // Closing the popup returns to login with the new account already typed in.
        assertEquals(account, text("edt_login_user"));
        steps("type:edt_login_pwd=hanmei88", "tap:tv_login_login");
        // A freshly registered account has no firm, so log-in lands on binding.
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void registeringAsksForTheProvinceUntilOneIsChosen() {
        steps("tap:tvConfirm", "tap:tv_login_register", "type:edt_fragment_user_register_name=钱进",
                "type:edt_fragment_user_register_identity=130102199506180028", "tap:tv_fragment_user_register_register");
        assertEquals("请选择所在公司省份", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        steps("tap:tvConfirm", "tap:tv_login_setpwd", "type:edt_change_password_phone=13700000103",
                "tap:tv_change_password_sendyzm", "type:edt_change_password_yzm=111111",
                "type:edt_change_password_pwd=luomin66", "tap:tv_change_password_confirm");
        // 111111 is not the code that was sent, so the reset fails. The sms: step then fills the
        // field with the sent code.
        assertEquals("密码修改失败", ShadowToast.getTextOfLatestToast());
        steps("sms:edt_change_password_yzm", "tap:tv_change_password_confirm");
        assertEquals(LoginActivity.class, host.top().getClass());
        steps("type:edt_login_user=20000103", "type:edt_login_pwd=123456", "tap:tv_login_login");
        // The old password 123456 now fails and only the new one gets through, so the reset has
        // taken effect.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        steps("type:edt_login_pwd=luomin66", "tap:tv_login_login");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void bindingToAFirmOpensHomeWithItAndStays() {
        logIn("20000101", "123456");
        // An unknown firm number is reported as soon as the role selector is tapped.
        steps("type:edt_xxh=2000009", "tap:tv_role_select");
        assertEquals("企业信息号不存在", ShadowToast.getTextOfLatestToast());
        steps("type:edt_xxh=2000002", "tap:tv_role_select", "tap:维修工", "tap:tv_confirm");
        assertEquals(CollateOrganizationActivity.class, host.top().getClass());
        assertEquals("安达机电维修中心", text("tv_collate_orgnaization_firm_name"));
        // After the firm is confirmed, the user tab shows the chosen role, and the relaunch
        // returns to HomeActivity, so the binding is stored.
        steps("tap:tv_collate_orgnaization_confirm", "tap:tv_home_tab_user");
        assertEquals(HomeActivity.class, host.top().getClass());
        assertEquals("维修工", text("tv_centre_rolename"));
        steps("relaunch");
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void unbindingOffersHandoverThenRoutesToBinding() {
        logIn("20000102", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_binding");
        assertEquals(UnbindOrganizationActivity.class, host.top().getClass());
        assertEquals("安达机电维修中心", text("tv_unbinding_organization_qyname"));
        // Choosing 交接 in the unbind prompt opens work handover instead of unbinding; the test then
        // backs out and picks 解绑.
        steps("tap:tv_unbinding_organization_unbind_firm", "tap:交接");
        assertEquals(AddWorkHandoverActivity.class, host.top().getClass());
        steps("back", "tap:tv_unbinding_organization_unbind_firm", "tap:解绑", "tap:tv_dialog_hint_message_confirm");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
        // The relaunch still opens binding, so the unbinding was stored.
        steps("relaunch");
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void phoneIdCardAndCodeAreCheckedByTheServer() {
        steps("tap:tvConfirm", "tap:tv_login_register", "type:edt_fragment_user_register_phone=13700000001",
                "tap:tv_fragment_user_register_sendyzm");
        assertEquals("手机号已存在", ShadowToast.getTextOfLatestToast());
        steps("type:edt_fragment_user_register_name=钱进", "type:edt_fragment_user_register_identity=110105198805120018",
                "type:edt_fragment_user_register_phone=13911120002", "tap:tv_fragment_user_register_sendyzm",
                "sms:edt_fragment_user_register_yzm", "type:edt_fragment_user_register_pwd=qianjin66",
                "tap:checkBox_fragment_user_register_pact", "tap:spinner", "tap:北京市", "tap:tv_fragment_user_register_register");
        // This ID number is already taken, and the server refuses it even though every other field
        // is valid.
        assertEquals("该身份证号已注册", ShadowToast.getTextOfLatestToast());
        // A new ID is entered while 000000 overwrites the sent code, so the only fault left is the
        // code.
        steps("type:edt_fragment_user_register_identity=130102199506180028", "type:edt_fragment_user_register_yzm=000000",
                "tap:tv_fragment_user_register_register");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Back at login, the reset screen with an unknown number finishes the chain with a
        // phone-not-found toast.
        steps("back", "tap:tv_login_setpwd", "type:edt_change_password_phone=13911120003", "tap:tv_change_password_sendyzm");
        assertEquals("手机号不存在", ShadowToast.getTextOfLatestToast());
    }
}
