/*
 * Shows the chat client's conversations as a searchable list, newest activity first, and reflects
 * the connection state. Connection callbacks and refresh requests all go through the handler: what
 * 0 shows the error bar, 1 hides it, and 2 rebuilds the list from loadConversations and redraws
 * it. refreshConversations queues at most one rebuild at a time, and onResume and onHiddenChanged
 * call it when the fragment is shown. A disconnect from account removal, login on another device
 * or service restriction sets the conflict flag instead. The flag survives state saving and stops
 * onHiddenChanged from reloading.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_easeui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellemex.repairandroidbx.R;
import com.allevel.fyviewlibrary.view.CircleTextView;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BaseConversationListfragment extends BaseConverFragment {

    /**
     * Mirrors the last onHiddenChanged value. onResume skips reloading while it is true.
     */
    protected boolean hidden;
    /**
     * The one list handed to listView.init. Handler case 2 refills it in place, so the list view
     * keeps reading the same object.
     */
    protected List<EMConversation> conversations = new ArrayList<EMConversation>();
    protected EaseConversationList listView;
    protected EditText searchEdit;
    protected LinearLayout searchLayout;
    /**
     * Set when the account was removed, logged in elsewhere or restricted. While true,
     * onHiddenChanged does not reload.
     */
    protected boolean conflict;
    protected FrameLayout errorLayout;
    protected CircleTextView unreadBadge;
    protected ImageView menuView;
    protected ImageView addressBookView;
    protected ImageButton searchClearButton;
    /**
     * Stays null unless setConversationListItemClickListener is called before initData2 runs.
     * Otherwise no item listener is attached.
     */
    private EaseConversationListFragment.EaseConversationListItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * The conversation listener only requests a coalesced reload through refreshConversations.
     */
    protected EMConversationListener conversationListener = new EMConversationListener() {
        @Override
        public void onCoversationUpdate() {
            refreshConversations();
        }
    };

    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // The three account-level errors set conflict and show no error bar. Every other
            // disconnect posts what 0 to show the error bar.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE
                    || error == EMError.SERVER_SERVICE_RESTRICTED) {
                conflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }

    };

    /**
     * Moves the listener callbacks onto this handler's looper thread, where views may be touched
     * safely.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    showErrorView();
                    break;
                case 1:
                    showContent();
                    break;
                case 2:
                    // Clears first so a reload replaces the contents instead of appending
                    // duplicates.
                    conversations.clear();
                    conversations.addAll(loadConversations());
                    listView.refresh();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initLoadViews() {
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views come from getView(), so this must run after the view exists, which holds when
        // onActivityCreated calls it.
        listView = (EaseConversationList) getView().findViewById(R.id.list);
        listView.setDividerHeight(0);
        menuView =  getView().findViewById(R.id.img_fragment_converlistsion_menu);
        addressBookView = getView().findViewById(R.id.img_fragment_converlistsion_address_book);
        searchEdit = getView().findViewById(R.id.query);
        searchLayout = getView().findViewById(R.id.line_include_search);
        unreadBadge = getView().findViewById(R.id.circletextview_fragment_converlistion);
        searchClearButton = getView().findViewById(R.id.search_clear);
        errorLayout = (FrameLayout) getView().findViewById(R.id.fl_error_item);
        initData2();
    }

    @Override
    protected void initData2() {
        conversations.addAll(loadConversations());
        listView.init(conversations);
        // Maps a tapped row position back to its conversation through listView.getItem and passes
        // that on.
        if(itemClickListener != null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EMConversation conversation = listView.getItem(position);
                    itemClickListener.onListItemClicked(conversation);
                }
            });
        }
        // Paired with the removal in onDestroy so the client stops calling into this fragment
        // after it is destroyed.
        EMClient.getInstance().addConnectionListener(connectionListener);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the list on every keystroke. The clear button is shown only while there
                // is text, and INVISIBLE keeps its layout space.
                listView.filter(s);

                if (s.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // filter and hides the clear button.
                searchEdit.getText().clear();
                hideSoftKeyboard();
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                // Returning false lets the list still handle the touch, so scrolling works while
                // the keyboard is dismissed.
                return false;
            }
        });

    }

    public void setConversationListItemClickListener(EaseConversationListFragment.EaseConversationListItemClickListener listener) {
        itemClickListener = listener;
    }

    protected void showContent() {
        errorLayout.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Keeps the conflict flag when restored after an account conflict
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            conflict = true;
        // The flag is restored before super runs initLoadViews and initData2, so it is already set
        // during the first load.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Reloads on becoming visible only when there is no account conflict.
        if (!hidden && !conflict) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshConversations();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only on conflict. onActivityCreated reads it back into the flag after
        // restoration.
        if(conflict){
            outState.putBoolean("isConflict", true);
        }
    }
    
    public void refreshConversations() {
        // Coalesces requests: if a rebuild is already queued, no second one is added. Five updates
        // in a burst therefore cause one rebuild.
        if(!handler.hasMessages(2)){
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Loads the conversations that have messages, newest first.
     */
    protected List<EMConversation> loadConversations(){
        // Exceptions from the chat client are printed and convers stays null.
        Map<String, EMConversation> convers = null;
        try {
            convers = EMClient.getInstance().chatManager().getAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 过滤掉messages size为0的conversation
        /**
         * 保证Conversation在Sort过程中最后一条消息的时间不变
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Locks the client's map while iterating it, and keeps only conversations with at least
        // one message.
        synchronized (convers) {
            for (EMConversation conversation : convers.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        // With no conversations the empty state shows "暂无消息". Otherwise the loading state is
        // hidden.
        if (list.size() == 0) {
            showNoData("暂无消息");
        }else{
            hideLoadingState();
        }
        return list;
    }

    /**
     * Sorts by the captured last-message time, newest first. For times 5 and 9, compare(5, 9)
     * returns 1, so 9 comes before 5. Equal times return 0 and keep their order, because
     * Collections.sort is stable.
     */
    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                }
                else if (con2.first > con1.first) {
                    return 1;
                }
                else {
                    return -1;
                }
            }

        });
    }

}
