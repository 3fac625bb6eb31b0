/*
 * Fills RecyclerView rows for a list of organization members, using the pull-refresh base adapter
 * for the item data, the inflater and the click listener. onCreateViewHolder inflates the row
 * layout and wraps it in an OrgUserHolder, which looks up its views once. onBindViewHolder then
 * writes the item's name, an organization-and-post line and its avatar into those cached views. A
 * tap on the row container is passed to the base class's onItemClickListener, with the position
 * and the item, only when a listener has been set.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.OrgUserListEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class OrgUserAdapter extends PullRefreshListeners<OrgUserAdapter.OrgUserHolder, OrgUserListEntity.DataBean.ListBean> {

    public OrgUserAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        OrgUserHolder holder = (OrgUserHolder) viewholder;

        OrgUserListEntity.DataBean.ListBean entity = getItemData(position);

        holder.tvName.setText(entity.getName());

        // The organization label uses the short organization name when it is non-null and
        // non-empty; otherwise it uses the supplier short name.
        String orgStr = "";

        if(entity.getOrgSimpleName()!=null && entity.getOrgSimpleName().length()>0){
            orgStr = entity.getOrgSimpleName();
        }else{
            orgStr = entity.getSupplierNameSimple();
        }

        // Only the first post name is shown. For example, label "Ops" with posts ["Lead", "Tech"]
        // gives "Ops·Lead", and with no posts it gives "Ops·".
        holder.tvPostName.setText(orgStr + "·" + ((entity.getPostNames()!=null && entity.getPostNames().size()>0)?entity.getPostNames().get(0):""));

        ImageLoader.showAvatar(mContext, entity.getAvatar(), holder.imgHeader, R.mipmap.icon_user_icon);

        // A new listener is attached on every bind, so a recycled holder reports the position and
        // item it is showing now, not those it showed before.
        holder.lineOrgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new OrgUserHolder(mInflater.inflate(R.layout.item_org_user_list_adapter, parent, false));
    }


    /**
     * Caches the row's views so that binding does not repeat the findViewById lookups.
     */
    class OrgUserHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private TextView tvPostName;
        private CircleImageView imgHeader;

        private LinearLayout lineOrgUser;

        public OrgUserHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvPostName = itemView.findViewById(R.id.tvPostName);
            imgHeader = itemView.findViewById(R.id.imgHeader);
            lineOrgUser = itemView.findViewById(R.id.lineOrgUser);

        }
    }
}
