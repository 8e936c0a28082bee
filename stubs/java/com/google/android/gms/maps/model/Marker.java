/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.function.Consumer;

public final class Marker extends MapObject {
    /** What the stand-in map does with a marker's info window (not in the real SDK). */
    public interface InfoWindowHost {
        void show(Marker marker);
        void hide(Marker marker);
        boolean isShown(Marker marker);
    }

    private final InfoWindowHost host;
    private final Bitmap icon;
    private final float anchorU, anchorV;
    private final LatLng position;
    private String title;
    private String snippet;
    private Object tag;

    public Marker(MarkerOptions options, Consumer<MapObject> onRemove, InfoWindowHost host) {
        super(onRemove, options.getZIndex(), options.isVisible());
        this.host = host;
        this.icon = options.getIcon() == null ? null : options.getIcon().bitmap;
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    /** The icon bitmap, or null for the default pin. */
    public Bitmap getIconBitmap() { return icon; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }

    public void showInfoWindow() { host.show(this); }
    public void hideInfoWindow() { host.hide(this); }
    public boolean isInfoWindowShown() { return host.isShown(this); }

    @Override
    public void remove() {
        host.hide(this);
        super.remove();
    }
}
