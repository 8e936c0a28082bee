/*
 * Static helpers used by the rest of the app: showing an informational alert, checking over HTTP
 * whether a URL answers with a success code, turning enum constants into their names, and
 * reporting whether the device has a connected network. None of the methods calls another.
 */
package com.brilara.android.noaafireweather.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.brilara.android.noaafireweather.R;

import java.net.HttpURLConnection;
import java.net.URL;

public class Utilities {

    /**
     * From API 21 the builder uses the Material light alert theme; older versions get the default
     * theme. The button's listener is empty, so a tap only closes the dialog.
     */
    public static void displayAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                : new AlertDialog.Builder(context);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.baseline_info_black_36);

        builder.show();
    }

    public static boolean doesFileExist(String urlName) {
        try {
            // setFollowRedirects is static, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process, not only this one; a 301 or 302
            // is then returned as is and counts as missing. On the main thread Android throws
            // NetworkOnMainThreadException, which the catch turns into false.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(urlName).openConnection();
            // Only 200 or 304 counts as existing. Any exception, including a malformed URL, gives
            // false. The connection is released once the code is read.
            int responseCode = con.getResponseCode();
            con.disconnect();
            return responseCode == HttpURLConnection.HTTP_OK || responseCode ==
                    HttpURLConnection.HTTP_NOT_MODIFIED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Output keeps input length and order; name() gives the declared identifier, unaffected by any
     * toString override. A null array throws NullPointerException at e.length.
     */
    public static <T extends Enum<T>> String[] enumToStringArray(T[] e) {
        String[] s = new String[e.length];
        int i = 0;
        for(T t : e) {
            s[i++] = t.name();
        }

        return s;
    }

    /**
     * A null ConnectivityManager or a null active network, meaning no default network, both give
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

}
