package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.ArrayList;
import java.util.List;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's account calls (see WxApi): the province list, whether a phone is registered,
 * SMS codes (the SMS gateway stand-in the request side uses too), registering, resetting a
 * password, and the user binding to a firm and unbinding from it.
 */
class WxAccounts implements BxApi.Part {
    private static final String PHONE = "/basic/user/phone/";
    /** The SMS purpose of the repairer side's codes: its screens send the phone alone. */
    private static final String SMS = "wx";
    /** The dictionary type of the duties a user takes in a firm. */
    private static final String DUTY = "325558882950713344";

    private final Store store;

    WxAccounts(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        if (r.path.startsWith(PHONE)) {
            return WxApi.ok(byPhone(r.path.substring(PHONE.length())) != null);
        }
        switch (r.path) {
            case "/basic/xiuxiu/getProvinces":
                List<Object> list = new ArrayList<>();
                for (Store.Region p : store.regions) {
                    list.add(object("id", p.id, "province", p.name));
                }
                return WxApi.ok(list);
            case "/basic/user/sendCheckCode":
                String phone = Store.text(r.field("phone")).trim();
                if (phone.isEmpty()) {
                    return refused("请输入手机号");
                }
                store.sendCode(phone, SMS);
                return WxApi.ok(null);
            case "/basic/user/addAppUser":
                return register(r);
            case "/basic/user/updataAppPassword":
                return resetPassword(r);
            case "/basic/user/bindByShootCode":
            case "/basic/user/unbindOrg":
                if (r.path.endsWith("unbindOrg") && r.field("userId") != null) {
                    // a firm's admin unbinding one of the staff names the user: not this part's call
                    return null;
                }
                Store.User user = store.byToken("wx", r.token);
                if (user == null) {
                    return WxApi.expired();
                }
                return r.path.endsWith("unbindOrg") ? unbind(user) : bind(r, user);
            default:
                return null;
        }
    }

    /** A refusal the screens show: HTTP 200 with the server's message. */
    private static Answer refused(String message) {
        return new Answer(200, object("code", WxApi.REFUSED, "message", message));
    }

    private Store.User byPhone(String phone) {
        for (Store.User u : store.users) {
            if (u.side.equals("wx") && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private Answer register(Request r) {
        String phone = Store.text(r.field("phone"));
        String idCard = Store.text(r.field("idCard"));
        if (Store.text(r.field("name")).isEmpty() || Store.text(r.field("password")).length() < 6 || idCard.isEmpty()) {
            return refused("请填写完整的注册信息");
        }
        if (store.regions.stream().noneMatch(p -> p.id.equals(r.field("provinceId")))) {
            return refused("请选择所在公司省份");
        }
        if (byPhone(phone) != null) {
            return refused("该手机号已注册");
        }
        if (store.users.stream().anyMatch(u -> u.side.equals("wx") && idCard.equalsIgnoreCase(u.idCard))) {
            return refused("该身份证号已注册");
        }
        if (!store.checkCode(phone, SMS, r.field("checkCode"))) {
            return refused("验证码错误");
        }
        Store.User u = new Store.User();
        u.id = BxAccounts.next(store.users.stream().map(x -> x.id).toArray(String[]::new));
        u.side = "wx";
        u.account = BxAccounts.next(store.users.stream().filter(x -> x.side.equals("wx")).map(x -> x.account).toArray(String[]::new));
        u.password = r.field("password");
        u.name = r.field("name");
        u.phone = phone;
        u.idCard = idCard;
        u.orgId = "";
        u.userLevel = "2";
        store.users.add(u);
        return WxApi.ok(u.account);
    }

    private Answer resetPassword(Request r) {
        Store.User u = byPhone(Store.text(r.field("phone")));
        if (u == null) {
            return refused("该手机号未注册");
        }
        if (Store.text(r.field("password")).length() < 6) {
            return refused("密码至少6位");
        }
        if (!store.checkCode(u.phone, SMS, r.field("checkCode"))) {
            return refused("验证码错误");
        }
        u.password = r.field("password");
        return WxApi.ok(null);
    }

    /** The user joins a firm in one of its posts, with a duty from the dictionary. */
    private Answer bind(Request r, Store.User user) {
        Store.Org org = store.org(r.field("orgId"));
        Store.DictItem duty = null;
        for (Store.DictItem d : store.dicts) {
            if (d.typeId.equals(DUTY) && d.id.equals(r.field("titelId"))) {
                duty = d;
            }
        }
        if (store.org(user.orgId) != null) {
            return refused("您已绑定企业，请先解绑");
        } else if (org == null || !org.side.equals("wx")) {
            return refused("企业不存在");
        } else if (Store.position(org, r.field("postId")) == null) {
            return refused("请选择岗位");
        } else if (duty == null) {
            return refused("请选择职务");
        }
        user.orgId = org.id;
        user.postIds = new ArrayList<>(List.of(r.field("postId")));
        user.roleId = duty.id;
        user.roleName = duty.name;
        return WxApi.ok(null);
    }

    private Answer unbind(Store.User user) {
        if (store.org(user.orgId) == null) {
            return refused("您未绑定企业");
        }
        user.orgId = "";
        user.postIds = new ArrayList<>();
        user.roleId = null;
        user.roleName = null;
        return WxApi.ok(null);
    }
}
