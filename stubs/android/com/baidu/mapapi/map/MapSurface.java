// Stand-in helper (not part of the Baidu SDK): the plain view behind MapView and TextureMapView. No
// renderer: it draws a plain background and the markers (Web-Mercator placement around the map
// status), and turns a tap into a marker click or a map click at the tapped point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class MapSurface extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean destroyed;
    private float downX;
    private float downY;

    MapSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here, unlike the Baidu SDK's MapView, where this call shows or hides the map's
     * zoom buttons; this view draws no zoom buttons at all, so the argument has no effect.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEA, 0xE6, 0xDF));
        if (destroyed) {
            return;
        }
        for (Overlay overlay : map.overlays()) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            RectF box = boxOf(marker);
            Bitmap icon = iconOf(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, null, box, paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** A click without a touch position (e.g. performClick from a test) is a map click at the centre. */
    @Override
    public boolean performClick() {
        super.performClick();
        map.performMapClick(map.getMapStatus().target);
        return true;
    }

    private void tap(float x, float y) {
        List<Overlay> overlays = map.overlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && boxOf((Marker) overlay).contains(x, y)) {
                map.performMarkerClick((Marker) overlay);
                return;
            }
        }
        map.performMapClick(fromScreen(x, y));
    }

    private Bitmap iconOf(Marker marker) {
        int res = marker.getIcon().getResourceId();
        if (!icons.containsKey(res)) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), res);
            } catch (RuntimeException e) {
                // unknown resource: drawn as a dot
            }
            icons.put(res, bitmap);
        }
        return icons.get(res);
    }

    /** Screen box of a marker's icon, anchored at its bottom centre on the marker's position. */
    private RectF boxOf(Marker marker) {
        Bitmap icon = iconOf(marker);
        float density = getResources().getDisplayMetrics().density;
        float w = icon != null ? icon.getWidth() : 16 * density;
        float h = icon != null ? icon.getHeight() : 16 * density;
        double[] p = toScreen(marker.getPosition());
        return new RectF((float) p[0] - w / 2, (float) p[1] - h, (float) p[0] + w / 2, (float) p[1]);
    }

    private double worldSize() {
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    private double[] toScreen(LatLng point) {
        LatLng centre = map.getMapStatus().target;
        double size = worldSize();
        double x = (mercatorX(point.longitude) - mercatorX(centre.longitude)) * size + getWidth() / 2.0;
        double y = (mercatorY(point.latitude) - mercatorY(centre.latitude)) * size + getHeight() / 2.0;
        return new double[] {x, y};
    }

    private LatLng fromScreen(float x, float y) {
        LatLng centre = map.getMapStatus().target;
        double size = worldSize();
        double mx = mercatorX(centre.longitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(centre.latitude) + (y - getHeight() / 2.0) / size;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }
}
