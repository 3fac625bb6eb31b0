package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyviewlibrary.view.ListScrollview;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ToastUtil;
import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_notice.NoticeDetail;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.SeeSavePhotoActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:客户端公告_公告详情
 * Opened from a notice tab with "noticeID" and "type" (0 unread, 1 read, 2 sent). A received
 * notice is marked read once shown and can be deleted; a sent one shows its receivers per
 * organisation (a tap opens BxRemindListActivity), can remind every unread receiver and can be
 * withdrawn.
 */
public class BxNDActivity extends BaseActivity {
    private TextView titleText, nameText, timeText, contentText, readCountText, remindAllText;
    private LinearLayout imageLayout, receiverLayout;
    private ListScrollview orgListView;
    private String noticeId;
    private int type = 0;
    private List<NoticeDetail.DataEntity.OrgListEntity> orgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_nd;
    }

    @Override
    protected void initParams() {
        httpModel = new HttpModel();
        noticeId = getIntent().getStringExtra("noticeID");
        type = getIntent().getIntExtra("type", 0);
        // The failure view's retry runs retryLoading, which loads again.
        retryEnabled = true;
    }

    @Override
    protected void initView() {
        titleText = findView(R.id.tv_bx_nd_title);
        nameText = findView(R.id.tv_bx_nd_name);
        timeText = findView(R.id.tv_bx_nd_time);
        contentText = findView(R.id.tv_bx_nd_content);
        imageLayout = findView(R.id.ll_bx_nd_images);
        receiverLayout = findView(R.id.ll_bx_nd_receiver);
        readCountText = findView(R.id.tv_bx_nd_read_count);
        remindAllText = findView(R.id.tv_bx_nd_remind_all);
        orgListView = findView(R.id.lv_bx_nd_org);
        receiverLayout.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("公告详情");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A sent notice can be withdrawn, a received one deleted.
        setRightText(type == 2 ? "撤回" : "删除");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNotice(type == 2);
            }
        });
        remindAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindAllUnread();
            }
        });
        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, BxRemindListActivity.class);
                intent.putExtra("noticeID", noticeId);
                intent.putExtra("orgID", orgList.get(position).getOrgID());
                intent.putExtra("title", orgList.get(position).getOrgName());
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the notice. Received notices are asked for by their read flag, sent ones by sendFlag
     * "0" (BxSNActivity asks for drafts with "1").
     */
    @Override
    protected void onNetworkDisconnected() {
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeId);
        if (type == 2) {
            params.put("sendFlag", "0");
        } else {
            params.put("readFlag", "" + type);
        }
        httpModel.getNoticeDetail(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            public void handleEntity(BaseEntity entity) {
                if (entity instanceof NoticeDetail && ResultCodes.SUCCESS.equals(entity.getResCode())
                        && ((NoticeDetail) entity).getData() != null) {
                    hideLoadingState();
                    showNotice(((NoticeDetail) entity).getData());
                    if (type == 0) {
                        readNotice();
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(String message) {
                showLoadFailed();
            }
        });
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        onNetworkDisconnected();
    }

    private void showNotice(NoticeDetail.DataEntity notice) {
        titleText.setText(notice.getNoticeTitle());
        nameText.setText(notice.getUserName());
        timeText.setText(notice.getSendDatetime());
        contentText.setText(notice.getNoticeContent());
        imageLayout.removeAllViews();
        if (notice.getNoticeImageList() != null) {
            for (NoticeDetail.DataEntity.NoticeImageListEntity image : notice.getNoticeImageList()) {
                // Image paths are relative to the server, as on the notice editor.
                final String url = ApiConfig.BASE_URL + image.getNoticeImageUrl();
                ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_bx_nd_image, imageLayout, false);
                ImageLoader.load(activity, url, imageView, R.mipmap.load_photo_icon);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SeeSavePhotoActivity.class);
                        intent.putExtra("photo_url", url);
                        startActivity(intent);
                    }
                });
                imageLayout.addView(imageView);
            }
        }
        if (type == 2) {
            readCountText.setText("已读 " + notice.getNoticeReadCnt() + "/" + notice.getNoticeReceiverCnt());
            orgList = notice.getOrgList() != null ? notice.getOrgList() : new ArrayList<NoticeDetail.DataEntity.OrgListEntity>();
            List<String> rows = new ArrayList<>();
            for (NoticeDetail.DataEntity.OrgListEntity org : orgList) {
                rows.add(org.getOrgName() + "  已读 " + org.getNoticeReadCnt() + "/" + org.getNoticeReceiverCnt());
            }
            orgListView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_bx_nd_org, R.id.tv_item_bx_nd_org, rows));
        }
    }

    /**
     * Marks the notice read; the unread and read tabs reload.
     */
    private void readNotice() {
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeId);
        httpModel.readNotice(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (ResultCodes.SUCCESS.equals(((BaseEntity) o).getResCode())) {
                    Myapplication.sendMessageToHandler(CacheKeys.pageKey(0));
                    Myapplication.sendMessageToHandler(CacheKeys.pageKey(1));
                }
            }
        });
    }

    private void remindAllUnread() {
        LoadingDialog.show(activity);
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeId);
        httpModel.tipAllUnreadNoticeUser(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                LoadingDialog.dismiss();
                ToastUtil.show(((BaseEntity) o).getResDesc());
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Withdraws (cancel) or deletes the notice; on success its tab reloads and the screen closes.
     */
    private void changeNotice(boolean cancel) {
        LoadingDialog.show(activity);
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeId);
        ObserverResetLoginCallBack callBack = new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                LoadingDialog.dismiss();
                BaseEntity entity = (BaseEntity) o;
                ToastUtil.show(entity.getResDesc());
                if (ResultCodes.SUCCESS.equals(entity.getResCode())) {
                    Myapplication.sendMessageToHandler(CacheKeys.pageKey(type));
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss();
            }
        };
        if (cancel) {
            httpModel.cancelNotice(params, callBack);
        } else {
            httpModel.deleteNotice(params, callBack);
        }
    }
}
