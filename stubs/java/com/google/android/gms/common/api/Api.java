/* Stand-in for the Google Play services class of this name (stubs/, see README): a plain working
 * replacement so that the app runs where no Play services exist. */
package com.google.android.gms.common.api;

/** Names a Play services API that a client is built with. */
public final class Api {
}
