/*
 * Runs the signature screen in three steps that must happen in order. Confirm checks that the
 * board was drawn on, uploadSignature writes the drawing to a PNG in the cache dir and hands it to
 * OssUploader, and only on upload success does saveSignature send the returned url to the server.
 * One progress dialog spans both requests and is closed when the upload fails or when the save
 * call finishes. The stored user is updated only after the server accepts the url.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.view.PaintView;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.mellemex.repairandroidwx.util.OssUploader;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.log.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 电子签名：shows the user's current signature; the user signs on the board; confirm uploads the
 * image to OSS (autograph/) and saves its path as the user's signature.
 */
public class MySignatureActivity extends BaseActivity {
    private PaintView paintView;
    private TextView tv_clear, tv_confirm;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_signature_clear:
                    paintView.clear();
                    break;
                case R.id.tv_signature_confirm:
                    // An untouched board is never saved.
                    if (!paintView.isModified()) {
                        ToastUtil.show_toast("请先设置您的签名!");
                        return;
                    }
                    uploadSignature();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_signature;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackOnclickListner(mContext);
        setTextTitleName("我的签名");
        httpModel = new ApiModel();
        paintView = (PaintView) $(R.id.paint_signature);
        tv_clear = (TextView) $(R.id.tv_signature_clear);
        tv_confirm = (TextView) $(R.id.tv_signature_confirm);
        // The board is the full screen width and 300 dp tall, converted to pixels, and its paint
        // listener does nothing.
        paintView.init(DensityUtil.getScreenWidth(mContext), DensityUtil.dip2px(mContext, 300), new PaintView.PaintListener() {
            @Override
            public void onPainted() {
            }
        });
        // Starts from a blank board; the stored signature is shown separately as an image and is
        // not loaded onto the board.
        paintView.clear();
        String autograph = PreferenceStore.getUser().getAutograph();
        // The current-signature view is made visible only when the stored user has a non-empty
        // autograph.
        if (autograph != null && autograph.length() > 0) {
            ImageView current = (ImageView) $(R.id.iv_signature_current);
            current.setVisibility(View.VISIBLE);
            ImageLoader.showImage(mContext, autograph, current);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_clear.setOnClickListener(onClickListener);
        tv_confirm.setOnClickListener(onClickListener);
    }

    /**
     * 上传签名图片
     */
    private void uploadSignature() {
        // Uses the same file in the cache dir on each confirm, so a new signature overwrites the
        // last one.
        File file = new File(getCacheDir(), "signature.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect on the output.
            paintView.getCachebBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show_toast("签名保存失败");
            // Returns before the progress dialog opens, so nothing needs closing on this path.
            return;
        }
        AppDialogs.start_NetworkRequests_diolog(mContext);
        final OssUploader ossUploader = new OssUploader(mContext);
        // On success this goes straight on to saveSignature with the uploaded url, and the dialog
        // stays open until that request finishes.
        ossUploader.getOSSMessage(ossUploader.photoSign, null, file, new OssUploader.UploadListener() {
            @Override
            public void onSucced(String url, String fileId) {
                saveSignature(url);
            }

            @Override
            public void onError(String msg) {
                // An upload failure ends the flow here, so the dialog opened above must be closed
                // in this branch.
                AppDialogs.close_NetworkRequests_diolog();
                ToastUtil.show_toast(msg);
            }
        });
    }

    /**
     * 保存签名
     */
    private void saveSignature(final String url) {
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setAutograph(url);
        httpModel.saveSignature(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                // The dialog opened in uploadSignature is closed here.
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // The stored user is changed only on a success code, by reading it, setting the
                // new url and saving it back, so the next time this screen opens it shows the new
                // signature.
                if (succedCode.equals(response.getCode())) {
                    UserEntity user = PreferenceStore.getUser();
                    user.setAutograph(url);
                    PreferenceStore.saveUser(user);
                    ToastUtil.show_toast("签名保存成功");
                    finish();
                } else {
                    // Any other code keeps the screen open, so the user can try again.
                    ToastUtil.show_toast(response.getMessage());
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.show_toast(err);
            }
        });
    }
}
