/*
 * Shows a fixed placeholder row for the home order list, using only its inflated layout. The
 * entity's fields are never read, so binding leaves the row unchanged.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewHomeOrderNullEntity;

public class HomeOrderNullViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewHomeOrderNullEntity, HomeOrderNullViewBinder.HomeOrderNullViewHolder> {
    private Context mContext;
    public HomeOrderNullViewBinder(Context context) {
        mContext = context;
    }

    /**
     * Nothing from the entity is shown, so there is nothing to bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull HomeOrderNullViewHolder holder, @NonNull ViewHomeOrderNullEntity newGoodsItemListEntity) {

    }

    @NonNull
    @Override
    protected HomeOrderNullViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HomeOrderNullViewHolder(inflater.inflate(R.layout.item_home_order_null_layout, parent, false));
    }

    /**
     * Holds no view references, since the layout has no fields that change per item.
     */
    class HomeOrderNullViewHolder extends RecyclerView.ViewHolder {

        public HomeOrderNullViewHolder(View itemView) {
            super(itemView);
        }
    }
}
