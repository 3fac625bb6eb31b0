/*
 * End-to-end Robolectric tests of the repairer app's home screen and work-order lists. Each test
 * logs in through the app's own screens with logIn, drives the UI with text commands sent to a
 * shared AppHost.Host, and then reads the resulting lists back out of the RecyclerView adapters.
 * The helpers orders, pages and text turn the current screen into two-digit order suffixes,
 * fragment views and visible label text. Printed output is discarded before each test, and the
 * chat client is logged out after each one, so that every test starts from a fresh session.
 */
package com.mellemex.repairandroidwx;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.ui.activity.device.DeviceClassListActivity;
import com.mellemex.repairandroidwx.ui.activity.device.StationMessgaeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.EmployGuideActivity;
import com.mellemex.repairandroidwx.ui.activity.home.FirmUserListActivity;
import com.mellemex.repairandroidwx.ui.activity.home.FunctionHintActivity;
import com.mellemex.repairandroidwx.ui.activity.notice.NoticeListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.MyOrderListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.order.RepairDeviceSelectActivity;
import com.mellemex.repairandroidwx.ui.activity.order.SelectRepairTypeActivity;
import com.mellemex.repairandroidwx.ui.fragment.HomeFragment;
import com.mellemex.repairandroidwx.ui.fragment.OrderListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The repairer side's home and work orders: dashboard, to-do and done lists, filters, own lists, search. */
@RunWith(AppHost.Runner.class)
public class RepairerOrdersTest {
    /**
     * One host per test instance. JUnit creates a new instance for each test method, so no screen
     * state carries over between tests.
     */
    private final AppHost.Host host = new AppHost.Host();

    /**
     * Sends the host's printed screen dumps to a discarding stream, because these tests read views
     * directly rather than parsing printed output.
     */
    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    /**
     * Ends the chat client's session after each test; otherwise a login from one test could still
     * be active when the next test calls logIn.
     */
    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Every account shares the password 123456, so only the account number varies between tests.
     */
    private void logIn(String account) {
        host.launch("repairer");
        // The launch screen shows a confirm button that must be tapped before the login fields can
        // be reached.
        host.step("tap:tvConfirm");
        host.step("type:edt_login_user=" + account);
        host.step("type:edt_login_pwd=123456");
        host.step("tap:tv_login_login");
    }

    /** The orders a list shows, by the last two digits of their codes. */
    private List<String> orders(View screen) {
        List<String> codes = new ArrayList<>();
        // Only rows of the order-item type are collected; headers, hints or other item types that
        // the adapter also holds are skipped.
        for (Object item : ((MultiTypeAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getItems()) {
            if (item instanceof OrderListEntity.DataBean.ListBean) {
                // The first 12 characters are dropped: for example, "WO202405040004" has 14
                // characters, so substring(12) yields "04".
                codes.add(((OrderListEntity.DataBean.ListBean) item).getOrderCode().substring(12));
            }
        }
        return codes;
    }

    /**
     * Returns the root views of every fragment of the given type in the top activity, in the
     * fragment manager's order. The list tests rely on index 0 being the to-do page and index 1
     * the done page.
     */
    private <T extends Fragment> List<View> pages(Class<T> type) {
        List<View> views = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) views.add(f.getView());
        }
        return views;
    }

