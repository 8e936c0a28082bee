/*
 * Fetches a forecast office's discussion text off the main thread for the station id passed as the
 * first execute argument. The listener gets the extracted text or, on a null station, a failed
 * download or a missing product block, "No Data Available".
 */
package com.brilara.android.noaafireweather.dataLoader;

import android.os.AsyncTask;

public class DataLoaderNwsDiscussionDriver extends AsyncTask<Object, Void, String> {
    private final static String TAG = "DATALOADER";


    public interface onDownloadTaskComplete {
        void onDownloadComplete(String data);
    }

    private onDownloadTaskComplete mListener;

    public DataLoaderNwsDiscussionDriver(onDownloadTaskComplete listener) {
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        return LoadNwsForecastOfficeData.LoadData((String) params[0], TAG);
    }

    @Override
    protected void onPostExecute(String data) {
        mListener.onDownloadComplete(data);
    }
}
