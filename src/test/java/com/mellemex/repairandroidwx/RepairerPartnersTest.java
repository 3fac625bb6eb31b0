/*
 * End-to-end tests of the repairer app's messaging side: conversations, partner requests, the
 * organisation directory, chat, calls and groups. Tests drive the UI through step, which runs a
 * series of host commands and returns only what the last one printed. Assertions then search that
 * text for lines of the form: view id, view class, quoted text. Some tests also act through the
 * chat client directly, to prepare state as another user or to check the result. logIn, signIn and
 * switchTo move between accounts through the app's own login and logout screens, and every test
 * ends by logging the chat client out.
 */
package com.mellemex.repairandroidwx;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.hyphenate.easeui.utils.EaseSharedUtils;
import com.mellemex.repairandroidbx.AppHost;
import com.mellemex.repairandroidwx.ui.activity.easeui.ChatActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.FriendMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.GroupChatListActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.OrgUserListActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.SearchFriendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The repairer side's conversations, partners and their requests, directory, chat, calls and groups. */
@RunWith(AppHost.Runner.class)
public class RepairerPartnersTest {
    /**
     * A new host for each test instance; the chat session is the only state cleared explicitly, in
     * chatLogout.
     */
    private final AppHost.Host host = new AppHost.Host();

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    private void logIn(String account) {
        // Output is silenced here rather than in a @Before method, so any direct chat-client work
        // done before logIn runs with whatever output stream was set.
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        host.launch("repairer");
        host.step("tap:tvConfirm");
        signIn(account);
    }

