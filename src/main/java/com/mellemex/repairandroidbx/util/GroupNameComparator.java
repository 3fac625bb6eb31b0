package com.mellemex.repairandroidbx.util;

import com.mellemex.repairandroidbx.model.entity_notice.Notice_Group;

import java.util.Comparator;

/**
 * Orders groups by the initial set from the pinyin of their name, in the same way as
 * PinyinComparator orders partners ("#" last). A group without an initial counts as "#".
 */
public class GroupNameComparator implements Comparator<Notice_Group> {

    @Override
    public int compare(Notice_Group o1, Notice_Group o2) {
        return PinyinComparator.compareInitials(o1.initial == null ? "#" : o1.initial,
                o2.initial == null ? "#" : o2.initial);
    }
}
