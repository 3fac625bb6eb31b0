package com.mellemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's partner and directory calls of the server stand-in (see RepairServer): find
 * users by code, their profiles, partner requests (sent, listed, agreed, ended), the members of an
 * organisation (the tree itself is BxNotices'). Chat, groups and calls go through the chat service,
 * not this server.
 */
class BxPartners implements BxApi.Part {
    private final Store store;
    private final RepairServer server;

    BxPartners(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        if (!r.path.startsWith("/repairapi/api/linkman/") && !r.path.equals("/repairapi/api/org/getOrgUserList")) {
            return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        switch (r.path) {
            case "/repairapi/api/linkman/getUserListByShootCode":
                return search(user, Store.text(r.param("shootCodeKeyword")).trim());
            case "/repairapi/api/linkman/getUserDetail":
                return detail(user, account(Store.text(r.param("pShootCode"))));
            case "/repairapi/api/linkman/getUserByShootCodeList":
                return byCodes(r.param("shootCodeList"));
            case "/repairapi/api/linkman/addShootCodePartner":
                return request(user, store.user(Store.text(r.param("userID"))), Store.text(r.param("validateText")));
            case "/repairapi/api/linkman/getShootPartnerList":
                return requests(user);
            case "/repairapi/api/linkman/agreeShootPartner":
                return agree(user, Store.text(r.param("shootPartnerID")));
            case "/repairapi/api/linkman/deleteShootCodePartner":
                return delete(user, Store.text(r.param("userID")));
            case "/repairapi/api/org/getOrgUserList":
                return orgUsers(store.org(Store.text(r.param("orgID"))));
            default:
                return null;
        }
    }

    private static Answer done(String message) {
        return new Answer(200, object("resCode", BxApi.SUCCESS, "resDesc", message));
    }

    /** The user with the code, on either side. */
    private Store.User account(String code) {
        Store.User u = store.account("bx", code);
        return u != null ? u : store.account("wx", code);
    }

    /** The request one user made to the other, agreed or not. */
    static Store.Partner partner(Store store, Store.User from, Store.User to) {
        for (Store.Partner p : store.partners) {
            if (p.from.equals(from.id) && p.to.equals(to.id)) {
                return p;
            }
        }
        return null;
    }

    private static String nextPartnerId(Store store) {
        int max = 0;
        for (Store.Partner p : store.partners) {
            if (p.id != null && p.id.matches("P\\d+")) {
                max = Math.max(max, Integer.parseInt(p.id.substring(1)));
            }
        }
        return "P" + (max + 1);
    }

    /** A user as the partner lists give one. */
    private Map<String, Object> person(Store.User u) {
        Store.Org org = store.org(u.orgId);
        return object("userID", u.id, "pShootCode", u.account, "userName", u.name, "iconHead", Store.text(u.avatar),
                "mobilePhone", u.phone, "orgName", org == null ? "" : org.name,
                "positionName", String.join(",", store.postNames(u)));
    }

    private Answer search(Store.User user, String keyword) {
        if (keyword.isEmpty()) {
            return BxApi.failed("请输入咻咻号");
        }
        List<Object> list = new ArrayList<>();
        for (Store.User u : store.users) {
            if (u.account.contains(keyword)) {
                list.add(person(u));
            }
        }
        return BxApi.ok(object("userList", list));
    }

    private Answer detail(Store.User user, Store.User u) {
        if (u == null) {
            return BxApi.failed("用户不存在");
        }
        Store.Org org = store.org(u.orgId);
        Map<String, Object> m = person(u);
        m.putAll(object("orgID", org == null ? "" : org.id, "orgAddress", org == null ? "" : Store.address(org),
                "eShootCode", org == null ? "" : org.code,
                "isShootPartner", store.partnersOf(user).contains(u) ? "0" : "1"));
        return BxApi.ok(m);
    }

    private Answer byCodes(String codes) {
        List<Object> list = new ArrayList<>();
        JsonElement json = codes == null ? null : new JsonParser().parse(codes);
        if (json == null || !json.isJsonArray()) {
            return BxApi.failed("参数错误");
        }
        for (JsonElement code : json.getAsJsonArray()) {
            Store.User u = account(code.getAsString());
            if (u != null) {
                list.add(person(u));
            }
        }
        return BxApi.ok(object("shootPartnerList", list));
    }

    private Answer request(Store.User user, Store.User to, String note) {
        String refused = ask(store, server, user, to, note);
        return refused != null ? BxApi.failed(refused) : done("请求已发送，等待对方同意");
    }

    /**
     * Sends a partner request, or renews the note of one that waits; the other user is told by
     * push. Both sides' calls: the reason it is refused, or null.
     */
    static String ask(Store store, RepairServer server, Store.User user, Store.User to, String note) {
        if (to == null) {
            return "用户不存在";
        }
        if (to == user) {
            return "不能添加自己为咻咻伙伴";
        }
        if (store.partnersOf(user).contains(to)) {
            return "对方已是您的咻咻伙伴";
        }
        Store.Partner p = partner(store, user, to);
        if (p == null) {
            p = new Store.Partner();
            p.id = nextPartnerId(store);
            p.from = user.id;
            p.to = to.id;
            store.partners.add(p);
        }
        p.validateText = note;
        String text = user.name + "请求添加您为咻咻伙伴";
        Map<String, String> push = new LinkedHashMap<>();
        push.put("cn.jpush.android.TITLE", "新的咻咻伙伴");
        push.put("cn.jpush.android.MESSAGE", text);
        // the repairer side's receiver refreshes its partner list on the type "添加好友"
        push.put("cn.jpush.android.EXTRA", new Gson().toJson("wx".equals(to.side) ? object("type", "添加好友", "PushMusicKey", "ding.mp3")
                : object("type", "3", "node", "0", "extra", text)));
        server.push(to.side, to.account, push);
        return null;
    }

    /** The requests made to the user, waiting and agreed, newest first. */
    private Answer requests(Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Store.Partner p : store.partners) {
            Store.User from = store.user(p.from);
            if (p.to.equals(user.id) && from != null) {
                Map<String, Object> m = person(from);
                m.putAll(object("shootPartnerID", p.id, "validateText", Store.text(p.validateText),
                        "agreeFlag", p.agreed ? "0" : "1"));
                list.add(0, m);
            }
        }
        return BxApi.ok(object("shootPartnerList", list));
    }

    private Answer agree(Store.User user, String id) {
        for (Store.Partner p : store.partners) {
            if (id.equals(p.id) && p.to.equals(user.id)) {
                p.agreed = true;
                return done("已添加为咻咻伙伴");
            }
        }
        return BxApi.failed("好友请求不存在");
    }

    private Answer delete(Store.User user, String otherId) {
        return end(store, user, store.user(otherId)) ? done("已删除咻咻伙伴") : BxApi.failed("对方不是您的咻咻伙伴");
    }

    /** Ends a partnership, both ways round; false when the other user is no partner of the user. */
    static boolean end(Store store, Store.User user, Store.User other) {
        if (other == null || !store.partnersOf(user).contains(other)) {
            return false;
        }
        store.partners.remove(partner(store, user, other));
        store.partners.remove(partner(store, other, user));
        return true;
    }

    private Answer orgUsers(Store.Org org) {
        if (org == null) {
            return BxApi.failed("组织机构不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Store.User u : store.users) {
            if (org.id.equals(u.orgId)) {
                list.add(person(u));
            }
        }
        return BxApi.ok(object("orgUserList", list));
    }
}
