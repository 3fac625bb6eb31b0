package com.mellemex.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * State of the stand-in for the maker's servers (see RepairServer): the records of the seed file,
 * kept in memory and changed by the calls, and the tokens handed out at log-in. The field names
 * are those of the seed file. Side "bx" is the request side, "wx" the repairer side.
 */
class Store {

    /** One app as the servers know it: branding, guide and banner images, latest version. */
    static class App {
        String appCode;
        String productName;
        String productSlogan;
        String productDesc;
        String copyright;
        String servicePhone;
        String iconProductUrl;
        String loginBgImageUrl;
        int versionNum;
        String versionName;
        String versionDesc;
        String versionSize;
        String downloadUrl;
        String updateFlag;
        String buttonNumber;
        String homeOrderTitle;
        String bucketName;
        List<String> guideImages = new ArrayList<>();
        List<String> bannerImages = new ArrayList<>();
        /** Request side: the positions a newly registered enterprise starts with. */
        List<String> positionNames = new ArrayList<>();
    }

    static class Position {
        String id;
        String name;
    }

    /** An organisation: a site or company of the request side, a repair firm of the repairer side. */
    static class Org {
        String id;
        String side;
        String code;
        String name;
        String simpleName;
        String parentId;
        String provinceId;
        String province;
        String cityId;
        String city;
        String countyId;
        String county;
        String townId;
        String town;
        String detailAddress;
        String latitude;
        String longitude;
        String phone;
        String linkman;
        List<Position> positions = new ArrayList<>();
        /** The cost of an order above which it needs approval; null: no limit set. */
        String approvalAmount;
        /** A repair firm: the device classes it repairs (the request side's providers of a class). */
        List<String> deviceTypeIds = new ArrayList<>();
    }

    static class User {
        String id;
        String side;
        String account;
        String password;
        String name;
        String phone;
        String sex;
        String idCard;
        String avatar;
        String orgId;
        /** Request side: one position of the organisation. */
        String positionId;
        /** Repairer side: the posts held in the organisation. */
        List<String> postIds = new ArrayList<>();
        String roleId;
        String roleName;
        String roleType;
        String userLevel;
        boolean admin;
        boolean signature;
        /** Request side: the home functions stay closed to the user until it has a signature. */
        boolean signatureRequired;
        /** The served picture of the user's signature (both sides). */
        String signatureUrl;
        boolean soundOff;
        /** The phone's details, as the request side last reported them. */
        Map<String, String> deviceInfo;
    }

    static class Device {
        String id;
        String name;
        String typeId;
        String typeName;
        String orgId;
        String pic;
        /** Repairer side's device record: model, state, supplier, pictures, service life. */
        String deviceModel;
        String brandName;
        String deviceStatus;
        String supplierName;
        String supplierPhone;
        String images;
        long startTime;
        long endTime;
        int useTime;
    }

    /** A repair order: reported by a site of the request side, handled by a repair firm. */
    static class Order {
        String id;
        String code;
        String stationOrgId;
        String reporterId;
        String deviceId;
        String description;
        String status;
        String createTime;
        String repairOrgId;
        String handlerId;
        /** Repairer side: the business (kind of work), none for a repair that a site reported. */
        String business;
        /** Repairer side: the node is the status; who must act at it (none: anyone of the repair firm), who did their part. */
        String actorId;
        List<String> doneBy = new ArrayList<>();
        /** Repairer side: the form's values by "busiModelName.factorName", the repeatable groups' rows by group id, the log. */
        Map<String, String> values = new HashMap<>();
        Map<String, List<Row>> rows = new HashMap<>();
        List<LogEntry> log = new ArrayList<>();
        String note;
        List<String> photos = new ArrayList<>();
        List<History> history = new ArrayList<>();
        /** The reason or opinion of the latest withdrawal, rejection or approval. */
        String remark;
        Appraisal appraisal;
    }

    static class Status {
        String code;
        String name;
        boolean open;
    }

