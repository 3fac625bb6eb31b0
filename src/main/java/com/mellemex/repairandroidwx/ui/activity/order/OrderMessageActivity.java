/*
 * Shows a work-order form whose layout comes from the server and submits the user's input back.
 * getOrderMessage posts jsParams to a path taken from the Intent and flattens the returned groups
 * into the data list. Binders report edits through listener fields, which write into that list and
 * refresh the adapter. Form buttons go through setButtonOnClickListener, which picks an action by
 * buttonAction: save, open a child page, choose users, call, navigate or sign in. A save copies
 * the list into the shared UploadOrderMessage. String events on EventBus let every open instance
 * refresh or close together.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;
import lib.image.compress.CompressListener;
import lib.image.compress.ImageCompressor;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.MessageRemarkAdapter;
import com.mellemex.repairandroidwx.adapter2.NounItemAdapter;
import com.mellemex.repairandroidwx.adapter2.OrderSelectUserAdapter;
import com.mellemex.repairandroidwx.adapter2.OrderStatusAdapter2;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.binder.AddViewTitleAdapter;
import com.mellemex.repairandroidwx.binder.AppraiseBinder;
import com.mellemex.repairandroidwx.binder.BtnGroupBinder;
import com.mellemex.repairandroidwx.binder.BtnStatusBinder;
import com.mellemex.repairandroidwx.binder.DateSelectBinder;
import com.mellemex.repairandroidwx.binder.DeleteViewsBinder;
import com.mellemex.repairandroidwx.binder.EditManyViewBinder;
import com.mellemex.repairandroidwx.binder.EditSingleViewBinder;
import com.mellemex.repairandroidwx.binder.MultiSelectBinder;
import com.mellemex.repairandroidwx.binder.NounGroupViewBinder;
import com.mellemex.repairandroidwx.binder.PhotoBinder;
import com.mellemex.repairandroidwx.binder.SingleSelectBinder;
import com.mellemex.repairandroidwx.binder.SpinnerBinder;
import com.mellemex.repairandroidwx.binder.TextBinder;
import com.mellemex.repairandroidwx.dialog.OrderTypeDialog;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewAppraiseEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnStatusEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewDateSelectEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewDeleteViewsEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditManyEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditSingleEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewNounGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewPhotoEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSelecManyEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSelecSingleEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSpinnerEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTextViewEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTitleViewsEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageResultEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageUserListEntity;
import com.mellemex.repairandroidwx.entity.order.OrderStatusListEntity;
import com.mellemex.repairandroidwx.entity.order.PhoptoEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.util.MapNavigation;
import com.mellemex.repairandroidwx.util.OrderFormConverter;
import com.mellemex.repairandroidwx.util.OssUploader;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.lib.szy.pullrefresh.decoration.DividerItemDecoration;
import com.szy.lib.network.log.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TakePhoto.TakeResultListener so camera and gallery results arrive in takeSuccess,
 * takeFail and takeCancel. Implements InvokeListener so the TakePhoto proxy built in getTakePhoto
 * checks permissions through invoke() before it runs a picker call.
 */
public class OrderMessageActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener{

