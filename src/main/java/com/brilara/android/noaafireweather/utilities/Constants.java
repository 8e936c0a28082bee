/*
 * Holds the app's fixed values as static members grouped into nested classes: preference and
 * navigation strings, feed and service addresses, colors, map overlay definitions with their
 * legend images, and sets of analysis image URLs. Nothing here is computed from input; each Guava
 * ImmutableMap is built once when its class initializes, and its put methods throw
 * UnsupportedOperationException. The overlay definitions and the legend names share the integer
 * keys 0 to 15, so one key selects both a layer and its legend. Several long URLs are written as
 * two literals joined with plus, which the compiler folds into a single string.
 */
package com.brilara.android.noaafireweather.utilities;

import android.graphics.Color;

import com.google.common.collect.ImmutableMap;

public class Constants {

    /**
     * Written as a method that always returns false, so every caller sees debug mode off; changing
     * this one literal switches it for all of them.
     */
    public static boolean _IS_DEBUG() {
        return false;
    }

    /**
     * Declared order gives ordinals 0, 1, 2; Utilities.enumToStringArray(MapType.values()) yields
     * "Normal", "Satellite", "Terrain" in that order, so reordering the constants reorders that
     * array.
     */
    public enum MapType {
        Normal,
        Satellite,
        Terrain
    }

    /**
     * WILDFIRES has ordinal 0 and WEATHER 1; the trailing comma is legal Java and adds no
     * constant.
     */
    public enum MapViewOverlay {
        WILDFIRES,
        WEATHER,
    }

    public static class Strings {
        /**
         * The same text as the app's package name.
         */
        public static final String _SHARED_PREFS = "com.brilara.android.noaafireweather";
        /**
         * ImmutableMap keeps insertion order, so iterating gives Map, Info, Discussion, Settings
         * in that order. Each value is a resource name held as a string, not an R id, so renaming
         * a drawable does not break compilation here.
         */
        public static final ImmutableMap<String, String> _NAV_BAR_ITEMS = ImmutableMap
                .<String, String>builder()
                .put("Map", "baseline_explore_black_24")
                .put("Info", "baseline_info_black_24")
                .put("Discussion", "outline_insert_drive_file_black_24")
                .put("Settings", "baseline_settings_black_24")
                .build();

        /**
         * The two literals join with no separator into one asset file name; the dot starts the
         * second literal.
         */
        public static final String _NWS_FORECAST_OFFICE_JSON_ASSET = "NOAA.AreaForecastOffices" +
                ".180507.json";
        public static final String _NWS_FORECAST_OFFICE_JSON_ARRAY = "area_forecast_office";
        public static final String _NOAA_AFD_URL = "https://forecast.weather.gov/product.php";

        /**
         * Each InciWeb feed address is two joined literals and ends with a slash; the articles and
         * incidents feeds differ only in their last path segment.
         */
        public static final String _INCIWEB_RSS_ARTICLES_FEED = "https://inciweb.nwcg" +
                ".gov/feeds/rss/articles/";
        public static final String _INCIWEB_RSS_INCIDENT_FEED = "https://inciweb.nwcg" +
                ".gov/feeds/rss/incidents/";
    }

    public static class Numeric {
        public static final int _MAX_MARKER_RENDER_COUNT = 1000;
    }

    /**
     * Color.rgb packs the channels into an opaque ARGB int, for example rgb(231, 125, 76) becomes
     * 0xFFE77D4C. _PRIMARY and _ITEM_ACTIVE hold the same value, so changing one alone makes them
     * differ.
     */
    public static class Colors {
        public static final int _PRIMARY = Color.rgb(231, 125, 76);
        public static final int _ITEM_ACTIVE = Color.rgb(231, 125, 76);
        public static final int _ITEM_INACTIVE = Color.rgb(162, 162, 162);
        public static final int _DEFAULT_BACKGROUND = Color.rgb(255, 255, 255);
        public static final int _DEFAULT_TEXT = Color.rgb(125, 123, 119);
        public static final int _TOOLBAR_TEXT = Color.rgb(238, 230, 217);
    }

    public static class MapOverlayData {