    /** A partner request from one user to another; agreed once the other accepts. */
    static class Partner {
        String id;
        String from;
        String to;
        boolean agreed;
        String validateText;
    }

    /**
     * A home function. code is the request side's functionName or the repairer side's callFlag;
     * count names the figure shown on it (see count).
     */
    static class Function {
        String id;
        String parentId;
        String group;
        String code;
        String name;
        String contentTitle;
        String icon;
        String path;
        String params;
        String count;
    }

    /** A system notice of the home page's ticker and the users who have read it. */
    static class Notice {
        String id;
        String title;
        String content;
        String createTime;
        String sender;
        List<String> readBy = new ArrayList<>();
    }

    static class DictItem {
        String id;
        String typeId;
        String name;
        /** The entry this one sits under (a device class under its group); empty at the top. */
        String superId;
        String icon;
    }

    // Repairer side's firm data and notices: workflow messages, station info, notices sent to users.

    /**
     * A message to a user: on the repairer side about an order that reached them; on the request
     * side's "mine" about a work order (type "0"), an announcement ("1") or the system ("2").
     */
    static class Message {
        String id;
        String userId;
        String type;
        String orderId;
        String content;
        String createTime;
        boolean read;
    }

    /** The station data of an organisation, under the names the app sends and reads. */
    static class Station {
        String orgId;
        String stationStatus;
        String contact;
        String stationScale;
        long registerTime;
        String stationImage;
        List<Map<String, String>> stationDataList = new ArrayList<>();
        List<Map<String, String>> stationEventList = new ArrayList<>();
    }

    /** A notice of the repairer side and the users it was sent to. */
    static class FirmNotice {
        String id;
        String subject;
        String content;
        String createBy;
        String createTime;
        /** Picture paths, comma separated. */
        String images;
        List<Attachment> files = new ArrayList<>();
        List<NoticeSend> sent = new ArrayList<>();
    }

    /** One user's copy of a notice: the id the app lists and reads it by. */
    static class NoticeSend {
        String id;
        String userId;
        boolean read;
    }

    /** A file attached to a notice, served by the stand-in at url once it has started. */
    static class Attachment {
        String name;
        String type;
        String text;
        transient String url;
    }

    // Request side accounts: the regions of the enterprise form, the bind and unbind records.
    /** A province, city or county with the regions in it. */
    static class Region {
        String id;
        String name;
        List<Region> children = new ArrayList<>();
    }

    /** A user bound to ("0") or unbound from ("1") an organisation. */
    static class BindRecord {
        String id;
        String userId;
        String orgId;
        String status;
        String time;
    }

    List<Region> regions = new ArrayList<>();
    List<BindRecord> bindRecords = new ArrayList<>();
    // Inspection rounds (request side): per organisation the rounds of a day, the projects, points
    // and check items, and the results and round forms uploaded; an abnormal result is a finding.

    /** A round of the day, from startDate to endDate, both times of day ("HH:mm:ss"). */
    static class Round {
        String id;
        String orgId;
        String startDate;
        String endDate;
    }

    /**
     * A project (no parentId), a point of a project (code: its NFC tag id) or a check item of a
     * point (flag "0": normal or abnormal, else a text).
     */
    static class CheckContent {
        String id;
        String orgId;
        String parentId;
        String name;
        String code;
        String standard;
        String flag;
        String type;
    }

    /** One item's value in a result: "1" normal, "2" abnormal, "" with a text. */
    static class CheckValue {
        String contentID;
        String roundCheckResult;
        String roundCheckspeclialResult;
    }

    /** The results of one point in one round (number: the round's code + the point's code). */
    static class CheckResult {
        String number;
        String roundCode;
        String pointCode;
        String roundId;
        String userId;
        String remark;
        String time;
        String date;
        String orgId;
        List<CheckValue> values = new ArrayList<>();
    }

    /** The form that ends a round: its remark and the points with their state (JSON). */
    static class CheckForm {
        String roundCode;
        String roundId;
        String userId;
        String remark;
        String time;
        String date;
        String orgId;
        String points;
    }

