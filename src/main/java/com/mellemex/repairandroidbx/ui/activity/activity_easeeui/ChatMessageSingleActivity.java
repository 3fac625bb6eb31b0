/*
 * Shows one chat partner's details from the intent extras, checks the server blacklist in the
 * background to set the shield icon, and routes taps to partner info, add-to-group, clearing the
 * chat history or toggling the block. The `blocked` flag is shared by `loadBlacklist` and
 * `toggleBlock`, and both repaint `shieldImage` from it on the main thread once the Hyphenate call
 * returns. `initData` attaches listeners to the views that `initView` looks up, so it relies on
 * `initView` having run first. The partner id from the intent is the key for every server call and
 * is passed on to the screens opened from here.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatMessageSingleActivity extends BaseActivity {
    private LinearLayout seeUserMessageLayout;
    private TextView seeMessagesText;
    private TextView deleteMessagesText;
    private ImageView shieldImage;
    private ImageView addGroupImage;
    private ImageView userIconImage;
    private TextView nameText;
    /**
     * Starts false. `loadBlacklist` sets it true when the server list holds `userId`, and
     * `toggleBlock` changes it only after a successful server call; it selects `voice_open`
     * (blocked) or `voice_down` (not blocked) for the shield.
     */
    private boolean blocked = false;
    private String partnerName;
    private String userId;
    private String userIconUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_message;
    }

    @Override
    protected void initView() {
        super.initView();
        //将当前activity添加到List中
        Myapplication.addActivity(this);
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("聊天详情");
        seeUserMessageLayout = (LinearLayout) findView(R.id.line_chat_message_see_user_message);
        seeMessagesText = (TextView) findView(R.id.tv_chat_message_see_messages);
        deleteMessagesText = (TextView) findView(R.id.tv_chat_message_delete_messages);
        nameText = (TextView) findView(R.id.tv_chat_message_name);
        shieldImage = (ImageView) findView(R.id.img_chat_message_shield);
        userIconImage = (ImageView) findView(R.id.img_chat_message_user_icon);
        addGroupImage = (ImageView) findView(R.id.img_chat_message_add_group);

        partnerName = getIntent().getStringExtra("name");
        // The peer id under extra key "userid"; it is the key for the blacklist check, the
        // conversation deletion, the block toggle and the extras passed to other screens.
        userId = getIntent().getStringExtra("userid");
        userIconUrl = getIntent().getStringExtra("user_icon");
        ImageLoader.display(activity, userIconUrl, userIconImage, R.mipmap.bx_user_icon);
        nameText.setText(partnerName);
        // Called after `userId` is read, because `onNext` compares each blacklist entry against
        // it.
        loadBlacklist();

    }

    @Override
    protected void initData() {
        super.initData();
        seeUserMessageLayout.setOnClickListener(clickListener);
        seeMessagesText.setOnClickListener(clickListener);
        deleteMessagesText.setOnClickListener(clickListener);
        shieldImage.setOnClickListener(clickListener);
        addGroupImage.setOnClickListener(clickListener);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadBlacklist() {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    // `getBlackListFromServer` is a blocking network call, so it runs on the io
                    // scheduler and the result is delivered on the main thread to touch views.
                    subscriber.onNext(EMClient.getInstance().contactManager().getBlackListFromServer());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // On a Hyphenate error the subscriber gets null instead of an error, so
                    // `onNext` still runs and paints the icon from the current flag.
                    subscriber.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> blocklist) {
                // Any matching entry sets the flag, and nothing here sets it back to false; for
                // example, with a list of "a" and "b" and `userId` "b", `blocked` becomes true and
                // the icon becomes `voice_open`.
                if (blocklist != null) {
                    for (int i = 0; i < blocklist.size(); i++) {
                        if (userId.equals(blocklist.get(i))) {
                            blocked = true;
                        }
                    }
                }

                if (blocked) {
                    shieldImage.setImageResource(R.mipmap.voice_open);
                } else {
                    shieldImage.setImageResource(R.mipmap.voice_down);
                }

            }
        });

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.line_chat_message_see_user_message:
                    intent.setClass(activity, PartnerMessageActivity.class);
                    intent.putExtra("type", "delete_partner");
                    intent.putExtra("userid", userId);
                    intent.putExtra("name", partnerName);
                    startActivity(intent);
                    break;
                case R.id.img_chat_message_add_group:
                    intent.setClass(activity, AddGroupActivity.class);
                    intent.putExtra("isShow", false);
                    intent.putExtra("userid", userId);
                    // Opens the group screen with request code 100, passing this partner's id and
                    // `isShow` false.
                    startActivityForResult(intent, 100);
                    break;
                case R.id.tv_chat_message_delete_messages:
                    deleteConversation();
                    break;
                case R.id.img_chat_message_shield:
                    toggleBlock();
                    break;
            }
        }
    };

    private void deleteConversation() {
        // The dialog is driven through static calls on one shared instance, so `init` has to come
        // before the title, message and listener are set.
        ConfirmDialog.init(activity);
        ConfirmDialog.setTitle("清空聊天记录");
        ConfirmDialog.setMessage("确定要删除和" + partnerName + "的聊天记录吗？");
        ConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog.dismiss();
                // The second argument true asks the SDK to delete the stored messages together
                // with the conversation; the boolean result picks the success or failure toast.
                if (EMClient.getInstance().chatManager().deleteConversation(userId, true)) {
                    ToastUtil.show("聊天内容清除成功");
                } else {
                    ToastUtil.show("聊天内容清除失败");
                }
            }
        });
    }

    private void toggleBlock() {
        // The flag is flipped only after the server call succeeds, so the icon shows the server
        // state. Both calls run on an io thread.
        final boolean target = !blocked;
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (target) {
                    // add the user into the server blacklist.
                    try {
                        EMClient.getInstance().contactManager().addUserToBlackList(userId, false);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // Emits false and returns so the success value at the end is not emitted
                        // as well.
                        subscriber.onNext(false);
                        return;
                    }
                } else {
                    // remove the user from server blacklist.
                    try {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(userId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        subscriber.onNext(false);
                        return;
                    }
                }
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean ok) {
                // Example: `blocked` is false, so `target` is true; if `addUserToBlackList`
                // throws, `ok` is false, `blocked` stays false and the icon is repainted as
                // `voice_down`.
                if (ok) {
                    blocked = target;
                }
                if (blocked) {
                    shieldImage.setImageResource(R.mipmap.voice_open);
                } else {
                    shieldImage.setImageResource(R.mipmap.voice_down);
                }
            }
        });

    }
}
