/* Stand-in for the Google Play services class of this name (stubs/, see README): a plain working
 * replacement so that the app runs where no Play services exist. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
