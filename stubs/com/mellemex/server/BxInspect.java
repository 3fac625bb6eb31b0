package com.mellemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's inspection calls (/repairapi/api/roundCheck/...) of the stand-in for the
 * maker's servers, and the two pages the inspection screens show: the records of the uploaded
 * results and the abnormal findings of a day. Everything comes from the rounds, points and check
 * items of the user's organisation in Store; uploads change its results, forms and findings.
 */
class BxInspect implements BxApi.Part {
    private static final String CALLS = "/repairapi/api/roundCheck/";
    private static final String RECORD_PAGE = "/repairapi/html/roundCheckRecord.html";
    private static final String DETAIL_PAGE = "/repairapi/html/detail.html";

    private final Store store;
    private final Gson gson = new Gson();

    BxInspect(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        boolean page = r.path.equals(RECORD_PAGE) || r.path.equals(DETAIL_PAGE);
        if (!page && !r.path.startsWith(CALLS)) {
            return null;
        }
        // the pages get the token in their address
        Store.User user = store.byToken("bx", page ? r.param("token") : r.token);
        if (user == null) {
            return BxApi.expired();
        }
        switch (r.path.substring(r.path.lastIndexOf('/') + 1)) {
            case "getRoundCheckTimes":
                return times(user);
            case "getRoundCheckContent":
                return contents(user);
            case "getRoundCheckRecordMark":
                return BxApi.ok(object("roundCheckRecordUrl", RECORD_PAGE, "isAdvice", findings(user.orgId).isEmpty() ? "0" : "1"));
            case "saveRoundCheckData":
                return saveResult(user, r);
            case "saveRoundCheckForm":
                return saveForm(user, r);
            case "getRoundCheckAdviceList":
                return adviceList(user);
            case "deleteRoundCheckThrowAdvice":
                return deleteAdvice(user, r);
            case "roundCheckRecord.html":
                return recordPage(user);
            case "detail.html":
                return detailPage(user, Store.text(r.param("roundCheckDate")));
            default:
                return null;
        }
    }

    private Answer times(Store.User user) {
        List<Store.Round> rounds = new ArrayList<>();
        for (Store.Round round : store.rounds) {
            if (round.orgId.equals(user.orgId)) {
                rounds.add(round);
            }
        }
        rounds.sort((a, b) -> a.startDate.compareTo(b.startDate));
        List<Object> list = new ArrayList<>();
        for (Store.Round round : rounds) {
            list.add(object("rcqID", round.id, "startDate", round.startDate, "endDate", round.endDate));
        }
        return BxApi.ok(object("ThrowAdviceList", list));
    }

