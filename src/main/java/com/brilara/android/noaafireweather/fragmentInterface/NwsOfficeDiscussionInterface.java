/*
 * Three-method callback contract: set a station id, pass AreaForecastOffice items for the
 * navigation drawer, and load data for a station id.
 */
package com.brilara.android.noaafireweather.fragmentInterface;

import com.brilara.android.noaafireweather.AreaForecastOffice;

import java.util.ArrayList;

public interface NwsOfficeDiscussionInterface {
    void setAreaForecastOfficeStationId(String stationId);
    void loadAreaForecastOfficeListForNavDrawer(ArrayList<AreaForecastOffice> areaForecastOfficeList) ;
    void loadNewAreaForecastData(String stationId);
}
