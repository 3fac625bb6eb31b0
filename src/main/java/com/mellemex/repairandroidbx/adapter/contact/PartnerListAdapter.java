/*
 * Shows invitation entries from one list that setData replaces, and lets the user accept an open
 * one. For each row, getView chooses between an agree button and an agreed label from agreeFlag,
 * and binds the button to that row's invitation. agree sends the invitation's shootPartnerID
 * through HttpModel and, on a success code, posts two handler messages keyed by CacheKeys through
 * Myapplication. The row is not changed locally, so the agreed state only appears once the adapter
 * is handed new data.
 */
package com.mellemex.repairandroidbx.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.InviteNewsEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Partner invitations: avatar, name, the invitation text, and an agree button while the
 * invitation is open (agreeFlag "0" means agreed). Agreeing asks the server, then has the
 * invitation list and the contacts list reload.
 */
public class PartnerListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * getData returns this list itself, so edits made through it need notifyDataSetChanged.
     */
    private final List<InviteNewsEntity.DataBean.ShootPartnerListBean> data = new ArrayList<>();

    public PartnerListAdapter(Context context) {
        this.context = context;
    }

    public List<InviteNewsEntity.DataBean.ShootPartnerListBean> getData() {
        return data;
    }

    /**
     * Replaces the rows with a copy of list; null empties them.
     */
    public void setData(List<InviteNewsEntity.DataBean.ShootPartnerListBean> list) {
        // The clear is skipped when list is the adapter's own list, because clearing first would
        // empty the source before addAll copies it.
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    private void agree(InviteNewsEntity.DataBean.ShootPartnerListBean invitation) {
        // The request identifies the invitation only by shootPartnerID.
        Map<String, String> params = new HashMap<>();
        params.put("shootPartnerID", invitation.getShootPartnerID());
        new HttpModel().agreeShootPartner(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is expected to be a BaseEntity. getResCode must not return null,
                // since equals is called on it.
                BaseEntity entity = (BaseEntity) result;
                // Any other code posts no messages, but the server's description is still shown
                // below.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.INVITE_NEWS_HANDLER);
                    Myapplication.sendMessageToHandler(CacheKeys.partnerListKey);
                }
                // This toast is shown for success and failure codes alike.
                ToastUtil.show(entity.getResDesc());
            }

            @Override
            public void onFailure(String msg) {
                // A failed request shows a fixed message and posts nothing.
                ToastUtil.show("操作失败，请稍后重试");
            }
        });
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public InviteNewsEntity.DataBean.ShootPartnerListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_news, parent, false);
        }
        final InviteNewsEntity.DataBean.ShootPartnerListBean item = data.get(position);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.img_item_invite_news_icon);
        if (TextUtils.isEmpty(item.getIconHead())) {
            Glide.clear(iconImage);
            iconImage.setImageResource(R.mipmap.bx_user_icon);
        } else {
            ImageLoader.load(context, ApiConfig.BASE_URL + item.getIconHead(), iconImage, R.mipmap.bx_user_icon);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_invite_news_name)).setText(item.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_item_invite_news_text)).setText(item.getValidateText());
        TextView agreeButton = (TextView) convertView.findViewById(R.id.tv_item_invite_news_agree);
        TextView agreedText = (TextView) convertView.findViewById(R.id.tv_item_invite_news_agreed);
        // Only the exact string "0" counts as agreed; null or any other value, such as "1", shows
        // the agree button.
        if ("0".equals(item.getAgreeFlag())) {
            agreeButton.setVisibility(View.GONE);
            agreedText.setVisibility(View.VISIBLE);
        } else {
            agreedText.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
            // The listener is set on every bind with this row's item, so a recycled button acts on
            // the invitation now shown. In the agreed branch the old listener stays, but the
            // button is hidden.
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agree(item);
                }
            });
        }
        return convertView;
    }
}
