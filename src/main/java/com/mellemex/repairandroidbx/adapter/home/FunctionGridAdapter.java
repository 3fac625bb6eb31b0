/*
 * Binds function entries from the home data into a grid. addItems appends entries and refreshes.
 * Each getView loads the icon, parses the pending count and hands it to BadgeUtils under a key
 * derived from the function name. That key ties a row to shared badge state, so other views bound
 * to the same key can show the same count.
 */
package com.mellemex.repairandroidbx.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.entity_home.HomeFunctionEntity;
import com.mellemex.repairandroidbx.utils.BadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's function grid: icon, name and the count of pending items (cornerMark, hidden
 * when it is not a number above 0). The counts of functions 2 (orders waiting for the user's approval), 3
 * (my work orders) and 7 (notices) are the badges the home page's corner marks also set.
 */
public class FunctionGridAdapter extends BaseAdapter {
    private Context context;
    private List<HomeFunctionEntity.DataBean.FunctionListBean> dataList = new ArrayList<>();

    public FunctionGridAdapter(Context context) {
        this.context = context;
    }

    public List<HomeFunctionEntity.DataBean.FunctionListBean> getDataList() {
        return dataList;
    }

    /**
     * Appends without clearing, so calling it again adds the new entries after the existing ones.
     */
    public void addItems(List<HomeFunctionEntity.DataBean.FunctionListBean> items) {
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_function, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.img_item_home_function_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_item_home_function_name);
        TextView markView = (TextView) convertView.findViewById(R.id.tv_item_home_function_number);
        HomeFunctionEntity.DataBean.FunctionListBean item = dataList.get(position);
        nameView.setText(item.getTitleName());
        // A relative path is joined to ApiConfig.BASE_URL, so "/img/a.png" becomes BASE_URL +
        // "/img/a.png". A full "http..." address is used as is. A null path loads BASE_URL alone.
        // In every case placeholder_icon is the placeholder.
        String url = item.getImgUrl() == null ? "" : item.getImgUrl();
        ImageLoader.load(context, url.startsWith("http") ? url : ApiConfig.BASE_URL + url, iconView, R.mipmap.placeholder_icon);
        int mark = 0;
        // A null or non-numeric cornerMark makes parseInt throw NumberFormatException and counts
        // as 0: "5" gives 5, while "" or "abc" gives 0.
        try {
            mark = Integer.parseInt(item.getCornerMark());
        } catch (NumberFormatException e) {
            mark = 0;
        }
        // The view is bound to the key first; then the parsed count is stored under that key
        // through BadgeUtils.
        String key = badgeKey(item.getFunctionName());
        BadgeUtils.bindCount(context, markView, key);
        BadgeUtils.setBadge(key, mark);
        return convertView;
    }

    /**
     * Maps the function name to a badge key. "2", "3" and "7" share the app-wide keys in
     * CacheKeys; any other name gets its own key, so "5" becomes "function_5".
     */
    private static String badgeKey(String functionName) {
        switch (functionName) {
            case "2":
                return CacheKeys.APPROVE_BADGE;
            case "3":
                return CacheKeys.WORK_ORDER_BADGE;
            case "7":
                return CacheKeys.NOTICE_BADGE;
            default:
                return "function_" + functionName;
        }
    }
}
