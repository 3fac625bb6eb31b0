package com.mellemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's server-driven order form, a part of the stand-in for the maker's servers (see
 * RepairServer): an order's page (or child page) at its workflow node, filled with its values, with
 * the buttons the user may press there; a business's create page; a button's post, checked again
 * here, its values stored, the order moved to the next node and the people the workflow names, and
 * logged, the one who must act next told by a message and a push; the status history; the people a
 * button hands an order to; new row ids; and the repair types and device tree that lead to a create
 * page.
 */
class WxForms implements BxApi.Part {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The button actions that post the form, and those that only the one who must act sees. */
    private static final List<Integer> POSTING = Arrays.asList(0, 1, 2, 3, 4, 5, 11, 12, 13);
    private static final List<Integer> ACTING = Arrays.asList(0, 1, 2, 3, 4, 5, 8, 9, 11, 12, 13);
    private static final String CREATE_PAGE = "/form-config/formBusiness/showCreatePage";

    private final Store store;
    private final RepairServer server;
    private long nextId = 410000000000000000L;

    WxForms(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        boolean posting = false;
        for (Store.Form f : store.forms) {
            for (Store.Node n : f.nodes) {
                for (Store.Button b : n.buttons) {
                    posting |= POSTING.contains(b.buttonAction) && r.path.equals(b.url);
                }
            }
        }
        if (!posting && !r.path.endsWith("/showCreatePage") && !Arrays.asList("/workflow/page/show", "/workflow/bpmExecuteLog/app/list",
                "/workflow/activitiNodeBase/users", "/id/next", "/basic/getSubResource", "/basic/dict/getDictTree").contains(r.path)) {
            return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        if (posting) {
            return save(r, user);
        }
        if (r.path.endsWith("/showCreatePage")) {
            return createPage(r, user);
        }
        switch (r.path) {
            case "/workflow/page/show":
                return show(r, user);
            case "/workflow/bpmExecuteLog/app/list":
                return log(r.field("datakeyEQ"), user);
            case "/workflow/activitiNodeBase/users":
                return people(r, user);
            case "/id/next":
                return WxApi.ok(String.valueOf(++nextId));
            case "/basic/getSubResource":
                List<Object> list = new ArrayList<>();
                for (Store.Function f : store.repairerFunctions) {
                    if (f.parentId.equals(r.field("parentId"))) {
                        list.add(object("id", f.id, "name", f.name, "icon", f.icon, "callFlag", f.code, "path", f.path, "params", f.params));
                    }
                }
                return WxApi.ok(list);
            default:
                return devices(r.field("businessModelId"), user);
        }
    }

    /** A refusal the screens show: HTTP 200 with the side's failure code and the reason. */
    private static Answer refused(String message) {
        return new Answer(200, object("code", WxApi.REFUSED, "message", message));
    }

    private Answer show(Request r, Store.User user) {
        Store.Order o = order(r.field("dataKey"));
        if (o == null) {
            return refused("工单不存在");
        }
        if (!user.orgId.equals(o.repairOrgId)) {
            return refused("无权查看该工单");
        }
        Store.Form form = form(business(o), Store.text(r.field("pageId")));
        if (form == null) {
            return refused("该工单没有表单");
        }
        return WxApi.ok(page(form, o, o.status, store.waitsFor(o, user), values(o), o.deviceId, business(o)));
    }

    /** The create page of a business, for a device; a copy of an order (copyKey) starts with its values. */
    private Answer createPage(Request r, Store.User user) {
        Store.Order from = order(r.field("copyKey"));
        String business = from != null ? business(from) : Store.text(r.field("businessModelId"));
        Store.Form form = form(business, "");
        if (form == null || store.org(user.orgId) == null || from != null && !user.orgId.equals(from.repairOrgId)) {
            return refused("不能新建该业务");
        }
        Map<String, String> values = new HashMap<>();
        if (from != null) {
            Map<String, String> old = values(from);
            for (Store.FormGroup g : form.groups) {
                for (Store.Field f : g.fields) {
                    if (f.edit.contains("0") && old.containsKey(key(g, f))) {
                        values.put(key(g, f), old.get(key(g, f)));
                    }
                }
            }
        }
        String deviceId = from != null ? from.deviceId : r.field("deviceId");
        Store.Device device = store.device(deviceId);
        Store.Org site = device == null ? null : store.org(device.orgId);
        values.put("order.device", device == null ? "" : device.name);
        values.put("order.site", site == null ? "" : site.name);
        return WxApi.ok(page(form, null, "0", true, values, deviceId, business));
    }

    /** The page: its groups at the node, each field changeable where the user acts, and the node's buttons. */
    private Map<String, Object> page(Store.Form form, Store.Order o, String node, boolean acting, Map<String, String> values,
                                     String deviceId, String business) {
        List<Object> groups = new ArrayList<>();
        for (Store.FormGroup g : form.groups) {
            if (!g.nodes.isEmpty() && !g.nodes.contains(node)) {
                continue;
            }
            if (g.showType == 13) {
                groups.add(table(g, o));
            } else if (g.showType == 12) {
                List<Store.Row> rows = o == null ? null : o.rows.get(g.id);
                if (rows == null || rows.isEmpty()) {
                    rows = List.of(new Store.Row());
                    rows.get(0).id = String.valueOf(++nextId);
                }
                for (Store.Row row : rows) {
                    groups.add(group(g, node, acting, Store.text(row.id), row.values, ""));
                }
            } else {
                groups.add(group(g, node, acting, "", values, g.busiModelName + "."));
            }
        }
        List<Object> buttons = new ArrayList<>();
        Store.Node n = node(form, node);
        for (Store.Button b : n == null ? new ArrayList<Store.Button>() : n.buttons) {
            if (acting || !ACTING.contains(b.buttonAction)) {
                buttons.add(button(b, buttons.size(), o, deviceId, business));
            }
        }
        groups.add(object("id", "buttons", "label", "", "icon", "", "value", "", "showType", 11, "readonly", 1,
                "busiModelName", "", "components", buttons));
        return object("formName", form.name, "dataKey", o == null ? "" : o.id, "hideVal", Store.text(deviceId),
                "mainModelId", business, "nodeId", node, "groups", groups);
    }

    private Map<String, Object> group(Store.FormGroup g, String node, boolean acting, String value, Map<String, String> values, String prefix) {
        List<Object> components = new ArrayList<>();
        boolean editable = false;
        for (Store.Field f : g.fields) {
            boolean edit = acting && f.edit.contains(node);
            editable |= edit;
            if (node.equals("0") && !edit && Store.text(values.get(prefix + f.factorName)).isEmpty()) {
                continue;
            }
            components.add(component(g, f, components.size(), edit, Store.text(values.get(prefix + f.factorName))));
        }
        return object("id", g.id, "label", g.label, "icon", "", "value", value, "hideVal", "", "busiModelName", g.busiModelName,
                "showType", g.showType, "readonly", editable ? 0 : 1, "components", components);
    }

    /** A field: one that can't be changed here shows as text, its choices by their names. */
    private Map<String, Object> component(Store.FormGroup g, Store.Field f, int row, boolean edit, String raw) {
        int type = f.showType;
        String value = raw;
        Map<String, Object> c = object("id", g.id + "." + f.factorName, "label", f.label, "title", f.title,
                "busiModelName", g.busiModelName, "factorName", f.factorName, "textType", f.textType, "timeType", f.timeType,
                "maxLen", f.maxLen, "readonly", edit ? 0 : 1, "rowNum", row, "colNum", 1,
                "regularExpression", f.regularExpression, "validateMsg", f.validateMsg);
        if (type >= 2 && type <= 4) {
            List<Object> options = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Store.Option option : f.options) {
                options.add(object("id", option.id, "value", option.value));
                if (Arrays.asList(raw.split(",")).contains(option.id)) {
                    names.add(option.value);
                }
            }
            value = String.join("，", names);
            c.put("refValues", options);
            c.put("showValueId", raw);
            c.put("showCheckOption", 1);
        }
        if (type == 7) {
            c.put("attrList", List.of(object("dbName", "uploadFilePath", "paramValue", f.uploadFilePath)));
        }
        if (type == 10) {
            c.put("label", f.label + "：" + raw);
        }
        if (!edit && (type <= 3 || type == 6)) {
            type = 5;
        }
        c.put("showType", type);
        c.put("value", value.isEmpty() ? null : value);
        return c;
    }