        /**
         * Each array holds a display name, then either "NON_WMS" or a MapServer base URL, then a
         * service name, then a layer id list; this order matches the first three parameters of
         * getWMSTileProviderByName. Entries 0 to 3 have "NON_WMS" and a null fourth element. Entry
         * 12 has seven elements: two base, service and layer triples after the name. Code that
         * reads a fixed index past 3 sees an element only in entry 12.
         */
        public static final ImmutableMap<Integer, String[]> _MAP_OVERLAYS =
                new ImmutableMap.Builder<Integer, String[]>()
                        .put(0,new String[] {
                                "MODIS 1km Data",
                                "NON_WMS",
                                "MODIS_1KM_24H",
                                null,
                        })
                        .put(1,new String[] {
                                "VIIRS 375m / S-NPP Data",
                                "NON_WMS",
                                "VIIRS_375M_SNPP_24H",
                                null,
                        })
                        .put(2,new String[] {
                                "VIIRS 375m / NOAA-20 Data",
                                "NON_WMS",
                                "VIIRS_375M_NOAA_24H",
                                null,
                        })
                        .put(3,new String[] {
                                "NIFC Public Wildfire Perimeters",
                                "NON_WMS",
                                "NIFC_GEOJSON",
                                null,
                        })
                        .put(4,new String[] {
                                "Dry TSTM Fire Wx Outlook",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "guidance_natlcenters_meteoceanhydro_outlooks_time",
                                "7",
                        })
                        .put(5,new String[] {
                                "Non-Dry TSTM Fire Wx Outlook",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "guidance_natlcenters_meteoceanhydro_outlooks_time",
                                "11",
                        })
                        .put(6,new String[] {
                                "Air Temperature",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "forecast_meteoceanhydro_sfc_ndfd_time",
                                "31",
                        })
                        .put(7,new String[] {
                                "Wind Speed & Direction",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "forecast_meteoceanhydro_sfc_ndfd_time",
                                "3,47",
                        })
                        .put(8,new String[] {
                                "Wind Gust & Direction",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "forecast_meteoceanhydro_sfc_ndfd_time",
                                "3,51",
                        })
                        .put(9,new String[] {
                                "Severe Thunderstorm Outlook",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "guidance_natlcenters_meteoceanhydro_outlooks_time",
                                "3",
                        })
                        .put(10,new String[] {
                                "Relative Humidity",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "forecast_meteoceanhydro_sfc_ndfd_time",
                                "43",
                        })
                        .put(11,new String[] {
                                "Long-Duration Hazards",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "wwa_meteoceanhydro_longduration_hazards_time",
                                "0,7,14,21,28,31,34,37,40",
                        })
                        .put(12,new String[] {
                                "Short-Duration Watches & Warnings",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "wwa_meteoceanhydro_shortduration_hazards_watches_time",
                                "0,1,2",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "wwa_meteoceanhydro_shortduration_hazards_warnings_time",
                                "0,1,2,3,4",
                        })
                        .put(13,new String[] {
                                "Weather Radar",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "radar_meteo_imagery_nexrad_time",
                                "3",
                        })
                        .put(14,new String[] {
                                "Total Cloud Cover (%)",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "forecast_meteoceanhydro_sfc_ndfd_time",
                                "27",
                        })
                        .put(15,new String[] {
                                "12-Hour Rain Probability",
                                "https://nowcoast.noaa.gov/arcgis/rest/services/nowcoast/",
                                "forecast_meteoceanhydro_sfc_ndfd_time",
                                "23",
                        })
                        .build();

