/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private float transparency, zIndex;
    private boolean fadeIn = true, visible = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) { this.tileProvider = tileProvider; return this; }
    public TileOverlayOptions transparency(float transparency) { this.transparency = transparency; return this; }
    public TileOverlayOptions fadeIn(boolean fadeIn) { this.fadeIn = fadeIn; return this; }
    public TileOverlayOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public TileProvider getTileProvider() { return tileProvider; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
}