    /** An abnormal item found on a day, listed until deleted; result: the result it came with. */
    static class Finding {
        String orgId;
        String date;
        String man;
        String text;
        String result;
    }

    List<Round> rounds = new ArrayList<>();
    List<CheckContent> checkContents = new ArrayList<>();
    List<CheckResult> checkResults = new ArrayList<>();
    List<CheckForm> checkForms = new ArrayList<>();
    List<Finding> findings = new ArrayList<>();

    // Notices: what users write to organisations and partners, and each receiver's state.
    static class UserNotice {
        String id;
        String senderId;
        String title;
        String content;
        String time;
        /** A draft is the sender's alone; once sent it has receivers. */
        boolean draft;
        /** The paths the photos are served at. */
        List<String> images = new ArrayList<>();
        /** The organisations and the partners (user ids) the sender chose. */
        List<String> orgIds = new ArrayList<>();
        List<String> linkmanIds = new ArrayList<>();
        List<Receiver> receivers = new ArrayList<>();
    }

    /** A receiver of a sent notice, counted under an organisation. */
    static class Receiver {
        String userId;
        String orgId;
        boolean read;
        boolean deleted;
    }

    List<UserNotice> notices = new ArrayList<>();

    // Push: the push messages the server sent, and whether the phone reported one received.
    static class PushSent {
        String msgId;
        String side;
        String alias;
        boolean received;
    }

    transient List<PushSent> pushesSent = new ArrayList<>();

    /** The notices sent to the user that it has neither read nor deleted. */
    int unreadNotices(User user) {
        int n = 0;
        for (UserNotice notice : notices) {
            for (Receiver r : notice.receivers) {
                if (!notice.draft && r.userId.equals(user.id) && !r.read && !r.deleted) {
                    n++;
                }
            }
        }
        return n;
    }
    /** Repairer side work orders: a business (kind of work) and the workflow model its orders run through. */
    static class Business {
        String id;
        String name;
        String flowModelId;
    }

    List<Business> businesses = new ArrayList<>();

    // Repairer side "me": the work handovers that stand (feedback: see Feedback).
    /** A user's work handed over to another user (of organisation orgId) until revoked. */
    static class Handover {
        String id;
        String userId;
        String toUserId;
        String orgId;
        long createTime;
    }

    List<Handover> handovers = new ArrayList<>();

    // Order forms: per business the form of the order's page and of its child pages,
    // groups of fields with the nodes they show at and may be changed at, and per workflow node the
    // buttons; each order keeps its values, the rows of its repeatable groups and its log.
    static class Form {
        List<String> businesses = new ArrayList<>();
        /** null: the order's own page; else the id of a child page. */
        String page;
        String name;
        List<FormGroup> groups = new ArrayList<>();
        List<Node> nodes = new ArrayList<>();
    }

    /** showType 11 plain, 12 repeatable, 13 a table of the firm's other orders of the device. */
    static class FormGroup {
        String id;
        String label;
        String busiModelName;
        int showType;
        /** The nodes it shows at; none: all. */
        List<String> nodes = new ArrayList<>();
        List<Field> fields = new ArrayList<>();
    }

    static class Field {
        String factorName;
        String label;
        String title;
        int showType;
        int textType;
        int timeType;
        int maxLen;
        String regularExpression;
        String validateMsg;
        /** The nodes it may be changed at. */
        List<String> edit = new ArrayList<>();
        List<Option> options = new ArrayList<>();
        String uploadFilePath;
    }

    static class Option {
        String id;
        String value;
    }

    static class Node {
        String id;
        String name;
        List<Button> buttons = new ArrayList<>();
    }

