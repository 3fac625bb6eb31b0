/*
 * Sorts friend-list entries by their initial string: equal initials tie, "@" goes before
 * everything else, "#" goes after everything else, and other initials fall back to
 * String.compareTo.
 */
package com.mellemex.repairandroidwx.comparator;

import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;

import java.util.Comparator;

/**
 * 排序比较（用于排序）
 */

public class FriendComparator implements Comparator<FriendListEntity.DataBean> {

    @Override
    public int compare(FriendListEntity.DataBean left, FriendListEntity.DataBean right) {
        // Checked first so that two "@" or two "#" entries tie instead of each claiming to sort
        // earlier.
        if (left.getInitial().equals(right.getInitial())) {
            return 0;
        } else if (left.getInitial().equals("@")
                || right.getInitial().equals("#")) {
            return -1;
        } else if (left.getInitial().equals("#")
                || right.getInitial().equals("@")) {
            return 1;
        } else {
            return left.getInitial().compareTo(right.getInitial());
        }
    }
}
