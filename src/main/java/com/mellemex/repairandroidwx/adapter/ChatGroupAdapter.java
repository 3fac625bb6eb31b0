/*
 * Binds a list of chat groups, each row showing the group name and a member count that is fetched
 * separately. The adapter base class supplies the inflater, the item list read through getItemData
 * and the click callback. Binding a row first tags the count view with the group id, then starts a
 * background member fetch. When the fetch finishes on the main thread, the count is written only
 * if the view still carries that id.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.hyphenate.easeui.widget.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatGroupAdapter extends PullRefreshListeners<ChatGroupAdapter.ChatGroupViewHolder, EMGroup> {


    public ChatGroupAdapter(Context c) {
        super(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new ChatGroupViewHolder(mInflater.inflate(R.layout.item_chat_group_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChatGroupViewHolder chatGroupViewHolder = (ChatGroupViewHolder) holder;
        final EMGroup entity = getItemData(position);

        // Names longer than 9 characters are cut. For example, a 12-character name shows its first
        // 9 characters plus "...", while a 9-character name is shown whole.
        chatGroupViewHolder.tvGroupName.setText(entity.getGroupName().length() > 9 ?
                entity.getGroupName().substring(0, 9) + "..." : entity.getGroupName());

        // The tag records which group this recycled view was last bound to, so a late fetch result
        // for an earlier group can be recognised and dropped.
        chatGroupViewHolder.tvGroupNumber.setTag(entity.getGroupId());
        // A server fetch is started on every bind, including rebinding a row that was scrolled
        // away and back.
        getGroupFromServer(entity.getGroupId(), chatGroupViewHolder.tvGroupNumber);

        // The listener captures the position and entity from this bind, so a click reports the
        // item the row showed when it was bound.
        chatGroupViewHolder.lineGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    /**
     * Gathers all member ids for the group on an io thread and delivers the list, or null on a
     * HyphenateException, to the main thread. There it becomes "(count + 1)" on the given view.
     */
    private void getGroupFromServer(final String groupId, final TextView tvNumber) {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    //从服务器获取，每页 20 个成员
                    List<String> members = new ArrayList<String>();
                    EMCursorResult<String> result = null;
                    // Pages through the members 20 at a time, starting with an empty cursor and
                    // then passing back each returned cursor. It stops when the cursor is empty or
                    // a page comes back short. For example, 45 members arrive as pages of 20, 20
                    // and 5, and the short third page ends the loop.
                    do {
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
                                result != null ? result.getCursor() : "", 20);
                        members.addAll(result.getData());
                    } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);

                    subscriber.onNext(members);

                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // A null list marks failure, so onNext below leaves the count text unchanged.
                    subscriber.onNext(null);
                }
                // Completion is signalled after both the success and the failure path.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> members) {
                        // The tag check skips results for a group whose row has since been rebound
                        // to another group.
                        if (members != null && groupId.equals(tvNumber.getTag())) {
                            // Shows one more than the fetched count; 45 fetched ids display as
                            // "(46)".
                            tvNumber.setText("(" + (members.size() + 1) + ")");
                        }
                    }
                });
    }

    /**
     * Caches the row's views; imgHeader is declared but not looked up here.
     */
    class ChatGroupViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgHeader;
        private TextView tvGroupName;
        private TextView tvGroupNumber;
        private LinearLayout lineGroup;

        public ChatGroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            tvGroupNumber = itemView.findViewById(R.id.tvGroupNumber);
            lineGroup = itemView.findViewById(R.id.lineGroup);
        }
    }
}
