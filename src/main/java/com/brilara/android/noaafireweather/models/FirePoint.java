/*
 * Models one satellite fire detection and downloads a CSV list of detections in a background task.
 * LoadData takes the URL and a source label as its two arguments. It first checks that the file
 * exists, then reads the whole body, unzipping it when the server marks it gzip. It splits the
 * body into lines, skips the header and turns each remaining row into a FirePoint tagged with that
 * label. The list, or null when the file is missing, the download fails or the body is empty, is
 * passed to the onDownloadTaskComplete listener on the main thread.
 */
package com.brilara.android.noaafireweather.models;

import android.os.AsyncTask;

import com.brilara.android.noaafireweather.utilities.Utilities;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class FirePoint implements Serializable
{
    private Date acquisitionDate;
    private double brightness;
    /**
     * Kept as the raw text of CSV column 8, not as a number.
     */
    private String confidence;
    private double frp;
    private double latitude;
    private double longitude;
    /**
     * Not read from the CSV; every point in one download gets the label passed as the task's
     * second argument.
     */
    private String source;

    // constructor
    public FirePoint(double lat, double lon, double bright, Date acquired, String conf, double FRP, String sat)
    {
        this.latitude = lat;
        this.longitude = lon;
        this.brightness = bright;
        this.acquisitionDate = acquired;
        this.confidence = conf;
        this.frp = FRP;
        this.source = sat;
    }

    // getters
    public Date getAcquisitionDate()
    {
        return this.acquisitionDate;
    }
    public double getBrightness()
    {
        return this.brightness;
    }
    public String getConfidence()
    {
        return this.confidence;
    }
    public double getFrp()
    {
        return this.frp;
    }
    public double getLatitude()
    {
        return this.latitude;
    }
    public double getLongitude()
    {
        return this.longitude;
    }
    public String getSource()
    {
        return this.source;
    }

    // setters
    public void setAcquisitionDate(Date acquisitionDate)
    {
        this.acquisitionDate = acquisitionDate;
    }

    public void setBrightness(double brightness)
    {
        this.brightness = brightness;
    }

    public void setConfidence(String confidence)
    {
        this.confidence = confidence;
    }

    public void setFrp(double frp)
    {
        this.frp = frp;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    // this AsyncTask op downloads fire point data as CSV from the given URL and parses it
    public static class LoadData extends AsyncTask<Object, Void, ArrayList<FirePoint>>
    {
        private final static String TAG = "FIRELOADER";
        private FirePoint.onDownloadTaskComplete mListener;
        public LoadData(FirePoint.onDownloadTaskComplete listener)
        {
            this.mListener = listener; // set interface reference to the instantiating code
        }

        // this sub-method returns a fallback value when the text cannot be parsed
        private Date safeDateParser(String text, SimpleDateFormat df, Date nullReturn)
        {
            Date result;
            try
            {
                result = df.parse(text);
            }
            catch(ParseException e)
            {
                result = nullReturn;
            }
            return result;
        }

        // this sub-method returns a fallback value when the text cannot be parsed
        private double safeDoubleParser(String text, double nullReturn)
        {
            double result;
            try
            {
                result = Double.parseDouble(text);
            }
            catch(NumberFormatException e)
            {
                result = nullReturn;
            }
            return result;
        }

        @Override
        protected ArrayList<FirePoint> doInBackground(Object... params)
        {
            // split up the Object arguments
            String url = (String) params[0];
            System.out.println(url);
            // get the data from the web
            String data = "";
            try
            {
                // first, check HTTP file exists
                if(Utilities.doesFileExist(url))
                {
                    // This static call turns off redirects for all HttpURLConnections created
                    // afterwards in the process; the per-instance setting below turns them back on
                    // for this one connection.
                    HttpURLConnection.setFollowRedirects(false);
                    StringBuilder result = new StringBuilder();
                    InputStream is = null;
                    try
                    {
                        URL httpUrl = new URL(url);
                        HttpURLConnection urlConnection = (HttpURLConnection) httpUrl.openConnection();
                        // Both timeouts are 20 seconds; a timeout throws and ends in the null
                        // result.
                        urlConnection.setConnectTimeout(20000);
                        urlConnection.setReadTimeout(20000);
                        urlConnection.setInstanceFollowRedirects(true);
                        is = urlConnection.getInputStream();
                        // Only an exact "gzip" Content-Encoding is unwrapped; any other encoding
                        // is read as plain bytes.
                        if ("gzip".equals(urlConnection.getContentEncoding()))
                        {
                            is = new GZIPInputStream(is);
                        }
                        InputStreamReader reader = new InputStreamReader(is);
                        int read;
                        char[] buff = new char[1024];
                        // The loop ends at end of stream or on cancellation, so a cancelled task
                        // parses whatever text was read so far.
                        while ((read = reader.read(buff)) > 0 && !isCancelled())
                        {
                            result.append(buff, 0, read);
                        }
                        reader.close();
                        is.close();
                    }
                    catch (Exception e)
                    {
                        System.out.println(e.getMessage());
                        // Any failure while connecting or reading returns null, and the finally
                        // block still closes the stream.
                        return null;
                    }
                    finally
                    {
                        // The stream may already be closed by the normal path; closing it a second
                        // time is allowed for Java streams.
                        if (is != null)
                        {
                            try
                            {
                                is.close();
                            }
                            catch (Exception e)
                            {
                                return null;
                            }
                        }
                    }
                    data = result.toString();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            // parse the web data received
            String fireInfo = (String) params[1];
            ArrayList<FirePoint> firePoints = null;
            // An empty body gives a null list, the same result as a failed download.
            if(!data.isEmpty())
            {
                firePoints = new ArrayList<>();
                // Trailing empty strings are dropped by split, so a final newline adds no row; a
                // row needs at least 12 comma-separated fields, or the index into column 11 throws
                // and nothing in this method catches it.
                String lines[] = data.split("\n");
                for(int i=0; i<lines.length && !isCancelled(); i++)
                {
                    // Row 0 is skipped as the header, so a body with only a header yields an
                    // empty, non-null list.
                    if(i>0) // first line is just header text
                    {
                        String[] fireProperties = lines[i].split(",");
                        double lat = safeDoubleParser(fireProperties[0], 0.0);
                        double lon = safeDoubleParser(fireProperties[1], 0.0);
                        double brightness = safeDoubleParser(fireProperties[2], 0.0);
                        double frp = safeDoubleParser(fireProperties[11], 0.0);
                        String confidence = fireProperties[8];
                        // A new formatter is built for every row; SimpleDateFormat instances are
                        // not thread-safe, so one per use keeps each parse independent.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HHmm", Locale.US);
                        // Columns 5 and 6 are joined with a dash to match the pattern, for example
                        // a yyyy-MM-dd date plus a time of 0415 gives yyyy-MM-dd-0415, read as
                        // 04:15 in the device zone; unparseable text gives the current time.
                        Date acquired = safeDateParser((fireProperties[5]+"-"+fireProperties[6]), df, new Date());
                        FirePoint point = new FirePoint(lat, lon, brightness, acquired, confidence, frp, fireInfo);
                        firePoints.add(point);
                    }
                }
            }
            // return parsed list of firePoints to alert code that task is completed
            return firePoints;
        }

        @Override
        protected void onPostExecute(ArrayList<FirePoint> firePoints)
        {
            // trigger callback to let the caller know download is complete
            mListener.onDownloadComplete(firePoints);
        }
    }

    public interface onDownloadTaskComplete
    {
        void onDownloadComplete(ArrayList<FirePoint> firePoints);
    }
}
