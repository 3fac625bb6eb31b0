/*
 * Drives the start of a repair on the request app through AppHost.Host: normal or urgent repair,
 * device choice by tree or search, provider choice, the order form with photos, and drafts. Each
 * test logs in through logIn and then follows the screens. It checks toasts, the intents the host
 * records in opened, and the figures on the home functions. shows, shown and count build on
 * host.find throwing IllegalStateException when there is no match at an index, and the
 * "server:down" and "server:up" steps switch the server off and on within one test.
 */
package com.mellemex.repairandroidbx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxOrderParticularsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxWordOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.DisposeNewOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.AddOrderActivity;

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
 * The request side's start of a repair, run from its launcher against the server stand-in: the kind
 * of repair and the device, the urgent repair, the order form with its photos, and appending to a
 * draft. Its orders are made by 10000007 (staff of the second site) and 10000006 (admin of the third).
 */
@RunWith(AppHost.Runner.class)
public class RequestRepairTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host.
     */
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        // AppHost.out is static, so this silences the host's output for later tests as well.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Unlike the partners tests, nothing checks here that the home screen came up; the test's next
     * step fails instead.
     */
    private void logIn(String account) {
        host.launch("request");
        steps("swipe:viewpager_lead", "swipe:viewpager_lead", "tap:tv_lead_confirm",
                "type:edt_login_xiuxiuhao=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private boolean shows(String text) {
        return shown(text, 0);
    }

    /**
     * index picks the n-th match, counting from 0.
     */
    private boolean shown(String text, int index) {
        try {
            host.find(text, index);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /**
     * Probes indexes 0, 1, 2 and so on up to the first miss: with two matches, shown(0) and
     * shown(1) succeed, shown(2) fails, and the result is 2.
     */
    private int count(String id) {
        int n = 0;
        while (shown(id, n)) {
            n++;
        }
        return n;
    }

    /** The figure on a home function, 0 when none shows. */
    private int badge(String function) {
        // Each grid child is one function item holding a name and a number view.
        ViewGroup grid = (ViewGroup) host.find("grid_include_header_home_list", 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            TextView number = item.findViewById(R.id.tv_item_home_function_number);
            if (function.contentEquals(((TextView) item.findViewById(R.id.tv_item_home_function_name)).getText())) {
                // isShown is false when the number or any of its ancestors is hidden, which gives
                // 0; a shown text that is not a number throws NumberFormatException.
                return number.isShown() ? Integer.parseInt(number.getText().toString()) : 0;
            }
        }
        // A function name absent from the grid fails the test instead of counting as 0.
        throw new AssertionError("no function " + function);
    }

    @Test
    public void aNormalRepairPicksTheDeviceFromTheSitesTreeOrBySearchAndTheFormOffersItsProviders() {
        logIn("10000007");
        steps("tap:开始报修", "tap:ll_start_repair_normal_repair");
        assertEquals("日常报修", text("titlebar_tv"));
        assertTrue(shows("加油设备") && shows("安全设备") && shows("消防器材"));
        // the second site has no gauge
        assertFalse(shows("液位仪"));
        // The title bar's right icon opens the device search, and a term with no match shows the
        // not-found text.
        steps("tap:titlebar_iv_right", "type:edt_search_data_view_message=空调", "tap:line_search_data_view_search");
        assertTrue(shows("没有找到该设备"));
        steps("type:edt_search_data_view_message=消防", "tap:line_search_data_view_search");
        assertFalse(shows("没有找到该设备"));
        // The search leaves exactly one device row.
        assertEquals(1, count("tv_item_repair_device_type_name"));
        host.step("tap:消防器材");
        assertEquals(AddOrderActivity.class, host.top().getClass());
        assertEquals("消防器材", text("tv_add_oreder_devicename"));
        assertEquals("安达机电维修中心", text("tv_item_add_order_supplier"));
        // The form for this device lists a single provider.
        assertEquals(1, count("tv_item_add_order_supplier"));
    }

    @Test
    public void anUrgentRepairCallsTheChosenProviderAndTheAdminsOrderGoesStraightToIt() {
        logIn("10000006");
        steps("tap:开始报修", "tap:ll_start_repair_urgency_repair");
        assertEquals("紧急报修", text("titlebar_tv"));
        host.step("tap:加油机");
        // Two providers are offered for this device.
        assertEquals(2, count("tv_item_repair_supplier_messsage_name"));
        assertEquals("电话：13700000009", ((TextView) host.find("tv_item_repair_supplier_messsage_photo", 1)).getText().toString());
        host.step("tap:img_item_repair_supplier_message@1");
        // The phone icon of the second provider dials its number, seen as the last intent the host
        // recorded.
        assertEquals("tel:13700000009", host.opened.get(host.opened.size() - 1).getDataString());
        assertEquals(BxWordOrderActivity.class, host.top().getClass());
        assertEquals("紧急报修", text("tv_item_bx_work_order_trouble"));
        // An admin's urgent order is waiting to be taken at once, while a staff order waits for
        // approval.
        assertEquals("待接单", text("tv_item_bx_work_order_status"));
        String code = text("tv_item_bx_work_order_code");
        host.step("tap:" + code);
        assertEquals("安达机电维修中心", text("tv_item_order_message_station_name"));
        steps("back", "back");
        assertEquals(BxHomeActivity.class, host.top().getClass());
    }

    @Test
    public void aNormalOrderNeedsADescriptionAndComesWithItsPhotosIntoMyOrdersTheHomeListAndTheCounts() {
        logIn("10000007");
        // The count is read before the order, so the check at the end compares against it.
        int before = badge("报修工单");
        steps("tap:开始报修", "tap:ll_start_repair_normal_repair", "tap:加油机", "tap:tv_add_oreder_confirm");
        // Confirming is refused, first without a provider and then without a description, and the
        // form stays open.
        assertEquals("请选择服务商", ShadowToast.getTextOfLatestToast());
        steps("tap:安达机电维修中心", "tap:tv_add_oreder_confirm");
        assertEquals("请填写故障描述", ShadowToast.getTextOfLatestToast());
        assertEquals(AddOrderActivity.class, host.top().getClass());
        // Each photo step supplies the image for the camera or album pick just opened.
        steps("type:edt_add_oredr_describe=2号加油机油枪漏油", "type:edt_add_oredr_remark=下午营业前修好",
                "tap:img_add_order_takephoto", "tap:button_takephoto", "photo:src/main/res/mipmap/load1.png",
                "tap:img_add_order_takephoto", "tap:button_album", "photo:src/main/res/mipmap/load2.png");
        // a send that fails leaves the form to send again, without the photo deleted since
        steps("tap:img_add_order_takephoto", "tap:button_album", "photo:src/main/res/mipmap/load1.png",
                "server:down", "tap:tv_add_oreder_confirm", "server:up", "tap:iv_delete@2");
        // After the failed send, the confirm button can be used again.
        assertTrue(host.find("tv_add_oreder_confirm", 0).isClickable());
        // Three photos less the one deleted at "@2" leave two.
        assertEquals(2, count("iv_photo"));
        host.step("tap:tv_add_oreder_confirm");
        assertEquals(BxWordOrderActivity.class, host.top().getClass());
        assertEquals("2号加油机油枪漏油", text("tv_item_bx_work_order_trouble"));
        // staff's orders wait for the site admin's approval
        assertEquals("待审批", text("tv_item_bx_work_order_status"));
        String code = text("tv_item_bx_work_order_code");
        host.step("tap:" + code);
        assertEquals(BxOrderParticularsActivity.class, host.top().getClass());
        assertTrue(shows("下午营业前修好"));
        // The detail shows the same two photos that the form sent.
        assertEquals(2, count("img_item_order_message_image"));
        steps("back", "back");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        assertEquals(before + 1, badge("报修工单"));
        // The drag moves the home list until the new order's code shows.
        host.step("drag:pull_recyclerview=-300");
        assertTrue(shows(code));
    }

    @Test
    public void aSavedDraftIsAppendedToFromItsDetailAndSubmittedAsTheSameOrder() {
        logIn("10000007");
        steps("tap:开始报修", "tap:ll_start_repair_normal_repair", "tap:加油机", "tap:安达机电维修中心",
                "tap:img_add_order_takephoto", "tap:button_album", "photo:src/main/res/mipmap/load1.png",
                "tap:tv_add_oreder_save");
        assertEquals(DisposeNewOrderActivity.class, host.top().getClass());
        assertEquals("待提交", text("tv_item_bx_work_order_status"));
        String code = text("tv_item_bx_work_order_code");
        steps("tap:" + code, "tap:追加工单");
        assertEquals(AddOrderActivity.class, host.top().getClass());
        assertEquals("安达机电维修中心", text("tv_add_oreder_suppliername"));
        // Appending reopens the form with the draft's provider and its one photo already filled
        // in.
        assertEquals(1, count("iv_photo"));
        // the cancel popup opened and closed leaves the remark to be sent
        steps("type:edt_add_oredr_describe=加油机计量不准", "type:edt_add_oredr_remark=下午营业前修好",
                "tap:tv_add_oreder_cancel", "tap:tv_popup_show_remark_cancel", "tap:img_add_order_takephoto",
                "tap:button_takephoto", "photo:src/main/res/mipmap/load2.png", "tap:tv_add_oreder_confirm");
        assertEquals(BxWordOrderActivity.class, host.top().getClass());
        // The same code shows that submitting updates the draft, not a new order.
        assertEquals(code, text("tv_item_bx_work_order_code"));
        assertEquals("加油机计量不准", text("tv_item_bx_work_order_trouble"));
        assertEquals("待审批", text("tv_item_bx_work_order_status"));
        host.step("tap:" + code);
        // The draft's photo and the one added while appending make two.
        assertEquals(2, count("img_item_order_message_image"));
        assertTrue(shows("下午营业前修好"));
    }

    @Test
    public void anAppendedDraftIsCancelledFromItsFormWithAReason() {
        logIn("10000007");
        steps("tap:开始报修", "tap:ll_start_repair_normal_repair", "tap:加油机", "tap:安达机电维修中心",
                "type:edt_add_oredr_describe=油枪漏油", "tap:tv_add_oreder_save");
        String code = text("tv_item_bx_work_order_code");
        steps("tap:" + code, "tap:追加工单", "tap:tv_add_oreder_cancel", "tap:tv_popup_show_remark_confirm");
        // Confirming the cancel with an empty reason is refused with a toast.
        assertEquals("请填写取消理由", ShadowToast.getTextOfLatestToast());
        steps("tap:tv_add_oreder_cancel", "type:edt_popup_show_remark=重复报修", "tap:tv_popup_show_remark_confirm");
        assertEquals(BxHomeActivity.class, host.top().getClass());
        // The cancelled order is found under the bx_gd_btn_ywc tab of the order list, with the
        // reason shown after its prefix.
        steps("tap:报修工单", "tap:bx_gd_btn_ywc", "tap:" + code);
        assertEquals("已撤销", text("tv_order_part_status"));
        assertEquals("取消理由：重复报修", text("tv_order_part_remark"));
    }
}
