/*
 * Blocking HTTP helpers: one fetches an image and decodes it, downsampled toward a requested size,
 * and one fetches a response body as text, unzipping gzip responses. Both check
 * Utilities.doesFileExist first and open a new HttpURLConnection on each call. The image helper
 * falls back to a bundled placeholder drawable and the text helper falls back to null. Network I/O
 * runs on the calling thread, so the AsyncTask drivers call these helpers from their background
 * work.
 */
package com.brilara.android.noaafireweather.dataLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DownloadData {

    private final static String TAG = "DATALOADER";

    /**
     * When both target sizes are positive, reads only the header for the picture size, rewinds,
     * and decodes with a sample size of the smaller integer ratio. For example, 2000x1000 toward
     * 500x400 gives ratios 4 and 2, sample size 2, and a 1000x500 bitmap. A picture smaller than
     * the target gives ratio 0, which is clamped to 1. RGB_565 uses two bytes per pixel.
     */
    private static Bitmap createScaledBitmapFromStream(final InputStream s,
                                                       final int width, final int height) {
        try (BufferedInputStream is = new BufferedInputStream(s, 32 * 1024)) {
            BitmapFactory.Options decodeBmpOptions = new BitmapFactory.Options();
            decodeBmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            if ((width > 0) && (height > 0)) {
                BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
                decodeBoundsOptions.inJustDecodeBounds = true;
                // The mark lets reset rewind after the bounds pass. If the header read goes past
                // 32 KB, the reset throws, and that surfaces as the RuntimeException below.
                is.mark(32 * 1024);
                BitmapFactory.decodeStream(is, null, decodeBoundsOptions);
                is.reset();
                final int pictureWidth = decodeBoundsOptions.outWidth;
                final int pictureHeight = decodeBoundsOptions.outHeight;
                final int widthScaleFactor  = pictureWidth / width;
                final int heightScaleFactor = pictureHeight / height;
                decodeBmpOptions.inSampleSize =
                        Math.max(1, Math.min(widthScaleFactor, heightScaleFactor));
            }

            return BitmapFactory.decodeStream(is, null, decodeBmpOptions);
        } catch (IOException e) {
            // Rethrown unchecked; downloadDataAsBmp catches it and returns the placeholder image.
            throw new RuntimeException(e);
        }
    }

    public static Bitmap downloadDataAsBmp(final String urlString, int width, int height,
                                            Context mContext) {
        if(Utilities.doesFileExist(urlString)) {
            InputStream io = null;
            try {
                final URL url = new URL(urlString);
                // This sets the process-wide default for every HttpURLConnection, not only this
                // one; downloadDataAsString sets it back to false.
                HttpURLConnection.setFollowRedirects(true);
                final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Five-second limits for connecting and for each read; a timeout throws and yields
                // the placeholder image.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.connect();
                io = conn.getInputStream();
                return createScaledBitmapFromStream(io, width, height);
            } catch (Exception e) {
                return BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.default_no_img_available);
            } finally {
                if(io != null) {
                    try {io.close();} catch(Exception ignored) {}
                }
            }
        } else {
            return BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.default_no_img_available);
        }
    }

    /**
     * Returns the whole response body, or null when the existence check fails or any step throws.
     */
    public static String downloadDataAsString(final String urlString) {
        if(Utilities.doesFileExist(urlString)) {
            HttpURLConnection.setFollowRedirects(false);
            final StringBuilder data = new StringBuilder();
            InputStream zipStream = null;
            try {
                final URL url = new URL(urlString);
                final HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                // 5 * 4000 ms is 20 seconds for connecting and for each read.
                uc.setConnectTimeout(5 * 4000);
                uc.setReadTimeout(5 * 4000);
                // The global default was just turned off, but this connection re-enables redirects
                // for itself.
                uc.setInstanceFollowRedirects(true);

                zipStream = uc.getInputStream();
                // Only a Content-Encoding of exactly "gzip" is unwrapped; any other encoding is
                // read as it arrives.
                if("gzip".equals(uc.getContentEncoding())) {
                    zipStream = new GZIPInputStream(zipStream);
                }

                final Reader reader = new InputStreamReader(zipStream);
                final char[] buffer = new char[1024];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; 0 < (n = reader.read(buffer));) {
                    data.append(buffer, 0, n);
                }
                reader.close();
                zipStream.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
                return null;
            } finally {
                if (zipStream != null) {
                    try {
                        zipStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return data.toString();
        } else {
            return null;
        }
    }
}
