/*
 * Single-method callback that hands an implementer a Constants.MapViewOverlay value.
 */
package com.brilara.android.noaafireweather.fragmentInterface;

import com.brilara.android.noaafireweather.utilities.Constants;

public interface MapViewInterface {
    void notifyMapInstanceChanged(Constants.MapViewOverlay mapViewOverlay);
}
