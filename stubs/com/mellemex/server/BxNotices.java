package com.mellemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;
import com.mellemex.server.RepairServer.Upload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's notices (see BxApi): a user writes a notice with photos to organisations of
 * its company and to partners, keeps it as a draft or sends it; receivers read or delete it, the
 * sender sees who has read it per organisation, reminds those who have not (a push message to
 * their phones) or withdraws it into its drafts. Also the organisation tree of the user's company
 * (getBxOrgAllInfo), which the receiver picker and the contacts' organisation list show.
 */
class BxNotices implements BxApi.Part {
    private static final String NOTICE = "/repairapi/api/notice/";
    private static final String ORG_TREE = "/repairapi/api/org/getBxOrgAllInfo";

    private final Store store;
    private final RepairServer server;

    BxNotices(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        String call = r.path.startsWith(NOTICE) ? r.path.substring(NOTICE.length()) : r.path;
        switch (call) {
            case ORG_TREE:
            case "createOrSendNotice":
            case "getNoticeList":
            case "getNoticeDetail":
            case "readNotice":
            case "deleteNotice":
            case "cancelNotice":
            case "getNoticeReadList":
            case "tipAllUnreadNoticeUser":
            case "tipSingleUnreadNoticeUser":
                break;
            default:
                return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        if (call.equals(ORG_TREE)) {
            return orgTree(user);
        } else if (call.equals("createOrSendNotice")) {
            return save(user, r);
        } else if (call.equals("getNoticeList")) {
            return list(user, r);
        }
        Store.UserNotice n = notice(r.param("noticeID"));
        Store.Receiver me = n == null || n.draft ? null : receiver(n, user.id);
        boolean mine = n != null && n.senderId.equals(user.id);
        if (!mine && (me == null || me.deleted)) {
            return BxApi.failed("公告不存在");
        }
        switch (call) {
            case "getNoticeDetail":
                return BxApi.ok(detail(n));
            case "readNotice":
                if (me == null) {
                    return BxApi.failed("不是公告的接收人");
                }
                me.read = true;
                return BxApi.ok(null);
            case "deleteNotice":
                if (mine) {
                    store.notices.remove(n);
                } else {
                    me.deleted = true;
                }
                return done("删除成功");
            default:
                break;
        }
        if (!mine || n.draft) {
            return BxApi.failed("只能操作自己已发送的公告");
        }
        switch (call) {
            case "cancelNotice":
                // withdrawn, it is a draft again and the receivers no longer have it
                n.draft = true;
                n.receivers.clear();
                return done("撤回成功");
            case "getNoticeReadList":
                List<Object> list = new ArrayList<>();
                for (Store.Receiver x : n.receivers) {
                    if (x.orgId.equals(r.param("orgID"))) {
                        list.add(receiverRow(x));
                    }
                }
                return BxApi.ok(object("noticeReceiverList", list));
            case "tipAllUnreadNoticeUser":
                int count = 0;
                for (Store.Receiver x : n.receivers) {
                    if (!x.read && !x.deleted) {
                        push(n, x, user.name + "提醒您阅读公告：" + n.title);
                        count++;
                    }
                }
                return count == 0 ? BxApi.failed("没有未读的人员") : done("已提醒" + count + "人");
            default:
                Store.Receiver x = receiver(n, Store.text(r.param("noticeReceiverID")));
                if (x == null || x.deleted) {
                    return BxApi.failed("接收人不存在");
                } else if (x.read) {
                    return BxApi.failed("该人员已读");
                }
                push(n, x, user.name + "提醒您阅读公告：" + n.title);
                return done("已提醒");
        }
    }

    private static Answer done(String message) {
        return new Answer(200, object("resCode", BxApi.SUCCESS, "resDesc", message));
    }

    /** The company the user belongs to, as one group holding its organisations in tree order. */
    private Answer orgTree(Store.User user) {
        Store.Org top = store.top(store.org(user.orgId));
        List<Object> groups = new ArrayList<>();
        if (top != null) {
            List<Object> orgs = new ArrayList<>();
            addTree(top, orgs);
            groups.add(object("orgID", top.id, "orgPID", Store.text(top.parentId), "orgList", orgs));
        }
        return BxApi.ok(groups);
    }

    private void addTree(Store.Org org, List<Object> into) {
        into.add(object("orgID", org.id, "orgPID", Store.text(org.parentId), "orgName", org.name));
        for (Store.Org child : store.organisations) {
            if (org.id.equals(child.parentId)) {
                addTree(child, into);
            }
        }
    }

    /** Saves a new notice or the user's draft (noticeID); sendFlag "0" sends it, "1" keeps it a draft. */
    private Answer save(Store.User user, Request r) {
        boolean send = "0".equals(r.param("sendFlag"));
        Store.UserNotice n = new Store.UserNotice();
        if (r.param("noticeID") != null) {
            n = notice(r.param("noticeID"));
            if (n == null || !n.senderId.equals(user.id) || !n.draft) {
                return BxApi.failed("公告不存在");
            }
        }
        if (Store.text(r.param("noticeTitle")).trim().isEmpty()) {
            return BxApi.failed("请输入公告标题");
        }
        List<String> orgIds = new ArrayList<>();
        List<String> linkmanIds = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(Store.text(r.param("orgList"))).getAsJsonArray()) {
                orgIds.add(e.getAsJsonObject().get("orgID").getAsString());
            }
            for (JsonElement e : new JsonParser().parse(Store.text(r.param("linkmanList"))).getAsJsonArray()) {
                linkmanIds.add(e.getAsJsonObject().get("userID").getAsString());
            }
        } catch (RuntimeException e) {
            return BxApi.failed("接收人格式错误");
        }
        for (String id : orgIds) {
            if (store.org(id) == null) {
                return BxApi.failed("机构不存在");
            }
        }
        for (String id : linkmanIds) {
            if (store.user(id) == null) {
                return BxApi.failed("接收人不存在");
            }
        }
        List<Store.Receiver> receivers = new ArrayList<>();
        if (send) {
            for (String orgId : orgIds) {
                for (Store.User u : store.users) {
                    if (orgId.equals(u.orgId) && !u.id.equals(user.id)) {
                        addReceiver(receivers, u.id, orgId);
                    }
                }
            }
            for (String id : linkmanIds) {
                addReceiver(receivers, id, Store.text(store.user(id).orgId));
            }
            if (receivers.isEmpty()) {
                return BxApi.failed("没有接收人");
            }
        }
        n.senderId = user.id;
        n.title = r.param("noticeTitle");
        n.content = Store.text(r.param("noticeContent"));
        n.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        n.draft = !send;
        n.orgIds = orgIds;
        n.linkmanIds = linkmanIds;
        n.receivers = receivers;
        // the editor sends every photo the notice keeps, those of a draft again
        n.images.clear();
        for (Upload upload : r.uploads) {
            n.images.add(server.keep("/repairapi/files/notice", upload));
        }
        if (n.id == null) {
            n.id = "T" + UUID.randomUUID().toString().substring(0, 8);
            store.notices.add(n);
        }
        for (Store.Receiver x : receivers) {
            push(n, x, user.name + "发布了公告：" + n.title);
        }
        return done(send ? "发送成功" : "保存成功");
    }

    private static void addReceiver(List<Store.Receiver> receivers, String userId, String orgId) {
        for (Store.Receiver x : receivers) {
            if (x.userId.equals(userId)) {
                return;
            }
        }
        Store.Receiver x = new Store.Receiver();
        x.userId = userId;
        x.orgId = orgId;
        receivers.add(x);
    }

    /** readFlag "0"/"1": the notices the user received, unread or read; sendFlag "0"/"1": sent ones or drafts. */
    private Answer list(Store.User user, Request r) {
        String readFlag = r.param("readFlag");
        String sendFlag = r.param("sendFlag");
        if (readFlag == null && sendFlag == null) {
            return BxApi.failed("缺少查询条件");
        }
        List<Store.UserNotice> found = new ArrayList<>();
        for (Store.UserNotice n : store.notices) {
            Store.Receiver me = receiver(n, user.id);
            if (readFlag != null ? !n.draft && me != null && !me.deleted && me.read == "1".equals(readFlag)
                    : n.senderId.equals(user.id) && n.draft == "1".equals(sendFlag)) {
                found.add(n);
            }
        }
        found.sort((a, b) -> b.time.compareTo(a.time));
        List<Object> rows = new ArrayList<>();
        for (Store.UserNotice n : found) {
            rows.add(object("noticeID", n.id, "noticeTitle", n.title, "noticeContent", n.content,
                    "sendDatetime", n.time, "userName", store.user(n.senderId).name, "noticeImageList", images(n)));
        }
        return BxApi.ok(object("noticeList", rows));
    }

    /**
     * The notice with its read counts. orgList: for a draft the organisations chosen, once sent the
     * receivers by organisation; noticeReceiverList: the partners chosen, with their read state.
     */
    private Map<String, Object> detail(Store.UserNotice n) {
        Map<String, List<Store.Receiver>> byOrg = new LinkedHashMap<>();
        for (String orgId : n.draft ? n.orgIds : new ArrayList<String>()) {
            byOrg.put(orgId, new ArrayList<>());
        }
        int read = 0;
        for (Store.Receiver x : n.receivers) {
            byOrg.computeIfAbsent(x.orgId, k -> new ArrayList<>()).add(x);
            read += x.read ? 1 : 0;
        }
        List<Object> orgs = new ArrayList<>();
        for (Map.Entry<String, List<Store.Receiver>> e : byOrg.entrySet()) {
            int orgRead = 0;
            for (Store.Receiver x : e.getValue()) {
                orgRead += x.read ? 1 : 0;
            }
            Store.Org org = store.org(e.getKey());
            orgs.add(object("orgID", e.getKey(), "orgName", org == null ? "" : org.name,
                    "noticeReadCnt", String.valueOf(orgRead), "noticeReceiverCnt", String.valueOf(e.getValue().size())));
        }
        List<Object> linkmen = new ArrayList<>();
        for (String id : n.linkmanIds) {
            Store.Receiver x = receiver(n, id);
            if (x == null) {
                x = new Store.Receiver();
                x.userId = id;
            }
            linkmen.add(receiverRow(x));
        }
        Store.User sender = store.user(n.senderId);
        return object("noticeTitle", n.title, "noticeContent", n.content, "sendDatetime", n.time,
                "userID", sender.id, "userName", sender.name, "noticeImageList", images(n),
                "noticeReadCnt", read, "noticeReceiverCnt", n.receivers.size(), "orgList", orgs,
                "noticeReceiverList", linkmen);
    }

    private Map<String, Object> receiverRow(Store.Receiver x) {
        Store.User u = store.user(x.userId);
        return object("noticeReceiverID", u.id, "noticeReceiverName", u.name, "pShootCode", u.account,
                "iconHead", u.avatar, "readFlag", x.read ? "1" : "0");
    }

    private static List<Object> images(Store.UserNotice n) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n.images.size(); i++) {
            list.add(object("noticeImageID", n.id + "-" + (i + 1), "noticeImageUrl", n.images.get(i)));
        }
        return list;
    }

    /** Tells the receiver's phone, as the request side's push receiver reads it (type "1": notices). */
    private void push(Store.UserNotice n, Store.Receiver x, String text) {
        Store.User u = store.user(x.userId);
        Map<String, String> message = new LinkedHashMap<>();
        message.put("cn.jpush.android.MSG_ID", UUID.randomUUID().toString());
        message.put("cn.jpush.android.TITLE", n.title);
        message.put("cn.jpush.android.MESSAGE", text);
        message.put("cn.jpush.android.EXTRA", new Gson().toJson(object("type", "1", "node", "A", "extra", text)));
        server.push(u.side, u.account, message);
    }

    private Store.UserNotice notice(String id) {
        for (Store.UserNotice n : store.notices) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static Store.Receiver receiver(Store.UserNotice n, String userId) {
        for (Store.Receiver x : n.receivers) {
            if (x.userId.equals(userId)) {
                return x;
            }
        }
        return null;
    }
}
