/*
 * Shows the signed-in user's profile from PreferenceStore and lets the user replace their avatar.
 * Tapping the avatar opens a bottom popup with camera, album and cancel entries. The first two go
 * through a TakePhoto instance wrapped by TakePhotoInvocationHandler, so permission checks pass
 * through invoke and onRequestPermissionsResult. A chosen image arrives in takeSuccess. It is then
 * compressed and uploaded with OssUploader, and the returned path is sent through modifyIconHead,
 * which posts pf_update_userMessage on EventBus when it succeeds. onResume refreshes the profile
 * text every time the screen is shown. A long press copies the user's xx id, and the firm row
 * opens SetFirmMessageActivity.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.util.ClipboardHelper;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.OssUploader;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.ui.activity.setting.SetFirmMessageActivity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.log.ToastUtil;
import lib.image.compress.CompressListener;
import lib.image.compress.ImageCompressor;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * 个人
 */
public class UserMessageActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Loaded from the stored avatar in onResume. After a successful upload it is overwritten with
     * the new path straight away.
     */
    private CircleImageView imgHeader;

    private ScrollView scroll_view;
    private TextView tvUserName;
    private TextView tvUserXx;
    private TextView tvFirmXx;
    private TextView tvPostName;
    private TextView tvFirmName;

    private LinearLayout lineFirm;//企业

    /**
     * Popup views, looked up again each time showPhoto inflates a fresh layout.
     */
    private View ll_popwindow;
    private TextView button_takephoto;
    private TextView button_album;
    private TextView button_quxiao;


    /**
     * Created lazily by getTakePhoto. Every use goes through that getter, so it is never read
     * while null.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only when invoke reports WAIT, so that onRequestPermissionsResult can hand the pending
     * TakePhoto call back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private PopupWindow popupWindow;

    /**
     * A single listener serves both the activity's views and the popup's views, and it dispatches
     * by id. Camera and album start TakePhoto before closing the popup. Tapping the popup
     * background (ll_popwindow) or cancel only closes it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.imgHeader) {
                showPhoto();

            } else if (i == R.id.button_takephoto) {
                startPickPhoto();
                closePopWindow();

            } else if (i == R.id.button_album) {
                getTakePhoto().onPickFromGallery();
                closePopWindow();

            } else if (i == R.id.ll_popwindow || i ==R.id.button_quxiao) {
                closePopWindow();

            } else if (i == R.id.lineFirm) {
                startActivity(new Intent(mContext, SetFirmMessageActivity.class));

            }
        }
    };
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.tvUserXx) {
                // substring(0, length) yields the whole text, so the full xx id shown is copied.
                ClipboardHelper.copy(tvUserXx.getText().toString().substring(0, tvUserXx.getText().toString().length()), mContext);
                ToastUtil.show_toast("您的咻咻号已成功复制");
            }
            // Returning true consumes the long press, so no click is also delivered.
            return true;
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_message;
    }

    //关闭选择弹框
    private void closePopWindow() {
        // The null check covers a close before any popup was created. The isShowing check skips
        // dismissing one that is already gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获取TakePhoto实例，首次调用时创建并绑定权限处理
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends each TakePhoto call through this activity's invoke, so permissions
            // are checked before the camera or gallery opens.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 修改头像
     */
    private void modifyIconHead(String avatar) {
        // Only the avatar is set. A non-success code is ignored silently. The progress dialog is
        // not handled here, because uploadOss closes it.
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setAvatar(avatar);
        httpModel.modifyIconHead(entity, new RequestCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (succedCode.equals(response.getCode())) {
                    // Posted only on the success code, so listeners refresh only after the server
                    // accepts the new avatar.
                    EventBus.getDefault().post(getString(R.string.pf_update_userMessage));
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The listeners go on views assigned in initViews, so initViews has to run first.
        setBackOnclickListner(mContext);
        imgHeader.setOnClickListener(onClickListener);
        lineFirm.setOnClickListener(onClickListener);
        tvUserXx.setOnLongClickListener(onLongClickListener);
    }

    @Override
    protected void initViews() {
        imgHeader = (CircleImageView) $(R.id.imgHeader);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        tvUserName = (TextView) $(R.id.tvUserName);
        tvUserXx = (TextView) $(R.id.tvUserXx);
        tvFirmXx = (TextView) $(R.id.tvFirmXx);
        tvPostName = (TextView) $(R.id.tvPostName);
        tvFirmName = (TextView) $(R.id.tvFirmName);
        lineFirm = (LinearLayout) $(R.id.lineFirm);
        // Must exist before modifyIconHead is reached from the upload callback.
        httpModel = new ApiModel();

        setTextTitleName("个人信息");
        // Builds TakePhoto early so the first popup tap does not pay for proxy creation.
        getTakePhoto();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the store on every resume shows values saved while another screen, such as
        // SetFirmMessageActivity, was on top.
        tvUserName.setText(PreferenceStore.getUser().getName());
        tvUserXx.setText(PreferenceStore.getUser().getXxId());
        tvFirmName.setText(PreferenceStore.getUser().getOrgName());
        tvFirmXx.setText(PreferenceStore.getUser().getOrgXxNum());
        ImageLoader.showImage(mContext, PreferenceStore.getUser().getAvatar(), imgHeader, R.mipmap.icon_user_icon);

        // Joined with commas and no trailing separator: ["A","B"] becomes "A,B". A null list
        // leaves the label empty.
        StringBuffer postName = new StringBuffer();
        if (PreferenceStore.getUser().getPostNames() != null)
            for (int i = 0; i < PreferenceStore.getUser().getPostNames().size(); i++) {
                if (postName.length() > 0)
                    postName.append(",");
                postName.append(PreferenceStore.getUser().getPostNames().get(i));
            }
        tvPostName.setText(postName.toString());
    }

    private void showPhoto() {
        //加载布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        //设置参数： 因为这个view要显示在Activity之上，所有宽高都是全屏，需要为true（获得焦点）
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background must be set for outside touches and back to dismiss the popup. The dismiss
        // listener below is what hides the shadow view again.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //加载动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // scroll_view is used only as the window anchor. Gravity.BOTTOM with zero offsets places
        // the full-screen popup from the bottom.
        popupWindow.showAtLocation(scroll_view, Gravity.BOTTOM, 0, 0);
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        ll_popwindow = view.findViewById(R.id.ll_popwindow);//用来关闭弹框的
        button_takephoto = (TextView) view.findViewById(R.id.button_takephoto);//拍照
        button_album = (TextView) view.findViewById(R.id.button_album);//相册
        button_quxiao = (TextView) view.findViewById(R.id.button_quxiao);//取消

        // Listeners must be attached after each inflate because every popup has new views.
        ll_popwindow.setOnClickListener(onClickListener);
        button_takephoto.setOnClickListener(onClickListener);
        button_album.setOnClickListener(onClickListener);
        button_quxiao.setOnClickListener(onClickListener);
    }

    /**
     * 拍照处理
     */
    private void startPickPhoto() {
        //拍照保存路径：外部缓存目录下以时间戳命名的png文件
        Uri imageUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".png"));
        // s is the shorter screen side in pixels, for example 1080 on a 1080x1920 display.
        int s = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        //创建裁切配置，是否启用客户自己对的裁切界面
        CropOptions cropOptions = new CropOptions.Builder().setOutputX(s).setOutputX(s).setWithOwnCrop(false).create();
        // The capture is written to a new .png in the external cache directory, named with the
        // current millisecond time, so repeated shots do not overwrite each other.
        getTakePhoto().onPickFromCapture(imageUri);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own state before the activity's, so a capture still in progress can
        // continue after the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding first lets camera and gallery results reach takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant result into a permission type. handlePermissionsResult then uses the
        // stored invokeParam to continue or report the original call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mContext, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is now pending. The param is saved only in that case so
        // it can be resumed later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    //以下几个方法为TakePhoto的TakeResultListener回调方法，从中可以获取图片信息
    @Override
    public void takeSuccess(TResult result) {
        // Only the original path is used. With no image or path nothing happens, and no progress
        // dialog is opened.
        if (result.getImage() != null && result.getImage().getOriginalPath() != null) {
            //开始压缩
            ImageCompressor.compress(mContext, new File(result.getImage().getOriginalPath())).putGear(3).launch(new CompressListener() {
                @Override
                public void onStart() {
                    AppDialogs.start_NetworkRequests_diolog(mContext);
                }

                @Override
                public void onSuccess(List<File> files) {
                    if (files != null && files.size() > 0) {
                        // Only the first compressed file is uploaded.
                        uploadOss(files.get(0));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    AppDialogs.close_NetworkRequests_diolog();
                }
            });
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 上传到oss服务器，并获取头像路径
     */
    private void uploadOss(File file) {
        OssUploader ossUploader = new OssUploader(mContext);
        // photoHead picks the upload category, and the second argument is passed as null.
        ossUploader.getOSSMessage(ossUploader.photoHead, null, file, new OssUploader.UploadListener() {

            @Override
            public void onError(String message) {
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSucced(String path, String name) {
                // A null path is sent as an empty string. The image is shown right away, without
                // waiting for modifyIconHead to answer.
                modifyIconHead(path == null ? "" : path);
                ImageLoader.showImage(mContext, path, imgHeader, R.mipmap.icon_user_icon);

                // Closes the dialog that was opened when compression started.
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }
}
