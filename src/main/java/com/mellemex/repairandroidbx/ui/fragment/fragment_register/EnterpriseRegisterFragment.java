/*
 * Drives a form for registering an enterprise: it collects the company, address, contact and
 * SMS-code fields, then geocodes the chosen region plus detail address before sending the
 * registration request. Region data is loaded once into provinceList, and a popup with three wheel
 * pickers cascades province, city and county, keeping the chosen names and IDs in shared fields
 * that the request later reads. Submitting runs in this order: validateInput, then geocodeAddress,
 * then its callback fills latitude/longitude and calls register, which opens the success popup.
 * Sending a code starts a worker thread that posts one message per second to a handler, which
 * relabels the send button and unlocks it at zero.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseFragment;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_address.AddressEntity;
import com.mellemex.repairandroidbx.model.entity_register.EpRegisterEntity;
import com.mellemex.repairandroidbx.mylibrary.dialog.ApiUrls;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_home.StatisticsActivity;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;
import com.allevel.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册企业
 */

public class EnterpriseRegisterFragment extends BaseFragment {

    /**
     * Created in initParams and released in onDestroy; geocodeAddress replaces its result listener
     * on every submit.
     */
    private GeoCoder geoCoder;
    /**
     * Region names start empty and are filled by the select* cascade; buildRegisterParams sends
     * whatever they hold at submit time.
     */
    private String county = "";
    private LinearLayout regionLayout;
    private EditText detailAddressEdit;
    private ImageView regionArrow;

    private String province = "";
    private String city = "";

    /**
     * IDs stay empty until a selection is made; a level with no child data is set to "0" by
     * selectProvince or selectCity.
     */
    private String provinceId = "";
    private String cityId = "";
    private String countyId = "";

    /**
     * Holds the last second value posted by the countdown thread.
     */
    private int countdownSeconds;

    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker districtPicker;

    private HttpModel httpModel;

    private TextView regionText;
    private TextView popupRegionNameText;
    private TextView popupEnterpriseCodeText;
    private TextView popupAssociateCodeText;
    private TextView popupPasswordText;

    private EditText firmNameEdit;
    private EditText licenceCodeEdit;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText linkmanEdit;
    private EditText servicePhoneEdit;
    private TextView sendCodeText;
    private TextView registerText;
    private TextView loginText;
    private TextView agreementText;
    private CheckBox agreementCheckBox;

    /**
     * Replaced by a new PopupWindow on each showRegionPopup call, so the cancel and confirm
     * buttons dismiss only the newest popup.
     */
    private PopupWindow regionPopup;
    private TextView popupConfirmText;
    private TextView popupLoginText;

    /**
     * Interrupted in onDestroy, which ends its sleep loop.
     */
    private Thread countdownThread;
    /**
     * Mirrors the agreement checkbox; validateInput refuses to submit while it is false.
     */
    private boolean agreed = false;
    /**
     * Set only after the server accepts a send-code request, and never cleared here; until then
     * the watcher on the code field keeps it from growing.
     */
    private boolean codeSent = false;
    /**
     * Reset to false each time the region popup opens and set true by the confirm button; the
     * popup's dismiss listener reads it to decide whether to roll the selection back.
     */
    private boolean regionConfirmed = false;

