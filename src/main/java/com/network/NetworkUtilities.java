/*
 * Network helpers: a connectivity check, URL parsing that turns bad text into null, and a blocking
 * HTTP GET that returns the whole response body as one string.
 */
package com.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

public class NetworkUtilities {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not yet
        // connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The URL of the text, or null when it is not one.
     */
    public static URL buildUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The body of the answer, or null when it has none.
     */
    public static String getResponseFromHttpUrl(URL url, int connectTimeout, int readTimeout) throws IOException {
        // Both time-outs are in milliseconds. Error statuses and time-outs raise IOException from
        // getInputStream, which goes on to the caller.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        try (InputStream in = urlConnection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token. An empty body has no token and gives null.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : null;
        } finally {
            // Runs both on success and on an exception, so the connection is always released.
            urlConnection.disconnect();
        }
    }
}
