/*
 * Shows an info page loaded into a WebView from an HTML asset picked by the device language, with
 * JavaScript and the app cache turned off. A close button starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. newInstance stores the toolbar objects in static fields, which
 * onCreateView passes to the back button setup.
 */
package com.eg.counter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.eg.counter.MainActivity;
import com.eg.counter.R;

import java.util.Locale;

/**
 * Shows a language-specific HTML page from the app assets and a close button.
 */
public class InfoFragment extends Fragment {

    //TAG fragment
    private final String TAG = getClass().getSimpleName();

    //Toolbar
    private static Toolbar toolbar;
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    //Constructor
    public void newInstance(Toolbar toolbar,
                            TextView toolBarTitle,
                            ActionBarDrawerToggle actionBarDrawerToggle){
        // This only sets static fields shared by every InfoFragment, so call it before the view is
        // created.
        InfoFragment.toolbar = toolbar;
        InfoFragment.toolBarTitle = toolBarTitle;
        InfoFragment.actionBarDrawerToggle = actionBarDrawerToggle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_info, container, false);

        //Back button on the toolbar
        BackButton.backButtonOnFragment(getActivity(), getContext(), toolbar, toolBarTitle, actionBarDrawerToggle, R.string.nav_info, MainActivity.class);

        //Load HTML file on internal folder
        String htmlID = "file:///android_asset/info_"+ Locale.getDefault().getLanguage() +".html";
        //Web view
        WebView webView = view.findViewById(R.id.webViewInfo);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.loadUrl(htmlID);

        //Button close
        Button button = view.findViewById(R.id.buttonInfoClose);
        button.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Call main activity
                        Intent i = new Intent(getContext(), MainActivity.class);
                        // If MainActivity is already in the task, CLEAR_TOP finishes the
                        // activities above it instead of stacking a new copy on top.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }
        );

        return view;
    }

    /**
     * Adds no menu items even though onCreate asked for an options menu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    }
}
