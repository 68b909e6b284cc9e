/*
 * Shows the worker's service area on a map as a filled polygon and lets the user redraw and submit
 * it. getParts fetches the stored vertices, puts a marker on each, draws the polygon and centres
 * the camera on the area. Tapping tv_right enters edit mode, where map taps append vertices and
 * tv_rights removes the last one; tapping it again sends the vertices through setSelfScope, which
 * closes the screen on success. The current mode is held only in tv_right's text. The
 * current-position marker comes from the cached fix in BaseApplication or from a later location
 * callback.
 */
package com.garnoza.worker.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.bean.LocationModel;
import com.garnoza.worker.bean.QuYuZuoBiaoean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.LocationCallBackUtil;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementing LocationSource lets the map's my-location button call activate, which re-centres on
 * the cached fix.
 */
public class NearbyMapActivity extends BaseActivity implements LocationCallBackUtil, View.OnClickListener, LocationSource {

    private MapView mMapView;
    //地图控制器
    AMap aMap;
    private UiSettings mUiSettings;

    ImageView iv_return;
    TextView tb_tv_title;
    TextView tv_right;
    TextView tv_rights;
    private QuYuZuoBiaoean bean;

    /**
     * At most one position marker exists; setLoaction removes the old one before adding the new
     * one.
     */
    private Marker marker;//显示定位当前位置的maker

