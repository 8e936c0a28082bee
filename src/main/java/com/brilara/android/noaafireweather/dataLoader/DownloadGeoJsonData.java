/*
 * Downloads a URL off the main thread and parses the body as a single JSON object for the
 * listener. The download works like DownloadData.downloadDataAsString, with a gzip check and
 * 20-second timeouts, but it also stops reading once the task is cancelled. The listener receives
 * null when the existence check fails, the request throws, or the text is not a valid JSON object.
 */
package com.brilara.android.noaafireweather.dataLoader;

import android.content.Context;
import android.os.AsyncTask;

import com.brilara.android.noaafireweather.utilities.Utilities;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class DownloadGeoJsonData extends AsyncTask<Object, Void, JSONObject> {

    private Context mContext;
    private final static String TAG = "GEOJSONLOADER";

    public interface onDownloadTaskComplete {
        void onDownloadComplete(JSONObject data);
    }

    private onDownloadTaskComplete mListener;

    public DownloadGeoJsonData(Context context, onDownloadTaskComplete listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        final String urlString = (String) (params[0]);
        System.out.println(urlString);
        if(Utilities.doesFileExist(urlString)) {
            HttpURLConnection.setFollowRedirects(false);
            final StringBuilder data = new StringBuilder();
            JSONObject json = null;
            InputStream zipStream = null;
            try {
                final URL url = new URL(urlString);
                final HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                uc.setConnectTimeout(5 * 4000);
                uc.setReadTimeout(5 * 4000);
                uc.setInstanceFollowRedirects(true);

                zipStream = uc.getInputStream();
                if("gzip".equals(uc.getContentEncoding())) {
                    zipStream = new GZIPInputStream(zipStream);
                }

                final Reader reader = new InputStreamReader(zipStream);
                final char[] buffer = new char[1024];
                // When the task is cancelled, the loop stops and the partial text still goes to
                // the parser below. A cancelled AsyncTask calls onCancelled instead of
                // onPostExecute, so the listener is not notified.
                for (int n; 0 < (n = reader.read(buffer)) && !isCancelled();) {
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
            try {
                // A body that is a JSON array rather than an object also throws here and returns
                // null.
                json = new JSONObject(data.toString());
            } catch (Exception e) {
                System.out.println(e.getMessage());
                return null;
            }
            return json;
        } else {
            return null;
        }
    }


    @Override
    protected void onPostExecute(JSONObject data) {
        // Runs on the main thread; the listener must handle a null result.
        mListener.onDownloadComplete(data);
    }
}
