/*
 * Binds one rating row: a label, the score as text, and a RatingBar whose edits are written back
 * to the item as a string. The bar is editable only when the item is not read-only.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewAppraiseEntity;

/**
 * @ClassName 评价
 */
public class AppraiseBinder extends me.drakeet.multitype.ItemViewBinder<ViewAppraiseEntity, AppraiseBinder.AppraiseHolder> {

    private Context mContext;

    public AppraiseBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull AppraiseBinder.AppraiseHolder holder, @NonNull ViewAppraiseEntity item) {
        holder.tv_name.setText(item.getLabel() != null ? item.getLabel() : "");
        holder.tv_score.setText(item.getValue() != null ? item.getValue() + "" : "");
        // A null value shows empty text with a rating of 0; a non-numeric value such as "good"
        // also leaves the rating at 0 after the exception is printed.
        float score = 0;
        try{
            score = Float.valueOf(item.getValue() != null ? item.getValue() : "0.0");
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // Cleared before setRating so that setting a recycled holder's rating does not fire the
        // previous item's listener and write this score into that item.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        holder.ratingBar.setRating(score);
        holder.ratingBar.setIsIndicator(!item.isReadonly());
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(holder.ratingBar.getId()==ratingBar.getId()){
                    // Stores the rating as its float string, so three and a half stars sets the
                    // value to "3.5" and the score text follows.
                    item.setValue(rating+"");
                    holder.tv_score.setText(item.getValue() != null ? item.getValue() + "" : "");
                }
            }
        });
    }

    @NonNull
    @Override
    protected AppraiseBinder.AppraiseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AppraiseBinder.AppraiseHolder(inflater.inflate(R.layout.item_view_binder_appraise_layout, parent, false));
    }

    class AppraiseHolder extends RecyclerView.ViewHolder{

        private TextView tv_name, tv_score;

        private RatingBar ratingBar;

        public AppraiseHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_title_name);
            tv_score = itemView.findViewById(R.id.tv_score);
            ratingBar = itemView.findViewById(R.id.rat_appraise);
        }
    }
}
