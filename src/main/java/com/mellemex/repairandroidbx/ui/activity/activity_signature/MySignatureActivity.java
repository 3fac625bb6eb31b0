/*
 * Hub screen for choosing an electronic drawn signature or a hand signature taken from the album,
 * chaining screens through startActivityForResult. The electronic entry asks for camera and
 * storage permissions, then either shows the saved signature in ClipPictureActivity or opens
 * EcSignatureActivity. The manual entry either shows an existing hand signature, when
 * UserSession.signStatus is 2, or opens a popup offering the album. onActivityResult forwards
 * camera photos, album picks and finished drawings to ClipPictureActivity under request code
 * 16384. A 16384 result carrying a reset extra reopens the popup or the drawing pad.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_signature;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.RefreshUtils;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.allevel.fyimageloader.util.ImageFileUtil;

/*** 手签名 ****/
public class MySignatureActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    /**
     * Requested together before the electronic signature flow starts.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private int signStatus = 0;

    private View ecSignatureLayout; // 点击电子签名
    private TextView ecUseText; // 电子已使用
    private View manualSignatureLayout; // 点击手签名功能
    private TextView manualUseText; // 手签名已使用

    private View grayLayout; // 影藏布局
    private PopupWindow photoPopup; // 照片选择布局{拍照，相册，取消}
    private View popupLayout; // popup_photo_select布局
    private TextView takePhotoButton; // 照片选择 {拍照，相册，取消}
    private TextView albumButton;
    private TextView cancelButton;
    private boolean hasPendingResult = false;

    private boolean isInitialized = false;

    /**
     * Status values 0 to 2 each hide both "in use" labels; any other value hides only the
     * electronic one. Runs from initView and again after every RESULT_OK return.
     */
    private void initStatusBar() {
        switch (UserSession.signStatus.get()) {
            case 0:
                ecUseText.setVisibility(View.GONE);
                manualUseText.setVisibility(View.GONE);
                break;
            case 1:
                // 电子章
                ecUseText.setVisibility(View.GONE);
                manualUseText.setVisibility(View.GONE);
                break;
            case 2:
                // 手签名
                ecUseText.setVisibility(View.GONE);
                manualUseText.setVisibility(View.GONE);
                break;
            default:
                ecUseText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * UserSession.HAS_SIGNATURE chooses between showing the existing electronic signature in
     * view-only form and opening the drawing pad.
     */
    private void initLoadViews() {
        if (UserSession.HAS_SIGNATURE.get()) {
            // 电子章
            startActivityForResult(new Intent(this, ClipPictureActivity.class).
                    putExtra("sign_type", "sign_ec").putExtra("show_type", "sign_show_image"), 16384);
        } else {
            // 打开画板
            openEcSignature();
        }
    }

    /**
     * Builds a new focusable full-screen popup on every call, with the grey overlay shown until it
     * is dismissed. The take-photo button is hidden, so only the album and cancel buttons are
     * reachable, and tapping the popup's root layout also closes it.
     */
    private void showLoading() {
        View photoView = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setBackgroundDrawable(new ColorDrawable());
        photoPopup.setTouchable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.showAtLocation(ecSignatureLayout, Gravity.BOTTOM, 0, 0);
        grayLayout.setVisibility(View.VISIBLE);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });
        popupLayout = photoView.findViewById(R.id.ll_popwindow);
        takePhotoButton = (TextView) photoView.findViewById(R.id.button_takephoto);
        takePhotoButton.setVisibility(View.GONE);
        albumButton = (TextView) photoView.findViewById(R.id.button_album);
        cancelButton = (TextView) photoView.findViewById(R.id.button_quxiao);

        popupLayout.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Its 65536 result is forwarded to the clip screen with the saved image path.
     */
    private void openEcSignature() {
        startActivityForResult(new Intent(activity, EcSignatureActivity.class), 65536);
    }

    /**
     * The popup only exists after showLoading, hence the null check.
     */
    private void dismissPopup() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysignature;
    }

    @Override
    protected void initView() {
        ecSignatureLayout = findView(R.id.ll_ec_signature);
        ecUseText = (TextView) findView(R.id.tv_ec_use);
        manualSignatureLayout = findView(R.id.ll_manual_signature);
        manualUseText = (TextView) findView(R.id.tv_manual_use);
        grayLayout = findView(R.id.gray_layout);
        initStatusBar();
    }

    @Override
    protected void initParams() {
        // 初始化刷新数据
        httpModel = new HttpModel();
    }

    @Override
    protected void initData() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("我的签名");
        setRightText("使用说明");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.showUsageGuide(activity);
            }
        });
        ecSignatureLayout.setOnClickListener(this);
        manualSignatureLayout.setOnClickListener(this);
    }

    /**
     * Refreshes the signature through RefreshUtils.
     */
    @Override
    protected void onNetworkDisconnected() {
        /*** 刷新签名 ***/
        RefreshUtils.refreshSignature();
    }

    /**
     * Any result other than RESULT_OK, including a cancelled clip screen with a reset extra, is
     * ignored entirely.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initStatusBar();
            // 1024 is the code the camera permission branch passes to openCamera; the photo is
            // forwarded through ImageFileUtil.cameraUri, not through the returned intent.
            if (requestCode == 1024) {
                // 拍照照片
                Intent intent = new Intent(activity, ClipPictureActivity.class);
                intent.setData(ImageFileUtil.cameraUri);
                intent.putExtra("sign_type", "sign_take_photo");
                startActivityForResult(intent, 16384);
            } else if (requestCode == ImageFileUtil.REQUEST_ALBUM) {
                // 从相册获得照片
                Uri uri = data.getData();
                Intent intent = new Intent(activity, ClipPictureActivity.class);
                intent.putExtra("sign_type", "sign_album_photo");
                intent.setData(uri);
                startActivityForResult(intent, 16384);
            } else if (requestCode == 16384) {
                if (data != null && data.hasExtra("reset")) {
                    if ("sign_reset_photo".equals(data.getStringExtra("reset"))) {
                        showLoading();
                    } else if ("sign_reset_ec".equals(data.getStringExtra("reset"))) {
                        openEcSignature();
                    }
                }
            } else if (requestCode == 65536) {
                // ClipPictureActivitybak reads ecsignimage only when sign_type is sign_ec, which
                // is why both extras go together.
                Intent intent = new Intent(activity, ClipPictureActivity.class);
                intent.putExtra("ecsignimage", ImageFileUtil.cameraPath);
                intent.putExtra("sign_type", "sign_ec");
                startActivityForResult(intent, 16384);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ec_signature:
                // initLoadViews runs from this callback and also from onRequestPermissionsResult
                // for the storage code.
                PermissionHelper.requestPermissions(this, PERMISSIONS, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(int requestCode) {
                        initLoadViews();
                    }
                });
                break;
            case R.id.ll_manual_signature:
                // With status 2 the existing hand signature is shown in view-only form, and the
                // return skips the popup.
                if (UserSession.signStatus.get() == 2) {
                    // 手签名
                    startActivityForResult(
                            new Intent(this, ClipPictureActivity.class).
                                    putExtra("sign_type", "sign_take_photo").
                                    putExtra("show_type", "sign_show_image"),
                            16384);
                    return;
                }
                showLoading();
                break;
            case R.id.ll_popwindow:
            case R.id.button_quxiao:
                dismissPopup();
                break;
            // Only closes the popup; the button is hidden in showLoading, so this branch is not
            // normally reached.
            case R.id.button_takephoto:
                dismissPopup();
                break;
            case R.id.button_album:
                dismissPopup();
                // The picked picture comes back as 4096, which forwards it to the clip screen.
                ImageFileUtil.openAlbum(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionHelper. The camera code closes the popup and opens
        // the camera under 1024, which onActivityResult sends on to the clip screen.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                switch (requestCode) {
                    case PermissionHelper.CODE_CAMERA:
                        //照相
                        dismissPopup();
                        ImageFileUtil.openCamera(activity, 1024);
                        break;
                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        /*** 授权成功 签名 ****/
                        initLoadViews();
                        break;
                }
            }
        });
    }
}
