/*
 * Drives the repairer app's order forms end to end under the AppHost runner. Each test logs an
 * account in through the launcher, opens an order or form from a list, and then fills, presses and
 * checks rows of the form's MultiTypeAdapter. All helpers share one Host. row finds a row by its
 * label and scrolls it into view through show, and type, tap, press and field all build on row, so
 * each lookup needs the form's recy_list on the top activity. Some tests also call the server
 * directly over HTTP with a token of their own, acting as a second phone, and then check how the
 * open app responds.
 */
package com.mellemex.repairandroidwx;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditSingleEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewNounGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewPhotoEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTextViewEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.SeeSavePhotoActivity;
import com.mellemex.repairandroidwx.ui.activity.order.MyOrderListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.order.RepairDeviceSelectActivity;
import com.mellemex.repairandroidwx.ui.activity.order.SelectRepairTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The repairer side's order form: filling it, its buttons through the workflow, photos through OSS,
 * new repair requests. The orders are those of the firm 捷诚维修 (王强 20000121, 马超 20000122).
 */
@RunWith(AppHost.Runner.class)
public class RepairerFormTest {
    /**
     * One simulated app shared by every helper; each test starts it from a fresh launch inside
     * logIn.
     */
    private final AppHost.Host host = new AppHost.Host();

    /**
     * Runs before each test so the host's printed trace goes to a discarding stream rather than
     * the console.
     */
    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    /**
     * Logs the chat client out after each test, so the next test's login starts without a chat
     * session left over from this one.
     */
    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Launches with the repairer argument, taps past the first screen's confirm and logs in; every
     * test calls this first because the other helpers expect a logged-in home on top.
     */
    private void logIn(String account) {
        host.launch("repairer");
        host.step("tap:tvConfirm");
        enter(account);
    }

    /**
     * Every account in these tests uses the same password, so only the account name varies between
     * logins.
     */
    private void enter(String account) {
        host.step("type:edt_login_user=" + account);
        host.step("type:edt_login_pwd=123456");
        host.step("tap:tv_login_login");
    }

    /**
     * Logs out through the profile tab and settings, then logs in on the login screen that the
     * logout leaves on top, so one test can play both sides of a workflow.
     */
    private void switchTo(String account) {
        for (String step : new String[]{"tv_home_tab_user", "ll_setting", "lineLogout"}) host.step("tap:" + step);
        enter(account);
    }

