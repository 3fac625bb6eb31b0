/*
 * Edits a station's profile. The screen is filled from a JSON "data" extra, and the user can add
 * or delete data rows and event rows, pick a registration date, and set a picture taken with the
 * camera or chosen from the gallery. The picture is compressed and uploaded to OSS. On save, the
 * form is validated and the whole record is posted, and a success code returns RESULT_OK. The two
 * lists, registerTime and imgUrl always mirror what is on screen and together form the save
 * payload. The loaded entity is kept so that backFinish can ask checkDataChange whether anything
 * differs before leaving.
 */
package com.mellemex.repairandroidwx.ui.activity.device;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.device.StationMessageEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.DateTimePicker;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.DateUtils;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.util.OssUploader;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.view.RoundedImagView;
import com.google.gson.Gson;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//设置场站信息
public class SetStationMessageActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Containers that each inflated row is appended to; on delete they are cleared and rebuilt
     * from the matching list.
     */
    private LinearLayout lineData, lineHonour;
    private RoundedImagView imgIcon;
    private ImageView imgAddPhoto, imgDelete;
    private TextView tvFirmName, tvFirmAddress;//企业基本信息
    private TextView tvAddData, tvSelectDate, tvAddHonour;//添加站点数据 选择时间 添加大事件
    private EditText edtStatus, edtPhone, edtScale, edtHonour;

    /**
     * Parity of this counter picks each data row's background. It starts at 1, goes up once per
     * drawn data row and is never reset, so rows rebuilt after a delete keep counting on, e.g.
     * after three rows it is 4, and the next two rows get the colours for 4 and 5.
     */
    private int position = 1;//条目序号
    /**
     * Holds only the most recently opened popup; both the data popup and the photo chooser
     * overwrite it, and closePopWindow acts on whichever is stored.
     */
    private PopupWindow popupWindow;//弹窗
    private TakePhoto takePhoto;
    /**
     * These lists hold the same elements, in the same order, as the rows in lineData and
     * lineHonour; they are passed straight into the save payload and compared with the loaded
     * lists to detect changes.
     */
    private List<StationMessageEntity.StationData> stationDataList = new ArrayList<>();//站点数据数组
    private List<StationMessageEntity.StationEvent> stationEventList = new ArrayList<>();//大事件数组
    private StationMessageEntity entity;//站点信息实体类
    /**
     * Milliseconds of the chosen date; 0 means no date, and setStationMessage refuses to submit
     * while it is 0.
     */
    private long registerTime = 0;//登记时间 默认为0 没有修改时
    /**
     * An empty or null value means no picture; the delete icon and the add icon are shown or
     * hidden from it, and it is sent as the station image on save.
     */
    private String imgUrl = "";//图片地址

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_station_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("站点信息");
        setTextRightName("保存");
        lineData = (LinearLayout) $(R.id.lineData);
        lineHonour = (LinearLayout) $(R.id.lineHonour);
        imgIcon = (RoundedImagView) $(R.id.imgIcon);
        imgAddPhoto = (ImageView) $(R.id.imgAddPhoto);
        imgDelete = (ImageView) $(R.id.imgDelete);
        tvFirmName = (TextView) $(R.id.tvFrimName);
        tvFirmAddress = (TextView) $(R.id.tvFirmAddress);
        tvAddData = (TextView) $(R.id.tvAddData);
        tvSelectDate = (TextView) $(R.id.tvSelectDate);
        tvAddHonour = (TextView) $(R.id.tvAddHonour);
        edtStatus = (EditText) $(R.id.edtStatus);
        edtPhone = (EditText) $(R.id.edtPhone);
        edtScale = (EditText) $(R.id.edtScale);
        edtHonour = (EditText) $(R.id.edtHonour);
        // Request model used later by setStationMessage to post the record.
        httpModel = new ApiModel();
        // Applies the same character restriction from EditTextUtils to every free-text field on
        // the main form.
        EditTextUtils.seteidttext_astrictcharacter(edtStatus);
        EditTextUtils.seteidttext_astrictcharacter(edtPhone);
        EditTextUtils.seteidttext_astrictcharacter(edtScale);
        EditTextUtils.seteidttext_astrictcharacter(edtHonour);
        // Creates the TakePhoto proxy up front; later calls reuse the same instance through the
        // lazy getter.
        getTakePhoto();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // The extra carries a serialized StationMessageEntity; when it is absent or empty the form
        // stays blank and entity stays null, so checkDataChange then reports no change.
        String data = getIntent().getStringExtra("data");
        if (data != null && data.length() != 0) {
            entity = new Gson().fromJson(data, StationMessageEntity.class);
            if (entity != null && entity.getData() != null) {
                imgUrl = entity.getData().getStationImage();
                ImageLoader.showImage(mContext, imgUrl, imgIcon);
                // Exactly one of the two icons is visible: delete when a picture URL exists, add
                // otherwise; a tap on imgIcon is ignored while delete is showing.
                imgDelete.setVisibility(imgUrl != null && imgUrl.length() > 0 ? View.VISIBLE : View.GONE);
                imgAddPhoto.setVisibility(imgUrl == null || imgUrl.length() <= 0 ? View.VISIBLE : View.GONE);
                // Company name and address come from the stored user, not from the loaded entity,
                // and are display-only.
                tvFirmName.setText(CommonUtils.getStringMessgaeNoNull(PreferenceStore.getUser().getOrgName()));
                tvFirmAddress.setText(CommonUtils.getStringMessgaeNoNull(PreferenceStore.getUser().getOrgAddress()));
                edtStatus.setText(CommonUtils.getStringMessgaeNoNull(entity.getData().getStationStatus()));
                edtPhone.setText(CommonUtils.getStringMessgaeNoNull(entity.getData().getContact()));
                edtScale.setText(CommonUtils.getStringMessgaeNoNull(entity.getData().getStationScale()));
                tvSelectDate.setText(DateUtils.getDateToString(entity.getData().getRegisterTime(), "yyyy-MM-dd"));
                // Copied from the entity so that checkDataChange sees no difference until the date
                // picker changes it.
                registerTime = entity.getData().getRegisterTime();
                //加载站点数据
                if (entity.getData().getStationDataList() != null) {
                    for (int i = 0; i < entity.getData().getStationDataList().size(); i++) {
                        // add is true so each loaded row is also put in stationDataList, which
                        // starts empty; the list thus ends with the same elements as the loaded
                        // one.
                        initDataView(entity.getData().getStationDataList().get(i), true);
                    }
                }
                //加载大事件
                if (entity.getData().getStationEventList() != null) {
                    for (int i = 0; i < entity.getData().getStationEventList().size(); i++) {
                        initHonoraryView(entity.getData().getStationEventList().get(i), true);
                    }
                }
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Back is handled by the base class, which leads to backFinish; the save text and every
        // tappable view share one click listener that switches on the view id.
        setBackOnclickListner(mContext);
        setTextRightOnclickListener(onClickListener);
        tvAddData.setOnClickListener(onClickListener);
        tvAddHonour.setOnClickListener(onClickListener);
        tvSelectDate.setOnClickListener(onClickListener);
        imgIcon.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
    }

    @Override
    protected void backFinish() {
        // When something differs, a confirm dialog opens: confirm runs the save, which finishes
        // only after a successful response, while cancel drops the edits and finishes; with no
        // change the screen closes at once.
        if (checkDataChange()) {
            HintDialogHelper.show_hint_message_diolog(mContext);
            HintDialogHelper.set_dialog_content("是否将你当前修改数据进行保存");
            HintDialogHelper.set_dialog_title("确认修改");
            HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogHelper.dismiss_dialog();
                    setStationMessage();
                }
            });
            HintDialogHelper.set_cancel_onclicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogHelper.dismiss_dialog();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 判断当前输入信息是否有修改
     */
    private boolean checkDataChange() {
        // With no loaded entity or data there is nothing to compare, so nothing counts as changed.
        // Otherwise the edit boxes, date, picture and both lists are compared with the loaded
        // values.
        if (entity == null || entity.getData() == null) {
            return false;
        } else {
            // Each field's trimmed text is compared with the loaded value made null-safe, so a
            // loaded null and an empty box count as equal; the first difference returns true.
            if (!edtScale.getText().toString().trim().equals(CommonUtils.getStringMessgaeNoNull(entity.getData().getStationScale()))) {
                return true;
            }
            if (!edtPhone.getText().toString().trim().equals(CommonUtils.getStringMessgaeNoNull(entity.getData().getContact()))) {
                return true;
            }
            if (!edtStatus.getText().toString().trim().equals(CommonUtils.getStringMessgaeNoNull(entity.getData().getStationStatus()))) {
                return true;
            }
            // A date picked again on the same day gives the same midnight value and so is not a
            // change.
            if (registerTime != entity.getData().getRegisterTime()) {
                return true;
            }
            // Both sides are made null-safe, so deleting a picture the entity never had is not a
            // change.
            if (!CommonUtils.getStringMessgaeNoNull(imgUrl).equals(CommonUtils.getStringMessgaeNoNull(entity.getData().getStationImage()))) {
                return true;
            }
            // List.equals compares element by element with each element's equals; a null loaded
            // list is treated as empty, so no rows against null counts as unchanged.
            if (!stationDataList.equals(entity.getData().getStationDataList() != null ? entity.getData().getStationDataList() : new ArrayList<StationMessageEntity.StationData>())) {
                return true;
            }
            if (!stationEventList.equals(entity.getData().getStationEventList() != null ? entity.getData().getStationEventList() : new ArrayList<StationMessageEntity.StationEvent>())) {
                return true;
            }
            return false;
        }
    }
    //添加站点数据View

    /**
     * @param data 站点数据
     * @param add  数据是否需要存入集合
     */
    private void initDataView(StationMessageEntity.StationData data, boolean add) {
        if (data == null) {
            return;
        }
        // Inflated without a parent and added at the end; each row's long-click handler captures
        // its own element for deletion.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_data_layout, null);
        TextView tvTime = layout.findViewById(R.id.tvTime);
        TextView tvNoun = layout.findViewById(R.id.tvNoun);
        TextView tvUnNoun = layout.findViewById(R.id.tvUnNoun);
        LinearLayout lineData = layout.findViewById(R.id.lineData);
        tvTime.setText(data.getStationTime() != null ? data.getStationTime() : "");
        tvNoun.setText(data.getOilData() != null ? data.getOilData() : "");
        tvUnNoun.setText(data.getNoOilData() != null ? data.getNoOilData() : "");
        // Odd counter values give white and even ones the activity background, e.g. rows drawn at
        // 1, 2, 3 alternate white, background, white.
        lineData.setBackgroundColor(mContext.getResources().getColor(position % 2 == 1 ? R.color.white : R.color.activity_backgroud));
        position++;
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press opens the delete confirmation for exactly this element.
                showDeletStationDataDialog(data);
                return false;
            }
        });
        // Callers pass false while rebuilding after a delete, because the element is already in
        // the list and must not be added twice.
        if (add) {
            stationDataList.add(data);
        }
        // this.lineData is the screen container field, not the row's own lineData found above.
        this.lineData.addView(layout);
    }

    private void closePopWindow() {
        // Dismissing also fires the popup's dismiss listener, which hides the shadow view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //添加大事件View

    /**
     * @param data 大事件
     * @param add  数据是否需要存入集合
     */
    private void initHonoraryView(StationMessageEntity.StationEvent data, boolean add) {
        if (data == null) {
            return;
        }
        // Same flow as data rows but with no alternating background, so the position counter is
        // untouched.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_honorary_layout, null);
        TextView tvName = layout.findViewById(R.id.tvName);
        tvName.setText(data.getStationEvent() != null ? data.getStationEvent() : "");
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeletHonourDialog(data);
                return false;
            }
        });
        if (add) {
            stationEventList.add(data);
        }
        lineHonour.addView(layout);
    }

    //提交站点信息
    private void setStationMessage() {
        // Checked in order status, phone, scale, date; the first missing one shows a toast and
        // stops. Picture and both lists are optional.
        if (edtStatus.getText().toString().trim().length() == 0) {
            ToastUtil.show_toast("请先输入企业状态");
            return;
        }
        if (edtPhone.getText().toString().trim().length() == 0) {
            ToastUtil.show_toast("请先输入联系方式");
            return;
        }
        if (edtScale.getText().toString().trim().length() == 0) {
            ToastUtil.show_toast("请先输入站点规模");
            return;
        }
        if (registerTime == 0) {
            ToastUtil.show_toast("请先选择时间");
            return;
        }
        // This local DataBean shadows the entity field and is only the outgoing payload; the org
        // id comes from the stored user.
        StationMessageEntity.DataBean entity = new StationMessageEntity.DataBean();
        entity.setStationStatus(edtStatus.getText().toString().trim());
        entity.setContact(edtPhone.getText().toString().trim());
        entity.setOrgId(PreferenceStore.getUser().getOrgId());
        entity.setStationScale(edtScale.getText().toString().trim());
        entity.setStationImage(imgUrl);
        entity.setRegisterTime(registerTime);
        // The live lists are handed over as they are, so the payload holds the current rows.
        entity.setStationDataList(stationDataList);
        entity.setStationEventList(stationEventList);
        // Progress dialog opened here is closed in onFinish for both the failure and the success
        // path.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.addStationMessage(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String erros) {
                super.onFailure(erros);
                ToastUtil.show_toast(erros);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse basisBean) {
                super.onSuccess(basisBean);
                // Only a response code equal to succedCode sets RESULT_OK and closes the screen;
                // the server message is toasted in every success callback.
                if (succedCode.equals(basisBean.getCode())) {
                    setResult(RESULT_OK);
                    finish();
                }
                ToastUtil.show_toast(basisBean.getMessage());
            }
        });
    }

    //删除大事件弹框
    private void showDeletHonourDialog(final StationMessageEntity.StationEvent data) {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您确定要删除该荣誉事件？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is removed first, then all rows are dropped and redrawn from the
                // list with add=false, keeping rows and list in step.
                stationEventList.remove(data);
                lineHonour.removeAllViews();
                for (int i = 0; i < stationEventList.size(); i++) {
                    initHonoraryView(stationEventList.get(i), false);
                }
                HintDialogHelper.dismiss_dialog();
            }
        });
    }

    //删除站点数据弹框
    private void showDeletStationDataDialog(final StationMessageEntity.StationData data) {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您确定要删除该这条数据？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same remove-then-rebuild as for events; rebuilt rows keep advancing the position
                // counter.
                stationDataList.remove(data);
                lineData.removeAllViews();
                for (int i = 0; i < stationDataList.size(); i++) {
                    initDataView(stationDataList.get(i), false);
                }
                HintDialogHelper.dismiss_dialog();
            }
        });
    }
    //添加站点数据弹框

    private void showEditStationMessageDialog() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.popup_edt_station_message_data_layout, null);
        // Focusable wrap-content popup shown at the bottom; a shadow view is shown with it and
        // hidden by the dismiss listener however it closes.
        popupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tvAddData, Gravity.BOTTOM, 0, 0);
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });

        final EditText edtStationTime = outerView.findViewById(R.id.edtStationTime);
        final EditText edtOilData = outerView.findViewById(R.id.edtOilData);
        final EditText edtNoOilData = outerView.findViewById(R.id.edtNoOilData);
        EditTextUtils.seteidttext_astrictcharacter(edtStationTime);
        EditTextUtils.seteidttext_astrictcharacter(edtOilData);
        EditTextUtils.seteidttext_astrictcharacter(edtNoOilData);
        TextView tvConfirm = outerView.findViewById(R.id.tvConfirm);
        TextView tvCancle = outerView.findViewById(R.id.tvCancle);
        // Cancel goes through the shared listener, whose tvCancle case closes the stored popup.
        tvCancle.setOnClickListener(onClickListener);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These inputs are not trimmed, unlike the main form, so a value made only of
                // spaces passes the check.
                if (edtStationTime.getText().toString().length() == 0) {
                    ToastUtil.show_toast("请先输入时间");
                    return;
                }
                if (edtOilData.getText().toString().length() == 0) {
                    ToastUtil.show_toast("请先输入油品数据");
                    return;
                }
                if (edtNoOilData.getText().toString().length() == 0) {
                    ToastUtil.show_toast("请先输入非油数据");
                    return;
                }
                // The new element is appended with add=true so it enters stationDataList, and only
                // then is the popup closed.
                StationMessageEntity.StationData entity = new StationMessageEntity.StationData();
                entity.setStationTime(edtStationTime.getText().toString());
                entity.setOilData(edtOilData.getText().toString());
                entity.setNoOilData(edtNoOilData.getText().toString());
                initDataView(entity, true);
                popupWindow.dismiss();
            }
        });
    }

    //显示选择图片弹框

    private void showPhoto() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        // Full-screen chooser; a tap on its outer layout, cancel, camera or gallery each ends by
        // closing it.
        popupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(imgIcon, Gravity.BOTTOM, 0, 0);
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        LinearLayout ll_popup = (LinearLayout) outerView.findViewById(R.id.ll_popwindow);
        TextView btn_set_photo = outerView.findViewById(R.id.button_takephoto);
        TextView button_album = outerView.findViewById(R.id.button_album);
        TextView button_quxiao = outerView.findViewById(R.id.button_quxiao);
        ll_popup.setOnClickListener(onClickListener);
        btn_set_photo.setOnClickListener(onClickListener);
        button_album.setOnClickListener(onClickListener);
        button_quxiao.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title_right://保存信息
                    HintDialogHelper.show_hint_message_diolog(mContext);
                    HintDialogHelper.set_dialog_content("是否将你当前修改数据进行保存");
                    HintDialogHelper.set_dialog_title("确认修改");
                    HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HintDialogHelper.dismiss_dialog();
                            setStationMessage();
                        }
                    });
                    break;
                case R.id.tvAddData://添加数据
                    showEditStationMessageDialog();
                    break;
                case R.id.tvSelectDate://选择日期
                    showSelectDateDialog();
                    break;
                case R.id.tvAddHonour://添加荣誉事件
                    // Trimmed event text must be non-empty; after the row is added the field is
                    // cleared for the next entry.
                    if (edtHonour.getText().toString().trim().length() == 0) {
                        ToastUtil.show_toast("请先输入荣誉事件基本信息");
                        return;
                    }
                    StationMessageEntity.StationEvent data = new StationMessageEntity.StationEvent(edtHonour.getText().toString().trim());
                    initHonoraryView(data, true);
                    edtHonour.setText("");
                    break;
                case R.id.imgIcon://选择照片
                    // While a picture is set, tapping it does nothing; the user must delete it
                    // first to pick another.
                    if (imgDelete.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    showPhoto();
                    break;
                case R.id.imgDelete://删除照片
                    // Clears the picture locally only; the empty URL is what a later save sends.
                    imgUrl = "";
                    imgIcon.setImageResource(0);
                    imgDelete.setVisibility(View.GONE);
                    imgAddPhoto.setVisibility(View.VISIBLE);
                    break;
                case R.id.ll_popwindow:
                case R.id.tvCancle:
                case R.id.button_quxiao:
                    closePopWindow();
                    break;
                case R.id.button_takephoto:
                    // Capture starts first, then the chooser closes; the result arrives through
                    // onActivityResult and takeSuccess.
                    startPickPhoto();
                    closePopWindow();
                    break;
                case R.id.button_album:
                    getTakePhoto().onPickFromGallery();
                    closePopWindow();
                    break;
            }
        }
    };

    //拍照
    private void startPickPhoto() {
        // Capture target in the app's external cache, named by the current time in milliseconds
        // with a .png suffix.
        Uri imageUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".png"));
        int size = Math.min(this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels);
        new CropOptions.Builder().setOutputX(size).setOutputX(size).setWithOwnCrop(false).create();
        getTakePhoto().onPickFromCapture(imageUri);
    }

    //上传图片到OSS
    private void uploadOss(File file) {
        // Uploads under the uploader's photoHead prefix; on error only the progress dialog opened
        // during compression is closed, with no message.
        OssUploader upLoader = new OssUploader(mContext);
        upLoader.getOSSMessage(upLoader.photoHead, null, file, new OssUploader.UploadListener() {
            @Override
            public void onError(String url) {
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSucced(String url, String imgCutUrl) {
                ImageLoader.showImage(mContext, url, imgIcon);
                AppDialogs.close_NetworkRequests_diolog();
                // The returned URL becomes the stored picture and the icons flip to the delete
                // state.
                imgUrl = url;
                imgDelete.setVisibility(imgUrl != null && imgUrl.length() > 0 ? View.VISIBLE : View.GONE);
                imgAddPhoto.setVisibility(imgUrl != null && imgUrl.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    //显示选择时间弹框
    private void showSelectDateDialog() {
        // The picker returns a "yyyy-MM-dd" string; it is shown as is and turned into milliseconds
        // by appending " 00:00:00", so the stored time is always local midnight of that day.
        DateTimePicker dateTimePicker = new DateTimePicker(mContext);
        dateTimePicker.show_date_time_diolog(tvSelectDate, dateTimePicker.TYPE_DATE, new DateTimePicker.OnDateTimeSelectListener() {
            @Override
            public void OnConfirm(String data) {
                tvSelectDate.setText(data);
                registerTime = DateUtils.getStringToDate(data + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            }
        });
    }

    /**
     * Lazily wraps TakePhotoImpl in the invocation handler bound to this activity, so each camera
     * or gallery call passes through invoke() for a permission check first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only a result with an original path is handled; compression opens the progress dialog in
        // onStart, the upload callbacks close it, and a compression error closes it and shows a
        // toast.
        if (result.getImage() != null && result.getImage().getOriginalPath() != null) {
            lib.image.compress.ImageCompressor.compress(mContext, new File(result.getImage().getOriginalPath()))
                    .putGear(3).launch(new lib.image.compress.CompressListener() {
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
                    ToastUtil.show_toast("图片压缩失败");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to TakePhoto before the base class so capture and gallery results reach
        // takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Translates the grant result and lets TakePhoto resume or report the call saved in
        // invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mContext, type, invokeParam, this);
    }

    /**
     * Set only when a permission check returns WAIT, so onRequestPermissionsResult can resume that
     * pending call.
     */
    private InvokeParam invokeParam;

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the intercepted TakePhoto method; the returned type
        // decides whether the call proceeds or waits.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto state goes into the saved bundle so an in-progress capture can continue after
        // the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

}