    private Answer contents(Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Store.CheckContent c : store.checkContents) {
            if (c.orgId.equals(user.orgId)) {
                list.add(object("contentID", c.id, "contentName", c.name, "contentCode", c.code,
                        "contentStandard", c.standard, "contentFlag", c.flag, "contentType", c.type,
                        "contentPID", Store.text(c.parentId)));
            }
        }
        return BxApi.ok(object("ContentList", list));
    }

    private Store.CheckContent content(String orgId, String id, String parentId) {
        for (Store.CheckContent c : store.checkContents) {
            if (c.orgId.equals(orgId) && c.id.equals(id) && Store.text(c.parentId).equals(parentId)) {
                return c;
            }
        }
        return null;
    }

    /** The point of the organisation whose tag carries the code. */
    private Store.CheckContent point(String orgId, String code) {
        for (Store.CheckContent c : store.checkContents) {
            if (c.orgId.equals(orgId) && c.code != null && c.code.equals(code) && c.parentId != null) {
                return c;
            }
        }
        return null;
    }

    private static String date(Request r) {
        String date = Store.text(r.param("createDate"));
        return date.isEmpty() ? LocalDate.now().toString() : date;
    }

    /**
     * The results of a point in a round. Sent again (the same round and point), they replace the
     * earlier ones and their findings.
     */
    private Answer saveResult(Store.User user, Request r) {
        String number = Store.text(r.param("roundnumber"));
        if (number.isEmpty()) {
            return BxApi.failed("缺少巡检编号");
        }
        Store.CheckContent point = point(user.orgId, r.param("roundCheckContentCode"));
        if (point == null) {
            return BxApi.failed("巡检点不存在");
        }
        List<Store.CheckValue> values;
        try {
            values = gson.fromJson(Store.text(r.param("roundCheckContentValuelist")), new TypeToken<List<Store.CheckValue>>() {
            }.getType());
        } catch (JsonParseException e) {
            return BxApi.failed("巡检内容格式错误");
        }
        if (values == null || values.isEmpty()) {
            return BxApi.failed("缺少巡检内容");
        }
        for (Store.CheckValue value : values) {
            if (content(user.orgId, value.contentID, point.id) == null) {
                return BxApi.failed("巡检项不属于该巡检点");
            }
        }
        store.checkResults.removeIf(result -> result.number.equals(number));
        store.findings.removeIf(finding -> number.equals(finding.result));
        Store.CheckResult result = new Store.CheckResult();
        result.number = number;
        result.roundCode = r.param("roundCheckCode");
        result.pointCode = point.code;
        result.roundId = r.param("rcqID");
        result.userId = user.id;
        result.remark = Store.text(r.param("roundCheckRemark"));
        result.time = Store.text(r.param("roundCheckContentDate"));
        result.date = date(r);
        result.orgId = user.orgId;
        result.values = values;
        store.checkResults.add(result);
        for (Store.CheckValue value : values) {
            if ("2".equals(value.roundCheckResult)) {
                Store.Finding finding = new Store.Finding();
                finding.orgId = user.orgId;
                finding.date = result.date;
                finding.man = user.name;
                finding.text = point.name + " " + content(user.orgId, value.contentID, point.id).name + "：异常"
                        + (result.remark.isEmpty() ? "" : "（" + result.remark + "）");
                finding.result = number;
                store.findings.add(finding);
            }
        }
        return BxApi.ok(null);
    }

    /** The form that ends a round; sent again, it replaces the earlier one. */
    private Answer saveForm(Store.User user, Request r) {
        String code = Store.text(r.param("roundCheckCode"));
        if (code.isEmpty()) {
            return BxApi.failed("缺少巡检编号");
        }
        store.checkForms.removeIf(form -> form.roundCode.equals(code));
        Store.CheckForm form = new Store.CheckForm();
        form.roundCode = code;
        form.roundId = r.param("rcqID");
        form.userId = user.id;
        form.remark = Store.text(r.param("roundCheckRemark"));
        form.time = r.param("roundCheckTime");
        form.date = date(r);
        form.orgId = user.orgId;
        form.points = Store.text(r.param("roundCheckDeviceContentList"));
        store.checkForms.add(form);
        return BxApi.ok(null);
    }

    private List<Store.Finding> findings(String orgId) {
        List<Store.Finding> list = new ArrayList<>();
        for (Store.Finding finding : store.findings) {
            if (finding.orgId.equals(orgId)) {
                list.add(finding);
            }
        }
        return list;
    }

    /** The findings a day each, newest day first; the inspectors and the items joined by "|". */
    private Answer adviceList(Store.User user) {
        Map<String, List<Store.Finding>> days = new LinkedHashMap<>();
        List<Store.Finding> findings = findings(user.orgId);
        findings.sort((a, b) -> b.date.compareTo(a.date));
        for (Store.Finding finding : findings) {
            days.computeIfAbsent(finding.date, d -> new ArrayList<>()).add(finding);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Store.Finding>> day : days.entrySet()) {
            List<String> men = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            for (Store.Finding finding : day.getValue()) {
                if (!men.contains(finding.man)) {
                    men.add(finding.man);
                }
                texts.add(finding.text);
            }
            list.add(object("roundCheckMan", String.join("|", men), "roundCheckDate", day.getKey(),
                    "roundCheckAdvicelist", String.join("|", texts)));
        }
        return BxApi.ok(object("throwAdviceList", list));
    }

    private Answer deleteAdvice(Store.User user, Request r) {
        List<String> dates;
        try {
            dates = gson.fromJson(Store.text(r.param("roundCheckDateList")), new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonParseException e) {
            dates = null;
        }
        if (dates == null || dates.isEmpty()) {
            return BxApi.failed("请选择要删除的异常通知");
        }
        int removed = 0;
        for (Iterator<Store.Finding> it = store.findings.iterator(); it.hasNext(); ) {
            Store.Finding finding = it.next();
            if (finding.orgId.equals(user.orgId) && dates.contains(finding.date)) {
                it.remove();
                removed++;
            }
        }
        return removed == 0 ? BxApi.failed("异常通知不存在") : BxApi.ok(null);
    }

    private Answer recordPage(Store.User user) {
        StringBuilder body = new StringBuilder();
        List<Store.CheckResult> results = new ArrayList<>();
        for (Store.CheckResult result : store.checkResults) {
            if (result.orgId.equals(user.orgId)) {
                results.add(result);
            }
        }
        results.sort((a, b) -> b.time.compareTo(a.time));
        for (Store.CheckResult result : results) {
            Store.CheckContent point = point(user.orgId, result.pointCode);
            Store.User man = store.user(result.userId);
            body.append("<h3>").append(html(point.name)).append("</h3><p>")
                    .append(html(result.time)).append(" ").append(html(man == null ? "" : man.name)).append("</p><ul>");
            for (Store.CheckValue value : result.values) {
                Store.CheckContent item = content(user.orgId, value.contentID, point.id);
                String shown = "1".equals(value.roundCheckResult) ? "正常" : "2".equals(value.roundCheckResult) ? "异常"
                        : Store.text(value.roundCheckspeclialResult);
                body.append("<li>").append(html(item == null ? value.contentID : item.name)).append("：").append(html(shown)).append("</li>");
            }
            body.append("</ul>");
            if (!result.remark.isEmpty()) {
                body.append("<p>备注：").append(html(result.remark)).append("</p>");
            }
        }
        return page("巡检记录", results.isEmpty() ? "<p>暂无巡检记录</p>" : body.toString());
    }

    private Answer detailPage(Store.User user, String date) {
        StringBuilder body = new StringBuilder();
        for (Store.Finding finding : findings(user.orgId)) {
            if (finding.date.equals(date)) {
                body.append("<p>").append(html(finding.text)).append("（").append(html(finding.man)).append("）</p>");
            }
        }
        return page("巡检异常 " + html(date), body.length() == 0 ? "<p>该日没有巡检异常</p>" : body.toString());
    }

    private static Answer page(String title, String body) {
        String text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
        return Answer.raw("text/html;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return Store.text(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