    /** The firm's other orders of the same device, newest first, each with a button that opens it. */
    private Map<String, Object> table(Store.FormGroup g, Store.Order o) {
        List<Object> rows = new ArrayList<>();
        List<String> head = new ArrayList<>();
        for (Store.Field f : g.fields) {
            head.add(f.label);
        }
        head.add("操作");
        rows.add(object("showType", 14, "rowNum", 0, "colNum", 1, "components", cells(head, null, 0)));
        List<Store.Order> others = new ArrayList<>();
        for (Store.Order other : store.orders) {
            if (other != o && o.deviceId != null && o.deviceId.equals(other.deviceId) && o.repairOrgId.equals(other.repairOrgId)) {
                others.add(other);
            }
        }
        others.sort((a, b) -> b.createTime.compareTo(a.createTime));
        for (Store.Order other : others) {
            Map<String, String> values = values(other);
            List<String> cells = new ArrayList<>();
            for (Store.Field f : g.fields) {
                cells.add(values.get("order." + f.factorName));
            }
            rows.add(object("showType", 15, "rowNum", rows.size(), "colNum", 1, "components", cells(cells, other, rows.size())));
        }
        return object("id", g.id, "label", g.label, "icon", "", "value", "", "hideVal", "", "busiModelName", g.busiModelName,
                "showType", 13, "readonly", 1, "components", rows);
    }

