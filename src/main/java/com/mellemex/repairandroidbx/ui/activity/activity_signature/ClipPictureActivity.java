/*
 * Crops a signature picture to a 5:2 frame and uploads it, or in preview mode shows the signature
 * already stored for the user. initParams reads sign_type and show_type from the intent and picks
 * the source image path. initData then loads that image off the main thread into the
 * ClipImageView, unless the screen is in preview mode. Confirming waits for storage read
 * permission, then crops, saves, sets signStatus and uploads the bitmap as a multipart part, and a
 * "0000" response refreshes the signature and returns RESULT_OK. The reset button clears
 * signStatus and returns a "reset" extra that names the capture route.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.apiservice.RefreshUtils;
import com.mellemex.repairandroidbx.mylibrary.util.MultipartUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.view.ClipImageView;
import com.allevel.util.ScreenInfo;
import com.allevel.util.DensityUtil;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyimageloader.util.BitmapUtil;
import com.allevel.fyimageloader.util.ImageFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ClipPictureActivity extends BaseActivity implements View.OnClickListener {
    private ClipImageView clipImageView;
    /**
     * Decoded source image; it stays null when decoding fails, and the crop view then gets no
     * image.
     */
    private Bitmap clipBitmap;
    private int maxOutputWidth;
    private ImageView resultImageView;
    private TextView resetButton2;
    private TextView promptText;//提示
    private TextView sureButton;

    private String imagePath;
    /**
     * Capture route from the "sign_type" extra; the code branches on "sign_ec", "sign_album_photo"
     * and "sign_take_photo".
     */
    private String signType = "";
    private String showType = "";//是否是预览图片
    /**
     * True only when "show_type" equals "sign_show_image"; it switches the layout to preview and
     * makes confirm simply close the screen.
     */
    private boolean showSignedImage = false;

    /**
     * Shows a status dialog, writes the bitmap to a file and sends it as the "signatureFile" part
     * along with the session token; the dialog is hidden on both result and failure.
     */
    private void uploadSignature(Bitmap bitmap) {
        showStatusDialog();

        File imgFile = ImageFileUtil.saveBitmapToFile(activity, bitmap);

        Map<String, RequestBody> params = new HashMap<>();
        params.put(MultipartUtil.createPartKey("signatureFile", imgFile.getName()), MultipartUtil.createFileBody(imgFile));
        RequestBody.create(MediaType.parse("text"), UserSession.TOKEN.get());
        httpModel.saveSignature(UserSession.TOKEN.get(), params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object entity) {
                onResult((BaseEntity) entity);
            }

            @Override
            public void onFailure(String message) {
                hideStatusDialog();
            }

            public void onResult(BaseEntity entity) {
                hideStatusDialog();

                // Only "0000" counts as success, and any other code just hides the dialog and
                // keeps the screen open for another try.
                if ("0000".equals(entity.getResCode())) {
                    RefreshUtils.refreshSignature();
                    // RESULT_OK with no data tells the caller that the upload went through.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clippicture;
    }

    @Override
    protected void initView() {
        setTitle("裁切签名");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //初始化
        clipImageView = (ClipImageView) findView(R.id.clip_image_view);
        resultImageView = (ImageView) findView(R.id.iv_photo);
        promptText = (TextView) findView(R.id.tv_prompt_text);
        resetButton2 = (TextView) findView(R.id.reset);
        sureButton = (TextView) findView(R.id.sure);

        // initStatusBar reads showSignedImage, which initParams sets from the intent, to choose
        // between the crop layout and the preview layout.
        initStatusBar();
    }

    @Override
    protected void initParams() {
        httpModel=new HttpModel();
        if (getIntent().hasExtra("sign_type")) {
            signType = getIntent().getStringExtra("sign_type");
        }
        if (getIntent().hasExtra("show_type")) {
            showType = getIntent().getStringExtra("show_type");
        }

        if ("sign_show_image".equals(showType)) {
            showSignedImage = true;
        }

        // The "ecsignimage" path is used only with sign_ec, and sign_ec without that extra falls
        // through to the camera branch.
        if ("sign_ec".equals(signType) && getIntent().hasExtra("ecsignimage")) {
            imagePath = getIntent().getStringExtra("ecsignimage");
        } else if ("sign_album_photo".equals(signType)) {
            // Album picks arrive as a URI in the intent data and are resolved to a file path.
            imagePath = ImageFileUtil.getImagePath((Context) activity, getIntent().getData());
        } else {
            // Every other route, "sign_take_photo" included, reads the image from
            // ImageFileUtil.photoUri.
            imagePath = ImageFileUtil.getImagePath((Context) activity, ImageFileUtil.photoUri);
        }
    }

    @Override
    protected void initData() {
        resetButton2.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        if (!showSignedImage) {

        }

        // Preview mode has no source image to crop, so nothing is loaded.
        if (!"sign_show_image".equals(showType)) {
            //加载待剪切图片
            loadSourceImage();
        }
    }

    //initData  loadSourceImage
    private void loadSourceImage() {
        showStatusDialog();

        // The bytes are read on the io scheduler, sized by screen width, and delivered on the main
        // thread so the view can be updated directly.
        ImageFileUtil.loadImageBytes(this, imagePath, DensityUtil.getScreenWidth(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {
                        hideStatusDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load error only shows a toast, and the user stays on the screen.
                        hideStatusDialog();
                        Toast.makeText(activity,"签名图片错误，请重新签名！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(byte[] data) {
                        clipBitmap = BitmapUtil.decode(data);

                        hideStatusDialog();

                        // A null decode leaves the crop view without an image, and no message is
                        // shown in that case.
                        if (clipBitmap != null) {
                            clipImageView.setImageBitmap(clipBitmap);
                        }
                    }
                });
    }

    /**
     * 初始化裁切视图与签名预览
     */
    private void initStatusBar() {
        // The 5:2 frame matches the preview box that initLoadViews computes.
        clipImageView.setAspectRatio(5, 2);
        clipImageView.setMaxOutputWidth(maxOutputWidth);

        if (showSignedImage) {
            setTitle("我的签名");

            resultImageView.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            clipImageView.setVisibility(View.GONE);
            sureButton.setVisibility(View.GONE);

            // In preview mode the reset button is the only action left, and it is restyled red.
            resetButton2.setBackgroundResource(R.drawable.button_bx_backgroud_red_select);
            resetButton2.setTextColor(getResources().getColor(R.color.white));

            initLoadViews();
            // Preview shows the remote image at UserSession.signatureUrl rather than a local file.
            ImageLoader.load(activity,UserSession.signatureUrl.get(),resultImageView);

        } else {
            clipImageView.setVisibility(View.VISIBLE);
            resultImageView.setVisibility(View.GONE);
        }
    }

    private void initLoadViews() {
        checkServiceConfig();
        //设置显示图片的布局
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
                ScreenInfo.screenWidth - DensityUtil.dp2px(20, activity) * 2,
                (ScreenInfo.screenWidth - DensityUtil.dp2px(20, activity) * 2) * 2 / 5);
        imageLayout.setMargins(DensityUtil.dp2px(20, activity), DensityUtil.dp2px(50, activity), DensityUtil.dp2px(20, activity), 0);
        // FIT_XY stretches the stored signature to fill exactly that box.
        resultImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        resultImageView.setLayoutParams(imageLayout);

    }

    private void showLoading() {
        // The cropped bitmap is shown in the result view, saved locally and then uploaded.
        Bitmap bitmap = clipImageView.cropBitmap();
        resultImageView.setImageBitmap(bitmap);
        ImageFileUtil.saveBitmap(this, bitmap, 100);
        // signStatus is set to 1 for the sign_ec route and to 2 for all other routes; the reset
        // button sets it to 0.
        if ("sign_ec".equals(signType)) {

            UserSession.signStatus.set(1);
        } else {

            UserSession.signStatus.set(2);
        }
        uploadSignature(bitmap);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The extra names the route the user came from, and any other sign_type returns RESULT_OK
        // with no "reset" extra.
        if ("sign_ec".equals(signType)) {
            intent.putExtra("reset", "sign_reset_ec");
        } else if ("sign_take_photo".equals(signType)
                || "sign_album_photo".equals(signType)) {
            intent.putExtra("reset", "sign_reset_photo");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                 UserSession.signStatus.set(0);
                returnResult();
                break;
            case R.id.sure:
                // The crop and upload in showLoading run only once onGranted fires, either from
                // this callback or from onRequestPermissionsResult.
                if (!showSignedImage) {
                    clipImageView.cropBitmap();
                    PermissionHelper.request(this, PermissionHelper.CODE_READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted(int requestCode) {
                            showLoading();
                        }
                    });
                } else {
                    // In preview mode confirm just closes the screen with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            default:
                break;
        }

    }

    /**
     * 获取权限结果回调
     *
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's permission answer to PermissionHelper; only
        // CODE_READ_EXTERNAL_STORAGE leads to the upload, and other codes are ignored.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                switch (requestCode) {

                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        showLoading();
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
