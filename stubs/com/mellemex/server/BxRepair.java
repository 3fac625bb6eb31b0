package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;
import com.mellemex.server.RepairServer.Upload;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's start of a repair (see BxApi): the device tree of the user's site (the device
 * classes under their groups, with the site's devices of each class), the repair firms that take a
 * device class, and repairDevice (multipart), which reports a repair on the site's device of the
 * class sent, with its photos, as a new order or into the draft the order form appended to; a
 * submitted order goes to the provider or waits for approval as Store.submitted says.
 */
class BxRepair implements BxApi.Part {
    /** The dictionary type of the device classes and their groups. */
    private static final String DEVICE_CLASSES = "2018121100001";

    private final Store store;
    private final RepairServer server;
    private final BxOrders orders;

    BxRepair(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
        this.orders = new BxOrders(store, server);
    }

    @Override
    public Answer answer(Request r) {
        switch (r.path) {
            case "/repairapi/api/device/getDeviceSortList":
            case "/repairapi/api/device/getDeviceProviderInfo":
            case "/repairapi/api/repair/repairDevice":
                break;
            default:
                return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        switch (r.path) {
            case "/repairapi/api/device/getDeviceSortList":
                return BxApi.ok(sorts(user));
            case "/repairapi/api/device/getDeviceProviderInfo":
                List<Object> list = new ArrayList<>();
                for (Store.Org firm : providers(Store.text(r.param("deviceTypeID")))) {
                    list.add(object("providerID", firm.id, "providerName", firm.name, "servicePhone", firm.phone));
                }
                return BxApi.ok(object("providerList", list));
            default:
                return report(r, user);
        }
    }

    /** The groups of device classes, each with the classes the site has devices of, and those devices. */
    private List<Object> sorts(Store.User user) {
        List<Object> sorts = new ArrayList<>();
        for (Store.DictItem group : store.dicts) {
            if (!DEVICE_CLASSES.equals(group.typeId) || !Store.text(group.superId).isEmpty()) {
                continue;
            }
            List<Object> types = new ArrayList<>();
            for (Store.DictItem type : store.dicts) {
                List<Object> devices = new ArrayList<>();
                for (Store.Device d : store.devices) {
                    if (group.id.equals(type.superId) && d.typeId.equals(type.id) && d.orgId.equals(user.orgId)) {
                        devices.add(object("deviceID", d.id, "deviceName", d.name));
                    }
                }
                if (!devices.isEmpty()) {
                    types.add(object("deviceTypeID", type.id, "deviceTypeName", type.name, "deviceTypeImgUrl", type.icon,
                            "deviceList", devices));
                }
            }
            if (!types.isEmpty()) {
                sorts.add(object("deviceSortName", group.name, "deviceTypeList", types));
            }
        }
        return sorts;
    }

    /** The repair firms that take devices of the class. */
    private List<Store.Org> providers(String typeId) {
        List<Store.Org> list = new ArrayList<>();
        for (Store.Org o : store.organisations) {
            if ("wx".equals(o.side) && o.deviceTypeIds.contains(typeId)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Reports a repair (submitFlag "0") or keeps it as a draft ("1"); with workOrderID, into that draft. */
    private Answer report(Request r, Store.User user) {
        Store.Order o = null;
        String id = Store.text(r.param("workOrderID"));
        if (!id.isEmpty()) {
            o = store.order(id);
            // the form appends to the reporter's own draft (action 18 of the detail)
            if (o == null || !store.actions(o, user).contains("18")) {
                return BxApi.failed("工单不存在或已提交，不能追加");
            }
        }
        String typeId = Store.text(r.param("deviceTypeID"));
        Store.Device device = null;
        for (Store.Device d : store.devices) {
            if (device == null && d.typeId.equals(typeId) && d.orgId.equals(user.orgId)) {
                device = d;
            }
        }
        Store.Org provider = store.org(Store.text(r.param("providerID")));
        String description = Store.text(r.param("troubleDesc")).trim();
        boolean submit = !"1".equals(r.param("submitFlag"));
        if (device == null) {
            return BxApi.failed("本站没有该类设备");
        }
        if (provider == null || !providers(typeId).contains(provider)) {
            return BxApi.failed("请选择服务商");
        }
        if (submit && description.isEmpty()) {
            return BxApi.failed("请填写故障描述");
        }
        if (o == null) {
            o = new Store.Order();
            o.code = code();
            o.id = o.code;
            o.stationOrgId = user.orgId;
            o.reporterId = user.id;
            o.createTime = Store.now();
            o.status = "0";
            store.orders.add(o);
        }
        o.deviceId = device.id;
        o.repairOrgId = provider.id;
        o.description = description;
        o.note = Store.text(r.param("note")).trim();
        // the form sends every photo it shows, those it loaded from the draft too
        o.photos.clear();
        for (Upload upload : r.uploads) {
            if ("repairImageList".equals(upload.name) && upload.data.length > 0) {
                o.photos.add(server.keep("/repairapi/files/order", upload));
            }
        }
        store.record(o, user, submit ? Store.submitted(user) : null, null);
        if (submit) {
            orders.tell(o, user, "工单" + o.code + "：" + store.status(o.status).name);
        }
        return new Answer(200, object("resCode", BxApi.SUCCESS, "resDesc", submit ? "报修成功，工单" + store.status(o.status).name : "工单已保存",
                "data", object("workOrderID", o.id, "workOrderCode", o.code)));
    }

    /** The next order code of the day: WO, the date and a number. */
    private String code() {
        String prefix = "WO" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        int last = 0;
        for (Store.Order o : store.orders) {
            if (o.code.startsWith(prefix)) {
                last = Math.max(last, Integer.parseInt(o.code.substring(prefix.length())));
            }
        }
        return prefix + String.format("%04d", last + 1);
    }
}
