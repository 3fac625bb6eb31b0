/*
 * Lets the user draw a signature on a screen-sized PaintView and, on confirm, saves the drawn
 * bitmap through ImageFileUtil and returns RESULT_OK. A hint image sits over the canvas until
 * PaintView reports the first stroke. Confirm refuses an unmodified canvas, clear wipes it, and
 * cancel finishes with no result set. MySignatureActivity starts this with request code 65536 and
 * on RESULT_OK opens the clip screen on ImageFileUtil.cameraPath.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_signature;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.MyBaseactivityActivity;
import com.mellemex.repairandroidbx.view.PaintView;
import com.allevel.util.DensityUtil;
import com.allevel.util.ToastUtil;
import com.allevel.fyimageloader.util.BitmapUtil;
import com.allevel.fyimageloader.util.ImageFileUtil;

/**
 * 手写签名页面
 */

public class EcSignatureActivity extends MyBaseactivityActivity implements View.OnClickListener {
    private PaintView paintView;  //画布
    private ImageView handwritingImage; // 图片
    private TextView confirmText; // 确认
    private TextView clearText; // 清除
    private TextView cancelText; // 取消

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ec_signature;
    }

    @Override
    protected void initViews() {
        // The hint drawable is converted to a bitmap and passed through resizeBitmap with 90
        // before display.
        paintView = (PaintView) findViewByRes(R.id.paintView_handwriting);
        handwritingImage = (ImageView) findViewByRes(R.id.imageview_handwriting);
        Drawable draw = getResources().getDrawable(R.mipmap.title_qingzaiciqianming);
        handwritingImage.setImageBitmap(
                ImageFileUtil.resizeBitmap(90, BitmapUtil.drawableToBitmap(draw)));
        confirmText = (TextView) findViewByRes(R.id.textView_handwriting_queding);
        clearText = (TextView) findViewByRes(R.id.textView_handwriting_qingchu);
        cancelText = (TextView) findViewByRes(R.id.textView_handwriting_quxiao);
        confirmText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        setTitleIcon(R.mipmap.title_back);
        setTitleText("我的签名");
        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The callback only hides the hint image; clearing later does not bring it back.
        paintView.init(DensityUtil.getScreenWidth(activity), DensityUtil.getScreenHeight(activity),
                new PaintView.PaintListener() {
                    @Override
                    public void onPainted() {
                        handwritingImage.setVisibility(View.GONE);
                    }
                });
        paintView.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing without setResult returns RESULT_CANCELED, which MySignatureActivity's
            // onActivityResult ignores.
            case R.id.textView_handwriting_quxiao:
                finish();
                break;
            case R.id.textView_handwriting_qingchu:
                // Clear is highlighted red and confirm greyed, the reverse of the confirm branch's
                // styling.
                clearText.setBackgroundResource(R.drawable.red_shape);
                clearText.setTextColor(getResources().getColor(R.color.white));

                confirmText.setBackgroundResource(R.drawable.gray_shape_select_show);
                confirmText.setTextColor(getResources().getColor(R.color.gray_666));
                paintView.clear();
                break;
            case R.id.textView_handwriting_queding:
                // Returning here leaves the button styles unchanged and the screen open.
                if (!paintView.isModified()) {
                    ToastUtil.show("请先设置您的签名!");
                    return;
                }
                clearText.setBackgroundResource(R.drawable.gray_shape_select_show);
                clearText.setTextColor(getResources().getColor(R.color.gray_666));

                confirmText.setBackgroundResource(R.drawable.red_shape);
                confirmText.setTextColor(getResources().getColor(R.color.white));

                ImageFileUtil.saveBitmap(activity, paintView.getCachebBitmap(), 100);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
