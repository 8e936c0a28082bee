/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps.model;

/** Named by android-maps-utils' collections; the app adds no circles. */
public final class CircleOptions {
}
