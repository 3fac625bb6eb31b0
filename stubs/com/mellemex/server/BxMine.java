package com.mellemex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's "mine" and settings calls (see BxApi): the own record (avatar, phone by SMS
 * code, password, position), the organisation's details, its accounts and approval limits, the
 * system messages, the sound switch, feedback, the check of an SMS code and the about and guide pages.
 */
class BxMine implements BxApi.Part {
    /** The calls that need the token of a log-in. */
    private static final List<String> SIGNED_IN = Arrays.asList("/repairapi/api/user/modifyIconHead",
            "/repairapi/api/user/modifyPassword", "/repairapi/api/user/modifyMobilePhone",
            "/repairapi/api/org/updateUserPosition", "/repairapi/api/org/modifyEnterpriseInfo",
            "/repairapi/api/setup/setSoundFlag", "/repairapi/api/setup/feedback", "/repairapi/api/setup/getMessageList",
            "/repairapi/api/setup/readMessage", "/repairapi/api/setup/deleteMessage", "/repairapi/api/setup/setApprovalAmount",
            "/repairapi/api/station/getStationList", "/repairapi/api/station/getStationApprovalAmountList",
            "/repairapi/api/account/getAccountInfo", "/repairapi/api/account/getAccountDetail");

    private final Store store;
    private final RepairServer server;

