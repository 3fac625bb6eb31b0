/*
 * Lets the user tick chat groups, fetched from the Hyphenate chat SDK as the groups they have
 * joined, for a new notice. initView sets up the list, side bar and select-all checkbox, then
 * showLoading starts an AsyncTask that loads the groups off the main thread. Its onPostExecute
 * wraps each group in a Notice_Group, wires the side-bar letter jumps, assigns pinyin initials and
 * sorts the list, then hands it to GroupAdapter. A row tap toggles that group's select_ck, and the
 * select-all checkbox writes its state into every row.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.notice.GroupAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.GroupNameComparator;
import com.mellemex.repairandroidbx.model.entity_notice.Notice_Group;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建公告选择群组
 * */
public class BxNoticeSelectGroupActivity extends BaseActivity {

    private ListView listView;
    private SideBar sideBar;
    private TextView dialogText,confirmButton;
    /**
     * Filled once in onPostExecute and passed to the adapter after sorting.
     */
    private List<Notice_Group> groups;
    private GroupAdapter adapter;
    private GroupNameComparator groupComparator;
    private PinyinHelper pinyinHelper;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_notice_select_group;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("选择群组");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sideBar = (SideBar) findViewById(R.id.sdb_group_setmessage);
        listView = (ListView) findViewById(R.id.lv_group_setmessage);
        dialogText = (TextView) findViewById(R.id.tv_group_setmessage_dilog);
        confirmButton = (TextView) findViewById(R.id.tv_group_setmessage_confirm);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_notice_select_user_all);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkBox_notice_select_group);
        groups = new ArrayList<>();
        adapter = new GroupAdapter(this);
        listView.setAdapter(adapter);
        groupComparator = new GroupNameComparator();
        pinyinHelper = PinyinHelper.getInstance();
        sideBar.setTextView(dialogText);
        //加载数据
        showLoading();
        listView.setOnItemClickListener(itemClickListener);
        listView.setDividerHeight(0);
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Toggles the tapped group's selection flag and redraws the list.
            boolean isSelected = adapter.getItems().get(i).select_ck;
            if (isSelected){
                adapter.getItems().get(i).select_ck = false;
            }else {
                adapter.getItems().get(i).select_ck = true;
            }
            adapter.notifyDataSetChanged();
        }
    };

    private CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Applies the checkbox state to every row, whether the checkbox was changed by a tap
            // or from code.
            for (int i=0;i<adapter.getItems().size();i++){
                adapter.getItems().get(i).select_ck = b;
            }
            adapter.notifyDataSetChanged();
        }
    };

    public void initStatusBar(){
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no group has
                // that initial, so the list stays where it is.
                int position = adapter.getPositionForLetter(s.charAt(0));
                if(position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * 检索群组名汉语拼音
     */
    public void initLoadViews(){
        for (int i=0;i<groups.size();i++){
            // Example: a group name whose pinyin starts with "b" gets "B", while a name starting
            // with a digit or symbol fails the [A-Z] test and gets "#".
            String firstName = pinyinHelper.toPinyin(groups.get(i).emGroup.getGroupName()).substring(0, 1).toUpperCase();
            if (firstName.matches("[A-Z]")) {
                groups.get(i).initial = firstName.toUpperCase();
            }else {
                groups.get(i).initial = "#";
            }
        }
        // Sorting runs only after every group has an initial assigned.
        Collections.sort(groups, groupComparator);
    }




    //加载数据
    private void showLoading(){
        class LoadJoinedGroupsTask extends AsyncTask<Void, Void, List<EMGroup>> {
            @Override
            protected List<EMGroup> doInBackground(Void... params) {
                // SDK errors are caught and turned into null, which onPostExecute reports with a
                // toast.
                List<EMGroup> groupList = null;
                try {
                    // The blocking server call runs in the background thread.
                    groupList = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    groupList = null;
                }
                return groupList;
            }
            @Override
            protected void onPostExecute(List<EMGroup> list) {
                // On failure the method returns early, and the list stays empty.
                if (list == null) {
                    Toast.makeText(BxNoticeSelectGroupActivity.this, "获取群组失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clears the adapter's current rows before the new list is built.
                adapter.getItems().clear();
                for (int i=0;i<list.size();i++){
                    groups.add(new Notice_Group(list.get(i)));
                }
                initStatusBar();
                initLoadViews();
                adapter.setItems(groups);
            }
        }
        // Starts the load; the rows appear only when onPostExecute runs on the main thread.
        new LoadJoinedGroupsTask().execute();
    }

}
