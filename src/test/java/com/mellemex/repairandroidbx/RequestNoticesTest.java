/*
 * Each test logs in from the request launcher, opens the notice centre through the home function
 * named 报修通知, and switches its tabs with the bx_gg_btn buttons. titles reads the list in front,
 * and noticeBadge reads the figure on the home grid. logIn goes through the guide pages only once
 * per launch. logOut and logInAgain let a test change accounts without relaunching, which is how
 * sender and receiver views of the same notice are compared.
 */
package com.mellemex.repairandroidbx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxNDActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxRemindListActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxSNActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request side's notices, run from its launcher against the server stand-in's seeded notices. */
@RunWith(AppHost.Runner.class)
public class RequestNoticesTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        // Output the host writes to AppHost.out is dropped for these tests.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // Ends the chat session the login opened, since the client instance is shared by every
        // test in the process.
        EMClient.getInstance().logout(true);
    }

    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private void logIn(String account) {
        host.launch("request");
        steps("swipe:viewpager_lead", "swipe:viewpager_lead", "tap:tv_lead_confirm");
        logInAgain(account);
    }

    private void logInAgain(String account) {
        // Only account and password are typed, so the login screen must already be in front, as
        // after logIn's guide steps or after logOut.
        steps("type:edt_login_xiuxiuhao=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private void logOut() {
        // The tab bar has to be in front, so callers step back from the notice centre first.
        steps("tap:centre_btn_menu_my_mine", "tap:tv_login_out");
    }

    private String text(String id) {
        return text(id, 0);
    }

    private String text(String id, int index) {
        // index counts matches of the same id, 0 for the first.
        return ((TextView) host.find(id, index)).getText().toString();
    }

    /** The notice titles of the tab in front; none when it shows its empty view. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        try {
            // If the empty-view hint can be found, the tab has nothing listed.
            host.find("tv_include_layout_loading_nodata_hint", 0);
            return titles;
        } catch (IllegalStateException listed) {
            // The hint was absent, so titles are read at index 0, 1, 2 and so on until find throws
            // for the first missing index.
            for (int i = 0; ; i++) {
                try {
                    titles.add(text("tv_item_bx_notice_title", i));
                } catch (IllegalStateException end) {
                    return titles;
                }
            }
        }
    }

    /** The figure on the home page's notice function. */
    private int noticeBadge() {
        ViewGroup grid = (ViewGroup) host.find("grid_include_header_home_list", 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Each grid cell is searched for its own name and number views, so the badge belongs
            // to the cell whose name matches.
            TextView number = item.findViewById(R.id.tv_item_home_function_number);
            if ("报修通知".contentEquals(((TextView) item.findViewById(R.id.tv_item_home_function_name)).getText())) {
                // A hidden number counts as 0. A visible one that is not an integer throws
                // NumberFormatException.
                return number.getVisibility() == View.VISIBLE ? Integer.parseInt(number.getText().toString()) : 0;
            }
        }
        throw new AssertionError("no notice function");
    }

    @Test
    public void theNoticeCentresTabsListTheUsersNoticesByTheirFlags() {
        logIn("10000001");
        host.step("tap:报修通知");
        assertTrue(titles().contains("五一期间安全检查通知"));
        // An unread notice is not on the bx_gg_btn_yd tab, while the read-marking test finds
        // notices there once opened.
        host.step("tap:bx_gg_btn_yd");
        assertFalse(titles().contains("五一期间安全检查通知"));
        host.step("tap:bx_gg_btn_yfs");
        assertTrue(titles().contains("油罐区清洁安排"));
        host.step("tap:bx_gg_btn_cgx");
        // The last title on the bx_gg_btn_cgx tab depends on the order the server returns.
        assertEquals("设备巡检计划", titles().get(titles().size() - 1));
    }

    @Test
    public void aNoticeWithAPhotoIsKeptAsDraftEditedSentAndReachesItsReceiver() {
        logIn("10000001");
        // Send with nothing filled in reports the missing title first.
        steps("tap:报修通知", "tap:titlebar_tv_left", "tap:tv_send_notice");
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        steps("type:et_title=消防器材检查", "type:et_content=请各站本周内检查灭火器压力。",
                "tap:iv_takephoto", "tap:button_album", "photo:src/main/res/mipmap/load1.png",
                "tap:img_bx_sn_add_org", "tap:img_item_notice_org_check@2", "tap:titlebar_tv_left",
                "tap:img_bx_sn_add_user", "tap:赵磊", "tap:tv_group_setmessage_confirm", "tap:titlebar_tv_left");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(titles().contains("消防器材检查"));

        host.step("tap:消防器材检查");
        assertEquals(BxSNActivity.class, host.top().getClass());
        // Opening the draft brings back BxSNActivity with the organisation chosen before.
        assertEquals("东城第二加油站", text("tv_item_notice_group_contact_name"));
        // find throws if the photo view is missing, so this bare call asserts the photo was kept
        // with the draft.
        host.find("iv_photo", 0);
        steps("type:et_title=本周消防器材检查", "tap:tv_send_notice");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(titles().contains("本周消防器材检查"));
        host.step("tap:bx_gg_btn_cgx");
        // The sent notice carries the new title, so the old draft title must be gone from the
        // bx_gg_btn_cgx tab.
        assertFalse(titles().contains("消防器材检查"));

        steps("back");
        logOut();
        // Account 10000005 is the receiver, and it must get the text and image as sent.
        logInAgain("10000005");
        steps("tap:报修通知");
        assertTrue(titles().contains("本周消防器材检查"));
        steps("tap:本周消防器材检查");
        assertEquals("请各站本周内检查灭火器压力。", text("tv_bx_nd_content"));
        host.find("img_bx_nd_image", 0);
    }

    @Test
    public void openingANoticeMarksItReadSoTheBadgeDropsAndTheReceiverCanDeleteIt() {
        logIn("10000001");
        int badge = noticeBadge();
        steps("tap:报修通知", "tap:交接班记录请及时填写");
        assertEquals("李娜", text("tv_bx_nd_name"));
        host.step("back");
        // After being opened, the notice leaves the default tab and appears on the bx_gg_btn_yd
        // tab.
        assertFalse(titles().contains("交接班记录请及时填写"));
        host.step("tap:bx_gg_btn_yd");
        assertTrue(titles().contains("交接班记录请及时填写"));
        host.step("back");
        assertEquals(badge - 1, noticeBadge());

        // For a receiver, the right title button deletes the notice.
        steps("tap:报修通知", "tap:bx_gg_btn_yd", "tap:交接班记录请及时填写", "tap:titlebar_tv_right");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(titles().contains("交接班记录请及时填写"));
    }

    @Test
    public void theSenderSeesWhoReadItPerOrganisationAndRemindsTheOthers() {
        logIn("10000001");
        steps("tap:报修通知", "tap:bx_gg_btn_yfs", "tap:油罐区清洁安排");
        // One of the notice's two receivers has read it, so the count is 1/2 overall and within
        // the one organisation.
        assertEquals("已读 1/2", text("tv_bx_nd_read_count"));
        assertEquals("东城第一加油站  已读 1/2", text("tv_item_bx_nd_org"));
        host.step("tap:tv_bx_nd_remind_all");
        // Remind all reaches only the unread receiver: 2 receivers minus 1 reader gives 已提醒1人.
        assertEquals("已提醒1人", ShadowToast.getTextOfLatestToast());

        // Tapping the organisation row lists its receivers. Index 0 has read the notice, index 1
        // has not.
        host.step("tap:tv_item_bx_nd_org");
        assertEquals(BxRemindListActivity.class, host.top().getClass());
        assertEquals("李娜 已读", text("tv_item_notice_receiver_name") + " " + text("tv_item_notice_receiver_state"));
        assertEquals("陈刚 未读", text("tv_item_notice_receiver_name", 1) + " " + text("tv_item_notice_receiver_state", 1));
        host.step("tap:tv_item_notice_receiver_remind");
        assertEquals("已提醒", ShadowToast.getTextOfLatestToast());
        // After reminding, the button's own text changes to 已提醒.
        assertEquals("已提醒", text("tv_item_notice_receiver_remind"));
    }

    @Test
    public void sendingNeedsContentAndAReceiverWhileADraftNeedsNoReceiver() {
        logIn("10000001");
        steps("tap:报修通知", "tap:titlebar_tv_left", "type:et_title=月底盘点", "tap:tv_send_notice");
        // With a title but no content, send reports the content next.
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        steps("type:et_content=30日晚盘点油品库存。", "tap:tv_send_notice");
        // A missing receiver blocks sending and leaves the compose screen open.
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        assertEquals(BxSNActivity.class, host.top().getClass());
        // The same form saves as a draft with no receiver.
        host.step("tap:titlebar_tv_left");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(titles().contains("月底盘点"));
    }

    @Test
    public void aWithdrawnNoticeLeavesTheReceiverAndReturnsToTheSendersDrafts() {
        logIn("10000005");
        host.step("tap:报修通知");
        assertTrue(titles().contains("本周例会改到周五"));
        steps("back");
        logOut();
        logInAgain("10000001");
        steps("tap:报修通知", "tap:bx_gg_btn_yfs", "tap:本周例会改到周五");
        assertEquals(BxNDActivity.class, host.top().getClass());
        // For the sender, the right title button on BxNDActivity withdraws the notice. For a
        // receiver it deletes, as in the read-marking test.
        host.step("tap:titlebar_tv_right");
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertFalse(titles().contains("本周例会改到周五"));
        // The withdrawn notice moves from the sent tab to the bx_gg_btn_cgx tab.
        host.step("tap:bx_gg_btn_cgx");
        assertTrue(titles().contains("本周例会改到周五"));
        steps("back");
        logOut();
        logInAgain("10000005");
        host.step("tap:报修通知");
        assertFalse(titles().contains("本周例会改到周五"));
    }
}
