/*
 * Checks the repairer side's firm screens mostly by reading what the host prints. step silences
 * AppHost.out for every step but the last, captures the last one's printing into a buffer, returns
 * it as text, and then silences output again. Tests look for quoted strings in that text, so they
 * depend on how the host quotes printed values. get calls the server directly with the stored
 * token as its Authorization header, so tests can confirm that edits reached the server. There is
 * no @Before here, so logIn sets the silent stream before launching, and every test starts with
 * it.
 */
package com.mellemex.repairandroidwx;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.ui.activity.device.SetStationMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.device.StationMessgaeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.SeeSavePhotoActivity;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.notice.NoticeMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.notice.WebActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderMessageActivity;
import com.mellemex.repairandroidwx.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The repairer side's firm data and notices, run from its launcher against the server stand-in. */
@RunWith(AppHost.Runner.class)
public class RepairerFirmTest {
    private final AppHost.Host host = new AppHost.Host();

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    private void logIn(String account) {
        // Without a @Before in this class, the null stream has to be set here, before the launch
        // prints anything.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        host.launch("repairer");
        host.step("tap:tvConfirm");
        host.step("type:edt_login_user=" + account);
        host.step("type:edt_login_pwd=123456");
        host.step("tap:tv_login_login");
    }

    /** What the last step prints: the screen after it, and what opened outside the app. */
    private String step(String... steps) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        for (int i = 0; i < steps.length; i++) {
            // Only the last step is captured. For example, with steps a, b and c, a and b print
            // into the null stream and c prints into the buffer. With no steps at all, the loop
            // never runs and an empty string is returned.
            if (i == steps.length - 1) AppHost.out = new PrintStream(printed, true, StandardCharsets.UTF_8);
            host.step(steps[i]);
        }
        // Silence is restored so steps run outside this helper print nothing.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** A file or call of the server, as the signed-in user. */
    private static byte[] get(String path) throws Exception {
        // repair.server ends with a slash, so the path's leading slash is dropped. For example,
        // "/basic/x" becomes the server address followed by "basic/x".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("repair.server") + path.substring(1)).openConnection();
        // The token stored under the pf_token key at log-in is sent, so the call is made as
        // whoever is logged in.
        c.setRequestProperty("Authorization", PreferenceStore.getStringData(RuntimeEnvironment.getApplication().getString(R.string.pf_token)));
        try (InputStream in = c.getInputStream()) {
            // A non-success status makes getInputStream throw, which fails the calling test.
            return in.readAllBytes();
        }
    }

    @Test
    public void myMessagesOpenTheirOrderAndSeveralAreDeleted() {
        logIn("20000001");
        String list = step("tap:tv_home_tab_user", "tap:我的消息");
        assertTrue(list.contains("东城第一加油站报修：加油机显示屏不亮，请及时接单"));
        assertTrue(list.contains("工单WO202405050002（液位仪读数跳变）已派给您"));
        String form = step("tap:东城第一加油站报修：加油机显示屏不亮，请及时接单");
        assertEquals(OrderMessageActivity.class, host.top().getClass());
        assertTrue(form.contains("\"WO202405060001\"") && form.contains("\"加油机显示屏不亮\""));
        step("back");
        // the first row's unread dot is gone
        assertEquals(View.INVISIBLE, host.top().findViewById(R.id.img_read).getVisibility());
        // Delete mode selects the rows at indexes 0 and 2 and removes them with 完成; the two
        // removed texts must be gone while the other order message stays.
        String after = step("tap:删除", "tap:img_message_select@0", "tap:img_message_select@2", "tap:完成");
        assertFalse(after.contains("加油机显示屏不亮") || after.contains("油枪漏油"));
        // Reopening the list from the user tab shows the deletions still in effect.
        String reopened = step("back", "tap:我的消息");
        assertTrue(reopened.contains("工单WO202405050002（液位仪读数跳变）已派给您"));
        assertFalse(reopened.contains("加油机显示屏不亮") || reopened.contains("油枪漏油"));
    }

    @Test
    public void stationInfoShowsTheStationOfTheUsersOrganisation() {
        logIn("20000001");
        String station = step("tap:站点信息");
        // The quoted 编辑 shows that this account may edit;
        // membersBelowThePersonInChargeCannotEditStationOrStaff checks its absence for 20000002.
        assertTrue(station.contains("\"恒修设备维修服务有限公司\"") && station.contains("\"13700000001\""));
        assertTrue(station.contains("\"2023年\"") && station.contains("\"1200吨\"") && station.contains("\"编辑\""));
    }

