/*
 * Handles ground overlay clicks on a Google map by printing a fixed string to standard output and
 * doing nothing else.
 */
package com.brilara.android.noaafireweather.views;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;

class GroundOverlayClickListener implements GoogleMap.OnGroundOverlayClickListener {
    @Override
    public void onGroundOverlayClick(GroundOverlay groundOverlay) {
        System.out.println("TRUE3");
    }
}