    private RecyclerView mRecyclerView;
    /**
     * After the first successful load, setItems hands this adapter the same list object as data,
     * so in-place edits to data show after notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter;
    /**
     * The flat list of row entities. It is replaced on every load, which drops unsaved edits, and
     * is changed in place by the add, delete, select and photo listeners.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Request body for the page fetch. It also becomes the "params" extra of child pages, so
     * whatever it holds, including businessModelId from the last load, passes down to them.
     */
    private JSONObject jsParams;
    private TakePhoto takePhoto;
    /**
     * Kept only when invoke() returns WAIT, so that onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;//权限
    /**
     * Holds whichever popup was opened last: photo source, remark or user picker. A save's
     * onFinish dismisses it whatever the result.
     */
    private PopupWindow popupWindow;
    private View ll_popwindow;// 拍照，从相册获取，取消
    /**
     * A row index shared between callbacks. onAddview sets it to the insert point, and the
     * spinner, date and photo listeners set it to their row. uploadOss reads it later to find the
     * photo row that receives the upload.
     */
    private int position = 0;
    private OssUploader uploadPhotoUtil;
    /**
     * Created anew for each sign-in by startLocation. The listener stops it and sets it to null
     * after the first fix, so onDestroy only stops a client that is still waiting.
     */
    public LocationClient mLocationClient = null;
    public LocationListener myListener = new LocationListener();
    /**
     * A single upload body reused by every save. Loads fill dataKey, hideVal, mainModelId and
     * nodeId. Each save response clears userIds and approveMsg.
     */
    private UploadOrderMessage message = new UploadOrderMessage();
    private String imgType = "";
    /**
     * True only for pages opened through button actions 8 or 14. Only these pages close on the
     * closeChilActivty event.
     */
    private boolean isChildActivity = false;
    /**
     * Event keys. Every instance registers with EventBus in initViews, so posting one key reaches
     * all open form pages, including the one that posted it.
     */
    private String closeChilActivty = "closeOrderChilActivty";
    private String closeAllActivty = "closeOrderAllActivty";
    private String updataOrderMessage = "updataOrderMessage";
    /**
     * Keeps the button of a pending phone call, so the call dialog can still be shown when the
     * permission grant arrives through onRequestPermissionsResult with request code 3.
     */
    private ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity;
    /**
     * Attributes of the photo row that was tapped last. They are passed to OssUploader with each
     * upload.
     */
    private List<OrderMessageEntity.GroupsBean.ComponentsBean.AttrBean> photoAttrs = new ArrayList<>();//上传照片权限
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_message;
    }
    /**
     * Java runs every field initializer at construction, so the listener fields declared further
     * down are already non-null when they are handed to the binders here.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("");
        mRecyclerView = (RecyclerView) $(R.id.recy_list);
        httpModel = new ApiModel();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        // Each entity class that the converter can produce needs its binder registered here. A row
        // whose class has no binder cannot be shown by MultiTypeAdapter.
        adapter.register(ViewTextViewEntity.class, new TextBinder(mContext));
        adapter.register(ViewEditSingleEntity.class, new EditSingleViewBinder(mContext));
        adapter.register(ViewEditManyEntity.class, new EditManyViewBinder(mContext));
        adapter.register(ViewSelecSingleEntity.class, new SingleSelectBinder(mContext, onItemSelectListenerSingle));
        adapter.register(ViewSelecManyEntity.class, new MultiSelectBinder(mContext, onItemSelectListenerMany));
        adapter.register(ViewSpinnerEntity.class, new SpinnerBinder(mContext, onSpinnerItemSelectListener));
        adapter.register(ViewDateSelectEntity.class, new DateSelectBinder(mContext, onDateTimeChangeListener));
        adapter.register(ViewAppraiseEntity.class, new AppraiseBinder(mContext));
        adapter.register(ViewPhotoEntity.class, new PhotoBinder(onAddPhotoListener, mContext));
        adapter.register(ViewBtnStatusEntity.class, new BtnStatusBinder(mContext,onShowOrderStatuListener));
        adapter.register(ViewBtnGroupEntity.class, new BtnGroupBinder(mContext,onItemBtnClickListener));
        adapter.register(ViewTitleViewsEntity.class, new AddViewTitleAdapter(mContext, onAddViewListener));
        adapter.register(ViewDeleteViewsEntity.class, new DeleteViewsBinder(onDeleteViewListener));
        adapter.register(ViewNounGroupEntity.class, new NounGroupViewBinder(mContext,onNounItemListener));
        mRecyclerView.setAdapter(adapter);

        // A missing or empty "params" extra falls back to "{}", so the JSONObject below always
        // starts from valid text unless the caller sends malformed JSON.
        String params = getIntent().getStringExtra("params") != null&&getIntent().getStringExtra("params").length()>0 ? getIntent().getStringExtra("params") : "{}";
        try {
            jsParams = new JSONObject(params);
            // nodeId is always cleared, even if the inherited params carried one from a parent
            // page.
            jsParams.put("nodeId", "");
            // These four extras only override the inherited params when they are non-empty. For
            // example, a child opened with an empty dataKey keeps the dataKey that the parent's
            // jsParams already had.
            if (getIntent().getStringExtra("buttonId") != null &&getIntent().getStringExtra("buttonId").length()>0){
                jsParams.put("buttonId", getIntent().getStringExtra("buttonId"));
            }

            if (getIntent().getStringExtra("jumpAssignment") != null &&getIntent().getStringExtra("jumpAssignment").length()>0){
                jsParams.put("jumpAssignment", getIntent().getStringExtra("jumpAssignment"));
            }
            if (getIntent().getStringExtra("pageId") != null &&getIntent().getStringExtra("pageId").length()>0){
                jsParams.put("pageId", getIntent().getStringExtra("pageId"));
            }
            if (getIntent().getStringExtra("dataKey") != null &&getIntent().getStringExtra("dataKey").length()>0){
                jsParams.put("dataKey", getIntent().getStringExtra("dataKey"));
            }
        } catch (JSONException e) {
            // Malformed params leave an empty body: nodeId and the four extras put above are lost
            // along with the rest.
            jsParams = new JSONObject();
            e.printStackTrace();
        }
        // onDestroy unregisters the same mContext, which keeps the subscription tied to this
        // page's lifetime.
        EventBus.getDefault().register(mContext);
        isChildActivity = getIntent().getBooleanExtra("isChildActivity",false);
        uploadPhotoUtil = new OssUploader(mContext);
    }

    /**
     * getTakePhoto must run before any picker, because startPickPhoto and onClickListener use the
     * takePhoto field directly instead of the lazy getter.
     */
    @Override
    protected void initdatas() {
        super.initdatas();
        getTakePhoto();
        getOrderMessage();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
    }

    /*获取工单详情*/
    private void getOrderMessage() {
        // Uses the "path" extra set by button actions 8 and 14, otherwise the default page
        // endpoint. The body is jsParams as built in initViews.
        String url = getIntent().getStringExtra("path") != null ? getIntent().getStringExtra("path") : "/workflow/page/show";
        httpModel.getOrderMessage(url,jsParams!=null?jsParams.toString():"{}", new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                // Closes the loading dialog whatever the outcome. The first load opens none here,
                // but updataOrderMessage does before calling this.
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResults) {
                super.onSuccess(baseResults);
                OrderMessageResultEntity entity = baseResults instanceof OrderMessageResultEntity ? (OrderMessageResultEntity) baseResults:null;
                // A load counts only if the response has the expected type, the success code and
                // non-null data. Anything else goes to onDataError.
                if (entity != null && entity.getCode().equals(succedCode) && entity.getData()!= null){
                    onDataSucceed();
                    try {
                        // Recorded in jsParams so child pages opened later receive this model id
                        // in their params.
                        jsParams.put("businessModelId",entity.getData().getMainModelId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OrderMessageEntity groupsBean = entity.getData();
                    setTextTitleName(groupsBean.getFormName());
                    // Null fields from the server become "", so later requests built from message
                    // never send null ids.
                    message.setDataKey(groupsBean.getDataKey() != null ? groupsBean.getDataKey() : "");
                    message.setHidenVal(groupsBean.getHideVal() != null ? groupsBean.getHideVal() : "");
                    message.setMainModelId(groupsBean.getMainModelId() != null ? groupsBean.getMainModelId() : "");
                    message.setNodeId(groupsBean.getNodeId() != null ? groupsBean.getNodeId() : "");
                    // Builds a new list, which replaces data, so rows added or edited since the
                    // last load are dropped on refresh.
                    data = OrderFormConverter.getFromOrderMessageDataToUIData(groupsBean.getGroups() != null ? groupsBean.getGroups() : new ArrayList<OrderMessageEntity.GroupsBean>());
                    adapter.setItems(data);
                    adapter.notifyDataSetChanged();
                }else {
                    onDataError("");
                }
            }
        });
    }

    /*保存工单数据*/
    private void saveUploadOrderMessage(ViewBtnGroupEntity.BtnMessageEntity messageEntity,UploadOrderMessage message) {
        // The loading dialog opened here is closed in onFinish. onFinish also closes the current
        // popup and the hint dialog, so every dialog that leads to a save is dismissed by the
        // response.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        message.setButtonId(messageEntity.getId());
        httpModel.saveUploadOrderMessage(messageEntity.getUrl(), message, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                HintDialogHelper.dismiss_dialog();
            }

            @Override
            public void onSuccess(BaseResponse baseResult) {
                super.onSuccess(baseResult);
                // Clears the chosen users and approval text on any response, success or failure,
                // so they cannot carry into the next save.
                OrderMessageActivity.this.message.setUserIds(new ArrayList<String>());
                OrderMessageActivity.this.message.setApproveMsg("");
                FileUploadEntity entity = baseResult instanceof FileUploadEntity ? (FileUploadEntity) baseResult:null;
                String toastMessage;
                if (succedCode.equals(baseResult.getCode()) && entity != null && entity.getData() != null) {
                    // Chooses what follows a successful save from buttonAction. Events posted here
                    // also reach this instance, because it is still registered.
                    switch (messageEntity.getButtonAction()){
                        case 0://通知列表页面刷新
                            EventBus.getDefault().post(getString(R.string.pf_updateOrderList));
                            break;
                        case 1:
                        case 3:
                        case 4:
                        case 5://刷新列表，关闭子页面，刷新详情
                            EventBus.getDefault().post(getString(R.string.pf_updateOrderList));
                            // Every child page finishes on this key, and every remaining page
                            // reloads on the next. A child that saves with action 1 therefore
                            // closes itself, and its parent refreshes.
                            EventBus.getDefault().post(closeChilActivty);
                            EventBus.getDefault().post(updataOrderMessage);
                            break;
                        case 2:
                        case 9://刷新列表和当前页面
                            EventBus.getDefault().post(getString(R.string.pf_updateOrderList));
                            updataOrderMessage();
                            break;
                        case 11://关闭页面，刷新详情和列表
                            // Posting after finish() still works, because finish() only asks for
                            // the page to close. Other open pages reload and the list refreshes.
                            finish();
                            EventBus.getDefault().post(updataOrderMessage);
                            EventBus.getDefault().post(getString(R.string.pf_updateOrderList));
                            break;
                        case 12://关闭页面
                            finish();
                            break;
                        case 13://关闭所有工单页面，刷新列表
                            // Every open form page finishes, whether it is a child page or not.
                            EventBus.getDefault().post(closeAllActivty);
                            EventBus.getDefault().post(getString(R.string.pf_updateOrderList));
                            break;
                        default:
                            break;
                    }
                    // On success the toast shows the server's data string. Otherwise it shows the
                    // response message.
                    toastMessage = entity.getData();
                } else {
                    toastMessage = baseResult.getMessage();
                }
                ToastUtil.show_toast(toastMessage);
            }
        });
    }
    /*获取分组数据并添加一组组件*/
    private void getGroupValue(List<Object> oldObjects,ViewTitleViewsEntity groupsBean) {
        // Copies the shared position at call time, so the insert point set by onAddview stays
        // fixed even if a spinner or photo tap changes position before the response arrives.
        final int insertPosition = position;
        httpModel.getGroupValue(new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResult) {
                super.onSuccess(baseResult);
                FileUploadEntity entity = baseResult instanceof FileUploadEntity ? (FileUploadEntity) baseResult:null;
                if (succedCode.equals(baseResult.getCode()) && entity != null) {
                    // The converter builds new rows from the copied template rows and the returned
                    // data string, which becomes "" when null. They go in as one block at
                    // insertPosition.
                    List<Object> newAll = OrderFormConverter.getOrderCopyGroupData(oldObjects,groupsBean, entity.getData()!=null?entity.getData():"");
                    data.addAll(insertPosition, newAll);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show_toast(baseResult.getMessage());
                }
            }
        });
    }

    /*上传图片*/
    private void uploadOss(File file) {
        // The loading dialog opened by the compressor's onStart is closed on both paths here.
        uploadPhotoUtil.getOSSMessage(null,photoAttrs, file,new OssUploader.UploadListener() {
            @Override
            public void onError(String error) {
                ToastUtil.show_toast("上传失败"+error);
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
           public void onSucced(String objectKey, String bucketName) {
                AppDialogs.close_NetworkRequests_diolog();
                // Relies on position still pointing at the photo row chosen in onPhoto. The
                // uploaded object key and bucket are appended to that row's image list, together
                // with its readonly flag.
                ViewPhotoEntity entity = (ViewPhotoEntity) data.get(position);
                PhoptoEntity photoEntity = new PhoptoEntity(objectKey, entity.isReadonly(), bucketName);
                entity.getImaUrl().add(photoEntity);
                data.set(position, entity);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /*获取订单状态表*/
    private void getOrderStatusList() {
        // Asks for the status history of the record identified by the mainModelId and dataKey that
        // the last load stored in message.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setBusinessIdEQ(message.getMainModelId());
        entity.setDatakeyEQ(message.getDataKey());
        httpModel.getOrderStatusList(entity,new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResult) {
                super.onSuccess(baseResult);
                OrderStatusListEntity dataEntity = baseResult instanceof OrderStatusListEntity ? (OrderStatusListEntity) baseResult:null;
                String toastMessage;
                if (succedCode.equals(baseResult.getCode()) && dataEntity != null) {
                    // A successful response with null data shows "暂无数据" instead of an empty status
                    // popup.
                    if (dataEntity.getData() != null ){
                        showOrderStatusDialog(dataEntity.getData());
                        return;
                    }
                    toastMessage = "暂无数据";
                } else {
                    toastMessage = baseResult.getMessage();
                }
                ToastUtil.show_toast(toastMessage);
            }
        });
    }
    /*获取用户列表*/
    private void getOrderUserList(ViewBtnGroupEntity.BtnMessageEntity btnMessageEntity) {
        // The local request object shadows the field of the same name, so this.message is used to
        // read the ids of the current record.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity message = new BaseRequestEntity();
        message.setButtonId(btnMessageEntity.getId());
        message.setDataKey(this.message.getDataKey() != null ? this.message.getDataKey() : "");
        message.setBusinessId(this.message.getMainModelId() != null ? this.message.getMainModelId() : "");
        httpModel.getOrderUserList(message,new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResult) {
                super.onSuccess(baseResult);
                OrderMessageUserListEntity dataEntity = baseResult instanceof OrderMessageUserListEntity ? (OrderMessageUserListEntity) baseResult:null;
                String toastMessage;
                // Unlike the other requests, this checks the code on the cast entity, so a
                // response of another type falls to the else branch and shows its message.
                if (dataEntity!=null && succedCode.equals(dataEntity.getCode())) {
                    if (dataEntity.getData() != null ){
                        // Opening the picker does not save anything. The save only happens when
                        // the picker's confirm button is pressed.
                        showSelectOrderUserDialog(btnMessageEntity,dataEntity.getData());
                        return;
                    }
                    toastMessage = "暂无数据";
                } else {
                    toastMessage = baseResult.getMessage();
                }
                ToastUtil.show_toast(toastMessage);

            }
        });
    }

    private void updataOrderMessage() {
        // Opens the loading dialog that getOrderMessage's onFinish will close. This is the reload
        // path used by button actions 2 and 9 and by the updataOrderMessage event.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        getOrderMessage();
    }


    /*审批意见列表是否展开*/
    private boolean isShowPopList = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to TakePhoto first, so camera and gallery results reach takeSuccess or
        // takeFail through the TakeResultListener.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取TakePhoto实例
    public TakePhoto getTakePhoto(){
        // Built once. The invocation handler wraps TakePhotoImpl so each picker call first goes
        // through invoke() for a permission check. The lazy check lets onActivityResult and
        // onSaveInstanceState call this at any time.
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    private void startPickPhoto(){
        // A new file in the external cache directory, named by the current millisecond time, so
        // each capture gets a distinct target.
        Uri imageUri = Uri.fromFile(new File(getExternalCacheDir(),System.currentTimeMillis() + ".png"));
        int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(size).setOutputX(size).setWithOwnCrop(false).create();
        takePhoto.onPickFromCapture(imageUri);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Compresses the original file at gear 3 and uploads only the first compressed file. The
        // loading dialog opened in onStart is closed by uploadOss or by onError.
        if (result.getImage() != null && result.getImage().getOriginalPath() != null) {
            ImageCompressor.compress(mContext, new File(result.getImage().getOriginalPath())).putGear(3).launch(new CompressListener() {
                @Override
                public void onStart() {
                    AppDialogs.start_NetworkRequests_diolog(mContext);
                }

                @Override
                public void onSuccess(List<File> compressFiles) {
                    if (compressFiles != null && compressFiles.size() > 0) {
                        uploadOss(compressFiles.get(0));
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
        ToastUtil.show_toast(msg);//图片获取失败
    }

    @Override
    public void takeCancel() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mContext, type, invokeParam, this);
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 3://拨打电话权限
                        showDialPhoneDialog(btnPhoneMessageEntity);
                        break;
                    case 5://定位权限
                        startLocation();
                        break;
                }
            }
        });
    }
    /**
     * 定位SDK监听函数
     */
    public class LocationListener extends BDAbstractLocationListener {
        /**
         * Handles only one fix: the client is stopped and dropped right away, then the address and
         * coordinates are shown in a toast. If the address or description is null, string
         * concatenation puts the text "null" into the toast.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            String Latitude = String.valueOf(location.getLatitude());
            String Longitude = String.valueOf(location.getLongitude());
            String address = String.valueOf(location.getAddrStr() + location.getLocationDescribe());
            mLocationClient.stop();
            mLocationClient = null;
            AppDialogs.close_NetworkRequests_diolog();
            ToastUtil.show_toast("定位信息："+address+" "+Latitude+","+Longitude);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its pending state, such as the capture target, before the Activity
        // bundle is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a location client that is still waiting for a fix, so its listener cannot fire
        // after the page is gone.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
        EventBus.getDefault().unregister(mContext);
    }

    /*刷新详情或关闭页面的事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataOrderMessage(String event) {
        // Other String events, such as the list refresh key, fall through all three checks and are
        // ignored. A page not opened as a child ignores closeChilActivty and stays open.
        if (updataOrderMessage.equals(event)) {
            updataOrderMessage();
        }
        if (closeAllActivty.equals(event)) {
            finish();
        }
        if (closeChilActivty.equals(event) && isChildActivity) {
            finish();
        }
    }



    /*多项选择*/
    private MultiSelectBinder.MultiSelectListener onItemSelectListenerMany = new MultiSelectBinder.MultiSelectListener() {
        // The binder has already changed the entity, so this only redraws the list.
        @Override
        public void onUpdata() {adapter.notifyDataSetChanged();}
    };

    /*关闭弹窗*/
    private void closePopWindow() {
        // Safe to call with no popup or with one that is already closed. Dismissing hides the
        // shadow through the popup's dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    /*点击弹窗*/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Camera and gallery start the picker and then close the chooser. The background and
            // cancel just close it. Any other id returns without closing.
            switch (v.getId()) {
                case R.id.button_takephoto:
                    startPickPhoto();
                    break;
                case R.id.button_album:
                    takePhoto.onPickFromGallery();
                    break;
                case R.id.ll_popwindow:
                case R.id.button_quxiao:
                    break;
                default:
                    return;
            }
            closePopWindow();
        }
    };
    //加号图标
    private AddViewTitleAdapter.OnAddViewListener onAddViewListener = new AddViewTitleAdapter.OnAddViewListener() {
        @Override
        public void onAddview(ViewTitleViewsEntity groupsBean) {
            // The local position shadows the field. It is the title row's index in data, found
            // with indexOf.
            int position = data.indexOf(groupsBean);
            int len_two = position + 2;
            // The loop never breaks, so the last marker whose pindex matches the group index sets
            // both the template end and the shared insert point. With no match, the field position
            // keeps the value left by the last spinner, date or photo action.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof ViewDeleteViewsEntity && ((ViewDeleteViewsEntity) data.get(i)).getPindex() == groupsBean.getIndex()) {
                    len_two = i;
                    OrderMessageActivity.this.position = i + 1;
                }
            }
            // Template rows run from just after the title up to, but not including, the last
            // delete marker. For example, title at 4, rows 5–7 and marker at 8 give rows 5..7 and
            // an insert at 9. With no matching marker the end stays title + 2, which covers one
            // row. The rows are copied out of data, so later changes to data do not affect them.
            List<Object> oldObjects = new ArrayList<>(data.subList(position + 1, len_two));
            getGroupValue(oldObjects,groupsBean);
        }
    };
    //删除图标
    private DeleteViewsBinder.OnDeleteListener onDeleteViewListener = new DeleteViewsBinder.OnDeleteListener() {
        // Removes one copy of a repeatable group. The range starts at the last title row whose
        // index equals the marker's pindex and ends at the marker itself, inclusive. For example,
        // a title at 4 and this marker at 8 remove rows 4 to 8.
        @Override
        public void onDelete(ViewDeleteViewsEntity entity) {
            int listLen = data.indexOf(entity) + 1;//截取范围的结束位置
            int len = listLen - 1;
            int len_two = 0;
            // Counts delete markers across the whole list, not only those of this group.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof ViewTitleViewsEntity && ((ViewTitleViewsEntity) data.get(i)).getIndex() == entity.getPindex()) {
                    len = i;
                }
                if (data.get(i) instanceof ViewDeleteViewsEntity) {
                    len_two++;
                }
            }
            // Nothing is removed while the whole list has one delete marker or none.
            if (len_two==0 || len_two == 1) {
                return;
            }
            List<Object> oldObjects = new ArrayList<>();
            // If no title matches, len stays at the marker's own index and only the marker is
            // taken. A matching title after the marker makes the range empty.
            for (int i = len; i < listLen; i++) {
                oldObjects.add(data.get(i));
            }
            // removeAll drops every element equal to one in the range, wherever it sits in data.
            data.removeAll(oldObjects);
            adapter.notifyDataSetChanged();
        }
    };
    /*单项选择*/
    private SingleSelectBinder.SingleSelectListener onItemSelectListenerSingle = new SingleSelectBinder.SingleSelectListener() {
        // The binder has already changed the entity, so this only redraws the list.
        @Override
        public void onUpdata() { adapter.notifyDataSetChanged(); }
    };
    //按钮点击
    private BtnGroupBinder.OnBtnClickListener onItemBtnClickListener = new BtnGroupBinder.OnBtnClickListener() {
        // Buttons from the button group and from noun items go through the same dispatcher, so a
        // button action behaves the same wherever it appears.
        @Override
        public void onClick(ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity) {
            setButtonOnClickListener(btnPhoneMessageEntity);
        }
    };
    private NounItemAdapter.OnNounItemListener onNounItemListener = new NounItemAdapter.OnNounItemListener() {
        @Override
        public void onBtnClick(ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity) {
            setButtonOnClickListener(btnPhoneMessageEntity);
        }
    };

    //点击监听
    private void setButtonOnClickListener(ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity) {
        // Dispatches on buttonAction. A null button is ignored, and actions not listed here do
        // nothing. Actions 3, 4 and 5 also end in a save, but only after their dialog is
        // confirmed.
        Intent intent = new Intent();
        if (null != btnPhoneMessageEntity) {
            switch (btnPhoneMessageEntity.getButtonAction()) {
                case 0:
                case 1:
                case 2:
                case 11:
                case 12:
                case 13://校验并保存
                    // The converter fills message from the rows and checks the button's required
                    // columns. Only a true result sends the save.
                    if (OrderFormConverter.getFromOrderUiToData(message,data,btnPhoneMessageEntity.getRequiredClos())){
                        saveUploadOrderMessage(btnPhoneMessageEntity,message);
                    }
                    break;
                case 8://打开子页面
                    // Opens another form page as a child. It gets the current jsParams as params,
                    // so businessModelId and the other keys pass down. pageId, dataKey, buttonId
                    // and jumpAssignment are sent as extras, and initViews applies them only when
                    // they are non-empty.
                    intent.setClass(mContext, OrderMessageActivity.class);
                    intent.putExtra("pageId",btnPhoneMessageEntity.getJumpPageId() != null ? btnPhoneMessageEntity.getJumpPageId() : "");
                    if (message!=null){
                        intent.putExtra("dataKey",message.getDataKey() != null ? message.getDataKey() : "");
                    }
                    // Marks the new page so it closes on the closeChilActivty event after a save
                    // with action 1, 3, 4 or 5.
                    intent.putExtra("isChildActivity", true);
                    intent.putExtra("path",btnPhoneMessageEntity.getUrl() != null ? btnPhoneMessageEntity.getUrl() : "/workflow/page/show");
                    intent.putExtra("params", jsParams!=null?jsParams.toString():"{}");
                    intent.putExtra("buttonId",btnPhoneMessageEntity.getId() != null ? btnPhoneMessageEntity.getId().toString() : "");
                    intent.putExtra("jumpAssignment", btnPhoneMessageEntity.getJumpAssignment() != null ? btnPhoneMessageEntity.getJumpAssignment().toString() : "");
                    startActivity(intent);
                    break;
                case 10://返回
                    finish();
                    break;
                case 5://获取用户列表
                    getOrderUserList(btnPhoneMessageEntity);
                    break;
                case 6://拨打电话
                    // Stored in the field because the grant may arrive through
                    // onRequestPermissionsResult instead of this callback, which has no button of
                    // its own.
                    this.btnPhoneMessageEntity = btnPhoneMessageEntity;
                    PermissionUtils.requestPermission(mContext, 3, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {showDialPhoneDialog(OrderMessageActivity.this.btnPhoneMessageEntity);}
                    });
                    break;
                case 3://填写审批意见
                    showWriteRemarkDialog(btnPhoneMessageEntity);
                    break;
                case 4://提示弹窗
                    showHintDialog(btnPhoneMessageEntity);
                    break;
                case 7://订单状态
                    getOrderStatusList();
                    break;
                case 16://地图导航
                    // Passes latitude, longitude and the button's value as the destination label.
                    // Empty coordinates are rejected inside showSelectMapDialog.
                    showSelectMapDialog(btnPhoneMessageEntity.getLatiude(),btnPhoneMessageEntity.getLongitude(),btnPhoneMessageEntity.getValue());
                    break;
                case 15://打开列表
                    // Opens the list screen with the button's url, the jump parameters under the
                    // key "parmas" and the popup title as its name.
                    intent.setClass(mContext, MyOrderListActivity.class);
                    intent.putExtra("url",btnPhoneMessageEntity.getUrl() != null ? btnPhoneMessageEntity.getUrl() : "/workflow/page/show");
                    intent.putExtra("parmas",btnPhoneMessageEntity.getJumpPageParam() !=null ? btnPhoneMessageEntity.getJumpPageParam() : "{}");
                    intent.putExtra("name",btnPhoneMessageEntity.getPopTitle());
                    startActivity(intent);
                    break;
                case 9://签到
                    // The sign-in gets its location only after request code 5 is granted, either
                    // here or later through onRequestPermissionsResult.
                    PermissionUtils.requestPermission(mContext, 5, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ToastUtil.show_toast("签到");
                            startLocation();
                        }
                    });
                    break;
                case 14://复制
                    // A copy opens a child page whose params come only from the button's
                    // jumpPageParam. No pageId, dataKey or buttonId extras are added, and none of
                    // the current jsParams is passed.
                    intent.setClass(mContext, OrderMessageActivity.class);
                    intent.putExtra("isChildActivity", true);
                    intent.putExtra("path",btnPhoneMessageEntity.getUrl() != null ? btnPhoneMessageEntity.getUrl() : "/workflow/page/show");
                    intent.putExtra("params",btnPhoneMessageEntity.getJumpPageParam()!=null?btnPhoneMessageEntity.getJumpPageParam():"{}");
                    startActivity(intent);
                    break;
            }
        }
    }

    private void startLocation() {
        // Stops any client left from an earlier sign-in before it is replaced. The new client
        // registers the same shared listener.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(mContext);  //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);//注册监听函数
        LocationClientOption option = new LocationClientOption();
        // Asks for a single high-accuracy fix in bd09ll coordinates with address and description,
        // because the listener shows both in its toast.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setOpenGps(true);//设置是否开启Gps定位
        option.setScanSpan(0);//设置发起定位请求的间隔，单位ms
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    //拨打电话弹出框
    private void showDialPhoneDialog(ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity) {
        // Does nothing without a button, and only shows a toast when the button carries no phone
        // number in popMsgParam.
        if (btnPhoneMessageEntity == null){
            return;
        }
        if (btnPhoneMessageEntity.getPopMsgParam() == null || btnPhoneMessageEntity.getPopMsgParam().length() == 0) {
            ToastUtil.show_toast("无法获取到电话信息");
            return;
        }
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title(btnPhoneMessageEntity.getPopTitle() != null ? btnPhoneMessageEntity.getPopTitle() : "");
        HintDialogHelper.set_dialog_content(btnPhoneMessageEntity.getPopMsgParam() != null ? "确定拨打电话" + btnPhoneMessageEntity.getPopMsgParam()+"吗？" : "确定拨打电话");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);        //设置系统的拨号action
                    // ACTION_CALL dials at once without the system dialer. Any exception it
                    // raises, such as a missing permission or no handling app, becomes a failure
                    // toast, and the dialog closes either way.
                    intent.setData(Uri.parse(btnPhoneMessageEntity.getPopMsgParam() != null ? "tel:" + btnPhoneMessageEntity.getPopMsgParam() : ""));    //设置要拨打的电话号码
                    startActivity(intent);
                }catch (Exception ex){
                    ToastUtil.show_toast("拨打电话失败");
                }
                HintDialogHelper.dismiss_dialog();
            }
        });
    }
    //弹出提示弹窗
    private void showHintDialog(ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity) {
        // Confirm runs the same check-and-save as the direct save actions. The dialog closes
        // through the save's onFinish, so if the required-column check fails the dialog stays
        // open.
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title(btnPhoneMessageEntity.getPopTitle() != null?btnPhoneMessageEntity.getPopTitle():"");
        HintDialogHelper.set_dialog_content(btnPhoneMessageEntity.getPopMsgParam() != null?btnPhoneMessageEntity.getPopMsgParam():"");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing semicolon after this if block is an empty statement and does
                // nothing.
                if (OrderFormConverter.getFromOrderUiToData(message,data,btnPhoneMessageEntity.getRequiredClos())){
                    saveUploadOrderMessage(btnPhoneMessageEntity,message);
                };
            }
        });
    }
    //显示订单状态表
    private void showOrderStatusDialog(List<OrderStatusListEntity.DataBean> statusList) {
        // Uses a local popup, so the shared popupWindow field, and its dismissal by a save, are
        // not affected. The shadow shown here is hidden by the dismiss listener.
        CommonUtils.show_shadow_view(mContext);
        View dialog_view = LayoutInflater.from(OrderMessageActivity.this).inflate(R.layout.popup_show_order_status, null);
        final PopupWindow popupWindow2 = new PopupWindow(dialog_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable());
        popupWindow2.setAnimationStyle(R.style.popwin_anim_style);
        // Shown at the bottom of the screen, anchored to the form list.
        popupWindow2.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);// 在底部显示

        ListView lv_popup_show_order_status_list = (ListView) dialog_view.findViewById(R.id.lv_popup_show_order_status_list);
        lv_popup_show_order_status_list.setDividerHeight(0);
        OrderStatusAdapter2 orderStatusAdapter = new OrderStatusAdapter2(mContext);
        // Tapping the outer layout below dismisses the popup, which in turn hides the shadow.
        orderStatusAdapter.addDataBottom(statusList);
        lv_popup_show_order_status_list.setAdapter(orderStatusAdapter);
        LinearLayout line_popup_show_order = (LinearLayout) dialog_view.findViewById(R.id.line_popup_show_order);
        line_popup_show_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
        //设置popwindow消失时的背景
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
    }
    //选择图片来源
    private void showPhotoDialog() {
        // Replaces the shared popupWindow with the source chooser. Every button and the background
        // go through onClickListener, which closes the chooser.
        View dialog_view = LayoutInflater.from(OrderMessageActivity.this).inflate(R.layout.popup_photo_select, null);
        popupWindow = new PopupWindow(dialog_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);// 在底部显示
        CommonUtils.show_shadow_view(mContext);//添加黑色半透明背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        ll_popwindow = dialog_view.findViewById(R.id.ll_popwindow);
        TextView button_takephoto = (TextView) dialog_view.findViewById(R.id.button_takephoto);
        TextView button_album = (TextView) dialog_view.findViewById(R.id.button_album);
        TextView button_quxiao = (TextView) dialog_view.findViewById(R.id.button_quxiao);
        ll_popwindow.setOnClickListener(onClickListener);
        button_takephoto.setOnClickListener(onClickListener);
        button_album.setOnClickListener(onClickListener);
        button_quxiao.setOnClickListener(onClickListener);
    }

    private void showSelectMapDialog(String latitude, String longitude, final String finalMAddress) {
        // Refuses empty coordinates before parsing, since they cannot be turned into a
        // destination.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastUtil.show_toast("本地址暂时无法提供准确定位，请联系站点负责人，校准站点地址");
            return;
        }
        final double finalLatitude = Double.valueOf(latitude);
        final double finalLongitude = Double.valueOf(longitude);
        new OrderTypeDialog(mContext, new OrderTypeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type) {
                // Option 0 opens Baidu Maps, 1 opens Gaode and 2 opens Tencent Maps. Each checks
                // first that the app is installed and shows a toast if it is not.
                switch (type) {
                    case 0:
                        if (MapNavigation.isBaiduMapInstalled()) {
                            MapNavigation.openBaiDuNavi(mContext, 0.0, 0.0, null, finalLatitude, finalLongitude, finalMAddress);
                        } else {
                            ToastUtil.show_toast("尚未安装百度地图,需要下载导航软件才可以使用本功能");
                        }
                        break;
                    case 1:
                        if (MapNavigation.isGdMapInstalled()) {
                            MapNavigation.openGaoDeNavi(mContext, 0.0, 0.0, null, finalLatitude, finalLongitude, finalMAddress);
                        } else {
                            ToastUtil.show_toast("尚未安装高德地图,需要下载导航软件才可以使用本功能");
                        }
                        break;
                    case 2:
                        if (MapNavigation.isTencentMapInstalled()) {
                            MapNavigation.openTencentMap(mContext, 0.0, 0.0, null, finalLatitude, finalLongitude, finalMAddress);
                        } else {
                            ToastUtil.show_toast("尚未安装腾讯地图,需要下载导航软件才可以使用本功能");
                        }
                        break;
                }
            }
        }).show();
    }
    //审批意见弹出框
    private void showWriteRemarkDialog(ViewBtnGroupEntity.BtnMessageEntity btnPhoneMessageEntity) {
        // Collects approval text and then saves. The text is kept in message before the
        // required-column check, and the popup closes through the save's onFinish.
        View dialog_view = LayoutInflater.from(OrderMessageActivity.this).inflate(R.layout.popup_write_remark_layout, null);
        popupWindow = new PopupWindow(dialog_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);// 设置popupWindow的显示位置此处是在手机的正中央  
        CommonUtils.show_shadow_view(mContext);
        //设置popwindow消失时的背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });

        TextView tv_dialog_edt_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_edt_title);//标题
        TextView tv_dialog_edt_cancle = (TextView) dialog_view.findViewById(R.id.tv_dialog_edt_cancle);//取消
        TextView tv_dialog_edt_confirm = (TextView) dialog_view.findViewById(R.id.tv_dialog_edt_confirm);//确定
        TextView tv_dialog_edt_number = (TextView) dialog_view.findViewById(R.id.tv_dialog_edt_number);//输入字数
        final EditText edt_dialog_remark = (EditText) dialog_view.findViewById(R.id.edt_dialog_edt_message);
        //将输入数字进行设置限制
        tv_dialog_edt_number.setText("0/" + btnPhoneMessageEntity.getNeedOpinionSize());
        edt_dialog_remark.setHint(btnPhoneMessageEntity.getPopMsgParam() != null?btnPhoneMessageEntity.getPopMsgParam() : "请输入");
        tv_dialog_edt_title.setText(btnPhoneMessageEntity.getPopTitle() != null?btnPhoneMessageEntity.getPopTitle():"弹框");
        EditTextUtils.setandshowe_ditnumber(edt_dialog_remark, tv_dialog_edt_number, btnPhoneMessageEntity.getNeedOpinionSize());
        // The default text is set before the TextWatcher is added below, so it does not hide the
        // history list or change isShowPopList.
        edt_dialog_remark.setText(btnPhoneMessageEntity.getDefaultApproveMsg() != null?btnPhoneMessageEntity.getDefaultApproveMsg():"");

        tv_dialog_edt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_dialog_edt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only trimmed, non-blank text is accepted. Text made only of spaces shows the
                // "fill in first" toast.
                if (edt_dialog_remark.getText().toString().trim().length() > 0) {
                    message.setApproveMsg(edt_dialog_remark.getText().toString().trim());
                    if (OrderFormConverter.getFromOrderUiToData(message,data,btnPhoneMessageEntity.getRequiredClos())){
                        saveUploadOrderMessage(btnPhoneMessageEntity,message);
                    };
                } else {
                    ToastUtil.show_toast("请先填写内容");
                }
            }
        });

        final TextView tvShowList = (TextView) dialog_view.findViewById(R.id.tvShowList);
        final RecyclerView recyRemark = (RecyclerView) dialog_view.findViewById(R.id.recyRemark);

        final MessageRemarkAdapter remarkAdapter = new MessageRemarkAdapter(mContext);
        recyRemark.setLayoutManager(new LinearLayoutManager(mContext));
        recyRemark.setAdapter(remarkAdapter);
        // Without earlier approval texts, the toggle and the list are both hidden and none of the
        // listeners below are attached.
        if (btnPhoneMessageEntity.getApproveMsgList()!=null&&btnPhoneMessageEntity.getApproveMsgList().length > 0){
            remarkAdapter.setDataList(new ArrayList<>(Arrays.asList(btnPhoneMessageEntity.getApproveMsgList())));
            remarkAdapter.setOnItemClickListener(new PullRefreshListeners.OnItemClickListener() {
                @Override
                public void Onclick(int position, Object item) {
                    // Picking an earlier text fills the box and hides the list. The setText also
                    // triggers the watcher, which hides the toggle because the text is no longer
                    // empty.
                    edt_dialog_remark.setText(remarkAdapter.getItemData(position));
                    recyRemark.setVisibility(View.GONE);
                }
            });
            edt_dialog_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text hides both the list and its toggle. Clearing the box
                    // shows the toggle again. Every edit marks the list as closed.
                    if (edt_dialog_remark.getText().toString().length() > 0){
                        recyRemark.setVisibility(View.GONE);
                        tvShowList.setVisibility(View.GONE);
                    }else {
                        tvShowList.setVisibility(View.VISIBLE);
                    }
                    isShowPopList = false;
                }
            });
            tvShowList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShowPopList is an activity field that starts true and is never reset, so
                    // its state carries over into the next remark dialog. Each tap flips it and
                    // shows or hides the list to match.
                    isShowPopList = !isShowPopList;
                    recyRemark.setVisibility((isShowPopList ? View.VISIBLE : View.GONE));
                }
            });
            dialog_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping outside the controls closes the history list and records it as
                    // closed.
                    recyRemark.setVisibility(View.GONE);
                    isShowPopList = false;
                }
            });
        }else {
            tvShowList.setVisibility(View.GONE);
            recyRemark.setVisibility(View.GONE);
        }
    }
    //下拉选择
    private SpinnerBinder.OnSpinnerItemChangeListener onSpinnerItemSelectListener = new SpinnerBinder.OnSpinnerItemChangeListener() {
        // Stores the option whose value equals refval, both its value and its id. If no option
        // matches, the row is unchanged. If several match, the last one wins.
        @Override
        public void onItemChange(ViewSpinnerEntity groupcontentsBean, String refval) {
            position = data.indexOf(groupcontentsBean);
            ViewSpinnerEntity groupcontentsBean1 = (ViewSpinnerEntity) data.get(position);
            for (int t = 0; t < groupcontentsBean1.getSelectEntities().size(); t++) {
                if (refval.equals(groupcontentsBean1.getSelectEntities().get(t).getValue())) {
                    groupcontentsBean1.setValue(groupcontentsBean1.getSelectEntities().get(t).getValue());
                    groupcontentsBean1.setShowValueId(groupcontentsBean1.getSelectEntities().get(t).getId());
                }
            }
            data.set(position, groupcontentsBean1);
            adapter.notifyDataSetChanged();
        }
    };
    //时间选择器
    private DateSelectBinder.OnDateChangeListener onDateTimeChangeListener = new DateSelectBinder.OnDateChangeListener() {
        // Writes the picked date text into its row and redraws. Like the spinner, it moves the
        // shared position to this row.
        @Override
        public void onChange(ViewDateSelectEntity groupcontentsBean, String value) {
            position = data.indexOf(groupcontentsBean);
            groupcontentsBean.setValue(value);
            data.set(position, groupcontentsBean);
            adapter.notifyDataSetChanged();
        }
    };
    //添加图片
    private PhotoBinder.OnAddPhotoListener onAddPhotoListener= new PhotoBinder.OnAddPhotoListener() {
        @Override
        public void onPhoto(ViewPhotoEntity groupcontentsBean) {
            // Remembers which row the photo belongs to and its upload attributes, because the
            // upload finishes later through TakePhoto, the compressor and OssUploader.
            position = adapter.getItems().indexOf(groupcontentsBean);
            imgType = groupcontentsBean.getImgType();
            photoAttrs = groupcontentsBean.getAttrBeans();
            showPhotoDialog();
        }
    };
    //订单状态
    private BtnStatusBinder.OnStatusClickListener onShowOrderStatuListener = new BtnStatusBinder.OnStatusClickListener() {
        // The status row and action 7 use the same request.
        @Override
        public void onClick(ViewBtnStatusEntity groupcontentsBean) {
            getOrderStatusList();
        }
    };


    private void showSelectOrderUserDialog(ViewBtnGroupEntity.BtnMessageEntity btnMessageEntity,List<OrderMessageUserListEntity.DataBean> dataBeans) {
        // Closes any earlier popup first, so only one picker is open at a time.
        if (popupWindow != null){
            popupWindow.dismiss();
        }
        View dialog_view = LayoutInflater.from(OrderMessageActivity.this).inflate(R.layout.popup_order_select_user_layout, null);
        popupWindow = new PopupWindow(dialog_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);// 在底部显示
        CommonUtils.show_shadow_view(mContext);
        //设置popwindow消失时的背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });

        final OrderSelectUserAdapter itemOrderSelectUserAdapter = new OrderSelectUserAdapter(mContext);
        RecyclerView recy_order_user_list = (RecyclerView) dialog_view.findViewById(R.id.recy_popup_select_list);
        ImageView img_select_icon = (ImageView) dialog_view.findViewById(R.id.img_select_icon);
        ViewGroup.LayoutParams layoutParams = recy_order_user_list.getLayoutParams();
        // The list is capped at 110dp when there are more than three users, and wraps its content
        // otherwise.
        layoutParams.height = dataBeans != null && dataBeans.size() > 3 ? DensityUtil.dip2px(mContext, 110) : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        recy_order_user_list.setLayoutParams(layoutParams);
        recy_order_user_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recy_order_user_list.addItemDecoration(new DividerItemDecoration(mContext, R.color.fgx,1));
        recy_order_user_list.setAdapter(itemOrderSelectUserAdapter);
        itemOrderSelectUserAdapter.setDataList(dataBeans == null ? new ArrayList<OrderMessageUserListEntity.DataBean>() : dataBeans);
        itemOrderSelectUserAdapter.notifyDataSetChanged();
        itemOrderSelectUserAdapter.setOnItemClickListener(new PullRefreshListeners.OnItemClickListener() {
            @Override
            public void Onclick(int position, Object item) {
                // With chooseFlag set, a tap toggles that user and the select-all icon stays on
                // only if every user is selected. For example, with three users, two of them
                // chosen, the icon is off until the third is chosen. Without the flag a tap leaves
                // exactly one user selected.
                if (btnMessageEntity.isChooseFlag()){
                    itemOrderSelectUserAdapter.getItemData(position).setSelect(!itemOrderSelectUserAdapter.getItemData(position).isSelect());
                    img_select_icon.setSelected(true);
                    for (int i = 0; i <itemOrderSelectUserAdapter.getItemCount() ; i++) {
                        if (!itemOrderSelectUserAdapter.getItemData(i).isSelect()){
                            img_select_icon.setSelected(false);
                        }
                    }
                }else {
                    for (int i = 0; i <itemOrderSelectUserAdapter.getItemCount() ; i++) {
                        itemOrderSelectUserAdapter.getItemData(i).setSelect(false);
                    }
                    itemOrderSelectUserAdapter.getItemData(position).setSelect(true);
                }
                itemOrderSelectUserAdapter.notifyDataSetChanged();
            }
        });

        View view_order_select_fgx = dialog_view.findViewById(R.id.view_order_select_fgx);
        TextView tv_select_name = (TextView) dialog_view.findViewById(R.id.tv_select_name);
        TextView tv_dialog_select_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_select_title);
        tv_dialog_select_title.setText(btnMessageEntity.getPopTitle() != null?btnMessageEntity.getPopTitle() : "");
        LinearLayout line_order_select_layout = (LinearLayout) dialog_view.findViewById(R.id.line_order_select_layout);
        // The select-all row and its divider appear only in multi-select mode.
        if (btnMessageEntity.isChooseFlag()){
            view_order_select_fgx.setVisibility(View.VISIBLE);
            line_order_select_layout.setVisibility(View.VISIBLE);
            tv_select_name.setTextSize(14);
        }else {
            view_order_select_fgx.setVisibility(View.GONE);
            line_order_select_layout.setVisibility(View.GONE);
        }
        img_select_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every user to the icon's new state, so one tap selects all users and the
                // next clears them.
                img_select_icon.setSelected(!img_select_icon.isSelected());
                for (int i = 0; i < itemOrderSelectUserAdapter.getItemCount(); i++) {
                    itemOrderSelectUserAdapter.getItemData(i).setSelect(img_select_icon.isSelected());
                }
                itemOrderSelectUserAdapter.notifyDataSetChanged();
            }
        });

        TextView tv_dialog_select_cancle = (TextView) dialog_view.findViewById(R.id.tv_dialog_select_cancle);//取消
        TextView tv_dialog_select_confirm = (TextView) dialog_view.findViewById(R.id.tv_dialog_select_confirm);//确定
        tv_dialog_select_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_dialog_select_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of the selected users. With none selected, a toast asks for a
                // choice and the popup stays open.
                List<String> userId = new ArrayList<>();
                for (int i = 0; i <itemOrderSelectUserAdapter.getItemCount() ; i++) {
                    if (itemOrderSelectUserAdapter.getItemData(i).isSelect()){
                        userId.add(itemOrderSelectUserAdapter.getItemData(i).getUserId());
                    }
                }
                if (userId.size() == 0){
                    ToastUtil.show_toast("请先选择"+btnMessageEntity.getPopTitle());
                    return;
                }
                // The chosen ids are kept in message before the required-column check. The popup
                // closes even when that check fails and no save is sent.
                message.setUserIds(userId);
                if (OrderFormConverter.getFromOrderUiToData(message,data,btnMessageEntity.getRequiredClos())){
                    saveUploadOrderMessage(btnMessageEntity,message);
                };
                popupWindow.dismiss();
            }
        });
    }



}
