package com.mellemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's work-order calls of the stand-in (see RepairServer): the lists with their filter
 * options, an order's detail with the actions its status and the user's part allow (Store.actions), its
 * history, people and places, and the actions themselves, each moving the order on with a history entry
 * (Store.record) and pushing the news to the site's people concerned.
 */
class BxOrders implements BxApi.Part {
    private static final String PATH = "/repairapi/api/workorder/";
    /** The calls that read an order or a list. */
    private static final List<String> READS = Arrays.asList("getWorkOrderSearchOption", "getWorkOrderList",
            "getWorkOrderDetailAndAction", "getWorkOrderDetail", "getWorkOrderHistoryStatus", "getWorkOrderUserList",
            "getWorkOrderAddressList");
    /** The action (function code) each call takes. */
    private static final Map<String, Object> ACTIONS = object("tipUndistributeWorkOrder", "1", "submitWorkOrder", "2",
            "deleteWorkOrder", "3", "closeWorkOrder", "4", "backoutWorkOrder", "5", "approveWorkOrder", "6",
            "remarkWorkOrder", "14", "upApproveWorkOrder", "15", "rejectApply", "21");
    /** The actions' names, as the detail's buttons show them. */
    private static final Map<String, Object> NAMES = object("1", "催单", "2", "提交工单", "3", "删除工单", "4", "关闭工单",
            "5", "撤销申请", "6", "审批", "14", "评价工单", "15", "提交审批", "18", "追加工单", "21", "驳回申请");
    private static final String SECTION_ICON = "/repairapi/files/order/section.png";

    private final Store store;
    private final RepairServer server;

    BxOrders(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        String call = r.path.startsWith(PATH) ? r.path.substring(PATH.length()) : "";
        if (!READS.contains(call) && !ACTIONS.containsKey(call) && !call.equals("cancelWorkOrder")) {
            return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        if (call.equals("getWorkOrderSearchOption")) {
            return BxApi.ok(options());
        }
        if (call.equals("getWorkOrderList")) {
            return BxApi.ok(object("workOrderList", list(r, user)));
        }
        Store.Order o = store.order(Store.text(r.param("workOrderID")));
        // the site's orders, but another user's draft
        if (o == null || !o.stationOrgId.equals(user.orgId) || "0".equals(o.status) && !o.reporterId.equals(user.id)) {
            return BxApi.failed("工单不存在");
        }
        switch (call) {
            case "getWorkOrderDetailAndAction":
                return BxApi.ok(detail(o, user));
            case "getWorkOrderDetail":
                return BxApi.ok(form(o));
            case "getWorkOrderHistoryStatus":
                return BxApi.ok(history(o));
            case "getWorkOrderUserList":
                return BxApi.ok(people(o));
            case "getWorkOrderAddressList":
                return BxApi.ok(places(o));
            case "cancelWorkOrder":
                return cancel(r, o, user);
            default:
                return act((String) ACTIONS.get(call), r, o, user);
        }
    }

    /** One device of each type, in the seed's order: a type's filter id is its place here, from 1. */
    private List<Store.Device> types() {
        List<Store.Device> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Device d : store.devices) {
            if (!seen.contains(d.typeId)) {
                seen.add(d.typeId);
                list.add(d);
            }
        }
        return list;
    }

    /**
     * The filter panel's headers (keyName: the key of the list's "param"), also the search screen's
     * conditions (typeID: "2" searches device types, "1" status names, others the order's texts).
     */
    private List<Object> options() {
        List<Object> types = new ArrayList<>();
        List<Store.Device> devices = types();
        for (int i = 0; i < devices.size(); i++) {
            types.add(object("LeftMenuID", i + 1, "LeftMenuname", devices.get(i).typeName));
        }
        List<Object> statuses = new ArrayList<>();
        for (Store.Status s : store.orderStatuses) {
            statuses.add(object("LeftMenuID", Integer.parseInt(s.code), "LeftMenuname", s.name));
        }
        List<Object> sorts = Arrays.asList(object("LeftMenuID", 1, "LeftMenuname", "最新报修"),
                object("LeftMenuID", 2, "LeftMenuname", "最早报修"));
        return Arrays.asList(option("设备类型", "deviceTypeID", "2", types), option("工单状态", "workOrderStatus", "1", statuses),
                option("排序", "sort", "0", sorts));
    }