    private List<Object> cells(List<String> texts, Store.Order open, int row) {
        List<Object> cells = new ArrayList<>();
        for (String text : texts) {
            cells.add(object("showType", 5, "value", text, "rowNum", row, "colNum", cells.size() + 1));
        }
        if (open != null) {
            cells.add(object("id", "open" + open.id, "label", "查看", "showType", 9, "buttonAction", 14, "url", "/workflow/page/show",
                    "jumpPageParam", "{\"dataKey\":\"" + open.id + "\"}", "requiredClos", List.of(), "rowNum", row, "colNum", cells.size() + 1));
        }
        return cells;
    }

    /** A button, with what its action needs: the site's phone, the site's place, the page of a copy or list. */
    private Map<String, Object> button(Store.Button b, int i, Store.Order o, String deviceId, String business) {
        List<Object> required = new ArrayList<>();
        for (String key : b.required) {
            required.add(object("busiModelName", key.substring(0, key.indexOf('.')), "factorName", key.substring(key.indexOf('.') + 1)));
        }
        Map<String, Object> c = object("id", b.id, "label", b.label, "showType", 9, "buttonAction", b.buttonAction, "url", b.url,
                "popTitle", b.popTitle, "chooseFlag", "0", "needOpinionSize", 100, "approveMsgList", b.remarks,
                "requiredClos", required, "jumpPageId", b.page, "rowNum", 100 + i / 4, "colNum", i % 4);
        Store.Device device = store.device(deviceId);
        Store.Org site = o != null ? store.org(o.stationOrgId) : device == null ? null : store.org(device.orgId);
        if (b.buttonAction == 6) {
            c.put("popMsgParam", site == null ? "" : site.phone);
        } else if (b.buttonAction == 16 && site != null) {
            c.putAll(object("latiude", site.latitude, "longitude", site.longitude, "value", site.name + " " + Store.address(site)));
        } else if (b.buttonAction == 14 && o != null) {
            c.put("jumpPageParam", "{\"businessModelId\":\"" + business + "\",\"copyKey\":\"" + o.id + "\"}");
        } else if (b.buttonAction == 15) {
            c.put("jumpPageParam", "{\"searchKey\":\"" + (device == null ? "" : device.name) + "\"}");
        }
        return c;
    }

