package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's partner and directory calls of the server stand-in (see RepairServer):
 * partners and the requests to a user, find a user by number or phone, send, agree and end a
 * request (the rules are BxPartners'), the users of group members (a user found by number or
 * phone is also the receiver of a work handover), the stations and suppliers of
 * the directory and their users. A site (request side) is an organisation, a repair firm a
 * supplier. Chat, groups and calls go through the chat service, not this server.
 */
class WxPartners implements BxApi.Part {
    private final Store store;
    private final RepairServer server;

    WxPartners(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        if (!r.path.startsWith("/basic/linkMan/") && !r.path.startsWith("/basic/user/findUser/")
                && !r.path.endsWith("/findByUserType") && !r.path.equals("/basic/user/page/linkMan")) {
            return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        switch (r.path) {
            case "/basic/linkMan/list":
                return partners(r.field("userIdEQ"), r.field("PartnerIdEQ"));
            case "/basic/linkMan/addXxnumPartner":
                String refused = BxPartners.ask(store, server, user, store.user(r.field("userId")), Store.text(r.field("validateText")));
                return refused != null ? refused(refused) : done("请求已发送，等待对方同意");
            case "/basic/linkMan/agreeXxnumPartner":
                return agree(user, store.user(r.field("partnerId")));
            case "/basic/linkMan/deleteXxnumPartner":
                return BxPartners.end(store, user, store.user(r.field("partnerId"))) ? done("已删除咻咻伙伴")
                        : refused("对方不是您的咻咻伙伴");
            case "/basic/user/findUser/findUserByXxOrPhone":
                return find(user, Store.text(r.field("num")).trim());
            case "/basic/user/findUser/findUsersByXxNums":
                return byNumbers(Store.text(r.field("xxNums")));
            case "/basic/org/findByUserType":
            case "/supplier/supplierCategory/findByUserType":
                return organisations(r.path.startsWith("/basic") ? "bx" : "wx");
            case "/basic/user/page/linkMan":
                return orgUsers(r);
            default:
                return null;
        }
    }

    /** A change done: the screens show the text in data. */
    private static Answer done(String message) {
        return WxApi.ok(message);
    }

    /** A change refused: the screens show the text in data, the list screens the message. */
    private static Answer refused(String message) {
        return new Answer(200, object("code", WxApi.REFUSED, "message", message, "data", message));
    }

    /** The user's agreed partners (userIdEQ), or the requests made to the user (PartnerIdEQ), agreed or not. */
    private Answer partners(String userId, String partnerId) {
        List<Object> list = new ArrayList<>();
        Store.User user = store.user(userId);
        if (user != null) {
            for (Store.User p : store.partnersOf(user)) {
                list.add(partner(p, null, true));
            }
        }
        Store.User to = store.user(partnerId);
        for (Store.Partner p : store.partners) {
            if (to != null && p.to.equals(to.id) && store.user(p.from) != null) {
                list.add(0, partner(store.user(p.from), p.validateText, p.agreed));
            }
        }
        return WxApi.ok(list);
    }

    private Map<String, Object> partner(Store.User p, String validateText, boolean agreed) {
        Store.Org org = store.org(p.orgId);
        return object("partnerId", p.id, "partnerName", p.name, "partnerXxNum", p.account, "partnerAvatar", p.avatar,
                "partnerOrgName", org == null ? "" : org.name, "postNames", store.postNames(p),
                "validateText", validateText, "isAgree", agreed);
    }

    /** Agrees to the request the other user made to the user. */
    private Answer agree(Store.User user, Store.User from) {
        Store.Partner p = from == null ? null : BxPartners.partner(store, from, user);
        if (p == null) {
            return refused("好友请求不存在");
        }
        p.agreed = true;
        return done("已添加为咻咻伙伴");
    }

    /** A user as the directory and profiles give one: a site is the organisation, a repair firm the supplier. */
    private Map<String, Object> person(Store.User u) {
        Store.Org org = store.org(u.orgId);
        String kind = "wx".equals(u.side) ? "supplier" : "org";
        Map<String, Object> m = object("id", u.id, "xxId", u.account, "name", u.name, "avatar", u.avatar,
                "phone", u.phone, "postNames", store.postNames(u));
        if (org != null) {
            m.putAll(object(kind + "Name", org.name, kind + ("org".equals(kind) ? "SimpleName" : "NameSimple"), org.simpleName,
                    kind + "Address", Store.address(org), kind + "XxNum", org.code));
        }
        return m;
    }

    /** The user with the number or the phone, on either side. */
    private Answer find(Store.User user, String num) {
        for (Store.User u : store.users) {
            if (!num.isEmpty() && (u.account.equals(num) || num.equals(u.phone))) {
                Map<String, Object> m = person(u);
                m.put("isPartner", store.partnersOf(user).contains(u));
                return WxApi.ok(m);
            }
        }
        return new Answer(200, object("code", WxApi.REFUSED, "message", "该用户不存在"));
    }

    private Answer byNumbers(String numbers) {
        List<Object> list = new ArrayList<>();
        for (String n : numbers.split(",")) {
            Store.User u = store.account("wx", n.trim());
            u = u != null ? u : store.account("bx", n.trim());
            if (u != null) {
                list.add(object("xxId", u.account, "name", u.name, "avatar", u.avatar));
            }
        }
        return WxApi.ok(list);
    }

    /** The sites (with the company above them) or the repair firms of the directory. */
    private Answer organisations(String side) {
        List<Object> list = new ArrayList<>();
        for (Store.Org o : store.organisations) {
            if (side.equals(o.side)) {
                list.add(object("id", o.id, "simpleName", o.simpleName, "parentId", o.parentId));
            }
        }
        return WxApi.ok(list);
    }

    /** The users of a site (orgIdEQ) or a repair firm (supplierIdEQ) whose name holds nameLK, a page of them. */
    private Answer orgUsers(Request r) {
        String site = r.field("orgIdEQ");
        Store.Org org = store.org(site != null ? site : r.field("supplierIdEQ"));
        if (org == null || !org.side.equals(site != null ? "bx" : "wx")) {
            return WxApi.error(400, "组织机构不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Store.User u : store.users) {
            if (org.id.equals(u.orgId) && u.name.contains(Store.text(r.field("nameLK")))) {
                list.add(person(u));
            }
        }
        return WxApi.ok(object("list", Store.page(list, r.number("pageNumber", 1), r.number("pageSize", 10))));
    }
}
