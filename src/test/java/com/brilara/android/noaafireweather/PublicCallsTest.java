/*
 * Exercises public calls that fetch over HTTP against StubWebServer, with a fresh data folder for
 * each test. The calls are the map tile overlay and its zoom limit, the WMS tile provider's export
 * request and its failure tile, and the bitmap loader's scaling and missing-image picture. Each
 * test starts work in the background and uses StubData.await to run the main looper until the
 * expected request or result shows up. It then checks what the server recorded or what came back.
 */
package com.brilara.android.noaafireweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brilara.android.noaafireweather.dataLoader.DataLoaderBmpDriver;
import com.brilara.android.noaafireweather.models.tileOverlay.CustomWMSTileProvider;
import com.brilara.android.noaafireweather.models.tileOverlay.TileOverlayService;
import com.brilara.android.noaafireweather.testing.StubData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    @Before
    public void setUp() {
        StubData.fresh();
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so a test can serve an image whose
     * dimensions it knows.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void drawTilesFetchesTemplateTilesOnlyUpToZoom12() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AtomicReference<GoogleMap> ready = new AtomicReference<>();
        fragment.getMapAsync(ready::set);
        StubData.await(() -> ready.get() != null);
        GoogleMap map = ready.get();
        // The template's three %d slots take zoom, x and y. At the starting camera the map asks
        // for the single zoom-0 tile, which fills the template as 0/0/0.
        TileOverlayService.drawTiles("https://nowcoast.noaa.gov/tiles/%d/%d/%d.png", map, 0.5f, 2f);
        StubData.await(() -> StubWebServer.requests().contains("nowcoast.noaa.gov/tiles/0/0/0.png"));
        map.moveCamera(CameraUpdateFactory.zoomTo(12));
        StubData.await(() -> StubWebServer.requests().stream().anyMatch(r -> r.startsWith("nowcoast.noaa.gov/tiles/12/")));
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        // A fixed wait instead of await, because the check is that a zoom-13 request never
        // arrives; half a second is the window given for one to appear.
        Thread.sleep(500);
        assertFalse(StubWebServer.requests().stream().anyMatch(r -> r.startsWith("nowcoast.noaa.gov/tiles/13/")));
    }

    @Test
    public void customWmsTileProviderDownloadsTheTilesExport() throws Exception {
        // getTile takes x, y and zoom, so this is tile x 1, y 0 at zoom 1. With two tiles per
        // side, each 20037508.347892 wide, that gives the bbox asserted below, which runs from 0
        // to that half-width on both axes.
        Tile tile = new CustomWMSTileProvider().getTile(1, 0, 1);
        assertEquals(256, tile.width);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(tile.data));
        assertEquals(256, image.getWidth());
        assertEquals(256, image.getHeight());
        // The last recorded request is the export call just made; recorded requests hold host and
        // path with no scheme, as the startsWith check shows.
        String request = StubWebServer.requests().get(StubWebServer.requests().size() - 1);
        assertTrue(request, request.startsWith("wildfire.cr.usgs.gov/arcgis/rest/services/geomac_fires/MapServer/export?"));
        assertTrue(request, request.contains("&layers=show:1,3,5&bbox=0.000000,0.000000,20037508.347892,20037508.347892&size=256,256&f=image"));

        // After an empty file is written at the host's unavailable path, the provider is expected
        // to return NO_TILE rather than throw or return an empty tile.
        StubData.write("wildfire.cr.usgs.gov/unavailable", "");
        assertSame(TileProvider.NO_TILE, new CustomWMSTileProvider().getTile(1, 0, 1));
    }

    /**
     * Runs the bitmap loader on the thread pool with url, width and height, then waits for its
     * callback. The callback records whether it ran on the main looper, and that is asserted after
     * the wait.
     */
    static Bitmap loadBmp(String url, int width, int height) {
        AtomicReference<Bitmap> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        new DataLoaderBmpDriver(bmp -> {
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            result.set(bmp);
        }, org.robolectric.RuntimeEnvironment.getApplication()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, width, height);
        StubData.await(() -> result.get() != null);
        assertTrue(onMain.get());
        return result.get();
    }

    @Test
    public void bmpDriverScalesByTheWholeFactorThatKeepsTheAskedSize() throws Exception {
        // A 400x200 image asked for at 100x100: halving gives 200x100, which still covers 100x100,
        // while quartering gives 100x50, which is too short. So the whole factor is 2.
        StubData.write("www.wfas.net/images/big.png", png(400, 200));
        Bitmap bmp = loadBmp("https://www.wfas.net/images/big.png", 100, 100);
        assertEquals(200, bmp.getWidth());
        assertEquals(100, bmp.getHeight());
    }

    @Test
    public void bmpDriverGivesTheNoImagePictureForAMissingImage() {
        // Nothing is written for this path, so the fetch fails and the loader is expected to hand
        // back a 64x48 no-image picture, not null.
        Bitmap bmp = loadBmp("https://www.wfas.net/images/none.png", 100, 100);
        assertEquals(64, bmp.getWidth());
        assertEquals(48, bmp.getHeight());
    }
}
