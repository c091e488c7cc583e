/*
 * Reports whether a connected active network exists, by handing the check to
 * NetworkUtilities.isNetworkAvailable.
 */
package com.dordedex.connection;

import android.content.Context;

import com.network.NetworkUtilities;

public class WebConnectionActive {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtilities.isNetworkAvailable(context);
    }
}