    static class Button {
        String id;
        String label;
        int buttonAction;
        String url;
        /** The node the order moves to; none: it stays. */
        String next;
        /** Who acts next: "self", "pick:POST" (the user chosen), "post:POST", "handler"; none: anyone of the firm. */
        String actor;
        /** Whether the one who acts next becomes the order's handler. */
        boolean handover;
        /** The fields that must hold a value, "busiModelName.factorName". */
        List<String> required = new ArrayList<>();
        String popTitle;
        String page;
        List<String> remarks = new ArrayList<>();
    }

    /** One row of a repeatable group: its id and values by factorName. */
    static class Row {
        String id;
        Map<String, String> values = new HashMap<>();
    }

    static class LogEntry {
        String node;
        String msg;
        String time;
    }

    List<Form> forms = new ArrayList<>();

    // Mine and settings of the request side: account entries, feedback, web pages (messages: see Message).

    /** Money booked on an organisation's account: paid in, or spent on one of its orders (orderId). */
    static class AccountEntry {
        String orgId;
        String orderId;
        String type;
        String typeName;
        String amount;
        String time;
    }

    static class Feedback {
        String userId;
        String content;
        String time;
    }

    /** A web page the app shows, served at its path. */
    static class Page {
        String path;
        String title;
        String body;
    }

    List<AccountEntry> accountEntries = new ArrayList<>();
    List<Feedback> feedbacks = new ArrayList<>();
    List<Page> pages = new ArrayList<>();

    /** The organisation and all those below it, itself first. */
    List<Org> tree(Org org) {
        List<Org> list = new ArrayList<>();
        if (org != null) {
            list.add(org);
            for (Org o : organisations) {
                if (org.id.equals(o.parentId)) {
                    list.addAll(tree(o));
                }
            }
        }
        return list;
    }

    /** What was spent on an order, in cents. */
    long cost(Order order) {
        long cents = 0;
        for (AccountEntry e : accountEntries) {
            if (order.id.equals(e.orderId)) {
                cents += cents(e.amount);
            }
        }
        return cents;
    }

    /** An order needs approval when what was spent on it is above its station's approval limit. */
    boolean needsApproval(Order order) {
        Org station = org(order.stationOrgId);
        return station != null && station.approvalAmount != null && cost(order) > cents(station.approvalAmount);
    }

    /**
     * The count of orders waiting for the user's approval: a submitted order (待审批) waits for its
     * site's admin, an open order whose costs passed its station's approval limit for the users of
     * the station and of the organisations above it.
     */
    int approvals(User user) {
        int n = 0;
        List<Org> tree = tree(org(user.orgId));
        for (Order o : orders) {
            if (actions(o, user).contains("6") || open(o) && needsApproval(o) && tree.contains(org(o.stationOrgId))) {
                n++;
            }
        }
        return n;
    }

    static long cents(String amount) {
        return new java.math.BigDecimal(amount).movePointRight(2).longValueExact();
    }

    static String money(long cents) {
        return java.math.BigDecimal.valueOf(cents, 2).toPlainString();
    }

    App requestApp;
    App repairerApp;
    List<Org> organisations = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Device> devices = new ArrayList<>();
    List<Status> orderStatuses = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Partner> partners = new ArrayList<>();
    List<Function> requestFunctions = new ArrayList<>();
    List<Function> repairerFunctions = new ArrayList<>();
    List<Notice> systemNotices = new ArrayList<>();
    List<DictItem> dicts = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Station> stations = new ArrayList<>();
    List<FirmNotice> firmNotices = new ArrayList<>();

    /** token -> user id; one token per user, the one of the latest log-in. */
    private transient Map<String, String> tokens = new HashMap<>();
    /** "phone purpose" -> the SMS code last sent there and not used yet. */
    private transient Map<String, String> codes = new HashMap<>();
    private transient Random random = new Random();
    /** The code of the latest SMS the gateway sent, as the phone that got it shows it. */
    transient String lastCode;

