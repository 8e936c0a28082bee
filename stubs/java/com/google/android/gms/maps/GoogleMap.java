/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist.
 * It keeps a camera (centre and zoom) over the map view, works out the visible region from them,
 * holds what is added to it, fetches tile overlays for the view, and shows info windows; it draws
 * no map. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final int[] MAP_TYPE_COLORS = {Color.LTGRAY, 0xFFE8E4D8, 0xFF2F3B2A, 0xFFD6CFA8, 0xFF3F4A33};

    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }
    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
    public interface OnCircleClickListener { void onCircleClick(Circle circle); }
    public interface OnGroundOverlayClickListener { void onGroundOverlayClick(GroundOverlay groundOverlay); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MapObject> objects = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 0;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveListener cameraMoveListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX, downY;
    private boolean dragging;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.setBackgroundColor(MAP_TYPE_COLORS[mapType]);
        view.setOnTouchListener(this::onTouch);
    }

    public final UiSettings getUiSettings() { return uiSettings; }

    public final void setMapType(int type) {
        mapType = type;
        view.setBackgroundColor(MAP_TYPE_COLORS[type]);
    }

    public final int getMapType() { return mapType; }

    /**
     * In this stub this only stores the flag; the Maps SDK also shows the my-location layer, and
     * throws SecurityException when location permission is missing.
     */
    public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public final boolean isMyLocationEnabled() { return myLocationEnabled; }

    public final Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public final void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = Math.max(0f, Math.min(21f, update.zoom));
        onCameraChanged();
    }

    /** The stand-in does not animate: the camera is where the update puts it at once. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void onCameraChanged() {
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        for (MapObject o : new ArrayList<>(objects)) {
            if (o instanceof TileOverlay) fetchTiles((TileOverlay) o);
        }
        if (infoWindowMarker != null) placeInfoWindow();
    }

    private void fetchTiles(TileOverlay overlay) {
        int z = (int) Math.floor(zoom);
        overlay.fetch(z, getProjection().tilesAt(z));
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) { cameraMoveListener = listener; }
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    /**
     * This setter and the six below ignore their listener in this stub, so info window clicks,
     * marker drags and shape or overlay clicks are never reported, unlike the Maps SDK, which
     * calls them.
     */
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {}
    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {}
    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {}
    public final void setOnPolygonClickListener(OnPolygonClickListener listener) {}
    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {}
    public final void setOnCircleClickListener(OnCircleClickListener listener) {}
    public final void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {}

    private <T extends MapObject> T add(T object) {
        objects.add(object);
        return object;
    }

    public final Marker addMarker(MarkerOptions options) {
        return add(new Marker(options, objects::remove, new Marker.InfoWindowHost() {
            @Override public void show(Marker marker) { showInfoWindow(marker); }
            @Override public void hide(Marker marker) { if (infoWindowMarker == marker) hideInfoWindow(); }
            @Override public boolean isShown(Marker marker) { return infoWindowMarker == marker; }
        }));
    }

    public final Polygon addPolygon(PolygonOptions options) { return add(new Polygon(options, objects::remove)); }
    public final Polyline addPolyline(PolylineOptions options) { return add(new Polyline(options, objects::remove)); }
    /**
     * The options are dropped here and in addGroundOverlay, unlike the Maps SDK, which applies
     * them to the new shape.
     */
    public final Circle addCircle(CircleOptions options) { return add(new Circle(objects::remove)); }
    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) { return add(new GroundOverlay(objects::remove)); }

    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = add(new TileOverlay(options, objects::remove));
        fetchTiles(overlay);
        return overlay;
    }

    /** The adapter's window, else its contents in a plain frame, else the title; none without one. */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(view.getContext());
                title.setText(marker.getTitle());
                contents = title;
            }
            if (contents == null) return;
            detach(contents);
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.setPadding(12, 12, 12, 12);
            frame.addView(contents);
            window = frame;
        }
        detach(window);
        infoWindowMarker = marker;
        infoWindow = window;
        // The live view is put into the map view; the Maps SDK instead draws a rendered image of
        // it, so later changes to the view do not show there.
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    private void placeInfoWindow() {
        // The window's top-left corner goes on the marker's point, whereas the Maps SDK shows the
        // info window above the marker.
        Point p = getProjection().toScreenLocation(infoWindowMarker.getPosition());
        infoWindow.setTranslationX(p.x);
        infoWindow.setTranslationY(p.y);
    }

    private void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** A drag moves the camera when scroll gestures are on; a tap clicks the marker under it. */
    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (!uiSettings.scrollGestures || (!dragging && Math.hypot(dx, dy) < 8)) return true;
                dragging = true;
                target = getProjection().dragged(dx, dy);
                downX = event.getX();
                downY = event.getY();
                onCameraChanged();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) onTap(event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        Marker hit = null;
        Projection projection = getProjection();
        for (MapObject o : objects) {
            if (!(o instanceof Marker) || !o.isVisible()) continue;
            Marker m = (Marker) o;
            Bitmap icon = m.getIconBitmap();
            int w = icon == null ? 40 : icon.getWidth(), h = icon == null ? 40 : icon.getHeight();
            Point p = projection.toScreenLocation(m.getPosition());
            float left = p.x - m.getAnchorU() * w, top = p.y - m.getAnchorV() * h;
            if (x >= left - 4 && x <= left + w + 4 && y >= top - 4 && y <= top + h + 4
                    && (hit == null || m.getZIndex() >= hit.getZIndex())) {
                hit = m;
            }
        }
        if (hit == null) {
            hideInfoWindow();
        } else if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
            hit.showInfoWindow();
        }
    }
}
