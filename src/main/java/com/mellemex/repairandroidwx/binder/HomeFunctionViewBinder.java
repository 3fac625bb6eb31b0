/*
 * Binds the home page header row that shows a work-order count title and a rotating tip line. Each
 * bind sets the title from the entity's list size and gives the looper view the same three fixed
 * tips.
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
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewHomeFaunctionEntity;
import com.mellemex.repairandroidwx.view.LooperTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewHomeFaunctionEntity, HomeFunctionViewBinder.HomeFunctionViewHolder> {
    private Context mContext;

    public HomeFunctionViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeFunctionViewHolder holder, @NonNull ViewHomeFaunctionEntity entity) {
        // A size of zero shows the no-data text. Any other size builds the count text, e.g. size 5
        // gives "最近5条工单".
        if (entity.getListSize() == 0) {
            holder.tv_title.setText("暂无数据");
        } else {
            holder.tv_title.setText("最近" + entity.getListSize() + "条工单");
        }
        // The tip list is rebuilt on every bind and does not depend on the entity.
        List<String> tipList = new ArrayList<>();
        tipList.add("易居帮新版现已上线");
        tipList.add("一键报修 极速维修");
        tipList.add("专业维修上易居帮");
        holder.looperview.setTipList(tipList);
        // Making the view clickable lets it receive touch events.
        holder.looperview.setClickable(true);
        holder.looperview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @NonNull
    @Override
    protected HomeFunctionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HomeFunctionViewHolder(inflater.inflate(R.layout.item_view_home_faunction_layout, parent, false));
    }

    class HomeFunctionViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private LooperTextView looperview;

        public HomeFunctionViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_inlude_home_listname);
            looperview = itemView.findViewById(R.id.looperview);
        }
    }
}