    BxMine(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        switch (r.path) {
            case "/repairapi/api/message/validateCheckCode":
                return store.checkCode(Store.text(r.param("mobilePhone")), null, Store.text(r.param("checkCode")))
                        ? BxApi.ok(null) : BxApi.failed("验证码错误或已失效");
            case "/repairapi/html/about.html":
                return about();
            default:
                break;
        }
        for (Store.Page page : store.pages) {
            if (page.path.equals(r.path)) {
                return page(page.title, page.body);
            }
        }
        if (!SIGNED_IN.contains(r.path)) {
            return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        switch (r.path) {
            case "/repairapi/api/user/modifyIconHead":
                return avatar(user, r);
            case "/repairapi/api/user/modifyPassword":
                return password(user, r);
            case "/repairapi/api/user/modifyMobilePhone":
                return phone(user, r);
            case "/repairapi/api/org/updateUserPosition":
                return position(user, r);
            case "/repairapi/api/org/modifyEnterpriseInfo":
                return enterprise(user, r);
            case "/repairapi/api/setup/setSoundFlag":
                // the flag sent is the one the phone had: "1" (sound was on) turns it off
                user.soundOff = "1".equals(r.param("soundFlag"));
                return BxApi.ok(null);
            case "/repairapi/api/setup/feedback":
                return feedback(user, r);
            case "/repairapi/api/setup/getMessageList":
                return messages(user);
            case "/repairapi/api/setup/readMessage":
                return readMessage(user, r);
            case "/repairapi/api/setup/deleteMessage":
                return deleteMessages(user, r);
            case "/repairapi/api/setup/setApprovalAmount":
                return setApproval(user, r);
            case "/repairapi/api/station/getStationList":
                return stations(user);
            case "/repairapi/api/station/getStationApprovalAmountList":
                return approvals(user, Store.text(r.param("stationName")));
            case "/repairapi/api/account/getAccountInfo":
                return account(user, r);
            case "/repairapi/api/account/getAccountDetail":
                return accountDetail(user, r);
            default:
                return null;
        }
    }

    private Store.Order order(String id) {
        for (Store.Order o : store.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Answer avatar(Store.User user, Request r) {
        for (RepairServer.Upload upload : r.uploads) {
            if ("imageDataStream".equals(upload.name)) {
                user.avatar = server.keep("/repairapi/files/head", upload);
                return BxApi.ok(object("iconHead", user.avatar));
            }
        }
        return BxApi.failed("请选择头像图片");
    }

    private Answer password(Store.User user, Request r) {
        String next = Store.text(r.param("newPassword"));
        if (!user.password.equals(r.param("oldPassword"))) {
            return BxApi.failed("原密码错误");
        }
        if (next.length() < 6 || next.length() > 20) {
            return BxApi.failed("新密码长度为6-20位");
        }
        user.password = next;
        return BxApi.error(200, BxApi.SUCCESS, "密码修改成功");
    }

    /** A new phone: the code sent to it for a phone change ("3"), and no other account holding it. */
    private Answer phone(Store.User user, Request r) {
        String phone = Store.text(r.param("mobilePhone"));
        for (Store.User u : store.users) {
            if (u != user && u.side.equals("bx") && phone.equals(u.phone)) {
                return BxApi.failed("该手机号已绑定其他账号");
            }
        }
        if (!store.checkCode(phone, "3", Store.text(r.param("smCheckCode")))) {
            return BxApi.failed("验证码错误或已失效");
        }
        user.phone = phone;
        return BxApi.ok(null);
    }

    private Answer position(Store.User user, Request r) {
        Store.Position position = Store.position(store.org(user.orgId), r.param("positionID"));
        if (position == null) {
            return BxApi.failed("岗位不存在");
        }
        user.positionId = position.id;
        return BxApi.ok(null);
    }

    private Answer enterprise(Store.User user, Request r) {
        Store.Org org = store.org(user.orgId);
        if (org == null || !user.admin) {
            return BxApi.failed("只有企业管理员可以修改企业信息");
        }
        if (Store.text(r.param("orgName")).trim().isEmpty() || Store.text(r.param("detailAddress")).trim().isEmpty()) {
            return BxApi.failed("企业名称和地址不能为空");
        }
        org.name = r.param("orgName").trim();
        org.province = r.param("province");
        org.provinceId = r.param("provinceID");
        org.city = r.param("city");
        org.cityId = r.param("cityID");
        org.county = r.param("county");
        org.countyId = r.param("countyID");
        org.town = r.param("town");
        org.townId = r.param("townID");
        org.detailAddress = r.param("detailAddress").trim();
        org.longitude = r.param("longitude");
        org.latitude = r.param("latitude");
        return BxApi.error(200, BxApi.SUCCESS, "企业信息已保存");
    }

    private Answer feedback(Store.User user, Request r) {
        String content = Store.text(r.param("feedback_content")).trim();
        if (content.isEmpty()) {
            return BxApi.failed("请输入反馈内容");
        }
        Store.Feedback feedback = new Store.Feedback();
        feedback.userId = user.id;
        feedback.content = content;
        feedback.time = now();
        store.feedbacks.add(feedback);
        return BxApi.error(200, BxApi.SUCCESS, "感谢您的反馈");
    }

    private Answer messages(Store.User user) {
        List<Store.Message> own = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.userId.equals(user.id)) {
                own.add(m);
            }
        }
        own.sort((a, b) -> b.createTime.compareTo(a.createTime));
        List<Object> list = new ArrayList<>();
        for (Store.Message m : own) {
            Store.Order order = m.orderId == null ? null : order(m.orderId);
            list.add(object("messageSendRecordID", m.id, "messageType", m.type, "messageContent", m.content,
                    "createDatetime", m.createTime, "readFlag", m.read ? "1" : "0",
                    "workOrderID", m.orderId, "workOrderStatus", order == null ? null : order.status));
        }
        return BxApi.ok(object("messageSendRecordList", list));
    }

    private Store.Message message(Store.User user, String id) {
        for (Store.Message m : store.messages) {
            if (m.id.equals(id) && m.userId.equals(user.id)) {
                return m;
            }
        }
        return null;
    }

    private Answer readMessage(Store.User user, Request r) {
        Store.Message m = message(user, r.param("messageSendRecordID"));
        if (m == null) {
            return BxApi.failed("消息不存在");
        }
        m.read = true;
        return BxApi.ok(null);
    }

    private Answer deleteMessages(Store.User user, Request r) {
        List<Store.Message> gone = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(Store.text(r.param("messageSendRecordIDList"))).getAsJsonArray()) {
            Store.Message m = message(user, e.getAsJsonObject().get("messageSendRecordID").getAsString());
            if (m == null) {
                return BxApi.failed("消息不存在");
            }
            gone.add(m);
        }
        store.messages.removeAll(gone);
        return BxApi.error(200, BxApi.SUCCESS, "删除成功");
    }

    /** The organisations of the user's company: the company first, then those below it. */
    private List<Store.Org> company(Store.User user) {
        return store.tree(store.top(store.org(user.orgId)));
    }

    /** The organisations of the user's company, the user's own first. */
    private Answer stations(Store.User user) {
        List<Store.Org> orgs = company(user);
        orgs.remove(store.org(user.orgId));
        orgs.add(0, store.org(user.orgId));
        List<Object> list = new ArrayList<>();
        for (Store.Org o : orgs) {
            list.add(object("stationID", o.id, "stationName", o.name, "orgID", o.id));
        }
        return BxApi.ok(object("stationList", list));
    }