    /**
     * Dimming overlay shown while the region popup is open and hidden again by its dismiss
     * listener.
     */
    private View grayLayout;

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that created the fragment; this is how the background countdown thread reaches the
     * views.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            /*更新界面UI*/
            countdownSeconds = msg.what;
            // Each message carries the remaining seconds in msg.what, e.g. 42 shows "42秒".
            sendCodeText.setText(countdownSeconds+"秒");
            // At zero the label reverts and the button accepts clicks again, undoing the
            // setClickable(false) made in sendCode.
            if (countdownSeconds == 0) {
                sendCodeText.setClickable(true);
                sendCodeText.setText("获取验证码");
            }
        }
    };

    /**
     * Filled by the geocode callback as strings cut to at most six decimal places, and read by
     * buildRegisterParams.
     */
    private String longitude = "";
    private String latitude = "";

    /**
     * Starts empty and is replaced only when loadRegionData gets a successful, non-empty list;
     * cityList and countyList are then pointed at the child lists of the current selection.
     */
    private List<AddressEntity.DataBean.ProvinceListBean> provinceList = new ArrayList<>();
    private List<AddressEntity.DataBean.ProvinceListBean.CityListBean> cityList = new ArrayList<>();
    private List<AddressEntity.DataBean.ProvinceListBean.CityListBean.CountyListBean> countyList = new ArrayList<>();

    /**
     * Keeps agreed in step with the checkbox, so validation reads the flag, not the view.
     */
    private CompoundButton.OnCheckedChangeListener agreementListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            agreed = isChecked;
        }
    };

    /**
     * Attached to the SMS code field in bindListeners. It lets the code grow only once the phone
     * number is non-empty, well formed and a code has been sent.
     */
    private TextWatcher phoneWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // On any failed check a toast is shown and the last character is removed; on an empty
            // field the delete range would start at -1, and the resulting exception falls into the
            // catch below.
            try {
                String str = s.toString();
                if(phoneEdit.getText().toString().length()==0)
                {
                    ToastUtil.show(ToastMessages.PHONE_EMPTY);
                }else if(!ValidateUtil.isPhoneNumber(phoneEdit.getText().toString()))
                {
                    ToastUtil.show(ToastMessages.PHONE_INVALID);
                }else
                {
                    // The only path that keeps the typed character: phone present, valid, and a
                    // code already sent.
                    if (codeSent) {
                        return;
                    }
                    ToastUtil.show(ToastMessages.CODE_NOT_SENT);
                }
                // The delete changes the text again, so this watcher runs once more for the
                // shorter content.
                s.delete(str.length()-1, str.length());
            } catch (Exception e) {
            }
        }
    };

    /**
     * One listener for the form's buttons and the region popup's cancel and confirm buttons,
     * routed by view ID.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.tv_fragment_enterprise_register_region:
                    showRegionPopup();
                    break;
                case R.id.ll_fragment_enterprise_register_region:
                    showRegionPopup();
                    break;
                // Checks the phone field the same way the code-field watcher does before any
                // request goes out.
                case R.id.tv_fragment_enterprise_register_sendyzm://获取验证码
                    if(phoneEdit.getText().toString().length()==0)
                    {
                        ToastUtil.show(ToastMessages.PHONE_EMPTY);
                    }else if(!ValidateUtil.isPhoneNumber(phoneEdit.getText().toString()))
                    {
                        ToastUtil.show(ToastMessages.PHONE_INVALID);
                    }else
                    {
                        sendCode();
                    }
                    break;
                case R.id.tv_fragment_enterprise_register_agreement://用户协议
                    intent = new Intent();
                    intent.setClass(activity,StatisticsActivity.class);
                    intent.putExtra("url", ApiUrls.AGREEMENT_URL);//跳转地址
                    intent.putExtra("contentTitle","用户协议");
                    startActivity(intent);
                    break;
                // LoadingDialog is shown here and dismissed by the geocode failure path or by
                // register's callbacks; geocoding must come first because register sends the
                // resulting coordinates.
                case R.id.tv_fragment_enterprise_register_register://注册
                    if (validateInput()) {
                        LoadingDialog.show(getActivity());
                        // The county name plus the trimmed detail address forms the address
                        // string, and the city narrows the search; for example "B" plus "1 Main
                        // St" is sent as "B1 Main St" within city "A".
                        geocodeAddress(getActivity(),county+detailAddressEdit.getText().toString().trim(),city);
                    }
                    break;
                case R.id.tv_fragment_enterprise_register_login://去登录
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case R.id.tv_popup_region_select_cancel:
                    regionPopup.dismiss();
                    break;
                // Sets the form's region label from the current selection and marks it confirmed
                // before dismissing, so the dismiss listener keeps the picks instead of restoring
                // the saved ones.
                case R.id.tv_popup_region_select_confirm:
                    updateRegionText(regionText);
                    //看到这里时应该把字体颜色给他改了
                    regionText.setTextColor(getActivity().getResources().getColor(R.color.tv_txt_color_black));
                    // Must come before dismiss, because onDismiss reads this flag at once.
                    regionConfirmed = true;
                    regionPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards wheel changes into the cascade: a new province reloads the city wheel and picks its
     * first city, which in turn reloads the county wheel.
     */
    private WheelPicker.OnItemSelectedListener pickerListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // String.valueOf turns the selected wheel item back into the name used to search the
            // lists.
            switch (picker.getId()) {
                case R.id.whlv_popup_region_select_province:
                    province = String.valueOf(data);
                    selectProvince(province);
                    break;
                case R.id.whlv_popup_region_select_city:
                    city = String.valueOf(data);
                    selectCity(city);
                    break;
                case R.id.whlv_popup_region_select_district:
                    county = String.valueOf(data);
                    selectCounty(county);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 地址名称展示拼接
     */
    private void updateRegionText(TextView regionName) {
        // Skips a null target; the popup label is null until the first popup has been built.
        if(regionName!=null) {
            regionName.setText(province+city+county);
            // When province and city names match, the city is left out: province "A", city "A",
            // county "B" gives "AB".
            if (province.equals(city)) {
                regionName.setText(province+county);
            }
            // When all three names match, only the province name is shown.
            if (province.equals(city) && city.equals(county)) {
                regionName.setText(""+province);
            }
        }
    }

    /**
     * 省份选择
     */
    private void selectProvince(String provinceName) {
        // Walks every province and acts on each name that matches, so with duplicate names the
        // last match wins.
        if (provinceList != null && provinceList.size()!=0) {
            for (int i = 0; i < provinceList.size(); i++) {
                if (provinceName.equals(provinceList.get(i).getProvinceName())) {
                    provinceId = provinceList.get(i).getProvinceID();
                    province = provinceList.get(i).getProvinceName();
                    // With cities present, the first city is selected before the city wheel gets
                    // its data, so the city and county fields always point at the first entries
                    // after a province change.
                    if (provinceList.get(i).getCityList() != null && provinceList.get(i).getCityList().size() > 0) {
                        cityList = provinceList.get(i).getCityList();
                        // Needs cityList already swapped to this province's cities, which the line
                        // above does.
                        selectCity(cityList.get(0).getCityName());

                        List<String> list = new ArrayList<>();
                        list.clear();
                        for (int j = 0; j < cityList.size(); j++) {
                            list.add(cityList.get(j).getCityName());
                        }
                        cityPicker.setData(list);
                    } else {
                        // A province with no cities clears both lower wheels and sets the city and
                        // county to empty names with ID "0".
                        List<String> list = new ArrayList<>();
                        list.clear();
                        cityPicker.setData(list);
                        districtPicker.setData(list);
                        // "0" rather than an empty string marks the missing level in the request.
                        cityId = "0";
                        city = "";

                        county = "";
                        countyId = "0";
                        updateRegionText(popupRegionNameText);
                    }
                }
            }
        }
    }

    /**
     * 市级选择
     */
    private void selectCity(String cityName) {
        // Same cascade one level down: match the city by name, take its ID, then load its
        // counties.
        if (cityList != null && cityList.size()!=0) {
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getCityName().equals(cityName)) {
                    cityId = cityList.get(i).getCityID();
                    city = cityList.get(i).getCityName();
                    // The first county is selected before the county wheel is filled, so a city
                    // change always defaults to its first county.
                    if (cityList.get(i).getCountyList() != null && cityList.get(i).getCountyList().size() > 0) {
                        countyList = cityList.get(i).getCountyList();
                        // selectCounty also refreshes the popup label, so the line above does not
                        // need to.
                        selectCounty(countyList.get(0).getCountyName());
                        List<String> list = new ArrayList<>();
                        list.clear();
                        for (int j = 0; j < countyList.size(); j++) {
                            list.add(countyList.get(j).getCountyName());
                        }
                        districtPicker.setData(list);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.clear();
                        districtPicker.setData(list);
                        county = "";
                        countyId = "0";
                        updateRegionText(popupRegionNameText);
                    }
                }
            }
        }
    }

    /**
     * 区级选择
     */
    private void selectCounty(String countyName) {
        // Takes the ID and name of each county whose name matches; on no match the earlier values
        // stay.
        if (countyList != null && countyList.size()!=0) {
            for (int i = 0; i < countyList.size(); i++) {
                if (countyName.equals(countyList.get(i).getCountyName())) {
                    countyId = countyList.get(i).getCountyID();
                    county = countyList.get(i).getCountyName();
                }
            }
            // Refreshes the popup label even when no county matched, so it always shows the
            // current province, city and county.
            updateRegionText(popupRegionNameText);
        }
    }

    /**
     * 按钮的监听事件
     */
    private void bindListeners() {
        // Must run after initParams has looked up these views; both the region text and its row
        // open the same popup.
        regionText.setOnClickListener(clickListener);
        regionLayout.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        sendCodeText.setOnClickListener(clickListener);

        // The watcher checks the phone field but guards the SMS code field.
        codeEdit.addTextChangedListener(phoneWatcher);
        agreementCheckBox.setOnCheckedChangeListener(agreementListener);
    }

    /**
     * 弹出行政区域选择
     */
    private void showRegionPopup() {
        // Builds a new popup and new wheels on every call. It also reselects the first province,
        // so province, city and county are overwritten while the popup is open, and restored if it
        // is dismissed without confirming.
        final String[] saved = {province, provinceId, city, cityId, county, countyId};
        // Cleared at once, so a popup closed by any route other than confirm rolls back to the
        // saved values.
        regionConfirmed = false;
        KeyboardUtil.hide(getActivity());
        regionArrow.setImageResource(R.mipmap.contacts_icon_xiangxia);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_region_select, null);

        // -1 is MATCH_PARENT for width and height; the true argument makes the popup focusable,
        // and the empty ColorDrawable background lets an outside touch or back press dismiss it.
        regionPopup = new PopupWindow(view, -1, -1, true);
        regionPopup.setBackgroundDrawable(new ColorDrawable());

        regionPopup.setAnimationStyle(R.style.popwin_anim_style);
        regionPopup.showAtLocation(regionText, Gravity.BOTTOM, 0, 0);

        //恢复箭头位置并隐藏背景
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Rolls back the six fields saved in the array when the user leaves without
                // confirming.
                if (!regionConfirmed) {
                    province = saved[0];
                    provinceId = saved[1];
                    city = saved[2];
                    cityId = saved[3];
                    county = saved[4];
                    countyId = saved[5];
                }
                grayLayout.setVisibility(View.GONE);
                regionArrow.setImageResource(R.mipmap.login_icon_xiangxia);
            }
        });

        // Shown after the dismiss listener is set, so each path that closes this popup also hides
        // the overlay.
        grayLayout.setVisibility(View.VISIBLE);
        popupConfirmText = (TextView) view.findViewById(R.id.tv_popup_region_select_confirm);
        popupConfirmText.setTextColor(getResources().getColor(R.color.home_color));
        popupRegionNameText = (TextView) view.findViewById(R.id.tv_popup_region_select_name);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_popup_region_select_cancel);

        cancelText.setOnClickListener(clickListener);
        popupConfirmText.setOnClickListener(clickListener);

        provincePicker = (WheelPicker) view.findViewById(R.id.whlv_popup_region_select_province);
        cityPicker = (WheelPicker) view.findViewById(R.id.whlv_popup_region_select_city);
        districtPicker = (WheelPicker) view.findViewById(R.id.whlv_popup_region_select_district);

        provincePicker.setOnItemSelectedListener(pickerListener);
        cityPicker.setOnItemSelectedListener(pickerListener);
        districtPicker.setOnItemSelectedListener(pickerListener);

        // Without loaded region data the popup is closed at once, which also runs the rollback and
        // hides the overlay.
        if (provinceList != null && provinceList.size()>0) {
            List<String> list = new ArrayList<>();
            list.clear();
            for (int i = 0; i < provinceList.size(); i++) {
                list.add(provinceList.get(i).getProvinceName());
            }
            provincePicker.setData(list);
            // Starting the cascade from the first province fills all three wheels and sets the
            // popup label.
            selectProvince(provinceList.get(0).getProvinceName());
        } else {
            ToastUtil.show(ToastMessages.REGION_DATA_EMPTY);
            // Dismissing here fires the dismiss listener, so the overlay and arrow are restored as
            // well.
            regionPopup.dismiss();
        }
    }


    /**
     * 注册成功弹窗
     */
    private void showSuccessPopup() {
        // Full-screen and focusable like the region popup; it must be shown before register writes
        // into its text views, which are looked up here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_register_enterprise_show, null);
        final PopupWindow popup = new PopupWindow(view, -1, -1, true);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAtLocation(agreementText, Gravity.BOTTOM, 0, 0);

        // These fields are assigned on each call, so they point at the newest success popup.
        popupLoginText = (TextView) view.findViewById(R.id.tv_popup_register_enterprise_login);
        popupEnterpriseCodeText = (TextView) view.findViewById(R.id.tv_popup_register_enterprise_qyxxh);
        popupAssociateCodeText = (TextView) view.findViewById(R.id.tv_popup_register_enterprise_glyxxh);
        popupPasswordText = (TextView) view.findViewById(R.id.tv_popup_register_enterprise_pwd);

        popupLoginText.setTextColor(getResources().getColor(R.color.home_color));

        popupLoginText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popup.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Requests the whole province/city/county tree with no parameters.
     */
    private void loadRegionData() {
        HashMap<String, String> map = new HashMap<>();
        // Anonymous callback: onSuccess passes the result to onResult, which is declared only in
        // this anonymous class.
        httpModel.getRegionInfo(map, new ObserverResetLoginCallBack() {
            public void onResult(BaseEntity other) {
                if (other instanceof AddressEntity) {
                    AddressEntity entity = (AddressEntity) other;
                    // A failed result code is only logged, and an empty list only shows a toast;
                    // provinceList then stays as it was.
                    if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                        if (entity.getData().getProvinceList() != null && entity.getData().getProvinceList().size() > 0) {
                            provinceList = entity.getData().getProvinceList();
                        } else {
                            ToastUtil.show("省市区数据为空");
                        }
                    } else {
                        Log.i("azy","省市区数据加载失败:   " + entity.getResDesc());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                showError("加载失败");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object other) {
                onResult((BaseEntity) other);
            }
        });
    }

    /**
     * Posts the phone number with sendType "0"; on success the button is locked, codeSent is set
     * and the countdown starts.
     */
    private void sendCode() {
        LoadingDialog.show(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", phoneEdit.getText().toString().trim());//手机号
        // The loading dialog shown above is closed on both the result and the failure path.
        map.put("sendType", "0");
        httpModel.sendCode(map, new ObserverResetLoginCallBack() {
            public void onResult(BaseEntity other) {
                LoadingDialog.dismiss();
                // A rejected request shows the server's message and leaves the button usable.
                if (other.getResCode().equals(ResultCodes.SUCCESS)) {
                    sendCodeText.setClickable(false);
                    codeSent = true;
                    startCountdown(60);
                } else {
                    ToastUtil.show(other.getResDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object other) {
                onResult((BaseEntity) other);
            }
        });
    }

    /**
     * Called only from the geocode success callback, so the coordinates are filled before
     * buildRegisterParams reads them.
     */
    private void register(){
        // Blocks repeat submits until onFinish unlocks the button.
        registerText.setClickable(false);
        httpModel.getEnterpriseRegister(buildRegisterParams(), new ObserverResetLoginCallBack() {
            public void onResult(BaseEntity other) {
                LoadingDialog.dismiss();
                if (other instanceof EpRegisterEntity) {
                    EpRegisterEntity entity = (EpRegisterEntity) other;
                    // The popup is shown first so popupEnterpriseCodeText points at its views
                    // before the code is written into it.
                    if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                        showSuccessPopup();
                        try {
                            // A null data object or a detached activity raises an exception here,
                            // which the catch below prints.
                            popupEnterpriseCodeText.setText("您的企业哔哔号："  + entity.getData().getEShootCode());
                            getActivity().setResult(Activity.RESULT_OK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show(other.getResDesc());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss();
                ToastUtil.show("请求失败：" + message);
            }

            @Override
            public void onFinish() {
                // Unlocks the register button after the request ends, whatever the result.
                registerText.setClickable(true);
            }

            @Override
            public void onSuccess(Object other) {
                onResult((BaseEntity) other);
            }
        });
    }

    /**
     * Checks fields in a fixed order and toasts only the first one that fails; the phone and code
     * fields are not checked here.
     */
    private boolean validateInput() {
        boolean canGo = false;
        // Region counts as unset while its label still shows the placeholder "请选择省/市/区", which it
        // holds until a selection is confirmed.
        if(firmNameEdit.getText().toString().length()==0)
        {
            ToastUtil.show(ToastMessages.FIRM_NAME_EMPTY);
        }else if(licenceCodeEdit.getText().toString().length()==0)
        {
            ToastUtil.show(ToastMessages.LICENCE_CODE_EMPTY);
        }else if(regionText.getText().toString().equals("请选择省/市/区"))
        {
            ToastUtil.show(ToastMessages.REGION_EMPTY);
        }else if(detailAddressEdit.getText().toString().length()==0)
        {
            ToastUtil.show(ToastMessages.DETAIL_ADDRESS_EMPTY);
        }else if(servicePhoneEdit.getText().toString().length()==0)
        {
            ToastUtil.show(ToastMessages.SERVICE_PHONE_EMPTY);
        }else if(!agreed)
        {
            ToastUtil.show(ToastMessages.AGREEMENT_UNCHECKED);
        }else
        {
            canGo=true;
        }
        return canGo;
    }

    /**
     * Builds the registration body from the region fields, the geocoded coordinates and the form
     * fields; enterpriseType is always "0".
     */
    private Map<String, String> buildRegisterParams() {
        Map<String, String> map = new HashMap<>();
        map.put("enterpriseType", "0");
        map.put("province", province);
        map.put("provinceID",provinceId);
        map.put("city", city);
        map.put("cityID", cityId);
        map.put("county", county);
        map.put("countyID", countyId);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // The town level is always sent empty with ID "0".
        map.put("town", "");
        map.put("townID", "0");
        map.put("detailAddress", detailAddressEdit.getText().toString().trim());
        map.put("enterpriseName", firmNameEdit.getText().toString().trim());
        map.put("licenceCode", licenceCodeEdit.getText().toString().trim());
        map.put("linkman", linkmanEdit.getText().toString());
        map.put("linkmanMobile", phoneEdit.getText().toString());
        map.put("smCheckCode", codeEdit.getText().toString());
        map.put("servicePhone", servicePhoneEdit.getText().toString());

        return map;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enterprise_register;
    }

    /**
     * 地理编码
     */
    public void geocodeAddress(Context context, String address,String city) {

        // Defined on each submit; only the forward result continues to register, and the reverse
        // callback only handles errors.
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null or failed result ends the submit here: a toast, and the loading dialog is
                // closed.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show(ToastMessages.GEOCODE_FAILED);
                    LoadingDialog.dismiss();
                } else {
                    latitude = String.valueOf(result.getLocation().latitude);
                    longitude = String.valueOf(result.getLocation().longitude);
                    //将lat和lon分别只显示小数点后6位
                    latitude = latitude.substring(0,Math.min(latitude.length(),latitude.indexOf(".")+7));
                    longitude = longitude.substring(0,Math.min(longitude.length(),longitude.indexOf(".")+7));
                    // Registration starts only after coordinates are known, which is why the
                    // register click goes through geocoding.
                    register();
                    Log.i("azy","地理编码：" + "Address:" + result.getAddress() + ",latitude:" + result.getLocation().latitude
                            + ",longitude:" + result.getLocation().longitude);
                }
            }

            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show(ToastMessages.GEOCODE_FAILED);
                    LoadingDialog.dismiss();
                }
            }
        };

        // Set before geocode so the result reaches this listener.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // 设置地址和城市信息后发起请求
        if (address != null && address.length() > 0) {
            // With an empty address no request is made, so neither callback runs.
            geoCoder.geocode(new GeoCodeOption().city(city).address(address));
        }
    }

    @Override
    protected void initView() {
        // httpModel must exist before loadRegionData, which uses it at once.
        httpModel = new HttpModel();
        loadRegionData();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Paired with destroy in onDestroy.
        geoCoder = GeoCoder.newInstance();
        regionText = (TextView) getView().findViewById(R.id.tv_fragment_enterprise_register_region);
        regionLayout = (LinearLayout) getView().findViewById(R.id.ll_fragment_enterprise_register_region);

        firmNameEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_firm_name);
        licenceCodeEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_licenceCode);

        linkmanEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_name);
        phoneEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_photo);
        codeEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_yzm);

        servicePhoneEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_service_phone);
        detailAddressEdit = (EditText) getView().findViewById(R.id.edt_fragment_enterprise_register_detailaddress);

        ViewUtil.setupEditText(detailAddressEdit);
        ViewUtil.setupEditText(firmNameEdit);
        ViewUtil.setupEditText(licenceCodeEdit);
        ViewUtil.setupEditText(linkmanEdit);
        ViewUtil.setupEditText(servicePhoneEdit);
        ViewUtil.setupEditText(phoneEdit);
        ViewUtil.setupEditText(codeEdit);

        sendCodeText = (TextView) getView().findViewById(R.id.tv_fragment_enterprise_register_sendyzm);
        registerText = (TextView) getView().findViewById(R.id.tv_fragment_enterprise_register_register);
        loginText = (TextView) getView().findViewById(R.id.tv_fragment_enterprise_register_login);
        agreementText = (TextView) getView().findViewById(R.id.tv_fragment_enterprise_register_agreement);

        agreementCheckBox = (CheckBox) getView().findViewById(R.id.checkBox_fragment_enterprise_register_pact);

        // Looked up through the activity's view tree, not this fragment's root view.
        regionArrow = (ImageView) getActivity().findViewById(R.id.img_fragment_enterprise_register_region);

        grayLayout = findView(R.id.gray_layout);

        // Runs last, after every view it uses has been found.
        bindListeners();
    }


    /**
     * 开启一个倒计时
     */
    protected void startCountdown(int seconds) {
        // Sets the starting value, which the handler then updates on each message.
        countdownSeconds = seconds;

        // The thread only posts messages; the handler applies each value on its own looper.
        countdownThread = new Thread(new Runnable() {    // 开启一个线程用于倒计时
            public void run() {
                // Counts down from 60 to 0, sending 61 messages one second apart.
                int second  = 60;
                while (second >= 0) {
                    Message msg = new Message();
                    msg.what = second;
                    // The message at 0 makes the handler re-enable the send button.
                    countdownHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt from onDestroy wakes the sleep, and this return ends the
                        // loop.
                        return;
                    }
                    second --;
                }
            }
        });
        countdownThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread so it stops posting to a dead fragment.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // Drops messages already queued, so handleMessage does not touch views after the fragment
        // is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        if(geoCoder != null){
            //释放 GeoCoder 检索实例
            geoCoder.destroy();
        }
    }

}
