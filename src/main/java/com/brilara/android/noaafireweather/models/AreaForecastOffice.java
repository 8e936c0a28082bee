/*
 * Holds one area forecast office record, with a station code, a label and a last-update text, and
 * loads the full list of offices from a JSON file in the app's assets. The nested AsyncTask reads
 * and parses that asset off the main thread, builds one record per array entry through the
 * setters, and sorts the list by label with AreaForecastOfficeComparator. It then hands the list
 * to the listener on the main thread. Any failure while reading or parsing reaches the listener as
 * null rather than as a partial list.
 */
package com.brilara.android.noaafireweather.models;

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

public class AreaForecastOffice implements Serializable
{
    private String stnCode;
    private String stnLabel;
    private String lastUpdate;

    /**
     * Package-private, so only code in this package can create records. Each field stays null
     * until the loader's setters fill it.
     */
    AreaForecastOffice()
    {
        this.stnCode = null;
        this.stnLabel = null;
        this.lastUpdate = null;
    }


    public String getLastUpdate()
    {
        return lastUpdate;
    }

    public String getStnCode()
    {
        return stnCode;
    }

    public String getStnLabel()
    {
        return stnLabel;
    }

    public void setLastUpdate(String lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public void setStnCode(String stnCode)
    {
        this.stnCode = stnCode;
    }

    public void setStnLabel(String stnLabel)
    {
        this.stnLabel = stnLabel;
    }

    public static class loadAreaForecastOfficesFromJSON extends AsyncTask<Void, Void, ArrayList<AreaForecastOffice>>
    {
        private String dataType;
        private ProgressDialog dialog;
        /**
         * Weak, so a pending task does not keep the caller's Context alive; doInBackground
         * dereferences it without a null check.
         */
        private WeakReference<Context> mainContext;
        private forecastOfficeListLoadedResponseInterface mListener;

        public loadAreaForecastOfficesFromJSON(Context context, forecastOfficeListLoadedResponseInterface listener)
        {
            this.mainContext = new WeakReference<>(context);
            this.mListener = listener;
        }

        @Override
        protected ArrayList<AreaForecastOffice> doInBackground(Void... params)
        {
            ArrayList<AreaForecastOffice> afoList = new ArrayList<>();
            try
            {
                // The asset name is fixed; a missing asset throws and ends in the null result
                // below.
                InputStream is = mainContext.get().getAssets().open("NOAA.AreaForecastOffices.180507.json");
                // The buffer is sized from available(), and a single read() then fills it, so the
                // parse sees only the bytes that this one call returns.
                byte[] buffer = new byte[is.available()];
                if (is.read(buffer) == -1)
                {
                    return null;
                }
                is.close();
                String json = new String(buffer, "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                // Each entry of the "area_forecast_office" array must carry STN_CODE, STN_LABEL
                // and LAST_UPDATE; getString throws on a missing key, which discards the whole
                // list.
                JSONArray jsonArray = jsonObject.getJSONArray("area_forecast_office");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    AreaForecastOffice afo = new AreaForecastOffice();
                    afo.setStnCode(jsonArray.getJSONObject(i).getString("STN_CODE"));
                    afo.setStnLabel(jsonArray.getJSONObject(i).getString("STN_LABEL"));
                    afo.setLastUpdate(jsonArray.getJSONObject(i).getString("LAST_UPDATE"));
                    afoList.add(afo);
                }
            }
            catch(Exception e)
            {
                // Any exception, including JSON errors from a single bad entry, makes the listener
                // receive null instead of a list.
                return null;
            }
            // Labels come from getString, which never yields null, so the comparator's compareTo
            // is always called on a real String; the ordering is case-sensitive, so upper-case
            // letters sort before lower case.
            Collections.sort(afoList, new AreaForecastOfficeComparator());
            return  afoList;
        }

        @Override
        protected void onPostExecute(ArrayList<AreaForecastOffice> afoList)
        {
            Log.e("TAG", "DONE");
            // Runs on the main thread; afoList is null when the asset could not be read or parsed,
            // so the listener must handle null.
            mListener.assignAfoData(afoList);
        }

        public interface forecastOfficeListLoadedResponseInterface
        {
            // an interface to communicate results from this class to the main activity
            void assignAfoData(ArrayList<AreaForecastOffice> afoList);
        }
    }



}
