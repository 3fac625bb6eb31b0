/*
 * Has two modes, chosen by setData. In sort mode each row is a device sort with a fold header and
 * a grid. In type mode each cell is one device type with a name and an icon. Each sort row builds
 * a fresh nested DeviceTypeAdapter in type mode for its grid and forwards that grid's cell taps to
 * this adapter's listener, so only the outer adapter needs a listener. The fold state lives in the
 * sort beans, and setExpandAll or a header tap flips it and redraws.
 */
package com.mellemex.repairandroidbx.adapter.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_repairs.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidbx.mylibrary.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Device types to report a repair for. Given the device sorts (RepairSelectDeviceActivity) it
 * shows one row per sort, its types in a grid under a header that folds it; given device types
 * (SearchDeviceActivity's result grid) it shows one cell per type.
 */
public class DeviceTypeAdapter extends BaseAdapter {
    private Context context;
    private List<RepairNewSelectDeviceEntity.DataBean> sorts = new ArrayList<>();
    /**
     * Only one of sorts and types holds items at a time, because setData resets both before
     * filling one.
     */
    private List<RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean> types = new ArrayList<>();
    private DeviceTypeClickListener deviceTypeClickListener;

    public interface DeviceTypeClickListener {
        void onDeviceTypeClick(RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean deviceType);
    }

    public DeviceTypeAdapter(Context context) {
        this.context = context;
    }

    public void setDeviceTypeClickListener(DeviceTypeClickListener listener) {
        this.deviceTypeClickListener = listener;
    }

    /**
     * @param data device sorts (RepairNewSelectDeviceEntity.DataBean) or device types
     *             (DeviceTypeListBean); the kind of the first element decides which
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        // New lists on each call clear the previous mode, and addAll copies the elements, so later
        // changes to the caller's list do not reach the adapter. Every element must be of the same
        // kind as the first, because the cast is unchecked.
        sorts = new ArrayList<>();
        types = new ArrayList<>();
        // Null or empty input leaves both lists empty, so getCount is 0.
        if (data != null && data.size() > 0) {
            if (data.get(0) instanceof RepairNewSelectDeviceEntity.DataBean) {
                sorts.addAll((List<RepairNewSelectDeviceEntity.DataBean>) data);
            } else {
                types.addAll((List<RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean>) data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The device types shown as cells.
     */
    public List<RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean> getData() {
        return types;
    }

    /**
     * Sets the unfold flag on the sort beans, which are the caller's own objects. In type mode
     * sorts is empty, so this only redraws.
     */
    public void setExpandAll(boolean expand) {
        for (RepairNewSelectDeviceEntity.DataBean sort : sorts) {
            sort.setUnfold(expand);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Sorts win whenever there are any: three sorts give three rows, while no sorts and eight
        // types give eight cells.
        return sorts.size() > 0 ? sorts.size() : types.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts.size() > 0 ? sorts.get(position) : types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep a recycled sort row from being passed as convertView to a type cell,
        // or the reverse, since their layouts differ.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same view type, matching the mode that getView uses.
        return sorts.size() > 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (sorts.size() > 0) {
            return getSortView(sorts.get(position), convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_device_type, parent, false);
        }
        RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean type = types.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_repair_device_type_name)).setText(type.getDeviceTypeName());
        ImageLoader.load(context, ApiConfig.address(type.getDeviceTypeImgUrl()),
                (ImageView) convertView.findViewById(R.id.img_item_repair_device_type_icon), R.mipmap.bx_work_order_icon);
        return convertView;
    }

    private View getSortView(final RepairNewSelectDeviceEntity.DataBean sort, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_device_sort, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_repair_device_sort_name)).setText(sort.getDeviceSortName());
        ImageView foldImage = (ImageView) convertView.findViewById(R.id.img_item_repair_device_sort_fold);
        foldImage.setImageResource(sort.isUnfold() ? R.mipmap.repair_select_device_open_icon : R.mipmap.repair_select_device_close_icon);
        // The header listener is reattached on each bind, so it toggles the bean this row now
        // shows. notifyDataSetChanged then redraws the row with the new icon and grid visibility.
        convertView.findViewById(R.id.ll_item_repair_device_sort_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort.setUnfold(!sort.isUnfold());
                notifyDataSetChanged();
            }
        });
        NoScrollGridView gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_item_repair_device_sort);
        // GONE removes a folded grid from the layout, so the row shrinks to its header.
        gridView.setVisibility(sort.isUnfold() ? View.VISIBLE : View.GONE);
        // A new nested adapter on each bind keeps a recycled row from showing another sort's
        // types. Its device type beans put it in type mode.
        final DeviceTypeAdapter typeAdapter = new DeviceTypeAdapter(context);
        typeAdapter.setData(sort.getDeviceTypeList());
        gridView.setAdapter(typeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (deviceTypeClickListener != null) {
                    // The tapped position indexes the nested adapter's own type list, so the
                    // listener receives the exact bean shown in that cell. With no listener set,
                    // the tap is ignored.
                    deviceTypeClickListener.onDeviceTypeClick(typeAdapter.getData().get(position));
                }
            }
        });
        return convertView;
    }
}
