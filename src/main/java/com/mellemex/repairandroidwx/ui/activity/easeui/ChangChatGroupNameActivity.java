/*
 * Lets the user rename a Hyphenate group chat: the name field is filled from the "name" extra, the
 * confirm button refuses blank input, and changeGroupName sends the trimmed text for the group in
 * the "id" extra on an io thread. On the main thread it then shows a toast and, on success,
 * returns result -1 (RESULT_OK) and finishes.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.view.View;
import android.widget.EditText;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.szy.lib.network.log.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改群组名称
 */
public class ChangChatGroupNameActivity extends BaseActivity {
    private EditText edtMessage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_chang_chat_group_name;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty.
                if (edtMessage.getText().toString().trim().length() > 0) {
                    changeGroupName();
                } else {
                    ToastUtil.show_toast("请先输入群组名称");
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("修改群聊名称");
        edtMessage = (EditText) $(R.id.edtMessage);
        setTextRightName("确定");
        edtMessage.setText(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "");
    }

    /**
     * 更改群组名称
     */
    private void changeGroupName() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // changeGroupName blocks, so it runs on Schedulers.io; a HyphenateException
                // becomes false rather than onError, so the failure toast shows and the screen
                // stays open. A missing "id" extra is sent as an empty string.
                try {
                    EMClient.getInstance().groupManager().changeGroupName(getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "", edtMessage.getText().toString().trim());
                    subscriber.onNext(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        ToastUtil.show_toast(aBoolean ? "群组名称修改成功" : "群组名称修改失败");
                        if (aBoolean) {
                            setResult(-1);
                            finish();
                        }
                    }
                });
    }
}
