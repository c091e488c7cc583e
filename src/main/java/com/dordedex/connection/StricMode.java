package com.dordedex.connection;

import android.os.StrictMode;

public class StricMode {

    /**
     * Lets the calling thread do network I/O.
     */
    public static void strictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
