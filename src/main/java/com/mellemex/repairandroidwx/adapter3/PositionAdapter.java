/*
 * Fills an adapter-backed list with one row per position name, reusing recycled row views through
 * a holder stored in each view's tag. The divider line is made visible on the last row only and
 * hidden on every other row.
 */
package com.mellemex.repairandroidwx.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;

public class PositionAdapter extends BaseListAdapter<PositionEntity.DataBean> {

    public PositionAdapter(Context context) {
        super(context);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder roleViewHolder ;

        // A new view is inflated only when there is none to reuse; its holder goes into the tag so
        // later calls can fetch the views without calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_position_adapter, null);
            roleViewHolder = new PositionViewHolder(convertView);
            convertView.setTag(roleViewHolder);
        } else{
            roleViewHolder = (PositionViewHolder) convertView.getTag();
        }

        PositionEntity.DataBean dataBean = (PositionEntity.DataBean) getItem(position);

        roleViewHolder.tv_name.setText(dataBean.getName());

        // Visibility is set in both branches because a recycled view may still carry the divider
        // state of the row it last showed.
        if (position==data.size()-1){
            roleViewHolder.view_line.setVisibility(View.VISIBLE);
        }else {
            roleViewHolder.view_line.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class PositionViewHolder {

        private TextView tv_name; //标题
        private View view_line; //线

        public PositionViewHolder(View itemView) {
            tv_name = itemView.findViewById(R.id.tv_item_relo_name);
            view_line = itemView.findViewById(R.id.view_item_role_line);
        }
    }

}
