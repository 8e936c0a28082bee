/*
 * Orders offices by station label using String.compareTo, so the ordering is case-sensitive.
 */
package com.brilara.android.noaafireweather;

import java.util.Comparator;

public class AreaForecastOfficeComparator implements Comparator<AreaForecastOffice> {

    @Override
    public int compare(AreaForecastOffice o1, AreaForecastOffice o2) {
        return o1.getStnLabel().compareTo(o2.getStnLabel());

    }

}
