/*
 * Each test starts the request launcher through AppHost.Host, passes the guide pages, logs in and
 * opens the Mine tab, then drives screens with step strings. It checks widget text, the top
 * activity, the latest toast, session and preference values, and what the server serves back. The
 * helpers wrap the host: text reads the first matching TextView, toast reads the newest toast,
 * picture writes a one-colour PNG for album steps, and fetch downloads an address. quiet runs
 * before each test and chatLogout after it, so host output is discarded and the chat login from
 * one test is gone before the next.
 */
package com.mellemex.repairandroidbx;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.allevel.network.api.ApiConfig;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.UserHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.AccountDetailActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.MyMessageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.SeeMessageDetailsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.SeeSavePhotoActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.BindingActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.BxSettingActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.SetUserRoleActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request side's "mine" tab and settings, run from its launcher against the server stand-in. */
@RunWith(AppHost.Runner.class)
public class RequestMineTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        // Swaps the host's shared output stream for one that drops every byte, so steps print
        // nothing while these tests run.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // EMClient.getInstance() hands back one client for the whole process, so the login made by
        // logIn would otherwise still be active when the next test starts.
        EMClient.getInstance().logout(true);
    }

    /**
     * Step strings read action:target, with =value for typed input. The guide pager is swiped
     * twice before its confirm button is tapped, and the last tap leaves the Mine tab in front for
     * the caller.
     */
    private void logIn(String account, String password) {
        host.launch("request");
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
        host.step("type:edt_login_xiuxiuhao=" + account);
        host.step("type:edt_login_pwd=" + password);
        host.step("tap:tv_login_login");
        host.step("tap:centre_btn_menu_my_mine");
    }

    /**
     * Runs the step strings in the given order, so later steps act on the screen that earlier ones
     * opened.
     */
    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private String text(String id) {
        // find throws IllegalStateException when the id has no match, as the tests that catch it
        // rely on. A match that is not a TextView fails the cast instead.
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    private String toast() {
        // Returns the newest toast of the whole test, so a step that shows no toast leaves the
        // previous step's text in place.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture file of the user's own, in one colour. */
    private static String picture(int color) throws IOException {
        // A 240 by 180 bitmap filled with the given colour gives the crop and upload steps a real
        // image to work on.
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The temp file's path is returned for a photo: step, which hands it to the album picker
        // as if the user had chosen it.
        File file = File.createTempFile("picture", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** What the server answers at an address: the content type, then the text. */
    private static String fetch(String address) throws IOException {
        // The request is a plain GET. getInputStream throws for an error status, so a missing file
        // or page fails the test rather than returning text.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The content type comes first, so callers test it with startsWith and test the body
            // with contains.
            return connection.getContentType() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mineShowsTheUserAndLogOutLeavesForGood() {
        logIn("10000001", "123456");
        // the home checks the version as it starts, and Mine reads the answer when it resumes:
        // on the start after the one that saw the release, whichever comes first on this one
        steps("release:2,1.1.0,0,修复已知问题", "relaunch", "relaunch", "tap:centre_btn_menu_my_mine");
        // The name and role come from the server's record for account 10000001.
        assertEquals("张明", text("tv_centre_name"));
        assertEquals("站长", text("tv_centre_rolename"));
        // The update marker appears only because the release step above made a newer version known
        // before Mine resumed.
        assertTrue(host.find("tv_update", 0).isShown());
        host.step("hold:tv_centre_xiuxiu");
        ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.step("tap:img_bx_centre_icon");
        assertEquals(SeeSavePhotoActivity.class, host.top().getClass());
        steps("back", "tap:tv_login_out");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("", UserSession.TOKEN.get());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(JPushInterface.isPushStopped(host.app()));
        // Back from the login screen leaves no activity, so logout closed the screens beneath it
        // instead of stacking login on top of them.
        host.step("back");
        assertNull(host.top());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndShownOnMineAndInContacts() throws IOException {
        logIn("10000007", "123456");
        // The blue picture goes through the album and crop screens before back returns to Mine.
        steps("tap:ll_header_info", "tap:iv_header_icon", "tap:button_album", "photo:" + picture(Color.BLUE), "crop", "back");
        String avatar = UserSession.instance.getIconPath();
        // The session keeps the server-relative path under /repairapi/files/head/, and the contact
        // record for the same account keeps BASE_URL plus that path.
        assertTrue(avatar, avatar.startsWith("/repairapi/files/head/"));
        assertEquals(ApiConfig.BASE_URL + avatar, UserHelper.getUserinfo("10000007", host.app()).getAvatar());
        // The server must serve the uploaded file as an image, not merely record its path.
        assertTrue(fetch(ApiConfig.BASE_URL + avatar).startsWith("image/"));
    }

    @Test
    public void phoneIsVerifiedBySmsThenChangedToANewOne() {
        logIn("10000006", "123456");
        // A code sent to the current phone and confirmed in the dialog is what opens
        // BindingActivity. The sms: step fills the field with the code the server issued.
        steps("tap:ll_header_info", "tap:ll_change_phone", "tap:tv_dialog_show_phone_code_send",
                "sms:edt_dialog_show_phone_code_code", "tap:tv_dialog_show_phone_code_confirm");
        assertEquals(BindingActivity.class, host.top().getClass());
        // The new number needs its own code before next saves it.
        steps("type:et_mobile=13966667777", "tap:tv_btn_verificate_code", "sms:et_verificate_code", "tap:tv_next");
        assertEquals("13966667777", text("tv_personal_phone"));
        // The number still shows after a relaunch, so it was saved on the server and not only on
        // the screen.
        steps("relaunch", "tap:centre_btn_menu_my_mine", "tap:ll_header_info");
        assertEquals("13966667777", text("tv_personal_phone"));
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewOneLogsIn() {
        logIn("10000008", "123456");
        // et_rebate_password takes the current password, 123456, and et_again_rebate_password
        // takes the new one, so this is not a repeat-to-confirm pair.
        steps("tap:ll_header_info", "tap:ll_change_pwd", "type:et_rebate_password=123456",
                "type:et_again_rebate_password=abc12345", "tap:tv_next");
        assertEquals("密码修改成功", toast());
        // Only the password is typed here, so the test relies on the login screen still holding
        // the account after logout.
        steps("back", "tap:tv_login_out", "type:edt_login_pwd=123456", "tap:tv_login_login");
        assertEquals("账号或密码错误", toast());
        steps("type:edt_login_pwd=abc12345", "tap:tv_login_login");
        assertEquals(BxHomeActivity.class, host.top().getClass());
    }

    @Test
    public void positionIsChosenAmongTheOrganisationsAndShownOnMine() {
        logIn("10000007", "123456");
        // The role change is guarded by the same SMS dialog as the phone change.
        steps("tap:ll_header_info", "tap:ll_change_role", "tap:tv_dialog_show_phone_code_send",
                "sms:edt_dialog_show_phone_code_code", "tap:tv_dialog_show_phone_code_confirm");
        assertEquals(SetUserRoleActivity.class, host.top().getClass());
        // The position is picked by its visible text inside the line_set_user_role list, then
        // confirmed. Back returns to Mine, which must already show it.
        steps("tap:line_set_user_role", "tap:站长", "tap:tv_set_user_role_confirm", "back");
        assertEquals("站长", text("tv_centre_rolename"));
        steps("relaunch", "tap:centre_btn_menu_my_mine");
        assertEquals("站长", text("tv_centre_rolename"));
    }

    @Test
    public void enterpriseIsSavedWithItsNewNameAndThePlacePickedOnTheMap() {
        logIn("10000006", "123456");
        // The geocode step gives the typed address a location. The last test shows that a save
        // without one is refused with "无法获取该地址的位置，请检查地址".
        steps("geocode:39.9448,116.4081", "tap:ll_header_info", "tap:ll_change_firm_name",
                "type:edt_set_firm_message_name=东城三站(安定门)", "tap:tv_set_firm_message_confirm");
        assertEquals("东城三站(安定门)", text("tv_personal_firm_name"));
        // The location step places the user, and a geocode step with
        // =province/city/district/street gives the reverse lookup for those coordinates.
        steps("location:39.9402,116.4105", "geocode:39.9402,116.4105=北京市/北京市/东城区/北锣鼓巷12号",
                "tap:ll_change_firm_address", "tap:tv_set_firm_message_address");
        // The map screen's label joins only district and street, 东城区 + 北锣鼓巷12号.
        assertEquals("东城区北锣鼓巷12号", text("tv_map_location_address"));
        // Both confirms are needed, the map's and then the form's, before the address is saved and
        // can survive the relaunch.
        steps("tap:tv_map_location_confirm", "tap:tv_set_firm_message_confirm", "relaunch", "tap:centre_btn_menu_my_mine",
                "tap:ll_header_info");
        assertEquals("东城三站(安定门)", text("tv_personal_firm_name"));
        assertEquals("北京市北京市东城区东城区北锣鼓巷12号", text("tv_personal_firm_address"));
    }

    @Test
    public void accountsAndBillsAreComputedFromTheOrganisationsCosts() {
        logIn("10000001", "123456");
        host.step("tap:ll_work_account");
        // Assets and balance are computed from the organisation's costs and printed with two
        // decimals.
        assertEquals("7000.00", text("tv_account_manager_assets"));
        assertEquals("6330.00", text("tv_account_manager_balance"));
        assertEquals(View.VISIBLE, host.find("pie_account_manager", 0).getVisibility());
        // @1 picks the match at index 1, the same index find takes, so this opens the second row
        // labelled 维修费.
        host.step("tap:维修费@1");
        assertEquals(AccountDetailActivity.class, host.top().getClass());
        // A cost is listed with a minus sign in the account detail.
        assertEquals("-350.00", text("tv_item_account_detail_sum"));
        // Tapping another organisation's name switches the figures to that organisation, whose
        // balance is 10000.00.
        steps("back", "tap:东城石油有限公司");
        assertEquals("10000.00", text("tv_account_manager_balance"));
    }

    @Test
    public void theOrganisationLabelsNameTheStationsAndOneTappedBecomesTheFirst() {
        logIn("10000001", "123456");
        host.step("tap:ll_work_account");
        String second = text("tv_account_manager_org2");
        assertFalse(second.isEmpty());
        host.step("tap:tv_account_manager_org2");
        assertEquals(second, text("tv_account_manager_org1"));
    }

    @Test
    public void leavingTheMessageEditModeLetsTheBackArrowCloseTheScreen() {
        logIn("10000001", "123456");
        // The first tap on the left title text enters edit mode and the second leaves it. Only
        // then does the back arrow close MyMessageActivity.
        steps("tap:ll_message", "tap:titlebar_tv_left", "tap:titlebar_tv_left", "tap:titlebar_iv_left");
        assertFalse(host.top() instanceof MyMessageActivity);
    }

    @Test
    public void messagesAreReadAndDeletedOneOrSeveral() {
        logIn("10000001", "123456");
        UserSession.unreadCount.set(2);
        steps("tap:ll_message", "tap:5月10日0:00至2:00系统升级，期间暂停报修提交。");
        assertEquals(SeeMessageDetailsActivity.class, host.top().getClass());
        assertEquals("公告消息", text("tv_see_messsage_details_type"));
        host.step("back");
        assertEquals(1, (int) UserSession.unreadCount.get());
        // Holding a message offers the delete action, and 删除成功 is the server's answer.
        steps("hold:您的账号已绑定东城第一加油站", "tap:立即删除");
        assertEquals("删除成功", toast());
        // In edit mode the two messages are selected, and the left title text then deletes both,
        // so one message is left.
        steps("tap:titlebar_tv_left", "tap:您的报修工单WO202405060001已提交，等待维修单位接单",
                "tap:工单WO202405050002已由恒修设备维修服务有限公司接单", "tap:titlebar_tv_left");
        assertEquals("5月10日0:00至2:00系统升级，期间暂停报修提交。", text("tv_item_my_message_content"));
        try {
            // find at index 1 throws IllegalStateException when only one row exists, so reaching
            // the next line means a second message survived.
            host.find("tv_item_my_message_content", 1);
            throw new AssertionError("more than one message left");
        } catch (IllegalStateException onlyOne) {
            // the one left is the announcement
        }
    }

    @Test
    public void settingsKeepTheSoundOffOfferTheUpdateAndLogOut() {
        logIn("10000007", "123456");
        // The switch is turned off, then the app is relaunched, so the preference is read after a
        // restart and not from memory.
        steps("tap:ll_setting", "tap:img_setting_set_voice", "relaunch", "tap:centre_btn_menu_my_mine", "tap:ll_setting");
        assertFalse(AppPrefs.soundFlag.get());
        // After the release step, the update row opens a dialog showing the new version number.
        steps("release:2,1.1.0,0,修复已知问题", "tap:ll_updata");
        assertEquals("版本号：1.1.0", text("tv_update_version"));
        steps("tap:tv_update_cancel", "tap:ll_log_out");
        assertEquals(LoginActivity.class, host.top().getClass());
        host.step("back");
        // As in the Mine logout, back from login leaves no activity beneath it.
        assertNull(host.top());
    }

    @Test
    public void approvalLimitsAreShownAndDecideWhichOrdersNeedApproval() {
        logIn("10000009", "123456");
        // No order awaits approval for this account before the limit changes.
        assertEquals(0, (int) UserSession.approveBadge.get());
        steps("tap:ll_setting", "tap:ll_approval", "tap:东城第一加油站", "type:edt_set_approval_money=400",
                "tap:tv_set_approval_confirm");
        assertEquals("400.00", text("tv_item_approval_station_amount"));
        // The badge is counted again as the app restarts, and the new limit makes one order need
        // approval.
        host.step("relaunch");
        assertEquals(1, (int) UserSession.approveBadge.get());
    }

    @Test
    public void cacheCleaningEmptiesTheChosenGroups() throws IOException {
        logIn("10000002", "123456");
        File cached = new File(host.app().getCacheDir(), "page.cache");
        try (OutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes in the cache directory give a size whose text starts with 2., as
            // 2048 bytes is 2 KB. Other cache files may add to it, so only the prefix is checked.
            out.write(new byte[2048]);
        }
        steps("tap:ll_setting", "tap:ll_clean");
        assertTrue(text("tv_cache_file").startsWith("2."));
        // The cache group is selected before cleaning, and afterwards the size reads 0B and the
        // written file is gone.
        steps("tap:line_cache_file", "tap:tv_clean");
        assertEquals("清理完成", toast());
        assertEquals("0B", text("tv_cache_file"));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutAndGuidePagesComeFromTheServerAndFeedbackIsSent() throws IOException {
        logIn("10000002", "123456");
        steps("tap:ll_setting", "tap:ll_about_us");
        String about = ((WebView) host.find("web_about_us", 0)).getUrl();
        // The page address only has to start with the about page path, so it may carry a query
        // string.
        assertTrue(about.startsWith(ApiConfig.BASE_URL + "/repairapi/html/about.html"));
        // The page is fetched from the server, not read from the WebView, so its text is checked
        // as served.
        assertTrue(fetch(about).contains("维修e点通(报修版)"));
        steps("back", "tap:ll_use_introduce");
        assertTrue(fetch(((WebView) host.find("web_employ_guide", 0)).getUrl()).contains("使用帮助"));
        steps("back", "tap:ll_feedback", "tap:tv_oponion_back_confirm");
        // An empty feedback is refused on the screen with 请输入反馈内容. After text is entered, the send
        // reports thanks and returns to settings.
        assertEquals("请输入反馈内容", toast());
        steps("type:edt_oponion_back_content=希望增加工单导出功能", "tap:tv_oponion_back_confirm");
        assertEquals("感谢您的反馈", toast());
        assertEquals(BxSettingActivity.class, host.top().getClass());
    }

    @Test
    public void wrongCodesATakenPhoneAndAWrongOldPasswordGetTheServersMessage() {
        logIn("10000002", "123456");
        steps("tap:ll_header_info", "tap:ll_change_phone", "tap:tv_dialog_show_phone_code_send",
                "type:edt_dialog_show_phone_code_code=000000", "tap:tv_dialog_show_phone_code_confirm");
        assertEquals("验证码错误或已失效", toast());
        steps("sms:edt_dialog_show_phone_code_code", "tap:tv_dialog_show_phone_code_confirm",
                "type:et_mobile=13800000001", "tap:tv_btn_verificate_code", "sms:et_verificate_code", "tap:tv_next");
        assertEquals("该手机号已绑定其他账号", toast());
        steps("back", "tap:ll_change_pwd", "type:et_rebate_password=654321", "type:et_again_rebate_password=abc12345",
                "tap:tv_next");
        assertEquals("原密码错误", toast());
    }

    @Test
    public void enterpriseEditsNeedAPlaceThatIsFoundAndAnAdministrator() {
        logIn("10000002", "123456");
        steps("tap:ll_header_info", "tap:ll_change_firm_address", "type:edt_set_firm_message_address=无名路1号",
                "tap:tv_set_firm_message_confirm");
        assertEquals("无法获取该地址的位置，请检查地址", toast());
        // Once the address resolves, the server refuses because account 10000002 is not the
        // enterprise's administrator.
        steps("geocode:39.9229,116.3965", "type:edt_set_firm_message_address=景山前街8号",
                "tap:tv_set_firm_message_confirm");
        assertEquals("只有企业管理员可以修改企业信息", toast());
    }
}
