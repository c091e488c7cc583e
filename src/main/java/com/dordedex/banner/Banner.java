/*
 * Shows or hides a banner ad container and, when shown, loads an ad into the given AdView. Whether
 * the banner is enabled is copied into ManagerParameter, and the container is made visible before
 * the ad work starts. One AdRequest is cached in ManagerParameter and reused across constructions
 * until a load failure clears it. The listener's failure callback clears the cached request and
 * AdView and hides the container. It also flags the banner as disabled on internal or network
 * errors. The container is also stored statically so other code can reach it through
 * getLayoutBanner.
 */
package com.dordedex.banner;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dordedex.initialize.ManagerParameter;
import com.filemanager.FileManagerLibrary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * All work happens in the constructor; the instance itself keeps no state, only the static
 * container field and ManagerParameter are changed.
 */
public class Banner {

    /**
     * Static, so the last Banner that reached the load path decides its value; it stays null until
     * then and is not cleared when the AdView is null or a load fails.
     */
    private static LinearLayout layoutBanner;

    /**
     * adscontainer must be non-null on every path, since each branch calls setVisibility on it.
     * TEST_DEVICE must be non-null whenever an AdView is given and no request is cached yet. path
     * and logFileName are used only for DEBUG logging.
     */
    public Banner(final Activity activity, String bannerId, boolean bannerIsView, final AdView adView, final LinearLayout adscontainer, final String path
            , final String logFileName, String TEST_DEVICE, final boolean DEBUG) {

        // Stored before any branch, so a disabled banner also records false for the rest of the
        // app.
        ManagerParameter.bannerIsView = bannerIsView;

        if (bannerIsView) {

            try {

                // Shown up front; the later branches hide it again when there is no AdView, the ad
                // classes are missing, or the load fails.
                adscontainer.setVisibility(View.VISIBLE);

                // A null id skips SDK initialization but the ad is still requested below.
                if (bannerId != null) {
                    MobileAds.initialize(activity, bannerId);
                }
                if (DEBUG) System.out.println("Banner() - banner layout enable");
                if (DEBUG) FileManagerLibrary.log(Banner.class, path, logFileName, "banner layout enable");

                if (DEBUG) FileManagerLibrary.log(Banner.class, path, logFileName, String.valueOf(adscontainer));
                if (DEBUG) FileManagerLibrary.log(Banner.class, path, logFileName, String.valueOf(adView));

                if (DEBUG) System.out.println("Banner() - " + String.valueOf(adscontainer));
                if (DEBUG) System.out.println("Banner() -  " + String.valueOf(adView));

                // With no AdView nothing is loaded and neither ManagerParameter.adView nor the
                // static container is updated.
                if (adView == null) {

                    adscontainer.setVisibility(View.GONE);
                    if (DEBUG) System.out.println("Banner() -  adView null");
                    if (DEBUG) FileManagerLibrary.log(Banner.class, path, logFileName, "adView null");

                } else {

                    AdRequest adRequest;

                    // Reuse keeps every banner on the same request object; onAdFailedToLoad nulls
                    // it so the next construction builds a fresh one.
                    if (ManagerParameter.adRequest == null) {

                        // A non-empty TEST_DEVICE id is registered as a test device on the new
                        // request.
                        if (!TEST_DEVICE.equals("")) {
                            adRequest = new AdRequest.Builder().addTestDevice(TEST_DEVICE).build();
                        } else {
                            adRequest = new AdRequest.Builder().build();
                        }

                        ManagerParameter.adRequest = adRequest;
                    } else {
                        adRequest = ManagerParameter.adRequest;
                    }

                    adView.loadAd(adRequest);

                    // Shared so other code can reach the live banner; a failed load sets it back
                    // to null.
                    ManagerParameter.adView = adView;

                    // Kept statically so getLayoutBanner can return the container from anywhere,
                    // until BannerConnection.stopBanner releases it with its activity.
                    setLayoutBanner(adscontainer);


                    if (DEBUG) System.out.println("Banner() -  adView " + adView.isShown() + " - " + adView.isActivated() + " - " + adView.isEnabled());
                    if (DEBUG)
                        FileManagerLibrary.log(Banner.class, path, logFileName, "adView " + adView.isShown() + " - " + adView.isActivated() + " - " + adView.isEnabled() + " - " + String.valueOf(adView));

                    // The anonymous listener captures the final parameters adscontainer, adView,
                    // path, logFileName and DEBUG, which is why they are declared final.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (DEBUG) System.out.println("Banner() - onAdClosed");
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            if (DEBUG) {
                                System.out.println("Banner() - onAdFailedToLoad");
                                FileManagerLibrary.log(Banner.class, path, logFileName, "onAdFailedToLoad errorCode <" + i + ">");
                            }
                            String errorMessage = "";
                            // Only internal and network errors set disableBanner; invalid-request
                            // and no-fill leave it as it was. A code not listed keeps errorMessage
                            // empty. Example: NETWORK_ERROR sets disableBanner to true and picks
                            // the connectivity message, then the shared request and AdView are
                            // cleared and the container is hidden.
                            switch (i) {
                                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                    ManagerParameter.disableBanner = true;
                                    errorMessage = "Something happened internally; for instance, an invalid response was received from the ad server.";
                                    break;
                                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                    errorMessage = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                                    break;
                                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                    ManagerParameter.disableBanner = true;
                                    errorMessage = "The ad request was unsuccessful due to network connectivity.";
                                    break;
                                case AdRequest.ERROR_CODE_NO_FILL:
                                    errorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                                    break;
                            }
                            if (DEBUG) {
                                System.out.println("Banner() - " + errorMessage);
                                FileManagerLibrary.log(Banner.class, path, logFileName, "onAdFailedToLoad errorMessge <" + errorMessage + ">");
                            }

                            // Clearing both shared values makes the next Banner build a new
                            // request rather than reusing the one that failed.
                            ManagerParameter.adRequest = null;
                            ManagerParameter.adView = null;
                            adscontainer.setVisibility(View.GONE);
                            if (DEBUG) {
                                System.out.println("Banner()/onAdFailedToLoad() - banner layout disable");
                                FileManagerLibrary.log(Banner.class, path, logFileName, "banner layout disable");
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (DEBUG) {
                                System.out.println("Banner() - onAdLeftApplication()");
                                FileManagerLibrary.log(Banner.class, path, logFileName, "onAdLeftApplication");
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            if (DEBUG) {
                                System.out.println("Banner() - onAdOpened");
                                FileManagerLibrary.log(Banner.class, path, logFileName, "onAdOpened");
                            }
                        }

                        // Only logs; the container is already visible from the constructor, so a
                        // loaded ad needs no further change.
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (DEBUG) {
                                System.out.println("Banner() - onAdLoaded");
                                System.out.println("Banner() - " + adView.isShown() );
                                FileManagerLibrary.log(Banner.class, path, logFileName, "onAdLoaded");
                                FileManagerLibrary.log(Banner.class, path, logFileName, "adView.isShown() " + adView.isShown());
                            }
                        }
                    });
                }

            } catch (NoClassDefFoundError e) {
                if (DEBUG) System.out.println("Banner() - banner layout disable");
                if (DEBUG) FileManagerLibrary.log(Banner.class, path, logFileName, "banner layout disable");
                adscontainer.setVisibility(View.GONE);
            }
        } else {

            if (DEBUG) System.out.println("Banner() - banner layout disable");
            if (DEBUG) FileManagerLibrary.log(Banner.class, path, logFileName, "banner layout disable");
            adscontainer.setVisibility(View.GONE);
        }

    }

    /**
     * Public, so any caller can replace the container that getLayoutBanner returns.
     */
    public static void setLayoutBanner(LinearLayout layoutBanner) {
        Banner.layoutBanner = layoutBanner;
    }

    /**
     * Returns null until some Banner has reached the load path with a non-null AdView.
     */
    public static LinearLayout getLayoutBanner() {
        return layoutBanner;
    }


}