        /**
         * Uses the same keys as _MAP_OVERLAYS. Entries 0 to 3 hold the four-letter string "null",
         * not a Java null, so a lookup for them returns a non-null value and a test for an absent
         * legend must compare text. Keys 7 and 8 share one image file.
         */
        public static final ImmutableMap<Integer, String> _MAP_OVERLAY_LEGEND =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "null")
                        .put(1, "null")
                        .put(2, "null")
                        .put(3, "null")
                        .put(4, "dryfireoutlook.png")
                        .put(5, "nondryfireoutlook.png")
                        .put(6, "airtemperature.png")
                        .put(7, "windspeed.png")
                        .put(8, "windspeed.png")
                        .put(9, "convectiveoutlook.png")
                        .put(10, "relativehumidity.png")
                        .put(11, "long_term_hazards.png")
                        .put(12, "short_term_wwa.png")
                        .put(13, "radar.png")
                        .put(14, "skycover.png")
                        .put(15, "probabilityofprecip.png")
                        .build();
    }

    /**
     * In every map below the keys run consecutively from 0, so keys 0 to size() minus 1 reach each
     * entry.
     */
    public static class AnalysisImages {

        /**
         * One entry whose URL has a single %s placeholder, so it must go through String.format
         * with one argument before use.
         */
        public static final ImmutableMap<Integer, String> _LARGE_FIRE_POTENTIAL =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/psa/graphics//conus_daily_emodis_psa_%s.png")
                        .build();

        /**
         * Plain URLs with no placeholder, usable as written.
         */
        public static final ImmutableMap<Integer, String> _FIRE_DANGER_BMP =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://www.wfas.net/images/firedanger/fd_class.png")
                        .put(1, "https://www.wfas.net/images/firedanger/fd_cls_f.png")
                        .build();

        /**
         * All seven keys, 0 to 6, map to the same %s template, so the key alone does not change
         * the address; what differs comes only from the value passed to String.format.
         */
        public static final ImmutableMap<Integer, String> _FIRE_POTENTIAL_INDEX =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .put(1, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .put(2, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .put(3, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .put(4, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .put(5, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .put(6, "https://edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/" +
                                "web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_%s" +
                                ".png")
                        .build();

        /**
         * Key k maps to the file month(k+1)_outlook.png, so key 0 gives month1 and key 3 gives
         * month4.
         */
        public static final ImmutableMap<Integer, String> _NATL_WILDFIRE_POTENTIAL_OUTLOOK =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://www.predictiveservices.nifc.gov/outlooks/month1_outlook" +
                                ".png")
                        .put(1, "https://www.predictiveservices.nifc.gov/outlooks/month2_outlook" +
                                ".png")
                        .put(2, "https://www.predictiveservices.nifc.gov/outlooks/month3_outlook" +
                                ".png")
                        .put(3, "https://www.predictiveservices.nifc.gov/outlooks/month4_outlook" +
                                ".png")
                        .build();

        /**
         * Keys 0, 1, 2 give fm_10, fm_100 and fm_1000.
         */
        public static final ImmutableMap<Integer, String> _FUEL_MOISTURE_PROBABILITY_CURRENT =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://www.wfas.net/images/firedanger/fm_10.png")
                        .put(1, "https://www.wfas.net/images/firedanger/fm_100.png")
                        .put(2, "https://www.wfas.net/images/firedanger/fm_1000.png")
                        .build();

        /**
         * Same keys and files as the current set, each with an _f suffix added to the name.
         */
        public static final ImmutableMap<Integer, String> _FUEL_MOISTURE_PROBABILITY_FCST =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://www.wfas.net/images/firedanger/fm_10_f.png")
                        .put(1, "https://www.wfas.net/images/firedanger/fm_100_f.png")
                        .put(2, "https://www.wfas.net/images/firedanger/fm_1000_f.png")
                        .build();

        /**
         * Keys 0 to 3 point at three different hosts; only key 3 shares the wfas.net host with the
         * maps above.
         */
        public static final ImmutableMap<Integer, String> _DROUGHT_MONITOR =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://droughtmonitor.unl.edu/data/png/current/current_usdm.png")
                        .put(1, "https://www.cpc.ncep.noaa.gov/products/expert_assessment/month_drought.png")
                        .put(2, "https://www.cpc.ncep.noaa.gov/products/expert_assessment/season_drought.png")
                        .put(3, "https://www.wfas.net/images/firedanger/kbdi.png")
                        .build();

        /**
         * Each address is two joined literals; these three point at .jpg files, not .png.
         */
        public static final ImmutableMap<Integer, String> _EPA_AQI =
                new ImmutableMap.Builder<Integer, String>()
                        .put(0, "https://s3-us-west-1.amazonaws.com/files.airnowtech" +
                                ".org/airnow/today/cur_aqi_usa.jpg")
                        .put(1, "https://s3-us-west-1.amazonaws.com/files.airnowtech" +
                                ".org/airnow/today/cur_pm25_usa.jpg")
                        .put(2, "https://s3-us-west-1.amazonaws.com/files.airnowtech" +
                                ".org/airnow/today/cur_o3_usa.jpg")
                        .build();
    }
}
