/*
 * Drives the request app from its launcher through AppHost.Host with string steps such as "tap:",
 * "type:", "hold:", "drag:", "call:", "photo:" and "file:", and finds views by id name or by shown
 * text. It checks the screens and toasts, and also the chat SDK's own state through EMClient. Each
 * test begins with start, which gets past the lead pages and logs in, and switchTo changes user
 * inside the same run by logging out from the "my" tab. sendAsOther drives the shared EMClient
 * directly and ends logged out, so it runs before start or is followed by a fresh login. Every
 * test ends by logging the SDK out, so the next one begins with no chat session.
 */
package com.mellemex.repairandroidbx;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.SelectFileActivity;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ChatActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ChatMessageGroupActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ContactsManageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.GroupAddMemberActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.GroupManageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.GroupSetNameActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.PartnerMessageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.SearchPartnerActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request side's partners, directory, chat, groups and calls, run from its launcher. */
@RunWith(AppHost.Runner.class)
public class RequestPartnersTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host.
     */
    private final AppHost.Host host = new AppHost.Host();

    /**
     * AppHost.out is static, so this null stream silences the host's step output for every test
     * that runs after it as well.
     */
    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        // Without this logout, the chat session of one test would still be active when the next
        // test logs in.
        EMClient.getInstance().logout(true);
    }

    /**
     * The confirm button is tapped only after two swipes across the lead pager, then login follows
     * on the same screen.
     */
    private void start(String account) {
        host.launch("request");
        host.step("swipe:viewpager_lead");
        host.step("swipe:viewpager_lead");
        host.step("tap:tv_lead_confirm");
        logIn(account);
    }

    /**
     * Every account shares the same password, and the final assertion makes a failed login fail
     * here rather than at some later step.
     */
    private void logIn(String account) {
        host.step("type:edt_login_xiuxiuhao=" + account);
        host.step("type:edt_login_pwd=123456");
        host.step("tap:tv_login_login");
        assertEquals(BxHomeActivity.class, host.top().getClass());
    }

    /**
     * logIn expects the login screen after the logout tap, and its home-screen assertion checks
     * that the switch worked.
     */
    private void switchTo(String account) {
        host.step("tap:centre_btn_menu_my_mine");
        host.step("tap:tv_login_out");
        logIn(account);
    }

    /**
     * Steps run in order, and the first step that throws stops the rest.
     */
    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    /**
     * host.find throws IllegalStateException when nothing matches at index 0, which becomes false
     * here; any other exception still propagates.
     */
    private boolean shows(String text) {
        try {
            host.find(text, 0);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The texts of the views with that id name now on screen, pager pages beside the front one included. */
    private List<String> texts(String id) {
        List<View> found = new ArrayList<>();
        for (View root : host.roots()) {
            // The id name is resolved at run time within the app's package, and matches from every
            // root are added to found.
            host.collect(root, host.app().getResources().getIdentifier(id, "id", host.app().getPackageName()), id, found);
        }
        List<String> texts = new ArrayList<>();
        for (View view : found) {
            // Every match is cast, so the id must name TextViews, or a ClassCastException follows.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * This reads only the first match, and it throws through host.find when the view is absent.
     */
    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /**
     * The callback ignores success, error and progress, so a failed SDK login is caught only by
     * the assertions that follow it.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** Another chat user, away from this phone, sends a text to the user of this phone. */
    private static void sendAsOther(String from, String to, String text) {
        // This replaces whatever user the SDK client holds, including the phone's own user.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(from, "x", NONE);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        // The method ends logged out, so a test that calls it mid-run must log the phone's user
        // back in, as the blacklist test does.
        EMClient.getInstance().logout(true);
    }

    @Test
    public void conversationsShowLastMessageAndUnreadAndLongPressDeletesOne() {
        // The message is sent before start, so the conversation already exists when account
        // 10000001 logs in.
        sendAsOther("20000002", "10000001", "泵房的配件到了");
        start("10000001");
        host.step("tap:centre_btn_menu_message");
        assertEquals("泵房的配件到了", text("message"));
        // One message received and never opened gives an unread count of 1.
        assertEquals("1", text("unread_msg_number"));
        host.step("tap:泵房的配件到了");
        assertEquals(ChatActivity.class, host.top().getClass());
        // the partners' names come with the contacts list, loaded beside the conversations; the rows read them when the list reloads
        steps("tap:img_chat_back", "tap:centre_btn_menu_message");
        assertTrue(shows("孙丽"));
        // Holding the row opens the delete confirmation.
        steps("hold:孙丽", "tap:确定");
        assertFalse(texts("name").contains("孙丽"));
        // This checks that the delete reached the SDK's conversation map, not only the on-screen
        // list.
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("20000002"));
        // The add-partner entry of the menu popup leads to the partner search.
        steps("tap:img_fragment_converlistsion_menu", "tap:ll_popup_select_grouporpartner_add_partner");
        assertEquals(SearchPartnerActivity.class, host.top().getClass());
    }

    @Test
    public void contactsListPartnersFromAToZBeforeTheFixedEntries() {
        start("10000001");
        host.step("tap:centre_btn_menu_content");
        // The first row found is the top of the list, so its initial and name show the
        // alphabetical first partner, with the fixed entries listed after the partners.
        assertEquals("S", text("tv_item_contacts_initial"));
        assertEquals("孙丽", text("tv_item_contacts_name"));
        assertTrue(shows("赵磊"));
        assertTrue(shows("组织机构"));
        // The address-book icon on the message tab opens the same list in its own activity.
        steps("tap:centre_btn_menu_message", "tap:img_fragment_converlistsion_address_book");
        assertEquals(ContactsManageActivity.class, host.top().getClass());
        assertEquals("孙丽", text("tv_item_contacts_name"));
    }

    @Test
    public void aPartnerRequestIsFoundSentAgreedThenEndedForBoth() {
        start("10000002");
        steps("tap:centre_btn_menu_content", "tap:img_contacts_manage_add",
                "type:edt_search_part_message=99999999", "tap:line_search_part_search");
        assertTrue(shows("没有找到该用户"));
        steps("type:edt_search_part_message=10000001", "tap:line_search_part_search", "tap:张明");
        assertEquals(PartnerMessageActivity.class, host.top().getClass());
        assertEquals("东城第一加油站", text("tv_partner_message_orgName"));
        // The remark typed here travels with the request and is checked on the other side.
        steps("type:edt_partner_message_add_conversation_remark=张站长您好", "tap:tv_partner_message_addpartner");
        assertEquals("请求已发送，等待对方同意", ShadowToast.getTextOfLatestToast());

        switchTo("10000001");
        // UserSession.contactBadge is static state, read straight after login: one pending request
        // gives 1.
        assertEquals(1, UserSession.contactBadge.get().intValue());
        steps("tap:centre_btn_menu_content", "tap:新的咻咻伙伴");
        assertEquals("张站长您好", text("tv_item_invite_news_text"));
        // Agreeing and going back reloads the contacts, where the new partner now heads the list.
        steps("tap:tv_item_invite_news_agree", "back");
        assertEquals("李娜", text("tv_item_contacts_name"));
        // with three partners the fixed entries below the first screen are reached by scrolling
        assertFalse(shows("我的群组"));
        // A drag of -300 brings the fixed entries into view, and the drag of 300 in the next step
        // returns the list to the top.
        steps("drag:lv_contacs_manage=-300", "tap:我的群组");
        assertEquals(GroupManageActivity.class, host.top().getClass());
        // The title bar's right icon on the partner screen opens the popup holding the delete
        // entry, which then needs confirming.
        steps("back", "drag:lv_contacs_manage=300", "tap:李娜", "tap:titlebar_iv_right", "tap:ll_popup_delete_partner", "tap:tv_confirm_ok");
        assertEquals("已删除咻咻伙伴", ShadowToast.getTextOfLatestToast());
        host.step("tap:centre_btn_menu_content");
        // texts searches every page of the pager, so the removed name is absent everywhere, not
        // just off the front page.
        assertFalse(texts("tv_item_contacts_name").contains("李娜"));

        switchTo("10000002");
        host.step("tap:centre_btn_menu_content");
        // The deletion done by 10000001 also removes that partner from the requester's list.
        assertFalse(texts("tv_item_contacts_name").contains("张明"));
    }

    @Test
    public void organisationTreeListsMembersAndSearchesAmongThem() {
        start("10000001");
        steps("tap:centre_btn_menu_content", "tap:组织机构");
        // Both names must show, and && stops at the first one that does not.
        assertTrue(shows("东城石油有限公司") && shows("东城第二加油站"));
        host.step("tap:东城第一加油站");
        assertEquals("东城第一加油站", text("titlebar_tv"));
        // Tapping a site shows its members, starting with the first member row.
        assertEquals("陈刚", text("tv_item_contacts_name"));
        assertTrue(shows("李娜") && shows("张明"));
        // A search for one character keeps only the members whose names contain it, as the next
        // two assertions show.
        steps("tap:line_include_search", "type:edt_search_data_view_message=李", "tap:line_search_data_view_search");
        assertTrue(shows("李娜"));
        assertFalse(shows("陈刚"));
    }

    @Test
    public void searchingAmongMembersBeforeTypingKeepsTheSearchOpen() {
        start("10000001");
        // The search is tapped once with an empty field before typing, and the field must still be
        // there to accept the later search.
        steps("tap:centre_btn_menu_content", "tap:组织机构", "tap:东城第一加油站", "tap:line_include_search",
                "tap:line_search_data_view_search", "type:edt_search_data_view_message=李", "tap:line_search_data_view_search");
        assertTrue(shows("李娜"));
    }

    @Test
    public void chatTextPictureAndFileReachTheOtherUserUnreadWhoAnswers() throws Exception {
        // createTempFile adds a generated part between the prefix and ".txt", which is why the
        // listed name is matched by prefix later on.
        File report = File.createTempFile("report", ".txt");
        Files.write(report.toPath(), "加油机显示屏不亮".getBytes("UTF-8"));
        start("10000001");
        steps("tap:centre_btn_menu_content", "tap:组织机构", "tap:东城第一加油站", "tap:李娜", "tap:tv_partner_message_startchat");
        assertEquals("李娜[东城第一加油站_加油员]", text("tv_chat_title"));
        // The photo step supplies the image for the gallery picker just opened, and the file step
        // is registered before the file picker is opened.
        steps("type:et_sendmessage=明天来站里", "tap:btn_send", "tap:btn_more", "tap:图片",
                "photo:src/main/res/mipmap/bx_user_icon.png", "file:" + report.getPath(), "tap:文件", "tap:tvTxt");
        assertEquals(SelectFileActivity.class, host.top().getClass());
        // the phone's media store keeps the copy under a name of its own: the report's name and a number
        String listed = text("tvName");
        // For example, report123.txt is expected to be listed under a name starting with
        // "report123-".
        assertTrue(listed.startsWith(report.getName().replace(".txt", "-")));
        steps("tap:" + listed, "tap:确定");
        assertTrue(shows("[图片] bx_user_icon.png") && shows("[文件] " + listed));

        steps("tap:img_chat_back");
        switchTo("10000002");
        host.step("tap:centre_btn_menu_message");
        // The text, the picture and the file make three unread messages.
        assertEquals("3", text("unread_msg_number"));
        host.step("tap:张明");
        assertTrue(shows("明天来站里") && shows("[图片] bx_user_icon.png"));
        steps("type:et_sendmessage=收到", "tap:btn_send");
        EMConversation withZhang = EMClient.getInstance().chatManager().getConversation("10000001",
                EMConversation.EMConversationType.Chat, false);
        // Opening the chat marks every message in it read, and the reply becomes the last message.
        assertEquals(0, withZhang.getUnreadMsgCount());
        assertEquals("收到", ((EMTextMessageBody) withZhang.getLastMessage().getBody()).getMessage());
    }

    @Test
    public void singleChatSettingsClearTheHistoryAndBlacklistThePartner() {
        start("10000001");
        steps("tap:centre_btn_menu_content", "tap:赵磊", "tap:tv_partner_message_startchat",
                "type:et_sendmessage=赵工你好", "tap:btn_send", "tap:img_chat_user");
        assertEquals("赵磊", text("tv_chat_message_name"));
        steps("tap:tv_chat_message_delete_messages", "tap:tv_confirm_ok");
        assertEquals("聊天内容清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing the history removes the SDK conversation entirely, not just its messages.
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("20000001"));
        host.step("tap:img_chat_message_shield");
        // isBlocked reads the server's blacklist, so the toggle has to have reached the server.
        assertTrue(isBlocked("20000001"));
        sendAsOther("20000001", "10000001", "在吗");
        // sendAsOther left the SDK logged out, so the phone's user is logged back in directly
        // while the settings screen stays open.
        EMClient.getInstance().login("10000001", "x", NONE);
        // While the sender is blocked, no conversation is created for its message.
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("20000001"));
        // A second tap on the same toggle removes the block.
        host.step("tap:img_chat_message_shield");
        assertFalse(isBlocked("20000001"));
        host.step("tap:img_chat_message_add_group");
        assertTrue(shows("选择联系人"));
    }

    private static boolean isBlocked(String user) {
        try {
            // The list is fetched from the server on every call, and any checked exception fails
            // the test with its cause.
            return EMClient.getInstance().contactManager().getBlackListFromServer().contains(user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGroupIsMadeRenamedChangedAndDismissedForItsMembers() {
        start("10000001");
        // Picking two contacts and confirming creates the group and opens its chat.
        steps("tap:centre_btn_menu_message", "tap:img_fragment_converlistsion_menu",
                "tap:ll_popup_select_grouporpartner_open_group", "tap:孙丽", "tap:赵磊", "tap:titlebar_tv_left");
        assertEquals(ChatActivity.class, host.top().getClass());
        // The group's id is found among the conversation keys that the group manager knows as a
        // group; reduce keeps the last one in keySet order, and get throws if there is none.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(
                EMClient.getInstance().chatManager().getAllConversations().keySet().stream()
                        .filter(id -> EMClient.getInstance().groupManager().getGroup(id) != null)
                        .reduce((a, b) -> b).get());
        steps("type:et_sendmessage=大家好", "tap:btn_send", "tap:img_chat_user");
        // Three members: the creator and the two who were picked.
        assertEquals("聊天信息(3)", text("titlebar_tv"));
        // "@4" picks the grid icon at match index 4; the index used for the second change shrinks
        // to "@2" once a member is gone.
        steps("tap:img_item_group_member_grid_icon@4", "tap:孙丽", "tap:titlebar_tv_left", "tap:tv_confirm_ok");
        assertEquals("聊天信息(2)", text("titlebar_tv"));
        assertFalse(group.getMembers().contains("20000002"));
        steps("tap:img_item_group_member_grid_icon@2", "tap:孙丽", "tap:titlebar_tv_left");
        // Adding the member back is checked on the same group object read before the change.
        assertTrue(group.getMembers().contains("20000002"));

        // The name is 16 characters, over the limit of 15, so the toast appears and the rename
        // screen stays open.
        steps("tap:line_chat_message_group_set_name", "type:edt_group_set_name=东城第一加油站全体员工值班沟通群", "tap:titlebar_tv_left");
        assertEquals(GroupSetNameActivity.class, host.top().getClass());
        assertEquals("群名称不能超过15个字", ShadowToast.getTextOfLatestToast());
        // A 5-character name is accepted and shows both in the settings and on the SDK group.
        steps("type:edt_group_set_name=一站维修群", "tap:titlebar_tv_left");
        assertEquals("一站维修群", text("tv_chat_message_see_set_group_name"));
        assertEquals("一站维修群", group.getGroupName());

        steps("back", "back", "tap:centre_btn_menu_content", "tap:我的群组");
        assertTrue(shows("一站维修群"));
        // Searching the group list narrows it to the renamed group before dismissing it from its
        // settings.
        steps("tap:line_include_search", "type:edt_search_data_view_message=一站", "tap:line_search_data_view_search",
                "tap:一站维修群", "tap:img_chat_user", "tap:tv_chat_message_delete_group", "tap:tv_confirm_ok");
        assertEquals("群组解散成功", ShadowToast.getTextOfLatestToast());
        assertNull(EMClient.getInstance().groupManager().getGroup(group.getGroupId()));
        host.step("tap:centre_btn_menu_message");
        // After the dismissal, neither the group's last message nor its id is left in the
        // conversation list.
        assertFalse(shows("大家好") || shows(group.getGroupId()));
    }

    @Test
    public void aMemberWhoDoesNotOwnAGroupLeavesIt() throws Exception {
        // The group is created by account 20000001 through the SDK, so 10000001 joins as a member
        // who does not own it.
        EMClient.getInstance().login("20000001", "x", NONE);
        EMGroupManager.EMGroupOptions options = new EMGroupManager.EMGroupOptions();
        EMGroup group = EMClient.getInstance().groupManager().createGroup("设备维修群", "", new String[]{"10000001"}, "", options);
        EMClient.getInstance().logout(true);
        start("10000001");
        // For this non-owner, the group-name row opens the group info screen instead of the rename
        // screen.
        steps("tap:centre_btn_menu_content", "tap:我的群组", "tap:设备维修群", "tap:img_chat_user",
                "tap:line_chat_message_group_set_name");
        assertEquals(ChatMessageGroupActivity.class, host.top().getClass());
        assertTrue(shows("赵磊"));
        // For this non-owner, the same button leaves the group instead of dismissing it.
        steps("tap:tv_chat_message_delete_group", "tap:tv_confirm_ok");
        assertEquals("群组退出成功", ShadowToast.getTextOfLatestToast());
        // The member list of the object returned by createGroup no longer holds 10000001.
        assertFalse(group.getMembers().contains("10000001"));
        steps("tap:centre_btn_menu_content", "tap:我的群组");
        assertEquals(GroupManageActivity.class, host.top().getClass());
        assertFalse(shows("设备维修群"));
    }

    @Test
    public void aMemberWhoMayNotInviteIsToldSoAndKeepsThePicker() throws Exception {
        EMClient.getInstance().login("20000001", "x", NONE);
        // The group uses default options, under which this member's attempt to add someone fails.
        EMClient.getInstance().groupManager().createGroup("泵房维修群", "", new String[]{"10000001"}, "", new EMGroupManager.EMGroupOptions());
        EMClient.getInstance().logout(true);
        start("10000001");
        steps("tap:centre_btn_menu_content", "tap:我的群组", "tap:泵房维修群", "tap:img_chat_user",
                "tap:img_item_group_member_grid_icon@2", "tap:孙丽", "tap:titlebar_tv_left");
        assertEquals(GroupAddMemberActivity.class, host.top().getClass());
        // After the failure toast, the picker stays open.
        assertEquals("添加成员失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingCallsAreAnsweredOrRefusedAndAChatStartsOne() {
        start("10000001");
        // The call step brings in a call from the given account, as a voice call unless ":video"
        // is added.
        host.step("call:10000002");
        assertEquals(VoiceCallActivity.class, host.top().getClass());
        assertEquals("语音通话来电", text("tv_call_state"));
        steps("tap:btn_answer_call", "tap:btn_hangup_call");
        // Answering and then hanging up leaves an end-of-call text as the last message with the
        // caller.
        assertEquals("通话结束", ((EMTextMessageBody) EMClient.getInstance().chatManager().getAllConversations()
                .get("10000002").getLastMessage().getBody()).getMessage());
        host.step("call:20000001:video");
        assertEquals(VideoCallActivity.class, host.top().getClass());
        host.step("tap:btn_hangup_call");
        // Hanging up without answering leaves a refusal text instead.
        assertEquals("已拒绝", ((EMTextMessageBody) EMClient.getInstance().chatManager().getAllConversations()
                .get("20000001").getLastMessage().getBody()).getMessage());
        // A video call is started from the chat's more panel.
        steps("tap:centre_btn_menu_message", "tap:赵磊", "tap:btn_more", "tap:视频通话");
        assertEquals(VideoCallActivity.class, host.top().getClass());
        assertEquals("正在发起视频通话", text("tv_call_state"));
    }

    @Test
    public void theUserCannotAddThemself() {
        start("10000001");
        steps("tap:centre_btn_menu_content", "tap:img_contacts_manage_add",
                "type:edt_search_part_message=10000001", "tap:line_search_part_search", "tap:张明");
        // The search screen stays on top, and the toast uses the shared ToastMessages constant.
        assertEquals(SearchPartnerActivity.class, host.top().getClass());
        assertEquals(ToastMessages.ADD_SELF_MESSAGE, ShadowToast.getTextOfLatestToast());
    }
}
