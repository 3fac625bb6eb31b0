/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMGroupManager. The groups live in
 * memory, shared by all accounts: the creator owns a group, the members given at creation (and any
 * added or invited later) join it at once. Only the owner adds, removes, renames and destroys; a
 * member invites when the group's style lets members invite. The other accounts a change concerns
 * get the matching EMGroupChangeListener call when they are logged in, else at their next login.
 * As the service does by default, the group's conversation goes from the list of the one who leaves,
 * and from every member's when the group is destroyed.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    /**
     * Only the member limit and the style are kept here; the SDK's options also carry whether an
     * invitation needs the invitee's confirmation, and an extension field.
     */
    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    /** A listener call waiting for the account it concerns. */
    private interface GroupEvent {
        void deliver(EMGroupChangeListener listener);
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final Map<String, List<GroupEvent>> waiting = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Group ids come from this counter, seeded with the clock, whereas in the SDK the server
     * assigns them.
     */
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    private String requireUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private synchronized EMGroup requireGroup(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

    private EMGroup requireOwnedGroup(String groupId, String user) throws HyphenateException {
        EMGroup group = requireGroup(groupId);
        if (!group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, user + " does not own " + groupId);
        }
        return group;
    }

    /**
     * A change for the account logged in reaches its listeners at once, on the calling thread; the
     * SDK calls its listeners from its own thread once the server reports the change.
     */
    private void tell(String account, GroupEvent event) {
        if (account.equals(client.getCurrentUser())) {
            for (EMGroupChangeListener listener : listeners) {
                event.deliver(listener);
            }
        } else {
            synchronized (this) {
                List<GroupEvent> list = waiting.get(account);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(account, list);
                }
                list.add(event);
            }
        }
    }

    /**
     * Called at login: hands the group events that came while the account was away to the
     * listeners.
     */
    void deliverWaiting(String account) {
        List<GroupEvent> list;
        synchronized (this) {
            list = waiting.remove(account);
        }
        if (list != null) {
            for (GroupEvent event : list) {
                for (EMGroupChangeListener listener : listeners) {
                    event.deliver(listener);
                }
            }
        }
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        String owner = requireUser();
        EMGroupOptions options = option != null ? option : new EMGroupOptions();
        EMGroup group = new EMGroup(String.valueOf(nextId.incrementAndGet()), groupName, owner, options);
        for (String member : allMembers) {
            group.addMember(member);
        }
        if (group.getMemberCount() > options.maxUsers) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "more than " + options.maxUsers + " members");
        }
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        joined(group, group.getMembers(), owner, reason);
        return group;
    }

    /** Tells the new members they were taken into the group, and the others that they joined. */
    private void joined(final EMGroup group, List<String> newMembers, final String inviter, final String reason) {
        for (final String member : newMembers) {
            tell(member, new GroupEvent() {
                @Override
                public void deliver(EMGroupChangeListener listener) {
                    listener.onAutoAcceptInvitationFromGroup(group.getGroupId(), inviter, reason);
                }
            });
            for (String other : group.allMembers()) {
                if (!other.equals(member) && !other.equals(inviter) && !newMembers.contains(other)) {
                    tell(other, new GroupEvent() {
                        @Override
                        public void deliver(EMGroupChangeListener listener) {
                            listener.onMemberJoined(group.getGroupId(), member);
                        }
                    });
                }
            }
        }
    }

    /**
     * The group, whether or not the user logged in belongs to it; null when there is none.
     */
    public synchronized EMGroup getGroup(String groupId) {
        // The SDK answers only from its local cache of the account's groups, so there a group the
        // account has not loaded gives null.
        return groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        requireUser();
        return requireGroup(groupId);
    }

    /**
     * The groups the user logged in owns or belongs to, oldest first.
     */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = requireUser();
        List<EMGroup> joined = new ArrayList<>();
        synchronized (this) {
            for (EMGroup group : groups.values()) {
                if (group.isMember(user)) {
                    joined.add(group);
                }
            }
        }
        return joined;
    }

    /**
     * Groups are kept in memory, so they are always loaded.
     */
    public void loadAllGroups() {
    }

    /**
     * One page of the members other than the owner; the cursor is the offset of the next page, or
     * empty after the last one.
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        requireUser();
        List<String> members = requireGroup(groupId).getMembers();
        int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int end = Math.min(members.size(), start + pageSize);
        List<String> page = new ArrayList<>(members.subList(Math.min(start, end), end));
        return new EMCursorResult<>(page, end < members.size() ? String.valueOf(end) : "");
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        String user = requireUser();
        addMembers(requireOwnedGroup(groupId, user), newmembers, user, null);
    }

    public void inviteUser(String groupId, String[] beInvited, String reason) throws HyphenateException {
        String user = requireUser();
        EMGroup group = requireGroup(groupId);
        if (!group.isMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, user + " is not in " + groupId);
        }
        if (!group.getOwner().equals(user) && group.getOptions().style != EMGroupStyle.EMGroupStylePrivateMemberCanInvite
                && group.getOptions().style != EMGroupStyle.EMGroupStylePublicOpenJoin) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "members of " + groupId + " may not invite");
        }
        addMembers(group, beInvited, user, reason);
    }

    private void addMembers(EMGroup group, String[] users, String inviter, String reason) throws HyphenateException {
        List<String> added = new ArrayList<>();
        synchronized (group) {
            for (String user : users) {
                if (!group.isMember(user) && !added.contains(user)) {
                    added.add(user);
                }
            }
            if (group.getMemberCount() + added.size() > group.getOptions().maxUsers) {
                throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "more than " + group.getOptions().maxUsers + " members");
            }
            for (String user : added) {
                group.addMember(user);
            }
        }
        joined(group, added, inviter, reason);
    }

    public void removeUserFromGroup(final String groupId, final String username) throws HyphenateException {
        String user = requireUser();
        final EMGroup group = requireOwnedGroup(groupId, user);
        if (!group.removeMember(username)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, username + " is not a member of " + groupId);
        }
        tell(username, new GroupEvent() {
            @Override
            public void deliver(EMGroupChangeListener listener) {
                listener.onUserRemoved(groupId, group.getGroupName());
            }
        });
        memberExited(group, username, user);
    }

    private void memberExited(final EMGroup group, final String member, String actor) {
        for (String other : group.allMembers()) {
            if (!other.equals(actor)) {
                tell(other, new GroupEvent() {
                    @Override
                    public void deliver(EMGroupChangeListener listener) {
                        listener.onMemberExited(group.getGroupId(), member);
                    }
                });
            }
        }
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        String user = requireUser();
        requireOwnedGroup(groupId, user).setGroupName(changedGroupName);
    }

    /**
     * The owner cannot leave; the owner destroys the group instead.
     */
    public void leaveGroup(String groupId) throws HyphenateException {
        String user = requireUser();
        EMGroup group = requireGroup(groupId);
        if (group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave " + groupId);
        }
        if (!group.removeMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, user + " is not a member of " + groupId);
        }
        client.chatManager().dropConversation(user, groupId);
        memberExited(group, user, user);
    }

    public void destroyGroup(final String groupId) throws HyphenateException {
        String user = requireUser();
        final EMGroup group = requireOwnedGroup(groupId, user);
        synchronized (this) {
            groups.remove(groupId);
        }
        for (String member : group.allMembers()) {
            client.chatManager().dropConversation(member, groupId);
        }
        for (String member : group.getMembers()) {
            tell(member, new GroupEvent() {
                @Override
                public void deliver(EMGroupChangeListener listener) {
                    listener.onGroupDestroyed(groupId, group.getGroupName());
                }
            });
        }
    }

    /**
     * The user logged in stops receiving the group's messages.
     */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        String user = requireUser();
        EMGroup group = requireGroup(groupId);
        if (!group.isMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, user + " is not in " + groupId);
        }
        group.setMsgBlocked(user, true);
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        String user = requireUser();
        requireGroup(groupId).setMsgBlocked(user, false);
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