    /** The stations below the user's organisation whose names hold the text searched for. */
    private Answer approvals(Store.User user, String name) {
        List<Object> list = new ArrayList<>();
        for (Store.Org o : store.tree(store.org(user.orgId))) {
            if (!o.id.equals(user.orgId) && o.name.contains(name)) {
                list.add(object("stationID", o.id, "stationName", o.name, "approvalAmount", o.approvalAmount));
            }
        }
        return BxApi.ok(object("stationApprovalAmountList", list));
    }

    private Answer setApproval(Store.User user, Request r) {
        String amount = Store.text(r.param("approvalAmount"));
        if (!amount.matches("\\d+(\\.\\d{1,2})?")) {
            return BxApi.failed("审批金额格式不正确");
        }
        List<Store.Org> below = store.tree(store.org(user.orgId));
        List<Store.Org> chosen = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(Store.text(r.param("stationList"))).getAsJsonArray()) {
            Store.Org o = store.org(e.getAsJsonObject().get("stationID").getAsString());
            if (o == null || o.id.equals(user.orgId) || !below.contains(o)) {
                return BxApi.failed("站点不存在");
            }
            chosen.add(o);
        }
        for (Store.Org o : chosen) {
            o.approvalAmount = Store.money(Store.cents(amount));
        }
        return BxApi.ok(null);
    }

    /** One organisation of the user's company, or null. */
    private Store.Org companyOrg(Store.User user, String id) {
        Store.Org org = store.org(id);
        return company(user).contains(org) ? org : null;
    }

    /** Paid in and left per kind of money, and the totals. */
    private Answer account(Store.User user, Request r) {
        Store.Org org = companyOrg(user, r.param("orgID"));
        if (org == null) {
            return BxApi.failed("机构不存在");
        }
        Map<String, long[]> kinds = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Store.AccountEntry e : store.accountEntries) {
            if (e.orgId.equals(org.id)) {
                long[] sums = kinds.computeIfAbsent(e.type, k -> new long[2]);
                sums[e.orderId == null ? 0 : 1] += Store.cents(e.amount);
                names.put(e.type, e.typeName);
            }
        }
        List<Object> assets = new ArrayList<>();
        List<Object> balances = new ArrayList<>();
        long paid = 0;
        long left = 0;
        for (Map.Entry<String, long[]> kind : kinds.entrySet()) {
            long[] sums = kind.getValue();
            String name = names.get(kind.getKey());
            assets.add(object("assetsType", kind.getKey(), "assetsName", name, "assetsSum", Store.money(sums[0])));
            balances.add(object("assetsType", kind.getKey(), "assetsName", name, "balance", Store.money(sums[0] - sums[1])));
            paid += sums[0];
            left += sums[0] - sums[1];
        }
        return BxApi.ok(object("totalAssets", Store.money(paid), "totalBalance", Store.money(left),
                "assetsList", assets, "balanceList", balances));
    }

    /** Flag "0": what was paid in, of every kind ("99") or one; "1": paid in and spent, of one kind. */
    private Answer accountDetail(Store.User user, Request r) {
        Store.Org org = companyOrg(user, r.param("orgID"));
        if (org == null) {
            return BxApi.failed("机构不存在");
        }
        String type = Store.text(r.param("assetsType"));
        boolean paidInOnly = "0".equals(r.param("assetsInputFlag"));
        List<Store.AccountEntry> entries = new ArrayList<>();
        for (Store.AccountEntry e : store.accountEntries) {
            if (e.orgId.equals(org.id) && (type.equals("99") || type.equals(e.type)) && !(paidInOnly && e.orderId != null)) {
                entries.add(e);
            }
        }
        entries.sort((a, b) -> b.time.compareTo(a.time));
        List<Object> list = new ArrayList<>();
        for (Store.AccountEntry e : entries) {
            Store.Order order = e.orderId == null ? null : order(e.orderId);
            list.add(object("assetsType", e.type, "stationName", org.name, "createTime", e.time, "dealSum", e.amount,
                    "dealFlag", order == null ? "0" : "1",
                    "dealAction", order == null ? e.typeName + "充值" : "工单" + order.code + e.typeName));
        }
        return BxApi.ok(object("detailList", list));
    }

    /** The about page: the app as the server knows it. */
    private Answer about() {
        Store.App app = store.requestApp;
        return page("关于我们", app.productName + "<br>" + app.productSlogan + "<br>" + app.productDesc
                + "<br>最新版本 " + app.versionName + "<br>客服电话 " + app.servicePhone + "<br>© " + app.copyright);
    }

    static Answer page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
        return Answer.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
