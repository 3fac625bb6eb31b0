/*
 * Renders a single-choice form item with the same layouts as the multi-select binder: a label,
 * then options three per row. onBindViewHolder marks the option whose id equals getShowValueId.
 * initDataSelectUI makes a click select that option and clear all others in the entity's list,
 * write the chosen id back as the show-value id, and notify SingleSelectListener. The option beans
 * are the entity's own objects, so their flags are the state shared between binding and clicks.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSelecSingleEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectBinder extends me.drakeet.multitype.ItemViewBinder<ViewSelecSingleEntity, SingleSelectBinder.SingleSelectViewHolder> {
    /**
     * When null, a click still updates the entity without notice.
     */
    private SingleSelectListener onItemSelectListener;
    private Context mContext;

    public SingleSelectBinder(Context mContext, SingleSelectListener onItemSelectListener) {
        this.mContext = mContext;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected SingleSelectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // Shares the multi-select item layout, so both binders depend on the same view ids.
        View root = inflater.inflate(R.layout.item_view_binder_select_layout, parent, false);
        return new SingleSelectViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SingleSelectViewHolder holder, @NonNull ViewSelecSingleEntity entity) {
        holder.tv_name.setText(entity.getLabel()!=null?entity.getLabel():"");
        holder.line_layout.setOrientation(entity.isLayoutType() ? LinearLayout.HORIZONTAL:LinearLayout.VERTICAL);
        // addAll copies references, so marking these beans changes the entity's own options.
        List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities = new ArrayList<>();
        if(entity.getSelectEntities()!=null){
            selectEntities.clear();
            selectEntities.addAll(entity.getSelectEntities());
        }
        // Compares the whole string: unlike the multi-select binder nothing is split on commas, so
        // "3,7" matches no option.
        if(entity.getShowValueId()!=null&&entity.getShowValueId().length()>0){
            for (int i=0;i<selectEntities.size();i++){
                if(entity.getShowValueId().equals(selectEntities.get(i).getId())){
                    // Other flags are not cleared here; clearing happens only in the click
                    // handler.
                    selectEntities.get(i).setSelect(true);
                }
            }
        }
        // Removes rows left from the previous item in a recycled holder.
        holder.line_date_select.removeAllViews();
        // Three options per inflated row; 4 options give one full row and a row with one slot
        // filled.
        for (int i1=0;i1<selectEntities.size();i1+=3) {
            View view = View.inflate(mContext, R.layout.item_select_texts_layout, null);
            holder.line_date_select.addView(view);
            //1
            LinearLayout line_date_select_text1 = view.findViewById(R.id.line_date_select_text1);
            ImageView img_select1 = view.findViewById(R.id.img_select1);
            TextView tv_select_name1 = view.findViewById(R.id.tv_select_name1);
            initDataSelectUI(selectEntities.get(i1), img_select1, tv_select_name1, line_date_select_text1,entity);
            if((i1+1)<selectEntities.size()){
                //2
                LinearLayout line_date_select_text2 = view.findViewById(R.id.line_date_select_text2);
                ImageView img_select2 = view.findViewById(R.id.img_select2);
                TextView tv_select_name2 = view.findViewById(R.id.tv_select_name2);
                initDataSelectUI(selectEntities.get(i1+1), img_select2, tv_select_name2, line_date_select_text2,entity);
            }
            if((i1+2)<selectEntities.size()){
                //3
                LinearLayout line_date_select_text3 = view.findViewById(R.id.line_date_select_text3);
                ImageView img_select3 = view.findViewById(R.id.img_select3);
                TextView tv_select_name3 = view.findViewById(R.id.tv_select_name3);
                initDataSelectUI(selectEntities.get(i1+2), img_select3, tv_select_name3, line_date_select_text3,entity);
            }
        }
    }

    class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private LinearLayout line_date_select;
        private LinearLayout line_layout;

        public SingleSelectViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            line_date_select = itemView.findViewById(R.id.line_date_select);
            line_layout = itemView.findViewById(R.id.line_item_view_layout);
        }
    }
    /**
     * Paints a slot the same way as the multi-select binder, but its click enforces one choice and
     * makes no read-only check, so every drawn option reacts to taps.
     */
    private void initDataSelectUI(OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean refValueBean, ImageView img_select1,TextView tv_select_name1,LinearLayout line_date_select_text1,ViewSelecSingleEntity manyEntity){
        img_select1.setSelected(refValueBean.isSelect());
        tv_select_name1.setSelected(refValueBean.isSelect());
        tv_select_name1.setText(refValueBean.getValue()==null?"":refValueBean.getValue());
        line_date_select_text1.setVisibility(View.VISIBLE);
        line_date_select_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One pass sets the tapped id and clears every other bean, so only beans sharing
                // the tapped id end up selected.
                for (int i=0;i<manyEntity.getSelectEntities().size();i++){
                    if(manyEntity.getSelectEntities().get(i).getId().equals(refValueBean.getId())){//根据选项匹配是否是当前的那个选项
                        manyEntity.getSelectEntities().get(i).setSelect(true);
                    }else {
                        manyEntity.getSelectEntities().get(i).setSelect(false);
                    }
                }
                // Built like the multi-select id string; with one selected bean it is just that
                // id, such as "7", and it has no comma while ids are distinct.
                StringBuffer selectIds = new StringBuffer();
                for (int i=0;i<manyEntity.getSelectEntities().size();i++){
                    if(manyEntity.getSelectEntities().get(i).isSelect()){
                        if(selectIds.length()>0){
                            selectIds.append(",");
                        }
                        selectIds.append(manyEntity.getSelectEntities().get(i).getId());
                    }
                }
                // This is the value the next bind compares against each option id.
                manyEntity.setShowValueId(selectIds.toString());
                if(onItemSelectListener!=null){
                    onItemSelectListener.onUpdata();
                }
            }
        });
    }

    /**
     * Fired after each click, once the entity already holds the new id.
     */
    public interface SingleSelectListener{
        void onUpdata();
    }
}
