/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Polygon extends MapObject {
    private boolean clickable;

    public Polygon(PolygonOptions options, Consumer<MapObject> onRemove) {
        super(onRemove, options.getZIndex(), options.isVisible());
        this.clickable = options.isClickable();
    }

    public void setClickable(boolean clickable) { this.clickable = clickable; }
}