    /** A button's post: checked, its values stored, the order moved on and logged. */
    private Answer save(Request r, Store.User user) {
        String key = Store.text(r.field("dataKey"));
        Store.Order o = key.isEmpty() ? null : order(key);
        if (!key.isEmpty() && o == null) {
            return refused("工单不存在");
        }
        String node = o == null ? "0" : o.status;
        if (!node.equals(r.field("nodeId"))) {
            return refused("工单已流转，请刷新后再试");
        }
        String business = o == null ? Store.text(r.field("mainModelId")) : business(o);
        Store.Form form = null;
        Store.Button button = null;
        for (Store.Form f : store.forms) {
            Store.Node n = f.businesses.contains(business) ? node(f, node) : null;
            for (Store.Button b : n == null ? new ArrayList<Store.Button>() : n.buttons) {
                if (b.id.equals(r.field("buttonId")) && r.path.equals(b.url) && POSTING.contains(b.buttonAction)) {
                    form = f;
                    button = b;
                }
            }
        }
        if (button == null) {
            return refused("无效的操作");
        }
        if (o != null ? !store.waitsFor(o, user) : store.org(user.orgId) == null) {
            return refused("您不是该工单的当前处理人");
        }
        Map<String, String> values = o == null ? new HashMap<>() : new HashMap<>(o.values);
        Map<String, List<Store.Row>> rows = new LinkedHashMap<>();
        JsonArray posted = r.body.has("groupList") ? r.body.getAsJsonArray("groupList") : new JsonArray();
        for (JsonElement e : posted) {
            JsonObject group = e.getAsJsonObject();
            Store.FormGroup g = group(form, group.has("id") ? group.get("id").getAsString() : "");
            if (g == null || g.showType == 13 || !g.nodes.isEmpty() && !g.nodes.contains(node)) {
                continue;
            }
            Map<String, String> row = new HashMap<>();
            for (JsonElement d : group.getAsJsonArray("datas")) {
                Store.Field f = field(g, d.getAsJsonObject().get("factorName").getAsString());
                if (f != null && f.edit.contains(node)) {
                    String value = normal(f, d.getAsJsonObject().get("value").getAsString());
                    if (!value.isEmpty() && f.regularExpression != null && !value.matches(f.regularExpression)) {
                        return refused(f.validateMsg);
                    }
                    row.put(f.factorName, value);
                }
            }
            if (g.showType != 12) {
                for (Map.Entry<String, String> v : row.entrySet()) {
                    values.put(g.busiModelName + "." + v.getKey(), v.getValue());
                }
            } else if (!row.isEmpty()) {
                List<Store.Row> kept = rows.computeIfAbsent(g.id, id -> new ArrayList<>());
                String id = group.has("value") ? group.get("value").getAsString() : "";
                if (!String.join("", row.values()).isEmpty()) {
                    Store.Row each = new Store.Row();
                    each.id = id.isEmpty() ? String.valueOf(++nextId) : id;
                    each.values = row;
                    kept.add(each);
                }
            }
        }
        Map<String, String> all = o == null ? new HashMap<>() : values(o);
        all.putAll(values);
        for (String required : button.required) {
            if (Store.text(all.get(required)).isEmpty()) {
                Store.FormGroup g = modelGroup(form, required.substring(0, required.indexOf('.')));
                Store.Field f = g == null ? null : field(g, required.substring(required.indexOf('.') + 1));
                return refused((f == null ? required : f.label) + "不能为空");
            }
        }
        String approval = Store.text(r.field("approveMsg"));
        if (button.buttonAction == 3 && approval.isEmpty()) {
            return refused("请填写" + button.popTitle);
        }
        String actor = o == null ? null : o.actorId;
        if (button.next != null) {
            String rule = Store.text(button.actor);
            if (rule.equals("self")) {
                actor = user.id;
            } else if (rule.equals("handler")) {
                actor = o.handlerId;
            } else if (rule.startsWith("post:")) {
                List<Store.User> holders = holders(user, rule.substring(5));
                if (holders.isEmpty()) {
                    return refused("本单位没有" + rule.substring(5));
                }
                actor = holders.get(0).id;
            } else if (rule.startsWith("pick:")) {
                JsonArray chosen = r.body.has("userIds") && r.body.get("userIds").isJsonArray() ? r.body.getAsJsonArray("userIds") : new JsonArray();
                if (chosen.size() == 0) {
                    return refused("请选择" + button.popTitle);
                }
                Store.User picked = store.user(chosen.get(0).getAsString());
                if (picked == null || !holders(user, rule.substring(5)).contains(picked)) {
                    return refused("所选人员不能处理该工单");
                }
                actor = picked.id;
            } else {
                actor = null;
            }
        }
        if (o == null) {
            o = create(user, business, r.field("hidenVal"));
        }
        if (values.containsKey("order.description")) {
            o.description = values.remove("order.description");
        }
        o.values = values;
        for (List<Store.Row> kept : rows.values()) {
            kept.sort((a, b) -> a.id.compareTo(b.id));
        }
        o.rows.putAll(rows);
        String at = node(form, node) != null && node(form, node).name != null ? node(form, node).name
                : store.status(node) == null ? node : store.status(node).name;
        if (button.next != null) {
            o.status = button.next;
            o.actorId = store.open(o) ? actor : null;
            if (button.handover) {
                o.handlerId = actor;
            }
        }
        if (!o.doneBy.contains(user.id)) {
            o.doneBy.add(user.id);
        }
        Store.LogEntry entry = new Store.LogEntry();
        entry.node = at;
        Store.User next = store.user(o.actorId);
        entry.msg = user.name + " " + button.label + (approval.isEmpty() ? "" : "：" + approval)
                + (button.next != null && next != null && next != user ? "，转 " + next.name : "");
        entry.time = LocalDateTime.now().format(TIME);
        o.log.add(entry);
        if (button.next != null && next != null && next != user) {
            tell(o, next, "工单" + o.code + (Store.text(o.description).isEmpty() ? "" : "（" + o.description + "）") + "：" + user.name + " "
                    + button.label + "，待您处理");
        }
        return WxApi.ok(button.label + "成功");
    }

