package com.mellemex.server;

import com.google.gson.Gson;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;
import com.mellemex.server.RepairServer.Upload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's firm data and notices: the user's workflow messages, the station info of
 * the organisation, its devices and staff, and the notices sent to the user.
 */
class WxFirm implements BxApi.Part {
    private static final String MESSAGE_READ = "/basic/message/readMessage/";
    private static final String NOTICE_READ = "/basic/noticeSendRecord/read/";
    private static final String NOTICE = "/basic/noticeSendRecord/";
    private static final String DEVICE = "/basic/device/";

    private final Store store;

    WxFirm(Store store, RepairServer server) {
        this.store = store;
        // the notices' attachments are files the server serves
        for (Store.FirmNotice n : store.firmNotices) {
            for (Store.Attachment a : n.files) {
                Upload file = new Upload();
                file.fileName = a.name;
                file.type = a.type;
                file.data = a.text.getBytes(StandardCharsets.UTF_8);
                a.url = server.url() + server.keep("/basic/files/notice", file).substring(1);
            }
        }
    }

    @Override
    public Answer answer(Request r) {
        String p = r.path;
        if (!p.equals("/basic/message/page") && !p.startsWith(MESSAGE_READ) && !p.equals("/basic/message/deleteMessage")
                && !p.equals("/basic/stationInfo/list") && !p.equals("/basic/stationInfo/add")
                && !p.startsWith(DEVICE) && !p.equals("/basic/user/list") && !p.equals("/basic/user/unbindOrg")
                && !p.startsWith(NOTICE)) {
            return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        if (p.equals("/basic/message/page")) {
            return messages(user, r.number("pageNumber", 1), r.number("pageSize", 10));
        } else if (p.startsWith(MESSAGE_READ)) {
            Store.Message m = message(user, p.substring(MESSAGE_READ.length()));
            if (m == null) {
                return refused("消息不存在");
            }
            m.read = true;
            return WxApi.ok(null);
        } else if (p.equals("/basic/message/deleteMessage")) {
            return deleteMessages(user, Store.text(r.field("ids")));
        } else if (p.equals("/basic/stationInfo/list")) {
            return WxApi.ok(station(r.field("orgId")));
        } else if (p.equals("/basic/stationInfo/add")) {
            return saveStation(user, r);
        } else if (p.equals("/basic/device/page")) {
            return devices(r);
        } else if (p.startsWith(DEVICE)) {
            Store.Device d = store.device(p.substring(DEVICE.length()));
            return d == null ? refused("设备不存在") : WxApi.ok(device(d));
        } else if (p.equals("/basic/user/list")) {
            return staff(r.field("orgIdEQ"));
        } else if (p.equals("/basic/user/unbindOrg")) {
            return unbind(user, r.field("userId"));
        } else if (p.equals("/basic/noticeSendRecord/page")) {
            return notices(user, r);
        }
        boolean read = p.startsWith(NOTICE_READ);
        String id = p.substring(read ? NOTICE_READ.length() : NOTICE.length());
        for (Store.FirmNotice n : store.firmNotices) {
            for (Store.NoticeSend s : n.sent) {
                if (s.id.equals(id) && s.userId.equals(user.id)) {
                    if (read) {
                        s.read = true;
                        return new Answer(200, object("code", WxApi.SUCCESS, "message", "已确认"));
                    }
                    return WxApi.ok(notice(n, s, true));
                }
            }
        }
        return refused("公告不存在");
    }

    /** A refusal the screens read from the code and message of an ordinary answer. */
    private static Answer refused(String message) {
        return new Answer(200, object("code", WxApi.REFUSED, "message", message));
    }

    private Store.Message message(Store.User user, String id) {
        for (Store.Message m : store.messages) {
            if (m.id.equals(id) && m.userId.equals(user.id)) {
                return m;
            }
        }
        return null;
    }

    /** The user's messages, newest first, one page. */
    private Answer messages(Store.User user, int pageNumber, int pageSize) {
        List<Store.Message> own = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.userId.equals(user.id)) {
                own.add(m);
            }
        }
        own.sort((a, b) -> b.createTime.compareTo(a.createTime));
        List<Object> list = new ArrayList<>();
        for (Store.Message m : Store.page(own, pageNumber, pageSize)) {
            list.add(object("id", m.id, "content", m.content, "createTimeLabel", m.createTime, "isRead", m.read,
                    "businessModelId", "repair", "processInstanceId", m.orderId, "dataKey", m.orderId));
        }
        return WxApi.ok(object("list", list));
    }

    /** Deletes the user's messages among the comma-separated ids. */
    private Answer deleteMessages(Store.User user, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        int deleted = 0;
        for (Iterator<Store.Message> it = store.messages.iterator(); it.hasNext(); ) {
            Store.Message m = it.next();
            if (m.userId.equals(user.id) && wanted.contains(m.id)) {
                it.remove();
                deleted++;
            }
        }
        return deleted == 0 ? refused("没有可删除的消息") : WxApi.ok(deleted);
    }

    private Store.Station station(String orgId) {
        for (Store.Station s : store.stations) {
            if (s.orgId.equals(orgId)) {
                return s;
            }
        }
        return null;
    }

    /** The person in charge (level 1) saves the station info of the own organisation. */
    private Answer saveStation(Store.User user, Request r) {
        Store.Station given = new Gson().fromJson(r.body, Store.Station.class);
        if (!"1".equals(user.userLevel) || Store.text(user.orgId).isEmpty() || !user.orgId.equals(given.orgId)) {
            return refused("只有负责人可以修改本单位的站点信息");
        }
        if (Store.text(given.stationStatus).isEmpty() || Store.text(given.contact).isEmpty()
                || Store.text(given.stationScale).isEmpty() || given.registerTime == 0) {
            return refused("站点信息不完整");
        }
        store.stations.remove(station(given.orgId));
        store.stations.add(given);
        return new Answer(200, object("code", WxApi.SUCCESS, "message", "保存成功"));
    }

    /** The devices of a class at a station, one page. */
    private Answer devices(Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Device d : store.devices) {
            if (d.orgId.equals(r.field("stationIdEQ")) && d.typeId.equals(r.field("deviceTypeEQ"))) {
                list.add(object("id", d.id, "deviceName", d.name, "deviceModel", d.deviceModel, "brandName", d.brandName,
                        "deviceStatus", d.deviceStatus));
            }
        }
        return WxApi.ok(object("list", Store.page(list, r.number("pageNumber", 1), r.number("pageSize", 10))));
    }

    private static Map<String, Object> device(Store.Device d) {
        return object("id", d.id, "deviceName", d.name, "deviceStatus", d.deviceStatus, "brandName", d.brandName,
                "deviceModel", d.deviceModel, "supplierName", d.supplierName, "supplierPhone", d.supplierPhone,
                "images", d.images, "startTime", d.startTime, "endTime", d.endTime, "useTime", d.useTime);
    }

    /** The users bound to an organisation. */
    private Answer staff(String orgId) {
        List<Object> list = new ArrayList<>();
        for (Store.User u : store.users) {
            if (u.side.equals("wx") && !Store.text(orgId).isEmpty() && orgId.equals(u.orgId)) {
                list.add(object("id", u.id, "xxId", u.account, "name", u.name, "avatar", u.avatar,
                        "postNames", store.postNames(u), "titleName", String.join("、", store.postNames(u)),
                        "userLevel", u.userLevel));
            }
        }
        return WxApi.ok(list);
    }

    /**
     * Unbinds a user from the organisation: the caller itself when no user is named, else a member
     * of the caller's organisation, which only its person in charge (level 1) may remove.
     */
    private Answer unbind(Store.User caller, String userId) {
        Store.User target = userId == null || userId.isEmpty() ? caller : store.user(userId);
        if (target == null || !target.side.equals("wx") || Store.text(caller.orgId).isEmpty() || !caller.orgId.equals(target.orgId)) {
            return refused("该人员不在本单位");
        }
        if (target != caller && !"1".equals(caller.userLevel)) {
            return refused("只有负责人可以删除人员");
        }
        target.orgId = "";
        target.postIds.clear();
        return new Answer(200, object("code", WxApi.SUCCESS, "message", "解绑成功"));
    }

    /** The notices sent to the user, read or unread as asked, newest first, one page. */
    private Answer notices(Store.User user, Request r) {
        boolean read = "true".equals(r.field("isReadEQ"));
        List<Object> list = new ArrayList<>();
        List<Store.FirmNotice> sorted = new ArrayList<>(store.firmNotices);
        sorted.sort((a, b) -> b.createTime.compareTo(a.createTime));
        for (Store.FirmNotice n : sorted) {
            for (Store.NoticeSend s : n.sent) {
                if (s.userId.equals(user.id) && s.read == read) {
                    list.add(notice(n, s, false));
                }
            }
        }
        return WxApi.ok(object("list", Store.page(list, r.number("pageNumber", 1), r.number("pageSize", 10))));
    }

    /** One user's copy of a notice; the detail adds its pictures and attachments. */
    private static Map<String, Object> notice(Store.FirmNotice n, Store.NoticeSend s, boolean detail) {
        Map<String, Object> vo = object("subject", n.subject, "content", n.content);
        if (detail) {
            List<Object> files = new ArrayList<>();
            for (Store.Attachment a : n.files) {
                files.add(object("name", a.name, "url", a.url));
            }
            vo.put("images", n.images);
            vo.put("mapFiles", files);
        }
        return object("id", s.id, "isRead", s.read, "createByLabel", n.createBy, "createdTimeLabel", n.createTime,
                "noticeDetailVo", vo);
    }
}
