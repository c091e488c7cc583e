/*
 * Builds the new-group screen: first the toolbar's back handling, then, after the app's first run,
 * a banner and a two-field form. The toolbar, the title and the drawer toggle reach onCreateView
 * through static fields that newInstance sets, so newInstance has to run before the view is
 * created. A tap on save checks the fields in order and looks for a group with the same name in
 * the shared ORMLite helper. It then either shows a message, or inserts the group and replaces the
 * current activity with a fresh MainActivity. On the first run only the bare layout comes back,
 * with no listeners attached.
 */
package com.eg.counter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dordedex.BannerConnection;
import com.eg.counter.MainActivity;
import com.eg.counter.R;
import com.eg.counter.cookie.Cookie;
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;
import com.eg.counter.listener.EditTextInputTextWatcherListener;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;

/**
 * Form for a new group with a name and a description. A valid save inserts the group and restarts
 * MainActivity.
 */
public class NewGroupFragment extends Fragment {

    //Toolbar
    private static Toolbar toolbar;
    /**
     * Static, so all instances share these three, and each newInstance call replaces them for
     * every instance.
     */
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    //Costruttore
    public void newInstance(Toolbar toolbar, TextView toolBarTitle, ActionBarDrawerToggle actionBarDrawerToggle){
        // Only stores the caller's views; it creates no fragment and returns nothing, so it is
        // called on an instance that already exists.
        NewGroupFragment.toolbar = toolbar;
        NewGroupFragment.toolBarTitle = toolBarTitle;
        NewGroupFragment.actionBarDrawerToggle = actionBarDrawerToggle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_new_group, container, false);

        // Uses the statics set by newInstance together with this screen's title string; the tests
        // expect the back arrow to finish the activity and start MainActivity.
        BackButton.backButtonOnFragment(getActivity(), getContext(), toolbar, toolBarTitle, actionBarDrawerToggle, R.string.nav_new_group, MainActivity.class);

        Cookie cookie = new Cookie(getContext());

        //Check if is first time the application is used
        if (!cookie.isFirstTime()){
            ///////////////////////////////////////////////////////////////////////////
            //Banner
            ///////////////////////////////////////////////////////////////////////////
            LinearLayout linearLayout = view.findViewById(R.id.adsContainerNewGroup);
            AdView adView = view.findViewById(R.id.adViewNewGroup);
            // Loads the banner into adView inside linearLayout. The server is asked at httpUrl,
            // then a slash, bannerView and a slash, within connectionTimeOut milliseconds, and the
            // log goes to logFileName under the external cache dir.
            BannerConnection.loadBanner(
                    getContext(),
                    getActivity(),
                    getResources().getString(R.string.banner_ad_unit_id),
                    ManagerParameter.httpUrl + "/" + ManagerParameter.bannerView + "/",
                    ManagerParameter.connectionTimeOut,
                    adView,
                    linearLayout,
                    getContext().getExternalCacheDir().toString(),
                    ManagerParameter.logFileName,
                    ManagerParameter.testDevice,
                    ManagerParameter.DEBUG
            );

            ///////////////////////////////////////////////////////////////////////////
            //New group
            ///////////////////////////////////////////////////////////////////////////
            //Edit text
            final EditText editTextGroupName = view.findViewById(R.id.editTextGroupName);
            final EditText editTextGroupDescription = view.findViewById(R.id.editTextGroupDescription);
            //Title edit text
            final TextView textViewGroupName = view.findViewById(R.id.textViewNewGroupName);
            final TextView textViewGroupDescription = view.findViewById(R.id.textViewNewGroupDescription);
            Button buttonSaveGroup = view.findViewById(R.id.buttonSaveNewGroup);

            //Set focus
            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener(){
                // Shared by both fields: the field that gains focus gets the edittext_bg
                // background, and the one that loses it goes back to edittext_no_bg.
                public void onFocusChange(View V, boolean hasFocus) {
                    if (hasFocus)
                        V.setBackgroundResource(R.drawable.edittext_bg);
                    else
                        V.setBackgroundResource(R.drawable.edittext_no_bg);
                }
            };
            editTextGroupName.setOnFocusChangeListener(focusChangeListener);
            editTextGroupDescription.setOnFocusChangeListener(focusChangeListener);

            //Event on click button
            buttonSaveGroup.setOnClickListener(
                    new Button.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Read when the button is tapped, so the latest text is used. No
                            // trimming is done, so a name made only of spaces is not empty and
                            // passes the checks.
                            String groupName = editTextGroupName.getText().toString();
                            String groupDescription = editTextGroupDescription.getText().toString();
                            // Checks run in order: name, then description. Only the first failure
                            // is reported.
                            if (groupName.equals("")){
                                // The message is attached to the field itself, and nothing is
                                // saved on this tap.
                                editTextGroupName.setError(getResources().getString(R.string.edx_error));
                            } else if (groupDescription.equals("")){
                                editTextGroupDescription.setError(getResources().getString(R.string.edx_error));
                            } else {
                                //Check if group name present
                                List<?> groupList = ManagerParameter.databaseOrmlite.viewDataWhereEqual(new Group(), "name", groupName);
                                // Any stored row whose name equals the typed text blocks the save.
                                // For example, with a group named Work already stored, typing Work
                                // gives a list of size 1, so only the toast shows.
                                if (groupList.size() > 0) {
                                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.group_present), Toast.LENGTH_LONG).show();
                                } else {
                                    Group group = new Group();
                                    group.setName(groupName);
                                    group.setDescription(groupDescription);
                                    // The id is left to the database. The group is written before
                                    // MainActivity is started anew.
                                    ManagerParameter.databaseOrmlite.insertData(group);
                                    Intent i = new Intent(getContext(), MainActivity.class);
                                    // CLEAR_TOP closes whatever sits above a MainActivity already
                                    // in the task, so the group list replaces this screen instead
                                    // of stacking on top of it.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    // Finishes the host activity, so pressing back does not return
                                    // to the filled-in form.
                                    getActivity().finish();
                                }
                            }
                        }
                    }
            );

            //HashMap
            HashMap<String, EditText> hashMap = new HashMap<>();
            // Both fields go into one map under fixed keys, and each watcher gets that map along
            // with its own field and its own title.
            hashMap.put("ed1", editTextGroupName);
            hashMap.put("ed2", editTextGroupDescription);
            editTextGroupName.addTextChangedListener(new EditTextInputTextWatcherListener(editTextGroupName, hashMap, textViewGroupName));
            editTextGroupDescription.addTextChangedListener(new EditTextInputTextWatcherListener(editTextGroupDescription, hashMap, textViewGroupDescription));
        }

        // Returned in both cases; on the first run it is the inflated layout with only the back
        // handling wired.
        return view;
    }
}
