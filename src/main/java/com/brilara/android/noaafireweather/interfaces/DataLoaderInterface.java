/*
 * Declares the three operations a wildfire data loader exposes: loading data for a map area given
 * by its southwest and northeast corners, and two integer-keyed render steps.
 */
package com.brilara.android.noaafireweather.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface DataLoaderInterface
{
    void loadWildfireData(Integer[] markersToBeRendered, LatLng southWest, LatLng northEast);
    void renderFirePerimeterOnGoogleMap(int result);
    void renderFirePointsOnGoogleMap(int type, int result);
}
