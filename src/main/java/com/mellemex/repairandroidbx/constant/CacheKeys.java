package com.mellemex.repairandroidbx.constant;

/**
 * Keys of the handlers registered with Myapplication (several names lead to the same handler),
 * of the badges and of the push message fields.
 */
public class CacheKeys {

    /** BxHomeActivity: 100 badges and news dot, 200/300 finish, 400 ShowDialogActivity. */
    public static final String CHAT = "home_activity";
    public static final String KEY_HOME = CHAT;
    public static final String HANDLER_MAIN = CHAT;
    /** BxCentreFragment: 100 message dot, 200 avatar, 300 position. */
    public static final String KEY_CENTRE = "centre";
    public static final String MAIN_HANDLER = KEY_CENTRE;
    public static final String KEY_CONTENT = KEY_CENTRE;
    /** Fragment_bx_home: 100 reloads the home page, 200 the function grid. */
    public static final String HOME_HANDLER = "home_page";
    public static final String NOTICE_READ = HOME_HANDLER;
    public static final String MESSAGE_ORDER_REFRESH = HOME_HANDLER;
    public static final String ORDER_APPRAISED = HOME_HANDLER;
    public static final String KEY_SYNC = HOME_HANDLER;
    /** ConversationListFragment (contacts): 100 reloads, 200 clears the letter overlay. */
    public static final String partnerListKey = "partner_list";
    public static final String PAGE_HANDLER = partnerListKey;
    /** The conversation list: 100/200 reload. */
    public static final String CONVERSATION_HANDLER = "conversationlist";
    /** BaseActivity: the text of a pushed message in "message". */
    public static final String PUSH_MESSAGE_KEY = "push_message";
    public static final String KEY_MESSAGE = PUSH_MESSAGE_KEY;
    /** BxWorkOrderFragment of the first tab (unfinished orders): 100 reloads, 200 closes its screen. */
    public static final String KEY_ORDER_LIST_FIRST_TAB = "order_list_first";
    public static final String UNFINISHED_ORDERS = KEY_ORDER_LIST_FIRST_TAB;
    public static final String HANDLER_ORDER_LIST = KEY_ORDER_LIST_FIRST_TAB;
    public static final String KEY_ORDER_LIST = KEY_ORDER_LIST_FIRST_TAB;
    /** BxWorkOrderFragment of the other tabs (finished orders). */
    public static final String KEY_ORDER_LIST_OTHER_TAB = "order_list_other";
    public static final String FINISHED_ORDERS = KEY_ORDER_LIST_OTHER_TAB;
    public static final String KEY_ORDER_DETAIL = "order_detail";
    public static final String KEY_REPAIR_LIST = "repair_list";
    public static final String KEY_REPAIR_DETAIL = "repair_detail";
    public static final String KEY_DISPOSE_ORDER = "dispose_order";
    /** BxNoticeActivity: 100/200/300/400 show the read, sent, drafts and unread page. */
    public static final String NOTICE_HANDLER = "notice_pages";
    public static final String NOTICE_LIST = NOTICE_HANDLER;
    public static final String KEY_NOTICE_HANDLER = NOTICE_HANDLER;
    /** BxNoticeFragment of notice type 0 unread, 1 read, 2 sent, 3 drafts: 100 reloads. */
    public static final String KEY_NOTICE_LIST = pageKey(0);
    public static final String SENT_NOTICE_LIST = pageKey(2);
    public static final String DRAFT_NOTICE_LIST = pageKey(3);
    public static final String INVITE_NEWS_HANDLER = "invite_news";
    public static final String LIVE_RESTART_KEY = "live_restart";

    /** Badges. */
    public static final String CONTACT = "badge_contact";
    public static final String WORK_ORDER_BADGE = "badge_work_order";
    public static final String NOTICE_BADGE = "badge_notice";
    public static final String APPROVE_BADGE = "badge_approve";
    /** The message tab's unread chat messages, as CHAT. */
    public static final String CHAT_BADGE = CHAT;
    /** Partner requests waiting for an answer, on the contacts page's new partners row. */
    public static final String CONTACT_BADGE = "badge_contact_function";
    public static final String INSPECT_NUMBER = "badge_inspect_number";

    /** Fields of a push message's extra JSON and the nodes it names. */
    public static final String KEY_PUSH_TYPE = "type";
    public static final String KEY_PUSH_NODE = "node";
    public static final String KEY_PUSH_EXTRA = "extra";
    public static final String NODE_A = "A";
    public static final String NODE_B = "B";
    public static final String NODE_C = "C";
    public static final String NODE_D = "D";
    public static final String NODE_W = "W";
    public static final String NODE_X = "X";
    public static final String NODE_Y = "Y";
    public static final String NODE_Z = "Z";

    /**
     * The handler key of the notice list page at position (= notice type).
     */
    public static String pageKey(int position) {
        return "notice_page_" + position;
    }
}
