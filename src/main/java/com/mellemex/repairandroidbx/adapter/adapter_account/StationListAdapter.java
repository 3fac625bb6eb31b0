/*
 * Binds station records to item_account_station rows in a RecyclerView. The name text, its
 * selected state and the indicator under it all follow the record's click flag. A tap only reports
 * the bound position to OnStationClickListener; this adapter does not change which station is
 * chosen or refresh itself.
 */
package com.mellemex.repairandroidbx.adapter.adapter_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_account.StationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations in a horizontal strip; the chosen one (click) is highlighted and a tap reports the
 * position.
 */
public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationHolder> {
    private Context context;
    private List<StationEntity> data = new ArrayList<>();
    /**
     * This listener is optional; taps do nothing while it is null.
     */
    private OnStationClickListener onStationClickListener;

    /**
     * Receives the position captured when the row was bound.
     */
    public interface OnStationClickListener {
        void onStationClick(int position);
    }

    public StationListAdapter(Context context) {
        this.context = context;
    }

    public List<StationEntity> getData() {
        return data;
    }

    public void setData(List<StationEntity> data) {
        // Keeps the caller's list itself; null gives an empty strip.
        this.data = data == null ? new ArrayList<StationEntity>() : data;
        notifyDataSetChanged();
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        onStationClickListener = listener;
    }

    @Override
    public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StationHolder(LayoutInflater.from(context).inflate(R.layout.item_account_station, parent, false));
    }

    @Override
    public void onBindViewHolder(final StationHolder holder, final int position) {
        holder.nameText.setText(data.get(position).getStationName());
        holder.nameText.setSelected(data.get(position).isClick());
        // INVISIBLE, unlike GONE, keeps the indicator's space, so the row's layout does not shift
        // when the choice moves.
        holder.indicator.setVisibility(data.get(position).isClick() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStationClickListener != null) {
                    // The position is the one captured at bind time, not read from the holder at
                    // click time.
                    onStationClickListener.onStationClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the name text and the indicator view of a row.
     */
    static class StationHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View indicator;

        StationHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_account_station_name);
            indicator = itemView.findViewById(R.id.view_item_account_station_line);
        }
    }
}
