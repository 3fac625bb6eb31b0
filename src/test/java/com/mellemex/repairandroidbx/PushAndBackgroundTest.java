/*
 * Exercises push handling and background work for both apps, launched as "request" or "repairer"
 * in AppHost.Host. It covers pushes injected with push: steps or caused by a notice sent over
 * HTTP, the notifications left in the shade and what tapping them opens, sounds counted in
 * host.sounds, and log entries under the repairpush tag. Further tests check the services and job
 * the request home starts, LiveActivity taking the front while the screen is off, and update
 * downloads handed to the installer through a content URI. Each log-in helper walks its app's own
 * first screens and log-in form with password 123456.
 */
package com.mellemex.repairandroidbx;

import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.Service.KeepLiveService;
import com.mellemex.repairandroidbx.Service.LiveService;
import com.mellemex.repairandroidbx.Service.MyJobService;
import com.mellemex.repairandroidbx.appRestart.LiveActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both sides' push and background jobs: pushes arriving and their notifications tapped, the
 * keep-alive services and the one-pixel screen, and the update download.
 */
@RunWith(AppHost.Runner.class)
public class PushAndBackgroundTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() throws ReflectiveOperationException {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        // the file provider keeps the folders of the first application it served: this test's are new
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void chatLogout() {
        // Ends the chat session so the next test does not inherit this one's signed-in account.
        EMClient.getInstance().logout(true);
    }

