/*
 * Shows one category's counter screen. newInstance stores the toolbar parts and a position in
 * static fields, and onCreateView picks the category at that position in the name-ascending list.
 * When the cookie check reports a later run, it shows that category's date, group, name,
 * description and click count. Its increment button adds one to the displayed count and writes it
 * to the category row. The reset button writes 0 to both the display and the row.
 */
package com.eg.counter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dordedex.BannerConnection;
import com.solmevo.DateTimeLibrary;
import com.eg.counter.MainActivity;
import com.eg.counter.R;
import com.eg.counter.adapter.CounterAdapter;
import com.eg.counter.cookie.Cookie;
import com.eg.counter.db.DatabaseOrmliteHelper;
import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CounterFragment extends Fragment {

    /**
     * Static, so the values from the last newInstance call apply to every instance until it is
     * called again.
     */
    private static Toolbar toolbar;
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Zero-based index into the categories sorted by name ascending, for example 2 selects the
     * third name alphabetically.
     */
    private static int position;

    /**
     * Must be called before the fragment's view is created, because onCreateView reads the stored
     * position and toolbar parts.
     */
    public void newInstance(Toolbar toolbar1, TextView toolBarTitle1, ActionBarDrawerToggle actionBarDrawerToggle1, int pos){
        toolbar = toolbar1;
        toolBarTitle = toolBarTitle1;
        actionBarDrawerToggle = actionBarDrawerToggle1;
        position = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_counter, container, false);
        BackButton.backButtonOnFragment(getActivity(), getContext(), toolbar, toolBarTitle, actionBarDrawerToggle, R.string.nav_counter, MainActivity.class);

        if(!new Cookie(getContext()).isFirstTime()) {
            LinearLayout adsContainerView = v.findViewById(R.id.adsContainerCounter);
            AdView mAdView = v.findViewById(R.id.adViewCounter);
            BannerConnection.loadBanner(getContext(), getActivity(), getResources().getString(R.string.banner_ad_unit_id), ManagerParameter.httpUrl + "/" + ManagerParameter.bannerView + "/", ManagerParameter.connectionTimeOut, mAdView, adsContainerView, getContext().getExternalCacheDir().toString(), ManagerParameter.logFileName, ManagerParameter.testDevice, ManagerParameter.DEBUG);

            DatabaseOrmliteHelper databaseOrmlite = ManagerParameter.databaseOrmlite;
            // Sorting by name here must match the order the position was chosen from, or a
            // different category is opened.
            List<?> listCategory = databaseOrmlite.viewDataOrderBy(new Category(), "name", true);
            if(listCategory.size() > 0) {
                List<CounterAdapter> listCounter = new ArrayList<>();
                // Counts skipped categories until i equals position. Only one CounterAdapter is
                // built, and break ends the loop.
                int i = 0;
                // Pick only the category at the selected position
                for (Object objectCategory : listCategory) {
                    if(i != position) {
                        i++;
                        continue;
                    }
                    Category category = (Category) objectCategory;
                    // The category's group row must exist, because the first result is read
                    // without a size check.
                    List<?> listSingleGroup = ManagerParameter.databaseOrmlite.viewDataWhereEqual(new Group(), "id", String.valueOf(category.getGroup().getId()));
                    CounterAdapter counterAdapter = new CounterAdapter();
                    counterAdapter.setDate(category.getDate());
                    counterAdapter.setGroupName(((Group) listSingleGroup.get(0)).getName());
                    counterAdapter.setClick(category.getClick());
                    counterAdapter.setCategoryName(category.getName());
                    counterAdapter.setId(category.getId());
                    counterAdapter.setDescription(category.getDescription());
                    // The Category object is kept so the click handlers can update it and use it
                    // as the update target.
                    counterAdapter.setCategory(category);
                    listCounter.add(counterAdapter);
                    break;
                }

                TextView textViewDateCounter = v.findViewById(R.id.textViewDateCounter);
                // position must be less than the number of categories, or listCounter stays empty
                // and get(0) throws. The date is formatted with the pattern in
                // ManagerParameter.dateFormat.
                textViewDateCounter.setText(DateTimeLibrary.convertDateToString(listCounter.get(0).getDate(), new SimpleDateFormat(ManagerParameter.dateFormat)));
                TextView textViewGroupCounter = v.findViewById(R.id.textViewGroupCounter);
                textViewGroupCounter.setText(v.getResources().getString(R.string.group) + ": " + listCounter.get(0).getGroupName());
                TextView textViewCategoryCounter = v.findViewById(R.id.textViewCategoryCounter);
                textViewCategoryCounter.setText(v.getResources().getString(R.string.category) + ": " + listCounter.get(0).getCategoryName());
                TextView textViewDescriptionCounter = v.findViewById(R.id.textViewDescriptionCounter);
                textViewDescriptionCounter.setText(v.getResources().getString(R.string.description) + ": " + listCounter.get(0).getDescription());
                final TextView click_counter = v.findViewById(R.id.click_counter);
                click_counter.setText(String.valueOf(listCounter.get(0).getClick()));

                Button buttonCounter = v.findViewById(R.id.buttonCounter);
                buttonCounter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is taken from the displayed text, not from the database. For
                        // example, a display of "7" becomes 8 on screen, in the Category object
                        // and in the click column of the row.
                        long click = Long.parseLong(click_counter.getText().toString()) + 1;
                        click_counter.setText(String.valueOf(click));

                        Category category = listCounter.get(0).getCategory();
                        category.setClick(click);
                        // updateLongDataId's Category branch sets the click column on the row
                        // whose id matches.
                        databaseOrmlite.updateLongDataId(category, "click", click, listCounter.get(0).getId());
                    }
                });

                ImageButton counterReset = v.findViewById(R.id.counterReset);
                counterReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The display, the cached Category and the stored row are all set to 0, so
                        // the next press counts up from zero.
                        click_counter.setText("0");

                        Category category = listCounter.get(0).getCategory();
                        category.setClick(0L);
                        databaseOrmlite.updateLongDataId(category, "click", 0L, listCounter.get(0).getId());
                    }
                });
            }
        }
        return v;
    }
}
