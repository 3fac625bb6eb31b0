/*
 * Renames a chat group. The right title-bar button runs initStatusBar, which rejects names longer
 * than 15 characters and otherwise calls changeGroupName in a background task. On success the
 * screen closes, and on failure it stays open with a toast. The group id comes from the "groupid"
 * extra.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 修改群聊名字的页面
 */
public class GroupSetNameActivity extends BaseActivity {

    private EditText nameEditText;
    private String groupId ;

    private void initStatusBar(){
        // The length check counts the untrimmed text, but the trimmed text is sent. "  abc  " is
        // checked as 7 characters and sent as "abc".
        if(nameEditText.getText().toString().length()>15){
            ToastUtil.show(ToastMessages.GROUP_NAME_TOO_LONG);
        }else{
            LoadingDialog.show(activity);
            class ChangeGroupNameTask extends AsyncTask<Void,Void,Boolean>{
                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        EMClient.getInstance().groupManager().changeGroupName(groupId,nameEditText.getText().toString().trim());
                    } catch (HyphenateException e) {
                        // Any SDK exception becomes false, which leads to the failure toast.
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // The loading dialog is dismissed before the toast in both outcomes.
                    LoadingDialog.dismiss();
                    if (aBoolean){
                        ToastUtil.show("群聊名称修改成功");
                        finish();
                    }else{
                        ToastUtil.show("群聊名称修改失败");
                    }
                }
            }
            new ChangeGroupNameTask().execute();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_set_name;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("群聊名称");
        nameEditText = (EditText) findView(R.id.edt_group_set_name);
        groupId = getIntent().getStringExtra("groupid");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Labels the title-bar action that confirms the new name.
        setLeftText("确定");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initStatusBar();
            }
        });
    }

}
