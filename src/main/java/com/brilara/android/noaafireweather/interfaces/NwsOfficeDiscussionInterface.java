/*
 * Declares the callbacks for forecast office discussions: supplying the sorted office list to a
 * navigation drawer, loading data for one office code, and recording the selected code.
 */
package com.brilara.android.noaafireweather.interfaces;

import com.brilara.android.noaafireweather.models.AreaForecastOffice;

import java.util.ArrayList;

public interface NwsOfficeDiscussionInterface
{
    void loadAreaForecastOfficeListForNavDrawer(ArrayList<AreaForecastOffice> afoList);
    void loadNewAreaForecastData(String afo);
    void setAreaForecastOfficeStationId(String afo);
}
