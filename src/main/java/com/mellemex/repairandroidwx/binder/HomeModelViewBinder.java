/*
 * Binds a home page row that holds a grid of function entries and reports taps on an entry to a
 * listener. Each bind creates a fresh HomeFunctionAdapter, attaches it to the grid and loads the
 * entity's function list when that list is present. The item click handler reads the tapped entry
 * back from that adapter by position and passes it to the listener.
 */
package com.mellemex.repairandroidwx.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.handover.HomeFunctionAdapter;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewHomeModelEntity;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.allevel.fyviewlibrary.view.GridScrollview;

import java.util.ArrayList;

public class HomeModelViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewHomeModelEntity, HomeModelViewBinder.HomeModelViewHolder> {
    /**
     * Held as an Activity because HomeFunctionAdapter is constructed with it.
     */
    private Activity mContext;
    /**
     * May be null, in which case taps are ignored.
     */
    private HomeModelItemClickListener onItemClickListener;

    public HomeModelViewBinder(Activity context, HomeModelItemClickListener onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeModelViewHolder holder, @NonNull ViewHomeModelEntity entity) {
        // A new adapter per bind means a recycled holder never shows the previous item's entries.
        HomeFunctionAdapter adapter = new HomeFunctionAdapter(mContext);
        holder.gridView.setAdapter(adapter);
        // When the entity's list is null, the adapter stays empty and no data is loaded.
        if (entity != null && entity.getHomeFunctionEntities() != null) {
            if (entity != null && entity.getHomeFunctionEntities() != null && entity.getHomeFunctionEntities() != null) {
                adapter.setdate(entity.getHomeFunctionEntities() != null ? entity.getHomeFunctionEntities() : new ArrayList<HomeFunctionEntity.DataBean>());
                adapter.notifyDataSetChanged();
            }
        }
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // The entry comes from the adapter bound in this call, so the position matches
                    // the grid's current contents.
                    onItemClickListener.onItemClick( (HomeFunctionEntity.DataBean)adapter.getItem(position));
                }

            }
        });
    }

    @NonNull
    @Override
    protected HomeModelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HomeModelViewHolder(inflater.inflate(R.layout.item_view_binder_banner_layout, parent, false));
    }

    public interface HomeModelItemClickListener {
        void onItemClick(HomeFunctionEntity.DataBean bean);
    }

    class HomeModelViewHolder extends RecyclerView.ViewHolder {
        private GridScrollview gridView;

        public HomeModelViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.grid_select);
        }
    }
}
