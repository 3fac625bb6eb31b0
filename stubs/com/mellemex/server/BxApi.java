package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's calls of the stand-in for the maker's servers (see RepairServer): form
 * fields in, {resCode, resDesc, data} out, "0000" for success. The token comes in the "token"
 * header; a missing or stale one answers "1001" (log-in expired).
 */
class BxApi {
    static final String SUCCESS = "0000";
    static final String LOGIN_EXPIRED = "1001";
    static final String FAILED = "9999";

    /** The calls of one part of the app (accounts, orders, notices...), each in its own class. */
    interface Part {
        /** The answer to a call of this part, or null when the call is not one of its own. */
        Answer answer(Request r);
    }

    private final Store store;
    private final RepairServer server;
    private final List<Part> parts = new ArrayList<>();

    BxApi(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
        parts.add(new BxAccounts(store));
        parts.add(new BxHome(store));
        parts.add(new BxInspect(store));
        parts.add(new BxNotices(store, server));
        parts.add(new BxSignature(store, server));
        parts.add(new BxMine(store, server));
        parts.add(new BxOrders(store, server));
        parts.add(new BxRepair(store, server));
        parts.add(new BxPush(store));
        parts.add(new BxPartners(store, server));
    }

    /** The answer for a call whose token is missing or stale. */
    static Answer expired() {
        return error(200, LOGIN_EXPIRED, "登录已失效，请重新登录");
    }

    static Answer error(int status, String code, String message) {
        return new Answer(status, object("resCode", code, "resDesc", message));
    }

    static Answer ok(Object data) {
        return new Answer(200, object("resCode", SUCCESS, "resDesc", "成功", "data", data));
    }

    static Answer failed(String message) {
        return error(200, FAILED, message);
    }

    /** The answer to a call, or null when there is no such call. */
    Answer answer(Request r) {
        switch (r.path) {
            case "/repairapi/api/system/getDomainName":
                // Later calls go to the address given here: this server.
                return ok(object("domainName", server.url()));
            case "/repairapi/api/setup/getGuideImage":
                return guideImages(r);
            case "/repairapi/api/setup/getProductInfo":
                return productInfo(r);
            case "/repairapi/api/setup/getVersionInfo":
                return versionInfo(r);
            case "/repairapi/api/user/login":
                return login(r);
            default:
                break;
        }
        Store.User user = store.byToken("bx", r.token);
        switch (r.path) {
            case "/repairapi/api/user/getUserInfo":
            case "/repairapi/api/setup/getMobileDeviceInfo":
            case "/repairapi/api/home/initHome":
            case "/repairapi/api/home/getHomeFunctionsList":
            case "/repairapi/api/home/getCornerMark":
            case "/repairapi/api/linkman/getAddedShootPartnerList":
            case "/repairapi/api/org/getPositionList":
                if (user == null) {
                    return expired();
                }
                break;
            default:
                for (Part part : parts) {
                    Answer answer = part.answer(r);
                    if (answer != null) {
                        return answer;
                    }
                }
                return null;
        }
        switch (r.path) {
            case "/repairapi/api/user/getUserInfo":
                return ok(user(user, r.token));
            case "/repairapi/api/setup/getMobileDeviceInfo":
                user.deviceInfo = new LinkedHashMap<>(r.params);
                System.out.println("  (the server keeps the phone of " + user.account + ": " + user.deviceInfo + ")");
                return ok(null);
            case "/repairapi/api/home/initHome":
                return home(user);
            case "/repairapi/api/home/getHomeFunctionsList":
                return functions(user);
            case "/repairapi/api/home/getCornerMark":
                return cornerMarks(user);
            case "/repairapi/api/linkman/getAddedShootPartnerList":
                return partners(user);
            default:
                return positions(r.param("eShootCode"));
        }
    }

    private Store.App app(Request r) {
        return store.requestApp.appCode.equals(r.param("appCode")) ? store.requestApp : null;
    }

    private Answer guideImages(Request r) {
        Store.App app = app(r);
        if (app == null) {
            return failed("未知的应用");
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < app.guideImages.size(); i++) {
            list.add(object("guideImageUrl", app.guideImages.get(i), "sequence", String.valueOf(i + 1)));
        }
        return ok(object("guideImageList", list));
    }

    private Answer productInfo(Request r) {
        Store.App app = app(r);
        if (app == null) {
            return failed("未知的应用");
        }
        return ok(object("productName", app.productName, "productSlogan", app.productSlogan,
                "productDesc", app.productDesc, "copyright", app.copyright, "servicePhone", app.servicePhone,
                "iconProductUrl", app.iconProductUrl, "loginBgImageUrl", app.loginBgImageUrl,
                "versionName", app.versionName));
    }

    private Answer versionInfo(Request r) {
        Store.App app = app(r);
        if (app == null) {
            return failed("未知的应用");
        }
        return ok(object("versionNum", app.versionNum, "versionName", app.versionName, "versionDesc", app.versionDesc,
                "versionSize", app.versionSize, "downloadUrl", app.downloadUrl));
    }

    private Answer login(Request r) {
        Store.User user = store.account("bx", Store.text(r.param("pShootCode")));
        if (user == null || !user.password.equals(r.param("password"))) {
            return failed("账号或密码错误");
        }
        return ok(user(user, store.logIn(user)));
    }

