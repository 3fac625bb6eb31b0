package com.mellemex.server;

import com.google.gson.JsonElement;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's work order lists, a part of the stand-in for the maker's servers (see
 * RepairServer): the signed-in user's to-do, done and own orders, narrowed by the filters the list
 * screens send and paged as asked, and the choices of their filter bar (the sites the firm's orders
 * come from, the device types, the order statuses and the businesses).
 */
class WxOrders implements BxApi.Part {
    private static final String TODO = "/form-config/formBusiness/toDealProcessPage";
    private static final String DONE = "/form-config/formBusiness/toDealEndPage";
    private static final String MINE = "/form-config/formBusiness/toMyWorkOrder";
    /** The dictionary type of the order statuses, and the type name of the device types, as the filter bar asks. */
    private static final String STATUSES = "1542852352184";
    private static final String DEVICE_TYPES = "供应商类别";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("u-M-d H:m:s");

    private final Store store;

    WxOrders(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        switch (r.path) {
            case TODO:
            case DONE:
            case MINE:
            case "/basic/org/getSubOrg":
            case "/basic/dict/getDictList":
            case "/basic/dict/findByTypeName":
            case "/basic/getResourceBySupplier":
                break;
            default:
                return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        List<Object> list = new ArrayList<>();
        switch (r.path) {
            case "/basic/org/getSubOrg":
                Set<Store.Org> sites = new LinkedHashSet<>();
                for (Store.Order o : store.orders) {
                    if (user.orgId.equals(o.repairOrgId)) {
                        for (Store.Org org = store.org(o.stationOrgId); org != null; org = store.org(org.parentId)) {
                            sites.add(org);
                        }
                    }
                }
                for (Store.Org org : sites) {
                    list.add(object("id", org.id, "parentId", Store.text(org.parentId), "simpleName", org.simpleName));
                }
                return WxApi.ok(list);
            case "/basic/dict/getDictList":
                for (Store.Status s : store.orderStatuses) {
                    if (STATUSES.equals(r.param("typeId"))) {
                        list.add(object("id", s.code, "name", s.name, "superId", ""));
                    }
                }
                return WxApi.ok(list);
            case "/basic/dict/findByTypeName":
                Set<String> types = new LinkedHashSet<>();
                for (Store.Device d : store.devices) {
                    if (DEVICE_TYPES.equals(r.param("typeName")) && types.add(d.typeId)) {
                        list.add(object("id", d.typeId, "name", d.typeName, "superId", ""));
                    }
                }
                return WxApi.ok(list);
            case "/basic/getResourceBySupplier":
                for (Store.Business b : store.businesses) {
                    list.add(object("id", b.id, "name", b.name, "params", "{\"factorVal\":\"" + b.id + "\"}"));
                }
                return WxApi.ok(list);
            default:
                List<Store.Order> found = new ArrayList<>();
                for (Store.Order o : store.orders) {
                    if (listed(o, user, r.path) && matches(o, r)) {
                        found.add(o);
                    }
                }
                found.sort((a, b) -> b.createTime.compareTo(a.createTime));
                for (Store.Order o : Store.page(found, r.number("pageNumber", 1), r.number("pageSize", 10))) {
                    list.add(row(o));
                }
                return WxApi.ok(object("list", list));
        }
    }

    /** Whether the order is on the list: waiting for the user, done by the user, or the user's own. */
    private boolean listed(Store.Order o, Store.User user, String list) {
        if (list.equals(TODO)) {
            return store.waitsFor(o, user);
        }
        if (list.equals(DONE)) {
            return o.doneBy.contains(user.id) && !store.waitsFor(o, user);
        }
        return user.id.equals(o.reporterId) || user.id.equals(o.handlerId) || user.id.equals(o.actorId) || o.doneBy.contains(user.id);
    }

    /** Whether the order passes each filter sent: site (or one above it), device type, business, statuses, dates, keyword. */
    private boolean matches(Store.Order o, Request r) {
        Store.Device device = store.device(o.deviceId);
        Store.Business business = business(o);
        String text = o.code + o.description + business.name + (device == null ? "" : device.name);
        boolean site = r.field("createOrgEQ") == null;
        for (Store.Org org = store.org(o.stationOrgId); org != null; org = store.org(org.parentId)) {
            site |= org.id.equals(r.field("createOrgEQ"));
            text += org.name;
        }
        boolean status = !r.body.has("statusIdIN");
        if (!status) {
            for (JsonElement e : r.body.getAsJsonArray("statusIdIN")) {
                status |= e.getAsString().equals(o.status);
            }
        }
        return site && status && text.contains(Store.text(r.field("searchKey")))
                && (r.field("deviceIdEQ") == null || device != null && device.typeId.equals(r.field("deviceIdEQ")))
                && (r.field("repairTypeEQ") == null || r.field("repairTypeEQ").equals(business.id))
                && (r.field("businessIdEQ") == null || r.field("businessIdEQ").equals(business.id))
                && (r.field("createTimeGT") == null || !time(o.createTime).isBefore(time(r.field("createTimeGT"))))
                && (r.field("createTimeLT") == null || !time(o.createTime).isAfter(time(r.field("createTimeLT"))));
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, TIME);
    }

    /** The order's business; one without is a repair that a site reported: the first business. */
    private Store.Business business(Store.Order o) {
        for (Store.Business b : store.businesses) {
            if (b.id.equals(o.business)) {
                return b;
            }
        }
        return store.businesses.get(0);
    }

    /** A list row: the order's business and workflow node, what the list shows of it. */
    private Map<String, Object> row(Store.Order o) {
        Store.Device device = store.device(o.deviceId);
        Store.Status status = store.status(o.status);
        Store.Org site = store.org(o.stationOrgId);
        Store.Business business = business(o);
        List<Object> cols = new ArrayList<>();
        cols.add(object("label", "报修单位", "value", site == null ? "" : site.name));
        cols.add(object("label", "报修设备", "value", device == null ? "" : device.name));
        cols.add(object("label", "故障描述", "value", o.description));
        cols.add(object("label", "报修时间", "value", o.createTime));
        return object("businessId", business.id, "flowModelId", business.flowModelId, "nodeId", o.status,
                "processInstanceId", o.id, "datakey", o.id, "orderCode", o.code,
                "statusName", status == null ? "" : status.name, "pic", device == null ? "" : Store.text(device.pic),
                "colList", cols);
    }
}
