/*
 * Robolectric tests of MainActivity's start-up and navigation: the first-run cookie notice and
 * storage request, the drawer's screens and titles, the toolbar back arrow, and the info page
 * while offline. Most tests start past the first run with storage granted through AppSteps. A
 * restart is checked by reading the next started intent and building a new MainActivity from it.
 */
package com.eg.counter;

import static com.eg.counter.AppSteps.assertMainActivityRestarted;
import static com.eg.counter.AppSteps.idle;
import static com.eg.counter.AppSteps.openFromDrawer;
import static com.eg.counter.AppSteps.shownFragment;
import static com.eg.counter.AppSteps.startAfterFirstRun;
import static com.eg.counter.AppSteps.tap;
import static com.eg.counter.AppSteps.tapBackArrow;
import static com.eg.counter.AppSteps.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import com.eg.counter.fragment.CategoryFragment;
import com.eg.counter.fragment.GroupFragment;
import com.eg.counter.fragment.InfoFragment;
import com.eg.counter.fragment.NewGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsTheCookieNoticeThenAsksForStorage() {
        Application application = RuntimeEnvironment.getApplication();
        // Built without setting the first-run preference, so the app treats this as its first run.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Counter", title(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button accepts the notice; the preference is then stored as false and the
        // app restarts.
        tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(application.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        MainActivity asking = assertMainActivityRestarted(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // The request code 1000 is the one Permission.setPermission uses.
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // While the permission is being asked, the empty-list message stays hidden.
        assertEquals(View.GONE, asking.findViewById(R.id.textViewListEmpty).getVisibility());

        // Cleared, so the null check below sees only what the denial starts.
        shadowOf(asking).clearNextStartedActivities();
        // A denial starts nothing, and the app stays on the asking activity.
        asking.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(asking).getNextStartedActivity());
        // Granted in the shadow before the result arrives, because the restarted activity checks
        // the permission again and would otherwise ask a second time.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        asking.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        MainActivity home = assertMainActivityRestarted(asking);
        // The restarted home screen now shows the empty-list message.
        assertEquals(View.VISIBLE, home.findViewById(R.id.textViewListEmpty).getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity activity = startAfterFirstRun();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The three arrays match by index: drawer item, fragment class and toolbar title.
        int[] items = {R.id.nav_info, R.id.nav_new_group, R.id.nav_list_category, R.id.nav_list_group};
        Class<?>[] screens = {InfoFragment.class, NewGroupFragment.class, CategoryFragment.class, GroupFragment.class};
        String[] titles = {"Info", "New group", "Categories", "Groups"};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so the drawer is already open before each item is chosen.
            drawer.openDrawer(GravityCompat.START, false);
            openFromDrawer(activity, items[i]);
            assertEquals(screens[i], shownFragment(activity).getClass());
            assertEquals(titles[i], title(activity));
            // The item closes the drawer with a slide, and settle finishes that slide before the
            // check.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer; the activity keeps running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    /** Ends the drawer's slide, as the next drawn frame does */
    private static void settle(DrawerLayout drawer) {
        idle();
        // Moves the drawer's scroll helper forward between the two idles, which ends the slide.
        drawer.computeScroll();
        idle();
    }

    @Test
    public void theBackArrowOfEachScreenReopensMainActivity() {
        for (int item : new int[]{R.id.nav_info, R.id.nav_new_group, R.id.nav_list_category, R.id.nav_list_group}) {
            // A new activity is started each round, because the back arrow finishes the one it is
            // on.
            MainActivity activity = startAfterFirstRun();
            openFromDrawer(activity, item);
            tapBackArrow(activity);
            assertTrue(activity.isFinishing());
            assertMainActivityRestarted(activity);
        }
    }

    @Test
    public void infoShowsThePageOfTheLanguageAndClosesToMainActivityEvenOffline() throws Exception {
        MainActivity activity = startAfterFirstRun();
        // With no active network, the info screen is opened offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openFromDrawer(activity, R.id.nav_info);
        View info = shownFragment(activity).getView();
        WebView webView = info.findViewById(R.id.webViewInfo);
        // The English page is loaded from the app's assets, so no network is needed.
        assertEquals("file:///android_asset/info_en.html", shadowOf(webView).getLastLoadedUrl());
        // open throws if the asset is missing, so this proves the loaded page exists.
        activity.getAssets().open("info_en.html").close();
        // The close button restarts MainActivity, just as the back arrow does.
        tap(info.findViewById(R.id.buttonInfoClose));
        assertMainActivityRestarted(activity);
    }
}
