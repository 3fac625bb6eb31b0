/*
 * Pairs a Hyphenate chat group with a selection flag and an optional initial string, all held in
 * public mutable fields.
 */
package com.mellemex.repairandroidbx.model.entity_notice;

import com.hyphenate.chat.EMGroup;

public class Notice_Group {
    public String initial;
    public boolean select_ck = false;
    public EMGroup emGroup;

    /**
     * initial stays null unless the three-argument constructor is used, and select_ck stays false
     * under this one.
     */
    public Notice_Group(EMGroup emGroup) {
        this.emGroup = emGroup;
    }

    public Notice_Group(boolean select_ck, EMGroup emGroup) {
        this.select_ck = select_ck;
        this.emGroup = emGroup;
    }

    public Notice_Group(boolean select_ck, EMGroup emGroup, String initial) {
        this.select_ck = select_ck;
        this.emGroup = emGroup;
        this.initial = initial;
    }
}
