package com.brilara.android.noaafireweather.tileOverlayService;

import com.google.android.gms.maps.model.UrlTileProvider;

/**
 * Base for URL tile providers that address a WMS by bounding box. Subclasses build their URLs from
 * getBoundingBox.
 */
public abstract class WMSTileProvider extends UrlTileProvider {

// Class var
    // Size of maximum bounds for the map
    private static final double MAPSIZE = 4.007501669578488E07;

    // Tile coordinate for the upper left corner of the map (in meters)
    private static final double[] TILE_ORIGIN = { -MAPSIZE / 2, MAPSIZE / 2 };

    private static final int ORIGX = 0;

    private static final int ORIGY = 1;

// Constructor

    /**
     * Constructs a UrlTileProvider with the specified dimensions of tiles provided in pixels.
     *
     * @param width  The width of the tile in pixels.
     * @param height The height of the tile in pixels.
     */
    public WMSTileProvider(int width, int height) {
        super(width, height);
    }

// Method

    protected double[] getBoundingBox(int x, int y, int zoom) {
        double[] bbox = new double[4];

        double tileSize = MAPSIZE / Math.pow(2, zoom);

        bbox[0] = TILE_ORIGIN[ORIGX] + x * tileSize; // Min X
        bbox[1] = TILE_ORIGIN[ORIGX] + (x + 1) * tileSize; // Max X
        bbox[2] = TILE_ORIGIN[ORIGY] - (y + 1) * tileSize; // Min Y
        bbox[3] = TILE_ORIGIN[ORIGY] - y * tileSize; // Max Y

        return bbox;
    }
}
