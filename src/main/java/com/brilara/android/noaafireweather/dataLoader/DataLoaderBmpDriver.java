/*
 * Downloads and scales an image off the main thread and hands the bitmap to a listener on the main
 * thread. Callers pass the URL, target width and target height as the three execute arguments, in
 * that order. The context is kept for the placeholder drawable that DownloadData returns on
 * failure.
 */
package com.brilara.android.noaafireweather.dataLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DataLoaderBmpDriver extends AsyncTask<Object, Void, Bitmap> {

    private final static String TAG = "BMPLOADER";
    public interface onDownloadTaskComplete {
        void onDownloadComplete(Bitmap data);
    }

    private onDownloadTaskComplete mListener;
    private Context mContext;

    public DataLoaderBmpDriver(onDownloadTaskComplete listener, Context context) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return DownloadData.downloadDataAsBmp(
                (String) params[0], // url
                (Integer) params[1], // width
                (Integer) params[2], // height
                this.mContext);
    }

    @Override
    protected void onPostExecute(Bitmap bmpData) {
        mListener.onDownloadComplete(bmpData);
    }
}
