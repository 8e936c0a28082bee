package com.brilara.android.noaafireweather.models.tileOverlay;

import com.google.android.gms.maps.model.UrlTileProvider;

/**
 * UrlTileProvider base that gives subclasses the Web Mercator bounding box of a tile for building
 * WMS request URLs.
 */
public abstract class WMSTileProvider extends UrlTileProvider {
    private static final double[] TILE_ORIGIN = {-20037508.34789244, 20037508.34789244};

    // Array indexes of the origin's x and y.
    private static final int ORIGX = 0;
    private static final int ORIGY = 1;

    // Full width of the mercator projection, twice the origin offset.
    private static final double MAPSIZE = 2 * -TILE_ORIGIN[ORIGX];

    /**
     * Returns {minX, maxX, minY, maxY} in metres. At zoom 0 the single tile covers the whole
     * square, about ±20037508.34 on both axes.
     */
    protected double[] getBoundingBox(int xTile, int yTile, int zoom) {
        double[] bounds = new double[4];
        // Map has size 2^zoom tiles on a side; MAPSIZE is the width of the world in EPSG 3857.
        double res = MAPSIZE / Math.pow(2, zoom);
        bounds[0] = TILE_ORIGIN[ORIGX] + (xTile * res);
        bounds[1] = TILE_ORIGIN[ORIGX] + ((xTile + 1) * res);
        // Rows count downward from the top edge, so the lower edge uses yTile + 1.
        bounds[2] = TILE_ORIGIN[ORIGY] - ((yTile + 1) * res);
        bounds[3] = TILE_ORIGIN[ORIGY] - (yTile * res);

        return bounds;
    }

    // Create a new WMS tile provider of specified size
    public WMSTileProvider(int width, int height) {
        super(width, height);
    }
}
