package com.dordedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dordedex.banner.Banner;
import com.dordedex.connection.StricMode;
import com.dordedex.initialize.ManagerParameter;
import com.filemanager.FileManagerLibrary;
import com.google.android.gms.ads.AdView;
import com.network.NetworkUtilities;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerConnection
{

   /**
    * Both handlers bind to the Looper of the thread that first initializes this class, so every
    * timer tick runs its body on that thread instead of on the Timer's own thread.
    */
   private static final Handler handler = new Handler();
   private static final Handler HANDLER_checkStatusFile = new Handler();

   private static Context context = null;
   private static Activity activity;
   private static int connectionTimeOut;
   private static String path;
   private static Timer timer;
   private static Timer timerCheckStatusFile;
   private static TimerTask timerTask;
   private static TimerTask timerTaskCheckStatusFile;
   private static AdView adView = null;
   private static LinearLayout bannerContainerLayout = null;
   private static String admobAppId;
   private static String logFileName;
   private static boolean DEBUG;
   private static String testDevice;


   private static String urlBanner;

   /**
    * Carico il banner
    * @param _context context dell'activity
    * @param _activity activity
    * @param _admobAppId appId ottenuto con l'admob
    * @param _urlBanner url del banner
    * @param _connectionTimeOut connection time out
    * @param _adView AdView
    * @param _bannerContainerLayout LinearLayout contenente il banner
    * @param _path path della cartella della app
    * @param _logFileName nome del file di log
    * @param _testDevice test device
    * @param _DEBUG attiva verbose
    *
    */
   public static void loadBanner( final Context _context ,
                                  final Activity _activity,
                                  final String _admobAppId,
                                  final String _urlBanner,
                                  final int _connectionTimeOut,
                                  final AdView _adView,
                                  final LinearLayout _bannerContainerLayout,
                                  final String _path ,
                                  final String _logFileName,
                                  final String _testDevice,
                                  final boolean _DEBUG)
   {
      // All state is static, so each call replaces the values used by both timer tasks, and the
      // last call wins.
      context = _context;
      activity = _activity;
      admobAppId = _admobAppId;
      adView = _adView;
      bannerContainerLayout = _bannerContainerLayout;
      path = _path;
      logFileName = _logFileName;
      urlBanner = _urlBanner;
      connectionTimeOut = _connectionTimeOut;
      testDevice = _testDevice;
      DEBUG = _DEBUG;

      if(DEBUG)
         System.out.println("loadBanner() - Initialize Banner");


      // Azzero adView e adRequest condivisi
      ManagerParameter.adView = null;
      // With adRequest null, the first tick after a load deletes a cached "yes" file and so asks
      // the network again. A "no" file is left for the status-check task to remove.
      ManagerParameter.adRequest = null;

      // Fermo eventuali timer ancora attivi
      stoptimertask();

      // Lancio il timer
      startTimer();
   }

   /**
    *  Avvio del timer X il loading del banner
    */
   private static void startTimer()
   {
      if(DEBUG)
         System.out.println("startTimer()");

      try
      {
         if(DEBUG)
            System.out.println("startTimer() timer <" + timer + ">");

         if (timer != null)
         {
            timer.cancel();
            timer = null;
         }
      }
      catch (java.lang.NullPointerException npe)
      {
      }
      // A cancelled java.util.Timer cannot schedule again, so a new one is created each time.
      // initializeTimerTask also builds a new task because a TimerTask cannot be scheduled twice.
      timer = new Timer();
      // Inizializza la Timer Task
      initializeTimerTask();
      // Prima esecuzione dopo 500 ms, poi ogni 20 secondi
      timer.schedule(timerTask, 500, 20 * 1000);


      // Controllo lo stato del file del banner e lo cancello se non è a "yes"
      try
      {
         if (timerCheckStatusFile  != null)
         {
            timerCheckStatusFile.cancel();
            timerCheckStatusFile = null;
         }
      }
      catch (java.lang.NullPointerException npe)
      {
      }
      timerCheckStatusFile = new Timer();
      // Inizializza il Controllo sullo stato del file di Banner
      initializeTimerTaskCheckStatusFile(path);
      // Prima esecuzione dopo 25 secondi, poi ogni 30 secondi
      timerCheckStatusFile.schedule(timerTaskCheckStatusFile, 25 * 1000, 30 * 1000);
   }

   /**
    * Ferma il timer per il banner
    */
   private static void stoptimertask()
   {
      if(DEBUG)
         System.out.println("stoptimertask()");

      //stop the timer, if it's not already null
      if (timer != null)
      {
         timer.cancel();
         timer = null;
      }

      if (timerCheckStatusFile != null)
      {
         timerCheckStatusFile.cancel();
         timerCheckStatusFile = null;
      }
   }

   /**
    * Ferma i timer del banner quando l'activity che li ha avviati viene distrutta
    * @param _activity activity distrutta
    */
   public static void stopBanner(final Activity _activity)
   {
      // A newer activity may already have started its own timers: those keep running.
      if (activity == _activity)
      {
         stoptimertask();
         // Il banner e il suo contenitore appartengono all'activity distrutta
         ManagerParameter.adView = null;
         Banner.setLayoutBanner(null);
      }
   }

   /**
    * Inizializza il task periodico del banner
    */
   private static void initializeTimerTask()
   {
      timerTask = new TimerTask()
      {
         public void run()
         {
            // Eseguo il controllo sul thread del handler
            handler.post(new Runnable()
            {
               public void run()
               {
                  if(DEBUG)
                     System.out.println("initializeTimerTask()");

                  // Se il banner non è disabilitato
                  if (ManagerParameter.disableBanner == false)
                  {
                     // Se la request non è ancora stata generata e il file è a "yes" lo cancello
                     if (ManagerParameter.adRequest == null)
                     {
                        // An empty file makes get(0) throw, and an unreadable one gives a null
                        // list. The exception is swallowed, and the file is deleted further down
                        // in the same tick.
                        try
                        {
                           if (FileManagerLibrary.getExistFile(path, ManagerParameter.bannerViewFile) &&
                                   FileManagerLibrary.readFileLineByLine(path, ManagerParameter.bannerViewFile).get(0).trim().equals("yes"))
                           {
                              FileManagerLibrary.deleteFile(path, ManagerParameter.bannerViewFile);
                           }
                        }
                        catch (IndexOutOfBoundsException | NullPointerException anException)
                        {
                        }
                     }
                     else if (ManagerParameter.adRequest != null)
                     {
                        // Se il banner non è visibile e il file esiste, ricreo il banner
                        // abilitato o disabilitato secondo il valore del file
                        if (ManagerParameter.adRequest != null &&
                                ManagerParameter.adView != null &&
                                ManagerParameter.adView.isShown() == false &&
                                FileManagerLibrary.getExistFile(path, ManagerParameter.bannerViewFile))
                        {
                           if (DEBUG)
                              System.out.println("initializeTimerTask() - Controllo se il file di banner è inizializzato a yes");
                           // A null or empty list skips the rebuild. The file is then deleted by
                           // the check below.
                           List<String> list = FileManagerLibrary.readFileLineByLine(path, ManagerParameter.bannerViewFile);
                           if (list != null && list.size() > 0)
                           {
                              if (FileManagerLibrary.readFileLineByLine(path, ManagerParameter.bannerViewFile).get(0).trim().equals("yes"))
                              {
                                 if (DEBUG)
                                    System.out.println("initializeTimerTask() - Carico il banner");

                                 // The instance is not stored, and each tick that reaches this
                                 // point builds a new one.
                                 new Banner(activity,
                                         admobAppId,
                                         true,
                                         adView,
                                         bannerContainerLayout,
                                         path,
                                         logFileName,
                                         testDevice,
                                         DEBUG);

                              }
                              else
                              {
                                 if (DEBUG)
                                    System.out.println("initializeTimerTask() -  Disabilito il banner");

                                 new Banner(activity,
                                         admobAppId,
                                         false,
                                         adView,
                                         bannerContainerLayout,
                                         path,
                                         logFileName,
                                         testDevice,
                                         DEBUG);
                              }
                           }
                        }
                     }

                     // Se il file esiste ma è vuoto o non leggibile lo cancello
                     if (FileManagerLibrary.getExistFile(path, ManagerParameter.bannerViewFile))
                     {
                        if (DEBUG)
                           System.out.println("initializeTimerTask() - Il file Banner esiste");
                        List<String> list = FileManagerLibrary.readFileLineByLine(path, ManagerParameter.bannerViewFile);
                        if (DEBUG && list != null)
                        {
                           try
                           {
                              // On an empty list get(0) throws IndexOutOfBoundsException, which is
                              // reported by the second catch.
                              System.out.println("initializeTimerTask() - File Content <" + list.get(0) + "> - size <" + list.size() + ">");
                           }
                           catch (java.lang.NullPointerException nme)
                           {
                              System.out.println("initializeTimerTask() - File Content <NULL>");
                           }
                           catch (IndexOutOfBoundsException anIndexOutOfBoundsException)
                           {
                              System.out.println("initializeTimerTask() - File Content <IndexOutOfBoundsException>");
                           }
                        }
                        // An empty or unreadable file is removed before the existence check below,
                        // so the same tick falls through to a network fetch.
                        if (list != null && list.size() == 0)
                        {
                           if (DEBUG)
                              System.out.println("initializeTimerTask() - Cancello il file banner");
                           FileManagerLibrary.deleteFile(path, ManagerParameter.bannerViewFile);
                        }
                        if (list == null)
                        {
                           if (DEBUG)
                              System.out.println("initializeTimerTask() - Cancello il file banner");
                           FileManagerLibrary.deleteFile(path, ManagerParameter.bannerViewFile);
                        }
                     }

                     // Se il file non esiste richiedo lo stato del banner in rete
                     if (FileManagerLibrary.getExistFile(path, ManagerParameter.bannerViewFile) == false)
                     {
                        StricMode.strictMode();

                        if (DEBUG)
                        {
                           System.out.println("initializeTimerTask() - Il file non esiste -> Load banner");
                           FileManagerLibrary.log(BannerConnection.class, path, logFileName, "Load Banner");
                           FileManagerLibrary.log(BannerConnection.class, path, logFileName, "Banner url <" + urlBanner + ">");
                        }

                        // Avvio il Thread
                        // 1. Creo un thread che implementa Runnable
                        Runnable bannerRunnable = new Runnable()
                        {
                           // The fetch runs on a separate thread, so network I/O stays off the
                           // handler's thread. Banner updates go back through
                           // activity.runOnUiThread.
                           public void run()
                           {
                              doWork(NetworkUtilities.buildUrl(urlBanner));
                           }
                        };
                        // 2. Avvio il Thread
                        new Thread(bannerRunnable).start();
                     }
                  }
                  else
                  {
                     // Disabilito il banner
                     new Banner(activity,
                             admobAppId,
                             false,
                             adView,
                             bannerContainerLayout,
                             path,
                             logFileName,
                             testDevice,
                             DEBUG);
                  }
               }
            });
         }
      };
   }

   /**
    * The path is captured when the task is created. The main task reads the static path on each
    * run. loadBanner sets path before startTimer, so both use the same value.
    */
   private static void initializeTimerTaskCheckStatusFile(final String _path )
   {
      timerTaskCheckStatusFile = new TimerTask()
      {
         public void run()
         {
            // Eseguo il controllo sul thread del handler
            HANDLER_checkStatusFile.post(new Runnable()
            {
               public void run()
               {
                  if (DEBUG)
                  {
                     System.out.println("initializeTimerTaskCheckStatusFile()");
                     System.out.println("initializeTimerTaskCheckStatusFile() - Check file banner status <" + FileManagerLibrary.getExistFile(_path, ManagerParameter.bannerViewFile) + ">");
                     FileManagerLibrary.log(BannerConnection.class, _path, logFileName, "Check file banner status <" + FileManagerLibrary.getExistFile(_path, ManagerParameter.bannerViewFile) + ">");
                     System.out.println("initializeTimerTaskCheckStatusFile() - Read file <" + ManagerParameter.bannerViewFile + "> - path <" + _path + "> <" + FileManagerLibrary.readFileLineByLine(_path, ManagerParameter.bannerViewFile) + ">");
                  }

                  // Controllo il file del banner e se non è a yes lo cancello
                  if (FileManagerLibrary.getExistFile(_path, ManagerParameter.bannerViewFile))
                  {
                     try
                     {
                        // Any first line other than "yes" is deleted, so only a positive status
                        // persists. An empty file throws IndexOutOfBoundsException here, an
                        // unreadable one NullPointerException: both are skipped, and removed by
                        // the main task.
                        if (FileManagerLibrary.readFileLineByLine(_path, ManagerParameter.bannerViewFile).get(0).trim().equals("yes") == false)
                        {
                           if (DEBUG)
                           {
                              System.out.println("initializeTimerTaskCheckStatusFile() - delete file");
                              FileManagerLibrary.log(BannerConnection.class, _path, logFileName, "Delete File");
                           }
                           FileManagerLibrary.deleteFile(_path, ManagerParameter.bannerViewFile);
                        }
                     }
                     catch (IndexOutOfBoundsException | NullPointerException anException)
                     {
                     }
                  }

               }
            });
         }
      };
   }

   /**
    * Scarico lo stato del banner in back ground
    * @param bannerUrl url da cui leggere lo stato del banner
    */
   private static void doWork(URL bannerUrl)
   {
      if(DEBUG)
         System.out.println("doWork()");

      // Without a network, nothing is written or shown. The file stays missing, so the next tick
      // tries again.
      if (NetworkUtilities.isNetworkAvailable(context))
      {
         try
         {
            String jsonBannerResponse = NetworkUtilities.getResponseFromHttpUrl(bannerUrl,connectionTimeOut,connectionTimeOut);

            if (jsonBannerResponse != null)
            {
               if(DEBUG)
               {
                  System.out.println("doWork() - Banner resp <" + jsonBannerResponse + ">");
                  FileManagerLibrary.log(BannerConnection.class, path, logFileName, "Banner resp <" + jsonBannerResponse + ">");
               }
               // This is a substring test, so a body such as {"banner":"yes"} counts as enabled.
               // Any body without "yes" is saved as "no".
               if (jsonBannerResponse.contains("yes"))
               {
                  // Salvo il file a "yes"
                  FileManagerLibrary.saveFile(path,  ManagerParameter.bannerViewFile, "yes", false);
                  ManagerParameter.bannerIsView = true;
                  activity.runOnUiThread(new Runnable()
                  {
                     public void run()
                     {
                        new Banner(activity,
                                admobAppId,
                                true,
                                adView,
                                bannerContainerLayout,
                                path,
                                logFileName,
                                testDevice,
                                DEBUG);
                     }
                  });
               }
               else
               {
                  ManagerParameter.bannerIsView = false;
                  // Salvo il file a "no"
                  FileManagerLibrary.saveFile(path,  ManagerParameter.bannerViewFile, "no", false);
                  activity.runOnUiThread(new Runnable()
                  {
                     public void run()
                     {
                        // Disabilito il banner
                        new Banner(activity,
                                admobAppId,
                                false,
                                adView,
                                bannerContainerLayout,
                                path,
                                logFileName,
                                testDevice,
                                DEBUG);
                     }
                  });
               }
            }
            else
            {
               // A null response, a missing network or an IOException writes no file. The banner
               // is disabled, and the next tick retries the fetch.
               activity.runOnUiThread(new Runnable()
               {
                  public void run()
                  {
                     // Disabilito il banner
                     new Banner(activity,
                             admobAppId,
                             false,
                             adView,
                             bannerContainerLayout,
                             path,
                             logFileName,
                             testDevice,
                             DEBUG);
                  }
               });
            }
         }
         catch (IOException e)
         {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable()
            {
               // The banner is disabled on a read failure as well, so a failed fetch never leaves
               // it enabled.
               public void run()
               {
                  // Disabilito il banner
                  new Banner(activity,
                          admobAppId,
                          false,
                          adView,
                          bannerContainerLayout,
                          path,
                          logFileName,
                          testDevice,
                          DEBUG);
               }
            });
         }
      }

   }
}
