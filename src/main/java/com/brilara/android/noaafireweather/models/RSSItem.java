/*
 * Models one RSS feed item, with a title, publish time, whole-hour zone offset, coordinates, link
 * and description, and makes it Parcelable so items can pass between Android components. The
 * nested AsyncTask parses a feed from a URL with the DOM parser. It collects every element with
 * the requested tag name and fills missing child elements with defaults. It keeps only items
 * published within the last 30 days and hands the list to the listener on the main thread. Any
 * exception while parsing yields an empty list, never null.
 */
package com.brilara.android.noaafireweather.models;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RSSItem implements Parcelable
{
    private String title;
    private Date pubDate; // rss uses RFC 822
    /**
     * Offset of the feed's zone in whole hours, derived from the pubDate text; minutes in an
     * offset are dropped.
     */
    private int pubDateTzOffset;
    /**
     * The downloader sets both coordinates to -180.0 when an item has no geo:lat and geo:long
     * pair.
     */
    private double latitude;
    private double longitude;
    private String webLink;
    private String textDescription;


    // constructors

    public RSSItem()
    {
        title = null;
        pubDate = null;
        pubDateTzOffset = 0;
        latitude = 0.0;
        longitude = 0.0;
        webLink = null;
        textDescription = null;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a mismatch would put
     * values into the wrong fields.
     */
    private RSSItem(Parcel parcel)
    {
        title = parcel.readString();
        pubDate = (Date) parcel.readSerializable();
        pubDateTzOffset = parcel.readInt();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        webLink = parcel.readString();
        textDescription = parcel.readString();
    }

    public RSSItem(String ttl, Date published, int tzOffset, double lat, double lon, String web, String txt)
    {
        title = ttl;
        pubDate = published;
        pubDateTzOffset = tzOffset;
        latitude = lat;
        longitude = lon;
        webLink = web;
        textDescription = txt;
    }


    // getters


    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public Date getPubDate()
    {
        return pubDate;
    }

    public int getPubDateTzOffset()
    {
        return pubDateTzOffset;
    }

    public String getTextDescription()
    {
        return textDescription;
    }

    public String getTitle()
    {
        return title;
    }

    public String getWebLink()
    {
        return webLink;
    }


    // setters

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setPubDate(Date pubDate)
    {
        this.pubDate = pubDate;
    }

    public void setPubDateTzOffset(int pubDateTzOffset)
    {
        this.pubDateTzOffset = pubDateTzOffset;
    }

    public void setTextDescription(String textDescription)
    {
        this.textDescription = textDescription;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setWebLink(String webLink)
    {
        this.webLink = webLink;
    }


    // etc.

    public static final Creator<RSSItem> CREATOR = new Creator<RSSItem>()
    {
        @Override
        public RSSItem createFromParcel(Parcel parcel)
        {
            return new RSSItem(parcel);
        }

        @Override
        public RSSItem[] newArray(int size)
        {
            return new RSSItem[size];
        }
    };

    @Override
    public String toString()
    {
        // getPubDate() must not be null here or toString throws; the downloader always sets a
        // date, but the no-argument constructor leaves it null.
        return String.format(Locale.ENGLISH,"Title=%s\tPubDate=%s\tTimezone=%d\tLat=%3.3f\tLon=%3.3f\turl=%s\n%s", getTitle(), getPubDate().toString(),
               getPubDateTzOffset(), getLatitude(), getLongitude(), getWebLink(), getTextDescription() );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(title);
        // The Date goes through Java serialization because Parcel has no direct Date writer; the
        // constructor above reads it back with readSerializable.
        parcel.writeSerializable(pubDate);
        parcel.writeInt(pubDateTzOffset);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(webLink);
        parcel.writeString(textDescription);
    }


    public static class DownloadDataRssItemXmlDriver extends AsyncTask<Object, Void, ArrayList<RSSItem>>
    {

        private final static String TAG = "RSSLOADER";
        private WeakReference<Context> mContext;
        private onDownloadComplete mListener;


        // constructor

        public DownloadDataRssItemXmlDriver(Context contxt, onDownloadComplete listener)
        {
            mContext = new WeakReference<>(contxt);
            this.mListener = listener; // set interface reference to the instantiating code
        }


        @Override
        protected ArrayList<RSSItem> doInBackground(Object... params)
        {
            // params[0] is a URI given straight to the DOM parser, which fetches it; params[1] is
            // the element name that marks each item, such as "item" in an RSS feed.
            String url = (String) params[0];
            String itemTagName = (String) params[1];
            ArrayList<RSSItem> rssItems = null;
            try {

                // order matters: first instantiate a Document Builder Factory, then
                // a document builder, then a document var

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // refuse external entities where the parser supports these features
                try {
                    // Each feature is set separately, but a parser that rejects the first skips
                    // the second, since both share one try.
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                // Network or XML errors throw here and end in the empty list below.
                Document document = documentBuilder.parse(url);
                // Merging adjacent text nodes means getTextContent returns each value as one
                // string.
                document.getDocumentElement().normalize();
                // Matches elements with this tag name anywhere in the document, in document order.
                NodeList nodeList = document.getElementsByTagName(itemTagName);

                rssItems = new ArrayList<>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);

                    // Non-element nodes are skipped without adding anything.
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element e = (Element) node;
                        final String title;
                        final String link;
                        final String description;
                        Date pubDate;
                        int pubDateTzOffset;
                        double lat, lon;
                        // get the title of the item
                        // if statements allow for possibility that one or more
                        // elements are missing
                        if (e.getElementsByTagName("title").getLength() > 0) {
                            title = e.getElementsByTagName("title").item(0).getTextContent();
                        } else {
                            // A missing title, link or description becomes "N/A" rather than
                            // failing the item.
                            title = "N/A";
                        }
                        // get the link to the web page for the item
                        if (e.getElementsByTagName("link").getLength() > 0) {
                            link = e.getElementsByTagName("link").item(0).getTextContent();
                        } else {
                            link = "N/A";
                        }
                        // get the description of the item
                        if (e.getElementsByTagName("description").getLength() > 0) {
                            description = e.getElementsByTagName("description").item(0).getTextContent();
                        } else {
                            description = "N/A";
                        }
                        // get the date and time that this item was published
                        pubDateTzOffset = 0;
                        // With no pubDate element this current time is kept, which is always after
                        // the threshold, so such items are always included.
                        pubDate = new Date(); // default to the current time
                        Date threshold;
                        // get date 30 days ago so we can compare and determine which items are relevant
                        Date currentDate = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        // Steps back 720 hours, i.e. 30 days of 24 hours, from the moment this
                        // item is processed.
                        calendar.add(Calendar.HOUR, -(24*30)); // go back 30 days
                        threshold = calendar.getTime();
                        if (e.getElementsByTagName("pubDate").getLength() > 0) {
                            String text = e.getElementsByTagName("pubDate").item(0).getTextContent();
                            // The pattern stops at seconds and parse ignores the rest, so the zone
                            // token has no effect on pubDate. The time is read in the device's
                            // default zone, with a 24-hour hour field.
                            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                            // Text that does not match the pattern throws ParseException, which
                            // discards every item in the feed.
                            pubDate = format.parse(text);
                            String[] tzArray = text.split("\\s+");
                            // Takes the sixth whitespace-separated token as hours: "-07:00" and
                            // "-0700" give -7; a zone name gives its RFC 822 offset (UT and GMT 0).
                            // Fewer than six tokens throws and fails the whole feed.
                            String zone = tzArray[5];
                            // The index runs 0 to 7 over the US zone names, standard before
                            // daylight, east to west; -1 means the name is not in the list.
                            int usZone = Arrays.asList("EST", "EDT", "CST", "CDT", "MST", "MDT", "PST", "PDT").indexOf(zone);
                            // For names, -5 - usZone / 2 + usZone % 2 gives EST index 0 as -5, EDT
                            // index 1 as -5 - 0 + 1 = -4 and PST index 6 as -5 - 3 + 0 = -8; a
                            // numeric "+0530" gives 530 / 100 = 5.
                            pubDateTzOffset = zone.matches("[+-]\\d{4}") ? Integer.parseInt(zone) / 100
                                    : zone.matches("[+-].*") ? Integer.parseInt(zone.split(":")[0])
                                    : usZone < 0 ? 0 : -5 - usZone / 2 + usZone % 2;
                        }
                        // extract latitude and longitude
                        lat = -180.0;
                        lon = -180.0;
                        // Both tags are needed; if either is missing both stay at -180.0, and
                        // non-numeric text throws and fails the whole feed.
                        if ( e.getElementsByTagName("geo:lat").getLength()>0
                             && e.getElementsByTagName("geo:long").getLength()>0)
                        {
                            String latitude = e.getElementsByTagName("geo:lat").item(0).getTextContent();
                            String longitude = e.getElementsByTagName("geo:long").item(0).getTextContent();
                            lat = Double.parseDouble(latitude);
                            lon = Double.parseDouble(longitude);
                        }
                        // after() is strict, so an item dated exactly at the threshold is dropped.
                        if(pubDate.after(threshold))
                        {
                            RSSItem item = new RSSItem(title, pubDate, pubDateTzOffset, lat, lon, link, description);
                            rssItems.add(item);
                            Log.e(TAG, item.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failure gives an empty list rather than null, so the listener cannot tell a
                // failed download from a feed with no recent items.
                return new ArrayList<>();
            }
            return rssItems;
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> rssItemsList)
        {
            // trigger callback to let main code know download is complete
            mListener.onDownloadComplete(rssItemsList);
        }



        public interface onDownloadComplete
        {
            void onDownloadComplete(ArrayList<RSSItem> rssItemsList);
        }
    }

}
