/*
 * Lets the user create a repair work order or edit an existing one, then submit it, save it as a
 * draft, or cancel it. initView wires the page and branches on the "workOrderID" extra. With an
 * id, initLoadViews fetches the order, fills the form and then calls loadProviders. Without one,
 * loadProviders runs directly. Photos are kept as bitmaps in photoBitmaps, and refreshPhotoList
 * redraws them and rewrites them as files in photoFiles. buildSubmitParams turns the form and
 * those files into multipart parts in submitParams, which submitOrder sends. A single
 * clickListener serves the page buttons and both popups, which share the popupWindow field.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_repair;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.repair.SupplierAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_repairs.DeviceProviderEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.BitmapFileUtil;
import com.mellemex.repairandroidbx.mylibrary.util.MultipartUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.mylibrary.util.StatusBarHelper;
import com.mellemex.repairandroidbx.mylibrary.view.NoScrollGridView;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxWordOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.DisposeNewOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.SeeSavePhotoActivity;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.DensityUtil;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ScreenInfo;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyimageloader.callback.ImageLoadCallback;
import com.allevel.fyimageloader.util.BitmapUtil;
import com.allevel.fyimageloader.util.ImageFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddOrderActivity extends BaseActivity {
    private TextView deviceNameView;
    private TextView supplierNameView;
    private TextView describeCountView;
    private TextView remarkCountView;
    private TextView confirmButton;
    private TextView saveButton;
    private TextView cancelButton;
    private TextView remarkConfirmView;
    private TextView remarkCancelView;
    private EditText describeEdit;
    private EditText remarkEdit;
    private EditText cancelReasonEdit;
    private ImageView takePhotoView;

    private NoScrollGridView supplierGridView;
    private SupplierAdapter supplierAdapter;
    private LinearLayout photoListLayout;
    /**
     * Bitmaps shown in the photo strip, in display order. Their index also names the file each one
     * is written to, so photoFiles stays parallel to this list.
     */
    private List<Bitmap> photoBitmaps;
    private View grayLayout;
    /**
     * An empty or null id means a new order. A non-empty id means an order loaded for editing; it
     * changes provider preselection, which params are sent and where the page goes after a
     * successful submit.
     */
    private String workOrderId = "";
    private String deviceTypeId = "";
    private String providerId = "";
    /**
     * "0" means submit and "1" means save. It is set just before submitOrder so that the success
     * handler knows which flow it is finishing.
     */
    private String submitFlag = "0";
    /**
     * Reused for every request, so buildSubmitParams clears it before each fill. Keys are form
     * field names, and photo keys are built per file name.
     */
    private Map<String,RequestBody> submitParams = new HashMap();
    /**
     * Rebuilt in full by updatePhotoFiles after every change to photoBitmaps. It stays null until
     * the first photo is added, and onDestroy deletes these files.
     */
    private File[] photoFiles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_order;
    }

    @Override
    protected void initView() {
        photoBitmaps = new ArrayList<>();
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so the flag is only applied there.
        // StatusBarHelper then gives the bar its gradient background.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTransparent(true);  //设置状态栏透明
        statusBarHelper.setBackgroundRes(R.drawable.bx_viewstatus_bg_gradient);   // 设置状态栏背景
        // The base class setup runs after the status bar is configured and before any view
        // lookups, and the title bar calls that follow depend on it.
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        setTitleText(getIntent().getStringExtra("devicename"));
        deviceNameView = (TextView) findViewById(R.id.tv_add_oreder_devicename);
        supplierNameView = (TextView) findViewById(R.id.tv_add_oreder_suppliername);
        confirmButton = (TextView) findViewById(R.id.tv_add_oreder_confirm);
        saveButton = (TextView) findViewById(R.id.tv_add_oreder_save);
        cancelButton = (TextView) findViewById(R.id.tv_add_oreder_cancel);
        describeCountView = (TextView) findViewById(R.id.tv_add_oreder_describe_number);
        remarkCountView = (TextView) findViewById(R.id.tv_add_oreder_rematk_number);
        supplierGridView = (NoScrollGridView) findViewById(R.id.lv_add_order_supplier);
        supplierAdapter = new SupplierAdapter(this);
        supplierGridView.setAdapter(supplierAdapter);
        supplierGridView.setOnItemClickListener(supplierClickListener);
        describeEdit = (EditText) findViewById(R.id.edt_add_oredr_describe);
        // Caps the trouble description at 150 characters and shows the running count. The remark
        // below gets 60.
        ViewUtil.bindCounter(describeEdit, describeCountView, 150);
        ViewUtil.bindInput(describeEdit);
        remarkEdit = (EditText) findViewById(R.id.edt_add_oredr_remark);
        ViewUtil.bindInput(remarkEdit);
        ViewUtil.bindCounter(remarkEdit, remarkCountView, 60);
        takePhotoView = (ImageView) findViewById(R.id.img_add_order_takephoto);
        photoListLayout = (LinearLayout) findViewById(R.id.ll_add_order_photo_list);
        grayLayout = findView(R.id.gray_layout);
        httpModel = new HttpModel();
        // For an edited order this id is replaced by the one returned in the order detail before
        // providers are loaded.
        deviceTypeId = getIntent().getStringExtra("deviceTypeID");
        try {
            deviceNameView.setText(getIntent().getStringExtra("devicename"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cancel button stays hidden for a new order; an order loaded for appending shows it.
        cancelButton.setVisibility(View.GONE);
        // Despite its name, this only attaches the back action and the click listeners; no loading
        // indicator is shown here.
        showLoading();
        workOrderId = getIntent().getStringExtra("workOrderID");
        // Editing path: the detail response loads providers itself, using the device type stored
        // on the order. New-order path: providers are loaded at once for the type passed in the
        // intent.
        if (workOrderId != null && workOrderId.length()>0) {
            initLoadViews();
        } else {
            loadProviders(deviceTypeId);
        }
    }

    private PopupWindow popupWindow;

    /**
     * Builds the cancel-reason popup. Its text field is kept in cancelReasonEdit for cancelOrder,
     * so buildSubmitParams still reads the page's remark field.
     */
    public void initStatusBar() {
        // Inflated fresh on each cancel tap and stored in popupWindow, replacing any photo popup
        // reference. This lets dismissPopup and the click handlers close whichever popup is
        // current.
        View statusBarView = LayoutInflater.from(this).inflate(R.layout.popup_show_remark, null);
        popupWindow = new PopupWindow(statusBarView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(cancelButton, Gravity.BOTTOM, 0, 0);
        remarkConfirmView = (TextView) statusBarView.findViewById(R.id.tv_popup_show_remark_confirm);
        remarkCancelView = (TextView) statusBarView.findViewById(R.id.tv_popup_show_remark_cancel);
        remarkCountView = (TextView) statusBarView.findViewById(R.id.tv_popup_show_remark_number);
        cancelReasonEdit = (EditText) statusBarView.findViewById(R.id.edt_popup_show_remark);
        // The cancel reason is limited to 60 characters, counted in the popup's own count view.
        ViewUtil.bindCounter(cancelReasonEdit, remarkCountView, 60);
        remarkCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The confirm button goes through the shared clickListener, whose
        // tv_popup_show_remark_confirm case dismisses the popup and calls cancelOrder.
        remarkConfirmView.setOnClickListener(clickListener);
    }

    /**
     * Keeps exactly one provider selected. Every item is cleared, the tapped one is marked, the
     * grid is redrawn, and its id becomes providerId for the next submit.
     */
    private AdapterView.OnItemClickListener supplierClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int x = 0; x < supplierAdapter.getItems().size(); x++) {
                supplierAdapter.getItems().get(x).setIsselect(false);
            }
            supplierAdapter.getItems().get(position).setIsselect(true);
            supplierAdapter.notifyDataSetChanged();
            providerId = supplierAdapter.getItems().get(position).getProviderID();
        }
    };

    /**
     * One listener dispatches on view id for the page buttons, the photo-source popup and the
     * cancel-reason popup, so each new clickable view needs a case here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_add_order_takephoto:
                    // The source popup opens only while fewer than four bitmaps are held. Photos
                    // restored from a loaded order count toward this limit.
                    if(photoBitmaps!=null && photoBitmaps.size()<4) {
                        showPhotoPopup();
                    }else {
                        ToastUtil.show(ToastMessages.PHOTO_LIMIT);
                    }
                    break;
                case R.id.tv_add_oreder_confirm:      //确定
                    // Submit requires both a description and a provider. Save (flag "1") below
                    // requires only a provider. On failure the toasts from buildSubmitParams are
                    // the only feedback and no request is sent.
                    if (buildSubmitParams("0")) {
                        submitFlag = "0";
                        // Both buttons are disabled for submit and save to stop a second request
                        // while one is pending; submitOrder's onFinish enables them again.
                        confirmButton.setClickable(false);
                        saveButton.setClickable(false);
                        submitOrder();
                    }
                    break;
                case R.id.tv_add_oreder_cancel:       //取消
                    // Opens the cancel-reason popup. The cancel request itself is sent only when
                    // that popup is confirmed.
                    initStatusBar();
                    break;
                case R.id.tv_add_oreder_save:         //保存
                    if (buildSubmitParams("1")) {
                        submitFlag = "1";
                        confirmButton.setClickable(false);
                        saveButton.setClickable(false);
                        submitOrder();
                    }
                    break;
                case R.id.tv_popup_show_remark_confirm:
                    popupWindow.dismiss();
                    cancelOrder();
                    break;
                case R.id.tv_popup_show_remark_cancel:
                    popupWindow.dismiss();
                    break;
                // Tapping the popup's background layout closes it the same way as its cancel
                // button.
                case R.id.ll_popwindow:
                case R.id.button_quxiao:
                    dismissPopup();
                    break;
                case R.id.button_takephoto:
                    dismissPopup();
                    takePhoto();
                    break;
                case R.id.button_album:
                    dismissPopup();
                    pickFromAlbum();
                    break;
            }
        }
    };

    /**
     * Show photo select popup window
     */
    private void showPhotoPopup() {
        // The keyboard is hidden first so the bottom popup and the gray overlay are not covered by
        // it.
        KeyboardUtil.hide(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(takePhotoView, Gravity.BOTTOM, 0, 0);
        // The gray overlay is shown together with the popup and hidden by the dismiss listener, so
        // every way of closing the popup also removes it.
        grayLayout.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });
        popupLayout = popupView.findViewById(R.id.ll_popwindow);
        takePhotoButton = (TextView) popupView.findViewById(R.id.button_takephoto);
        albumButton = (TextView) popupView.findViewById(R.id.button_album);
        cancelPopupButton = (TextView) popupView.findViewById(R.id.button_quxiao);
        popupLayout.setOnClickListener(clickListener);
        takePhotoButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        cancelPopupButton.setOnClickListener(clickListener);
    }

    private View popupLayout;
    private TextView takePhotoButton;
    private TextView cancelPopupButton;
    private TextView albumButton;

    /**
     * Dismiss photo select popup window
     */
    private void dismissPopup() {
        // Guards against being called when no popup was ever created or the current one is already
        // closed. Several paths call this twice in a row.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    private void takePhoto() {
        // Asks for camera and both storage permissions together. If they are granted now, the
        // camera opens with request code 1024, which onActivityResult recognises. Otherwise
        // onRequestPermissionsResult opens it once the user grants them.
        PermissionHelper.requestPermissions(this, PERMISSIONS,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted(int code) {
                        dismissPopup();
                        ImageFileUtil.openCamera(activity, 1024);
                    }
                });
    }

    /**
     * Open system album
     */
    private void pickFromAlbum() {
        // Album access needs only the read-storage permission. When it is granted later, the
        // CODE_READ_EXTERNAL_STORAGE case of onRequestPermissionsResult opens the album.
        PermissionHelper.requestAlbumPermission(this, PermissionHelper.CODE_READ_EXTERNAL_STORAGE,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted(int code) {
                        dismissPopup();
                        ImageFileUtil.openAlbum(activity);
                    }
                });
    }

    /**
     * Camera access plus storage write and read, since captured and compressed photos are written
     * as files under external storage.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a different result code and add nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1024) {
                // The camera result is read from ImageFileUtil.CAMERA_URI, not from the returned
                // intent; only the album result uses data.getData().
                addPhotoFromUri(ImageFileUtil.CAMERA_URI);
            } else if (requestCode == ImageFileUtil.REQUEST_ALBUM) {
                addPhotoFromUri(data.getData());
            }
        }
    }

    /**
     * Add new photo from given uri
     *
     * @param uri 图片地址
     */
    private void addPhotoFromUri(Uri uri) {
        LoadingDialog.show(this);
        // The image is compressed off the main thread with the display width as its target size.
        // The result is delivered on the main thread so the bitmap list and views can be touched
        // safely.
        ImageFileUtil.compress(this, ImageFileUtil.readUri(activity, uri), ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        // On a decode or compress failure the dialog is closed and no bitmap is
                        // added, so the photo count is unchanged.
                        Toast.makeText(activity, "图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        LoadingDialog.dismiss();
                        photoBitmaps.add(BitmapUtil.decode(bytes));
                        refreshPhotoList();
                    }
                });
    }

    /**
     * Add new photo from web url
     *
     * @param url 图片网络路径
     */
    private void addPhotoFromUrl(String url) {
        // Used only for images of a loaded order. Each bitmap is appended as it arrives, so the
        // strip order follows load completion, not the server's list order.
        ImageLoader.load(activity, url, new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                photoBitmaps.add(bitmap);
                refreshPhotoList();
            }
        });
    }

    /**
     * 刷新照片列表
     */
    private void refreshPhotoList() {
        // The strip is rebuilt from scratch, and each item's index is fixed at build time. A
        // deletion therefore has to trigger a full rebuild so the indices match the list again.
        photoListLayout.removeAllViews();
        KeyboardUtil.hideSoftKeyboard(activity);
        int windowW = ScreenInfo.width;
        // Four thumbnails share the screen width less 100 px, at a 3:4 width-to-height ratio. For
        // a 1080 px screen: (1080 - 100) / 4 = 245 wide and 245 * 4 / 3 = 326 tall.
        int imageWidth = (windowW - 100) / 4;
        int imageHeight = imageWidth * 4 / 3;
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        // The picture is 15 dp smaller than its cell and pinned bottom-left, which leaves room at
        // the top right for the 20 dp delete badge.
        int insideWidth = imageWidth - DensityUtil.dp2px(15, activity);
        int insideHeight = imageHeight - DensityUtil.dp2px(15, activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(insideWidth, insideHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(20, activity), DensityUtil.dp2px(20, activity));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgParams.setMargins(0, 10, 10, 0);
        for (int i = 0; i < photoBitmaps.size(); i++) {
            View photoItem = LayoutInflater.from(this).inflate(R.layout.item_send_notice_photo, null);
            photoItem.setLayoutParams(photoParams);
            ImageView photoView = (ImageView) photoItem.findViewById(R.id.iv_photo);
            ImageView deleteButton = (ImageView) photoItem.findViewById(R.id.iv_delete);
            photoView.setLayoutParams(params);
            deleteButton.setLayoutParams(imgParams);
            photoView.setImageBitmap(photoBitmaps.get(i));
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the tapped bitmap to the same path that updatePhotoFiles uses for
                    // that index, then opens the viewer on that file.
                    File file = BitmapFileUtil.saveBitmap(photoBitmaps.get(position), Environment.getExternalStorageDirectory() + "/image" + position + "repair" + ".jpg");
                    Intent intent = new Intent(activity, SeeSavePhotoActivity.class);
                    intent.putExtra("file", file.getAbsolutePath());
                    startActivity(intent);
                }
            });
            deleteButton.setTag(i);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the index this item had when the strip was drawn. After the
                    // removal, refreshPhotoList renumbers the remaining items and rewrites
                    // photoFiles.
                    int delPosition = (int) view.getTag();
                    photoBitmaps.remove(photoBitmaps.get(delPosition));
                    refreshPhotoList();
                }
            });
            photoListLayout.addView(photoItem);
        }
        // Rewriting the files after every redraw keeps photoFiles the same length and order as
        // photoBitmaps for the next buildSubmitParams.
        updatePhotoFiles();
    }

    /**
     * 更新照片文件
     */
    private void updatePhotoFiles() {
        // Paths are image{i}repair.jpg under external storage. After a deletion, index i is reused
        // by the next bitmap and its file is overwritten.
        photoFiles = new File[photoBitmaps.size()];
        for (int i = 0; i < photoBitmaps.size(); i++) {
            File file = BitmapFileUtil.saveBitmap(photoBitmaps.get(i), Environment.getExternalStorageDirectory() + "/image" + i + "repair" + ".jpg");
            photoFiles[i] = file;
        }
    }

    private void loadProviders(String deviceTypeId) {
        Map<String, String> params = new HashMap<>();
        params.put("orgID", UserSession.instance.getOrgId());
        params.put("deviceTypeID", deviceTypeId);
        // Requests the providers for the current organisation and device type and fills the
        // supplier grid.
        httpModel.getDeviceProviderInfo(params, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity baseEntity) {
                DeviceProviderEntity entity = null;
                if (baseEntity instanceof DeviceProviderEntity) {
                    entity = (DeviceProviderEntity) baseEntity;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (entity.getData().getProviderList() != null) {
                        List<DeviceProviderEntity.DataBean.ProviderListBean> beanList = new ArrayList<>();
                        beanList = entity.getData().getProviderList();
                        // When editing, the provider whose id equals providerId at the moment the
                        // response is handled is marked selected, so the order's existing choice
                        // shows in the grid.
                        if (workOrderId != null && workOrderId.length() > 0) {
                            for (int x = 0; x < beanList.size(); x++) {
                                if (beanList.get(x).getProviderID().equals(providerId)) {
                                    beanList.get(x).setIsselect(true);
                                }
                            }
                        }
                        supplierAdapter.setItems(beanList);
                    }
                } else {
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleEntity((BaseEntity) obj);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                // Clears the loading state started for the page, whether this call came from the
                // new-order path or from the detail response.
                hideLoadingState();
            }
        });
    }


    /**
     * Validation and building are independent. Both toasts can appear, and the parts are rebuilt
     * even when false is returned, but only a true result leads to a send. Example: saving with an
     * empty description but a chosen provider returns true.
     */
    private boolean buildSubmitParams(String flag) {   //flag:0 提交操作 1：保存操作
        boolean flag2 = true;  //true：发送数据到服务器   false：不发送数据到服务器
        if (describeEdit.getText().toString().length() == 0 && flag.equals("0")) {
            ToastUtil.show(ToastMessages.DESCRIBE_REQUIRED);
            flag2= false;
        }
        if (providerId == null || providerId.length() == 0) {
            ToastUtil.show(ToastMessages.PROVIDER_REQUIRED);
            flag2 = false;
        }
        // submitParams is a field, so it is emptied first: a photo deleted since an earlier call
        // leaves no part behind.
        submitParams.clear();
        // workOrderID is sent only for an existing order, and this presence is how the request
        // tells an update apart from a new order.
        if (workOrderId != null && workOrderId.length() > 0) {
            submitParams.put("workOrderID", MultipartUtil.createTextPart(workOrderId));
        }
        if (photoFiles != null) {
            for (int i = 0; i < photoFiles.length; i++) {
                // Each photo gets its own entry keyed by the field name plus its file name. Files
                // image0repair.jpg and image1repair.jpg therefore become two repairImageList parts
                // instead of overwriting one key.
                submitParams.put(MultipartUtil.createFormPart("repairImageList", photoFiles[i].getName()), MultipartUtil.createFilePart(photoFiles[i]));
            }
        }
        submitParams.put("repairType", MultipartUtil.createTextPart("0"));
        submitParams.put("deviceTypeID", MultipartUtil.createTextPart(deviceTypeId));
        submitParams.put("providerID", MultipartUtil.createTextPart(providerId));
        // Description and remark are trimmed before sending. The empty check above uses the
        // untrimmed text, so a description of only spaces passes validation for submit.
        submitParams.put("troubleDesc", MultipartUtil.createTextPart(describeEdit.getText().toString().trim()));
        submitParams.put("note", MultipartUtil.createTextPart(remarkEdit.getText().toString().trim()));
        submitParams.put("submitFlag", MultipartUtil.createTextPart(flag));
        return flag2;
    }

    private void showLoading() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        takePhotoView.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
    }

    private void initLoadViews() {
        Map<String, String> params = new HashMap<>();
        params.put("workOrderID", workOrderId);
        // Fills the form from the stored order: the device type drives the provider lookup, the
        // provider id drives preselection, and each image path is joined to ApiConfig.BASE_URL and
        // loaded into the strip.
        httpModel.getWorkOrderDetail(params, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity baseEntity) {
                OrderMessageEntity entity = null;
                if (baseEntity instanceof OrderMessageEntity) {
                    entity = (OrderMessageEntity) baseEntity;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    deviceNameView.setText(entity.getData().getDeviceTypeName());
                    deviceTypeId = entity.getData().getDeviceTypeID();
                    loadProviders(deviceTypeId);
                    setTitleText(entity.getData().getDeviceTypeName());
                    supplierNameView.setText(entity.getData().getProviderName());
                    providerId = entity.getData().getProviderID();
                    describeEdit.setText(entity.getData().getTroubleDesc());
                    remarkEdit.setText(entity.getData().getRepairNote());
                    for (int i = 0; i < entity.getData().getRepairImageList().size(); i++) {
                        addPhotoFromUrl(ApiConfig.BASE_URL + entity.getData().getRepairImageList().get(i).getRepairImageUrl());
                    }
                    // All three action buttons are made visible only after a successful detail
                    // load; this is the point where cancel becomes available.
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleEntity((BaseEntity) obj);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                hideLoadingState();
            }
        });
    }

    private void submitOrder() {
        LoadingDialog.show(activity);
        // Sends the multipart map built by the last buildSubmitParams call, which is why both
        // click cases build it immediately before calling this.
        httpModel.set_devicerepair(submitParams, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // An edited order submitted opens the work-order list and returns result 103.
                    // One saved only shows a toast. Both close the page.
                    if (workOrderId != null && workOrderId.length() > 0) {
                        if (submitFlag.equals("0")) {
                            startActivity(new Intent(AddOrderActivity.this, BxWordOrderActivity.class));
                            AddOrderActivity.this.setResult(103);
                            ToastUtil.show("工单提交成功");
                        } else {
                            ToastUtil.show("工单已保存成功");
                        }
                        finish();
                    } else {
                        // For a new order, submit opens the work-order list, while save opens
                        // DisposeNewOrderActivity with queryFlag "1" and finishFlag "0". Both
                        // return result 103 and close the page.
                        if (submitFlag.equals("0")) {
                            startActivity(new Intent(AddOrderActivity.this, BxWordOrderActivity.class));
                            ToastUtil.show("工单提交成功");
                        } else {
                            Intent intent = new Intent(activity, DisposeNewOrderActivity.class);
                            intent.putExtra("queryFlag","1");
                            intent.putExtra("finishFlag","0");
                            startActivity(intent);
                            ToastUtil.show("工单已保存成功，请到“我的工单”中查看");
                        }
                        AddOrderActivity.this.setResult(103);
                        finish();
                    }
                } else {
                    // On a non-success code the server's description is shown and the page stays
                    // open with its form intact for another attempt.
                    ToastUtil.show(baseEntity.getResDesc());
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleEntity((BaseEntity) obj);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                // Re-enables the buttons that the click handler disabled, so another submit or
                // save becomes possible once this request ends.
                confirmButton.setClickable(true);
                saveButton.setClickable(true);
            }
        });
    }

    private void cancelOrder() {   //弹出操作，取消工单
        // Blocks repeat confirms while the cancel request is pending; onFinish makes the button
        // clickable again.
        remarkConfirmView.setClickable(false);
        Map<String, String> params = new HashMap<>();
        // The reason comes from the popup's field, which initStatusBar assigned to
        // cancelReasonEdit.
        params.put("cancelReason", cancelReasonEdit.getText().toString().trim());
        // Only reachable for a loaded order, since the cancel button is shown only after a detail
        // load, so workOrderId is set here.
        params.put("workOrderID", workOrderId);
        httpModel.cancelWorkOrder(params, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity baseEntity) {
                // On success the app returns to the home page and this page closes. The server's
                // description is toasted after either outcome, so a success shows two toasts.
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    startActivity(new Intent(AddOrderActivity.this, BxHomeActivity.class));
                    ToastUtil.show("订单取消成功");
                    finish();
                }
                ToastUtil.show(baseEntity.getResDesc());
            }

            @Override
            public void onSuccess(Object obj) {
                handleEntity((BaseEntity) obj);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                remarkConfirmView.setClickable(true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only delegates to the platform. This two-argument variant is invoked only for activities
        // declared to persist across reboots.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the temporary photo files written by updatePhotoFiles. Files written only by the
        // photo viewer tap under an index no longer present are not in this array.
        if(photoFiles!=null) {
            for (int i = 0; i < photoFiles.length; i++) {
                photoFiles[i].delete();
            }
        }
    }

    /**
     * Callback of requesting permission
     *
     * @param requestCode  Request code
     * @param permissions  Permissions
     * @param grantResults Result of request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes a late grant back to the action that asked for it: the read-storage code reopens
        // the album, and the multi-permission code opens the camera with the 1024 request code
        // expected by onActivityResult.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted(int code) {
                        switch (code) {
                            case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                                dismissPopup();
                                ImageFileUtil.openAlbum(activity);
                                break;
                            case PermissionHelper.CODE_MULTI_PERMISSION:
                                dismissPopup();
                                ImageFileUtil.openCamera(activity, 1024);
                                break;
                        }
                    }
                });
    }
}
