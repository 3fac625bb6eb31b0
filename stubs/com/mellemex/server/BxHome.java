package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's home (see BxApi; the dashboard, functions and corner marks are BxApi's): the
 * system notices of the ticker, each read by a user once (readNotice of any other notice is
 * BxNotices'), and the statistics page a web function opens, which the web view loads with the
 * token and the organisation in its address.
 */
class BxHome implements BxApi.Part {
    private final Store store;

    BxHome(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        switch (r.path) {
            case "/repairapi/api/notice/getSystemNoticeDetail":
            case "/repairapi/api/notice/readNotice":
                break;
            case "/repairapi/html/repairStatistics.html":
                return statistics(store.byToken("bx", r.param("token")), Store.text(r.param("orgID")));
            default:
                return null;
        }
        Store.Notice notice = null;
        for (Store.Notice n : store.systemNotices) {
            if (n.id.equals(r.param("noticeID"))) {
                notice = n;
            }
        }
        if (notice == null && r.path.endsWith("/readNotice")) {
            return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        } else if (notice == null) {
            return BxApi.failed("公告不存在");
        } else if (r.path.endsWith("/readNotice")) {
            if (!notice.readBy.contains(user.id)) {
                notice.readBy.add(user.id);
            }
            return BxApi.ok(null);
        }
        return BxApi.ok(object("noticeTitle", notice.title, "noticeContent", notice.content,
                "readFlag", notice.readBy.contains(user.id) ? "1" : "0", "sendDatetime", notice.createTime,
                "userName", notice.sender));
    }

    /** The orders of the user's organisation and those below it, counted by status. */
    private Answer statistics(Store.User user, String orgId) {
        if (user == null) {
            return BxMine.page("报修统计", "登录已失效，请重新登录");
        }
        Store.Org org = store.org(user.orgId);
        if (org == null || !org.id.equals(orgId)) {
            return BxMine.page("报修统计", "无权查看该组织的统计");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.Status s : store.orderStatuses) {
            counts.put(s.code, 0);
        }
        int total = 0;
        for (Store.Org o : store.tree(org)) {
            for (Store.Order order : store.siteOrders(o.id)) {
                counts.merge(order.status, 1, Integer::sum);
                total++;
            }
        }
        StringBuilder body = new StringBuilder(org.name + "<br>工单总数 " + total);
        for (Store.Status s : store.orderStatuses) {
            body.append("<br>").append(s.name).append(' ').append(counts.get(s.code));
        }
        return BxMine.page("报修统计", body.toString());
    }
}
