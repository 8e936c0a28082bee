/*
 * Holds one RSS feed entry (title, publication date, timezone offset in hours, coordinates, link
 * and description) and can be passed between Android components as a Parcelable. The nested
 * DownloadDataRssItemXmlDriver is an AsyncTask: given a feed URL and the tag name of one entry
 * element, it parses the feed with the DOM parser off the main thread and builds an RSSItem from
 * each matching element. It then hands the list to an onDownloadComplete listener on the main
 * thread. A failure during parsing yields an empty list rather than an exception.
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RSSItem implements Parcelable {
    private String  title;
    private Date    pubDate;
    /**
     * Offset from UTC in whole hours as derived by parseFeed, for example -7 for a -0700 zone; it
     * is not applied to pubDate.
     */
    private int     pubDateTzOffset;
    private double  latitude;
    private double  longitude;
    private String  webLink;
    private String  textDescription;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both.
     */
    private RSSItem(Parcel in){
        this.title = in.readString();
        this.pubDate = (Date)in.readSerializable();
        this.pubDateTzOffset = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.webLink = in.readString();
        this.textDescription = in.readString();
    }

    public RSSItem(String title, Date pubDate, int pubDateTzOffset, double latitude, double longitude, String webLink, String textDescription){
        this.title = title;
        this.pubDate = pubDate;
        this.pubDateTzOffset = pubDateTzOffset;
        this.latitude = latitude;
        this.longitude = longitude;
        this.webLink = webLink;
        this.textDescription = textDescription;
    }

    /**
     * Leaves every field null or zero; parseFeed does not use this constructor and supplies
     * placeholder values instead.
     */
    public RSSItem(){
        this.title = null;
        this.pubDate = null;
        this.pubDateTzOffset = 0;
        this.latitude = 0;
        this.longitude = 0;
        this.webLink = null;
        this.textDescription = null;
    }

    //GETs
    public double getLatitude()     {return this.latitude; }
    public double getLongitude()    {return this.longitude;}
    public Date getPubDate()        {return this.pubDate;}
    public int getPubDateTzOffset() {return this.pubDateTzOffset;}
    public String getTextDescription(){return this.textDescription;}
    public String getTitle()        {return this.title;}
    public String getWebLink()      {return this.webLink;}

    //SETs
    public void setLatitude(double latitude)    {this.latitude = latitude;}
    public void setLongitude(double longitude)  {this.longitude = longitude;}
    public void setPubDate(Date pubDate)                {this.pubDate = pubDate;}
    public void setPubDateTzOffset(int pubDateTzOffset) {this.pubDateTzOffset = pubDateTzOffset;}
    public void setTextDescription(String textDescription)  {this.textDescription = textDescription;}
    public void setTitle(String title)          {this.title = title;}
    public void setWebLink(String webLink)      {this.webLink = webLink;}

    @Override
    public String toString(){
        return String.format(Locale.ENGLISH, "Title=%s\tPubDate=%s\tTimezone=%d\tLat=%3.3f\tLon=%3.3f\turl=%s\n%s",
                            this.getTitle(),
                            this.getPubDate().toString(),
                            this.getPubDateTzOffset(),
                            this.getLatitude(),
                            this.getLongitude(),
                            this.getWebLink(),
                            this.getTextDescription());
    }

    @Override
    public int describeContents(){return 0;};

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.title);
        // The Date goes through Java serialization, so a null pubDate is written and read back as
        // null.
        dest.writeSerializable(this.pubDate);
        dest.writeInt(this.pubDateTzOffset);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.webLink);
        dest.writeString(this.textDescription);
    }

    public static final Parcelable.Creator<RSSItem> CREATOR = new Parcelable.Creator<RSSItem>() {
        public RSSItem createFromParcel(Parcel in) {
            return new RSSItem(in);
        }

        public RSSItem[] newArray(int size) {
            return new RSSItem[size];
        }
    };

    //Inner class
    public static class DownloadDataRssItemXmlDriver extends AsyncTask<Object, Void, ArrayList<RSSItem>>{
        private static final String TAG = "RSSLOADER";

        private WeakReference<Context> mContext;
        private onDownloadComplete mListener;
        public interface onDownloadComplete{
            void onDownloadComplete(ArrayList<RSSItem> items);
        }

        /**
         * The listener is called from onPostExecute on the main thread and is held by the task
         * until it is garbage collected.
         */
        public DownloadDataRssItemXmlDriver(Context context, onDownloadComplete listener){
            this.mContext = new WeakReference<>(context);
            this.mListener = listener;
        }

        /**
         * Expects url[0] to be the feed URL string and url[1] the tag name of one entry element.
         * The casts sit outside the try block, so arguments of other types throw
         * ClassCastException instead of producing an empty list.
         */
        protected ArrayList<RSSItem> parseFeed(Object... url){
            //retrieve data from passed parameters: feed url and the tag name of one item
            String feedUrl = (String) url[0];
            String rowItemType = (String) url[1];

            //build arraylist of rss news items
            try {
                // The URL is fetched and parsed in one step; normalize merges adjacent text nodes
                // so getTextContent returns whole values.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(feedUrl);
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName(rowItemType);
                ArrayList<RSSItem> rssNewsItemArrayList = new ArrayList<>();

                // Only the first title, link, description, pubDate and geo coordinate child of
                // each entry is read; any that are absent keep the placeholder defaults.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;

                        String title = "N/A";
                        if(element.getElementsByTagName("title").getLength() > 0) {
                            title = element.getElementsByTagName("title").item(0).getTextContent();
                        }

                        String webLink = "N/A";
                        if(element.getElementsByTagName("link").getLength() > 0) {
                            webLink = element.getElementsByTagName("link").item(0).getTextContent();
                        }

                        String description = "N/A";
                        if(element.getElementsByTagName("description").getLength() > 0) {
                            description = element.getElementsByTagName("description").item(0).getTextContent();
                        }

                        Date pubDate = new Date();
                        int tzOffset = 0;
                        if(element.getElementsByTagName("pubDate").getLength() > 0) {
                            // The pattern stops at the seconds field. parse(String) accepts
                            // trailing text, so the zone token is ignored here and the time is
                            // read in the device's default time zone.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                            pubDate = dateFormat.parse(element.getElementsByTagName("pubDate").item(0).getTextContent());
                            // The sixth whitespace-separated token is the zone. A numeric form
                            // like -0700 gives -700 / 100 = -7, and a colon form like +05:30 gives
                            // parseInt("+05") = 5. A US abbreviation at list index i gives -5 -
                            // i/2 + i%2, so EST (0) is -5, EDT (1) is -4, PST (6) is -8 and PDT
                            // (7) is -7. Anything else gives 0.
                            String[] tz = element.getElementsByTagName("pubDate").item(0).getTextContent().split("\\s+");
                            int usZone = Arrays.asList("EST", "EDT", "CST", "CDT", "MST", "MDT", "PST", "PDT").indexOf(tz[5]);
                            tzOffset = tz[5].matches("[+-]\\d{4}") ? Integer.parseInt(tz[5]) / 100
                                    : tz[5].matches("[+-].*") ? Integer.parseInt(tz[5].split(":")[0])
                                    : usZone < 0 ? 0 : -5 - usZone / 2 + usZone % 2;
                        }

                        // -180 marks an entry that lacks geo:lat or geo:long; both must be present
                        // or neither is parsed.
                        double lat = -180.0;
                        double lon = -180.0;
                        if(element.getElementsByTagName("geo:lat").getLength() > 0 && element.getElementsByTagName("geo:long").getLength() > 0) {
                            lat = Double.parseDouble(element.getElementsByTagName("geo:lat").item(0).getTextContent());
                            lon = Double.parseDouble(element.getElementsByTagName("geo:long").item(0).getTextContent());
                        }
                        RSSItem rssItem = new RSSItem(title, pubDate, tzOffset, lat, lon, webLink, description);
                        rssNewsItemArrayList.add(rssItem);
                        Log.e(TAG, rssItem.toString());
                    }
                }
                return rssNewsItemArrayList;
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        protected void deliverResult(ArrayList<RSSItem> result){
            this.mListener.onDownloadComplete(result);
        }

        @Override
        protected ArrayList<RSSItem> doInBackground(Object[] params) {
            return parseFeed(params);
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> result){
            deliverResult(result);
        }
    }
}