    /** The codes of the orders on the list in front (the home screen's to-do list, an order list). */
    private List<String> toDo() {
        List<String> codes = new ArrayList<>();
        RecyclerView list = host.top().findViewById(R.id.recyclerview);
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            codes.add(item instanceof OrderListEntity.DataBean.ListBean ? ((OrderListEntity.DataBean.ListBean) item).getOrderCode() : "");
        }
        return codes;
    }

    /**
     * The order form's list; it exists only while an order or form page is the top activity.
     */
    private RecyclerView form() {
        return host.top().findViewById(R.id.recy_list);
    }

    private List<?> rows() {
        return ((MultiTypeAdapter) form().getAdapter()).getItems();
    }

    /** The n-th row with this label (a field, a group or a button's row), scrolled onto the screen. */
    private Object row(String label, int n) {
        for (Object item : rows()) {
            boolean named = item instanceof OrderFormItem && label.equals(((OrderFormItem) item).getLabel());
            if (item instanceof ViewBtnGroupEntity) {
                for (ViewBtnGroupEntity.BtnMessageEntity b : ((ViewBtnGroupEntity) item).getBtnMessageEntities()) named |= label.equals(b.getLabel());
            }
            if (named && n-- == 0) {
                show(item);
                return item;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Scrolls to the item's adapter position and lets the host settle so the RecyclerView binds
     * it; without the settle no holder exists at that position yet, and the lookup returns null.
     */
    private View show(Object item) {
        int at = rows().indexOf(item);
        form().scrollToPosition(at);
        host.settle();
        return form().findViewHolderForAdapterPosition(at).itemView;
    }

    /**
     * Returns the first row with the label, cast to the shared form item type so its value, label
     * and selected ids can be read.
     */
    private OrderFormItem field(String label) {
        return (OrderFormItem) row(label, 0);
    }

    /**
     * Focuses the row's edit box before setting the text, then settles so pending work from the
     * change has run before the next step reads or saves the form.
     */
    private void type(String label, int n, String text) {
        EditText edit = show(row(label, n)).findViewById(R.id.edt_message);
        edit.requestFocus();
        edit.setText(text);
        host.settle();
    }

    /** Taps the button, or the text, in the row with the label. */
    private void tap(String label, String text) {
        row(label, 0);
        host.step("tap:" + text);
    }

    /**
     * For button rows, the row's label and the text to tap are the same string.
     */
    private void press(String button) {
        tap(button, button);
    }

    private void open(String code) {
        ((RecyclerView) host.top().findViewById(R.id.recyclerview)).scrollToPosition(toDo().indexOf(code));
        host.settle();
        host.step("tap:单号：" + code);
        assertEquals(OrderMessageActivity.class, host.top().getClass());
    }

    /**
     * Text of the page's title bar, which tells the tests which form a page is showing.
     */
    private String title() {
        return ((TextView) host.top().findViewById(R.id.tv_title_name)).getText().toString();
    }

    /** The labels of the buttons the page shows. */
    private List<String> buttons() {
        List<String> labels = new ArrayList<>();
        for (Object item : rows()) {
            if (item instanceof ViewBtnGroupEntity) {
                for (ViewBtnGroupEntity.BtnMessageEntity b : ((ViewBtnGroupEntity) item).getBtnMessageEntities()) labels.add(b.getLabel());
            }
        }
        return labels;
    }

    /** Taps the view showing the text and hands back the screen it starts in another app. */
    private Intent outside(String text) {
        View view = host.find(text, 0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        Intent intent = Shadows.shadowOf(host.app()).peekNextStartedActivity();
        host.settle();
        return intent;
    }

    /**
     * Sends one HTTP request to the base URL held in the repair.server system property; the path's
     * leading slash is dropped because the base is joined directly in front of the path. Any
     * status other than 200 fails the test, and the body is returned as UTF-8 text.
     */
    private static String call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("repair.server") + path.substring(1)).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Checks loading, validation and saving of text, date, single-choice, multi-choice, edit and
     * repeated-group fields on an order at its repair node, then reopens the order and reads every
     * value back.
     */
    @Test
    public void aToDoOrderOpensAtItsNodeAndEveryKindOfFieldIsFilledSavedAndShownAgain() {
        logIn("20000121");
        open("WO202405060042");
        assertEquals("维修工单", title());
        assertEquals("WO202405060042", field("工单编号").getValue());
        assertEquals("工单进度：维修中", field("工单进度：维修中").getLabel());
        assertEquals("一般", field("紧急程度").getValue());
        assertTrue(field("故障描述") instanceof ViewTextViewEntity);
        // Submitting for acceptance while required fields are still empty is refused, even after
        // an acceptor has been ticked in the dialog.
        press("提交验收");
        host.step("tap:img_select_icon");
        host.step("tap:tv_dialog_select_confirm");
        assertEquals("请将数据填写完整", ShadowToast.getTextOfLatestToast());
        // Picks hour 9 in the date-time wheel; after reopening, the saved time must match a date
        // followed by 9 and some minutes.
        tap("到场时间", "到场时间");
        host.step("pick:whlv_popup_date_time_time=9时");
        host.step("tap:tv_popup_region_select_confirm");
        tap("故障类型", "机械故障");
        tap("维修内容", "更换配件");
        tap("维修内容", "调试校准");
        type("处理措施", 0, "更换计量主板");
        type("配件名称", 0, "计量主板");
        type("数量", 0, "2");
        // Adds two more part groups, giving three in total; the second group is filled below and
        // the third is then deleted.
        for (int i = 0; i < 2; i++) tap("更换配件", "tv_title_add_view");
        type("配件名称", 1, "油枪密封圈");
        type("数量", 1, "1");
        // The third group's delete icon is in the row right after its quantity row, so that index
        // plus one is shown and clicked.
        show(rows().get(rows().indexOf(row("数量", 2)) + 1)).findViewById(R.id.img_delete_view).performClick();
        host.settle();
        press("保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        host.step("back");
        open("WO202405060042");
        assertTrue(field("到场时间").getValue().matches("\\d{4}-\\d+-\\d+ 9:\\d+"));
        assertEquals("2", field("故障类型").getShowValueId());
        // The two ticked options come back as comma-joined ids, in the order asserted here.
        assertEquals("1,4", field("维修内容").getShowValueId());
        assertEquals("更换计量主板", field("处理措施").getValue());
        List<String> parts = new ArrayList<>();
        // Reads the first two part groups as name×quantity; the third slot is set to an empty
        // string without reading any row.
        for (int i = 0; i < 3; i++) {
            parts.add(i < 2 ? ((ViewEditSingleEntity) row("配件名称", i)).getValue() + "×" + ((OrderFormItem) row("数量", i)).getValue() : "");
        }
        assertEquals(List.of("计量主板×2", "油枪密封圈×1", ""), parts);
        // Scans every cell of every table group for a text cell holding another order's code,
        // which this order's form lists.
        boolean listed = false;
        for (Object item : rows()) {
            for (List<Object> column : item instanceof ViewNounGroupEntity ? ((ViewNounGroupEntity) item).getDataNoun() : new ArrayList<List<Object>>()) {
                for (Object cell : column) listed |= cell instanceof ViewTextViewEntity && "WO202405070041".equals(((ViewTextViewEntity) cell).getValue());
            }
        }
        assertTrue(listed);
    }

    /**
     * Walks one order from acceptance, through submission for acceptance, to approval by the other
     * account, checking the buttons, both to-do lists and the status history along the way.
     */
    @Test
    public void postingButtonsMoveTheOrderFromOneToDoListToTheNextAndItsHistoryGrows() {
        logIn("20000121");
        open("WO202405070041");
        assertEquals(List.of("接单", "派单", "联系站点", "导航", "工单状态"), buttons());
        press("接单");
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("工单进度：维修中", field("工单进度：维修中").getLabel());
        tap("到场时间", "到场时间");
        host.step("tap:tv_popup_region_select_confirm");
        tap("故障类型", "电气故障");
        type("处理措施", 0, "清洗油泵");
        press("提交验收");
        // Confirming before an acceptor is ticked is refused; once the tick is set, the same
        // dialog submits.
        host.step("tap:tv_dialog_select_confirm");
        assertEquals("请先选择验收人", ShadowToast.getTextOfLatestToast());
        host.step("tap:img_select_icon");
        host.step("tap:tv_dialog_select_confirm");
        assertEquals("提交验收成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("工单状态"), buttons());
        host.step("back");
        // Once submitted, the order leaves this account's to-do list and appears in the other
        // account's list.
        assertFalse(toDo().contains("WO202405070041"));
        switchTo("20000122");
        assertTrue(toDo().contains("WO202405070041"));
        open("WO202405070041");
        // Scrolls the rating row into view so its rating bar exists before it is set to five
        // stars.
        row("服务评价", 0);
        host.step("rate:rat_appraise=5");
        press("验收通过");
        // The approval dialog needs text; tapping the preset phrase fills it in before the second
        // confirm.
        host.step("tap:tv_dialog_edt_confirm");
        assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
        host.step("tap:服务满意");
        host.step("tap:tv_dialog_edt_confirm");
        assertEquals("验收通过成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5.0", field("服务评价").getValue());
        press("工单状态");
        List<String> history = new ArrayList<>();
        // Reads the four node names and then the four messages, newest first, so entry i of the
        // expected list pairs with entry i + 4.
        for (String id : new String[]{"tvStartNodeName", "tvMsg"}) {
            for (int i = 0; i < 4; i++) history.add(((TextView) host.find(id, i)).getText().toString());
        }
        assertEquals(List.of("待评价", "维修中", "待接单", "新建", "马超 验收通过：服务满意", "王强 提交验收，转 马超", "王强 接单", "马超 提交"), history);
        host.step("back");
        host.step("back");
        assertFalse(toDo().contains("WO202405070041"));
    }

    /**
     * Checks the buttons that leave the form or open other pages: call, status, check-in, work
     * hours, copy, device orders, a child order and navigation.
     */
    @Test
    public void theOtherButtonsCallNavigateCheckInAndOpenTheChildCopyListAndOtherOrderPages() {
        logIn("20000121");
        open("WO202405050043");
        press("联系站点");
        // The call button's confirm dialog starts a dial screen whose data carries the site's
        // phone number.
        assertEquals("tel:13800000301", outside("确定").getDataString());
        press("工单状态");
        android.widget.ListView history = (android.widget.ListView) host.find("lv_popup_show_order_status_list", 0);
        // The history lists entries newest first, so the adapter's last item is the oldest, the
        // order's first submission.
        Object first = history.getAdapter().getItem(history.getAdapter().getCount() - 1);
        assertEquals("马超 提交", ((com.mellemex.repairandroidwx.entity.order.OrderStatusListEntity.DataBean) first).getMsg());
        host.step("back");
        // Fixes the device location and its reverse geocode so the check-in toast can be compared
        // word for word.
        host.step("location:39.9219,116.3525");
        host.step("geocode:39.9219,116.3525=北京市/北京市/西城区/三里河路1号");
        press("签到");
        assertEquals("定位信息：北京市西城区三里河路1号在三里河路1号附近 39.9219,116.3525", ShadowToast.getTextOfLatestToast());
        press("填报工时");
        assertEquals("填报工时", title());
        // Non-numeric hours are refused on a plain save; valid hours saved with the
        // save-and-return button go back to the order with the value shown there.
        type("工时(小时)", 0, "三");
        press("保存");
        assertEquals("工时格式不正确", ShadowToast.getTextOfLatestToast());
        type("工时(小时)", 0, "3.5");
        press("保存并返回");
        assertEquals("维修工单", title());
        assertEquals("3.5", field("工时(小时)").getValue());
        press("填报工时");
        press("返回");
        assertEquals("维修工单", title());
        // Copying opens a new form prefilled from this order that offers only submit and back.
        press("复制工单");
        assertEquals("液位仪通讯中断", field("故障描述").getValue());
        assertEquals(List.of("提交", "返回"), buttons());
        host.step("back");
        press("设备工单");
        assertEquals(MyOrderListActivity.class, host.top().getClass());
        assertEquals("本设备工单", title());
        host.step("back");
        // Shows the table group whose first column has more than one cell, so its 查看 link can be
        // tapped below.
        for (Object item : rows()) {
            if (item instanceof ViewNounGroupEntity && ((ViewNounGroupEntity) item).getDataNoun().get(0).size() > 1) show(item);
        }
        host.step("tap:查看");
        assertEquals("WO202405040044", field("工单编号").getValue());
        host.step("back");
        press("导航");
        // With no map app installed, choosing it only raises a toast. After the install step, the
        // same choice starts an intent for that package with the order's coordinates as its
        // destination.
        host.step("tap:百度地图");
        assertEquals("尚未安装百度地图,需要下载导航软件才可以使用本功能", ShadowToast.getTextOfLatestToast());
        host.step("install:com.baidu.BaiduMap");
        press("导航");
        Intent map = outside("百度地图");
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().contains("destination=latlng:39.9219,116.3525"));
    }

    /**
     * Applies for a work certificate from the order list, then approves it as the other account
     * and checks that it has left the home list.
     */
    @Test
    public void aWorkCertificateAppliedForClosesTheOrderPagesAndItsApprovalClosesThePage() {
        logIn("20000121");
        host.step("tap:我的工单");
        host.step("tap:tvAddWork");
        assertEquals("安全作业票", title());
        type("作业内容", 0, "储罐区焊接检修");
        press("提交申请");
        assertEquals("请将数据填写完整", ShadowToast.getTextOfLatestToast());
        tap("作业日期", "作业日期");
        host.step("tap:tv_popup_region_select_confirm");
        press("提交申请");
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderListActivity.class, host.top().getClass());
        host.step("back");
        switchTo("20000122");
        host.step("tap:储罐区焊接检修");
        assertEquals("动火作业", field("作业类型").getValue());
        press("批准");
        assertEquals("批准成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, host.top().getClass());
        // After the drag, find throws IllegalStateException when no view shows the text, which is
        // taken to mean the application is gone from the list.
        host.step("drag:recyclerview=300");
        boolean listed = true;
        try {
            host.find("储罐区焊接检修", 0);
        } catch (IllegalStateException e) {
            listed = false;
        }
        assertFalse(listed);
    }

    /**
     * Takes a photo into the form's photo row, checks that the uploaded file is served, and checks
     * that it survives saving and opens in the viewer.
     */
    @Test
    public void aPhotoTakenInTheFormIsUploadedShownSavedWithTheOrderAndOpensInTheViewer() throws IOException {
        logIn("20000121");
        open("WO202405050043");
        tap("维修照片", "img_add_photo");
        host.step("tap:button_takephoto");
        host.step("photo:src/main/res/mipmap/bx_group_icon.png");
        // The photo row holds the upload's server path, which is fetched directly to prove the
        // file exists.
        String url = ((ViewPhotoEntity) field("维修照片")).getImaUrl().get(0).getUrl();
        assertTrue(url, url.startsWith("/repairFiles/"));
        assertTrue(call("GET", url, null, null).length() > 0);
        press("保存");
        host.step("back");
        open("WO202405050043");
        assertEquals(url, ((ViewPhotoEntity) field("维修照片")).getImaUrl().get(0).getUrl());
        tap("维修照片", "img_photo");
        assertEquals(SeeSavePhotoActivity.class, host.top().getClass());
        // The viewer's photo extra only has to contain the path, not equal it.
        assertTrue(host.top().getIntent().getStringExtra("photo").contains(url));
    }

    /**
     * Starts a request from the home functions, picks a device through the type, station and
     * device lists, and checks that the next account receives it at its first node.
     */
    @Test
    public void aRepairRequestStartedFromAHomeFunctionLandsInTheToDoOfTheOneTheWorkflowNames() {
        logIn("20000121");
        host.step("tap:设备报修");
        assertEquals(RepairDeviceSelectActivity.class, host.top().getClass());
        host.step("back");
        host.step("tap:维修类型");
        assertEquals(SelectRepairTypeActivity.class, host.top().getClass());
        host.step("tap:设备维修");
        assertEquals("西城第一加油站", ((TextView) host.find("tvName", 0)).getText().toString());
        host.step("tap:加油机");
        host.step("tap:3号加油机");
        assertEquals("3号加油机", field("报修设备").getValue());
        // Submitting without a description is refused; once a description and an urgency are set,
        // the request goes through.
        press("提交");
        assertEquals("请将数据填写完整", ShadowToast.getTextOfLatestToast());
        type("故障描述", 0, "加油机屏幕花屏");
        tap("紧急程度", "spinner");
        host.step("tap:特急");
        press("提交");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RepairDeviceSelectActivity.class, host.top().getClass());
        host.step("back");
        host.step("back");
        switchTo("20000122");
        host.step("tap:加油机屏幕花屏");
        assertEquals("特急", field("紧急程度").getValue());
        assertEquals("3号加油机", field("报修设备").getValue());
        assertEquals(List.of("接单", "派单", "联系站点", "导航", "工单状态"), buttons());
    }

    /**
     * Turns on sound for the second account, then submits an order as the first account over HTTP,
     * as if from another phone. It expects a toast, one sound and a message entry that opens the
     * order.
     */
    @Test
    public void aRequestPostedOnAnotherPhoneIsPushedToTheOneWhoMustActAndOpensFromHisMessages() throws IOException {
        logIn("20000122");
        for (String step : new String[]{"tv_home_tab_user", "ll_setting", "img_setting_set_voice"}) host.step("tap:" + step);
        host.step("back");
        // Logs the first account in on the server for its own token, separate from the app's
        // session.
        String token = new JsonParser().parse(call("POST", "/basic/token", null, "{\"username\":\"20000121\",\"password\":\"123456\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("tokenId").getAsString();
        // Posts a new order at node 0 that carries only a description.
        call("POST", "/workflow/task/submit", token, "{\"nodeId\":\"0\",\"mainModelId\":\"1\",\"buttonId\":\"b01\",\"hidenVal\":\"D21\","
                + "\"groupList\":[{\"id\":\"g1\",\"datas\":[{\"factorName\":\"description\",\"value\":\"3号加油机油枪滴漏\"}]}]}");
        host.settle();
        String told = ShadowToast.getTextOfLatestToast();
        assertTrue(told, told.endsWith("（3号加油机油枪滴漏）：王强 提交，待您处理"));
        // host.sounds records each sound played; with the voice setting switched on above, exactly
        // one is expected.
        assertEquals(1, host.sounds.size());
        host.step("tap:ll_message");
        assertEquals(told, ((TextView) host.find("tv_message_content", 0)).getText().toString());
        host.step("tap:tv_message_content");
        assertEquals("3号加油机油枪滴漏", field("故障描述").getValue());
    }

    /**
     * Checks that the form is read-only for an account not acting on the order, and that acting on
     * a page whose task was taken elsewhere is refused and drops the order from the list.
     */
    @Test
    public void onlyTheOneWhoMustActMayChangeTheOrderAndAStalePageIsRefused() throws IOException {
        logIn("20000122");
        host.step("tap:我的工单");
        open("WO202405060042");
        assertTrue(field("处理措施") instanceof ViewTextViewEntity);
        assertEquals(List.of("复制工单", "设备工单", "联系站点", "导航", "工单状态"), buttons());
        host.step("back");
        host.step("back");
        switchTo("20000121");
        open("WO202405040044");
        String token = new JsonParser().parse(call("POST", "/basic/token", null, "{\"username\":\"20000122\",\"password\":\"123456\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("tokenId").getAsString();
        // The other account accepts the order over HTTP while this page is still open, so the
        // page's own accept button reaches a task that has already moved on.
        String taken = call("POST", "/workflow/task/complete", token,
                "{\"dataKey\":\"O44\",\"nodeId\":\"1\",\"mainModelId\":\"1\",\"buttonId\":\"b11\",\"groupList\":[]}");
        assertTrue(taken, taken.contains("接单成功"));
        press("接单");
        assertEquals("工单已流转，请刷新后再试", ShadowToast.getTextOfLatestToast());
        host.step("back");
        // Drags the list before reading it, so the check sees the list after the order moved
        // rather than the list shown when the page was left.
        host.step("drag:recyclerview=300");
        assertFalse(toDo().contains("WO202405040044"));
    }
}