    /**
     * Runs the steps in order; the first failing step throws and skips the rest.
     */
    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private void logInRequest(String account) {
        host.launch("request");
        steps("swipe:viewpager_lead", "swipe:viewpager_lead", "tap:tv_lead_confirm",
                "type:edt_login_xiuxiuhao=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private void logInRepairer(String account) {
        host.launch("repairer");
        // The repairer app shows one confirm tap before its log-in form, whose account field has
        // its own id.
        steps("tap:tvConfirm", "type:edt_login_user=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    /** The unread badge on the home screen's contacts tab, "" while hidden. */
    private String unreadBadge() {
        ViewGroup tab = (ViewGroup) host.find("relati_home_content_layout", 0);
        // Assumes the badge is the tab layout's last child; any hidden state, invisible or gone,
        // reads as "".
        TextView badge = (TextView) tab.getChildAt(tab.getChildCount() - 1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** What the notifications in the shade show. */
    private java.util.List<String> notifications() {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (android.service.notification.StatusBarNotification n : ((NotificationManager) host.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            // AppHost.Host.shown turns each active notification into one string, which the tests
            // compare or search as a whole.
            shown.add(AppHost.Host.shown(n));
        }
        return shown;
    }

    private boolean logged(String text) {
        // Only entries under the repairpush tag are searched, by substring, so a longer message
        // containing the text also matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("repairpush")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String post(String path, String token, String form) throws IOException {
        // The path is appended without a slash, so the repair.server property must end with '/': a
        // base B/ and path p give the address B/p.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("repair.server") + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the form as its
        // body.
        c.setDoOutput(true);
        if (token != null) {
            // The token header is only sent for calls made as a logged-in user; the log-in call
            // passes null.
            c.setRequestProperty("token", token);
        }
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // For an error status getInputStream throws IOException, which fails the calling test
        // rather than returning an error body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** 陈刚 (10000004), on his own phone, sends a notice to 李娜 (10000002, user 2). */
    private void noticeFromAnotherPhone(String title) throws IOException {
        // The log-in reply is JSON whose data object carries tokenValue, the token the notice call
        // then sends in its header.
        String token = new JsonParser().parse(post("repairapi/api/user/login", null, "pShootCode=10000004&password=123456&clientFlag=0"))
                .getAsJsonObject().getAsJsonObject("data").get("tokenValue").getAsString();
        // The recipient list is JSON passed as a form value, so it is URL-encoded; orgList is
        // already encoded as an empty array.
        post("repairapi/api/notice/createOrSendNotice", token, "sendFlag=0&noticeTitle=" + URLEncoder.encode(title, "UTF-8")
                + "&noticeContent=x&orgList=%5B%5D&linkmanList=" + URLEncoder.encode("[{\"userID\":\"2\"}]", "UTF-8"));
        // Lets the host run pending work so the notice's push reaches the app before the
        // assertions read it.
        host.settle();
    }

    @Test
    public void aNoticeFromAnotherPhoneArrivesRefreshesTheOpenNoticesSoundsCountsAndIsReported() throws IOException {
        logInRequest("10000002");
        host.step("tap:报修通知");
        noticeFromAnotherPhone("周末值班安排");
        // host.find throws when the title is absent, so this line asserts the open notices list
        // was refreshed with the new notice.
        host.find("周末值班安排", 0);
        assertEquals(1, host.sounds.size());
        assertEquals("陈刚发布了公告：周末值班安排", ShadowToast.getTextOfLatestToast());
        // The app reports receipt of a push to the server and logs the outcome under the
        // repairpush tag.
        assertTrue(logged("调用tipReceiveNetPush接口，成功"));
        steps("tap:周末值班安排", "back", "back");
        // Opening the notice and going back to home still leaves an unread count of 1 on the
        // contacts tab.
        assertEquals("1", unreadBadge());
    }

    @Test
    public void withTheSoundOffOrABrokenExtraNothingSoundsAndOnlyThisPhonesAliasGetsPushes() {
        logInRequest("10000002");
        // Turns the voice setting off in settings and returns to the home tab before the first
        // push.
        steps("tap:centre_btn_menu_my_mine", "tap:ll_setting", "tap:img_setting_set_voice", "back", "tap:centre_btn_menu_home");
        host.step("push:10000002=请评价报修单&type=2&node=C&extra=维修已完成");
        assertEquals(0, host.sounds.size());
        assertEquals("1", unreadBadge());
        // the console's message is unknown to the maker's server, which refuses its receipt
        assertTrue(logged("调用tipReceiveNetPush接口，失败：消息不存在"));
        // A push without type, node or extra still counts as unread and raises the badge to 2.
        host.step("push:10000002=格式有误");
        assertEquals("2", unreadBadge());
        // A push for another account's alias changes neither the badge nor the shade, which holds
        // only this phone's two notifications.
        host.step("push:10000001=给另一部手机&type=0&node=W&extra=x");
        assertEquals("2", unreadBadge());
        assertEquals(2, notifications().size());
        // Turns the voice back on and logs out; a push arriving after log-out adds no
        // notification.
        steps("tap:centre_btn_menu_my_mine", "tap:ll_setting", "tap:img_setting_set_voice", "back",
                "tap:tv_login_out", "push:10000002=已退出&type=0&node=W&extra=x");
        assertEquals(2, notifications().size());
    }

    @Test
    public void tappingAPushNotificationOpensHomeWhenLoggedInElseTheLauncher() {
        logInRequest("10000002");
        steps("push:10000002=报修单已受理&type=0&node=X&extra=已受理", "push:10000002=报修单已完成&type=0&node=Z&extra=已完成",
                "tap:报修通知", "notification:报修单已受理");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        steps("tap:centre_btn_menu_my_mine", "tap:tv_login_out");
        android.app.Activity logIn = host.top();
        host.step("notification:报修单已完成");
        assertEquals(LoginActivity.class, host.top().getClass());
        // After log-out the tap opens a new LoginActivity instead of reusing the log-in screen
        // already in front.
        assertTrue(logIn != host.top());
    }

    @Test
    public void aRepairerPushSoundsOnlyWithTheVoiceOnAndItsTapOpensHomeOrWithoutATokenTheLauncher() {
        logInRepairer("20000001");
        host.step("push:20000001=新工单待接单&type=新工单&PushMusicKey=ding.mp3");
        // The push shows its text as a toast while the voice is off, so nothing sounds.
        assertEquals("新工单待接单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.sounds.size());
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:img_setting_set_voice",
                "push:20000001=孙丽请求添加您为伙伴&type=添加好友&PushMusicKey=ding.mp3");
        // After the voice setting is turned on, the next push plays exactly one sound.
        assertEquals(1, host.sounds.size());
        host.step("notification:新工单待接单");
        assertEquals(HomeActivity.class, host.top().getClass());
        steps("tap:tv_home_tab_user", "tap:ll_setting", "tap:lineLogout", "push:20000001=已退出&type=新工单");
        // After log-out the shade holds only the friend request: the earlier work order
        // notification is no longer there and the push after log-out added none.
        assertEquals(java.util.List.of("维修e点通: 孙丽请求添加您为伙伴"), notifications());
        android.app.Activity logIn = host.top();
        host.step("notification:孙丽请求添加您为伙伴");
        assertEquals(com.mellemex.repairandroidwx.ui.activity.login.LoginActivity.class, host.top().getClass());
        // Without a token the tap opens a new repairer LoginActivity rather than reusing the
        // screen in front.
        assertTrue(logIn != host.top());
    }

    @Test
    public void homeStartsTheKeepAliveServicesAndThePixelScreenFollowsTheScreen() {
        logInRequest("10000002");
        // Services are keyed by class name in host.services, so the check compares names, not
        // classes.
        assertTrue(host.services.keySet().containsAll(java.util.List.of(LiveService.class.getName(),
                KeepLiveService.class.getName(), MyJobService.class.getName())));
        // Exactly one job is pending with the system job scheduler after log-in.
        assertEquals(1, ((JobScheduler) host.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
        // Switching the screen off brings LiveActivity to the front; switching it on returns to
        // the request home.
        host.step("screen:off");
        assertEquals(LiveActivity.class, host.top().getClass());
        host.step("screen:on");
        assertEquals(BxHomeActivity.class, host.top().getClass());
    }

    @Test
    public void theRequestUpdateDownloadsTheServersPackageForTheInstallerAfterAFailedTry() throws IOException {
        logInRequest("10000002");
        // The download is started with the server down, so it must fail.
        steps("installed:0", "tap:centre_btn_menu_my_mine", "tap:ll_setting", "tap:ll_updata", "server:down", "tap:tv_update_confirm");
        assertTrue(notifications().contains("正在下载: 下载失败 [100/100]"));
        // Passes when nothing was opened or the last opened intent is not ACTION_VIEW, so no
        // installer was started for the failed download.
        assertTrue(host.opened.isEmpty() || !Intent.ACTION_VIEW.equals(host.opened.get(host.opened.size() - 1).getAction()));
        steps("server:up", "tap:ll_updata", "tap:tv_update_confirm");
        // The retry with the server up ends with the installer intent as the last one opened.
        Intent install = host.opened.get(host.opened.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a content URI from the file provider, read back through the content
        // resolver as a zip.
        try (InputStream in = host.app().getContentResolver().openInputStream(install.getData());
             ZipInputStream zip = new ZipInputStream(in)) {
            // The package's first entry must be version.txt, whose text starts with the server's
            // version line.
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).startsWith("1.0.0 (1)"));
        }
    }

    @Test
    public void theRepairerUpdateOfferedAtLogInRetriesAFailedDownload() {
        host.launch("repairer");
        // The update is offered right after the first confirm, before log-in; committing it with
        // the server down fails.
        steps("installed:0", "tap:tvConfirm", "server:down", "tap:versionchecklib_version_dialog_commit");
        // host.find throws unless the retry prompt is shown.
        host.find("下载失败，是否重试？", 0);
        steps("server:up", "tap:重试");
        // The retried download ends by opening the package for the installer.
        assertEquals("application/vnd.android.package-archive", host.opened.get(host.opened.size() - 1).getType());
    }
}
