/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMGroup: a group as the in-memory
 * group manager keeps it (owner, members other than the owner, name, style, who blocked it). The
 * description given at creation is not kept: nothing shows it.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private final String owner;
    private final EMGroupManager.EMGroupOptions options;
    private volatile String groupName;
    private final Set<String> members = new LinkedHashSet<>();
    private final Set<String> blockedBy = new HashSet<>();

    EMGroup(String groupId, String groupName, String owner, EMGroupManager.EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.options = options;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    EMGroupManager.EMGroupOptions getOptions() {
        return options;
    }

    /**
     * The members other than the owner.
     */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size() + 1;
    }

    /**
     * Owner first, then the members.
     */
    synchronized List<String> allMembers() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(members);
        return all;
    }

    synchronized boolean isMember(String user) {
        return owner.equals(user) || members.contains(user);
    }

    synchronized boolean addMember(String user) {
        return !owner.equals(user) && members.add(user);
    }

    synchronized boolean removeMember(String user) {
        blockedBy.remove(user);
        return members.remove(user);
    }

    synchronized void setMsgBlocked(String user, boolean blocked) {
        if (blocked) {
            blockedBy.add(user);
        } else {
            blockedBy.remove(user);
        }
    }

    synchronized boolean isMsgBlockedBy(String user) {
        return blockedBy.contains(user);
    }

    /**
     * Whether the user logged in has blocked this group's messages.
     */
    public boolean isMsgBlocked() {
        String user = EMClient.getInstance().getCurrentUser();
        return user != null && isMsgBlockedBy(user);
    }
}
