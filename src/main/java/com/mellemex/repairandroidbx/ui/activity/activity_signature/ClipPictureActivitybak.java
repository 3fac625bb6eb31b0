/*
 * Shows a signature image behind a clip frame, lets the user drag it with one finger or pinch-zoom
 * it with two, and on confirm crops the frame's area into a saved bitmap. initParams picks the
 * image source from the intent's sign_type. initView reads the frame geometry from LClipView.
 * initData wires the buttons, attaches the touch listener unless only showing, and starts the
 * async load. onTouch stores the view bounds at ACTION_DOWN into fields that dragImage and
 * zoomImage read, so each gesture is measured from where it started; confirming writes
 * UserSession.signStatus and finishes with RESULT_OK.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.view.LClipView;
import com.allevel.util.DensityUtil;
import com.allevel.fyimageloader.util.BitmapUtil;
import com.allevel.fyimageloader.util.ImageFileUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 裁切签名图片 导入
 */

public class ClipPictureActivitybak extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    private ImageView photoView;  //放图片的控件
    private LClipView clipView;     //裁切view
    private Bitmap signBitmap; // 手签名bitmap
    private String signPath; // 手签名路径
    private String signType = ""; // 签名类型
    private boolean showImageOnly = false; // 展示图片 （只查看）
    private TextView promptText;
    private TextView resetText;
    private TextView sureText;

    /**
     * Scales about the image centre by current spacing over startSpacing, applied to the bounds
     * stored at ACTION_DOWN rather than the last frame, so successive MOVE events don't compound.
     * Example: initWidth 1000, imageWidth 1000 and a ratio of 3 give scaleTemp 3, which is capped
     * to scale 2; widthDelta 1000 then pushes each side out by 500.
     */
    private void zoomImage(MotionEvent event) {
        //图片缩放
        currentSpacing = getFingerSpacing(event);// 两手指之间的距离
        double scale = currentSpacing / startSpacing;// 缩放比例
        // scaleTemp is the resulting width relative to the width at the very first touch, so the
        // limits below are measured against that size, not the size at this gesture's start.
        double scaleTemp = imageWidth * scale / initWidth;
        // Below 1 only when the frame is smaller than the initial image along the compared side.
        // Example: clipWidth 800 and initWidth 1000 give 0.8.
        double minScale = 1;
        //限定宽和高的最小值
        if (clipHeight >= clipWidth) {
            if (clipHeight < initHeight) {
                minScale = clipHeight / initHeight;
            }
        } else {
            if (clipWidth < initWidth) {
                minScale = clipWidth / initWidth;
            }
        }
        Log.i("zoom", "scaleTemp:" + scaleTemp);
        // When a limit is hit, scale is recomputed so the new width is exactly 2 × initWidth (or
        // minScale × initWidth) from the current imageWidth.
        if (scaleTemp > 2.0) {
            // 最大缩放2倍
            scale = 2 * initWidth / imageWidth;
        } else if (scaleTemp < minScale) {
            scale = minScale * initWidth / imageWidth;
        }
        Log.i("scale", scale + "");
        // Half of each delta goes to each side, which keeps the centre fixed.
        double widthDelta = imageWidth * (scale - 1);//当前图片宽的增加量
        double heightDelta = imageHeight * (scale - 1);//当前图片高的增加量

        int left = (int) (imageLeft - widthDelta / 2);//缩放后，图片左上角的坐标
        int right = (int) (imageRight + widthDelta / 2);//缩放后，图片右下角的坐标
        int top = (int) (imageTop - heightDelta / 2);
        int bottom = (int) (imageBottom + heightDelta / 2);
        //缩放后尺寸小于截图框时，两侧各扩展1像素
        if (clipHeight >= clipWidth) {
            if (initHeight > clipHeight && bottom - top < clipHeight) {
                bottom++;
                top--;
            }
        } else {
            if (initWidth > clipWidth && right - left < clipWidth) {
                right++;
                left--;
            }
        }
        photoView.layout(left, top, right, bottom);
    }

    private int imageRight;//当前图片右上角点的X坐标
    private int imageTop;//当前图片左上角点的Y坐标
    private int imageBottom;//当前图片Y坐标

    private double currentSpacing;//得到两点之间的距离
    /**
     * Set when the second finger lands. If both fingers land on one point it is 0, the ratio
     * becomes infinite, and zoomImage caps it at 2×.
     */
    private double startSpacing;//接受最初的距离
    private double imageHeight;//当前图片的高

    /**
     * Offsets the bounds stored at ACTION_DOWN by the raw finger travel since then, so each MOVE
     * places the image absolutely rather than adding up steps.
     */
    private void dragImage(MotionEvent event) {
        //图片移动
        int x1 = (int) event.getRawX();
        int y1 = (int) event.getRawY();
        Log.i("move", "x1:" + x1 + "    y1:" + y1);
        // 手指移动的x
        int disX = (int) (x1 - startX);
        // 手指移动的y
        int disY = (int) (y1 - startY);
        // An image wider than the frame must keep covering it, so its edges may not move inside
        // the frame. A narrower image must stay inside the frame. Example: clipX 40, imageLeft 0,
        // disX 60 on a wide image gives 60 ≥ 40, so disX becomes 40 and the left edges meet.
        if (imageWidth > clipWidth) {
            if (imageLeft + disX >= clipX) {
                disX = (clipX - imageLeft);
            }
            if (imageRight + disX <= clipX + clipWidth) {
                disX = (clipX + clipWidth - imageRight);
            }
        } else {
            if (imageLeft + disX <= clipX) {
                disX = (clipX - imageLeft);
            }
            if (imageRight + disX >= clipX + clipWidth) {
                disX = clipX + clipWidth - imageRight;
            }
        }
        // Same rule vertically, with imageHeight against clipHeight.
        if (imageHeight > clipHeight) {
            if (imageTop + disY >= clipY) {
                disY = (clipY - imageTop);
            }

            if (imageBottom + disY <= clipY + clipHeight) {
                disY = (clipY + clipHeight - imageBottom);
            }

        } else {
            if (imageTop + disY <= clipY) {
                disY = (clipY - imageTop);
            }

            if (imageBottom + disY >= clipY + clipHeight) {
                disY = (clipY + clipHeight - imageBottom);
            }
        }
        //图片边缘超出截图框边缘时，不进行移动。反之，则进行移动
        photoView.layout(imageLeft + disX, imageTop + disY, imageRight + disX, imageBottom + disY);
    }

    //得到两点之间的距离。
    private double getFingerSpacing(MotionEvent event) {
        // Reads pointers 0 and 1; both callers only run with exactly two pointers down.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private float startX;//开始点的x坐标

    private float startY;//开始点的-Y轴坐标

    private int clipX;//截图框的X轴
    private int clipY;//截图框的Y轴
    private int clipWidth;//截图框的宽
    private int clipHeight;//截图框的高
    /**
     * -1.0 marks "not yet measured". The first ACTION_DOWN fills these in and nothing resets them,
     * so zoom limits stay tied to that first size for the activity's lifetime.
     */
    private double initWidth = -1.0;//初始宽，缩放能用到
    private double initHeight = -1.0;//初始高，缩放用到

    //触摸模式 0：无 1：缩放 2：拖动
    private int touchMode;

    private double imageWidth;//当前图片的宽
    private int imageLeft;//当前图片左上角点的X坐标

    /**
     * Copies the frame rectangle from clipView for the drag, zoom and crop code. In show-only mode
     * it hides the frame and shows the camera-path file sized to the frame and centred.
     * showImageOnly only has an effect here if initParams has already run.
     */
    private void initStatusBar() {
        clipX = clipView.getClipX();
        clipY = clipView.getClipY();
        clipWidth = clipView.getClipWidth();
        //截图框的高为宽的2/5
        clipHeight = 2 * clipWidth / 5;
        if (showImageOnly) {
            clipView.setVisibility(View.GONE);
            photoView.setImageBitmap(BitmapUtil.decodeFile(ImageFileUtil.cameraPath));
            RelativeLayout.LayoutParams lp_sure = new RelativeLayout.LayoutParams(
                    clipWidth,
                    clipHeight);
            lp_sure.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoView.setLayoutParams(lp_sure);
        } else {
            clipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the bytes on the io scheduler and handles them on the main thread, passing screen
     * width minus twice clipX. A failure shows a toast; a null decode leaves the view unchanged
     * without a message.
     */
    private void initLoadViews() {
        //加载图片
        ImageFileUtil.loadImageBytes(this, signPath,
                DensityUtil.getScreenWidth(activity) - clipX * 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "签名图片错误，请重新签名！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(byte[] t) {
                        signBitmap = BitmapUtil.decodeBytes(t);
                        if (signBitmap != null) {
                            photoView.setImageBitmap(signBitmap);
                            int bitmapHeight = signBitmap.getHeight();
                            int bitmapWidth = signBitmap.getWidth();
                            // Full screen width with height kept in aspect ratio, multiplying
                            // before dividing to keep integer precision. Example: screen 1080 and
                            // bitmap 500×200 give 1080 × 200 / 500 = 432.
                            RelativeLayout.LayoutParams lp_sure = new RelativeLayout.LayoutParams(
                                    DensityUtil.getScreenWidth(activity),
                                    DensityUtil.getScreenWidth(activity) * bitmapHeight / bitmapWidth);
                            lp_sure.addRule(RelativeLayout.CENTER_IN_PARENT);
                            photoView.setLayoutParams(lp_sure);
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clippicturebak;
    }

    /**
     * initStatusBar runs last because it needs clipView and photoView already found.
     */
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
        setRightText("保存");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photoView = (ImageView) findView(R.id.iv_photo);
        clipView = (LClipView) findView(R.id.iv_clip);
        promptText = (TextView) findView(R.id.tv_prompt_text);
        resetText = (TextView) findView(R.id.reset);
        sureText = (TextView) findView(R.id.sure);
        initStatusBar();
    }

    /**
     * sign_ec with an ecsignimage extra uses that path, sign_album_photo resolves the intent's
     * data URI, and any other type, including a missing one, resolves ImageFileUtil.cameraUri.
     */
    @Override
    protected void initParams() {
        if (getIntent().hasExtra("sign_type")) {
            signType = getIntent().getStringExtra("sign_type");
        }
        if ("sign_show_image".equals(signType)) {
            showImageOnly = true;
        }
        if ("sign_ec".equals(signType) && getIntent().hasExtra("ecsignimage")) {
            signPath = getIntent().getStringExtra("ecsignimage");
        } else if ("sign_album_photo".equals(signType)) {
            signPath = ImageFileUtil.getPathFromUri((Context) activity, getIntent().getData());
        } else {
            signPath = ImageFileUtil.getPathFromUri((Context) activity, ImageFileUtil.cameraUri);
        }
    }

    /**
     * Show-only mode gets no touch listener, so the image can't be moved. It also skips the async
     * load, because initStatusBar already set the image from the camera path.
     */
    @Override
    protected void initData() {
        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        if (!showImageOnly) {
            photoView.setOnTouchListener(this);
        }
        if (!"sign_show_image".equals(signType)) {
            initLoadViews();
        }
    }


    /**
     * Reset only sets signStatus to 0 and leaves the screen open. Confirm crops only in edit mode,
     * but finishes with RESULT_OK in both modes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                UserSession.signStatus.set(0);
                break;
            case R.id.sure:
                if (!showImageOnly) {
                    // The frame view is hidden before BitmapUtil.cropBitmap receives the title bar
                    // height and the frame rectangle.
                    clipView.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapUtil.cropBitmap(activity,
                            (int) activity.getResources().getDimension(R.dimen.dp_titlebar_height)
                            , clipX, clipY, clipWidth, clipHeight);
                    ImageFileUtil.saveBitmap(this, bitmap, 100);
                    // MySignatureActivity treats status 2 as an existing hand signature and shows
                    // it instead of offering the album again.
                    if ("sign_ec".equals(signType)) {
                        UserSession.signStatus.set(1);
                    } else {
                        UserSession.signStatus.set(2);
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every event, which keeps this view receiving the MOVE and UP events of a
     * gesture it received DOWN for.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_photo:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchMode = 2;
                        imageLeft = photoView.getLeft();
                        imageRight = photoView.getRight();
                        imageTop = photoView.getTop();
                        imageBottom = photoView.getBottom();
                        //宽高
                        imageWidth = imageRight - imageLeft;
                        imageHeight = imageBottom - imageTop;

                        Log.i("w_h", "l:" + imageLeft + " t:" + imageTop);

                        // Both are set together, so checking both is equivalent to checking one.
                        if (initWidth == -1.0 && initHeight == -1.0) {
                            //图片初始宽高
                            initWidth = imageWidth;
                            initHeight = imageHeight;

                            Log.i("w_h", "widthStart:" + initWidth + "  heightStart:" + initHeight);
                            Log.i("w_h", "a:" + clipWidth + "  x:" + clipX);
                        }

                        // 记录点击点
                        startX = event.getRawX();
                        startY = event.getRawY();

                        Log.i("move", "startx:" + startX + "   starty:" + startY);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.i("state", touchMode + "");
                        // The pointer count must match the mode, so a leftover second finger can't
                        // trigger a drag and a single finger can't trigger a zoom.
                        if (touchMode == 2 && event.getPointerCount() == 1) {
                            //移动
                            dragImage(event);
                        } else if (touchMode == 1 && event.getPointerCount() == 2) {
                            //缩放
                            zoomImage(event);
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getPointerCount() == 1) {
                            touchMode = 2;
                        } else if (event.getPointerCount() == 2) {
                            touchMode = 1;
                            // Measured anew on every second-finger landing, so each pinch starts
                            // from ratio 1.
                            startSpacing = getFingerSpacing(event);// 获取两点之间的距离

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("state", "ACTION_UP");
                        Log.i("state", "ACTION_UP" + "==" + touchMode);
                        // After a pinch, if the image no longer fully covers the frame, it is
                        // re-centred on the frame at its current size. The vertical checks add the
                        // status bar and title bar heights to clipY.
                        if (touchMode == 1) {
                            //缩放后，判断缩放后，是否符合屏幕整个截图框，如不符合，则以中心点为基点，进行缩放至符合条件
                            imageLeft = photoView.getLeft();
                            imageRight = photoView.getRight();
                            imageTop = photoView.getTop();
                            imageBottom = photoView.getBottom();
                            //宽高
                            imageWidth = imageRight - imageLeft;
                            imageHeight = imageBottom - imageTop;
                            if (imageWidth <= clipWidth
                                    || imageHeight <= clipHeight
                                    || imageLeft > clipX
                                    || imageTop > clipY + DensityUtil.getStatusBarHeight(activity) + (int) activity.getResources().getDimension(R.dimen.dp_titlebar_height)
                                    || imageRight < clipWidth + clipX
                                    || imageBottom < clipHeight + clipY + DensityUtil.getStatusBarHeight(activity) + (int) activity.getResources().getDimension(R.dimen.dp_titlebar_height)) {
                                //向下取整
                                imageLeft = (int) (clipX + (clipWidth - imageWidth) / 2.0);
                                imageTop = (int) (clipY + (clipHeight - imageHeight) / 2.0);
                                imageRight = (int) (clipX + (clipWidth + imageWidth) / 2.0);
                                imageBottom = (int) (clipY + (clipHeight + imageHeight) / 2.0);
                                photoView.layout(imageLeft, imageTop, imageRight, imageBottom);
                            }
                        }
                        // Back to 0, so MOVE events arriving without a fresh ACTION_DOWN are
                        // ignored.
                        touchMode = 0;
                        break;

                }
                break;
            default:
                break;
        }
        return true;
    }

}
