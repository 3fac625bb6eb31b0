/*
 * Stand-in for EaseUI's com.hyphenate.easeui.ui.EaseConversationListFragment (outside library
 * module, not served). The project has its own conversation list screens (built on
 * widget.EaseConversationList) and uses only this class's item-click listener type.
 */
package com.hyphenate.easeui.ui;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMConversation;

public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
