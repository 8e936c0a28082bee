/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** Returned where there is no tile at a position. */
    Tile NO_TILE = new Tile(-1, -1, null);

    /** Called off the main thread; null means the tile is not available now. */
    Tile getTile(int x, int y, int zoom);
}