    /** Tells the one who must act now: a message (我的消息) that opens the order, and a push to the phone, with its sound unless switched off. */
    private void tell(Store.Order o, Store.User to, String text) {
        Store.Message m = new Store.Message();
        m.id = "M" + (++nextId);
        m.userId = to.id;
        m.orderId = o.id;
        m.content = text;
        m.createTime = LocalDateTime.now().format(TIME);
        store.messages.add(m);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("cn.jpush.android.TITLE", "工单消息");
        push.put("cn.jpush.android.MESSAGE", text);
        push.put("cn.jpush.android.EXTRA", new Gson().toJson(to.soundOff ? object("type", "新工单")
                : object("type", "新工单", "PushMusicKey", "ding.mp3")));
        server.push("wx", to.account, push);
    }

    /** A new order of the user's firm, reported by the user, for the device (its site). */
    private Store.Order create(Store.User user, String business, String deviceId) {
        int n = store.orders.size() + 1;
        while (order("O" + n) != null) {
            n++;
        }
        LocalDateTime now = LocalDateTime.now();
        Store.Order o = new Store.Order();
        o.id = "O" + n;
        o.code = "WO" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", n);
        Store.Device device = store.device(deviceId);
        o.deviceId = device == null ? null : device.id;
        o.stationOrgId = device == null ? "" : device.orgId;
        o.reporterId = user.id;
        o.repairOrgId = user.orgId;
        o.business = business;
        o.createTime = now.format(TIME);
        o.description = "";
        store.orders.add(o);
        return o;
    }

    /** The history, newest first, down to the order's report. */
    private Answer log(String dataKey, Store.User user) {
        Store.Order o = order(dataKey);
        if (o == null || !user.orgId.equals(o.repairOrgId)) {
            return refused("工单不存在");
        }
        List<Object> list = new ArrayList<>();
        for (int i = o.log.size() - 1; i >= 0; i--) {
            list.add(entry(o.log.get(i).node, o.log.get(i).msg, o.log.get(i).time));
        }
        Store.User reporter = store.user(o.reporterId);
        list.add(entry("新建", (reporter == null ? "" : reporter.name) + " 提交", o.createTime));
        return WxApi.ok(list);
    }

    private static Map<String, Object> entry(String node, String msg, String time) {
        return object("startNodeName", node, "msg", msg, "date", time.substring(0, 10), "time", time.substring(11, 16));
    }

