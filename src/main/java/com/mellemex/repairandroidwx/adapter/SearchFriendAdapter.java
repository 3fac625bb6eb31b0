/*
 * Fills RecyclerView rows for friend search results on the pull-refresh base adapter. Each row
 * joins the name, the organization label and the first post into one line, shows a number line and
 * the avatar, and passes a tap on the row container to onItemClickListener when one is set.
 * onCreateViewHolder inflates the row and SearchFriendHolder caches its views for later binds.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.SearchFriendListEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class SearchFriendAdapter extends PullRefreshListeners<SearchFriendAdapter.SearchFriendHolder, SearchFriendListEntity.DataBean> {

    public SearchFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        SearchFriendListEntity.DataBean entity = getItemData(position);
        SearchFriendHolder holder = (SearchFriendHolder) viewholder;

        String str = "";
        // The line is built as name, dot, organization label, dot, first post. For example, "Li",
        // org short name "Ops" and posts ["Lead"] give "Li·Ops·Lead".
        str = entity.getName() + "·";
        // When the short organization name is null or empty, the supplier short name takes its
        // place in the middle part.
        if(entity.getOrgSimpleName()!=null && entity.getOrgSimpleName().length()>0){
            str +=entity.getOrgSimpleName();
        }else{
            str +=entity.getSupplierNameSimple();
        }
        str += "·";
        // With null or empty posts nothing is added, so the line ends with the dot, as in
        // "Li·Ops·".
        if(entity.getPostNames()!=null && entity.getPostNames().size()>0){
            str +=entity.getPostNames().get(0);
        }


        holder.tvName.setText(str);

        // The number line is a fixed label followed by the item's xxId.
        holder.tvNumber.setText("咻咻号：" + entity.getXxId());

        ImageLoader.showAvatar(mContext, entity.getAvatar(), holder.imgHeader, R.mipmap.icon_user_icon);

        // The listener is rebound on every bind so that a recycled row reports its current
        // position and item.
        holder.lineSearch.setOnClickListener(new View.OnClickListener() {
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
        return new SearchFriendHolder(mInflater.inflate(R.layout.item_search_friend_adapter, parent, false));
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class SearchFriendHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private TextView tvNumber;
        private CircleImageView imgHeader;

        private LinearLayout lineSearch;

        public SearchFriendHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            imgHeader = itemView.findViewById(R.id.imgHeader);
            lineSearch = itemView.findViewById(R.id.lineSearch);

        }
    }
}
