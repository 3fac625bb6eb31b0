/*
 * Lets a signed-in user edit their organisation's name or its address, with the mode taken from
 * the "type" intent extra. The fields start from the user stored in UserSession. Region data loads
 * from the server into provinceList and feeds a popup of three linked wheel pickers, whose choices
 * write the shared province, city and district names and ids. The address can also come back from
 * MapLocationActivity. On confirm the input is checked, the address is geocoded through the Baidu
 * GeoCoder into latitude and longitude, and only then is the form posted; on success the stored
 * user is updated and the screen closes.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_address.AddressEntity;
import com.mellemex.repairandroidbx.model.entity_user.BxUserEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetFirmMessageActivity extends BaseActivity {
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * 类型名称
     */
    private String type = "";
    /**
     * initView shows only one of nameLayout and addressLayout, chosen by type. regionLayout and
     * regionText both open the region popup.
     */
    private LinearLayout nameLayout, addressLayout, regionLayout;
    //确认按钮
    private TextView confirmButton;
    /**
     * regionText is on the screen itself. regionNameView and confirmRegionView belong to the popup
     * and are looked up again each time it is built, so they are null until the first popup opens;
     * updateRegionText skips a null view.
     */
    private TextView regionText, regionNameView, confirmRegionView;
    private TextView addressTextView;//添加地址
    private ImageView regionArrowIcon;
    private View grayLayout;
    private EditText nameEdit, addressEdit;
    private PopupWindow regionPopup;
    /**
     * These are recreated with each popup. selectProvince and selectCity push data into cityPicker
     * and districtPicker, so they may only run after showLoading has bound them.
     */
    private WheelPicker provincePicker, cityPicker, districtPicker;
    //声明GeoCoder检索实例；
    private GeoCoder geoCoder;
    /**
     * These hold the current region choice, which the pickers, the display text and the request
     * all share. They start from the stored user and are overwritten as the wheels move; an id of
     * "0" marks a missing city or district level.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String town = "";
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    /**
     * Snapshot of the six region values taken when the popup opens, in the order province, city,
     * district, provinceId, cityId, districtId. onDismiss restores from it unless confirm has set
     * it to null first.
     */
    private String[] savedRegion;
    /**
     * Kept as strings because they go straight into the request map. They are set either by
     * geocoding on confirm or by the map picker result.
     */
    private String latitude;
    private String longitude;
    private String address;
    /**
     * provinceList is the region tree from loadRegionData. cityList and countyList point at the
     * children of the currently chosen province and city, so they change whenever a higher wheel
     * moves.
     */
    private List<AddressEntity.DataBean.ProvinceListBean> provinceList = new ArrayList<>();
    private List<AddressEntity.DataBean.ProvinceListBean.CityListBean> cityList = new ArrayList<>();
    private List<AddressEntity.DataBean.ProvinceListBean.CityListBean.CountyListBean> countyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_firm_message;
    }

    /**
     * 点击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Validation, geocoding and submission all start from initStatusBar.
                case R.id.tv_set_firm_message_confirm: {
                    initStatusBar();
                }
                break;

                case R.id.tv_set_firm_message_region:
                // The region text and its row open the same popup.
                case R.id.ll_set_firm_message_region: {
                    showLoading();
                }
                break;
                case R.id.tv_set_firm_message_address: {
                    // Once the permission callback runs, the map screen opens with request code
                    // 100, and its answer is read in onActivityResult.
                    PermissionHelper.requestPermission(activity, PermissionHelper.CODE_ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(int permissionCode) {
                            Intent intent;
                            intent = new Intent(activity, MapLocationActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    });
                    break;
                }
                case R.id.tv_popup_region_select_cancel: {
                    // Dismissing while savedRegion is still set makes onDismiss roll the region
                    // fields back to their values from before the popup opened.
                    regionPopup.dismiss();
                }
                break;

                case R.id.tv_popup_region_select_confirm: {
                    // The text is written before savedRegion is cleared and the popup dismissed,
                    // so the picked values stay and onDismiss has nothing to restore.
                    updateRegionText(regionText);
                    savedRegion = null;
                    regionText.setTextColor(getResources().getColor(R.color.tv_txt_color_black));
                    regionPopup.dismiss();
                }
                break;
            }
        }
    };

    /**
     * 省市区选择器滚动监听
     */
    private WheelPicker.OnItemSelectedListener pickerSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            switch (picker.getId()) {
                case R.id.whlv_popup_region_select_province: {
                    // The raw wheel text is stored first. selectProvince then replaces it and the
                    // ids with the matching list entry and cascades down to city and district.
                    province = String.valueOf(data);
                    selectProvince(province);
                }
                break;

                case R.id.whlv_popup_region_select_city: {
                    city = String.valueOf(data);
                    selectCity(city);
                }
                break;

                case R.id.whlv_popup_region_select_district: {
                    district = String.valueOf(data);
                    selectDistrict(district);
                }
                break;
            }
        }
    };

    /**
     * 修改地址文本显示
     *
     * @param regionTextView
     */
    private void updateRegionText(TextView regionTextView) {
        // Joins the names, then collapses repeated levels. With province A, city A and district B
        // it shows AB; with all three equal to A it shows just A; otherwise it shows province,
        // city and district in a row.
        if (regionTextView != null) {
            regionTextView.setText(province + city + district);
            if (province.equals(city)) {//直辖市，
                regionTextView.setText(province + district);
            }
            if (province.equals(city) && city.equals(district)) {//直辖市，没有区
                regionTextView.setText("" + province);
            }
        }
    }

    /**
     * 市数据加载
     *
     * @param provinceName
     */
    private void selectProvince(String provinceName) {
        // Looks up the province by name. On a match, the id, name and cityList follow that entry,
        // the first city is selected (which in turn selects its first district), and the city
        // wheel is refilled. A name with no match leaves the ids and lists unchanged.
        if (provinceList != null && provinceList.size() != 0) {
            for (int i = 0; i < provinceList.size(); i++) {
                if (provinceName.equals(provinceList.get(i).getProvinceName())) {
                    provinceId = provinceList.get(i).getProvinceID();
                    province = provinceList.get(i).getProvinceName();
                    if (provinceList.get(i).getCityList() != null && provinceList.get(i).getCityList().size() > 0) {
                        cityList = provinceList.get(i).getCityList();
                        // selectCity runs against the cityList just assigned, before the city
                        // wheel gets its new data.
                        selectCity(cityList.get(0).getCityName());
                        List<Object> data = new ArrayList<>();
                        data.clear();
                        for (int j = 0; j < cityList.size(); j++) {
                            data.add(cityList.get(j).getCityName());
                        }
                        cityPicker.setData(data);
                    } else {
                        // A province with no cities empties both lower wheels. It sets cityId
                        // and districtId to "0" and clears the city and district names.
                        List<Object> data = new ArrayList<>();
                        data.clear();
                        cityPicker.setData(data);
                        districtPicker.setData(data);
                        cityId = "0";
                        city = "";
                        district = "";
                        districtId = "0";
                        updateRegionText(regionNameView);
                    }
                }
            }
        }
    }

    /**
     * 区数据加载
     *
     * @param cityName
     */
    private void selectCity(String cityName) {
        // Works the same way one level down. A matching city sets cityId, city and countyList,
        // picks the first county and refills the district wheel. A city with no counties empties
        // that wheel, clears district and sets districtId to "0".
        if (cityList != null && cityList.size() != 0) {
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getCityName().equals(cityName)) {
                    cityId = cityList.get(i).getCityID();
                    city = cityList.get(i).getCityName();
                    if (cityList.get(i).getCountyList() != null && cityList.get(i).getCountyList().size() > 0) {
                        countyList = cityList.get(i).getCountyList();
                        selectDistrict(countyList.get(0).getCountyName());
                        List<Object> data = new ArrayList<>();
                        data.clear();
                        for (int j = 0; j < countyList.size(); j++) {
                            data.add(countyList.get(j).getCountyName());
                        }
                        districtPicker.setData(data);
                    } else {
                        List<Object> data = new ArrayList<>();
                        data.clear();
                        districtPicker.setData(data);
                        district = "";
                        districtId = "0";
                        updateRegionText(regionNameView);
                    }
                }
            }
        }
    }

    /**
     * 根据区的名字获取区的编号
     *
     * @param districtName
     */
    private void selectDistrict(String districtName) {
        // Sets districtId and district from the matching county. The popup title is refreshed even
        // when no county matches, and the previous id then stays in place.
        if (countyList != null && countyList.size() != 0) {
            for (int i = 0; i < countyList.size(); i++) {
                if (districtName.equals(countyList.get(i).getCountyName())) {
                    districtId = countyList.get(i).getCountyID();
                    district = countyList.get(i).getCountyName();
                }
            }
            updateRegionText(regionNameView);
        }
    }

    /**
     * 检查提交内容
     */
    private void initStatusBar() {
        // All three checks run whatever the type, so in name mode the hidden address field must
        // still hold text; initView fills it from the stored user.
        if (nameEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show(ToastMessages.EMPTY_ORG_NAME);
            return;
        }
        // The region counts as unpicked while regionText still shows this exact prompt.
        if (regionText.getText().toString().trim().equals("请选择省/市/区")) {
            ToastUtil.show(ToastMessages.REGION_NOT_SELECTED);
            return;
        }
        if (addressEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show(ToastMessages.EMPTY_ADDRESS);
            return;
        }
        // Either way the untrimmed address is kept, the loading dialog is shown and geocoding
        // starts. The dialog is then closed by a geocode failure or by the request callbacks in
        // initLoadViews.
        if (city != null && city.length() > 0) {
            address = addressEdit.getText().toString();
            LoadingDialog.show(activity);
            geocodeAddress(activity, address, city);
        } else {
            address = addressEdit.getText().toString();
            LoadingDialog.show(activity);
            geocodeAddress(activity, address, city);
        }
    }

    /**
     * 设置机构信息
     */
    private void initLoadViews() {
        // This runs only after a successful geocode, so longitude and latitude hold the freshly
        // truncated values. Town is always sent empty with id "0", and detailAddress is trimmed
        // while the geocoded address was not.
        Map<String, String> map = new HashMap<>();
        map.put("orgName", nameEdit.getText().toString());
        map.put("province", province);
        map.put("provinceID", provinceId);
        map.put("city", city);
        map.put("cityID", cityId);
        map.put("county", district);
        map.put("countyID", districtId);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("town", "");
        map.put("townID", "0");
        map.put("detailAddress", addressEdit.getText().toString().trim());
        httpModel.set_firm_message(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((BaseEntity) obj);
            }

            public void handleResult(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                // On success the same values are copied into the session user and saved, and the
                // screen closes. Any other result code only shows the server message and leaves
                // the form open.
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    ToastUtil.show(baseEntity.getResDesc());
                    BxUserEntity bxUserEntity = UserSession.instance.getUser();
                    bxUserEntity.setProvince(province);
                    bxUserEntity.setProvinceID(provinceId);
                    bxUserEntity.setCity(city);
                    bxUserEntity.setCityID(cityId);
                    bxUserEntity.setCounty(district);
                    bxUserEntity.setCountyID(districtId);
                    bxUserEntity.setTown("");
                    bxUserEntity.setTownID("0");
                    bxUserEntity.setDetailAddress(addressEdit.getText().toString().trim());
                    bxUserEntity.setOrgName(nameEdit.getText().toString().trim());
                    UserSession.instance.saveUser(bxUserEntity);
                    finish();
                } else {
                    ToastUtil.show(baseEntity.getResDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                // The dialog is closed, but no message is shown here.
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示加载区域选择弹窗
     */
    private void showLoading() {
        // Builds a fresh full-screen popup each time and shows it at the bottom. The gray overlay
        // and the flipped arrow are visual state that onDismiss undoes.
        KeyboardUtil.hide(this);
        regionArrowIcon.setImageResource(R.mipmap.repair_select_device_close_icon);
        View regionView = LayoutInflater.from(this).inflate(R.layout.popup_region_select, null);
        regionPopup = new PopupWindow(regionView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        regionPopup.setBackgroundDrawable(new ColorDrawable());
        regionPopup.setAnimationStyle(R.style.popwin_anim_style);
        regionPopup.showAtLocation(regionText, Gravity.BOTTOM, 0, 0);
        // This runs on every dismissal: the cancel button, a touch outside the focusable popup,
        // and the empty-data case below.
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
                regionArrowIcon.setImageResource(R.mipmap.repair_select_device_open_icon);
                if (savedRegion != null) {
                    province = savedRegion[0];
                    city = savedRegion[1];
                    district = savedRegion[2];
                    provinceId = savedRegion[3];
                    cityId = savedRegion[4];
                    districtId = savedRegion[5];
                    savedRegion = null;
                }
            }
        });
        grayLayout.setVisibility(View.VISIBLE);
        confirmRegionView = (TextView) regionView.findViewById(R.id.tv_popup_region_select_confirm);
        regionNameView = (TextView) regionView.findViewById(R.id.tv_popup_region_select_name);
        TextView cancel = (TextView) regionView.findViewById(R.id.tv_popup_region_select_cancel);
        cancel.setOnClickListener(onClickListener);
        confirmRegionView.setOnClickListener(onClickListener);
        provincePicker = (WheelPicker) regionView.findViewById(R.id.whlv_popup_region_select_province);
        cityPicker = (WheelPicker) regionView.findViewById(R.id.whlv_popup_region_select_city);
        districtPicker = (WheelPicker) regionView.findViewById(R.id.whlv_popup_region_select_district);
        provincePicker.setOnItemSelectedListener(pickerSelectedListener);
        cityPicker.setOnItemSelectedListener(pickerSelectedListener);
        districtPicker.setOnItemSelectedListener(pickerSelectedListener);
        // Region data arrives asynchronously from loadRegionData. If it has not arrived yet, or
        // was empty, the popup closes straight away with a toast.
        if (provinceList != null && provinceList.size() > 0) {
            List<Object> data = new ArrayList<Object>();
            data.clear();
            for (int i = 0; i < provinceList.size(); i++) {
                data.add(provinceList.get(i).getProvinceName());
            }
            provincePicker.setData(data);
            // Selecting the first province here overwrites the stored province, city and district,
            // and their ids, with the first entries; they are restored on dismiss unless confirmed.
            savedRegion = new String[]{province, city, district, provinceId, cityId, districtId};
            selectProvince(provinceList.get(0).getProvinceName());
        } else {
            ToastUtil.show(ToastMessages.NO_REGION_DATA);
            // dismiss runs onDismiss, which hides the gray layer again. savedRegion is still null
            // here, so nothing is restored.
            regionPopup.dismiss();
        }
    }

    @Override
    protected void initView() {
        // The GeoCoder made here is reused for every confirm and released in onDestroy.
        geoCoder = GeoCoder.newInstance();
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        httpModel = new HttpModel();
        // A type of "name" selects name editing; any other value, including a missing extra,
        // selects address editing.
        type = getIntent().getStringExtra("type");
        nameLayout = (LinearLayout) findViewById(R.id.ll_set_firm_message_name);
        regionLayout = (LinearLayout) findViewById(R.id.ll_set_firm_message_region);
        addressLayout = (LinearLayout) findViewById(R.id.ll_set_firm_message_address);
        confirmButton = (TextView) findViewById(R.id.tv_set_firm_message_confirm);
        regionText = (TextView) findViewById(R.id.tv_set_firm_message_region);
        addressTextView = (TextView) findView(R.id.tv_set_firm_message_address);
        regionArrowIcon = (ImageView) findViewById(R.id.img_set_firm_message_region);
        nameEdit = (EditText) findViewById(R.id.edt_set_firm_message_name);
        addressEdit = (EditText) findViewById(R.id.edt_set_firm_message_address);
        // The session user seeds both the region fields and the edit boxes. Region text is written
        // only when a province exists; otherwise the layout's prompt stays.
        BxUserEntity bxUserEntity = UserSession.instance.getUser();
        province = bxUserEntity.getProvince();
        provinceId = bxUserEntity.getProvinceID();
        city = bxUserEntity.getCity();
        cityId = bxUserEntity.getCityID();
        district = bxUserEntity.getCounty();
        districtId = bxUserEntity.getCountyID();
        town = bxUserEntity.getTown();
        if (province != null && province.length() > 0) {
            updateRegionText(regionText);
        }
        addressEdit.setText(bxUserEntity.getDetailAddress());

        nameEdit.setText(bxUserEntity.getOrgName());
        grayLayout = findView(R.id.gray_layout);
        if ("name".equals(type)) {
            setTitle("修改机构名称");
            nameLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            setTitle("修改机构地址");
            nameLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        }
        confirmButton.setOnClickListener(onClickListener);
        regionText.setOnClickListener(onClickListener);
        regionLayout.setOnClickListener(onClickListener);
        addressTextView.setOnClickListener(onClickListener);
        // Fetched once per screen; the popup needs this result before it can show any wheels.
        loadRegionData();
    }

    /**
     * 填充省市区数据
     */
    private void loadRegionData() {
        // Sends an empty parameter map. Only a successful AddressEntity with a non-empty province
        // list replaces provinceList. Any other outcome keeps the empty list from the field, and
        // the popup then refuses to open.
        HashMap<String, String> paraMap = new HashMap<String, String>();
        httpModel.getRegionInfo(paraMap, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((BaseEntity) obj);
            }

            @Override
            public void onFailure(String msg) {
                showError("加载失败");
            }

            @Override
            public void onFinish() {
            }

            public void handleResult(BaseEntity baseEntity) {
                if (baseEntity instanceof AddressEntity) {
                    AddressEntity addressEntity = (AddressEntity) baseEntity;
                    if (addressEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                        if (addressEntity.getData().getProvinceList() != null && addressEntity.getData().getProvinceList().size() > 0) {
                            provinceList = addressEntity.getData().getProvinceList();
                        } else {
                            ToastUtil.show("省市区数据为空");
                        }
                    } else {
                        Log.i("azy", "省市区数据加载失败:   " + addressEntity.getResDesc());
                    }
                }
            }
        });
    }

    /**
     * 地理编码查询
     *
     * @param context   上下文
     * @param geocoding 需要转换的地址信息
     * @param city      对应城市的名称
     */
    public void geocodeAddress(Context context, String geocoding, String city) {
        //根据城市名和地址名转为经纬度
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // Runs after the asynchronous geocode. A failure closes the dialog with a toast and
            // stops there. On success each coordinate is cut to at most six decimals and the form
            // is submitted through initLoadViews. For example, 39.9152478 has "." at index 2, so
            // the end is 2 + 7 = 9 and the result is "39.915247"; a short value such as 39.9 stays
            // whole because of Math.min.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show(ToastMessages.GEOCODE_FAILED);
                    LoadingDialog.dismiss();
                } else {
                    latitude = String.valueOf(result.getLocation().latitude);
                    longitude = String.valueOf(result.getLocation().longitude);
                    latitude = latitude.substring(0, Math.min(latitude.length(), latitude.indexOf(".") + 7));
                    longitude = longitude.substring(0, Math.min(longitude.length(), longitude.indexOf(".") + 7));
                    initLoadViews();
                    Log.i("azy", "地理编码：Address:" + result.getAddress() + ",latitude:" + result.getLocation().latitude + ",longitude:" + result.getLocation().longitude);
                }
            }

            // Only forward geocoding is requested here, so this handler only reacts to an error
            // report.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //经纬度转地址
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show(ToastMessages.GEOCODE_FAILED);
                    LoadingDialog.dismiss();
                }
            }
        };
        // Each call replaces the previous listener on the shared GeoCoder. The search starts only
        // for non-empty text, and initStatusBar has already required a non-blank address.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        if (geocoding != null && geocoding.length() > 0) {
            geoCoder.geocode(new GeoCodeOption().city(city).address(geocoding));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on result code 102 whatever the request code. Names, coordinates and address come
        // from the map screen, but the region ids keep their earlier values. The geocode on
        // confirm later overwrites latitude and longitude.
        if (resultCode == 102) {
            address = data.getStringExtra("address");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            updateRegionText(regionText);
            addressEdit.setText(address);
            Log.i("azy", "onActivityResult: address:" + address + " latitude:" + latitude + " longitude:" + longitude);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in initView; the check covers the case where it was never
        // created.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the system's answer to PermissionHelper. When its callback reports code 5, the map
        // screen opens with request code 100, the same as the direct path from the address button.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                switch (requestCode) {
                    case 5: {
                        Intent intent;
                        intent = new Intent(activity, MapLocationActivity.class);
                        startActivityForResult(intent, 100);
                    }
                    break;
                }
            }
        });
    }
}
