package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's account calls (see BxApi): SMS codes, registering a person or an enterprise,
 * resetting a password, the region list, binding to and unbinding from an enterprise and the
 * records of both.
 */
class BxAccounts implements BxApi.Part {
    private final Store store;

    BxAccounts(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        switch (r.path) {
            case "/repairapi/api/message/sendShortMessage":
                return sendCode(r);
            case "/repairapi/api/user/registerUser":
                return registerUser(r);
            case "/repairapi/api/org/registerEnterprise":
                return registerEnterprise(r);
            case "/repairapi/api/user/resetPassword":
                return resetPassword(r);
            case "/repairapi/api/org/getRegionInfo":
                return regions();
            case "/repairapi/api/org/getEnterpriseInfo":
            case "/repairapi/api/bind/bindEShootCode":
            case "/repairapi/api/bind/unbindEShootCode":
            case "/repairapi/api/bindRecord/getBindUnbindList":
            case "/repairapi/api/bindRecord/getBindUnbindDetail":
                Store.User user = store.byToken("bx", r.token);
                return user == null ? BxApi.expired() : bound(r, user);
            default:
                return null;
        }
    }

    private Answer bound(Request r, Store.User user) {
        switch (r.path) {
            case "/repairapi/api/org/getEnterpriseInfo":
                return enterprise(r);
            case "/repairapi/api/bind/bindEShootCode":
                return bind(r, user);
            case "/repairapi/api/bind/unbindEShootCode":
                return unbind(r, user);
            case "/repairapi/api/bindRecord/getBindUnbindList":
                return records(r, user);
            default:
                return record(r, user);
        }
    }

    /** The SMS gateway: a code for the phone and the purpose the screen names (sendType). */
    private Answer sendCode(Request r) {
        String phone = Store.text(r.param("mobilePhone")).trim();
        if (phone.isEmpty()) {
            return BxApi.failed("请输入手机号");
        }
        store.sendCode(phone, Store.text(r.param("sendType")));
        return BxApi.ok(null);
    }

