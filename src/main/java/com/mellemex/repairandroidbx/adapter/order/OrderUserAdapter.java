/*
 * Binds a work order's users to rows showing a group label, name, organisation and position, and a
 * divider. The grouping comes from the beans themselves: a non-empty sort name shows the label,
 * and isShowLine shows the divider. The caller therefore has to set these fields. Chat and call
 * taps are passed, with the row's bean, to a UserActionListener.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a work order, grouped: the first of a group carries the group name, the last the
 * closing line. Each row has a chat and a call button.
 */
public class OrderUserAdapter extends BaseAdapter {
    private Context context;
    private List<OrderMessageUserEntity.DataBean.UserListBean> data = new ArrayList<>();
    /**
     * May stay null, in which case taps do nothing. It is read at tap time, so it can be set
     * before or after the data.
     */
    private UserActionListener userActionListener;

    public interface UserActionListener {
        void onChatClick(OrderMessageUserEntity.DataBean.UserListBean bean);

        void onCallClick(OrderMessageUserEntity.DataBean.UserListBean bean);
    }

    public OrderUserAdapter(Context context) {
        this.context = context;
    }

    public void setOnUserActionListener(UserActionListener listener) {
        this.userActionListener = listener;
    }

    public void setData(List<OrderMessageUserEntity.DataBean.UserListBean> data) {
        this.data = data == null ? new ArrayList<OrderMessageUserEntity.DataBean.UserListBean>() : data;
        // The caller's list is kept by reference, and null becomes empty, so the count is 0.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_user, parent, false);
        }
        final OrderMessageUserEntity.DataBean.UserListBean user = data.get(position);
        TextView sortText = (TextView) convertView.findViewById(R.id.tv_item_order_message_user_sort);
        // Both branches set visibility because a recycled row may come from a user that had a
        // label. An empty or null sort name hides the label with GONE, so it takes no space.
        if (user.getSortName() != null && user.getSortName().length() > 0) {
            sortText.setText(user.getSortName());
            sortText.setVisibility(View.VISIBLE);
        } else {
            sortText.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_user_name)).setText(user.getUserName());
        // A null organisation or position becomes empty text. Organisation "Ops" with no position
        // shows "Ops " with a trailing space.
        String positionName = user.getPositionName() == null ? "" : user.getPositionName();
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_user_org)).setText(
                (user.getOrgName() == null ? "" : user.getOrgName()) + " " + positionName);
        // The divider follows the bean's flag on every bind, for the same recycling reason as the
        // label.
        convertView.findViewById(R.id.view_item_order_message_user_line).setVisibility(user.isShowLine() ? View.VISIBLE : View.GONE);
        ImageView chatImage = (ImageView) convertView.findViewById(R.id.img_item_order_message_user_chat);
        ImageView callImage = (ImageView) convertView.findViewById(R.id.img_item_order_message_user_call);
        // New listeners are attached on every bind, so a reused row reports its current user
        // (captured as the final local user) rather than the one it first showed.
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userActionListener != null) {
                    userActionListener.onChatClick(user);
                }
            }
        });
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userActionListener != null) {
                    userActionListener.onCallClick(user);
                }
            }
        });
        return convertView;
    }
}
