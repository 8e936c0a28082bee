/*
 * Loads the list of area forecast offices from a bundled JSON asset on a background thread and
 * hands it, sorted by label, to a listener. Each office is a plain bean of three strings. The
 * nested task reads the asset in loadOffices, called from doInBackground, and deliverOffices then
 * runs from onPostExecute on the main thread. Any failure yields null instead of a list, and that
 * null reaches the listener too.
 */
package com.brilara.android.noaafireweather;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaForecastOffice implements Serializable {
    private String stnCode = null;
    private String stnLabel = null;
    private String lastUpdate = null;

    AreaForecastOffice() {

    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getStnCode() {
        return stnCode;
    }

    public String getStnLabel() {
        return stnLabel;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setStnCode(String stnCode) {
        this.stnCode = stnCode;
    }

    public void setStnLabel(String stnLabel) {
        this.stnLabel = stnLabel;
    }

    /**
     * Run it with execute or executeOnExecutor and no arguments; the context passed in is used
     * only to open the asset.
     */
    public static class loadAreaForecastOfficesFromJSON extends AsyncTask<Void, Void, ArrayList<AreaForecastOffice>> {
        private String dataType;
        /**
         * Held weakly so a pending task does not keep the context alive; if the context has been
         * collected, get() returns null and the resulting NullPointerException is caught below,
         * giving a null result.
         */
        private WeakReference<Context> mainContext;
        private ProgressDialog dialog;
        private loadAreaForecastOfficesFromJSON.forecastOfficeListLoadedResponseInterface mListener = null;


        public interface forecastOfficeListLoadedResponseInterface {
            void assignAfoData(ArrayList<AreaForecastOffice> output);
        }

        public loadAreaForecastOfficesFromJSON(Context context, loadAreaForecastOfficesFromJSON.forecastOfficeListLoadedResponseInterface listener) {
            mainContext = new WeakReference<>(context);
            mListener = listener;
        }

        protected ArrayList<AreaForecastOffice> loadOffices(Void... arg0) {
            ArrayList<AreaForecastOffice> result = new ArrayList<>();
            InputStream is = null;

            // Parsers Are Always Dangerous - Lots of Points of Failure - Better Make and Catch an Exception
            try {
                is = mainContext.get().getAssets().open("NOAA.AreaForecastOffices.180507.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                // Reaching end of stream at once returns null, which is passed on to the listener
                // just like a parse failure.
                if (is.read(buffer) == -1) {
                    return null;
                }
                is.close();
                String jsonDownloadedDataString = new String(buffer, "UTF-8");
                JSONObject jsonDownloadedData = new JSONObject(jsonDownloadedDataString);
                // Each element of the area_forecast_office array must have STN_CODE, STN_LABEL and
                // LAST_UPDATE, because getString throws on a missing key.
                JSONArray jsonReturnedPoints = jsonDownloadedData.getJSONArray("area_forecast_office");
                for (int i = 0; i < jsonReturnedPoints.length(); i++) {
                    AreaForecastOffice tempAreaForecastOffice = new AreaForecastOffice();
                    tempAreaForecastOffice.setStnCode(jsonReturnedPoints.getJSONObject(i).getString("STN_CODE"));
                    tempAreaForecastOffice.setStnLabel(jsonReturnedPoints.getJSONObject(i).getString("STN_LABEL"));
                    tempAreaForecastOffice.setLastUpdate(jsonReturnedPoints.getJSONObject(i).getString("LAST_UPDATE"));
                    result.add(tempAreaForecastOffice);
                }
            } catch (Exception e) {
                return null;
            }
            // Try to Impose Logical Order on Stations being Parsed
            Collections.sort(result, new AreaForecastOfficeComparator());
            return result;

        }

        protected void deliverOffices(ArrayList<AreaForecastOffice> output) {
            Log.e("TAG", "DONE");
            mListener.assignAfoData(output);
        }

        @Override
        protected ArrayList<AreaForecastOffice> doInBackground(Void... arg0) {
            return loadOffices(arg0);
        }

        @Override
        protected void onPostExecute(ArrayList<AreaForecastOffice> output) {
            deliverOffices(output);
        }
    }
}
