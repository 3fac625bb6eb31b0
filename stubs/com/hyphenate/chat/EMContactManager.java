/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMContactManager: each account's
 * blacklist, kept in memory. A user on an account's blacklist cannot send that account messages
 * (see EMChatManager.sendMessage).
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private final EMClient client;
    private final Map<String, Set<String>> blackLists = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    private String requireUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private Set<String> blackListOf(String account) {
        Set<String> set = blackLists.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            blackLists.put(account, set);
        }
        return set;
    }

    synchronized boolean isInBlackList(String account, String user) {
        Set<String> set = blackLists.get(account);
        return set != null && set.contains(user);
    }

    public synchronized List<String> getBlackListFromServer() throws HyphenateException {
        return new ArrayList<>(blackListOf(requireUser()));
    }

    /**
     * Puts the user on the blacklist of the account logged in. The SDK's "both" flag (also stop
     * sending to that user) is not kept: the list only stops that user's messages.
     */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        blackListOf(requireUser()).add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        blackListOf(requireUser()).remove(username);
    }
}
