/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Keeps the tiles that its provider gave for the tiles asked of it, fetched off the main thread. */
public final class TileOverlay extends MapObject {
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "tile-fetcher");
        t.setDaemon(true);
        return t;
    });

    private final TileProvider provider;
    private final Map<String, Tile> tiles = new ConcurrentHashMap<>();
    private volatile boolean removed;

    public TileOverlay(TileOverlayOptions options, Consumer<MapObject> onRemove) {
        super(onRemove, options.getZIndex(), options.isVisible());
        this.provider = options.getTileProvider();
    }

    /** Asks the provider, off the main thread, for each tile not fetched yet. */
    public void fetch(int zoom, int[][] xy) {
        for (int[] p : xy) {
            String key = zoom + "/" + p[0] + "/" + p[1];
            if (tiles.containsKey(key)) continue;
            FETCHER.execute(() -> {
                if (removed) return;
                Tile tile = provider.getTile(p[0], p[1], zoom);
                if (tile != null) tiles.put(key, tile);
            });
        }
    }

    @Override
    public void remove() {
        removed = true;
        tiles.clear();
        super.remove();
    }
}
