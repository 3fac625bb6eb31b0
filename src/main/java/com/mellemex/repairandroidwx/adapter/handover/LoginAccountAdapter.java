/*
 * Shows account name strings as a simple list, one row per string. It uses the older adapter
 * pattern where a row view is reused and its holder is kept in the view's tag. BaseListAdapter
 * supplies the inflater and items, and setView fills the one text field of each row.
 */
package com.mellemex.repairandroidwx.adapter.handover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;

public class LoginAccountAdapter extends BaseListAdapter<String> {
    public LoginAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        LoginAccountViewHolder viewHolder = null;
        // With no recycled row, a new one is inflated and its holder is stored as the tag, so
        // later reuses skip the findViewById lookups. Otherwise the holder is read back from the
        // recycled row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_login_account, null);
            viewHolder = new LoginAccountViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LoginAccountViewHolder) convertView.getTag();
        }
        // getItem returns Object, so the item is cast to String, which matches the adapter's
        // generic type.
        viewHolder.tv_name.setText((String) getItem(position));
        return convertView;
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    private class LoginAccountViewHolder{
        /**
         * 账号
         * */
        private TextView tv_name;
        /**
         *横向分割线
         * */
        private View view_line;

        public LoginAccountViewHolder(View convertView) {
            tv_name = convertView.findViewById(R.id.tv_item_login_account_name);
            view_line = convertView.findViewById(R.id.view_item_login_account);
        }
    }
}
