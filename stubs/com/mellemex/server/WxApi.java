package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's calls of the stand-in for the maker's servers (see RepairServer): JSON
 * bodies or query parameters in, {code, message, data} out, "200" for success. The token comes in
 * the "Authorization" header; a missing or stale one answers HTTP 401.
 */
class WxApi {
    static final String SUCCESS = "200";
    static final String REFUSED = "400";

    private static final String ORG_BY_CODE = "/basic/org/app/getOrgByXX/";

    private final Store store;
    private final RepairServer server;
    /** The calls of the other parts of the app (accounts, orders, notices...), each in its own class. */
    private final List<BxApi.Part> parts = new ArrayList<>();

    WxApi(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
        parts.add(new WxAccounts(store));
        parts.add(new WxOrders(store));
        parts.add(new WxOss(store, server));
        parts.add(new WxFirm(store, server));
        parts.add(new WxSignature(store));
        parts.add(new WxPush(store, server));
        parts.add(new WxPartners(store, server));
        parts.add(new WxMine(store));
        parts.add(new WxForms(store, server));
    }

    /** The answer for a call whose token is missing or stale. */
    static Answer expired() {
        return error(401, "登录已失效，请重新登录");
    }

    static Answer error(int status, String message) {
        return new Answer(status, object("code", String.valueOf(status), "message", message));
    }

    static Answer ok(Object data) {
        return new Answer(200, object("code", SUCCESS, "message", "成功", "data", data));
    }

    /** The answer to a call, or null when there is no such call. */
    Answer answer(Request r) {
        switch (r.path) {
            case "/basic/token":
                return login(r);
            case "/basic/me":
            case "/basic/dict":
            case "/basic/post/getPostList":
            case "/basic/getLayeredResource":
            case "/basic/linkMan/waitAgreeCount":
                break;
            default:
                if (!r.path.startsWith(ORG_BY_CODE)) {
                    for (BxApi.Part part : parts) {
                        Answer answer = part.answer(r);
                        if (answer != null) {
                            return answer;
                        }
                    }
                    return null;
                }
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return error(401, "登录已失效，请重新登录");
        }
        switch (r.path) {
            case "/basic/me":
                return ok(user(user, r.token));
            case "/basic/dict":
                return dict(r);
            case "/basic/post/getPostList":
                return posts(r.field("orgIdEQ"));
            case "/basic/getLayeredResource":
                return functions(user, r.field("parentId"));
            case "/basic/linkMan/waitAgreeCount":
                return ok(store.requestsTo(user).size());
            default:
                return organisation(r.path.substring(ORG_BY_CODE.length()));
        }
    }

    private Answer login(Request r) {
        Store.User user = store.account("wx", Store.text(r.field("username")));
        if (user == null || !user.password.equals(r.field("password"))) {
            return new Answer(200, object("code", REFUSED, "message", "账号或密码错误"));
        }
        return ok(user(user, store.logIn(user)));
    }

    /** The signed-in user with the organisation it is bound to, and where pictures are kept. */
    Map<String, Object> user(Store.User u, String token) {
        Map<String, Object> m = object("tokenId", token, "id", u.id, "xxId", u.account, "name", u.name,
                "avatar", u.avatar, "phone", u.phone, "postNames", store.postNames(u), "userLevel", u.userLevel,
                "pushAlias", u.account, "picDomain", server.url().replaceAll("/$", ""), "upFileDomain", server.url(),
                "bucketName", store.repairerApp.bucketName, "autograph", u.signatureUrl);
        Store.Org org = store.org(u.orgId);
        m.put("orgId", org == null ? "" : org.id);
        if (org != null) {
            m.putAll(object("orgName", org.name, "orgSimpleName", org.simpleName, "orgAddress", Store.address(org),
                    "orgXxNum", org.code, "companyId", store.top(org).id,
                    "latitude", org.latitude, "longitude", org.longitude));
        }
        return m;
    }

    private Answer dict(Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.DictItem d : store.dicts) {
            if (d.typeId.equals(r.field("typeIdEQ"))) {
                list.add(object("id", d.id, "name", d.name, "superId", Store.text(d.superId), "icon", d.icon));
            }
        }
        return ok(object("list", Store.page(list, r.number("pageNumber", 1), r.number("pageSize", 10))));
    }

    /** A firm by its number. */
    private Answer organisation(String code) {
        Store.Org org = store.orgByCode("wx", code);
        if (org == null) {
            return new Answer(200, object("code", REFUSED, "message", "企业信息号不存在"));
        }
        return ok(object("id", org.id, "orgName", org.name, "address", Store.address(org), "phone", org.phone));
    }

    private Answer posts(String orgId) {
        Store.Org org = store.org(orgId);
        List<Object> list = new ArrayList<>();
        if (org != null) {
            for (Store.Position p : org.positions) {
                list.add(object("id", p.id, "name", p.name));
            }
        }
        return ok(list);
    }

    /** The functions under parentId, grouped as the seed groups them, with the figure each shows. */
    private Answer functions(Store.User user, String parentId) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Store.Function f : store.repairerFunctions) {
            if (f.parentId.equals(parentId)) {
                groups.computeIfAbsent(f.group, g -> new ArrayList<>()).add(object("id", f.id, "name", f.name,
                        "icon", f.icon, "callFlag", f.code, "path", f.path, "params", f.params,
                        "totalRecord", store.count(f.count, user)));
            }
        }
        return ok(groups);
    }
}
