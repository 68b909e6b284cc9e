/*
 * Stand-in for the AMap map SDK (a renderer): keeps the markers, polygons, camera and UI settings
 * of one map, and turns a tap on the screen into the LatLng under it (Web Mercator projection
 * from the camera's centre and zoom).
 */
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final double TILE = 256;
    private static final float MARKER_HIT = 24;

    final List<Marker> markers = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng centre = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            centre = update.target;
        }
        zoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    /** The markers now on the map. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polygons now on the map. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /** Where a point lies on a screen of the given size. */
    PointF toScreen(LatLng point, int width, int height) {
        double[] p = world(point);
        double[] c = world(centre);
        return new PointF((float) (p[0] - c[0] + width / 2.0), (float) (p[1] - c[1] + height / 2.0));
    }

    /** The point under the screen position (x, y). */
    LatLng fromScreen(float x, float y, int width, int height) {
        double[] c = world(centre);
        double size = TILE * Math.pow(2, zoom);
        double wx = c[0] + x - width / 2.0;
        double wy = c[1] + y - height / 2.0;
        double lng = wx / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * wy / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private double[] world(LatLng point) {
        double size = TILE * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(point.latitude));
        double x = (point.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    /** A tap: a marker under it first, else the map. */
    void tap(float x, float y, int width, int height) {
        for (Marker marker : new ArrayList<>(markers)) {
            PointF at = toScreen(marker.getPosition(), width, height);
            if (markerClickListener != null && Math.hypot(at.x - x, at.y - y) <= MARKER_HIT
                    && markerClickListener.onMarkerClick(marker)) {
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y, width, height));
        }
    }
}
