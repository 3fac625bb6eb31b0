/*
 * Each test logs in as one account, walks from the home page to an order list or an order's
 * detail, and acts through step strings. The helpers read results in two ways. rows and listed
 * take the loaded data straight from the list's adapter, so they count rows that are not on
 * screen. shows and text read views the host can find by id or by visible text. scrollTo drags the
 * list until a row appears, which also loads further pages, so the checks after it can see orders
 * beyond the first page.
 */
package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fypullrefresh.HeaderAdapter;
import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.adapter.ItemListAdapter;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ChatActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.AppraiseOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.DisposeNewOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.AddOrderActivity;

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

/**
 * The request side's work orders, run from its launcher against the server stand-in: the lists, search,
 * an order's detail and actions, appraisal, participants and places. Each test takes its own seeded orders.
 */
@RunWith(AppHost.Runner.class)
public class RequestOrdersTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // The chat client is shared across tests, so its session is ended after each one.
        EMClient.getInstance().logout(true);
    }

    /**
     * Unlike the Mine and notice tests, this login stops on the home page, and callers choose the
     * screen from there.
     */
    private void logIn(String account) {
        host.launch("request");
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
        host.step("type:edt_login_xiuxiuhao=" + account);
        host.step("type:edt_login_pwd=123456");
        host.step("tap:tv_login_login");
    }

    private boolean shows(String text) {
        try {
            // The same find accepts an id or a visible text, and throws IllegalStateException on
            // no match, which this method turns into false.
            host.find(text, 0);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** The rows the list in front has loaded. */
    @SuppressWarnings("unchecked")
    private List<WorkOrderListBean> listed() {
        // The RecyclerView's adapter wraps the data adapter. The cast trusts that the data adapter
        // holds WorkOrderListBean rows.
        HeaderAdapter adapter = (HeaderAdapter) ((RecyclerView) host.find("pull_recyclerview", 0)).getAdapter();
        // getData returns every loaded row, including those scrolled off or not yet drawn.
        return ((ItemListAdapter<WorkOrderListBean>) adapter.getDataAdapter()).getData();
    }

    /** The rows the list in front has loaded, as "code status". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (WorkOrderListBean row : listed()) {
            // Builds entries such as "WO202405060001 待接单", so tests can check code and status
            // together.
            rows.add(row.getWorkOrderCode() + " " + row.getWorkOrderStatusName());
        }
        return rows;
    }

    /** Flicks the list until the row shows, as a user looking for it. */
    private void scrollTo(String text) {
        // The loop stops as soon as the text shows, or after 12 drags. If it never shows, the loop
        // ends quietly and the following tap fails instead.
        for (int i = 0; i < 12 && !shows(text); i++) {
            host.step("drag:pull_recyclerview=-300");
        }
    }

    @Test
    public void myRepairOrdersComePagedByTabAndTheFilterNarrowsThemOnTheServer() {
        logIn("10000001");
        host.step("tap:报修工单");
        // The first load holds exactly 10 rows, and scrolling past them makes the list load more.
        assertEquals(10, rows().size());
        assertTrue(rows().contains("WO202405060001 待接单"));
        scrollTo("单号：WO202404260013");
        assertTrue(rows().size() > 10);
        // The bx_gd_btn_ywc tab lists completed orders and leaves out open ones. bx_gd_btn_wwc
        // switches back before the filter is used.
        host.step("tap:bx_gd_btn_ywc");
        assertTrue(rows().contains("WO202404280003 已完成"));
        assertFalse(rows().contains("WO202405060001 待接单"));
        host.step("tap:bx_gd_btn_wwc");
        host.step("tap:工单状态");
        // The status choice at index 4 is picked, and every loaded row must then end with 维修中.
        host.step("tap:tv_item_filter_grade@4");
        host.step("tap:tv_confirm");
        assertTrue(rows().contains("WO202405050002 维修中"));
        for (String row : rows()) {
            assertTrue(row, row.endsWith("维修中"));
        }
    }

    @Test
    public void ordersToHandleAndMyOwnOrdersAreTheListsTheirFlagsName() {
        logIn("10000001");
        host.step("tap:报修受理");
        assertEquals(DisposeNewOrderActivity.class, host.top().getClass());
        // DisposeNewOrderActivity holds only orders that await approval or appraisal.
        assertTrue(rows().contains("WO202405030005 待评价"));
        for (String row : rows()) {
            assertTrue(row, row.endsWith("待审批") || row.endsWith("待评价"));
        }
        host.step("back");
        host.step("tap:centre_btn_menu_my_mine");
        host.step("tap:ll_work_order");
        // Mine's work-order row opens the user's own orders, titled 我的工单, and an order in repair
        // is not among them.
        assertEquals("我的工单", text("titlebar_tv"));
        assertTrue(rows().contains("WO202405060001 待接单"));
        assertFalse(rows().contains("WO202405050002 维修中"));
    }

    @Test
    public void searchFindsOrdersByKeywordAndShowsTheEmptyViewForNone() {
        logIn("10000001");
        host.step("tap:报修工单");
        host.step("tap:img_bx_gd_search");
        // An empty keyword leaves the empty view shown.
        host.step("tap:line_search_order_confirm");
        assertTrue(shows("line_search_order_hide"));
        host.step("type:edt_search_order_message=液位仪");
        host.step("tap:line_search_order_confirm");
        assertTrue(rows().contains("WO202405050002 维修中"));
        for (WorkOrderListBean row : listed()) {
            // Every row found for 液位仪 must have that device type, not merely contain the word
            // elsewhere.
            assertEquals("液位仪", row.getDeviceTypeName());
        }
        assertFalse(shows("line_search_order_hide"));
        host.step("type:edt_search_order_message=空调");
        host.step("tap:line_search_order_confirm");
        assertTrue(shows("line_search_order_hide"));
        // A keyword with no matches shows the empty view and its 暂无数据 text.
        assertTrue(shows("暂无数据"));
    }

    @Test
    public void theAdminApprovesAnOrderWithAnOpinionUrgesItAndCallsItsProvider() {
        logIn("10000001");
        host.step("tap:报修受理");
        host.step("tap:单号：WO202405070004");
        assertEquals("待审批", text("tv_order_part_status"));
        assertTrue(shows("液位仪探棒报警"));
        host.step("tap:审批");
        host.step("tap:tv_popup_approve_order_confirm");
        // Approving needs a remark, and without one nothing is sent.
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        host.step("type:edt_popup_approve_order_remark=同意维修");
        host.step("tap:tv_popup_approve_order_confirm");
        assertEquals("待接单", text("tv_order_part_status"));
        // After approval the status becomes 待接单, and the remark is shown as 审批意见： followed by the
        // typed text.
        assertEquals("审批意见：同意维修", text("tv_order_part_remark"));
        host.step("tap:催单");
        assertEquals("催单成功", ShadowToast.getTextOfLatestToast());
        host.step("tap:tv_order_part_status");
        // The status popup lists both the urge and the approval.
        assertEquals("已催单", text("tv_item_bx_order_status_name"));
        assertTrue(shows("审批通过"));
        host.step("tap:tv_popup_show_order_status_close");
        host.step("tap:img_item_order_message_station_tel_action");
        // The call goes through a confirm dialog, and the last intent the host recorded carries
        // the tel: number.
        host.step("tap:tv_confirm_ok");
        assertEquals("tel:13700000009", host.opened.get(host.opened.size() - 1).getDataString());
        host.step("back");
        // Back on the list, the approved order no longer appears as awaiting approval.
        assertFalse(rows().contains("WO202405070004 待审批"));
    }

    @Test
    public void rejectingNeedsAReasonAndSendsTheOrderBackToItsReporter() {
        logIn("10000001");
        host.step("tap:报修受理");
        scrollTo("单号：WO202404260013");
        host.step("tap:单号：WO202404260013");
        host.step("tap:驳回申请");
        host.step("tap:tv_popup_show_remark_confirm");
        assertEquals("请填写驳回理由", ShadowToast.getTextOfLatestToast());
        // Confirming without a reason keeps the order awaiting approval.
        assertEquals("待审批", text("tv_order_part_status"));
        host.step("tap:驳回申请");
        host.step("type:edt_popup_show_remark=请补充故障照片");
        host.step("tap:tv_popup_show_remark_confirm");
        // With a reason, the order leaves the admin's list and the screen returns to it.
        assertEquals(DisposeNewOrderActivity.class, host.top().getClass());
        assertFalse(rows().contains("WO202404260013 待审批"));
    }

    @Test
    public void theReporterAppendsFromHomeSubmitsForApprovalAndWithdrawsWithAReason() {
        logIn("10000002");
        // The reporter finds the order on the home page's own list, not through 报修受理.
        scrollTo("单号：WO202405080006");
        host.step("tap:单号：WO202405080006");
        assertEquals("待提交", text("tv_order_part_status"));
        host.step("tap:追加工单");
        assertEquals(AddOrderActivity.class, host.top().getClass());
        // The append form opens already filled with the order's description.
        assertEquals("油枪自封失灵", text("edt_add_oredr_describe"));
        // the order form reports an appended order; no order list is open
        Activity form = host.top();
        form.setResult(103);
        form.finish();
        // settle lets the result reach the detail screen and the screens resume before the home
        // page is checked.
        host.settle();
        assertEquals(BxHomeActivity.class, host.top().getClass());
        host.step("tap:单号：WO202405080006");
        host.step("tap:提交审批");
        assertEquals("待审批", text("tv_order_part_status"));
        // After submitting, the reporter sees no approve action, only withdrawal.
        assertFalse(shows("审批"));
        host.step("tap:撤销申请");
        host.step("tap:tv_popup_show_remark_confirm");
        // Withdrawing needs a reason, like rejecting.
        assertEquals("请填写撤销理由", ShadowToast.getTextOfLatestToast());
        host.step("type:edt_popup_show_remark=已自行修复");
        host.step("tap:tv_popup_show_remark_confirm");
        assertEquals("已撤销", text("tv_order_part_status"));
        // The withdrawn order shows its reason as 撤销理由： followed by the typed text.
        assertEquals("撤销理由：已自行修复", text("tv_order_part_remark"));
    }

    @Test
    public void anAppraisedOrderShowsItsScoreAndLeavesTheOrdersToHandle() {
        logIn("10000001");
        host.step("tap:报修受理");
        scrollTo("单号：WO202405010009");
        host.step("tap:单号：WO202405010009");
        host.step("tap:评价工单");
        assertEquals(AppraiseOrderActivity.class, host.top().getClass());
        host.step("rate:rat_appraise_order_remarkEfficiency=5");
        host.step("tap:完成");
        // With only efficiency rated, 完成 stops at the missing attitude score.
        assertEquals("请为服务态度评分", ShadowToast.getTextOfLatestToast());
        host.step("rate:rat_appraise_order_remarkAttitude=4");
        host.step("rate:rat_appraise_order_remarkQuality=3");
        host.step("type:edt_appraise_order_message=修得很快");
        host.step("tap:完成");
        assertEquals(DisposeNewOrderActivity.class, host.top().getClass());
        // Once appraised, the order leaves the list of orders to handle.
        assertFalse(rows().toString(), rows().contains("WO202405010009 待评价"));
        host.step("back");
        host.step("tap:报修工单");
        host.step("tap:bx_gd_btn_ywc");
        scrollTo("单号：WO202405010009");
        host.step("tap:单号：WO202405010009");
        assertEquals("已完成", text("tv_order_part_status"));
        // With efficiency 5, attitude 4 and quality 3, the completed order's detail reads 4.0,
        // together with the typed comment.
        assertTrue(shows("服务评价 4.0分"));
        assertTrue(shows("修得很快"));
    }

    @Test
    public void theOrdersPeopleCanBeCalledOrChattedWithAndItsPlacesAreMarkedOnTheMap() {
        logIn("10000001");
        host.step("tap:报修工单");
        scrollTo("单号：WO202405050002");
        host.step("tap:单号：WO202405050002");
        host.step("tap:img_order_particulars_map");
        View map = host.find("mv_see_order_map", 0);
        for (String place : new String[]{"东城第一加油站", "恒修设备维修服务有限公司"}) {
            ArrayList<View> markers = new ArrayList<>();
            map.findViewsWithText(markers, place, View.FIND_VIEWS_WITH_TEXT);
            // Each place must have exactly one view carrying its name on the map, so a duplicate
            // marker fails as surely as a missing one.
            assertEquals(place, 1, markers.size());
        }
        host.step("back");
        host.step("tap:img_order_particulars_user");
        assertTrue(shows("李娜"));
        assertTrue(shows("维修人员"));
        assertTrue(shows("赵磊"));
        // @2 picks the third participant row, at index 2, for both the call and the chat.
        host.step("tap:img_item_order_message_user_call@2");
        host.step("tap:tv_confirm_ok");
        assertEquals("tel:13700000001", host.opened.get(host.opened.size() - 1).getDataString());
        host.step("tap:img_item_order_message_user_chat@2");
        assertEquals(ChatActivity.class, host.top().getClass());
        // The chat opens with the participant's chat id, 20000001, passed as the userid extra, not
        // with a login account number.
        assertEquals("20000001", host.top().getIntent().getStringExtra("userid"));
    }
}
