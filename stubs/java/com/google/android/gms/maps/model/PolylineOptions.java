/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private List<PatternItem> pattern;
    private float width = 10f, zIndex;
    private boolean clickable, geodesic, visible = true;

    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions pattern(List<PatternItem> pattern) { this.pattern = pattern; return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
    public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public int getColor() { return color; }
    public List<PatternItem> getPattern() { return pattern; }
    public float getWidth() { return width; }
    public float getZIndex() { return zIndex; }
    public boolean isClickable() { return clickable; }
    public boolean isGeodesic() { return geodesic; }
    public boolean isVisible() { return visible; }
}
