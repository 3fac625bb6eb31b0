/*
 * Binds a plain text row that shows the entity's value. A null value is displayed as empty text.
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

public class TextViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewTextViewEntity, TextViewBinder.TextViewHolder> {
    private Context mContext;
    public TextViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull TextViewHolder holder, @NonNull ViewTextViewEntity item) {
        // The label is not used here; a null value shows as empty text instead.
        holder.tv_name.setText(item.getValue() == null ? "" : item.getValue());
    }

    @NonNull
    @Override
    protected TextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.item_view_binder_noun_text_layout, parent, false));
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public TextViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
