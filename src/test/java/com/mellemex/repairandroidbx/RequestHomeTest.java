/*
 * Checks the request app's home for seeded accounts: the bottom tabs and their pager, the numbers
 * on the home functions, the order list and its images, and the screen each function opens. It
 * also covers the statistics and help web pages, the system notice ticker, and the tip shown to a
 * user without a signature. Each test calls logIn, which launches the app and passes the lead
 * pages and log-in form; helpers read the front screen through host.find. The numbers asserted
 * come from the seed for account 10000010's site, and approving an order changes them.
 */
package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allevel.network.api.ApiConfig;
import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspected.InspectHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.SeeSystemNoticeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.StatisticsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxOrderParticularsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxWordOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.DisposeNewOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.StartRepairsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxNoticeActivity;
import com.mellemex.repairandroidbx.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The request side's home, run from its launcher against the server stand-in: the shell and its
 * counts, the dashboard and its functions, the system notices of the ticker, the web functions. The
 * fourth site's admin (10000010), her seeded orders and partner request, and its staff 10000016, who
 * must sign, are this class's.
 */
@RunWith(AppHost.Runner.class)
public class RequestHomeTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private void logIn(String account) {
        host.launch("request");
        steps("swipe:viewpager_lead", "swipe:viewpager_lead", "tap:tv_lead_confirm",
                "type:edt_login_xiuxiuhao=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /**
     * host.find throws IllegalStateException for a missing view, which this turns into false.
     */
    private boolean shows(String name) {
        try {
            host.find(name, 0);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The figure on the home function with that name, 0 while hidden. */
    private int figure(String function) {
        // Items are matched by their name text; the first match wins.
        ViewGroup grid = (ViewGroup) host.find("grid_include_header_home_list", 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            TextView number = item.findViewById(R.id.tv_item_home_function_number);
            if (function.contentEquals(((TextView) item.findViewById(R.id.tv_item_home_function_name)).getText())) {
                // A visible number is parsed as an integer, so a non-numeric text throws
                // NumberFormatException.
                return number.getVisibility() == View.VISIBLE ? Integer.parseInt(number.getText().toString()) : 0;
            }
        }
        // Fails the test when the grid has no function with that name.
        throw new AssertionError("no function " + function);
    }

    private int tab() {
        // The tests expect pager index 0 for home, 1 for message, 2 for contacts and 3 for mine.
        return ((ViewPager) host.find("centre_home_viewPager", 0)).getCurrentItem();
    }

    /** Whether the image view shows a picture loaded from an address rather than the app's own. */
    private boolean loaded(String id) {
        // A drawable created from an app resource reports its resource id; 0 or below means it was
        // not, which counts as loaded from an address.
        return Shadows.shadowOf(((ImageView) host.find(id, 0)).getDrawable()).getCreatedFromResId() <= 0;
    }

    @Test
    public void theShellSwitchesTabsShowsTheServersCountsAndBackLeavesTheAppRunning() {
        logIn("10000010");
        // The seed gives one order awaiting acceptance and two orders in the site's list.
        assertEquals(1, figure("报修受理"));
        assertEquals(2, figure("报修工单"));
        host.step("tap:centre_btn_menu_content");
        assertEquals(2, tab());
        assertEquals("1", text("tv_item_contacts_badge"));
        host.step("tap:centre_btn_menu_message");
        assertEquals(1, tab());
        host.step("tap:centre_btn_menu_my_mine");
        assertEquals(3, tab());
        host.step("tap:centre_btn_menu_home");
        assertEquals(0, tab());
        // Approves the pending order from the acceptance list; the back steps return to home.
        steps("tap:报修受理", "tap:单号：WO202405090016", "tap:审批", "type:edt_popup_approve_order_remark=同意维修",
                "tap:tv_popup_approve_order_confirm", "back", "back");
        // Approval clears the acceptance figure while the order count stays at 2.
        assertEquals(0, figure("报修受理"));
        assertEquals(2, figure("报修工单"));
        host.step("back");
        Activity home = host.top();
        assertEquals(BxHomeActivity.class, home.getClass());
        // Back on home moves the task to the background and leaves the activity running.
        assertTrue(Shadows.shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theDashboardListsOrdersWithTheirPicturesAndEachFunctionOpensItsScreen() throws Exception {
        logIn("10000010");
        // Drags the list by 300 and back by -300 before reading its first order.
        steps("drag:pull_recyclerview=300", "drag:pull_recyclerview=-300");
        assertEquals("单号：WO202405090016", text("tv_item_bx_work_order_code"));
        assertTrue(loaded("img_item_bx_work_order_icon"));
        host.step("tap:单号：WO202405090016");
        assertEquals(BxOrderParticularsActivity.class, host.top().getClass());
        assertTrue(loaded("img_item_order_message_image"));
        host.step("back");
        // screens and functions are paired by index, so both arrays must keep the same length and
        // order.
        Class<?>[] screens = {StartRepairsActivity.class, DisposeNewOrderActivity.class, BxWordOrderActivity.class,
                BxNoticeActivity.class, InspectHomeActivity.class};
        String[] functions = {"开始报修", "报修受理", "报修工单", "报修通知", "设备巡检"};
        for (int i = 0; i < functions.length; i++) {
            host.step("tap:" + functions[i]);
            assertEquals(screens[i], host.top().getClass());
            host.step("back");
        }
        host.step("tap:报修统计");
        assertEquals(StatisticsActivity.class, host.top().getClass());
        String page = ((WebView) host.find("web_statistics", 0)).getUrl();
        // The statistics address joins ApiConfig.BASE_URL, the page path, pfFlag=1, the token and
        // the account's organisation 104.
        assertEquals(ApiConfig.BASE_URL + "/repairapi/html/repairStatistics.html?pfFlag=1&token=" + UserSession.TOKEN.get()
                + "&orgID=104", page);
        assertTrue(fetch(page).contains("工单总数 2"));
        // The same address with another organisation's id is refused, so the page is limited to
        // the token's organisation.
        assertTrue(fetch(page.replace("orgID=104", "orgID=101")).contains("无权查看该组织的统计"));
        steps("back", "tap:使用帮助");
        // The help function loads the guide page into the same web view id.
        assertTrue(((WebView) host.find("web_statistics", 0)).getUrl().startsWith(ApiConfig.BASE_URL + "/repairapi/page/guide.html?"));
    }

    private static String fetch(String address) throws Exception {
        // openStream sends a GET; try-with-resources closes the stream even when the read fails.
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The notice title the ticker shows now. */
    private CharSequence ticker() {
        ViewGroup looper = (ViewGroup) host.find("looperview", 0);
        // Returns the first visible child's text, assuming every child is a TextView.
        for (int i = 0; i < looper.getChildCount(); i++) {
            if (looper.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((TextView) looper.getChildAt(i)).getText();
            }
        }
        return "";
    }

    /** Taps the ticker when it shows the notice, as the user waiting for it to come round. */
    private void openNotice(String title) {
        // Checks up to 12 times with a wait:1 step between, so the notice must come round within
        // that many waits.
        for (int i = 0; i < 12; i++) {
            if (title.contentEquals(ticker())) {
                host.step("tap:looperview");
                assertEquals(SeeSystemNoticeActivity.class, host.top().getClass());
                assertEquals(title, text("tv_title"));
                return;
            }
            host.step("wait:1");
        }
        throw new AssertionError("the ticker never showed " + title);
    }

    @Test
    public void aSystemNoticeOfTheTickerIsReadOnceAndStaysRead() {
        logIn("10000010");
        openNotice("五月安全生产月活动通知");
        // Confirming the notice marks it read and returns to home.
        host.step("tap:tv_confirm");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        host.step("relaunch");
        openNotice("五月安全生产月活动通知");
        // After a relaunch the read notice opens without the confirm button.
        assertFalse(shows("tv_confirm"));
        host.step("back");
        openNotice("系统将于5月10日凌晨升级维护");
        // A notice not yet read still shows it.
        assertTrue(shows("tv_confirm"));
    }

    @Test
    public void aUserWithoutASignatureGetsTheTipInsteadOfAFunction() {
        logIn("10000016");
        host.step("tap:开始报修");
        // The tap stays on home and shows the tip in the confirm message.
        assertEquals(BxHomeActivity.class, host.top().getClass());
        assertEquals("请先绑定企业并完成电子签名后再使用此功能", text("tv_confirm_message"));
    }
}
