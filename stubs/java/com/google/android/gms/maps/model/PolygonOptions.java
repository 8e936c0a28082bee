/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    /**
     * The points and holes are kept but this stub has no getPoints or getHoles to read them back,
     * unlike the Maps SDK class, which returns both lists.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final List<List<LatLng>> holes = new ArrayList<>();
    private int fillColor, strokeColor = 0xff000000, strokeJointType;
    private List<PatternItem> strokePattern;
    private float strokeWidth = 10f, zIndex;
    private boolean clickable, geodesic, visible = true;

    public PolygonOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolygonOptions addHole(Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng p : points) hole.add(p);
        holes.add(hole);
        return this;
    }
    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }
    public PolygonOptions strokeJointType(int type) { strokeJointType = type; return this; }
    public PolygonOptions strokePattern(List<PatternItem> pattern) { strokePattern = pattern; return this; }
    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }
    public PolygonOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolygonOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
    public PolygonOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolygonOptions visible(boolean visible) { this.visible = visible; return this; }

    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public int getStrokeJointType() { return strokeJointType; }
    public List<PatternItem> getStrokePattern() { return strokePattern; }
    public float getStrokeWidth() { return strokeWidth; }
    public float getZIndex() { return zIndex; }
    public boolean isClickable() { return clickable; }
    public boolean isGeodesic() { return geodesic; }
    public boolean isVisible() { return visible; }
}
