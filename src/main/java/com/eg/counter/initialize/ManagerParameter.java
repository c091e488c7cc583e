package com.eg.counter.initialize;

import com.eg.counter.db.DatabaseOrmliteHelper;

/**
 * The app's settings and the state its screens share, as static fields.
 */
public class ManagerParameter {
    /** The database helper, made anew by MainFragment */
    public static DatabaseOrmliteHelper databaseOrmlite;

    /** The pattern of the dates on the lists and the counter */
    public static String dateFormat = "dd/MM/yyyy HH:mm";

    /** The banner config server: the stand-in in stubs/server, on this machine */
    public static String httpUrl = "http://localhost:8089";
    /** The banner status page, the ad library's own */
    public static String bannerView = com.dordedex.initialize.ManagerParameter.bannerView;
    /** Connection and read time out in milliseconds */
    public static int connectionTimeOut = 5000;
    /** The log file under the external cache dir, written with DEBUG */
    public static String logFileName = "counter.log";
    /** The ads test device, "" for none */
    public static String testDevice = "";
    public static boolean DEBUG = false;

    /** The first visible row of the list being scrolled */
    public static int firstVisibleItemList = 0;

    /** Set while the storage permission is being asked: the app restarts once it is granted */
    public static boolean PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_RESTART_APP = false;
}
