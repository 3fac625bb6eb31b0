/*
 * Stand-in for the Baidu map SDK view com.baidu.mapapi.map.MapView. No map tiles can be drawn (the
 * vendor renderer and its data are not available), so the view shows the centre point and the
 * user's location as text over a plain background, and each marker as its icon over its title,
 * placed by the Web Mercator scale of the zoom level. Dragging pans the centre by the same scale,
 * so picking a point by moving the map still works.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final TextView statusView;
    private final List<TextView> markerViews = new ArrayList<>();
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EFD9);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(0xFF37474F);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showStatus();
    }

    public BaiduMap getMap() {
        return map;
    }

    void showStatus() {
        MapStatus status = map.getMapStatus();
        String text = String.format(Locale.ROOT, "+\n%.6f, %.6f", status.target.latitude, status.target.longitude);
        MyLocationData location = map.getShownLocation();
        if (location != null) {
            text += String.format(Locale.ROOT, "\n\u25CE %.6f, %.6f (%.0fm)", location.latitude, location.longitude,
                    location.accuracy);
        }
        statusView.setText(text);
        for (TextView view : markerViews) {
            removeView(view);
        }
        markerViews.clear();
        // degrees of longitude per pixel at this zoom; latitude shrinks with cos(latitude)
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, status.zoom)) / getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.getOverlays()) {
            MarkerOptions marker = (MarkerOptions) overlay.options;
            TextView view = new TextView(getContext());
            view.setText(marker.title == null ? "" : marker.title);
            view.setTextColor(0xFFC62828);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            if (marker.icon != null) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, marker.icon.resourceId, 0, 0);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setTranslationX((float) (getWidth() / 2.0 + (marker.position.longitude - status.target.longitude) / degreesPerPixel));
            view.setTranslationY((float) (getHeight() / 2.0 - (marker.position.latitude - status.target.latitude)
                    / (degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude)))));
            markerViews.add(view);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        post(new Runnable() {
            @Override
            public void run() {
                showStatus();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.startMove();
                return true;
            case MotionEvent.ACTION_MOVE:
                MapStatus status = map.getMapStatus();
                // degrees of longitude per pixel at this zoom; latitude shrinks with cos(latitude)
                double degreesPerPixel = 360.0 / (256 * Math.pow(2, status.zoom)) / getResources().getDisplayMetrics().density;
                double latitude = status.target.latitude + (event.getY() - lastY) * degreesPerPixel
                        * Math.cos(Math.toRadians(status.target.latitude));
                double longitude = status.target.longitude - (event.getX() - lastX) * degreesPerPixel;
                longitude = ((longitude + 540) % 360) - 180;
                map.moveTo(new LatLng(Math.max(-85, Math.min(85, latitude)), longitude), status.zoom);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.finishMove();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The stand-in draws no zoom or scale controls.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * The SDK's view frees its renderer in these; the stand-in holds none.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
