/*
 * Renders one multi-choice form item in a MultiType list: a label, then the entity's options three
 * to a row, each shown as an image and a text whose selected state marks it as chosen.
 * onBindViewHolder turns the comma-separated id string from getShowValueId into selected flags on
 * the option beans and builds the rows. initDataSelectUI wires each option's click to toggle the
 * matching bean, rebuild that id string and call the listener's onUpdata. The beans are the
 * entity's own objects, so flags set during binding or clicks persist on the entity between
 * rebinds.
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
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSelecManyEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectBinder extends me.drakeet.multitype.ItemViewBinder<ViewSelecManyEntity, MultiSelectBinder.MultiSelectViewHolder> {
    /**
     * Called after a click has rewritten the entity's selected ids; when null, clicks still update
     * the entity without notice.
     */
    private MultiSelectListener onItemSelectListener;
    /**
     * Used by View.inflate to create each row of three option slots.
     */
    private Context mContext;

    public MultiSelectBinder(Context mContext, MultiSelectListener onItemSelectListener) {
        this.mContext = mContext;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected MultiSelectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View root = inflater.inflate(R.layout.item_view_binder_select_layout, parent, false);
        return new MultiSelectViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MultiSelectViewHolder holder, @NonNull ViewSelecManyEntity entity) {
        // A null label is shown as empty text.
        holder.tv_name.setText(entity.getLabel()!=null?entity.getLabel():"");
        // isLayoutType true puts the label beside the options; false stacks them.
        holder.line_layout.setOrientation(entity.isLayoutType() ? LinearLayout.HORIZONTAL:LinearLayout.VERTICAL);
        // addAll copies only references, so setSelect on these beans changes the entity's own
        // option objects.
        List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities = new ArrayList<>();
        // Beans whose ids appear in the show-value string, in that string's order; an id listed
        // twice is added twice.
        List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectResultList = new ArrayList<>();
        if(entity.getSelectEntities()!=null){
            selectEntities.clear();
            selectEntities.addAll(entity.getSelectEntities());
        }
        // Consumes the ids one token at a time. Example "3,7": index is 1, token "3", rest "7";
        // then index is -1, token "7", rest "" which ends the loop. A null or empty string marks
        // nothing.
        String showValue = entity.getShowValueId();
        while (showValue!=null&&showValue.length()>0){
            int index = showValue.indexOf(",");
            for (int i=0;i<selectEntities.size();i++){
                if(showValue.substring(0,index==-1?showValue.length():index).equals(selectEntities.get(i).getId())){
                    // Flags are only ever set to true here, so a bean selected earlier stays
                    // selected even if its id is no longer in the string.
                    selectEntities.get(i).setSelect(true);
                    selectResultList.add(selectEntities.get(i));
                }
            }
            showValue = showValue.substring(index==-1?showValue.length():index+1,showValue.length());
        }
        // Rows are rebuilt on every bind because a recycled holder still carries the rows of its
        // previous item.
        holder.line_date_select.removeAllViews();
        if(!entity.isReadonly()){
            // The remaining options are drawn in show-value order, including any duplicates.
            if(entity.getShowCheckOption()==1){
                //只显示已选的选项
                selectEntities.clear();
                selectEntities.addAll(selectResultList);
            }
        }
        // Each pass inflates one row and fills up to three slots; 7 options give rows starting at
        // 0, 3 and 6, the last holding one option. initDataSelectUI is the only code that makes a
        // slot VISIBLE, so unfilled slots keep the row layout's own visibility.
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

    /**
     * Paints one option slot from its bean's selected flag and value text, then attaches the click
     * handler that edits the entity.
     */
    private void initDataSelectUI(OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean refValueBean,ImageView img_select1,TextView tv_select_name1,LinearLayout line_date_select_text1,ViewSelecManyEntity manyEntity){
        img_select1.setSelected(refValueBean.isSelect());
        tv_select_name1.setSelected(refValueBean.isSelect());
        tv_select_name1.setText(refValueBean.getValue()==null?"":refValueBean.getValue());
        line_date_select_text1.setVisibility(View.VISIBLE);
        line_date_select_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!manyEntity.isReadonly()){//是否可编辑
                    return;
                }
                // Matches by id against the entity's list rather than toggling refValueBean
                // directly; every bean with that id flips.
                for (int i=0;i<manyEntity.getSelectEntities().size();i++){
                    if(manyEntity.getSelectEntities().get(i).getId().equals(refValueBean.getId())){//根据选项匹配是否是当前的那个选项
                        manyEntity.getSelectEntities().get(i).setSelect(!manyEntity.getSelectEntities().get(i).isSelect());
                    }
                }
                // The id string follows the entity's list order, not click order: options a, b, c
                // with c then a tapped give "a,c". onBindViewHolder parses this string on the next
                // bind.
                StringBuffer selectIds = new StringBuffer();
                for (int i=0;i<manyEntity.getSelectEntities().size();i++){
                    if(manyEntity.getSelectEntities().get(i).isSelect()){
                        if(selectIds.length()>0){
                            selectIds.append(",");
                        }
                        selectIds.append(manyEntity.getSelectEntities().get(i).getId());
                    }
                }
                manyEntity.setShowValueId(selectIds.toString());
                if(onItemSelectListener!=null){
                    // The callback carries no data; the new ids are already stored on the entity.
                    onItemSelectListener.onUpdata();
                }
            }
        });
    }

    /**
     * Caches the label, the container that receives the option rows and the outer layout whose
     * orientation is set per item.
     */
    class MultiSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private LinearLayout line_date_select;
        private LinearLayout line_layout;

        public MultiSelectViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            line_date_select = itemView.findViewById(R.id.line_date_select);
            line_layout = itemView.findViewById(R.id.line_item_view_layout);
        }
    }
    /**
     * Fired after a click has rewritten the entity's selected ids.
     */
    public interface MultiSelectListener{
        void onUpdata();
    }
}
