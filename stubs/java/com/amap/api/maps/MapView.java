/*
 * Stand-in for the AMap map SDK (a renderer): a view that draws its map's polygons (in their own
 * colours) and markers on a plain background and hands taps to the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

/**
 * Draws polygons, and markers as red dots ignoring their icons, on a flat colour without tiles; a
 * finger lift is passed to the map as a tap.
 */
public class MapView extends View {

    private final AMap map = new AMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 240, 228));
    }

    /**
     * Empty here; AMap's MapView builds its map in this call.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY(), getWidth(), getHeight());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Polygon polygon : map.getPolygons()) {
            Path path = new Path();
            for (LatLng point : polygon.getPoints()) {
                PointF at = map.toScreen(point, getWidth(), getHeight());
                if (path.isEmpty()) {
                    path.moveTo(at.x, at.y);
                } else {
                    path.lineTo(at.x, at.y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Marker marker : map.getMapScreenMarkers()) {
            PointF at = map.toScreen(marker.getPosition(), getWidth(), getHeight());
            canvas.drawCircle(at.x, at.y, 10, paint);
        }
    }
}
