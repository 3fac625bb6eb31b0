package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's "me" calls (see WxApi): the signed-in user's avatar, password and phone, the
 * firm's name and place, feedback, a user found by number, and the work handovers, whose receiver's
 * to-do holds the giver's orders while they stand (Store.waitsFor). The sound switch is WxPush's.
 */
class WxMine implements BxApi.Part {
    /** The SMS purpose of the repairer side's codes, as WxAccounts sends them. */
    private static final String SMS = "wx";

    private final Store store;
    /** The users whose current phone passed its code, until they change the phone. */
    private final Set<String> verified = new HashSet<>();
    private int handovers;

    WxMine(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        switch (r.path) {
            case "/basic/user/updateAvatar":
            case "/basic/user/updatePassword":
            case "/basic/user/examineCheckCode":
            case "/basic/user/updatePhone":
            case "/basic/org/app/updateOrg":
            case "/basic/feedBackMsg":
            case "/basic/user/addAuthorize":
            case "/basic/user/delAuthorize":
            case "/basic/user/getAuthorizeList":
                break;
            default:
                return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        switch (r.path) {
            case "/basic/user/updateAvatar":
                if (Store.text(r.field("avatar")).isEmpty()) {
                    return refused("请上传头像");
                }
                user.avatar = r.field("avatar");
                return WxApi.ok(null);
            case "/basic/user/updatePassword":
                if (!user.password.equals(r.field("oldPassword"))) {
                    return refused("原密码错误");
                } else if (Store.text(r.field("password")).length() < 6) {
                    return refused("密码至少6位");
                }
                user.password = r.field("password");
                return WxApi.ok("密码修改成功，请重新登录");
            case "/basic/user/examineCheckCode":
                // the code sent to the user's own phone
                if (!Store.text(user.phone).equals(r.field("phone")) || !store.checkCode(user.phone, SMS, r.field("checkCode"))) {
                    return refused("验证码错误");
                }
                verified.add(user.id);
                return WxApi.ok(true);
            case "/basic/user/updatePhone":
                return updatePhone(r, user);
            case "/basic/org/app/updateOrg":
                return updateOrg(r, user);
            case "/basic/feedBackMsg":
                if (Store.text(r.field("advice")).trim().isEmpty()) {
                    return refused("意见不能为空");
                }
                Store.Feedback f = new Store.Feedback();
                f.userId = user.id;
                f.content = r.field("advice");
                f.time = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                store.feedbacks.add(f);
                return WxApi.ok(null);
            case "/basic/user/addAuthorize":
                return addHandover(r, user);
            case "/basic/user/delAuthorize":
                for (Store.Handover h : store.handovers) {
                    if (h.id.equals(r.field("id")) && h.userId.equals(user.id)) {
                        store.handovers.remove(h);
                        return WxApi.ok("已取消交接");
                    }
                }
                return refused("交接记录不存在");
            default:
                List<Object> list = new ArrayList<>();
                for (Store.Handover h : store.handovers) {
                    if (h.userId.equals(user.id)) {
                        list.add(0, handover(h, user));
                    }
                }
                return WxApi.ok(list);
        }
    }

    /** A refusal the screens show: HTTP 200 with the server's message. */
    private static Answer refused(String message) {
        return new Answer(200, object("code", WxApi.REFUSED, "message", message));
    }

    /** The new phone, with the code sent to it, once the current phone passed its code. */
    private Answer updatePhone(Request r, Store.User user) {
        String phone = Store.text(r.field("phone"));
        if (!verified.contains(user.id)) {
            return refused("请先验证原手机号");
        } else if (store.users.stream().anyMatch(u -> u.side.equals("wx") && phone.equals(u.phone))) {
            return refused("该手机号已注册");
        } else if (!store.checkCode(phone, SMS, r.field("checkCode"))) {
            return refused("验证码错误");
        }
        verified.remove(user.id);
        user.phone = phone;
        return WxApi.ok(null);
    }

    /** The user's firm gets the name, address and place the user gives. */
    private Answer updateOrg(Request r, Store.User user) {
        Store.Org org = store.org(user.orgId);
        if (org == null) {
            return refused("您未绑定企业");
        } else if (Store.text(r.field("orgName")).trim().isEmpty()) {
            return refused("请输入企业名称");
        } else if (Store.text(r.field("address")).trim().isEmpty()) {
            return refused("请输入详细地址");
        }
        org.name = r.field("orgName");
        // the address comes whole, as the app shows it
        org.province = org.city = org.county = org.town = null;
        org.detailAddress = r.field("address");
        if (!Store.text(r.field("latitude")).isEmpty() && !Store.text(r.field("longitude")).isEmpty()) {
            org.latitude = r.field("latitude");
            org.longitude = r.field("longitude");
        }
        return WxApi.ok(null);
    }

    /** The user's work goes to a user of the given firm, once per receiver. */
    private Answer addHandover(Request r, Store.User user) {
        Store.User to = store.user(r.field("toUserId"));
        Store.Org org = store.org(r.field("orgId"));
        if (!user.id.equals(r.field("userId"))) {
            return refused("只能交接本人的工作");
        } else if (to == null || !to.side.equals("wx")) {
            return refused("交接人不存在");
        } else if (to == user) {
            return refused("不能交接给自己");
        } else if (org == null || !org.side.equals("wx")) {
            return refused("交接单位不存在");
        } else if (!org.id.equals(to.orgId)) {
            return refused("交接人不属于该单位");
        }
        for (Store.Handover h : store.handovers) {
            if (h.userId.equals(user.id) && h.toUserId.equals(to.id)) {
                return refused("已交接给该人员");
            }
        }
        Store.Handover h = new Store.Handover();
        h.id = "H" + ++handovers;
        h.userId = user.id;
        h.toUserId = to.id;
        h.orgId = org.id;
        h.createTime = System.currentTimeMillis();
        store.handovers.add(h);
        return WxApi.ok("交接成功");
    }

    private Object handover(Store.Handover h, Store.User user) {
        Store.User to = store.user(h.toUserId);
        Store.Org org = store.org(h.orgId);
        return object("id", h.id, "createTime", h.createTime, "userName", user.name, "toUserName", to.name,
                "toUserPhone", to.phone, "toUserXxNumber", to.account, "orgName", org.name,
                "orgAddress", Store.address(org), "orgPhone", org.phone, "orgXxNum", org.code);
    }
}
