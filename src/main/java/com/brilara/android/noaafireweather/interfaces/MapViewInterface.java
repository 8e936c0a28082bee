/*
 * Declares the map screen's callbacks: a download-complete alert per data type, a marker limit per
 * data source, a data refresh, and rendering of a GeoJSON layer, of a slice of fire points and of
 * marker settings.
 */
package com.brilara.android.noaafireweather.interfaces;

import com.brilara.android.noaafireweather.models.FirePoint;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public interface MapViewInterface
{
    void alertDownloadComplete(int type, boolean result);
    int getMaxMarkerCount(int dataSource);
    void refreshFireData();
    void renderGeoJsonLayer(JSONObject geoJsonObject, int numPoints);
    void renderMarkers(ArrayList<FirePoint> totalPoints, int firstIdx, int lastIdx);
    void updateMarkerRenderingOptions(HashMap<Integer, Integer> viewSettings);
}