    static Store load(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Store.class);
        }
    }

    /** A fresh token for the user; the one of an earlier log-in stops working. */
    String logIn(User user) {
        Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(user.id)) {
                it.remove();
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    /**
     * Stand-in for the SMS gateway, which can't be had: makes a code for the phone and purpose and
     * prints it where the user of the start command reads it.
     */
    String sendCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + " " + purpose, code);
        lastCode = code;
        System.out.println("  (SMS to " + phone + ": 验证码 " + code + ")");
        return code;
    }

    /** True once for the code last sent to the phone for the purpose (null: any purpose). */
    boolean checkCode(String phone, String purpose, String code) {
        for (Iterator<Map.Entry<String, String>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getKey().startsWith(phone + " ") && (purpose == null || e.getKey().equals(phone + " " + purpose))
                    && e.getValue().equals(code)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** The user a token was given to, or null for a missing or stale token. */
    User byToken(String side, String token) {
        if (token == null) {
            return null;
        }
        User user = user(tokens.get(token.startsWith("Bearer ") ? token.substring(7) : token));
        return user != null && user.side.equals(side) ? user : null;
    }

    User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    User account(String side, String account) {
        for (User u : users) {
            if (u.side.equals(side) && u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    Org org(String id) {
        for (Org o : organisations) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    Org orgByCode(String side, String code) {
        for (Org o : organisations) {
            if (o.side.equals(side) && o.code.equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** The company at the top of an organisation's chain of parents. */
    Org top(Org org) {
        while (org != null && org(org.parentId) != null) {
            org = org(org.parentId);
        }
        return org;
    }

    static Position position(Org org, String id) {
        if (org != null) {
            for (Position p : org.positions) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    static String address(Org org) {
        return text(org.province) + text(org.city) + text(org.county) + text(org.town) + text(org.detailAddress);
    }

    Device device(String id) {
        for (Device d : devices) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Status status(String code) {
        for (Status s : orderStatuses) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }

    boolean open(Order order) {
        Status s = status(order.status);
        return s != null && s.open;
    }

    /** The orders reported by a site, newest first. */
    List<Order> siteOrders(String orgId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.stationOrgId.equals(orgId)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return list;
    }

    /** Whether an open order the site has sent waits for the user, or for a user who handed their work over to this user. */
    boolean waitsFor(Order o, User user) {
        for (Handover h : handovers) {
            if (h.toUserId.equals(user.id) && user(h.userId) != null && waitsOn(o, user(h.userId))) {
                return true;
            }
        }
        return waitsOn(o, user);
    }

    /** Whether an open order the site has sent waits for the user's own part: the user must act, or anyone of the user's repair firm. */
    private boolean waitsOn(Order o, User user) {
        return open(o) && sent(o) && (o.actorId == null ? user.orgId.equals(o.repairOrgId) : o.actorId.equals(user.id));
    }

    /** A repairer's to-do: the orders that wait for the user, newest first. */
    List<Order> todo(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (waitsFor(o, user)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return list;
    }

    /** The figure a function shows, by the name the seed gives it. */
    int count(String kind, User user) {
        int n = 0;
        if ("todoOrders".equals(kind)) {
            return todo(user).size();
        }
        if ("unreadNotices".equals(kind)) {
            return unreadNotices(user);
        }
        if ("approvals".equals(kind)) {
            return approvals(user);
        }
        for (Order o : orders) {
            if (!open(o)) {
                continue;
            }
            if ("myOpenOrders".equals(kind) && o.reporterId.equals(user.id)
                    || "siteOpenOrders".equals(kind) && o.stationOrgId.equals(user.orgId)
                    || "siteUntakenOrders".equals(kind) && o.stationOrgId.equals(user.orgId) && o.handlerId == null) {
                n++;
            }
        }
        return n;
    }

    /** The users who agreed to be the user's partners, either way round. */
    List<User> partnersOf(User user) {
        List<User> list = new ArrayList<>();
        for (Partner p : partners) {
            if (p.agreed && p.from.equals(user.id)) {
                list.add(user(p.to));
            } else if (p.agreed && p.to.equals(user.id)) {
                list.add(user(p.from));
            }
        }
        return list;
    }

    /** Partner requests to the user that wait for an answer. */
    List<Partner> requestsTo(User user) {
        List<Partner> list = new ArrayList<>();
        for (Partner p : partners) {
            if (!p.agreed && p.to.equals(user.id)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The names of the user's position (request side) or posts (repairer side) in its organisation. */
    List<String> postNames(User user) {
        Org org = org(user.orgId);
        List<String> names = new ArrayList<>();
        Position own = position(org, user.positionId);
        if (own != null) {
            names.add(own.name);
        }
        for (String id : user.postIds) {
            Position p = position(org, id);
            if (p != null) {
                names.add(p.name);
            }
        }
        return names;
    }

    // ---- Work orders of the request side: history, appraisal, the actions and lists of a user ----

    /** One step of an order: the status it led to (or what was done, when the status stayed), when, by whom. */
    static class History {
        String name;
        String time;
        String userId;
    }

    /** The request side's appraisal of a done order: three scores from 1 to 5 and a comment. */
    static class Appraisal {
        String efficiency;
        String attitude;
        String quality;
        String content;
    }

    Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Moves the order to the status (null: it stays) and adds the step to its history. */
    void record(Order o, User by, String status, String step) {
        if (status != null) {
            o.status = status;
        }
        History h = new History();
        h.name = step != null ? step : status(o.status).name;
        h.time = now();
        h.userId = by.id;
        o.history.add(h);
    }

    /** The status of an order its reporter submits: the site's admin sends it to the provider, others wait for the admin's approval. */
    static String submitted(User by) {
        return by.admin ? "1" : "5";
    }

    /** False while the order is a draft ("0") or waits for the site's approval ("5"): the provider has not got it. */
    static boolean sent(Order o) {
        return !"0".equals(o.status) && !"5".equals(o.status);
    }

    /**
     * The actions (the order detail's function codes) a user of the order's site may take on it, by its
     * status and the user's part: 1 urge, 2 submit, 3 delete, 4 close, 5 withdraw, 6 approve or decline,
     * 14 appraise, 15 submit for approval, 18 append, 21 reject.
     */
    List<String> actions(Order o, User u) {
        boolean reporter = o.reporterId.equals(u.id);
        boolean admin = u.admin && o.stationOrgId.equals(u.orgId);
        List<String> list = new ArrayList<>();
        if (!o.stationOrgId.equals(u.orgId)) {
            return list;
        }
        if ("0".equals(o.status) && reporter) {
            list.addAll(Arrays.asList(u.admin ? "2" : "15", "18", "3"));
        } else if ("5".equals(o.status) && (admin || reporter)) {
            list.addAll(admin ? Arrays.asList("6", "21") : Arrays.asList("5"));
        } else if ("1".equals(o.status)) {
            list.addAll(reporter || admin ? Arrays.asList("1", "5") : Arrays.asList("1"));
        } else if ("3".equals(o.status) && (reporter || admin)) {
            list.addAll(Arrays.asList("14", "4"));
        }
        return list;
    }

    /**
     * The orders of the user's site a list shows, newest first, by its query flag: "1" the user's own
     * (drafts too), "5" unfinished, "6" finished, "7" those waiting for the user's approval or appraisal.
     */
    List<Order> orders(User u, String queryFlag) {
        List<Order> list = new ArrayList<>();
        for (Order o : siteOrders(u.orgId)) {
            List<String> actions = actions(o, u);
            if ("1".equals(queryFlag) ? o.reporterId.equals(u.id)
                    : "5".equals(queryFlag) ? open(o) && !"0".equals(o.status)
                    : "6".equals(queryFlag) ? !open(o)
                    : "7".equals(queryFlag) && (actions.contains("6") || actions.contains("14"))) {
                list.add(o);
            }
        }
        return list;
    }

    static String text(String s) {
        return s == null ? "" : s;
    }

    /** One page of a list; pages count from 1. */
    static <T> List<T> page(List<T> list, int number, int size) {
        int from = Math.max(0, (number - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }
}