    @Test
    public void editedStationInfoWithAnUploadedPhotoShowsAfterSaving() throws Exception {
        logIn("20000001");
        // The current photo is deleted before an album picture is picked, so saving has to upload
        // load1.png.
        step("tap:站点信息", "tap:编辑", "tap:imgDelete", "tap:imgIcon", "tap:button_album", "photo:src/main/res/mipmap/load1.png");
        step("type:edtStatus=暂停营业", "type:edtScale=大型", "tap:tvAddData", "type:edtStationTime=2024年",
                "type:edtOilData=1350吨", "type:edtNoOilData=95万元", "tap:tvConfirm",
                "type:edtHonour=2024年通过计量检定", "tap:tvAddHonour", "tap:tvSelectDate", "tap:tv_popup_region_select_confirm");
        // Saving asks for confirmation; after 确定 the station view is on top again and its printout
        // is returned.
        String saved = step("tap:保存", "tap:确定");
        assertEquals(StationMessgaeActivity.class, host.top().getClass());
        assertTrue(saved.contains("\"暂停营业\"") && saved.contains("\"大型\"") && saved.contains("\"1350吨\""));
        // 1200吨 is still listed next to the new 1350吨 row, so adding data appends a row rather
        // than replacing the old one.
        assertTrue(saved.contains("\"2024年通过计量检定\"") && saved.contains("\"1200吨\""));
        // The server is read back as the signed-in user to find the stored image path. The image
        // is then fetched, and more than 100 bytes rules out an empty file.
        JSONObject data = new JSONObject(new String(get("/basic/stationInfo/list?orgId=201"), StandardCharsets.UTF_8)).getJSONObject("data");
        String image = data.getString("stationImage");
        assertTrue(image, image.startsWith("/headImages/"));
        assertTrue(get(image).length > 100);
    }

    @Test
    public void stationEditorChecksItsFieldsBeforeSaving() throws Exception {
        logIn("20000001");
        // Clearing edtStatus and saving is refused with the status prompt, and the editor stays on
        // top.
        step("tap:站点信息", "tap:编辑", "type:edtStatus=", "tap:保存", "tap:确定");
        assertEquals("请先输入企业状态", ShadowToast.getTextOfLatestToast());
        assertEquals(SetStationMessageActivity.class, host.top().getClass());
        // An oil figure without a time is refused inside the add-data dialog.
        step("tap:tvAddData", "type:edtOilData=1350吨", "tap:tvConfirm");
        assertEquals("请先输入时间", ShadowToast.getTextOfLatestToast());
        JSONObject data = new JSONObject(new String(get("/basic/stationInfo/list?orgId=201"), StandardCharsets.UTF_8)).getJSONObject("data");
        // Nothing was saved, so the server's stationStatus is still not empty.
        assertFalse(data.getString("stationStatus").isEmpty());
    }

    @Test
    public void devicesOfAClassAndOneDevicesRecordWithACallToItsSupplier() {
        logIn("20000001");
        String classes = step("tap:设备档案");
        assertTrue(classes.contains("\"加油设备\"") && classes.contains("\"液位仪\"") && classes.contains("\"消防器材\""));
        String devices = step("tap:加油机");
        // Searching for the closing-quote form checks that no printed value ends with 液位仪, so
        // devices of other classes are not mixed into this list.
        assertTrue(devices.contains("\"3号加油机\"") && devices.contains("\"5号加油机\"") && !devices.contains("液位仪\""));
        String record = step("tap:3号加油机");
        assertTrue(record.contains("\"TQ-2240\"") && record.contains("\"正星科技有限公司\"") && record.contains("\"8年（剩余"));
        // The phone icon first asks for confirmation; only 确定 starts the CALL intent, which the
        // host prints with its action.
        assertTrue(step("tap:imgPhone").contains("确定拨打电话13600000001吗？"));
        assertTrue(step("tap:确定").contains("act=android.intent.action.CALL"));
    }

