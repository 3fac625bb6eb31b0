/*
 * Shows one work order's places on a map and in a list. initView sets up the map, the list and a
 * location client whose fixes move the my-location marker; onNetworkDisconnected, run again by
 * retryLoading, requests the places by workOrderID. A successful answer goes to showPlaces, which
 * replaces addresses, fills the list, draws a marker for every place with usable coordinates, and
 * centres on the first. The list's click handler indexes into addresses, and showPlace and
 * position turn a place into a camera move. The lifecycle overrides pass resume, pause and destroy
 * on to the MapView and stop the location client.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_repair;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderUserAddressEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where a work order takes place: the order's places (getWorkOrderAddressList) as markers on the
 * map and in a list under it; the map also shows the user's own location. The map starts on the
 * first place; a tap on a place moves it there.
 */
public class SeeOrderMapActivity extends BaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private ListView addressListView;
    private LocationClient locationClient;
    private String workOrderId;
    /**
     * Replaced on each successful load; list row positions index into it, which holds because the
     * rows are built from the same list in the same order.
     */
    private List<OrderUserAddressEntity.DataBean> addresses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_order_map;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("工单地图");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // httpModel and retryEnabled are fields of BaseActivity.
        httpModel = new HttpModel();
        retryEnabled = true;
        // A missing extra leaves this null, and it is sent as is in the request.
        workOrderId = getIntent().getStringExtra("workOrderID");
        mapView = (MapView) findView(R.id.mv_see_order_map);
        addressListView = (ListView) findView(R.id.lv_see_order_map_address);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the layer that setMyLocationData feeds below.
        baiduMap.setMyLocationEnabled(true);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPlace(addresses.get(position));
            }
        });
        // The location permission was asked for by the order detail screen before opening this
        // one.
        LocationClientOption option = new LocationClientOption();
        // Asks for fixes in bd09ll, the lat/long type the Baidu map draws in, so the fix needs no
        // conversion before display.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that come with no location are dropped.
                if (location == null || baiduMap == null) {
                    return;
                }
                // The radius becomes the accuracy circle and the direction the marker's heading.
                baiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build());
            }
        });
        // Fixes keep arriving until onDestroy stops the client.
        locationClient.start();
    }

    /**
     * Loads the order's places; an answer without places shows the no-data view.
     */
    @Override
    protected void onNetworkDisconnected() {
        Map<String, String> params = new HashMap<>();
        params.put("workOrderID", workOrderId);
        httpModel.getWorkOrderAddressList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            public void handleEntity(BaseEntity entity) {
                // Success needs both the expected entity type and the success result code;
                // anything else shows the failure view.
                if (entity instanceof OrderUserAddressEntity && ResultCodes.SUCCESS.equals(entity.getResCode())) {
                    List<OrderUserAddressEntity.DataBean> data = ((OrderUserAddressEntity) entity).getData();
                    // A null or empty list shows the no-data view; the loading state is hidden
                    // only when places arrived.
                    if (data != null && data.size() > 0) {
                        hideLoadingState();
                        showPlaces(data);
                    } else {
                        showNoDataView();
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(String message) {
                showLoadFailed();
            }
        });
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        onNetworkDisconnected();
    }

    private void showPlaces(List<OrderUserAddressEntity.DataBean> data) {
        addresses = data;
        List<String> rows = new ArrayList<>();
        for (OrderUserAddressEntity.DataBean place : data) {
            // Rows read "name：address": a null name leaves only the address, and a null address
            // leaves "name：".
            rows.add((place.getName() == null ? "" : place.getName() + "：") + (place.getAddress() == null ? "" : place.getAddress()));
        }
        addressListView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_see_order_map_address, R.id.tv_item_see_order_map_address, rows));
        // Removes the previous load's markers so a reload does not stack duplicates.
        baiduMap.clear();
        for (OrderUserAddressEntity.DataBean place : data) {
            LatLng latLng = position(place);
            // A place without coordinates still has a list row but gets no marker.
            if (latLng != null) {
                baiduMap.addOverlay(new MarkerOptions().position(latLng).title(place.getName())
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bx_order_map_icon)));
            }
        }
        // Safe to index 0: handleEntity calls this only with a non-empty list.
        showPlace(data.get(0));
    }

    /**
     * null for a place without usable coordinates.
     */
    private LatLng position(OrderUserAddressEntity.DataBean place) {
        try {
            // A null or non-numeric coordinate throws, e.g. "abc" throws NumberFormatException,
            // and gives null.
            return new LatLng(Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A place without usable coordinates leaves the map where it is.
     */
    private void showPlace(OrderUserAddressEntity.DataBean place) {
        LatLng latLng = position(place);
        if (latLng != null) {
            // Animates to the place at zoom level 16.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause passed on to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map is released.
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }
}
