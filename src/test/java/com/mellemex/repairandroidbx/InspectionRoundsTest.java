/*
 * Drives the request app's inspection screens end to end through AppHost.Host steps such as taps,
 * typing, NFC tags, server up or down and waits. It then checks the front screen and the local
 * stores InspectRepository, RoundCheckDao and RoundCheckFormRepository. Every test first calls
 * openInspection, which passes the lead pages, logs in with a seeded account and opens the
 * inspection home, so results depend on the seeded rounds, points and findings. The helpers text,
 * shown, rows and page read views of the front screen through host.find, and currentRoundCode
 * rebuilds the key under which the current round's checks are stored.
 */
package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.inspect.dao.InspectRepository;
import com.mellemex.repairandroidbx.inspect.dao.RoundCheckDao;
import com.mellemex.repairandroidbx.inspect.dao.RoundCheckFormRepository;
import com.mellemex.repairandroidbx.inspect.helper.InspectConfig;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_error.InspectErrorDetailActivity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_error.InspectErrorListActivity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_record.InspectRecordActivity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_task.InspectTaskListActivity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspected.StartInspectActivity;
import com.mellemex.repairandroidbx.mylibrary.util.TimeUtil;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.StartRepairsActivity;
import com.mellemex.repairandroidbx.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The request side's inspection rounds, run from its launcher against the server stand-in. */
@RunWith(AppHost.Runner.class)
public class InspectionRoundsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh Host.
     */
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        // Sends the host's output to a stream that discards everything, keeping the step trace out
        // of the test log; it runs before each test.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // Ends the chat session the log-in steps opened, so the next test does not start with the
        // previous account signed in to the chat client.
        EMClient.getInstance().logout(true);
    }

    /** Log-in, then the home function that opens the inspection home. */
    private void openInspection(String account) {
        // The lead pages are swiped twice and confirmed before the log-in form's fields are typed
        // into; every account here uses the password 123456.
        host.launch("request");
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
        host.step("type:edt_login_xiuxiuhao=" + account);
        host.step("type:edt_login_pwd=123456");
        host.step("tap:tv_login_login");
        // The home function is tapped by its visible label, not by view id.
        host.step("tap:设备巡检");
    }

    private String text(String idName) {
        // Reads the first view with that id; a view that is not a TextView fails the cast.
        return ((TextView) host.find(idName, 0)).getText().toString();
    }

    private boolean shown(String idName) {
        // host.find reports a missing view by throwing IllegalStateException, which this turns
        // into false, so callers can assert absence without a try block.
        try {
            return host.find(idName, 0) != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The texts of a list's rows that carry this view id. */
    private String rows(String listId, String idName) {
        StringBuilder rows = new StringBuilder();
        ListView list = (ListView) host.find(listId, 0);
        // The row id is resolved by name from the app's resources because each row is searched
        // separately with findViewById.
        int id = host.app().getResources().getIdentifier(idName, "id", host.app().getPackageName());
        // Only the children the ListView has laid out are read, not every adapter item; each text
        // is followed by ';', so rows A and B give "A;B;" and a startsWith check on "X;" matches
        // the first row exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(';');
        }
        return rows.toString();
    }

    private String page(String webId) {
        // Returns the second element of the array host.pages keeps for that web view, which the
        // tests search for the page's text.
        return host.pages.get((WebView) host.find(webId, 0))[1];
    }

    /** The code of the first site's round under way: date, organisation, round. */
    private String currentRoundCode() {
        // Built at call time from the clock: a date D and round value R give D + "101" + R, so a
        // query made after the date or round changes looks under a different code than the check
        // was saved with.
        return TimeUtil.currentDate() + "101" + InspectConfig.getRoundTime();
    }

    /** Checks the first dispenser: the first item normal, the second abnormal, the meter reading typed. */
    private void checkFirstDispenser(String remark) {
        host.step("nfc:04A1B2C3D4");
        host.step("tap:正常");
        // The @1 suffix addresses the second matching answer, here the second item's abnormal
        // choice.
        host.step("tap:异常@1");
        // The item remark field takes the meter reading, which the records page later shows; the
        // task remark takes the free text.
        host.step("type:edt_item_start_inspect_remark=102345.6");
        host.step("type:edt_start_inspect_task_remark=" + remark);
        host.step("tap:tv_start_inspect_task_confirm");
    }

    @Test
    public void inspectionHomeShowsTheSyncedRoundsUncheckedPointsAndRecordMark() {
        openInspection("10000001");
        // Three round times and two projects must already be synced into the local repository when
        // the home opens.
        assertEquals(3, InspectRepository.getRoundTimes().size());
        assertEquals(2, InspectRepository.getProjects("", "").size());
        assertEquals("3", text("tv_inspect_home_number"));
        assertTrue(shown("img_inspect_home_circle"));
    }

    @Test
    public void aPointCheckedByItsTagIsSavedAndUploaded() {
        openInspection("10000001");
        host.step("tap:line_inspect_home_task");
        checkFirstDispenser("显示屏有划痕");
        // Saving returns to the task list, where one checked point out of three leaves the counter
        // at 2 and marks the first row as checked.
        assertEquals(InspectTaskListActivity.class, host.top().getClass());
        assertEquals("当前未巡检：2", text("tv_inspect_task_list_number"));
        assertTrue(rows("lv_inspect_task_facility", "tv_item_inspect_task_facility_state").startsWith("已巡检;"));
        // One stored check under the current round code and an empty unsubmitted queue show the
        // result was saved and also uploaded while the server was up.
        assertEquals(1, RoundCheckDao.queryByCode(currentRoundCode()).size());
        assertTrue(RoundCheckDao.findUnsubmitted().isEmpty());
    }

    @Test
    public void tagsOfNoPointAndIncompleteAnswersAreRefused() {
        openInspection("10000001");
        // This tag matches no point: the start screen opens with its hidden area shown and no
        // confirm button.
        host.step("nfc:0102030405");
        assertEquals(StartInspectActivity.class, host.top().getClass());
        assertTrue(shown("line_start_inspect_show_hide"));
        assertFalse(shown("tv_start_inspect_task_confirm"));
        // the next tag goes to the screen in front
        Activity screen = host.top();
        host.step("nfc:04E5F60718");
        assertSame(screen, host.top());
        assertEquals("探棒连接", text("tv_item_start_inspect_name"));
        // With no answers given, confirming only shows the completeness toast.
        host.step("tap:tv_start_inspect_task_confirm");
        assertEquals("请将信息填写完整在进行保存", ShadowToast.getTextOfLatestToast());
        // Both items answered normal but the meter reading left empty is still refused, and the
        // screen stays open.
        host.step("nfc:04A1B2C3D4");
        host.step("tap:正常");
        host.step("tap:正常@1");
        host.step("tap:tv_start_inspect_task_confirm");
        assertEquals("请将信息填写完整在进行保存", ShadowToast.getTextOfLatestToast());
        assertEquals(StartInspectActivity.class, host.top().getClass());
        // Neither refusal saved or queued anything.
        assertTrue(RoundCheckDao.findUnsubmitted().isEmpty());
        assertEquals(0, RoundCheckDao.queryByCode(currentRoundCode()).size());
    }

    @Test
    public void outsideEveryRoundNoPointCanBeCheckedNorTheRoundEnded() {
        openInspection("10000005");
        // Account 10000005 has no round under way, so reading a point's tag shows the out-of-time
        // toast.
        host.step("nfc:04C0FFEE01");
        assertEquals("当前不在巡检时间内", ShadowToast.getTextOfLatestToast());
        host.step("tap:正常");
        // Clears the toast record so the next assertion can only pass on a toast raised by the
        // confirm tap itself.
        ShadowToast.reset();
        host.step("tap:tv_start_inspect_task_confirm");
        assertEquals("当前不在巡检时间内", ShadowToast.getTextOfLatestToast());
        assertEquals(StartInspectActivity.class, host.top().getClass());
        host.step("back");
        host.step("tap:line_inspect_home_task");
        // Without a round under way the task list offers no commit button.
        assertFalse(shown("tv_inspect_task_commit"));
    }

    @Test
    public void theRoundsFormIsSubmittedOnceAndResultsSavedOfflineGoUpLater() {
        openInspection("10000001");
        host.step("tap:line_inspect_home_task");
        // With the server down the check is saved locally and left in the unsubmitted queue.
        host.step("server:down");
        checkFirstDispenser("离线巡检");
        assertEquals(1, RoundCheckDao.findUnsubmitted().size());
        host.step("tap:tv_inspect_task_commit");
        // Three points minus the one checked gives the 2 named in the warning.
        assertEquals("您还有2个巡检点未巡检，确定要结束本次巡检吗？", text("tv_popup_commit_inspect_remark_hide"));
        host.step("type:edt_popup_commit_inspect_remark=液位仪待复查");
        host.step("tap:tv_popup_commit_inspect_remark_confirm");
        // The ended round's form also waits locally because the server is still down.
        assertEquals(1, RoundCheckFormRepository.findUncommitted().size());
        host.step("server:up");
        // the records screen sends what is unsent
        host.step("back");
        host.step("tap:line_inspect_home_record");
        assertTrue(RoundCheckDao.findUnsubmitted().isEmpty());
        assertTrue(RoundCheckFormRepository.findUncommitted().isEmpty());
        host.step("back");
        host.step("tap:line_inspect_home_task");
        // The submitted form ended the round, so the task list no longer offers commit.
        assertFalse(shown("tv_inspect_task_commit"));
    }

    @Test
    public void aLeftTaskListDoesNotEndTheRoundAtItsEndTime() {
        openInspection("10000001");
        host.step("tap:line_inspect_home_task");
        host.step("back");
        // The wait step advances time while no task list is open; no auto-end toast may have been
        // shown during it.
        host.step("wait:28810");
        assertFalse(ShadowToast.showedToast("本次巡检已自动结束"));
    }

    @Test
    public void theRecordsPageComesFromTheServerSettingWithTheTokenAndShowsUploads() {
        openInspection("10000001");
        host.step("tap:line_inspect_home_task");
        checkFirstDispenser("记录页备注");
        host.step("back");
        host.step("back");
        host.step("tap:line_inspect_home_record");
        assertEquals(InspectRecordActivity.class, host.top().getClass());
        String url = Shadows.shadowOf((WebView) host.find("web_statistics", 0)).getLastLoadedUrl();
        // The address joins the repair.server property, the record page path, organisation 101,
        // pfFlag=1 and the session token in that order; another parameter order fails the exact
        // match.
        assertEquals(System.getProperty("repair.server") + "repairapi/html/roundCheckRecord.html?orgID=101&pfFlag=1&token="
                + UserSession.TOKEN.get(), url);
        String page = page("web_statistics");
        // The page shows the check just uploaded: the point's name, the abnormal item, the typed
        // reading and the remark.
        assertTrue(page, page.contains("1号加油机") && page.contains("计量显示：异常") && page.contains("泵码读数：102345.6")
                && page.contains("记录页备注"));
    }

    @Test
    public void findingsAreListedDeletedOpenedAndStartARepair() {
        openInspection("10000001");
        host.step("tap:line_inspect_home_error");
        assertEquals(InspectErrorListActivity.class, host.top().getClass());
        String dates = rows("lv_inspect_error_list", "tv_item_inspect_error_date");
        // Findings are listed newest first, so the two seeded dates appear in that order as
        // adjacent rows.
        assertTrue(dates, dates.contains("2024-05-05;2024-05-04;"));
        // A long press offers deletion; confirming with the server down must leave this first
        // finding in place, which the later tap on it relies on.
        host.step("hold:2024-05-05");
        host.step("server:down");
        host.step("tap:确定");
        host.step("server:up");
        // With the server up the second finding's deletion succeeds and its row leaves the list.
        host.step("hold:2024-05-04");
        host.step("tap:确定");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertFalse(rows("lv_inspect_error_list", "tv_item_inspect_error_date").contains("2024-05-04"));
        host.step("tap:2024-05-05");
        assertEquals(InspectErrorDetailActivity.class, host.top().getClass());
        assertTrue(page("inspect_error_web_detail").contains("液位仪 探棒连接：异常（李娜）"));
        host.step("tap:发起报修");
        assertEquals(StartRepairsActivity.class, host.top().getClass());
        // Three backs return to the inspection home; reopening the list shows the deletion was
        // kept, not only removed from the list on screen.
        host.step("back");
        host.step("back");
        host.step("back");
        host.step("tap:line_inspect_home_error");
        assertFalse(rows("lv_inspect_error_list", "tv_item_inspect_error_date").contains("2024-05-04"));
    }
}
