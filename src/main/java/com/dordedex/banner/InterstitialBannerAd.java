/*
 * Decides whether to fetch interstitial settings or show an interstitial ad, based on network
 * state, a shared flag and the annunci argument. With annunci false and the flag unset, a Volley
 * GET reads a "min#max" range into ManagerParameter and sets the flag on a usable reply. Later,
 * with annunci true, a random draw from 0 to 10 that falls in that range loads an interstitial and
 * shows it once loaded. So a construction with annunci false has to complete its fetch before any
 * construction with annunci true can show an ad. The request and ad object are cached in
 * ManagerParameter and reused until a load fails.
 */
package com.dordedex.banner;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordedex.connection.StricMode;
import com.dordedex.connection.WebConnectionActive;
import com.dordedex.initialize.ManagerParameter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class InterstitialBannerAd {

    /**
     * The static fields are shared by all instances, so each construction replaces their values.
     */
    private static Context context;
    /**
     * Per instance; used for network checks and as the context of a newly created InterstitialAd.
     */
    private Activity activity;

    private static String urlBannerInterstitial;
    private static int connectionTimeOut;
    private static RequestQueue requestQueue;

    /**
     * Either a new ad built in initAd or the one cached in ManagerParameter.interstitialAd.
     */
    private InterstitialAd mInterstitialAd;
    private String MY_AD_UNIT_ID_INTERSTITIAL;
    private String TEST_DEVICE;

    private static boolean DEBUG;


    public InterstitialBannerAd(Context context, Activity activity, String urlBannerInterstitial, int connectionTimeOut
            , String MY_AD_UNIT_ID_INTERSTITIAL, String TEST_DEVICE, boolean DEBUG, boolean annunci) {

        InterstitialBannerAd.context = context;
        this.activity = activity;
        this.MY_AD_UNIT_ID_INTERSTITIAL = MY_AD_UNIT_ID_INTERSTITIAL;
        this.TEST_DEVICE = TEST_DEVICE;
        InterstitialBannerAd.urlBannerInterstitial = urlBannerInterstitial;
        InterstitialBannerAd.connectionTimeOut = connectionTimeOut;
        InterstitialBannerAd.DEBUG = DEBUG;

        // Fetches settings only while the flag is unset and annunci is false, so a reply that sets
        // the flag stops further fetches.
        if (WebConnectionActive.isNetworkAvailable(this.activity) && !ManagerParameter.bannerInterstitialIsView
                && !annunci) {
            getBannerRandom();
        }else if (WebConnectionActive.isNetworkAvailable(this.activity) && ManagerParameter.bannerInterstitialIsView && isViewBanner() && annunci) {
                initAd();
        }

    }

    private void initAd() {

        AdRequest adRequest;

            // The first call creates and caches both the ad and the request; later calls reuse
            // both. Since a failure nulls only the request, the next call then creates a new
            // InterstitialAd as well.
            if (ManagerParameter.adInterstitialRequest == null) {

                mInterstitialAd = new InterstitialAd(activity);
                mInterstitialAd.setAdUnitId(MY_AD_UNIT_ID_INTERSTITIAL);

                //AD REQUEST
                if (!TEST_DEVICE.equals("")) { //Test
                    adRequest = new AdRequest.Builder().addTestDevice(TEST_DEVICE).build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                ManagerParameter.adInterstitialRequest = adRequest;
                ManagerParameter.interstitialAd = mInterstitialAd;

            } else {
                adRequest = ManagerParameter.adInterstitialRequest;
                mInterstitialAd = ManagerParameter.interstitialAd;

            }

            mInterstitialAd.loadAd(adRequest);

            // Shows at once only if the ad is already loaded, as with a reused ad; otherwise
            // onAdLoaded shows it.
            displayInterstitial();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Clearing the cached request also blocks displayInterstitial and makes the
                    // next initAd start over.
                    ManagerParameter.adInterstitialRequest = null;
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Showing goes through the same network and cached-request checks as the
                    // direct call after loadAd.
                    displayInterstitial();
                }
            });

    }

    private void displayInterstitial() {

        if (WebConnectionActive.isNetworkAvailable(activity)) {
            if (ManagerParameter.adInterstitialRequest != null) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        }

    }

    private void getBannerRandom() {

        StricMode.strictMode(); //Strict Mode

        StringRequest request = new StringRequest(Request.Method.GET, urlBannerInterstitial, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Expected reply shape is two "key=value" parts joined by '#'. Example: "a=3#b=7"
                // splits into "a=3" and "b=7", giving min 3 and max 7.
                if (response != null && !response.equals("") && response.contains("#")) {

                    try {
                        String[] data = response.split("#");

                        // With any part count other than two, the range keeps its old values, yet
                        // the flag below is still set to true.
                        if (data.length == 2) {

                            ManagerParameter.bannerMinRandom = Integer.parseInt(data[0].split("=")[1]);
                            ManagerParameter.bannerMaxRandom = Integer.parseInt(data[1].split("=")[1]);

                        }
                    } catch (Exception e) {
                        // A missing '=' or non-numeric value falls back to the range 4 to 6.
                        ManagerParameter.bannerMinRandom = 4;
                        ManagerParameter.bannerMaxRandom = 6;
                    }

                    ManagerParameter.bannerInterstitialIsView = true;

                } else {

                    // A reply without '#' zeroes the range, which makes isViewBanner return false,
                    // and clears the flag so the next suitable construction fetches again.
                    ManagerParameter.bannerMinRandom = 0;
                    ManagerParameter.bannerMaxRandom = 0;

                    ManagerParameter.bannerInterstitialIsView = false;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Something went wrong! -> " + error);
                error.printStackTrace();
            }
        }) {

            /**
             * Header Request
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
                headers.put("Pragma", "no-cache");
                headers.put("Content-Type", "text/plain; charset=utf-8");
                headers.put("Expires", "0");
                return headers;
            }
        };

        // connectionTimeOut is the per-attempt timeout in milliseconds; retry count and backoff
        // use Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(connectionTimeOut,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        request.setShouldCache(false);
        // One queue serves every fetch, so its worker threads are started once.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);

    }

    /**
     * A zero min or max disables showing outright, so a range starting at 0 never shows an ad.
     * Otherwise nextInt(11) draws 0 to 10 inclusive. Example: min 4, max 6 accepts draws 4, 5 and
     * 6, so 3 of 11 equally likely values return true.
     */
    private boolean isViewBanner() {

        boolean isView = false;

        if (DEBUG) System.out.println("bannerMinRandom " + ManagerParameter.bannerMinRandom + ">");
        if (DEBUG) System.out.println("bannerMaxRandom <" + ManagerParameter.bannerMaxRandom + ">");

        if (ManagerParameter.bannerMinRandom == 0) {
            return false;
        } else if (ManagerParameter.bannerMaxRandom == 0) {
            return false;
        } else {
            Random randomGenerator = new Random();
            int randomInt = randomGenerator.nextInt(11);

            if (DEBUG) System.out.println("randomInt <" + randomInt + "> ManagerParameter.bannerMinRandom <" + ManagerParameter.bannerMinRandom + "> ManagerParameter.bannerMaxRandom <" + ManagerParameter.bannerMaxRandom + ">");

            if (randomInt >= ManagerParameter.bannerMinRandom && randomInt <= ManagerParameter.bannerMaxRandom) {
                isView = true;
            }
        }

        return isView;
    }


}
