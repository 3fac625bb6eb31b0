/*
 * Backs a RecyclerView with the SelectedMember list the caller supplies through setMembers or
 * setSelectedList, and binds one avatar per member. Each tap is reported to the registered
 * OnMemberRemovedListener with the member at the row's current adapter position. The adapter
 * itself never removes anything, so the row only disappears when the caller pushes an updated list
 * back with setMembers.
 */
package com.mellemex.repairandroidbx.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.mylibrary.model.SelectedMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the members picked so far, in a horizontal row beside the search box. Tapping
 * one hands it to the OnMemberRemovedListener, which unpicks it.
 */
public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.MemberHolder> {

    public interface OnMemberRemovedListener {
        void onMemberRemoved(SelectedMember member);
    }

    private final Context context;
    private final List<SelectedMember> members = new ArrayList<>();
    /**
     * While this is null, taps are ignored.
     */
    private OnMemberRemovedListener removedListener;

    public PartnerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a copy of list (the same member objects).
     */
    public void setMembers(List<SelectedMember> list) {
        // The copy is taken before clear, so passing this adapter's own list (from getMembers)
        // does not empty it before it is re-added. A null list clears all rows.
        List<SelectedMember> copy = list != null ? new ArrayList<>(list) : null;
        members.clear();
        if (copy != null) {
            members.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public List<SelectedMember> getMembers() {
        return members;
    }

    public void setSelectedList(List<SelectedMember> list) {
        setMembers(list);
    }

    public List<SelectedMember> getSelectedList() {
        return members;
    }

    public void setOnMemberRemovedListener(OnMemberRemovedListener listener) {
        this.removedListener = listener;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberHolder holder, int position) {
        SelectedMember member = members.get(position);
        // An empty path shows the default avatar. Glide.clear first drops any load still pending
        // on a recycled holder, so that load cannot overwrite the placeholder.
        if (TextUtils.isEmpty(member.getIcon())) {
            Glide.clear(holder.iconImage);
            holder.iconImage.setImageResource(R.mipmap.bx_user_icon);
        } else {
            ImageLoader.load(context, ApiConfig.BASE_URL + member.getIcon(), holder.iconImage, R.mipmap.bx_user_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, because rows
                // may have moved since binding. NO_POSITION means the row is being removed or the
                // data changed without a layout yet, and then the tap is dropped.
                int index = holder.getAdapterPosition();
                if (removedListener != null && index != RecyclerView.NO_POSITION) {
                    removedListener.onMemberRemoved(members.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;

        MemberHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.img_item_selected_member_icon);
        }
    }
}
