/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

/** A point in degrees; latitude is clamped to [-90, 90] and longitude wrapped to [-180, 180]. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (-180.0 <= longitude && longitude <= 180.0) ? longitude
                : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
