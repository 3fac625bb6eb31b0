/*
 * Loads one device's details by the "id" extra and fills a screen with up to three photos, a
 * device section and a data section, with rows built at runtime. It also lets the user call the
 * supplier's phone after a permission request and a confirm dialog. getDeviceMessage passes the
 * response to fromDataToUI, which adds rows through initDeviceView and initDataView. fromDataToUI
 * also stores the supplier phone in the phone field that showDialPhoneDialog reads. Until details
 * arrive, phone is null.
 */
package com.mellemex.repairandroidwx.ui.activity.device;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.device.DeviceMessageEntity;
import com.mellemex.repairandroidwx.entity.device.DeviceMessageEntity.DataBean;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.DateUtils;
import com.mellemex.repairandroidwx.view.RoundedImagView;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.log.ToastUtil;

import java.util.Date;

public class DeviceMessageActivity extends BaseActivity {
    private LinearLayout lineData, lineDevice;
    private RoundedImagView imgPhoto1, imgPhoto2, imgPhoto3;
    private TextView tvactory, tvRepairSize, tvDeviceSize, tvDeviceQuality, tvCost;
    private ImageView imgPhone;
    private String phone;

    /**
     * Meant to run once per successful response. The rows it adds are appended, not replaced, so a
     * second call would add another full set.
     */
    private void fromDataToUI(DataBean dataBean) {
        // All three photos start hidden and are shown only for the image segments that are
        // present.
        imgPhoto1.setVisibility(View.GONE);
        imgPhoto2.setVisibility(View.GONE);
        imgPhoto3.setVisibility(View.GONE);
        if (dataBean.getImages() != null) {
            String images = dataBean.getImages();
            int indexSize = 0;
            // Splits images on commas, taking one segment per pass, and a segment's semicolons
            // become commas before it is loaded. Only the first three segments are shown; later
            // ones are consumed and ignored. For "a,b", the first pass loads a and leaves "b". The
            // second pass finds no comma, loads b and leaves an empty string, which ends the loop.
            // Empty segments, as in "a,,b", still count toward the three.
            while (images != null && images.length() > 0) {
                int indexOf = images.indexOf(",");
                String address = images.substring(0, indexOf == -1 ? images.length() : indexOf).replace(";", ",");
                indexSize++;
                if (indexSize == 1) {
                    ImageLoader.showImage(mContext, address, imgPhoto1);
                    imgPhoto1.setVisibility(View.VISIBLE);
                }
                if (indexSize == 2) {
                    ImageLoader.showImage(mContext, address, imgPhoto2);
                    imgPhoto2.setVisibility(View.VISIBLE);
                }
                if (indexSize == 3) {
                    ImageLoader.showImage(mContext, address, imgPhoto3);
                    imgPhoto3.setVisibility(View.VISIBLE);
                }
                if (indexOf == -1) {
                    images = images.substring(images.length(), images.length());
                } else {
                    images = images.substring(indexOf + 1, images.length());
                }
            }

        }
        initDeviceView("设备名称", dataBean.getDeviceName() != null ? dataBean.getDeviceName() : "");
        initDeviceView("状态", dataBean.getDeviceStatus() != null ? dataBean.getDeviceStatus() : "");
        initDeviceView("品牌", dataBean.getBrandName() != null ? dataBean.getBrandName() : "");
        initDeviceView("型号", dataBean.getDeviceModel() != null ? dataBean.getDeviceModel() : "");
        initDeviceView("生产厂家", dataBean.getSupplierName() != null ? dataBean.getSupplierName() : "");

        tvactory.setText(dataBean.getSupplierPhone() != null ? dataBean.getSupplierPhone() : "");
        phone = dataBean.getSupplierPhone();
        initDataView("投放时间", DateUtils.getDateToString(dataBean.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        int runningTime = (int) DateUtils.getDifferDay(dataBean.getStartTime(), new Date().getTime());//运行时间单位是天
        initDataView("运行时间", runningTime + "天");
        // The depreciation life in years is turned into days at 365 per year, and the days already
        // run are subtracted.
        int remainingTime = (dataBean.getUseTime() * 365) - runningTime;
        String description = "";
        if (remainingTime < 0) {//已超过折旧年限
            description = dataBean.getUseTime() + "年（剩余0天）";
        } else {
            // Days become months at 30 per month, and anything of 30 days or less counts as one
            // month. The months are then split into years and months. Example: a 3-year life with
            // 400 running days leaves 695 days, which is 23 months, so "1 year 11 months". Exactly
            // 12 months gives one year and an empty month part.
            int remainMonth = remainingTime > 30 ? remainingTime / 30 : 1;
            int remainYear = remainMonth >= 12 ? remainMonth / 12 : 0;
            remainMonth = remainMonth % 12;
            description = dataBean.getUseTime() + "年（剩余" + (remainYear > 0 ? remainYear + "年" : "") + (remainMonth > 0 ? remainMonth + "个月)" : ")");
        }
        initDataView("折旧年限", description);
        // The repair count, cost and device count are fixed at zero here; nothing in the response
        // fills them.
        tvRepairSize.setText("0次");
        tvCost.setText("0元");
        tvDeviceSize.setText("0次");
        // An end time equal to the current time counts as out of warranty.
        long isOverTime = dataBean.getEndTime() - new Date().getTime();//大于0保内
        tvDeviceQuality.setText(isOverTime > 0 ? "（保内）" : "（保外）");

    }

    private void getDeviceMessage() {
        // A missing "id" extra sends an empty id. Only onSuccess is overridden, so failures get
        // the base RequestCallback handling. A response with a non-success code leaves the screen
        // unfilled.
        httpModel.getDeviceMessage(getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "", new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                DeviceMessageEntity entity = response instanceof DeviceMessageEntity ? (DeviceMessageEntity) response : null;
                if (succedCode.equals(response.getCode()) && entity != null) {
                    fromDataToUI(entity.getData());
                }
            }
        });
    }

