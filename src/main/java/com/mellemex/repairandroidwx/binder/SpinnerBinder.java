/*
 * Renders a drop-down form item: a label and a Spinner filled with the value texts of the entity's
 * options. onBindViewHolder resolves the shown text from getShowValueId, falls back to the first
 * option when that text is empty, and selects it. The item-selected listener maps the chosen text
 * back to an option and stores both its value and its id on the entity. Matching runs by text in
 * both directions, and the entity's value and show-value id are the state shared between binding
 * and the user's choice.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSpinnerEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;
import com.mellemex.repairandroidwx.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SpinnerBinder extends me.drakeet.multitype.ItemViewBinder<ViewSpinnerEntity, SpinnerBinder.SpinnerViewHolder> {
    private OnSpinnerItemChangeListener onSpinnerItemSelectListener;
    private Context mContext;

    public SpinnerBinder(Context mContext, OnSpinnerItemChangeListener onSpinnerItemSelectListener) {
        this.mContext = mContext;
        this.onSpinnerItemSelectListener = onSpinnerItemSelectListener;
    }

    // 当RecyclerView需要新的ViewHolder时，这个方法被调用去创建一个项目实例。
    @Override
    protected SpinnerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_view_binder_spinner_layout, parent, false);
        return new SpinnerViewHolder(root);
    }

    // 这个方法在RecyclerView需要一个特定位置的ViewHolder时由RecyclerView调用。
    @Override
    protected void onBindViewHolder(@NonNull SpinnerViewHolder holder, @NonNull ViewSpinnerEntity entity) {
        holder.tv_name.setText(entity.getLabel()!=null?entity.getLabel():"");
        // isLayoutType true gives a horizontal row with the label centred vertically and 6 right
        // padding through DensityUtil.dip2px. false stacks the views and adds 4 bottom padding
        // under the label.
        holder.line_layout.setOrientation(!entity.isLayoutType() ? LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
        if(entity.isLayoutType()){
            holder.tv_name.setPadding(0,0,DensityUtil.dip2px(mContext,6),0);
            holder.line_layout.setGravity(Gravity.CENTER_VERTICAL);
        }else {
            holder.line_layout.setGravity(Gravity.LEFT);
            holder.tv_name.setPadding(0,0,DensityUtil.dip2px(mContext,6),DensityUtil.dip2px(mContext,4));
        }
        List<String> mSpinnerShow = new ArrayList<>();
        if(entity.getSelectEntities() !=null) {
            for (int i=0;i<entity.getSelectEntities().size();i++){
                // The option whose id equals the show-value id supplies the entity's value,
                // replacing any value set earlier.
                if((entity.getShowValueId()!=null) && (entity.getShowValueId().length()>0) && (entity.getShowValueId().equals(entity.getSelectEntities().get(i).getId()))){
                    entity.setValue(entity.getSelectEntities().get(i).getValue());
                }
                // String concatenation turns a null option value into the text "null".
                mSpinnerShow.add(entity.getSelectEntities().get(i).getValue()+"");
            }
        }
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> _Adapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_select_item, mSpinnerShow);
        //下拉的样式res
        _Adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        holder.spinner.setAdapter(_Adapter);
        // An empty value falls back to the first option's text, so a fresh item shows option 0 and
        // the entity records that text; the id is set only once the listener fires.
        if(entity.getValue()==null||entity.getValue().length()==0){
            entity.setValue(mSpinnerShow.size()>0?mSpinnerShow.get(0):"");
        }
        // indexOf returns the first option with that text; the boolean asks the Spinner to animate
        // the change.
        holder.spinner.setSelection(mSpinnerShow.indexOf(entity.getValue()),true);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches on the selected text, not the position, and keeps the last match. With
                // options (1,"A") and (2,"A"), choosing either stores id 2.
                String select = (String) holder.spinner.getSelectedItem();
                for (int i=0;i<entity.getSelectEntities().size();i++){
                    if(select.equals(entity.getSelectEntities().get(i).getValue())){
                        entity.setValue(select);
                        entity.setShowValueId(entity.getSelectEntities().get(i).getId());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    class SpinnerViewHolder extends RecyclerView.ViewHolder {
        private Spinner spinner;
        private TextView tv_name;
        private LinearLayout line_layout;

        public SpinnerViewHolder(View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner);
            tv_name = itemView.findViewById(R.id.tv_name);
            line_layout = itemView.findViewById(R.id.line_item_view_layout);
        }
    }
    public interface OnSpinnerItemChangeListener{
        void onItemChange(ViewSpinnerEntity viewSpinnerEntity,String select);
    }
}