    /**
     * The single area polygon on the map. Every redraw removes it first and then replaces this
     * reference, so stale shapes do not pile up.
     */
    private Polygon polygon;
    /**
     * Area vertices in the order they were tapped or received. The polygon is drawn in this order,
     * and this list is exactly what gets submitted.
     */
    private List<LatLng> latLngList;
    /**
     * Vertex markers kept in step with latLngList, so undo can drop the last marker together with
     * the last vertex.
     */
    private List<Marker> markerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_map);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_rights = (TextView) findViewById(R.id.tv_rights);
        tv_rights.setVisibility(View.GONE);
        tb_tv_title.setText("服务区域");
        tv_right.setText("编辑");
        latLngList = new ArrayList<>();

        /*获取地图控件引用*/
        mMapView = (MapView) findViewById(R.id.map_view);

        /*在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理*/
        mMapView.onCreate(savedInstanceState);

        // The map listeners and UI settings are installed once, when the controller is first taken
        // from the MapView.
        if (aMap == null) {
            aMap = mMapView.getMap();
            // 点击标记时不做处理，只消费事件
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            latLngList.clear();
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Taps count only while the button reads "保存", which means edit mode; in view
                    // mode map taps are ignored.
                    if (tv_right.getText().toString().equals("保存")) {
                        latLngList.add(latLng);
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(latLng);//设置位置
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(getResources(), R.drawable.zuobiaoss)));//所使用的图片
                        markerOption.setFlat(true);
                        Marker marker = aMap.addMarker(markerOption);
                        markerList.add(marker);

                        // The polygon is rebuilt from the whole list on each tap. One or two
                        // points enclose no area, so the first visible fill appears on the third
                        // tap.
                        if (polygon != null) {
                            polygon.remove();
                        }
                        PolygonOptions options = new PolygonOptions();
                        options.addAll(latLngList);
                        // The same stroke and fill are set again in getParts and in undo; keep all
                        // three in step.
                        options.strokeWidth(5).strokeColor(Color.argb(50, 255, 0, 0)).fillColor(Color.argb(127, 244, 115, 115));
                        polygon = aMap.addPolygon(options);
                    }
                }
            });
            /*设置定位监听*/
            aMap.setLocationSource(this);
            mUiSettings = aMap.getUiSettings();
            // 是否显示定位按钮
            mUiSettings.setMyLocationButtonEnabled(true);
            // 是否显示比例按钮
            mUiSettings.setScaleControlsEnabled(true);
            // A default zoom is set before any location or area is known.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        }
        // With no cached fix, location is started and the camera waits for onLocationBackData.
        // Otherwise the camera centres right away on the cached position.
        if (BaseApplication.locations == null) {
            BaseApplication.mLocationClient.startLocation();
            LocationModel locationModel = new LocationModel();
            locationModel.setLocationCallBackUtil(this);
        } else {
            setLoaction(BaseApplication.locations.getLatitude(), BaseApplication.locations.getLongitude());
        }
        iv_return.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_rights.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Loading the saved area is the only data step this screen performs.
     */
    @Override
    protected void initData() {
        getParts();
    }

    /**
     * Fetches the saved area for the stored api token, shows a waiting dialog, and rebuilds the
     * markers, polygon and camera from the reply.
     */
    private void getParts() {
        showWaitDialog("加载中...");
        final Map<String, String> params = new HashMap();
        params.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class).getSelfScope(params).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-200 HTTP status draws nothing; only the dialog is hidden, further down.
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        // The value is discarded, but a reply without "msg" throws JSONException,
                        // and drawing is then skipped.
                        jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        // Only code 200 is handled. Any other server code leaves the map unchanged
                        // and shows no message.
                        switch (code) {
                            case 200:
                                QuYuZuoBiaoean bean = new Gson().fromJson(response.body(), QuYuZuoBiaoean.class);
                                NearbyMapActivity.this.bean = bean;
                                // Both lists are emptied so that they hold only the server's
                                // vertices.
                                latLngList.clear();
                                markerList.clear();

                                // Bounding box of the area: lasts is the largest latitude, lats
                                // the smallest, lons the largest longitude and las the smallest.
                                // The minimums start at 999, above any valid coordinate, so the
                                // first vertex sets them.
                                double lasts = 0;
                                double lats = 999;
                                double lons = 0;
                                double las = 999;
                                for (int i = 0; i < bean.getData().getSelf_scope().size(); i++) {
                                    if (Double.valueOf(bean.getData().getSelf_scope().get(i).getLatitude()) > lasts) {
                                        lasts = Double.valueOf(bean.getData().getSelf_scope().get(i).getLatitude());
                                    }
                                    if (Double.valueOf(bean.getData().getSelf_scope().get(i).getLatitude()) < lats) {
                                        lats = Double.valueOf(bean.getData().getSelf_scope().get(i).getLatitude());
                                    }
                                    if (Double.valueOf(bean.getData().getSelf_scope().get(i).getLongitude()) > lons) {
                                        lons = Double.valueOf(bean.getData().getSelf_scope().get(i).getLongitude());
                                    }
                                    if (Double.valueOf(bean.getData().getSelf_scope().get(i).getLongitude()) < las) {
                                        las = Double.valueOf(bean.getData().getSelf_scope().get(i).getLongitude());
                                    }

                                    // Coordinates arrive as strings. A value that does not parse
                                    // throws NumberFormatException, which the JSONException
                                    // handler does not catch.
                                    LatLng latLng = new LatLng(Double.valueOf(bean.getData().getSelf_scope().get(i).getLatitude()),
                                            Double.valueOf(bean.getData().getSelf_scope().get(i).getLongitude()));
                                    latLngList.add(latLng);

                                    MarkerOptions markerOption = new MarkerOptions();
                                    markerOption.position(latLng);//设置位置
                                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                                            BitmapFactory.decodeResource(getResources(), R.drawable.zuobiaoss)));//所使用的图片
                                    markerOption.setFlat(true);
                                    Marker marker = aMap.addMarker(markerOption);
                                    markerList.add(marker);
                                }
                                if (bean.getData().getSelf_scope().size() > 0) {
                                    // The camera centres on the middle of the bounding box.
                                    // Example: latitudes 30.1 and 30.3 with longitudes 120.0 and
                                    // 120.4 give a centre of (30.2, 120.2) at zoom 13.
                                    LatLng latLng = new LatLng((lats + lasts) / 2, (las + lons) / 2);
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                                } else if (BaseApplication.locations != null) {
                                    // An empty area falls back to the cached device fix, when
                                    // there is one; onLocationBackData moves the camera later.
                                    LatLng latLng = new LatLng(BaseApplication.locations.getLatitude(),
                                            BaseApplication.locations.getLongitude());
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                                }

                                // The polygon is redrawn even when the area is empty; it then has
                                // no points.
                                if (polygon != null) {
                                    polygon.remove();
                                }
                                PolygonOptions options = new PolygonOptions();
                                options.addAll(latLngList);
                                options.strokeWidth(5).strokeColor(Color.argb(50, 255, 0, 0)).fillColor(Color.argb(127, 244, 115, 115));
                                polygon = aMap.addPolygon(options);

                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }
                }
                // Reached on every onResponse path, so the dialog closes whatever the status or
                // code.
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });
    }

    // 设置经纬度，移动位置
    private void setLoaction(double latitude, double longitude) {
        //latitude,longitude为double型地理坐标，aMap为AMap类的实例化对象
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 11 here differs from the 13 used in getParts. Whichever of the two runs last
        // decides the final view.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
        if (null != marker) {
            marker.remove();
        }

        marker = aMap.addMarker(new MarkerOptions().position(latLng).title("当前位置"));
    }

    @Override
    public void onLocationBackData(AMapLocation loation) {
        // A null fix is ignored. A real fix is cached in the shared static so that later screens
        // and later openings can reuse it without waiting.
        if (loation != null) {
            BaseApplication.locations = loation;
            setLoaction(BaseApplication.locations.getLatitude(), BaseApplication.locations.getLongitude());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理*/
        mMapView.onDestroy();
    }

    /**
     * Submits the area as a JSON string under "self_scope" together with the api token, and
     * finishes the screen when the server answers with code 200.
     */
    private void setSelfScope(String self_scope) {
        showWaitDialog("提交中...");
        final Map<String, String> params = new HashMap();
        params.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        params.put("self_scope", self_scope);
        retrofit2.Call<String> data = HttpConfig.retrofit().create(APIService.class).setSelfScope(params);
        data.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        switch (code) {
                            case 200:
                                // On any other code the server's message is shown as a toast and
                                // the screen stays open. tv_right already reads "编辑" at this
                                // point, so the screen is back in view mode.
                                NearbyMapActivity.this.finish();
                                break;
                            default:
                                ToastUitl.show(jsonObject.getString("msg"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }
                }
                hideWaitDialog();
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                this.finish();
                break;
            case R.id.tv_right:
                // Entering edit mode removes the current polygon, its vertex markers and its
                // points, so the new area is drawn from scratch. With no polygon on the map,
                // nothing is cleared.
                if (tv_right.getText().toString().equals("编辑")) {
                    tv_rights.setVisibility(View.VISIBLE);
                    if (polygon != null) {
                        polygon.remove();
                        latLngList.clear();
                        for (int i = 0; i < markerList.size(); i++) {
                            markerList.get(i).remove();
                        }

                    }

                    tv_right.setText("保存");
                } else {
                    tv_rights.setVisibility(View.GONE);
                    // Fewer than three vertices do not form an area, so the screen stays in edit
                    // mode, shows the undo button again and asks the user to pick the area.
                    if (latLngList.size() < 3) {
                        tv_rights.setVisibility(View.VISIBLE);
                        ToastUitl.show("请在地图选择服务区域");
                        return;
                    }
                    tv_right.setText("编辑");
                    List<String> selfScope = new ArrayList<>();
                    for (int i = 0; i < latLngList.size(); i++) {
                        // Each vertex becomes a "lat,lng" string. Gson then turns the list into an
                        // array such as ["30.1,120.2","30.3,120.4","30.2,120.0"].
                        selfScope.add(latLngList.get(i).latitude + "," + latLngList.get(i).longitude);
                    }
                    setSelfScope(new Gson().toJson(selfScope));
                }
                break;

            case R.id.tv_rights:
                // Undo drops the last marker and the last vertex, checking each list on its own.
                // On an empty list it does nothing, then redraws the polygon from what is left.
                int markerListSize = markerList.size();
                if (markerListSize > 0) {
                    markerList.get(markerListSize - 1).remove();
                    markerList.remove(markerListSize - 1);
                }
                int latLngListSize = latLngList.size();
                if (latLngListSize > 0) {
                    latLngList.remove(latLngListSize - 1);
                }
                if (polygon != null) {
                    polygon.remove();
                }
                PolygonOptions options = new PolygonOptions();
                options.addAll(latLngList);
                options.strokeWidth(5).strokeColor(Color.argb(50, 255, 0, 0)).fillColor(Color.argb(127, 244, 115, 115));
                polygon = aMap.addPolygon(options);

                break;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Moves the camera to the cached fix, when there is one, and keeps no reference to the
        // listener.
        if (BaseApplication.locations != null) {
            setLoaction(BaseApplication.locations.getLatitude(), BaseApplication.locations.getLongitude());
        }
    }

    @Override
    public void deactivate() {

    }
}
