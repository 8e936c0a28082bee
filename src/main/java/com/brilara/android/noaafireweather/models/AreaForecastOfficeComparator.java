package com.brilara.android.noaafireweather.models;

import java.util.Comparator;

/**
 * Orders area forecast offices by their station label.
 */

public class AreaForecastOfficeComparator implements Comparator<AreaForecastOffice>
{
        /**
         * Plain String.compareTo, so the order is case-sensitive and a null label throws.
         */
        @Override
        public int compare(AreaForecastOffice item1, AreaForecastOffice item2)
        {
            return item1.getStnLabel().compareTo(item2.getStnLabel());
        }
}