    @Test
    public void aSupplierWithoutPhoneCannotBeCalledAndAClassWithoutDevicesIsEmpty() {
        logIn("20000001");
        step("tap:设备档案", "tap:加油机", "tap:5号加油机", "tap:imgPhone");
        // This device's supplier has no phone, so tapping the icon shows a toast instead of the
        // call prompt, and a class with no devices shows 暂无数据.
        assertEquals("无法获取到电话信息", ShadowToast.getTextOfLatestToast());
        assertTrue(step("back", "back", "tap:消防器材").contains("暂无数据"));
    }

    @Test
    public void anAdminRemovesAMemberWhoThenLogsInUnbound() {
        logIn("20000001");
        String staff = step("tap:企业人员");
        assertTrue(staff.contains("\"赵磊\"") && staff.contains("\"孙丽\"") && staff.contains("\"吴涛\"") && staff.contains("\"郑爽\""));
        // imgDelete@2 is the third delete icon; its prompt names the member about to be removed.
        assertTrue(step("tap:编辑", "tap:imgDelete@2").contains("请确定是否将郑爽删除。"));
        String after = step("tap:确定");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(after.contains("郑爽"));
        // The delete icons are still printed after the removal, so the list stays in edit mode.
        assertTrue(after.contains("imgDelete"));
        // the admin signs out and the removed member signs in on the phone
        step("back", "tap:tv_home_tab_user", "tap:系统设置", "tap:lineLogout",
                "type:edt_login_user=20000005", "type:edt_login_pwd=123456", "tap:tv_login_login");
        // The removed member, 20000005, now has no firm, so log-in lands on binding.
        assertEquals(BindingOrganizationActivity.class, host.top().getClass());
    }

    @Test
    public void membersBelowThePersonInChargeCannotEditStationOrStaff() {
        logIn("20000002");
        // For 20000002 neither station info nor the staff list prints 编辑.
        assertFalse(step("tap:站点信息").contains("\"编辑\""));
        String staff = step("back", "tap:企业人员");
        assertTrue(staff.contains("\"孙丽\"") && !staff.contains("\"编辑\""));
    }

    @Test
    public void aNoticeConfirmedFromItsRowMovesToTheReadTab() {
        logIn("20000002");
        String unread = step("tap:通知公告");
        // The unread tab lists only the notice this account has not yet confirmed; the other
        // notice is already under 已读.
        assertTrue(unread.contains("关于开展加油机季度检修的通知") && !unread.contains("五一假期值班安排"));
        assertTrue(step("tap:已读").contains("五一假期值班安排"));
        // Confirming from the row shows 已确认 and drops the notice from 未读, and 已读 then lists both
        // notices.
        String confirmed = step("tap:未读", "tap:tv_notice_confirm");
        assertEquals("已确认", ShadowToast.getTextOfLatestToast());
        assertFalse(confirmed.contains("关于开展加油机季度检修的通知"));
        String read = step("tap:已读");
        assertTrue(read.contains("关于开展加油机季度检修的通知") && read.contains("五一假期值班安排"));
    }

    @Test
    public void noticeDetailShowsImagesAndAttachmentsAndConfirmingRefreshesTheList() {
        logIn("20000001");
        String detail = step("tap:通知公告", "tap:tv_notice_title");
        assertEquals(NoticeMessageActivity.class, host.top().getClass());
        assertTrue(detail.contains("\"关于开展加油机季度检修的通知\"") && detail.contains("\"检修计划.txt\""));
        // img_photo@1 opens the viewer at the second of two images, so the counter prints 2/2.
        assertTrue(step("tap:img_photo@1").contains("\"2/2\""));
        assertEquals(SeeSavePhotoActivity.class, host.top().getClass());
        String page = step("back", "tap:检修计划.txt");
        assertEquals(WebActivity.class, host.top().getClass());
        // The attachment opens in a WebView at an address under basic/files/notice/ on the server,
        // and the printed page includes a line from the text file.
        assertTrue(page, page.contains("WebView " + System.getProperty("repair.server") + "basic/files/notice/") && page.contains("| 5月8日 东城第一加油站"));
        // Confirming from the detail screen and going back leaves the list without this notice
        // while the other one stays.
        String list = step("back", "tap:tv_notice_confirm", "back");
        assertFalse(list.contains("关于开展加油机季度检修的通知"));
        assertTrue(list.contains("五一假期值班安排"));
    }
}
