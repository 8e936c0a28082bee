/*
 * Holds one fire detection (position, brightness, acquisition time, confidence string and fire
 * radiative power) and a task that builds a list of them from downloaded CSV text. LoadData takes
 * the source as the first execute argument and fetches it through DownloadData in the background.
 * It skips the header row and maps each later row to a FirePoint by column index. The finished
 * list, or null when the download returned nothing, goes to the listener on the main thread
 * through onPostExecute.
 */
package com.brilara.android.noaafireweather;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.brilara.android.noaafireweather.dataLoader.DownloadData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FirePoint implements Serializable {
    private Date acquisitionDate;
    private double brightness;
    private String confidence;
    private double frp;
    private double latitude;
    private double longitude;

    public FirePoint(double latitude, double longitude, double brightness, Date acquisitionDate, String confidence, double frp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.brightness = brightness;
        this.acquisitionDate = acquisitionDate;
        this.confidence = confidence;
        this.frp = frp;
    }

    public Date getAcquisitionDate() {
        return acquisitionDate;
    }

    public double getBrightness() {
        return brightness;
    }

    public String getConfidence() {
        return confidence;
    }

    public double getFrp() {
        return frp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAcquisitionDate(Date acquisitionDate) {
        this.acquisitionDate = acquisitionDate;
    }

    public void setBrightness(double brightness) {
        this.brightness = brightness;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public void setFrp(double frp) {
        this.frp = frp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public static class LoadData extends AsyncTask<Object, String, ArrayList<FirePoint>> {
        private static final String TAG = "FIRELOADER";
        private onDownloadTaskComplete mListener = null;


        public interface onDownloadTaskComplete {
            void onDownloadComplete(ArrayList<FirePoint> firePoints);
        }

        public LoadData(onDownloadTaskComplete listener) {
            mListener = listener;
        }

        /**
         * Returns the fallback instead of throwing when the text does not match the format.
         */
        private Date safeDateParser(String dateString, SimpleDateFormat dateFormat, Date fallback) {
            try {
                return dateFormat.parse(dateString);
            } catch (ParseException p) {
                return fallback;
            }
        }

        /**
         * Unparseable numbers become the fallback, so a latitude field of "abc" yields 0.0 and the
         * point is placed at zero latitude.
         */
        private double safeDoubleParser(String doubleString, double fallback) {
            try {
                return Double.parseDouble(doubleString);
            } catch (NumberFormatException p) {
                return fallback;
            }

        }

        protected ArrayList<FirePoint> parsePoints(Object... arg0) {
            // The first execute argument is cast to String; passing anything else throws
            // ClassCastException.
            String downloadedData = DownloadData.downloadDataAsString((String) (arg0[0]));
            ArrayList<FirePoint> responseData = null;
            double latitude;
            double longitude;
            double brightness;
            double frp;
            Date acquisitionDate;
            String confidence;
            String acquisitionDateString;
            String acquisitionTimeString;
            String[] tempStringSeparation;

            // A null download gives a null result, while text with only a header row gives an
            // empty list.
            if (downloadedData != null) {
                responseData = new ArrayList<>();
                // String.split drops trailing empty strings, so a final newline does not produce
                // an extra row.
                String[] downloadedLines = downloadedData.split("\n");

                // The first line is the CSV header and is skipped
                for (int i = 0; i < downloadedLines.length; i++) {
                    if (i > 0) {
                        // Each row must have at least twelve comma-separated fields, since index
                        // 11 is read; the split does not handle quoting, so a field containing a
                        // comma would shift every later index.
                        tempStringSeparation = downloadedLines[i].split(",");
                        // 0 LATITUDE
                        // 1 LONGITUDE
                        // 2 BRIGHTNESS
                        // 3 Ignore
                        // 4 Ignore
                        // 5 Acq Date
                        // 6 Acq Time
                        // 7 Ignore
                        // 8 Confidence
                        // 9 Ignore
                        // 10 Ignore
                        // 11 FRP (Fire Radiative Power)
                        latitude = safeDoubleParser(tempStringSeparation[0], 0);
                        longitude = safeDoubleParser(tempStringSeparation[1], 0);
                        brightness = safeDoubleParser(tempStringSeparation[2], 0);
                        frp = safeDoubleParser(tempStringSeparation[11], 0);
                        confidence = tempStringSeparation[8];
                        // A new parser per row stays local to this background thread. The fixed
                        // English locale keeps parsing independent of device language, while the
                        // device's default time zone still applies.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yyyy HHmm", Locale.ENGLISH);
                        acquisitionDateString = tempStringSeparation[5];
                        acquisitionTimeString = tempStringSeparation[6];
                        // Date and time columns are joined with a space to match the pattern, so a
                        // time field of 0130 reads as 01:30; a row that fails to parse gets the
                        // current time instead.
                        acquisitionDate = safeDateParser(acquisitionDateString + " " + acquisitionTimeString, parser, new Date());
                        Log.e("TAG", acquisitionDate.toString());
                        FirePoint temp =
                                new FirePoint(latitude, longitude, brightness, acquisitionDate, confidence, frp);
                        responseData.add(temp);
                    }
                }
            }
            return responseData;
        }

        protected void deliverPoints(ArrayList<FirePoint> output) {
            // Runs on the main thread, and output may be null.
            mListener.onDownloadComplete(output);
        }

        @Override
        protected ArrayList<FirePoint> doInBackground(Object... arg0) {
            return parsePoints(arg0);
        }

        @Override
        protected void onPostExecute(ArrayList<FirePoint> output) {
            deliverPoints(output);
        }
    }
}
