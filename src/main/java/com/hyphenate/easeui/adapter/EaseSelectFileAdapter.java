/*
 * Shows a list of selectable files in a RecyclerView, one row per SelectFileEntity with its name,
 * a readable size and a thumbnail. setData swaps the whole list and redraws, onCreateViewHolder
 * inflates a row whose ViewHolder caches its four views, and onBindViewHolder fills them. Taps on
 * a row's select area go to the listener registered through setOnItemClickListener, if one is set
 * when the tap happens.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.szy.lib.network.Glide.ImageLoader;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.bean.SelectFileEntity;
import com.hyphenate.easeui.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseSelectFileAdapter extends RecyclerView.Adapter<EaseSelectFileAdapter.ViewHolder> {
    protected Context mContext;
    /**
     * Starts as an empty list so getItemCount works before setData is called; setData replaces
     * this reference rather than copying into it.
     */
    protected List<SelectFileEntity> data = null;
    protected LayoutInflater mInflater;
    protected OnItemClickListener onItemClickListener;

    public EaseSelectFileAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        data = new ArrayList<SelectFileEntity>();
    }

    /**
     * Returns the live list, so changes made through it only show after a notify call on this
     * adapter.
     */
    public List<SelectFileEntity> getData() {
        return data;
    }

    public void setData(List<SelectFileEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_select_file_adapter, parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final SelectFileEntity entity = data.get(position);
        holder.tvName.setText(entity.getName());
        holder.tvSize.setText(FileUtils.readableFileSize(entity.getSize()));
        // The thumbnail is chosen in order: an image file is loaded from its local path as a file
        // URI, else a bitmap held on the entity, else the generic file icon.
        if (entity.isImageview()) {
            ImageLoader.showImage(mContext, "file://" + entity.getFilePath(), holder.imgHeader);
        } else if (entity.getBitmap() != null) {
            holder.imgHeader.setImageBitmap(entity.getBitmap());
        } else {
            holder.imgHeader.setImageResource(R.drawable.ease_chat_item_file);
        }
        // The position and entity are fixed when the row is bound, while the listener field is
        // read on each tap, so a listener set later still receives clicks.
        holder.lineSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgHeader;
        private LinearLayout lineSelect;
        private TextView tvName;
        private TextView tvSize;

        public ViewHolder(View itemView) {
            super(itemView);
            lineSelect = itemView.findViewById(R.id.lineSelect);
            tvName = itemView.findViewById(R.id.tvName);
            tvSize = itemView.findViewById(R.id.tvSize);
            imgHeader = itemView.findViewById(R.id.imgHeader);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void Onclick(int position, Object entity);
    }
}
