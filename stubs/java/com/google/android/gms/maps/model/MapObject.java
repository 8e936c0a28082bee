/* Part of the stand-in for the Google Play services Maps SDK (stubs/, see README); the real SDK has
 * no such class. It is the common base of the objects that the stand-in GoogleMap holds. */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public abstract class MapObject {
    private final Consumer<MapObject> onRemove;
    private float zIndex;
    private boolean visible;

    protected MapObject(Consumer<MapObject> onRemove, float zIndex, boolean visible) {
        this.onRemove = onRemove;
        this.zIndex = zIndex;
        this.visible = visible;
    }

    /** Takes the object off its map. */
    public void remove() {
        onRemove.accept(this);
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