    /** The user record as log-in and getUserInfo give it, with the organisation it is bound to. */
    Map<String, Object> user(Store.User u, String token) {
        Map<String, Object> m = object("userID", u.id, "userName", u.name, "mobilePhone", u.phone, "sex", u.sex,
                "idCardCode", u.idCard, "iconHead", u.avatar, "pShootCode", u.account, "pushAlias", u.account,
                "roleID", u.roleId, "roleName", u.roleName, "roleType", u.roleType,
                "adminFlag", u.admin ? "1" : "0", "signatureFlag", u.signature ? "1" : "0",
                "soundFlag", u.soundOff ? "1" : "0", "tokenValue", token);
        Store.Org org = store.org(u.orgId);
        m.put("bindFlag", org == null ? "1" : "0");
        m.put("orgID", org == null ? "" : org.id);
        if (org != null) {
            Store.Position position = Store.position(org, u.positionId);
            m.putAll(object("orgName", org.name, "orgAddress", Store.address(org), "eShootCode", org.code,
                    "positionID", position == null ? null : position.id, "positionName", position == null ? null : position.name,
                    "provinceID", org.provinceId, "province", org.province, "cityID", org.cityId, "city", org.city,
                    "countyID", org.countyId, "county", org.county, "townID", org.townId, "town", org.town,
                    "detailAddress", org.detailAddress));
            Store.Org parent = store.org(org.parentId);
            if (parent != null) {
                m.putAll(object("porgID", parent.id, "porgName", parent.name, "porgAddress", Store.address(parent),
                        "epShootCode", parent.code, "pprovince", parent.province, "pcity", parent.city,
                        "pcounty", parent.county, "ptown", parent.town, "pdetailAddress", parent.detailAddress));
            }
        }
        return m;
    }

    private Answer home(Store.User user) {
        Store.App app = store.requestApp;
        Store.Org org = store.org(user.orgId);
        List<Object> banners = new ArrayList<>();
        for (int i = 0; i < app.bannerImages.size(); i++) {
            banners.add(object("bannerImageUrl", app.bannerImages.get(i), "sequence", String.valueOf(i + 1)));
        }
        List<Object> notices = new ArrayList<>();
        for (Store.Notice n : store.systemNotices) {
            notices.add(object("noticeID", n.id, "noticeTitle", n.title, "noticeContent", n.content, "createDatetime", n.createTime));
        }
        List<Object> orders = new ArrayList<>();
        if (org != null) {
            for (Store.Order o : store.siteOrders(org.id)) {
                if (!"0".equals(o.status) || o.reporterId.equals(user.id)) {
                    // another user's draft stays with its reporter
                    orders.add(BxOrders.row(store, o));
                }
            }
        }
        return ok(object("orgID", org == null ? "" : org.id, "orgName", org == null ? null : org.name,
                "workOrderTitle", app.homeOrderTitle, "bannerImageList", banners,
                "systemNoticeList", notices, "workOrderList", orders));
    }

    private Answer functions(Store.User user) {
        boolean bound = store.org(user.orgId) != null;
        List<Object> list = new ArrayList<>();
        for (Store.Function f : store.requestFunctions) {
            int count = store.count(f.count, user);
            list.add(object("functionName", f.code, "titleName", f.name, "contentTitle", f.contentTitle,
                    "ImgUrl", f.icon, "selectImgUrl", f.icon, "cornerMark", String.valueOf(count),
                    "isHaveMeOrder", store.orders(user, "1").isEmpty() ? "1" : "0", "bindFlag", bound ? "0" : "1",
                    "signatureFlag", user.signatureRequired && !user.signature ? "1" : "0"));
        }
        return ok(object("buttonNumber", store.requestApp.buttonNumber, "functionList", list));
    }

    /**
     * The counts of the user's own organisation, whichever orgID the screen sends: the user's open
     * orders, the orders waiting for its approval, unread notices, partner requests.
     */
    private Answer cornerMarks(Store.User user) {
        String untaken = String.valueOf(store.count("siteUntakenOrders", user));
        return ok(object("workOrderCornerMark", String.valueOf(store.count("myOpenOrders", user)),
                "receiveOrderCornerMark", untaken, "distributeCornerMark", untaken,
                "approveCornerMark", String.valueOf(store.count("approvals", user)),
                "noticeCornerMark", String.valueOf(store.count("unreadNotices", user)),
                "contactCornerMark", String.valueOf(store.requestsTo(user).size())));
    }

    private Answer partners(Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Store.User p : store.partnersOf(user)) {
            Store.Org org = store.org(p.orgId);
            list.add(object("shootPartnerID", p.id, "userID", p.id, "pShootCode", p.account, "userName", p.name,
                    "iconHead", p.avatar, "mobilePhone", p.phone, "orgName", org == null ? "" : org.name,
                    "positionName", String.join(",", store.postNames(p))));
        }
        return ok(object("shootPartnerList", list));
    }

    private Answer positions(String orgCode) {
        Store.Org org = store.orgByCode("bx", Store.text(orgCode));
        if (org == null) {
            return failed("企业信息号不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Store.Position p : org.positions) {
            list.add(object("positionID", p.id, "positionName", p.name));
        }
        return ok(object("positionList", list));
    }
}