    private String text(View screen, int id) {
        View view = screen.findViewById(id);
        // A view that exists but is hidden yields "", so asserting "" checks that a hint such as
        // the empty-data message is not showing.
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void homeShowsFunctionsWithCountsAndTheLatestToDoOrdersAndRefreshesOnPull() {
        logIn("20000001");
        View home = pages(HomeFragment.class).get(0);
        assertEquals("11", text(home, R.id.tv_item_home_function_number));
        assertEquals("最近10条工单", text(home, R.id.tv_inlude_home_listname));
        // The home list skips 03, 04 and 05, which appear only in other lists, so it shows just
        // the user's latest to-do orders.
        assertEquals(List.of("01", "02", "06", "07", "08", "09", "10", "11", "12", "13"), orders(home));
        Object first = ((MultiTypeAdapter) ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter()).getItems().get(0);
        // A downward drag of 300 triggers pull-to-refresh; the identity check below proves that
        // the adapter received freshly built items rather than the same objects.
        host.step("drag:recyclerview=300");
        assertNotSame(first, ((MultiTypeAdapter) ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter()).getItems().get(0));
        assertEquals(10, orders(home).size());
    }

    @Test
    public void eachHomeFunctionOpensTheScreenOfItsCallFlagAndTheHelpIconTheGuide() {
        logIn("20000002");
        // Each entry pairs a tap target, either a label or a view id, with the activity class it
        // must open. Two labels lead to the same activity.
        Object[][] routes = {{"通知公告", NoticeListActivity.class}, {"维修类型", SelectRepairTypeActivity.class},
                {"设备报修", RepairDeviceSelectActivity.class}, {"工单查询", OrderListActivity.class},
                {"待办工单", MyOrderListActivity.class}, {"我的工单", MyOrderListActivity.class},
                {"站点信息", StationMessgaeActivity.class}, {"企业人员", FirmUserListActivity.class},
                {"设备档案", DeviceClassListActivity.class}, {"维修统计", FunctionHintActivity.class},
                {"img_title_right", EmployGuideActivity.class}};
        for (Object[] route : routes) {
            host.step("tap:" + route[0]);
            assertEquals(route[1], host.top().getClass());
            // Going back before the next tap returns to the home screen, so each function is
            // tapped from the same starting point.
            host.step("back");
        }
    }

    @Test
    public void toDoAndDoneListsPageTheirOrdersRefreshOnAnOrderChangeAndARowOpensItsOrder() {
        logIn("20000001");
        host.step("tap:工单查询");
        View todo = pages(OrderListFragment.class).get(0);
        assertEquals(10, orders(todo).size());
        // The first large upward drag reaches the end of the first page of 10 orders; the second
        // drag triggers a load of the next page, which adds order 14 as the 11th row.
        host.step("drag:recyclerview_order_list=-3000");
        host.step("drag:recyclerview_order_list=-300");
        assertEquals(11, orders(todo).size());
        assertEquals("14", orders(todo).get(10));
        // Posting this string on the default EventBus stands in for an order change elsewhere in
        // the app; the list reloads from page one, dropping back to 10 rows.
        EventBus.getDefault().post(host.app().getString(R.string.pf_updateOrderList));
        // Lets the reload that the event started finish before the list size is read.
        host.settle();
        assertEquals(10, orders(todo).size());
        host.step("tap:tv_order_finish");
        assertEquals(List.of("04", "03"), orders(pages(OrderListFragment.class).get(1)));
        // A row is tapped by its visible code text; the opened order screen receives its form
        // parameters as a JSON string in the "params" extra.
        host.step("tap:单号：WO202405040004");
        assertEquals(OrderMessageActivity.class, host.top().getClass());
        String params = host.top().getIntent().getStringExtra("params");
        // The params string is also passed as the assertion message, so a failure shows the full
        // JSON.
        assertTrue(params, params.contains("\"activitiModelId\":\"upkeep\"") && params.contains("\"dataKey\":\"O4\""));
    }

    @Test
    public void aSiteAndDateFilterNarrowsBothListsOnTheServerAndClearingItRestoresThem() {
        logIn("20000001");
        host.step("tap:工单查询");
        View todo = pages(OrderListFragment.class).get(0);
        View done = pages(OrderListFragment.class).get(1);
        // Picking a firm and then one of its stations filters both pages at once; each page keeps
        // its own to-do or done subset.
        for (String step : new String[]{"tvFirm", "东城石油", "东城一站"}) host.step("tap:" + step);
        assertEquals(List.of("01", "02"), orders(todo));
        assertEquals(List.of("03"), orders(done));
        // The date picker sets a start year and month and an end day. The done list then empties
        // while the to-do list is unchanged.
        for (String step : new String[]{"tap:tvDate", "tap:tvStartDate", "pick:whlv_popup_date_time_year=2024",
                "pick:whlv_popup_date_time_month=5", "tap:tvEndDate", "pick:whlv_popup_date_time_day=31", "back"}) {
            host.step(step);
        }
        assertEquals(List.of("01", "02"), orders(todo));
        assertEquals(List.of(), orders(done));
        // Clearing happens in reverse: the date is deleted first, then the firm picker is set to
        // its all option, which restores the unfiltered 10 and 2 rows.
        for (String step : new String[]{"tap:tvDate", "tap:imgDelete", "back", "tap:tvFirm", "tap:东城石油", "tap:全部"}) host.step(step);
        assertEquals(10, orders(todo).size());
        assertEquals(List.of("04", "03"), orders(done));
    }

    @Test
    public void deviceTypeStatusAndBusinessFiltersNarrowTheListsAndAWrongCostRangeIsRefused() {
        logIn("20000001");
        host.step("tap:工单查询");
        View todo = pages(OrderListFragment.class).get(0);
        View done = pages(OrderListFragment.class).get(1);
        host.step("tap:tvDevice");
        host.step("tap:液位仪");
        assertEquals(List.of("02"), orders(todo));
        host.step("tap:tvDevice");
        host.step("tap:全部");
        assertEquals(10, orders(todo).size());
        // The screen panel combines a business type with a status before confirming; no to-do
        // order matches, so the empty hint appears, while one done order still matches.
        for (String step : new String[]{"tvScreen", "设备保养", "维修中", "tvConfirm"}) host.step("tap:" + step);
        assertEquals(List.of(), orders(todo));
        assertEquals("暂无数据", text(todo, R.id.tv_hint_data_message));
        assertEquals(List.of("04"), orders(done));
        host.step("tap:tvScreen");
        // A start cost higher than the end cost is rejected with a toast when confirm is tapped,
        // rather than sent as a query.
        host.step("type:edtStartMoney=500");
        host.step("type:edtEndMoney=100");
        host.step("tap:tvConfirm");
        assertEquals("维修费用格式错误", ShadowToast.getTextOfLatestToast());
        // Reset clears every panel filter, so the full list returns and the empty hint is hidden
        // again.
        host.step("tap:重置");
        assertEquals(10, orders(todo).size());
        assertEquals("", text(todo, R.id.tv_hint_data_message));
    }

    @Test
    public void myOrdersAndAFunctionsOwnListShowTheUsersOrdersAndAddOpensTheCreatePage() {
        logIn("20000002");
        host.step("tap:待办工单");
        // These lists open as their own activities rather than as pages of the home screen, so
        // they are read from the top window's decor view.
        assertEquals(List.of("01", "04", "06", "07", "08", "09", "10", "11", "12", "13"), orders(host.top().getWindow().getDecorView()));
        host.step("back");
        host.step("tap:我的工单");
        assertEquals(List.of("04", "03", "05", "06", "07", "08", "09", "10", "11", "12"), orders(host.top().getWindow().getDecorView()));
        // The title-bar icon on the own-orders list opens one function's filtered list, here
        // showing only order 05.
        host.step("tap:img_title_right");
        assertEquals("安全作业", text(host.top().getWindow().getDecorView(), R.id.tv_title_name));
        assertEquals(List.of("05"), orders(host.top().getWindow().getDecorView()));
        host.step("back");
        host.step("tap:tvAddWork");
        assertEquals(OrderMessageActivity.class, host.top().getClass());
        // Adding a work item opens the order screen with a create-page form path instead of an
        // existing order's params.
        assertEquals("/form-config/workCertificate/showCreatePage", host.top().getIntent().getStringExtra("path"));
    }

    @Test
    public void searchFindsTheUsersOrdersByKeywordAndNoMatchShowsTheEmptyView() {
        logIn("20000001");
        host.step("tap:工单查询");
        host.step("tap:img_title_right2");
        View search = host.top().getWindow().getDecorView();
        host.step("type:edtMessage=水泵");
        // The search runs only when the enter action is sent, not while text is being typed; a
        // keyword with no match shows the empty hint.
        host.step("enter:edtMessage");
        assertEquals(List.of(), orders(search));
        assertEquals("暂无数据", text(search, R.id.tv_hint_data_message));
        host.step("type:edtMessage=液位");
        host.step("enter:edtMessage");
        assertEquals(List.of("02"), orders(search));
        assertEquals("", text(search, R.id.tv_hint_data_message));
    }

    @Test
    public void aLogInElsewhereEndsTheSessionAndTheListsSaySo() throws Exception {
        logIn("20000001");
        // Requests a new token for the same account directly from the server, so the app's session
        // is replaced. The repair.server property must end with a slash, because the path is
        // appended to it.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("repair.server") + "basic/token").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Reading the response code below sends the request body and completes the exchange.
        c.getOutputStream().write("{\"username\":\"20000001\",\"password\":\"123456\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        host.step("tap:工单查询");
        // The next list load fails authentication, and the page shows the session-expired message
        // in its hint view instead of rows.
        assertEquals("登录已失效，请重新登录", text(pages(OrderListFragment.class).get(0), R.id.tv_hint_data_message));
    }
}
