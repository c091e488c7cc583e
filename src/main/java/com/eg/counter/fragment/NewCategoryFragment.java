/*
 * Form for creating a category from a name, a description and a group picked in a spinner.
 * newInstance puts the toolbar objects in static fields for the back button. Unless the cookie
 * reports first use, onCreateView loads the banner and swaps the field backgrounds on focus. It
 * fills the spinner with a prompt row followed by every group name, attaches text watchers, and
 * wires the save button. Saving validates the fields in order, rejects a name that already exists,
 * resolves the group by name, inserts the category with today's date and zero clicks, then starts
 * MainActivity and finishes the current activity.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dordedex.BannerConnection;
import com.eg.counter.MainActivity;
import com.eg.counter.R;
import com.eg.counter.adapter.SpinnerGroupAdapter;
import com.eg.counter.cookie.Cookie;
import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;
import com.eg.counter.listener.EditTextInputTextWatcherListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewCategoryFragment extends Fragment {

    //Toolbar
    private static Toolbar toolbar;
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    //Costruttore
    public void newInstance(Toolbar toolbar, TextView toolBarTitle, ActionBarDrawerToggle actionBarDrawerToggle){
        // These static fields are shared by all instances and must be set before onCreateView,
        // which reads them for the back button.
        NewCategoryFragment.toolbar = toolbar;
        NewCategoryFragment.toolBarTitle = toolBarTitle;
        NewCategoryFragment.actionBarDrawerToggle = actionBarDrawerToggle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_new_category, container, false);

        BackButton.backButtonOnFragment(getActivity(), getContext(), toolbar, toolBarTitle, actionBarDrawerToggle, R.string.nav_new_category, MainActivity.class);

        Cookie cookie = new Cookie(getContext());

        //Check if is first time the application is used
        if (!cookie.isFirstTime()){
            ///////////////////////////////////////////////////////////////////////////
            //Banner
            ///////////////////////////////////////////////////////////////////////////
            LinearLayout linearLayout = view.findViewById(R.id.adsContainerNewCategory);
            AdView adView = view.findViewById(R.id.adViewNewCategory);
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
            //New category
            ///////////////////////////////////////////////////////////////////////////
            //Edit text
            final EditText editTextCategoryName = view.findViewById(R.id.editTextCategoryName);
            final EditText editTextCategoryDescription = view.findViewById(R.id.editTextCategoryDescription);
            //Title edit text
            final TextView textViewCategoryName = view.findViewById(R.id.textViewCategoryName);
            final TextView textViewCategoryDescription = view.findViewById(R.id.textViewCategoryDescription);
            final Spinner spinner = view.findViewById(R.id.spinnerGroupList);
            Button buttonSaveCategory = view.findViewById(R.id.buttonSaveNewCategory);

            //Set focus
            editTextCategoryName.setOnFocusChangeListener(
                    new View.OnFocusChangeListener(){
                        public void onFocusChange(View V, boolean hasFocus) {
                            // The focused field gets the edittext_bg drawable and the unfocused
                            // one edittext_no_bg; the description field below uses the same rule.
                            if (hasFocus)
                                V.setBackgroundResource(R.drawable.edittext_bg);
                            else
                                V.setBackgroundResource(R.drawable.edittext_no_bg);
                        }
                    }
            );
            editTextCategoryDescription.setOnFocusChangeListener(
                    new View.OnFocusChangeListener(){
                        public void onFocusChange(View V, boolean hasFocus) {
                            if (hasFocus)
                                V.setBackgroundResource(R.drawable.edittext_bg);
                            else
                                V.setBackgroundResource(R.drawable.edittext_no_bg);
                        }
                    }
            );

            //Spinner
            final Group groupEntity = new Group();
            // viewData is used here, not viewDataOrderBy, so the spinner lists groups in whatever
            // order viewData returns them.
            List<Group> groups = (List<Group>) ManagerParameter.databaseOrmlite.viewData(groupEntity);
            //List of group
            List<String> groupNameList = new ArrayList<String>();
            // The prompt row sits at position 0. The save handler treats any selection starting
            // with "--" as no group chosen, so a real group whose name starts with "--" can never
            // be picked either.
            groupNameList.add(getResources().getString(R.string.group_spinner));
            for (Group group: groups) {
                groupNameList.add(group.getName());
            }

            // Spinner Drop down elements
            spinner.setAdapter(new SpinnerGroupAdapter(getContext(), groupNameList));

            //Event on click button
            buttonSaveCategory.setOnClickListener(
                    new Button.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            String categoryName = editTextCategoryName.getText().toString();
                            String categoryDescription = editTextCategoryDescription.getText().toString();
                                String groupName = spinner.getSelectedItem().toString();
                            // The checks run in order and stop at the first failure. Example: name
                            // "Run" with an empty description marks only the description field;
                            // with both filled and the prompt still selected, only the toast
                            // appears.
                            if (categoryName.equals("")){
                                editTextCategoryName.setError(getResources().getString(R.string.edx_error));
                            } else if (categoryDescription.equals("")){
                                editTextCategoryDescription.setError(getResources().getString(R.string.edx_error));
                            } else if (groupName.startsWith("--")) {
                                Toast.makeText(getContext(), getResources().getString(R.string.group_spinner_select), Toast.LENGTH_LONG).show();
                            } else {
                                //Check if category name present
                                boolean check = false;
                                // The duplicate test compares exact, case-sensitive strings
                                // against every stored category, so "run" is accepted when "Run"
                                // exists. Nothing is inserted when a match is found.
                                List<Category> categoryList = (List<Category>) ManagerParameter.databaseOrmlite.viewData(new Category());
                                if (categoryList.size() > 0) {
                                    for (Category category : categoryList) {
                                        // It stops at the first matching name after showing one
                                        // toast.
                                        if (category.getName().equals(editTextCategoryName.getText().toString())) {
                                            Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.category_present), Toast.LENGTH_LONG).show();
                                            check = true;
                                            break;
                                        }
                                    }
                                }
                                if (!check) {
                                    Category category = new Category();
                                    category.setDate(new Date());
                                    category.setDescription(editTextCategoryDescription.getText().toString());
                                    category.setName(editTextCategoryName.getText().toString());
                                    // The group is found again by the name shown in the spinner.
                                    // If two groups share that name, the first result is used; if
                                    // none matches, get(0) throws.
                                    List<Group> groups = (List<Group>) ManagerParameter.databaseOrmlite.viewDataWhereEqual(groupEntity, "name", groupName);
                                    category.setGroup(groups.get(0));
                                    // Every new category starts its click counter at zero and its
                                    // date at the moment of saving.
                                    category.setClick(0L);
                                    ManagerParameter.databaseOrmlite.insertData(category);
                                    Intent i = new Intent(getContext(), MainActivity.class);
                                    // NEW_TASK together with CLEAR_TOP brings MainActivity to the
                                    // top of its task, and the finish() call after it closes the
                                    // activity that hosts this form.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
            );


            //HashMap
            HashMap<String, EditText> hashMap = new HashMap<>();
            // Each watcher receives its own field, its title TextView and this map holding both
            // fields under the keys "ed1" and "ed2".
            hashMap.put("ed1", editTextCategoryName);
            hashMap.put("ed2", editTextCategoryDescription);
            editTextCategoryName.addTextChangedListener(new EditTextInputTextWatcherListener(editTextCategoryName, hashMap, textViewCategoryName));
            editTextCategoryDescription.addTextChangedListener(new EditTextInputTextWatcherListener(editTextCategoryDescription, hashMap, textViewCategoryDescription));

        }

        return view;
    }
}
