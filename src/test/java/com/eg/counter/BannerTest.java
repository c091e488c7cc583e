/*
 * Robolectric tests of the ad code against a local HTTP server that answers the banner status and
 * the interstitial range. Each test starts that server on the port of ManagerParameter.httpUrl and
 * starts MainActivity past its first run. It then polls with waitFor until the app has saved the
 * server's answer under the external cache dir and set the library's shared flags. The server is
 * stopped after every test, so the port is free for the next one.
 */
package com.eg.counter;

import static com.eg.counter.AppSteps.controllerAfterFirstRun;
import static com.eg.counter.AppSteps.idle;
import static com.eg.counter.AppSteps.startAfterFirstRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dordedex.banner.InterstitialBannerAd;
import com.eg.counter.initialize.ManagerParameter;
import com.filemanager.FileManagerLibrary;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import configserver.BannerConfigServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void startServer(String banner, String range) throws Exception {
        server = BannerConfigServer.start(new URL(ManagerParameter.httpUrl).getPort(), banner, range);
    }

    /** Lets the app work until the condition holds, for five seconds at most */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The sleep lets the app's background threads work, and idle then runs what they posted to
        // the main looper.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Checked once more and returned, so a time-out gives false instead of failing here; each
        // caller decides what to assert.
        return condition.getAsBoolean();
    }

    /** The home screen's banner once the server's answer is saved and shown, or after five seconds */
    private static View homeBanner(String answer) throws InterruptedException {
        MainActivity activity = startAfterFirstRun();
        String path = activity.getExternalCacheDir().toString();
        View container = activity.findViewById(R.id.adsContainer);
        // null means no readable file, matching what readFileLineByLine returns when it cannot
        // read. A saved answer is a single line.
        List<String> saved = answer == null ? null : Collections.singletonList(answer);
        // Only the exact answer yes counts as shown; null or no means hidden.
        boolean shown = "yes".equals(answer);
        // All three have to agree: the file content, the library's flag and the container's
        // visibility.
        waitFor(() -> Objects.equals(saved, FileManagerLibrary.readFileLineByLine(path, "banner"))
                && com.dordedex.initialize.ManagerParameter.bannerIsView == shown
                && shown == (container.getVisibility() == View.VISIBLE));
        assertEquals(saved, FileManagerLibrary.readFileLineByLine(path, "banner"));
        assertEquals(shown, com.dordedex.initialize.ManagerParameter.bannerIsView);
        return container;
    }

    @Test
    public void theServersAnswerIsSavedAndShowsOrHidesTheBanner() throws Exception {
        startServer("yes", "min=3#max=7");
        View container = homeBanner("yes");
        assertEquals(View.VISIBLE, container.getVisibility());
        // The ad view was also asked to load an ad, not only made visible.
        assertNotNull(((AdView) container.findViewById(R.id.adView)).getAdRequest());

        // the saved yes is asked again on the next start: with the server down, nothing is saved
        server.stop(0);
        assertEquals(View.GONE, homeBanner(null).getVisibility());

        // The body here is JSON that turns the banner off, and the app is expected to save it as
        // the single line no.
        startServer("{\"banner\":\"off\"}", "min=3#max=7");
        assertEquals(View.GONE, homeBanner("no").getVisibility());
    }

    @Test
    public void interstitialFetchesItsRangeThenShowsAnAdDrawnInIt() throws Exception {
        startServer("yes", "min=1#max=10");
        MainActivity activity = startAfterFirstRun();
        String url = ManagerParameter.httpUrl + "/" + com.dordedex.initialize.ManagerParameter.bannerRandomMinMaxFile;
        // Resets the library's shared statics, so values left over from an earlier test cannot
        // satisfy the wait below.
        com.dordedex.initialize.ManagerParameter.bannerInterstitialIsView = false;
        com.dordedex.initialize.ManagerParameter.interstitialAd = null;
        // With false as the last flag this call is expected to fetch the range; the asserts then
        // read min 1 and max 10 from min=1#max=10.
        new InterstitialBannerAd(activity, activity, url, 5000, "unit", "", false, false);
        assertTrue(waitFor(() -> com.dordedex.initialize.ManagerParameter.bannerInterstitialIsView));
        assertEquals(1, com.dordedex.initialize.ManagerParameter.bannerMinRandom);
        assertEquals(10, com.dordedex.initialize.ManagerParameter.bannerMaxRandom);

        // a draw of 0 falls outside the range: a few tries give one inside it
        for (int i = 0; i < 20 && com.dordedex.initialize.ManagerParameter.interstitialAd == null; i++) {
            // With true as the last flag each call makes a draw. The loop stops at the first call
            // that sets interstitialAd and gives up after 20 calls.
            new InterstitialBannerAd(activity, activity, url, 5000, "unit", "", false, true);
        }
        assertTrue(com.dordedex.initialize.ManagerParameter.interstitialAd.isLoaded());
        assertTrue(com.dordedex.initialize.ManagerParameter.interstitialAd.isShown());
    }

    @Test
    public void anUnreadableStatusFileNeitherStopsTheAppNorShowsTheBanner() throws Exception {
        // a folder stands where the status file goes: it exists, and reads as no text
        File banner = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "banner");
        // A child is created inside so the folder is not empty. File.delete cannot remove a
        // non-empty folder, so the path stays a folder for the whole test.
        assertTrue(new File(banner, "entry").mkdirs());
        MainActivity activity = startAfterFirstRun();
        // the banner's timer meets it after half a second, the status check after 25 seconds
        Thread.sleep(26 * 1000);
        // Runs what the timers posted to the main looper during the sleep.
        idle();
        assertTrue(banner.isDirectory());
        // The app is still running, and the banner stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adsContainer).getVisibility());
    }

    /**
     * java.util.Timer names its threads Timer-0, Timer-1 and so on when no name is given, and that
     * is how these threads are found.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void theBannerTimersEndWithTheActivity() throws Exception {
        // Timer threads that are already alive, from earlier tests or the runner, are subtracted,
        // so only the ones this start creates are counted.
        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> controller = controllerAfterFirstRun();
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        assertEquals(2, started.size());
        // Takes the activity all the way to destroyed; its timers are expected to end here.
        controller.pause().stop().destroy();
        for (Thread timer : started) {
            // Waits up to five seconds for each thread to end before checking it.
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }
}