    /** Those the button may hand the order to: the user's colleagues with the post it names. */
    private Answer people(Request r, Store.User user) {
        for (Store.Form f : store.forms) {
            for (Store.Node n : f.nodes) {
                for (Store.Button b : n.buttons) {
                    if (b.id.equals(r.field("buttonId")) && Store.text(b.actor).startsWith("pick:")) {
                        List<Object> list = new ArrayList<>();
                        for (Store.User u : holders(user, b.actor.substring(5))) {
                            if (u != user) {
                                list.add(object("userId", u.id, "userName", u.name));
                            }
                        }
                        return WxApi.ok(list);
                    }
                }
            }
        }
        return refused("无效的操作");
    }

    /** The sites the user's firm serves, their device types and devices, each leading to the create page. */
    private Answer devices(String business, Store.User user) {
        if (form(Store.text(business), "") == null) {
            return refused("不能新建该业务");
        }
        Set<String> sites = new LinkedHashSet<>();
        for (Store.Order o : store.orders) {
            if (user.orgId.equals(o.repairOrgId)) {
                sites.add(o.stationOrgId);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String siteId : sites) {
            Map<String, List<Object>> types = new LinkedHashMap<>();
            Map<String, Store.Device> first = new HashMap<>();
            for (Store.Device d : store.devices) {
                if (d.orgId.equals(siteId)) {
                    first.putIfAbsent(d.typeId, d);
                    types.computeIfAbsent(d.typeId, t -> new ArrayList<>()).add(object("id", d.id, "name", d.name, "icon", d.pic,
                            "url", CREATE_PAGE, "appCallFlag", 10,
                            "param", "{\"businessModelId\":\"" + business + "\",\"deviceId\":\"" + d.id + "\"}"));
                }
            }
            List<Object> typeList = new ArrayList<>();
            for (Map.Entry<String, List<Object>> t : types.entrySet()) {
                Store.Device d = first.get(t.getKey());
                typeList.add(object("id", t.getKey(), "name", d.typeName, "icon", d.pic, "subDict", t.getValue()));
            }
            if (!typeList.isEmpty()) {
                list.add(object("id", siteId, "name", store.org(siteId).name, "subDict", typeList));
            }
        }
        return WxApi.ok(list);
    }

    /** The order's values, with those its own record holds. */
    private Map<String, String> values(Store.Order o) {
        Map<String, String> values = new HashMap<>(o.values);
        Store.Device device = store.device(o.deviceId);
        Store.Org site = store.org(o.stationOrgId);
        Store.Status status = store.status(o.status);
        values.put("order.code", o.code);
        values.put("order.description", o.description);
        values.put("order.createTime", o.createTime);
        values.put("order.device", device == null ? "" : device.name);
        values.put("order.site", site == null ? "" : site.name);
        values.put("order.status", status == null ? "" : status.name);
        return values;
    }

    /** A choice's value as its id(s), whether the screen sent the id or the name. */
    private static String normal(Store.Field f, String value) {
        for (Store.Option option : f.options) {
            if (option.value.equals(value)) {
                return option.id;
            }
        }
        return value;
    }

    private static String key(Store.FormGroup g, Store.Field f) {
        return g.busiModelName + "." + f.factorName;
    }

    private List<Store.User> holders(Store.User user, String post) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users) {
            if (u.orgId != null && u.orgId.equals(user.orgId) && store.postNames(u).contains(post)) {
                list.add(u);
            }
        }
        return list;
    }

    private String business(Store.Order o) {
        return o.business != null ? o.business : store.businesses.get(0).id;
    }

    private Store.Order order(String id) {
        for (Store.Order o : store.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The form of the business's page ("": the order's own). */
    private Store.Form form(String business, String page) {
        for (Store.Form f : store.forms) {
            if (f.businesses.contains(business) && Store.text(f.page).equals(page)) {
                return f;
            }
        }
        return null;
    }

    private static Store.Node node(Store.Form form, String id) {
        for (Store.Node n : form.nodes) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static Store.FormGroup group(Store.Form form, String id) {
        for (Store.FormGroup g : form.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static Store.FormGroup modelGroup(Store.Form form, String busiModelName) {
        for (Store.FormGroup g : form.groups) {
            if (g.busiModelName.equals(busiModelName)) {
                return g;
            }
        }
        return null;
    }

    private static Store.Field field(Store.FormGroup g, String factorName) {
        for (Store.Field f : g.fields) {
            if (f.factorName.equals(factorName)) {
                return f;
            }
        }
        return null;
    }
}