    private void signIn(String account) {
        step("type:edt_login_user=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private void switchTo(String account) {
        // Logs out through the user tab's settings screen, so the next sign-in goes through the
        // same login form as the first one.
        step("tap:tv_home_tab_user", "tap:系统设置", "tap:lineLogout");
        signIn(account);
    }

    /** What the last step prints: the screen after it, and what opened outside the app. */
    private String step(String... steps) {
        // Only the final command's output is captured. For example, step("back", "tap:x") returns
        // just what is printed after tapping x.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        for (int i = 0; i < steps.length; i++) {
            // Swapping the stream just before the last command keeps earlier commands' dumps out
            // of the buffer; auto-flush makes sure everything written reaches the buffer before it
            // is read.
            if (i == steps.length - 1) AppHost.out = new PrintStream(printed, true, StandardCharsets.UTF_8);
            host.step(steps[i]);
        }
        // Output is silenced again, so later host calls made outside step print nothing. With no
        // commands at all, the method returns "".
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Taps 查看 on the directory's row of that name, in the tree last printed. */
    private String see(String tree, String name) {
        // Counts the quoted view-button labels printed before the first quoted occurrence of the
        // name. For example, with two of them earlier, the split yields three pieces and the
        // command becomes the button at index 2. This assumes each row's button prints after its
        // name. The limit of -1 keeps a trailing empty piece so that the count stays exact. A name
        // that is missing makes indexOf return -1, and substring then throws.
        return step("tap:查看@" + (tree.substring(0, tree.indexOf("\"" + name + "\"")).split("\"查看\"", -1).length - 1));
    }

    /**
     * A callback that ignores every outcome, for direct chat logins whose result the tests do not
     * check.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    private static String lastText(String user) {
        // Assumes that a conversation with this user exists and that its last message is a text
        // message; the cast fails for any other body type.
        EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get(user);
        return ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
    }

    @Test
    public void conversationsShowLastMessageAndUnreadAndOneIsDeletedByALongPress() {
        // another phone's app sends with its user's name, as the chat does
        EMClient.getInstance().login("20000005", "x", NONE);
        // The message is created and sent while the chat client is logged in as the other account,
        // so 20000004 receives it before ever opening the app.
        EMMessage message = EMMessage.createTxtSendMessage("三号机的配件到了", "20000004");
        message.setAttribute("nickname", "郑爽");
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(true);
        logIn("20000004");
        String list = step("tap:tv_home_tab_message");
        assertTrue(list.contains("name AppCompatTextView \"郑爽\""));
        assertTrue(list.contains("message AppCompatTextView \"三号机的配件到了\""));
        assertTrue(list.contains("unread_msg_number AppCompatTextView \"1\""));
        assertTrue(step("tap:郑爽").contains("tv_chatcontent AppCompatTextView \"三号机的配件到了\""));
        assertEquals(ChatActivity.class, host.top().getClass());
        // A long press on the conversation row and a confirm deletes it. The chat client's own map
        // is then checked, to show that the deletion is not only visual.
        list = step("back", "tap:tv_home_tab_message", "hold:郑爽", "tap:确定");
        assertFalse(list.contains("郑爽"));
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("20000005"));
        step("tap:img_add_friend", "tap:tvAddFriend");
        assertEquals(SearchFriendActivity.class, host.top().getClass());
    }

    @Test
    public void aWaitingRequestIsAcceptedAndBothListEachOther() {
        logIn("20000001");
        String partners = step("tap:tv_home_tab_friend");
        // A badge counts waiting requests, and the requester is not listed as a partner until the
        // request is accepted.
        assertTrue(partners.contains("tvUnAgree AppCompatTextView \"1\""));
        assertTrue(partners.contains("tv_item_contacts_initial AppCompatTextView \"Z\""));
        assertTrue(partners.contains("\"张明\"") && !partners.contains("\"孙丽\""));
        assertTrue(step("tap:新的咻咻伙伴").contains("tvRemark AppCompatTextView \"我是孙丽\""));
        assertTrue(step("tap:接受").contains("tvBtn AppCompatTextView \"已接受\""));
        assertEquals("已添加为咻咻伙伴", ShadowToast.getTextOfLatestToast());
        partners = step("back");
        // After acceptance the new partner sorts ahead of the existing one, and the waiting badge
        // disappears completely.
        assertTrue(partners.indexOf("\"孙丽\"") < partners.indexOf("\"张明\"") && !partners.contains("tvUnAgree"));
        switchTo("20000002");
        // The requester's own list now contains the accepter, so acceptance is recorded for both
        // sides.
        assertTrue(step("tap:tv_home_tab_friend").contains("tv_item_contacts_name AppCompatTextView \"赵磊\""));
    }

    @Test
    public void aPartnerIsFoundRequestedAcceptedAndDeletedWithTheConversation() {
        logIn("20000004");
        // A search for a number that matches no one shows the empty message. The next search, by
        // phone number, finds the target, whose row then opens the profile.
        step("tap:tv_home_tab_message", "tap:img_add_friend", "tap:tvAddFriend", "type:edtMessage=99999999");
        assertTrue(step("enter:edtMessage").contains("暂无数据"));
        step("type:edtMessage=13700000002", "enter:edtMessage", "tap:lineSearch");
        assertEquals(FriendMessageActivity.class, host.top().getClass());
        step("type:edtRemark=孙工你好", "tap:tvAddFriend");
        assertEquals("请求已发送，等待对方同意", ShadowToast.getTextOfLatestToast());

        switchTo("20000002");
        step("tap:tv_home_tab_friend", "tap:新的咻咻伙伴");
        // On the receiving account the request is accepted, and a chat is started from the new
        // partner's profile. The message sent then becomes the last message of the conversation
        // with 20000004.
        step("tap:接受", "back", "tap:吴涛", "tap:tvStartChat", "type:et_sendmessage=明早九点站里见", "tap:btn_send", "back");
        assertEquals("明早九点站里见", lastText("20000004"));
        // Deleting the partner from the profile's title action also removes the chat conversation
        // with that user.
        step("tap:吴涛", "tap:img_title_right", "tap:确定");
        assertEquals("已删除咻咻伙伴", ShadowToast.getTextOfLatestToast());
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("20000004"));
        assertFalse(step("tap:tv_home_tab_friend").contains("\"吴涛\""));
        switchTo("20000004");
        // Removal takes effect for both accounts, not just the one that deleted.
        assertFalse(step("tap:tv_home_tab_friend").contains("\"孙丽\""));
    }

    @Test
    public void aProfileCallsByPhoneVoiceAndVideo() {
        logIn("20000001");
        step("tap:tv_home_tab_friend", "tap:张明");
        assertTrue(step("tap:tvUserPhone").contains("确定拨打电话13800000001吗？"));
        // Confirming the dialog launches a phone-call intent outside the app, which appears in the
        // printed output as its action.
        assertTrue(step("tap:确定").contains("act=android.intent.action.CALL"));
        step("tap:tvStartvideo", "tap:语音聊天");
        assertEquals(VoiceCallActivity.class, host.top().getClass());
        step("back", "tap:tvStartvideo", "tap:视频聊天");
        assertEquals(VideoCallActivity.class, host.top().getClass());
    }

    @Test
    public void theUserCannotAddThemself() {
        logIn("20000004");
        // Searching for the user's own account and sending a request is refused with a toast, and
        // the profile screen stays open.
        step("tap:tv_home_tab_friend", "tap:img_add_friend", "tap:tvAddFriend", "type:edtMessage=20000004",
                "enter:edtMessage", "tap:lineSearch", "tap:tvAddFriend");
        assertEquals("不能添加自己为咻咻伙伴", ShadowToast.getTextOfLatestToast());
        assertEquals(FriendMessageActivity.class, host.top().getClass());
    }

    @Test
    public void theDirectoryShowsStationsAndFirmsAndANodesUsers() {
        logIn("20000001");
        step("tap:tv_home_tab_friend", "tap:组织机构");
        // Tapping a firm node expands it to show its stations, without showing firms from the
        // other category.
        String tree = step("tap:东城石油");
        assertTrue(tree.contains("\"东城一站\"") && tree.contains("\"东城二站\"") && !tree.contains("\"恒修维修\""));
        // A station's users open in a separate activity, and only that station's people are
        // listed.
        String users = see(tree, "东城一站");
        assertEquals(OrgUserListActivity.class, host.top().getClass());
        assertTrue(users.contains("\"张明\"") && users.contains("\"李娜\"") && !users.contains("\"赵磊\""));
        // Tapping the firm again collapses it before the supplier category is expanded.
        step("back", "tap:东城石油");
        tree = step("tap:供应商");
        assertTrue(tree.contains("\"安达机电\""));
        see(tree, "恒修维修");
        // The user list filters by keyword when enter is sent.
        users = step("type:edtMessage=孙", "enter:edtMessage");
        assertTrue(users.contains("\"孙丽\"") && !users.contains("\"吴涛\""));
    }

    @Test
    public void chatTextAndPictureReachTheOtherUserUnreadWhoAnswers() {
        logIn("20000004");
        // 钱伟 has an avatar: the row shows the picture loaded from its address
        assertTrue(Pattern.compile("picture \\d+x\\d+\\s+tv_item_contacts_name AppCompatTextView \"钱伟\"")
                .matcher(step("tap:tv_home_tab_friend")).find());
        step("tap:钱伟", "tap:tvStartChat");
        assertTrue(step("type:et_sendmessage=五号机今天修好").contains("tv_chat_title AppCompatTextView \"钱伟\""));
        step("tap:btn_send", "tap:btn_more", "tap:图片");
        // The photo command hands the picked file to the chat, and the sent picture prints as a
        // picture marker followed by the file name.
        assertTrue(step("photo:src/main/res/mipmap/bx_user_icon.png").contains("[图片] bx_user_icon.png"));
        step("back");

        switchTo("20000161");
        String list = step("tap:tv_home_tab_message");
        // The receiver sees both the text and the picture as two unread messages under the
        // sender's name.
        assertTrue(list.contains("name AppCompatTextView \"吴涛\"") && list.contains("unread_msg_number AppCompatTextView \"2\""));
        assertTrue(step("tap:吴涛").contains("\"五号机今天修好\""));
        // the own row shows the user's avatar
        assertTrue(Pattern.compile("iv_userhead \\S+ \\(tap\\) picture \\d+x\\d+")
                .matcher(step("type:et_sendmessage=收到", "tap:btn_send")).find());
        // Opening the conversation marks it read, so the unread count returns to zero. The reply
        // then becomes the last message.
        EMConversation withWu = EMClient.getInstance().chatManager().getConversation("20000004",
                EMConversation.EMConversationType.Chat, false);
        assertEquals(0, withWu.getUnreadMsgCount());
        assertEquals("收到", lastText("20000004"));
        assertTrue(step("tap:iv_userhead").contains("tvUserName AppCompatTextView \"吴涛\""));
    }

    @Test
    public void groupsAreMadeFromPartnersAndFromAFirmAndListedForEachMember() {
        logIn("20000004");
        // Creation with only one partner picked is refused; after a second partner is picked it
        // succeeds, and the group is named by joining the members' names.
        step("tap:tv_home_tab_message", "tap:img_add_friend", "tap:tvAddGroup", "tap:钱伟", "tap:tv_title_right");
        assertEquals("请先选择群组成员", ShadowToast.getTextOfLatestToast());
        assertTrue(step("tap:郑爽", "tap:tv_title_right").contains("name AppCompatTextView \"钱伟郑爽\""));
        // A group can also be built from a directory node: see opens the firm's user list, from
        // which two users are picked.
        see(step("tap:img_add_friend", "tap:tvAddGroup", "tap:tvSelectFirm", "tap:供应商"), "恒修维修");
        step("tap:孙丽", "tap:赵磊");
        String list = step("tap:tv_title_right");
        assertEquals("创建群组成功", ShadowToast.getTextOfLatestToast());
        assertTrue(list.contains("name AppCompatTextView \"孙丽赵磊\"") && list.contains("\"欢迎大家加入群组\""));
        switchTo("20000001");
        String groups = step("tap:tv_home_tab_friend", "tap:群聊");
        assertEquals(GroupChatListActivity.class, host.top().getClass());
        assertTrue(groups.contains("tvGroupName AppCompatTextView \"孙丽赵磊\"") && !groups.contains("钱伟郑爽"));
        // The member count includes the creator as well as the two picked users, and only groups
        // that contain the viewer are listed.
        assertTrue(groups.contains("tvGroupNumber AppCompatTextView \"(3)\""));
    }

    @Test
    public void aGroupIsMutedRenamedChangedLeftAndDismissed() throws Exception {
        // The group is created directly through the chat client, owned by 20000001, with two other
        // members, before the app is opened.
        EMClient.getInstance().login("20000001", "x", NONE);
        EMGroup group = EMClient.getInstance().groupManager().createGroup("保养小组", "", new String[]{"20000004", "10000001"},
                "", new EMGroupManager.EMGroupOptions());
        EMClient.getInstance().logout(true);
        logIn("20000001");
        step("tap:tv_home_tab_friend", "tap:群聊", "tap:保养小组");
        String detail = step("tap:img_title_right");
        assertTrue(detail.contains("\"吴涛\"") && detail.contains("\"张明\"") && detail.contains("\"赵磊\""));
        step("tap:imgSelectNotice");
        // Toggling the notice switch turns off the message ring for this group in the chat UI's
        // stored settings.
        assertFalse(EaseSharedUtils.isEnableMsgRing(host.app(), "20000001", group.getGroupId()));
        step("tap:tvGroupName", "type:edtMessage=", "tap:tv_title_right");
        assertEquals("请先输入群组名称", ShadowToast.getTextOfLatestToast());
        // An empty name is refused; a real name updates the group object returned by createGroup.
        step("type:edtMessage=二站保养群", "tap:tv_title_right");
        assertEquals("二站保养群", group.getGroupName());
        // Each chain starts with a relaunch so that the path to the group detail screen is the
        // same every time. Removing a member needs a confirmation tap.
        step("relaunch", "tap:tv_home_tab_friend", "tap:群聊", "tap:二站保养群", "tap:img_title_right", "tap:imgDeleteUser", "tap:张明", "tap:tv_title_right", "tap:确定");
        assertEquals("移除群组成员成功", ShadowToast.getTextOfLatestToast());
        assertFalse(group.getMembers().contains("10000001"));
        // Adding a member back goes through the same picker, without a confirmation.
        step("relaunch", "tap:tv_home_tab_friend", "tap:群聊", "tap:二站保养群", "tap:img_title_right", "tap:imgAddUser", "tap:张明", "tap:tv_title_right");
        assertTrue(group.getMembers().contains("10000001"));

        step("relaunch");
        switchTo("20000004");
        step("tap:tv_home_tab_friend", "tap:群聊", "tap:二站保养群", "tap:img_title_right");
        // A member who does not own the group has no remove-member control. For that member, the
        // leave action simply removes them from the group.
        assertFalse(host.top().findViewById(com.mellemex.repairandroidbx.R.id.imgDeleteUser).isShown());
        step("tap:tvLogoutGroup");
        assertEquals("群组退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(group.getMembers().contains("20000004"));
        step("relaunch");
        switchTo("20000001");
        // For the owner, the same leave action dismisses the whole group, after which the chat
        // client no longer knows its id.
        step("tap:tv_home_tab_friend", "tap:群聊", "tap:二站保养群", "tap:img_title_right", "tap:tvLogoutGroup");
        assertEquals("群组解散成功", ShadowToast.getTextOfLatestToast());
        assertNull(EMClient.getInstance().groupManager().getGroup(group.getGroupId()));
    }
}