    /**
     * Adds one label and value row to the data section; initDeviceView does the same for the
     * device section. A null key or value shows as empty text. Inflating with a null parent means
     * the row root's layout_ attributes from XML are not applied.
     */
    private void initDataView(String key, String message) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_firm_layout, null);
        TextView tvName = inflate.findViewById(R.id.tvName);
        TextView tvMessgae = inflate.findViewById(R.id.tvMessgae);
        tvName.setText(key == null ? "" : key);
        tvMessgae.setText(message == null ? "" : message);
        lineData.addView(inflate);
    }

    private void initDeviceView(String key, String message) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_firm_layout, null);
        TextView tvName = inflate.findViewById(R.id.tvName);
        TextView tvMessgae = inflate.findViewById(R.id.tvMessgae);
        tvName.setText(key == null ? "" : key);
        tvMessgae.setText(message == null ? "" : message);
        lineDevice.addView(inflate);
    }

    private void showDialPhoneDialog() {
        // Tapping before the details arrive, or when there is no supplier phone, only shows a
        // toast.
        if (phone == null || phone.length() == 0) {
            ToastUtil.show_toast("无法获取到电话信息");
            return;
        }
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("确定拨打电话" + phone + "吗？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials directly and needs the call permission. Any exception while
                // starting it, such as a missing permission or no handler, shows a failure toast.
                // The dialog is dismissed either way.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show_toast("拨打电话失败");
                }
                HintDialogHelper.dismiss_dialog();
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_device_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("设备信息");
        lineData = (LinearLayout) $(R.id.lineData);
        lineDevice = (LinearLayout) $(R.id.lineDevice);
        imgPhoto1 = (RoundedImagView) $(R.id.imgPhoto1);
        imgPhoto2 = (RoundedImagView) $(R.id.imgPhoto2);
        imgPhoto3 = (RoundedImagView) $(R.id.imgPhoto3);
        tvactory = (TextView) $(R.id.tvactory);
        tvRepairSize = (TextView) $(R.id.tvRepairSize);
        tvDeviceSize = (TextView) $(R.id.tvDeviceSize);
        tvDeviceQuality = (TextView) $(R.id.tvDeviceQuality);
        imgPhone = (ImageView) $(R.id.imgPhone);
        tvCost = (TextView) $(R.id.tvCost);

        // getDeviceMessage relies on this instance when it is called from initdatas.
        httpModel = new ApiModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this grant callback and the one in onRequestPermissionsResult lead to
                // showDialPhoneDialog; request code 3 is the value the latter checks for.
                PermissionUtils.requestPermission(mContext, 3, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        showDialPhoneDialog();
                    }
                });
            }
        });
    }


    @Override
    protected void initdatas() {
        super.initdatas();
        getDeviceMessage();//获取详情
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionUtils, and only a grant for request code 3 opens
        // the dial dialog.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 3) {
                    showDialPhoneDialog();
                }

            }
        });
    }
}
