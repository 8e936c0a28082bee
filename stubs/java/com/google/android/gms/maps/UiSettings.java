/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps;

/** Keeps the map's control and gesture flags; the stand-in map honours scroll gestures. */
public final class UiSettings {
    boolean zoomControls = true, compass = true, mapToolbar = true, myLocationButton = true;
    boolean scrollGestures = true, zoomGestures = true, tiltGestures = true, rotateGestures = true;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = tiltGestures = rotateGestures = enabled;
    }
}
