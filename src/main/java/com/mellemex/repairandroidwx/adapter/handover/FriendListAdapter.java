/*
 * Backs a ListView of contacts sorted by initial, on top of BaseListAdapter's data list and
 * inflater. setView reuses rows through a holder stored in the view tag. It fills in the name, a
 * firm/post line and the avatar. It shows a letter header only on the first row of each initial
 * group, which it finds through getSectionForPosition and getPositionForSection. Rows whose
 * initial is "$" are shown as mode entries with their own layout, icon and badge instead of a
 * contact. The org_show_ck flag, set through set_show_org, can hide the firm line on every row
 * that is bound afterwards.
 */
package com.mellemex.repairandroidwx.adapter.handover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.hyphenate.easeui.widget.CircleImageView;
import com.szy.lib.network.Glide.ImageLoader;

public class FriendListAdapter extends BaseListAdapter<FriendListEntity.DataBean> {

    //是否显示组织
    private boolean org_show_ck = true;
    /**
     * Kept for image loading and for looking up the preference key string in setView.
     */
    private Context context;

    public FriendListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the initial's first character, upper-cased; "b" gives 66. An
        // empty initial throws, and setView's catch then hides the header.
        return data.get(position).getInitial().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so each lookup costs up to getCount() steps, and it runs for every
        // bound row. It returns the first index whose upper-cased first initial character equals
        // section. For example, with initials ["a", "B", "b"], section 66 gives 1.
        for (int i = 0; i < getCount(); i++) {
            if (data.get(i).getInitial().toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public View setView(int i, View view, ViewGroup viewGroup) {

        final FriendListHolder holder;

        // A new row is inflated only when no view can be reused. A reused view carries its holder
        // in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_friend_user, null);
            holder = new FriendListHolder(view);
            view.setTag(holder);
        } else {
            holder = (FriendListHolder) view.getTag();
        }

        FriendListEntity.DataBean entity = (FriendListEntity.DataBean) getItem(i);
        holder.tv_name.setText(entity.getPartnerName());

        // The firm line is set only when posts exist. With more than one post it shows the first
        // post plus "...". With null or empty posts the text is cleared.
        if(entity.getPostNames()!= null && entity.getPostNames().size()>1){
            holder.tv_firm.setText(entity.getPartnerOrgName() + "·" + entity.getPostNames().get(0)+ "...");
        }
        if(entity.getPostNames()!= null && entity.getPostNames().size()==1){
            holder.tv_firm.setText(entity.getPartnerOrgName() + "·" + entity.getPostNames().get(0));
        }
        if(entity.getPostNames()== null || entity.getPostNames().size()==0){
            holder.tv_firm.setText("");
        }


        // The avatar URL is the user's picture domain with the partner's avatar path appended.
        ImageLoader.showImage(context, PreferenceStore.getUser().getPicDomain() + entity.getPartnerAvatar(), holder.img_icon,R.mipmap.icon_user_icon );
        // An initial that is null or empty throws in this block. The catch then hides the header
        // and shows the separator, and the rest of the row setup is skipped.
        try {
            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(i);
            //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
            if (i == getPositionForSection(section) &&!entity.getInitial().equals("1")) {
                holder.tv_initial.setVisibility(View.VISIBLE);
                holder.v_fgx.setVisibility(View.GONE);
                holder.tv_initial.setText(entity.getInitial());
            } else {
                holder.tv_initial.setVisibility(View.GONE);
                holder.v_fgx.setVisibility(View.VISIBLE);
            }

            // A "$" row hides the contact layout, the header and the separator, shows the mode
            // layout and uses the partner name as its label.
            if (entity.getInitial().equals("$")) {
                holder.tv_initial.setVisibility(View.GONE);
                holder.line_org_user.setVisibility(View.GONE);
                holder.v_fgx.setVisibility(View.GONE);
                holder.lineMode.setVisibility(View.VISIBLE);
                holder.view_item_contacts_fgx_mode.setVisibility(View.VISIBLE);
                holder.tv_mode.setText(entity.getPartnerName());

                // Replaces the separator's layout params with wrap-content params that have no
                // margins. The else branch puts back the saved fgxParams, so a recycled view that
                // becomes a contact row again gets its original layout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                holder.v_fgx.setLayoutParams(layoutParams);

                // 添加显示最新好友
                holder.tvUnAgree.setVisibility("新的咻咻伙伴".equals(entity.getPartnerName()) && PreferenceStore.getIntData(context.getString(R.string.pfNewFriendSize)) > 0 ? View.VISIBLE: View.GONE);
                holder.tvUnAgree.setText(PreferenceStore.getIntData(context.getResources().getString(R.string.pfNewFriendSize)) + "");


            } else {
                // Contact rows restore every part that a mode row changed, because the same view
                // may have been used as a mode row before.
                holder.line_org_user.setVisibility(View.VISIBLE);
                holder.v_fgx.setLayoutParams(holder.fgxParams);
                holder.lineMode.setVisibility(View.GONE);
                holder.view_item_contacts_fgx_mode.setVisibility(View.GONE);
            }

            //首字母等于1时不显示
            if (entity.getInitial().equals("1")) {
                holder.tv_firm.setVisibility(View.GONE);
            } else {
                holder.tv_firm.setVisibility(View.VISIBLE);
                if (!org_show_ck) {
                    holder.tv_firm.setVisibility(View.GONE);
                }
            }

            //第一个元素分隔线隐藏和多余的占位隐藏
            if (i == 0) {
                holder.v_fgx.setVisibility(View.GONE);
                holder.view_item_contacts_fgx_mode.setVisibility(View.GONE);
            }

            // An icon is set only for modes 1, 2 and 3. Any other mode leaves imgMode with the
            // image it already had.
            if(entity.getMode() == 1){
                holder.imgMode.setImageResource(R.mipmap.icon_firend_add_user);
            }

            if(entity.getMode() == 2){
                holder.imgMode.setImageResource(R.mipmap.icon_firend_group);
            }

            if(entity.getMode() == 3){
                holder.imgMode.setImageResource(R.mipmap.icon_firend_org);
            }




        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_initial.setVisibility(View.GONE);
            holder.v_fgx.setVisibility(View.VISIBLE);
        }

        return view;
    }
    /**
     * Caches the row's views. It also saves the separator's layout params as they were inflated,
     * before setView changes them.
     */
    private class FriendListHolder {
        private TextView tv_initial;
        private TextView tv_name;
        private TextView tv_firm;
        private TextView tvUnAgree;
        private TextView tv_mode;
        private ImageView imgMode;
        private LinearLayout line_org_user;
        private RelativeLayout lineMode;
        private CircleImageView img_icon;
        private View v_fgx;
        private View view_item_contacts_fgx_mode;
        private ViewGroup.LayoutParams fgxParams;

        public FriendListHolder(View convertView) {
            tv_initial = convertView.findViewById(R.id.tv_item_contacts_initial);
            tv_name = convertView.findViewById(R.id.tv_item_contacts_name);
            tv_firm = convertView.findViewById(R.id.tv_item_contacts_firm);
            tvUnAgree = convertView.findViewById(R.id.tvUnAgree);
            tv_mode = convertView.findViewById(R.id.tv_mode);
            imgMode = convertView.findViewById(R.id.imgMode);
            line_org_user = convertView.findViewById(R.id.line_org_user);
            lineMode = convertView.findViewById(R.id.lineMode);
            img_icon = convertView.findViewById(R.id.img_item_contacts_icon);
            v_fgx = convertView.findViewById(R.id.view_item_contacts_fgx);
            // Saved here, before any bind changes it, so that contact rows can restore the
            // separator's layout after it has been used as a mode row.
            fgxParams = v_fgx.getLayoutParams();
            view_item_contacts_fgx_mode = convertView.findViewById(R.id.view_item_contacts_fgx_mode);
        }
    }

    /**
     * Only rows bound after this call see the new value; rows already drawn keep their firm-line
     * state until they are bound again.
     */
    public void set_show_org(boolean org_show_ck){
        this.org_show_ck = org_show_ck;
    }
}