    private Store.User byPhone(String phone) {
        for (Store.User u : store.users) {
            if (u.side.equals("bx") && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private Answer registerUser(Request r) {
        String phone = Store.text(r.param("mobilePhone"));
        if (Store.text(r.param("name")).isEmpty() || Store.text(r.param("password")).length() < 6) {
            return BxApi.failed("请填写完整的注册信息");
        }
        if (byPhone(phone) != null) {
            return BxApi.failed("该手机号已注册");
        }
        if (!store.checkCode(phone, "0", r.param("checkCode"))) {
            return BxApi.failed("验证码错误");
        }
        Store.User u = new Store.User();
        u.id = next(store.users.stream().map(x -> x.id).toArray(String[]::new));
        u.side = "bx";
        u.account = next(store.users.stream().filter(x -> x.side.equals("bx")).map(x -> x.account).toArray(String[]::new));
        u.password = r.param("password");
        u.name = r.param("name");
        u.phone = phone;
        u.idCard = r.param("idCardCode");
        u.orgId = "";
        u.roleType = "";
        store.users.add(u);
        return BxApi.ok(object("shootCode", u.account));
    }

    private Answer registerEnterprise(Request r) {
        String phone = Store.text(r.param("linkmanMobile"));
        if (Store.text(r.param("enterpriseName")).trim().isEmpty() || Store.text(r.param("licenceCode")).trim().isEmpty()) {
            return BxApi.failed("请填写企业名称和营业执照号");
        }
        if (!store.checkCode(phone, "0", r.param("smCheckCode"))) {
            return BxApi.failed("验证码错误");
        }
        Store.Org o = new Store.Org();
        o.id = next(store.organisations.stream().map(x -> x.id).toArray(String[]::new));
        o.side = "bx";
        o.code = next(store.organisations.stream().filter(x -> x.side.equals("bx")).map(x -> x.code).toArray(String[]::new));
        o.name = r.param("enterpriseName").trim();
        o.provinceId = r.param("provinceID");
        o.province = r.param("province");
        o.cityId = r.param("cityID");
        o.city = r.param("city");
        o.countyId = r.param("countyID");
        o.county = r.param("county");
        o.townId = r.param("townID");
        o.town = r.param("town");
        o.detailAddress = r.param("detailAddress");
        o.latitude = r.param("latitude");
        o.longitude = r.param("longitude");
        o.linkman = r.param("linkman");
        o.phone = phone;
        for (String name : store.requestApp.positionNames) {
            Store.Position p = new Store.Position();
            p.id = o.id + (o.positions.size() + 1);
            p.name = name;
            o.positions.add(p);
        }
        store.organisations.add(o);
        return BxApi.ok(object("eShootCode", o.code));
    }

    private Answer resetPassword(Request r) {
        Store.User u = byPhone(Store.text(r.param("mobilePhone")));
        if (u == null) {
            return BxApi.failed("该手机号未注册");
        }
        if (Store.text(r.param("password")).length() < 6) {
            return BxApi.failed("密码至少6位");
        }
        if (!store.checkCode(u.phone, "1", r.param("checkCode"))) {
            return BxApi.failed("验证码错误");
        }
        u.password = r.param("password");
        return BxApi.ok(null);
    }

    private Answer regions() {
        List<Object> provinces = new ArrayList<>();
        for (Store.Region p : store.regions) {
            List<Object> cities = new ArrayList<>();
            for (Store.Region c : p.children) {
                List<Object> counties = new ArrayList<>();
                for (Store.Region d : c.children) {
                    counties.add(object("countyID", d.id, "countyName", d.name));
                }
                cities.add(object("cityID", c.id, "cityName", c.name, "countyList", counties));
            }
            provinces.add(object("provinceID", p.id, "provinceName", p.name, "cityList", cities));
        }
        return BxApi.ok(object("provinceList", provinces));
    }

    /** The enterprise of the code the screen sends; the code not in use is "11". */
    private Answer enterprise(Request r) {
        String code = "11".equals(r.param("eShootCode")) ? r.param("epShootCode") : r.param("eShootCode");
        Store.Org o = store.orgByCode("bx", Store.text(code));
        if (o == null) {
            return BxApi.failed("企业信息号不存在");
        }
        Map<String, Object> m = place(o);
        m.put("linkman", o.linkman);
        m.put("linkmanMobile", o.phone);
        return BxApi.ok(m);
    }

    private static Map<String, Object> place(Store.Org o) {
        return object("orgName", o.name, "province", Store.text(o.province), "city", Store.text(o.city),
                "county", Store.text(o.county), "town", Store.text(o.town), "detailAddress", Store.text(o.detailAddress));
    }

    /** bindType "0": the person binds to an enterprise in a position; "1": the user's enterprise binds to a parent. */
    private Answer bind(Request r, Store.User user) {
        Store.Org own = store.org(user.orgId);
        if ("1".equals(r.param("bindType"))) {
            Store.Org parent = store.orgByCode("bx", Store.text(r.param("epShootCode")));
            if (own == null || !user.admin) {
                return BxApi.failed("只有企业账号可以绑定上级企业");
            } else if (parent == null || parent == own) {
                return BxApi.failed("企业信息号不存在");
            } else if (!Store.text(parent.phone).equals(r.param("pShootCode"))) {
                return BxApi.failed("管理员信息号不正确");
            } else if (store.org(own.parentId) != null) {
                return BxApi.failed("您的企业已绑定上级企业，请先解绑");
            }
            own.parentId = parent.id;
            return recorded(user, parent, "0");
        }
        Store.Org org = store.orgByCode("bx", Store.text(r.param("eShootCode")));
        if (own != null) {
            return BxApi.failed("您已绑定企业，请先解绑");
        } else if (org == null) {
            return BxApi.failed("企业信息号不存在");
        } else if (Store.position(org, r.param("positionID")) == null) {
            return BxApi.failed("请选择岗位");
        }
        user.orgId = org.id;
        user.positionId = r.param("positionID");
        return recorded(user, org, "0");
    }

    private Answer unbind(Request r, Store.User user) {
        Store.Org own = store.org(user.orgId);
        if ("1".equals(r.param("bindType"))) {
            Store.Org parent = own == null ? null : store.org(own.parentId);
            if (parent == null || !user.admin) {
                return BxApi.failed("您的企业未绑定上级企业");
            }
            own.parentId = null;
            return recorded(user, parent, "1");
        }
        if (own == null) {
            return BxApi.failed("您未绑定企业");
        }
        user.orgId = "";
        user.positionId = null;
        return recorded(user, own, "1");
    }

    private Answer recorded(Store.User user, Store.Org org, String status) {
        Store.BindRecord b = new Store.BindRecord();
        b.id = String.valueOf(store.bindRecords.size() + 1);
        b.userId = user.id;
        b.orgId = org.id;
        b.status = status;
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.bindRecords.add(b);
        return BxApi.ok(null);
    }

    /** The user's bind ("0") or unbind ("1") records, newest first. */
    private Answer records(Request r, Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Store.BindRecord b : store.bindRecords) {
            if (b.userId.equals(user.id) && b.status.equals(r.param("bindUnbindStatus"))) {
                list.add(0, object("bindUnbindRecordID", b.id, "orgName", store.org(b.orgId).name,
                        "bindUnbindStatus", b.status, "bindUnbindTime", b.time));
            }
        }
        return BxApi.ok(object("bindUnbindList", list));
    }

    private Answer record(Request r, Store.User user) {
        for (Store.BindRecord b : store.bindRecords) {
            if (b.userId.equals(user.id) && b.id.equals(r.param("bindUnbindRecordID"))) {
                Store.Org o = store.org(b.orgId);
                Map<String, Object> m = place(o);
                m.putAll(object("pShootCode", o.code, "bindUnbindStatus", b.status, "bindUnbindTime", b.time));
                return BxApi.ok(m);
            }
        }
        return BxApi.failed("记录不存在");
    }

    /** One more than the largest of the numbers. */
    static String next(String[] numbers) {
        long max = 0;
        for (String n : numbers) {
            if (n.matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(n));
            }
        }
        return String.valueOf(max + 1);
    }
}
