package com.eg.counter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eg.counter.R;

/**
 * activity must be an AppCompatActivity or the cast throws ClassCastException. titleId is the
 * string resource of the title.
 */
public class BackButton {

    public static void backButtonOnFragment(final Activity activity, final Context context, final Toolbar mToolbar, final TextView mToolBarTitle, final ActionBarDrawerToggle mActionBarDrawerToggle, int titleId, final Class implementedClass) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        ActionBar actionBar = appCompatActivity.getSupportActionBar();

        // Breakdown code that handles the back arrow from Toolbar
        if(actionBar != null){
            actionBar.setHomeButtonEnabled(true);// for back btn
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        mToolBarTitle.setText("");

        // The toolbar navigation listener is only invoked while the drawer indicator is disabled.
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        mActionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //function for back button
                Intent myIntent = new Intent(context, implementedClass);

                // Start the target in a fresh task, clearing the existing back stack
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                activity.startActivity(myIntent);
                activity.finish();
            }
        });

        mToolbar.setNavigationIcon(R.drawable.ic_action_back_nav);
        mToolBarTitle.setText(context.getResources().getString(titleId));
        // Applies the disabled indicator and the new icon to the toolbar.
        mActionBarDrawerToggle.syncState();
    }
}
