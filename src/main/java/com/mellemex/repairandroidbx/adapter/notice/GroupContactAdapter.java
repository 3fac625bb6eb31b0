package com.mellemex.repairandroidbx.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.BaseRecyclerAdapter;
import com.mellemex.repairandroidbx.model.entity_notice.GroupContactEntity;

/**
 * The receivers chosen on the notice editor, one chip each (icon and name); a tap goes to the
 * item click listener.
 */
public class GroupContactAdapter extends BaseRecyclerAdapter<GroupContactEntity> {
    private int defaultIcon = R.mipmap.bx_user_icon;
    private boolean loadIcon = true;

    public GroupContactAdapter(Context context) {
        super(context);
    }

    /**
     * @param resId    icon shown when the receiver has none, or always when loadIcon is false
     * @param loadIcon whether the receiver's own icon (a server path) is loaded
     */
    public void setDefaultIcon(int resId, boolean loadIcon) {
        this.defaultIcon = resId;
        this.loadIcon = loadIcon;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.item_notice_group_contact, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, GroupContactEntity item) {
        ContactHolder contactHolder = (ContactHolder) holder;
        contactHolder.nameText.setText(item.getName());
        if (loadIcon && item.getIcon() != null && item.getIcon().length() > 0) {
            ImageLoader.load(context, ApiConfig.BASE_URL + item.getIcon(), contactHolder.iconImage, defaultIcon);
        } else {
            contactHolder.iconImage.setImageResource(defaultIcon);
        }
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        ContactHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.img_item_notice_group_contact_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_notice_group_contact_name);
        }
    }
}