    private static Map<String, Object> option(String title, String keyName, String typeId, List<Object> items) {
        return object("title", title, "keyName", keyName, "typeID", typeId, "tipWords", "请选择" + title,
                "isHaveChildren", "1", "data", items);
    }

    /** A page of the list the query flag names, narrowed by the panel's choices and the search keyword. */
    private List<Object> list(Request r, Store.User user) {
        Map<String, String> chosen = new HashMap<>();
        String param = Store.text(r.param("param")).trim();
        if (param.startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(param).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                    chosen.put(kv.getKey(), kv.getValue().getAsString());
                }
            }
        }
        Map<String, String> typeIds = new HashMap<>();
        List<Store.Device> devices = types();
        for (int i = 0; i < devices.size(); i++) {
            typeIds.put(String.valueOf(i + 1), devices.get(i).typeId);
        }
        String status = Store.text(chosen.get("workOrderStatus"));
        String type = Store.text(chosen.get("deviceTypeID"));
        String keyword = Store.text(r.param("keyword")).trim();
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order o : store.orders(user, r.param("queryFlag"))) {
            Store.Device d = store.device(o.deviceId);
            if ((status.isEmpty() || status.equals(o.status))
                    && (type.isEmpty() || d != null && d.typeId.equals(typeIds.get(type)))
                    && (keyword.isEmpty() || searched(o, d, r.param("typeID")).contains(keyword))) {
                found.add(o);
            }
        }
        if ("2".equals(chosen.get("sort"))) {
            Collections.reverse(found);
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Order o : Store.page(found, r.number("page", 1), r.number("recordCount", 10))) {
            rows.add(row(store, o));
        }
        return rows;
    }

    /** The text a search condition looks in. */
    private String searched(Store.Order o, Store.Device d, String typeId) {
        String device = d == null ? "" : d.typeName + " " + d.name;
        if ("1".equals(typeId)) {
            return store.status(o.status).name;
        }
        return "2".equals(typeId) ? device : o.code + " " + o.description + " " + device + " " + store.org(o.stationOrgId).name;
    }

    /** An order as the lists show it. */
    static Map<String, Object> row(Store store, Store.Order o) {
        Store.Device device = store.device(o.deviceId);
        Store.Status status = store.status(o.status);
        Store.Org site = store.org(o.stationOrgId);
        return object("workOrderID", o.id, "workOrderCode", o.code,
                "deviceTypeID", device == null ? null : device.typeId, "deviceTypeName", device == null ? null : device.typeName,
                "iconUrl", device == null ? null : device.pic, "bigIconUrl", device == null ? null : device.pic,
                "stationName", site == null ? "" : site.name, "troubleDesc", o.description, "workOrderCreateTime", o.createTime,
                "workOrderStatus", o.status, "workOrderStatusName", status == null ? "" : status.name,
                "repairUsedTime", "", "totalScore", score(o));
    }

    /** The mean of the appraisal's three scores, "" before the appraisal. */
    static String score(Store.Order o) {
        if (o.appraisal == null) {
            return "";
        }
        float sum = Float.parseFloat(o.appraisal.efficiency) + Float.parseFloat(o.appraisal.attitude)
                + Float.parseFloat(o.appraisal.quality);
        return String.format("%.1f", sum / 3);
    }

    /** The detail screen: header with the status and the user's actions, then the provider, the report and the appraisal. */
    private Map<String, Object> detail(Store.Order o, Store.User user) {
        Store.Device device = store.device(o.deviceId);
        Store.Org provider = store.org(o.repairOrgId);
        Store.User reporter = store.user(o.reporterId);
        List<Object> actions = new ArrayList<>();
        for (String f : store.actions(o, user)) {
            // a deleted order has no detail to come back to, a rejected one goes back to its reporter's drafts
            actions.add(object("function", f, "name", NAMES.get(f), "skip", "3".equals(f) || "21".equals(f) ? 0 : 1));
        }
        List<Object> sections = new ArrayList<>();
        if (provider != null) {
            sections.add(object("type", "1", "title", "服务商", "isLine", "1", "img", url(SECTION_ICON),
                    "other", object("orgName", provider.name, "orgTel", provider.phone, "orgImg", "")));
        }
        List<Object> content = new ArrayList<>();
        String[] rows = {"工单编号", o.code, "报修站点", store.org(o.stationOrgId).name,
                "报修设备", device == null ? "" : device.name + "（" + device.typeName + "）", "故障描述", o.description,
                "备注", o.note, "报修人", reporter == null ? "" : reporter.name, "报修时间", o.createTime};
        for (int i = 0; i < rows.length; i += 2) {
            if (rows[i + 1] != null && !rows[i + 1].isEmpty()) {
                content.add(object("contentKey", rows[i], "contentValue", rows[i + 1]));
            }
        }
        List<Object> photos = new ArrayList<>();
        for (String p : o.photos) {
            photos.add(object("iconUrl", p, "bigIconUrl", p));
        }
        sections.add(object("type", "2", "title", "报修信息", "isLine", "1", "img", url(SECTION_ICON), "content", content,
                "contentImg", photos.isEmpty() ? photos : Arrays.asList(object("titleName", "故障照片", "imgList", photos))));
        if (o.appraisal != null) {
            sections.add(object("type", "4", "title", "服务评价 " + score(o) + "分", "isLine", "1", "img", url(SECTION_ICON),
                    "other", object("fuwuxl", o.appraisal.efficiency, "fuwutd", o.appraisal.attitude,
                            "fuwuzl", o.appraisal.quality, "fuwupj", o.appraisal.content)));
        }
        return object("function", object("isHaveMap", places(o).isEmpty() ? "1" : "0", "isHaveMan", "0"),
                "title", object("titleName", store.status(o.status).name, "titleImg", device == null ? "" : url(device.pic),
                        "remark", Store.text(o.remark), "action", actions),
                "dataList", sections);
    }

    /** The detail gives its pictures' whole address. */
    private String url(String path) {
        return server.url() + path.substring(1);
    }

    /** The order as the order form (AddOrderActivity) fills itself from it. */
    private Map<String, Object> form(Store.Order o) {
        Store.Device device = store.device(o.deviceId);
        Store.Org provider = store.org(o.repairOrgId);
        List<Object> photos = new ArrayList<>();
        for (String p : o.photos) {
            photos.add(object("repairImageUrl", p));
        }
        return object("workOrderID", o.id, "workOrderCode", o.code, "workOrderStatus", o.status,
                "deviceTypeID", device == null ? null : device.typeId, "deviceTypeName", device == null ? null : device.typeName,
                "providerID", o.repairOrgId, "providerName", provider == null ? "" : provider.name,
                "troubleDesc", o.description, "repairNote", Store.text(o.note), "repairImageList", photos);
    }

    /** The order's steps, newest first. */
    private List<Object> history(Store.Order o) {
        List<Object> list = new ArrayList<>();
        for (Store.History h : o.history) {
            Store.User by = store.user(h.userId);
            list.add(0, object("workOrderStatusName", h.name, "operateTime", h.time, "operateUserName", by == null ? "" : by.name));
        }
        return list;
    }

    /** The order's people in groups: its reporter, the site's admins who approve, the repairer handling it. */
    private List<Object> people(Store.Order o) {
        List<Store.User> admins = new ArrayList<>();
        for (Store.User u : store.users) {
            if ("bx".equals(u.side) && u.admin && o.stationOrgId.equals(u.orgId)) {
                admins.add(u);
            }
        }
        List<Object> groups = new ArrayList<>();
        group(groups, "报修人", Collections.singletonList(store.user(o.reporterId)));
        group(groups, "站点管理员", admins);
        group(groups, "维修人员", Collections.singletonList(store.user(o.handlerId == null ? "" : o.handlerId)));
        return groups;
    }

    private void group(List<Object> groups, String name, List<Store.User> users) {
        List<Object> list = new ArrayList<>();
        for (Store.User u : users) {
            if (u != null) {
                Store.Org org = store.org(u.orgId);
                list.add(object("userShootCode", u.account, "userName", u.name, "orgName", org == null ? "" : org.name,
                        "positionName", String.join(",", store.postNames(u)), "userPhone", u.phone));
            }
        }
        if (!list.isEmpty()) {
            groups.add(object("sortName", name, "userList", list));
        }
    }

    /** The places of the order with their coordinates: the site, then the provider. */
    private List<Object> places(Store.Order o) {
        List<Object> list = new ArrayList<>();
        for (Store.Org org : Arrays.asList(store.org(o.stationOrgId), store.org(o.repairOrgId))) {
            if (org != null && org.latitude != null && org.longitude != null) {
                list.add(object("name", org.name, "address", Store.address(org), "latitude", org.latitude,
                        "longitude", org.longitude));
            }
        }
        return list;
    }

    /** Takes an action on the order when its status and the user's part allow it, with its reason where it needs one. */
    private Answer act(String f, Request r, Store.Order o, Store.User user) {
        if (!store.actions(o, user).contains(f)) {
            return BxApi.failed("工单" + store.status(o.status).name + "，不能" + NAMES.get(f));
        }
        if (!"1".equals(f)) {
            o.remark = null;
        }
        String status = null;
        String step = null;
        switch (f) {
            case "1":
                step = "已催单";
                break;
            case "3":
                store.orders.remove(o);
                return done("工单已删除");
            case "4":
                status = "6";
                break;
            case "5":
                String reason = Store.text(r.param("backoutReason")).trim();
                if (reason.isEmpty()) {
                    return BxApi.failed("请填写撤销理由");
                }
                o.remark = "撤销理由：" + reason;
                status = "7";
                break;
            case "6":
                String result = Store.text(r.param("approveResult"));
                String opinion = Store.text(r.param("approveOpinion")).trim();
                if (!result.matches("[01]") || opinion.isEmpty()) {
                    return BxApi.failed(opinion.isEmpty() ? "请填写审批意见" : "审批结果无效");
                }
                o.remark = "审批意见：" + opinion;
                status = "0".equals(result) ? "1" : "8";
                step = "0".equals(result) ? "审批通过" : null;
                break;
            case "14":
                String[] scores = {r.param("remarkEfficiency"), r.param("remarkAttitude"), r.param("remarkQuality")};
                String[] names = {"服务效率", "服务态度", "服务质量"};
                for (int i = 0; i < 3; i++) {
                    if (!Store.text(scores[i]).matches("[1-5](\\.\\d+)?")) {
                        return BxApi.failed("请为" + names[i] + "评分（1至5分）");
                    }
                }
                o.appraisal = new Store.Appraisal();
                o.appraisal.efficiency = scores[0];
                o.appraisal.attitude = scores[1];
                o.appraisal.quality = scores[2];
                o.appraisal.content = Store.text(r.param("remarkContent")).trim();
                status = "4";
                break;
            case "21":
                String rejected = Store.text(r.param("rejectReason")).trim();
                if (rejected.isEmpty()) {
                    return BxApi.failed("请填写驳回理由");
                }
                o.remark = "驳回理由：" + rejected;
                status = "0";
                step = "已驳回";
                break;
            default:
                // 2 submit, 15 submit for approval
                status = Store.submitted(user);
                break;
        }
        store.record(o, user, status, step);
        if (status != null) {
            tell(o, user, "工单" + o.code + "：" + o.history.get(o.history.size() - 1).name);
        }
        return done(NAMES.get(f) + "成功");
    }

    /** The reporter cancels an order from its form, with a reason, until a provider has taken it. */
    private Answer cancel(Request r, Store.Order o, Store.User user) {
        if (!o.reporterId.equals(user.id) || !Arrays.asList("0", "5", "1").contains(o.status)) {
            return BxApi.failed("工单" + store.status(o.status).name + "，不能取消");
        }
        String reason = Store.text(r.param("cancelReason")).trim();
        if (reason.isEmpty()) {
            return BxApi.failed("请填写取消理由");
        }
        o.remark = "取消理由：" + reason;
        store.record(o, user, "7", null);
        tell(o, user, "工单" + o.code + "：已撤销");
        return done("工单已取消");
    }

    private static Answer done(String message) {
        return new Answer(200, object("resCode", BxApi.SUCCESS, "resDesc", message));
    }

    /** Pushes the news of a status change to the order's reporter and the site's admins, the one who made it aside. */
    void tell(Store.Order o, Store.User by, String text) {
        for (Store.User u : store.users) {
            if (u != by && "bx".equals(u.side) && o.stationOrgId.equals(u.orgId) && (u.id.equals(o.reporterId) || u.admin)) {
                Map<String, String> message = new LinkedHashMap<>();
                message.put("cn.jpush.android.TITLE", "工单状态变更");
                message.put("cn.jpush.android.MESSAGE", text);
                message.put("cn.jpush.android.EXTRA", new Gson().toJson(object("type", "0", "node", "W", "extra", text)));
                server.push("bx", u.account, message);
            }
        }
    }
}
