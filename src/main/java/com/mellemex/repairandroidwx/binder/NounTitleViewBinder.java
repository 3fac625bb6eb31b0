/*
 * Binds a title row that shows one text label. The entity's value is preferred, and the label is
 * used when the value is null.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTextViewEntity;

public class NounTitleViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewTextViewEntity, NounTitleViewBinder.NounTitleViewHolder> {
    private Context mContext;
    public NounTitleViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull NounTitleViewHolder holder, @NonNull ViewTextViewEntity item) {
        // The label is used only when the value is null, so an empty value still takes precedence
        // over the label.
        holder.tv_name.setText(item.getValue() == null ? item.getLabel() : item.getValue());
    }

    @NonNull
    @Override
    protected NounTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NounTitleViewHolder(inflater.inflate(R.layout.item_view_binder_noun_title_layout, parent, false));
    }

    class NounTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public NounTitleViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
