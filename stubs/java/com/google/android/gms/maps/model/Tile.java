/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
