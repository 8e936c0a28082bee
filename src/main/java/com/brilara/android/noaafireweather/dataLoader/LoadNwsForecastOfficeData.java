package com.brilara.android.noaafireweather.dataLoader;

public class LoadNwsForecastOfficeData {

    public static String LoadData(String station, String TAG) {
        if(station == null) {
            return noDataAvailable(TAG);
        }

        // The AFD product for the given office, requested as plain text.
        final String website = "https://forecast.weather.gov/product.php?site=" +
                       "CRH" + "&issuedby=" + station + "&product=AFD&format=txt&version=1&gloss" +
                       "ary=0";
        final String stationData = DownloadData.downloadDataAsString(website);
        if(stationData == null) {
            return noDataAvailable(TAG);
        }

        // Keeps only the text of the glossaryProduct block and drops the "&&" and "$$" lines. The
        // placeholder keeps blank-line breaks while single newlines become spaces, so it must be
        // set before that step. For example, "a\nb\n\nc" becomes "a b\n\nc". A page without the
        // block has no data.
        final String[] productBlocks = stationData.split("<pre class=\"glossaryProduct\">");
        if(productBlocks.length < 2) {
            return noDataAvailable(TAG);
        }
        String txtData =
                        productBlocks[1]
                        .split("</pre>")[0]
                        .replace("&&\n", "")
                        .replace("$$\n", "")
                        .replace("\n\n", "-^-^-^")
                        .replace("\n", " ")
                        .replace("-^-^-^", "\n\n");

        return txtData;
    }

    private static String noDataAvailable(String TAG) {
        return "No Data Available";
    }
}
