/*
 * Lets the user fine-tune a location on a Baidu map and returns it to the caller. The location
 * client is configured, registered and started in initView. Each fix updates the my-location
 * layer, and only the first fix moves the camera to it at zoom 18. Each fix, and each time a map
 * drag ends, starts a reverse geocode. geoCodeListener takes the first nearby POI from the result
 * into the address, coordinate and region fields and the two TextViews. The confirm button sends
 * those fields back with result code 102.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;

import java.util.List;

public class MapLocationActivity extends BaseActivity {
    private MapView mapView = null;
    /**
     * 定位相关
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();
    private BaiduMap baiduMap;
    /**
     * Set to false on the first fix, so later fixes do not pull the camera back after the user has
     * dragged the map.
     */
    private boolean firstLocate = true;
    private LatLng currentLatLng;
    private TextView addressView, coordinateView;
    private TextView confirmButton;
    /**
     * address, latitude and longitude stay null until a reverse geocode returns POIs. province,
     * city and district start as empty strings, so confirming early returns nulls and empty
     * strings.
     */
    private String address, latitude, longitude, province = "", city = "", district = "";
    private GeoCoder geoCoder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("地点微调");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.bmapView_map_location);
        addressView = (TextView) findView(R.id.tv_map_location_address);
        confirmButton = (TextView) findView(R.id.tv_map_location_confirm);
        coordinateView = (TextView) findView(R.id.tv_map_location_trapeze);
        //去除地图上多余的组件
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();

        //设置地图类型为普通地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // The application context is passed so the client is not tied to this activity instance;
        // it is stopped and unregistered in onDestroy.
        locationClient = new LocationClient(getApplicationContext());
        // Options have to be applied before start() on the next lines, so the first fix already
        // uses bd09ll coordinates and carries address and POI data.
        initStatusBar();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        // Once the camera settles after a drag or zoom, mapStatusListener geocodes the new map
        // centre.
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    private void initStatusBar() {
        LocationClientOption locationClientOption = new LocationClientOption();
        // 返回国测局经纬度坐标系 ：gcj02
        // 返回百度墨卡托坐标系 ：bd09
        // 返回百度经纬度坐标系 ：bd09ll
        locationClientOption.setCoorType("bd09ll");
        // 设置是否需要地址信息，默认为无地址
        locationClientOption.setIsNeedAddress(true);
        // 设置是否需要位置语义化结果，可以在BDLocationListener 中
        // 的BDLocation onReceiveLocation(BDLocation location)方法中
        // 获取位置相关语义化结果
        locationClientOption.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果，可以在BDLocation
        // 中的getPoiList获取周边POI信息
        locationClientOption.setIsNeedLocationPoiList(true);
        // High-accuracy mode lets the client use satellite, Wi-Fi and cell sources together.
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置是否使用卫星定位
        locationClientOption.setOpenGps(true);
        locationClient.setLocOption(locationClientOption);
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
        }

        @Override
        public void onReceiveLocation(BDLocation bLocation) {
            // A null location is ignored, as is a map that is not ready yet.
            if (bLocation == null || baiduMap == null ) {
                return;
            }
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(bLocation.getRadius())// 设置定位数据的精度信息，单位：米
                    .direction(bLocation.getDirection())// 设置定位数据的方向信息， 0-360度，顺时针
                    .latitude(bLocation.getLatitude())// 设置定位数据的纬度
                    .longitude(bLocation.getLongitude())// 设置定位数据的经度
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            // Only the first fix recentres the map; later fixes just move the location marker.
            if (firstLocate) {

                firstLocate = false;
                //设置地图的缩放级别,
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(bLocation.getLatitude(), bLocation
                                .getLongitude()), 18);
                //移动摄像头到指定地点
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
            //经纬度坐标转中文地址
            currentLatLng = new LatLng(bLocation.getLatitude(), bLocation
                    .getLongitude());
            // A new GeoCoder replaces the field on every fix. That field is what the drag listener
            // and onDestroy use.
            geoCoder = GeoCoder.newInstance();
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(new LatLng(bLocation.getLatitude(), bLocation.getLongitude()));
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
            geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
        }
    }

    /**
     * 地图拖拽移动监听
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // target is the geographic point at the centre of the map once movement has stopped.
            LatLng changeLatLng = mapStatus.target;
            // 首次定位前尚未创建地理编码器
            if (geoCoder != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(changeLatLng));
            }
        }
    };
    /**
     * 逆地理编码结果监听
     */
    private OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
            // When the result has no POIs, every field and both TextViews keep their previous
            // values.
            if (poiInfoList != null && poiInfoList.size() > 0) {
                // Coordinates come from the first POI, not from the exact point that was geocoded,
                // so they can differ slightly from the map centre.
                longitude = String.valueOf(poiInfoList.get(0).location.longitude);
                latitude = String.valueOf(poiInfoList.get(0).location.latitude);
                address = poiInfoList.get(0).address;
                // Everything up to and including the first "市" is dropped, e.g. "XX市YY路8号" becomes
                // "YY路8号". A "市" at index 0 is left in place because the test is > 0.
                if (address.indexOf("市") > 0) {
                    address = address.substring(address.indexOf("市") + 1, address.length());
                }
                // 保留小数点后最多6位
                latitude = latitude.substring(0, Math.min(latitude.length(), latitude.indexOf(".") + 7));
                longitude = longitude.substring(0, Math.min(longitude.length(), longitude.indexOf(".") + 7));
                addressView.setText(address);
                coordinateView.setText("经纬度(" + latitude + "," + longitude + ")");
                // Province, city and district come from the result's structured address, not from
                // the POI, and change only when POIs were present.
                province = reverseGeoCodeResult.getAddressDetail().province;
                city = reverseGeoCodeResult.getAddressDetail().city;
                district = reverseGeoCodeResult.getAddressDetail().district;
            }
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the confirm button uses this listener, so no other id is handled.
                case R.id.tv_map_location_confirm:
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("district", district);
                    // The caller is expected to match result code 102 and read these six string
                    // extras.
                    setResult(102, intent);
                    // Location updates stop before finish so no more fixes arrive while the
                    // activity is closing.
                    locationClient.stop();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the client stops, so no late callback reaches a
        // destroyed map.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mapView.onDestroy();
        // geoCoder is null when no fix ever arrived, because it is created only in
        // onReceiveLocation.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause and resume forwarded to it to suspend and restore
        // rendering.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
