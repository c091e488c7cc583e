package com.dordedex.initialize;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad settings kept as mutable static fields, so each value exists once per process and lasts until
 * the process ends.
 */
public class ManagerParameter {
    /** Valore minimo per il random di visualizzazione del banner */
    public static int bannerMinRandom;
    /** Valore massimo per il random di visualizzazione del banner */
    public static int bannerMaxRandom;

    /** gestione oggetto global */
    public static AdRequest adRequest, adInterstitialRequest;
    /** gestisce la vista del banner */
    public static AdView adView;
    /** gestisce interstiziale */
    public static InterstitialAd interstitialAd;

    /** indica se il banner / l'interstiziale e' visualizzato */
    public static boolean bannerIsView, bannerInterstitialIsView;
    /**
     * Starts false, like the other flags; the random bounds start at zero.
     */
    public static boolean disableBanner = false;

    /** Il file di gestione del banner minuti-massimo per il random di visualizzazione */
    public static String bannerRandomMinMaxFile = "bannerrandomminmax.php";
    /** Il file di visualizzazione dei banner */
    public static String bannerView = "banner.php";
    /** La cartella dei banner */
    public static String bannerViewFile = "banner";
}
