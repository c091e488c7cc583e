/*
 * Hosts the app's one screen: a toolbar used as the action bar, a navigation drawer, and a single
 * fragment container that each menu choice fills. onCreate builds the toolbar, the drawer toggle
 * and the title view once. It hands those same three objects to every fragment it creates, so all
 * fragments share one toolbar. Fragments are swapped into relative_layout_for_fragment through
 * ReplaceFragment, starting with MainFragment. Permission results with request code 1000 go to
 * Permission, and the banner is stopped when the activity is destroyed.
 */
package com.eg.counter;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dordedex.BannerConnection;
import com.eg.counter.fragment.CategoryFragment;
import com.eg.counter.fragment.GroupFragment;
import com.eg.counter.fragment.InfoFragment;
import com.eg.counter.fragment.MainFragment;
import com.eg.counter.fragment.NewGroupFragment;
import com.eg.counter.permission.Permission;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /** La toolbar di gestione */
    private Toolbar toolbar;

    /** Il titolo del fragment sul toolbar */
    private TextView textViewToolBarTitle;

    /** Il gestore del drawer collegato alla toolbar */
    private ActionBarDrawerToggle actionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // gestione del toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // gestione del drawer sincronizzazione
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; the two strings are the
        // accessibility descriptions for the open and close states. Registering it as a drawer
        // listener keeps the icon in step while the drawer slides.
        actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        // syncState sets the indicator to the drawer's current state; without it the icon could
        // show the wrong state right after creation.
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // il titolo della toolbar
        textViewToolBarTitle = findViewById(R.id.toolbar_tile);
        textViewToolBarTitle.setText(R.string.app_name);
        // newInstance runs before the replace so the fragment already holds the shared toolbar,
        // title view and toggle when it is displayed.
        MainFragment mainFragment = new MainFragment();
        mainFragment.newInstance(toolbar, textViewToolBarTitle, actionBarDrawerToggle);
        ReplaceFragment.replaceFragment(getSupportFragmentManager(), mainFragment, R.id.relative_layout_for_fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every fragment loads its banner on this activity: its timers end with it.
        BannerConnection.stopBanner(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does the default back
        // handling run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id not listed here shows no new fragment, but the drawer still closes and true is
        // returned, so the item is still marked as selected.
        switch (item.getItemId()){
            case R.id.nav_info:
                InfoFragment infoFragment = new InfoFragment();
                infoFragment.newInstance(toolbar, textViewToolBarTitle, actionBarDrawerToggle);
                ReplaceFragment.replaceFragment(getSupportFragmentManager(), infoFragment, R.id.relative_layout_for_fragment);
                break;
            case R.id.nav_new_group:
                NewGroupFragment newGroupFragment = new NewGroupFragment();
                newGroupFragment.newInstance(toolbar, textViewToolBarTitle, actionBarDrawerToggle);
                ReplaceFragment.replaceFragment(getSupportFragmentManager(), newGroupFragment, R.id.relative_layout_for_fragment);
                break;
            case R.id.nav_list_category:
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.newInstance(toolbar, textViewToolBarTitle, actionBarDrawerToggle);
                ReplaceFragment.replaceFragment(getSupportFragmentManager(), categoryFragment, R.id.relative_layout_for_fragment);
                break;
            case R.id.nav_list_group:
                GroupFragment groupFragment = new GroupFragment();
                groupFragment.newInstance(toolbar, textViewToolBarTitle, actionBarDrawerToggle);
                ReplaceFragment.replaceFragment(getSupportFragmentManager(), groupFragment, R.id.relative_layout_for_fragment);
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1000 is handled; results for any other code are ignored, and super is
        // not called.
        if(requestCode == 1000){
            Permission.requestPermissionResult(grantResults, getApplicationContext(), MainActivity.this);
        }
    }
}
