package com.mellemex.repairandroidwx;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.ui.activity.home.EmployGuideActivity;
import com.mellemex.repairandroidwx.ui.activity.home.FunctionHintActivity;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.SeeSavePhotoActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UnbindOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UserMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.order.MyMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.AboutUsActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.SettingActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.WorkHandoverListActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.setPhoneActivity;
import com.mellemex.repairandroidwx.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The repairer side's "me", run from its launcher against the server stand-in: the profile tab,
 * personal info and avatar, organisation info, settings, phone, password, cache, work handover,
 * function hint and guide. The seed's firm 2000004 and its accounts 20000021 to 20000023 are this
 * class's own.
 */
@RunWith(AppHost.Runner.class)
public class RepairerMineTest {
    /**
     * Shared by every helper; logIn relaunches it in each test.
     */
    private final AppHost.Host host = new AppHost.Host();

    /**
     * Logs the chat client out after each test so no chat session carries over into the next one.
     */
    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * The trace is silenced here, before the launch, so each test must call this before any other
     * step.
     */
    private void logIn(String account, String password) {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        host.launch("repairer");
        steps("tap:tvConfirm", "type:edt_login_user=" + account, "type:edt_login_pwd=" + password, "tap:tv_login_login");
    }

    /**
     * Runs host commands in order; each is a verb, a colon and a target, such as tap:id or
     * type:id=text.
     */
    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    /**
     * Text of the first view the host finds for the id.
     */
    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** Lets time pass until the work the app does beside its main thread shows (at most 20 s). */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            steps("wait:1");
        }
    }

    /**
     * The latest toast shown anywhere in the app; a step that shows no toast leaves the previous
     * text in place.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A call of the server, or a file it serves: with the app's token, or the token given. */
    private static byte[] fetch(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("repair.server") + path.substring(1)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token != null ? token
                : PreferenceStore.getStringData(RuntimeEnvironment.getApplication().getString(R.string.pf_token)));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Parses the whole body as one JSON object, so it suits API calls but not served files.
     */
    private static JSONObject call(String method, String path, String body, String token) throws Exception {
        return new JSONObject(new String(fetch(method, path, body, token), StandardCharsets.UTF_8));
    }

    /** The order codes of the account's to-do list, as the server holds it (the account logs in on another phone). */
    private static String todo(String account) throws Exception {
        String token = call("POST", "/basic/token", "{\"username\":\"" + account + "\",\"password\":\"123456\"}", "")
                .getJSONObject("data").getString("tokenId");
        JSONArray list = call("POST", "/form-config/formBusiness/toDealProcessPage", "{\"pageNumber\":1,\"pageSize\":50}", token)
                .getJSONObject("data").getJSONArray("list");
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            codes.append(list.getJSONObject(i).getString("orderCode")).append(' ');
        }
        return codes.toString();
    }

    /**
     * Checks the tab's header texts, then that each of the six rows opens its page and that back
     * returns to home.
     */
    @Test
    public void profileTabShowsTheUserAndOpensEachRow() {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user");
        assertEquals("陈刚", text("tv_centre_name"));
        assertEquals("维修工程师", text("tv_centre_rolename"));
        assertEquals("个人咻咻号：20000021", text("tv_centre_xiuxiu"));
        Object[][] rows = {{"img_bx_centre_icon", SeeSavePhotoActivity.class}, {"ll_header_info", UserMessageActivity.class},
                {"ll_binding", UnbindOrganizationActivity.class}, {"ll_message", MyMessageActivity.class},
                {"ll_work_handover", WorkHandoverListActivity.class}, {"ll_setting", SettingActivity.class}};
        for (Object[] row : rows) {
            steps("tap:" + row[0]);
            assertEquals(row[1], host.top().getClass());
            steps("back");
            assertEquals(HomeActivity.class, host.top().getClass());
        }
    }

    /**
     * Copies the account number by long press, uploads an album photo as the avatar, and checks
     * the server path, the stored file and the cached user both before and after a relaunch.
     */
    @Test
    public void avatarIsUploadedThroughOssAndShowsAfterRelaunchAndTheNumberIsCopied() throws Exception {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_header_info", "hold:tvUserXx");
        assertEquals("您的咻咻号已成功复制", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20000021", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        steps("tap:imgHeader", "tap:button_album", "photo:src/main/res/mipmap/load1.png");
        // The upload runs off the main thread, so the test waits until the cached user has an
        // avatar.
        until(() -> PreferenceStore.getUser().getAvatar() != null);
        String avatar = call("GET", "/basic/me", null, null).getJSONObject("data").getString("avatar");
        assertTrue(avatar, avatar.startsWith("/headImages/") && avatar.endsWith(".png"));
        // More than 100 bytes shows that an actual file is served at that path.
        assertTrue(fetch("GET", avatar, null, null).length > 100);
        // the home below reloaded the user on the change, for the profile tab
        assertEquals(avatar, PreferenceStore.getUser().getAvatar());
        steps("relaunch", "tap:tv_home_tab_user");
        assertEquals(avatar, PreferenceStore.getUser().getAvatar());
    }

    /**
     * The organisation form refuses an empty name, then accepts the name together with a place
     * picked on the map.
     */
    @Test
    public void organisationInfoSavesTheNameAndThePlacePickedOnTheMap() throws Exception {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_header_info", "tap:lineFirm", "type:edt_name=", "tap:tv_confirm");
        assertEquals("请输入机构名称", toast());
        steps("type:edt_name=顺达机电维修有限公司", "location:39.9830,116.3160", "tap:tv_address",
                "geocode:39.9830,116.3160=北京市/北京市/海淀区/中关村大街27号", "drag:bmapView_map_location=20");
        until(() -> !text("tv_map_location_trapeze").isEmpty());
        assertEquals("经纬度(39.983,116.316)", text("tv_map_location_trapeze"));
        steps("tap:tv_map_location_confirm");
        assertEquals("海淀区中关村大街27号", text("edt_address"));
        steps("tap:tv_confirm");
        assertEquals(UserMessageActivity.class, host.top().getClass());
        assertEquals("顺达机电维修有限公司", text("tvFirmName"));
        JSONObject user = call("GET", "/basic/me", null, null).getJSONObject("data");
        assertEquals("顺达机电维修有限公司", user.getString("orgName"));
        assertEquals("海淀区中关村大街27号", user.getString("orgAddress"));
        // The server stores the coordinates as strings with the same three decimals the map label
        // showed.
        assertEquals("39.983", user.getString("latitude"));
        assertEquals("116.316", user.getString("longitude"));
    }

    /**
     * Toggles the voice preference along with its icon, checks the about and feedback pages, and
     * confirms that logout sets the saved token to an empty string.
     */
    @Test
    public void settingsSwitchTheSoundSendFeedbackShowAboutAndLogOut() {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:img_setting_set_voice");
        String voice = RuntimeEnvironment.getApplication().getString(R.string.pf_voice_ck);
        assertTrue(PreferenceStore.isBooleanData(voice));
        // The icon is checked by the resource it was created from, which Robolectric's drawable
        // shadow exposes.
        assertEquals(R.mipmap.voice_open, Shadows.shadowOf(((android.widget.ImageView) host.find("img_setting_set_voice", 0))
                .getDrawable()).getCreatedFromResId());
        steps("tap:img_setting_set_voice");
        assertFalse(PreferenceStore.isBooleanData(voice));
        steps("tap:lineAboutUs");
        assertEquals(AboutUsActivity.class, host.top().getClass());
        assertTrue(text("tvAppCode").startsWith("维修e点通"));
        steps("back", "tap:lineFeedBack", "tap:tv_oponion_back_confirm");
        assertEquals("意见不能为空", toast());
        steps("type:edt_oponion_back_content=交接列表希望能按时间排序", "tap:tv_oponion_back_confirm");
        assertEquals("意见反馈成功", toast());
        assertEquals(SettingActivity.class, host.top().getClass());
        steps("tap:lineLogout");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("", PreferenceStore.getStringData(RuntimeEnvironment.getApplication().getString(R.string.pf_token)));
    }

    /**
     * Changing the phone needs a code for the current number, then an unregistered new number and
     * its own code; a wrong code keeps each step on its page.
     */
    @Test
    public void phoneChangesAfterTheCurrentPhonesCodeAndTheNewPhonesCode() throws Exception {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:linePhone", "tap:tv_dialog_show_phone_code_send",
                "type:edt_dialog_show_phone_code_code=000000", "tap:tv_dialog_show_phone_code_confirm");
        assertEquals("验证码错误", toast());
        steps("sms:edt_dialog_show_phone_code_code", "tap:tv_dialog_show_phone_code_confirm");
        assertEquals(setPhoneActivity.class, host.top().getClass());
        // a registered phone is refused before any code goes out
        steps("type:edt_phone=13700000202", "tap:tv_yzm");
        assertEquals("手机号已存在", toast());
        steps("type:edt_phone=13700000211", "tap:tv_yzm", "type:edt_yzm=123456", "tap:tv_confirm");
        assertEquals("验证码错误", toast());
        assertEquals(setPhoneActivity.class, host.top().getClass());
        steps("sms:edt_yzm", "tap:tv_confirm");
        assertEquals(SettingActivity.class, host.top().getClass());
        assertEquals("13700000211", text("tvUserPhone"));
        assertEquals("13700000211", call("GET", "/basic/me", null, null).getJSONObject("data").getString("phone"));
    }

    /**
     * Uses an account that no other test here logs in with, because the password it leaves behind
     * differs from the one the others use.
     */
    @Test
    public void passwordChangeClosesToLogInWhereOnlyTheNewPasswordWorks() {
        logIn("20000023", "123456");
        // Identical old and new passwords are refused first; the next attempt shows that a wrong
        // old password is refused as well.
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:linePwd", "type:edt_old_pwd=123456", "type:edt_new_pwd=123456",
                "tap:tv_confirm");
        assertEquals("新密码不能与旧密码相同", toast());
        steps("type:edt_old_pwd=654321", "type:edt_new_pwd=abc12345", "tap:tv_confirm");
        assertEquals("原密码错误", toast());
        steps("type:edt_old_pwd=123456", "tap:tv_confirm");
        assertEquals(LoginActivity.class, host.top().getClass());
        steps("type:edt_login_user=20000023", "type:edt_login_pwd=123456", "tap:tv_login_login");
        assertEquals("账号或密码错误", toast());
        steps("type:edt_login_pwd=abc12345", "tap:tv_login_login");
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /**
     * Writes 3 × 1024 × 1024 = 3,145,728 zero bytes into the cache dir so the size shows in
     * megabytes, then ticks the file cache and cleans it down to 0.00B.
     */
    @Test
    public void cacheSizesShowAndTheTickedOnesAreCleaned() throws Exception {
        logIn("20000021", "123456");
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.tmp").toPath(), new byte[3 * 1024 * 1024]);
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:lineClean");
        until(() -> !text("tv_cache_file").isEmpty());
        assertTrue(text("tv_cache_file"), text("tv_cache_file").endsWith("MB"));
        steps("tap:line_cache_file", "tap:tv_clean");
        until(() -> text("tv_cache_file").equals("0.00B"));
        assertEquals("缓存清理完毕", toast());
        assertEquals("0.00B", text("tv_cache_file"));
    }

    /**
     * Adds handovers and lists them, opens the second one's details, checks on the server that the
     * receiver's to-do list gains the giver's order, then revokes the handover and checks the
     * order is gone.
     */
    @Test
    public void handoversAreListedAndRevokedAndTheReceiverHoldsTheGiversOrders() throws Exception {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_work_handover", "tap:tvAddWork", "type:edtReceiveUser=20000002",
                "type:edtReceiveOrg=2000004", "tap:tvConfim");
        assertEquals("交接人不属于该单位", toast());
        // A receiver in the same firm is accepted; the next handover names its receiver by phone
        // number instead of account number.
        steps("type:edtReceiveUser=20000022", "tap:tvConfim", "tap:tvAddWork", "type:edtReceiveUser=13700000203",
                "type:edtReceiveOrg=2000004", "tap:tvConfim");
        assertEquals(WorkHandoverListActivity.class, host.top().getClass());
        assertEquals("马骏", text("tvReceiveName"));
        assertEquals("林芳", ((TextView) host.find("tvReceiveName", 1)).getText().toString());
        steps("tap:tvSeeMessage@1");
        assertEquals("20000022", text("tvReceiveUser"));
        assertEquals("13700000202", text("tvReceivePhone"));
        assertEquals("2000004", text("tvReceiveOrg"));
        assertTrue(todo("20000022").contains("WO202405070015"));
        // Confirming the revoke dialog leaves one handover in the list.
        steps("tap:tvConfim", "tap:tv_dialog_hint_message_confirm");
        assertEquals("已取消交接", toast());
        assertEquals("马骏", text("tvReceiveName"));
        assertEquals(1, host.top().<RecyclerView>findViewById(R.id.recyWork).getAdapter().getItemCount());
        assertFalse(todo("20000022").contains("WO202405070015"));
    }

    /**
     * An unknown user is flagged as soon as the number is typed and the name stays empty; a
     * missing firm number is asked for; and the giver cannot name themselves as the receiver.
     */
    @Test
    public void handoverReceiverMustBeAnotherKnownUserAndTheFirmGiven() {
        logIn("20000021", "123456");
        steps("tap:tv_home_tab_user", "tap:ll_work_handover", "tap:tvAddWork", "type:edtReceiveUser=29999999");
        assertEquals("该用户不存在", toast());
        assertEquals("", text("tvReceiveName"));
        steps("type:edtReceiveUser=20000022", "tap:tvConfim");
        assertEquals("请先输入交接单位的咻咻号", toast());
        steps("type:edtReceiveUser=20000021", "type:edtReceiveOrg=2000004", "tap:tvConfim");
        assertEquals("不能交接给自己", toast());
    }

    /**
     * The statistics function opens a hint page titled with its name; the title bar's right icon
     * opens the guide.
     */
    @Test
    public void functionHintAndGuideOpenTheirPages() {
        logIn("20000021", "123456");
        steps("tap:维修统计");
        assertEquals(FunctionHintActivity.class, host.top().getClass());
        assertEquals("维修统计", text("tv_title_name"));
        // find throws when no view shows the text, so this line is itself the check.
        host.find("该功能正在开发中，敬请期待", 0);
        steps("back", "tap:img_title_right");
        assertEquals(EmployGuideActivity.class, host.top().getClass());
        assertEquals("帮助", text("titlebar_tv"));
    }
}
