/*
 * Lets the user compose a notice with a title, content, up to four photos and receivers picked as
 * users and as organizations, then either sends it or saves it as a draft. When started with a
 * non-empty "noticeID" extra, it fetches that notice and pre-fills the text, photos, receivers and
 * organizations. Photos from the camera, the album or the server all go into one bitmap list. Each
 * change to that list redraws the thumbnails and writes the bitmaps to files for upload.
 * sendNotice and saveNoticeDraft set sendFlag before submitNotice runs, and validation, error
 * messages and the follow-up handler messages all branch on that flag.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.notice.GroupContactAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.OrgEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.BxOrgInfoEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_notice.ContactSendEntity;
import com.mellemex.repairandroidbx.model.entity_notice.GroupContactEntity;
import com.mellemex.repairandroidbx.model.entity_notice.GroupSendEntity;
import com.mellemex.repairandroidbx.model.entity_notice.NoticeDetail;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.BitmapFileUtil;
import com.mellemex.repairandroidbx.mylibrary.util.MultipartUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.SeeSavePhotoActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.allevel.fyimageloader.callback.ImageLoadCallback;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyimageloader.util.BitmapUtil;
import com.allevel.fyimageloader.util.ImageFileUtil;
import com.allevel.fypullrefresh.listener.OnItemClickListener;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.DensityUtil;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ScreenInfo;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BxSNActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Requested together before the camera opens; the album path asks only for read storage,
     * through its own permission code.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private ImageView takePhotoIcon;
    private LinearLayout photoList;
    private RecyclerView contactRecyclerView, groupRecyclerView;
    private GroupContactAdapter contactAdapter, groupAdapter;
    /**
     * Backing lists handed to the two adapters; validation and request building read the adapters'
     * data, not these fields directly.
     */
    private List<GroupContactEntity> contacts, groups;
    private TextView sendButton;
    private EditText titleEdit, contentEdit;
    private ScrollView scrollView;
    private View grayLayout;
    private TextView contentNumberText;
    /**
     * Kept in step with the edit texts by TextWatchers and null until the first change, so
     * validateInput checks them with TextUtils.isEmpty.
     */
    private String title;
    private String content;
    /**
     * Single source for both the thumbnail row and the upload files; the photo button stops
     * opening the picker once it holds four bitmaps.
     */
    private List<Bitmap> photoBitmaps; //保存发送给服务器请求参数
    private ImageView addOrgButton, addUserButton;
    private BxOrgInfoEntity orgInfo = new BxOrgInfoEntity();
    /**
     * Passed to the user picker as "select_data" and replaced by its result; a loaded notice also
     * appends its receivers here.
     */
    private ArrayList<PartnerEntity> selectedUsers = new ArrayList<>();
    private PopupWindow photoPopup;
    private View popupLayout;
    private TextView takePhotoButton, albumButton, cancelButton;

    /**
     * One file per bitmap, at the same index, rewritten on every thumbnail refresh; attachImages
     * uploads them and onDestroy deletes them.
     */
    private File[] photoFiles;
    /**
     * Set from the "noticeID" extra; when non-empty it drives the detail fetch and is added to the
     * submit request as "noticeID".
     */
    private String noticeId; //通知ID
    /**
     * Written by sendNotice or saveNoticeDraft just before each submit; the validation and the
     * result callbacks read it afterwards.
     */
    private String sendFlag = "0"; //0发送，1保存


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_sn;
    }

    @Override
    protected void initView() {
        // Created first because image callbacks and refreshPhotoList append to and iterate this
        // list.
        photoBitmaps = new ArrayList<>();
        scrollView = findView(R.id.scroll_view);
        takePhotoIcon = findView(R.id.iv_takephoto);
        photoList = findView(R.id.ll_photo_list);
        grayLayout = findView(R.id.gray_layout);
        sendButton = findView(R.id.tv_send_notice);
        titleEdit = findView(R.id.et_title);
        contentEdit = findView(R.id.et_content);
        addOrgButton = findView(R.id.img_bx_sn_add_org);
        addUserButton = findView(R.id.img_bx_sn_add_user);
        contentNumberText = findView(R.id.tv_bx_sn_content_number);
        ViewUtil.configureInput(contentEdit);
        // The counter label tracks contentEdit against a limit of 150.
        ViewUtil.bindWordCounter(contentEdit,contentNumberText,150);
        ViewUtil.configureInput(titleEdit);
        contactRecyclerView = findView(R.id.contact_recyclerView);
        groupRecyclerView = findView(R.id.group_recyclerView);
        // initStatusBar and initLoadViews create the contacts and groups lists and their adapters,
        // which loadNoticeDetail's callback fills, so they run before the fetch below.
        initStatusBar();
        initLoadViews();
        noticeId = getIntent().getStringExtra("noticeID");
        // A null or empty id means a new notice, and no server request is made here.
        if (noticeId != null && noticeId.length()>0){
            loadNoticeDetail();
        }
    }

    @Override
    protected void initParams() {
        // The same model instance serves the detail fetch and the create-or-send request.
        httpModel = new HttpModel();
    }

    @Override
    protected void initData() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitleText("创建公告");
        setLeftText("保存");
        // The left title-bar action only goes back; it does not submit anything.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right title-bar action submits with sendFlag "1" through saveNoticeDraft.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNoticeDraft();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full current text is captured after each edit, so content is whatever the
                // field holds at submit time.
                content = s.toString();
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                // Titles of 15 or more characters only trigger a toast on each edit; the text is
                // kept as typed and submission is not blocked.
                if (title.length() >= 15) {
                    ToastUtil.show(ToastMessages.TITLE_TOO_LONG);
                }
            }
        });


        takePhotoIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addOrgButton.setOnClickListener(this);
        addUserButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker or camera leaves every list
        // unchanged.
        if (resultCode == RESULT_OK) {
            // 1024 is the request code passed to ImageFileUtil.openCamera; the photo is read from
            // ImageFileUtil.cameraImageUri, not from the returned intent.
            if (requestCode == 1024) { //拍照返回
                loadImageFromUri(ImageFileUtil.cameraImageUri);
            } else if (requestCode == ImageFileUtil.REQUEST_ALBUM) { //相册返回
                Uri imageUri = data.getData();
                loadImageFromUri(imageUri);
            } else if (requestCode == 101) {
                if (data.hasExtra("bxOrgInfo")) { //机构列表
                    List<OrgEntity> orgInfoList = (List<OrgEntity>) data.getSerializableExtra("bxOrgInfo");
                    // A null or empty org list clears both the adapter and the backing list, so
                    // emptying the picker removes all organizations.
                    if (orgInfoList != null && orgInfoList.size() > 0) {
                        showSelectedOrgs(orgInfoList);
                    } else {
                        groupAdapter.clearData();
                        groups.clear();
                    }
                }
            } else if (requestCode == 102) { //用户
                if (data.hasExtra("select_data")) {
                    // Replaced only when the extra is present; otherwise the previous selection is
                    // shown again.
                    selectedUsers = (ArrayList<PartnerEntity>) data.getSerializableExtra("select_data");
                }
                if (selectedUsers != null) {
                    showSelectedUsers(selectedUsers);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_takephoto:
                // With 0 to 3 bitmaps the popup opens; with 4 a limit toast is shown instead,
                // which counts photos loaded from the server too.
                if (photoBitmaps != null && photoBitmaps.size() < 4) {
                    showPhotoPopup();
                } else {
                    ToastUtil.show(ToastMessages.PHOTO_LIMIT);
                }
                break;
            case R.id.img_bx_sn_add_org:
                startActivityForResult(new Intent(activity, BxNewNoticeSelectOrgActivity.class), 101);
                break;
            case R.id.img_bx_sn_add_user:
                Intent selectUserIntent = new Intent(activity, BxNoticeSelectUserActivity.class);
                // The current selection is sent along so the picker receives what was already
                // chosen.
                selectUserIntent.putExtra("select_data", selectedUsers);
                startActivityForResult(selectUserIntent, 102);
                break;
            case R.id.tv_send_notice:
                sendNotice();
                break;
            // Tapping the popup's background layout and tapping cancel both only close the popup.
            case R.id.ll_popwindow:
            case R.id.button_quxiao:
                dismissPhotoPopup();
                break;
            case R.id.button_takephoto:
                // The popup is closed before the permission request starts; the grant callbacks
                // call dismissPhotoPopup again, which the isShowing guard makes harmless.
                dismissPhotoPopup();
                openCameraWithPermission();
                break;
            case R.id.button_album:
                dismissPhotoPopup();
                openAlbumWithPermission();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the upload files listed in photoFiles when the screen is destroyed.
        if (photoFiles != null){
            for (int i = 0; i < photoFiles.length; i++) {
                photoFiles[i].delete();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are routed through PermissionHelper; on a grant, the request code
        // decides the action: CODE_MULTI_PERMISSION opens the camera with code 1024 and
        // CODE_READ_EXTERNAL_STORAGE opens the album.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                switch (requestCode) {
                    case PermissionHelper.CODE_MULTI_PERMISSION:
                        dismissPhotoPopup();
                        ImageFileUtil.openCamera(activity, 1024);
                        break;
                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        dismissPhotoPopup();
                        ImageFileUtil.openAlbum(activity);
                        break;
                }
            }
        });
    }


    /**
     * 显示选中后的用户列表
     */
    private void showSelectedUsers(ArrayList<PartnerEntity> selectedUsers) {
        // The list is rebuilt from scratch, so users dropped in the picker disappear here as well.
        contacts.clear();
        contactAdapter.clearData();
        for (PartnerEntity partnerEntity :selectedUsers) {
            // Entries with an empty user ID are skipped, so they are neither shown nor sent in
            // linkmanList.
            if (!TextUtils.isEmpty(partnerEntity.getUserID())){
                contacts.add(new GroupContactEntity(partnerEntity.getIconHead(), partnerEntity.getUserName(),partnerEntity.getUserID()));
            }
        }
        contactAdapter.addData(contacts);
        contactAdapter.notifyDataSetChanged();
    }


    /**
     * 显示选中后的部门列表
     */
    private void showSelectedOrgs(List<OrgEntity> orgInfoList) {
        // Rebuilt from scratch like the user list; each organization is keyed by its getOrgid
        // value, which buildListBody later sends.
        groupAdapter.clearData();
        groups.clear();
        if (orgInfoList != null){
            for (int i=0;i<orgInfoList.size();i++){
                groups.add(new GroupContactEntity(orgInfoList.get(i).getName(),orgInfoList.get(i).getOrgid()));
            }
        }
        groupAdapter.addData(groups);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 根据图片URI，读取文件并生成BitMap
     */
    private void loadImageFromUri(Uri imageUri) {
        // The loading dialog is dismissed in both onError and onNext.
        LoadingDialog.show(this);
        String imagePath = ImageFileUtil.getPathFromUri((Context) activity, imageUri);
        // The default display width is passed to compressImage as the target width.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Compression runs on the io scheduler, and results arrive on the main thread, so the
        // bitmap list and views are only touched on the UI thread.
        ImageFileUtil.compressImage(this, imagePath, width)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        // A failed read or compression adds nothing to the list and asks the user
                        // to take the photo again.
                        Toast.makeText(activity, "图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        LoadingDialog.dismiss();
                        // Each emitted byte array becomes one appended bitmap, and the refresh
                        // redraws thumbnails and rewrites the upload files.
                        photoBitmaps.add(BitmapUtil.bytesToBitmap(bytes));
                        refreshPhotoList();
                    }
                });
    }

    /**
     * 加载图片
     */
    private void loadImageFromUrl(String imageUrl) {
        // Server images join the same bitmap list as new photos, so they are shown, counted toward
        // the four-photo limit and uploaded again on submit.
        ImageLoader.loadBitmap(activity, imageUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                photoBitmaps.add(bitmap);
                refreshPhotoList();
            }
        });
    }


    /**
     * Sets up the horizontal receiver-user row with the default user icon; tapping an item removes
     * it.
     */
    private void initStatusBar() {
        contacts = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contactRecyclerView.setLayoutManager(manager);
        contactAdapter = new GroupContactAdapter(activity);
        contactAdapter.setDefaultIcon(R.mipmap.bx_user_icon, true);
        contactAdapter.setData(contacts);
        contactRecyclerView.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(new OnItemClickListener<GroupContactEntity>() {
            @Override
            public void onItemClick(int position, GroupContactEntity data) {
                ((ArrayList) contactAdapter.getData()).remove(position);
                contactAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Same setup for the organization row, using the group icon as default.
     */
    private void initLoadViews() {
        groups = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecyclerView.setLayoutManager(manager);
        groupAdapter = new GroupContactAdapter(activity);
        groupAdapter.setDefaultIcon(R.mipmap.bx_group_icon, false);
        groupAdapter.setData(groups);
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new OnItemClickListener<GroupContactEntity>() {
            @Override
            public void onItemClick(int position, GroupContactEntity data) {
                ((ArrayList) groupAdapter.getData()).remove(position);
                groupAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Asks for the notice by id with sendFlag "1"; a failure shows the message and closes the
     * screen.
     */
    private void loadNoticeDetail()  {
        Map<String,String> params = new HashMap<>();
        params.put("noticeID",noticeId);
        params.put("sendFlag","1");
        httpModel.getNoticeDetail(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.show(errorMessage);
                finish();
            }

            // The response is cast to NoticeDetail when it is one, and the form is filled only
            // when its result code equals ResultCodes.SUCCESS.
            public void handleEntity(BaseEntity entity) {
                NoticeDetail noticeDetail = null;
                if(entity instanceof NoticeDetail){
                    noticeDetail = (NoticeDetail) entity;
                }
                if(noticeDetail.getResCode().equals(ResultCodes.SUCCESS)){
                    // setText fires the TextWatchers, so the title and content fields are filled
                    // too without a separate assignment.
                    contentEdit.setText(noticeDetail.getData().getNoticeContent());
                    titleEdit.setText(noticeDetail.getData().getNoticeTitle());
                    if (noticeDetail.getData().getNoticeImageList() != null){
                        for (int index = 0; index < noticeDetail.getData().getNoticeImageList().size();index++){
                            // Image paths from the server are appended to ApiConfig.BASE_URL, and
                            // each image loads through loadImageFromUrl.
                            loadImageFromUrl(ApiConfig.BASE_URL + noticeDetail.getData().getNoticeImageList().get(index).getNoticeImageUrl());
                        }
                    }
                    if ( noticeDetail.getData().getNoticeReceiverList() != null){
                        for (int index = 0; index<noticeDetail.getData().getNoticeReceiverList().size();index++){
                            // Each receiver goes both into selectedUsers, for the user picker, and
                            // into contacts, for display and submission.
                            selectedUsers.add(new PartnerEntity(noticeDetail.getData().getNoticeReceiverList().get(index).getPShootCode(), noticeDetail.getData().getNoticeReceiverList().get(index).getNoticeReceiverID(),
                                    noticeDetail.getData().getNoticeReceiverList().get(index).getNoticeReceiverName()));
                            contacts.add(new GroupContactEntity(noticeDetail.getData().getNoticeReceiverList().get(index).getIconHead(),noticeDetail.getData().getNoticeReceiverList().get(index).getNoticeReceiverName(),noticeDetail.getData().getNoticeReceiverList().get(index).getNoticeReceiverID()));
                        }
                        // Adapters are refreshed once after the loop, not once per receiver.
                        contactAdapter.addData(contacts);
                        contactAdapter.notifyDataSetChanged();
                    }
                    if (noticeDetail.getData().getOrgList() != null){
                        for (int index = 0;index<noticeDetail.getData().getOrgList().size();index++){
                            // Organizations from the notice are keyed by getOrgID, matching the
                            // ids sent back in orgList.
                            groups.add(new GroupContactEntity(noticeDetail.getData().getOrgList().get(index).getOrgName(), noticeDetail.getData().getOrgList().get(index).getOrgID()));
                        }
                        groupAdapter.addData(groups);
                        groupAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 弹出选择图片的popupwindow
     */
    private void showPhotoPopup() {
        // The popup is inflated fresh each time and fills the screen; with focus enabled, a
        // background drawable set and outside touches allowed, touches outside its content dismiss
        // it.
        View photoPopupView = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        photoPopup = new PopupWindow(photoPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setBackgroundDrawable(new ColorDrawable());
        photoPopup.setTouchable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setAnimationStyle(R.style.popwin_anim_style);
        photoPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        // The gray overlay is shown with the popup and hidden in the dismiss listener, so every
        // way of closing the popup also hides it.
        grayLayout.setVisibility(View.VISIBLE);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });
        // The popup's background and its three buttons route clicks to this activity's onClick.
        popupLayout = photoPopupView.findViewById(R.id.ll_popwindow);
        takePhotoButton = photoPopupView.findViewById(R.id.button_takephoto);
        albumButton = photoPopupView.findViewById(R.id.button_album);
        cancelButton = photoPopupView.findViewById(R.id.button_quxiao);
        popupLayout.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void dismissPhotoPopup() {
        // Guarded so several paths can call it when the popup was never created or is already
        // closed.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    private void openCameraWithPermission() {
        // On a grant, the camera opens with request code 1024, which onActivityResult recognises.
        PermissionHelper.requestPermissions(this, PERMISSIONS, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                dismissPhotoPopup();
                ImageFileUtil.openCamera(activity, 1024);
            }
        });
    }


    private void openAlbumWithPermission() {
        // The album needs only read access, so a single permission code is requested.
        PermissionHelper.requestByCode(this, PermissionHelper.CODE_READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                dismissPhotoPopup();
                ImageFileUtil.openAlbum(activity);
            }
        });
    }

    /**
     * 显示图片列表
     */
    private void refreshPhotoList() {
        // The thumbnail row is rebuilt entirely from photoBitmaps on each call.
        photoList.removeAllViews();
        KeyboardUtil.hideSoftKeyboard(activity);
        // For example, a screenWidth of 1080 gives (1080 - 100) / 4 = 245 px per item and 245 * 4
        // / 3 = 326 px height after integer division.
        int selectItemWidth = (ScreenInfo.screenWidth - 100) / 4;
        int selectItemHeight = selectItemWidth * 4 / 3;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(selectItemWidth, selectItemHeight);
        // The image is inset by 15dp in each direction and pinned bottom-left, leaving the
        // top-right corner for the 20dp delete button.
        int imageWidth = selectItemWidth - DensityUtil.dp2px(15, activity);
        int imageHeight = selectItemHeight - DensityUtil.dp2px(15, activity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(20, activity), DensityUtil.dp2px(20, activity));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // These margins are raw pixels, not dp.
        deleteParams.setMargins(0, 10, 10, 0);
        for (int i = 0; i < photoBitmaps.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_send_notice_photo, null);
            itemView.setLayoutParams(itemParams);
            ImageView imageView = itemView.findViewById(R.id.iv_photo);
            ImageView deleteButton = itemView.findViewById(R.id.iv_delete);
            imageView.setLayoutParams(imageParams);
            deleteButton.setLayoutParams(deleteParams);
            imageView.setImageBitmap(photoBitmaps.get(i));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A final copy of the index is captured by the preview listener.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview writes the bitmap to external storage under a name built from
                    // its position, then opens the viewer with that file's path.
                    File file = BitmapFileUtil.saveBitmap(photoBitmaps.get(position), Environment.getExternalStorageDirectory() + "/image" + position + "repair.jpg");
                    Intent intent = new Intent(activity, SeeSavePhotoActivity.class);
                    intent.putExtra("file", file.getAbsolutePath());
                    startActivity(intent);
                }
            });
            // The tag holds the index at render time; after a removal the row is rebuilt, so the
            // tags match the shortened list again.
            deleteButton.setTag(i);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoBitmaps.remove(photoBitmaps.get((Integer) v.getTag()));
                    refreshPhotoList();
                }
            });
            photoList.addView(itemView);
        }
        // Files are rewritten after every change so photoFiles stays the same length and order as
        // photoBitmaps.
        savePhotoFiles();
    }


    /**
     * 将图片保存为文件，供上传使用
     */
    private void savePhotoFiles() {
        // A new array replaces the old one; file names depend only on the index, so each rewrite
        // overwrites the file for that slot.
        photoFiles = new File[photoBitmaps.size()];
        for (int i = 0; i < photoBitmaps.size(); i++) {
            photoFiles[i] = BitmapFileUtil.saveBitmap(photoBitmaps.get(i), Environment.getExternalStorageDirectory() + "/image_" + i + "_usericonhead.jpg");
        }
    }


    /**
     * 请求服务器保存或发送通知
     */
    private void submitNotice() {
        // Nothing is sent if validation fails; validateInput has already shown the reason as a
        // toast.
        if(validateInput()){
            // The status dialog is hidden in both onFailure and handleEntity.
            showStatusDialog();
            httpModel.createOrSendNotice(buildNoticeParams(),new ObserverResetLoginCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleEntity((BaseEntity) o);
                }

                @Override
                public void onFailure(String errorMessage) {
                    hideStatusDialog();
                    // The failure text follows sendFlag as it stands when the callback runs.
                    if("0".equals(sendFlag)){
                        ToastUtil.show("公告发送异常");
                    }else {
                        ToastUtil.show("公告保存异常");
                    }
                }

                public void handleEntity(BaseEntity entity) {
                    hideStatusDialog();
                    if (entity != null ){
                        // The server's description is shown for any non-null response, success or
                        // not.
                        ToastUtil.show(entity .getResDesc());
                        // Only "0000" counts as success; any other code leaves the screen open so
                        // the user can retry.
                        if ("0000".equals(entity.getResCode())) {
                            setResult(RESULT_OK);
                            if("0".equals(sendFlag)){
                                // Sending posts message 200 to the NOTICE_LIST handler and
                                // refreshes the sent list; saving posts 300 and refreshes the
                                // draft list.
                                Myapplication.getHandler(CacheKeys.NOTICE_LIST).sendEmptyMessage(200);
                                Myapplication.sendMessageToHandler(CacheKeys.SENT_NOTICE_LIST);
                            }else{
                                Myapplication.getHandler(CacheKeys.NOTICE_LIST).sendEmptyMessage(300);
                                Myapplication.sendMessageToHandler(CacheKeys.DRAFT_NOTICE_LIST);
                            }
                            finish();
                        }
                    } else {
                        ToastUtil.show("0".equals(sendFlag) ? "公告发送异常" : "公告保存异常");
                    }
                }
            });
        }
    }

    /**
     * Both modes need a non-empty title and content; sending also needs at least one user or
     * organization.
     */
    private boolean validateInput(){
        if(sendFlag.equals("1")){ //保存标志
            if(TextUtils.isEmpty(title)){
                ToastUtil.show(ToastMessages.TITLE_EMPTY);
                return false;
            }
            if(TextUtils.isEmpty(content)){
                ToastUtil.show(ToastMessages.CONTENT_EMPTY);
                return false;
            }
            return true;
        }else{
            if(TextUtils.isEmpty(title)){
                ToastUtil.show(ToastMessages.TITLE_EMPTY);
                return false;
            }
            if(TextUtils.isEmpty(content)){
                ToastUtil.show(ToastMessages.CONTENT_EMPTY);
                return false;
            }
            // For example, zero users and one organization passes, because both counts must be
            // zero to fail.
            if (contactAdapter.getData().size() == 0 && groupAdapter.getData().size() == 0) {
                ToastUtil.show(ToastMessages.RECEIVER_EMPTY);
                return false;
            }
            return true;

        }
    }
    /**
     * 构建请求参数对象
     */
    private Map<String, RequestBody> buildNoticeParams() {
        // Builds multipart text parts for the fields, JSON parts for the two receiver lists, and
        // then file parts for the photos.
        Map<String, RequestBody> params = new HashMap<>();
        // "noticeID" is added only when an existing notice was opened.
        if (noticeId != null && noticeId.length() > 0 ){
            params.put("noticeID", MultipartUtil.toRequestBody(noticeId));
        }
        params.put("noticeTitle", MultipartUtil.toRequestBody(title));
        params.put("noticeContent", MultipartUtil.toRequestBody(content));
        params.put("sendFlag", MultipartUtil.toRequestBody(sendFlag));
        // Type 1 builds organization entries and type 0 builds contact entries; an empty list is
        // still sent as "[]".
        params.put("orgList",buildListBody(groupAdapter.getData(),1));
        params.put("linkmanList",buildListBody(contactAdapter.getData(),0));
        return attachImages(params);
    }

    /**
     * 给参数添加image文件
     */
    private Map<String, RequestBody> attachImages(Map<String, RequestBody> params) {
        // A null map is replaced by a new one, so callers always get a map back.
        if (params == null) {
            params = new HashMap<>();
        }
        // No image parts are added when there are no bitmaps or no files have been written yet.
        if (photoBitmaps == null || photoBitmaps.size() < 1 || photoFiles == null){
            return params;
        }else{
            for(int i = 0;i<photoFiles.length;i++){
                // Each file gets its own key built from "noticeImageList" and its file name; file
                // names differ by index, so the parts don't overwrite each other in the map.
                params.put(MultipartUtil.toFileKey("noticeImageList",photoFiles[i].getName()), MultipartUtil.toFileBody(photoFiles[i]));
            }
        }
        return params;
    }

    /**
     * 根据适配器类型，构建不同的list body参数
     * @param type 0 Contact 1 Org
     */
    private RequestBody buildListBody(List<GroupContactEntity> dataList,int type){
        // Each entry's id becomes a ContactSendEntity or a GroupSendEntity, and the list is
        // serialised with Gson; a null or empty list becomes the text "[]".
        RequestBody body;
        if(type == 0){
            if (dataList == null || dataList.size() < 1) {
                body = MultipartUtil.toRequestBody("[]");
            } else {
                List<ContactSendEntity> list = new ArrayList<>();
                for (GroupContactEntity data:dataList) {
                    list.add(new ContactSendEntity(data.getId()));
                }
                body = MultipartUtil.toRequestBody(new Gson().toJson(list));
            }
        }else{
            if (dataList == null || dataList.size() < 1) {
                body = MultipartUtil.toRequestBody("[]");
            } else {
                List<GroupSendEntity> list = new ArrayList<>();
                for (GroupContactEntity data:dataList) {
                    list.add(new GroupSendEntity(data.getId()));
                }
                body = MultipartUtil.toRequestBody(new Gson().toJson(list));
            }
        }
        return body;
    }


    private void sendNotice(){
        // The flag must be set before submitNotice, because validation and the callbacks read the
        // field.
        sendFlag = "0";
        submitNotice();
    }

    private void saveNoticeDraft(){
        // Draft saving needs only a title and content, with no receivers.
        sendFlag = "1";
        submitNotice();
    }
}
