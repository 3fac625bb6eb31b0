/*
 * Binds a plain String as a title row in a multi-type list: the title layout is inflated once per
 * holder, and the string is written into its single TextView on each bind.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.mellemex.repairandroidbx.R;

public class TitleAdapter extends ItemViewBinder<String, TitleAdapter.TitleHolder> {
    private Context mContext;

    public TitleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleAdapter.TitleHolder holder, @NonNull String item) {
        // A null string is shown as empty text instead of being passed to the TextView.
        holder.tvName.setText(item == null ? "" : item);
    }

    @NonNull
    @Override
    protected TitleAdapter.TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleHolder(inflater.inflate(R.layout.item_view_device_title_layout, parent, false));
    }

    /**
     * The holder looks up the TextView once, so binds need no repeated view lookups.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
