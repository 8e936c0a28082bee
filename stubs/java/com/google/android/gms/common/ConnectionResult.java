/* Stand-in for the Google Play services class of this name (stubs/, see README): a plain working
 * replacement so that the app runs where no Play services exist. */
package com.google.android.gms.common;

/** Why a connection failed; the stand-in client never fails. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
