package com.mellemex.repairandroidbx.util;

import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;

import java.util.Comparator;

/**
 * Orders partners by the initial set from the pinyin of their name: A to Z first, then "#" for
 * names that start with anything else. Partners with the same initial keep their order.
 */
public class PinyinComparator implements Comparator<PartnerEntity> {

    @Override
    public int compare(PartnerEntity o1, PartnerEntity o2) {
        return compareInitials(o1.getInitial(), o2.getInitial());
    }

    static int compareInitials(String initial1, String initial2) {
        boolean other1 = "#".equals(initial1);
        boolean other2 = "#".equals(initial2);
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return initial1.compareTo(initial2);
    }
}
