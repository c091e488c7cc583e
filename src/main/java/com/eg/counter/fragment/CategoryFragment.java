/*
 * Builds the category list screen. It always sets up the back arrow. When the cookie check reports
 * a later run, it also loads a banner, wires the add button to open NewCategoryFragment, and fills
 * a ListView with the categories sorted by name, each with its group's name. newInstance must run
 * before the view is created, because onCreateView reads the toolbar parts that newInstance stores
 * in static fields shared by all instances. The add button hides while the list scrolls down and
 * shows again on scroll up, tracked in ManagerParameter.firstVisibleItemList.
 */
package com.eg.counter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dordedex.BannerConnection;
import com.eg.counter.MainActivity;
import com.eg.counter.R;
import com.eg.counter.ReplaceFragment;
import com.eg.counter.adapter.CategoryAdapter;
import com.eg.counter.adapter.ListViewCategoryAdapter;
import com.eg.counter.cookie.Cookie;
import com.eg.counter.db.DatabaseOrmliteHelper;
import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    /**
     * Static, so the last newInstance call sets these for every instance, and they are passed on
     * to NewCategoryFragment.
     */
    private static Toolbar toolbar;
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    public void newInstance(Toolbar toolbar1, TextView toolBarTitle1, ActionBarDrawerToggle actionBarDrawerToggle1){
        toolbar = toolbar1;
        toolBarTitle = toolBarTitle1;
        actionBarDrawerToggle = actionBarDrawerToggle1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        // The back arrow restarts MainActivity in a fresh task, and the title shows nav_category.
        BackButton.backButtonOnFragment(getActivity(), getContext(), toolbar, toolBarTitle, actionBarDrawerToggle, R.string.nav_category, MainActivity.class);

        // While isFirstTime() is true, only the inflated layout and back arrow are set up: no
        // banner, no list and no button handler.
        if(!new Cookie(getContext()).isFirstTime()) {
            LinearLayout adsContainerView = v.findViewById(R.id.adsContainerCategory);
            AdView mAdView = v.findViewById(R.id.adViewCategory);
            BannerConnection.loadBanner(getContext(), getActivity(), getResources().getString(R.string.banner_ad_unit_id), ManagerParameter.httpUrl + "/" + ManagerParameter.bannerView + "/", ManagerParameter.connectionTimeOut, mAdView, adsContainerView, getContext().getExternalCacheDir().toString(), ManagerParameter.logFileName, ManagerParameter.testDevice, ManagerParameter.DEBUG);

            final ImageButton imageViewNewCategory = v.findViewById(R.id.imageViewNewCategory);
            imageViewNewCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewCategoryFragment newCategoryFragment = new NewCategoryFragment();
                    newCategoryFragment.newInstance(toolbar, toolBarTitle, actionBarDrawerToggle);
                    // Swaps this fragment for the new-category form inside
                    // relative_layout_for_fragment, passing on the same toolbar parts.
                    ReplaceFragment.replaceFragment(getFragmentManager(), newCategoryFragment, R.id.relative_layout_for_fragment);
                }
            });
            // Keeps the button drawn above the list once the list is filled.
            imageViewNewCategory.bringToFront();

            DatabaseOrmliteHelper databaseOrmlite = ManagerParameter.databaseOrmlite;

            // A category belongs to a group, so with no groups the add button is hidden (GONE) and
            // no list is built.
            List<?> listGroup = databaseOrmlite.viewData(new Group());
            if(listGroup.size() > 0) {
                // This name-ascending order is the order of the rows shown in the list.
                List<?> listCategory = databaseOrmlite.viewDataOrderBy(new Category(), "name", true);
                // With groups but no categories, the list stays empty and the add button stays
                // visible.
                if(listCategory.size() > 0) {
                    List<CategoryAdapter> listAdapter = new ArrayList<>();
                    for (Object objectCategory : listCategory) {
                        Category category = (Category) objectCategory;
                        // Runs one query per category to fetch its group by id.
                        List<?> listSingleGroup = ManagerParameter.databaseOrmlite.viewDataWhereEqual(new Group(), "id", String.valueOf(category.getGroup().getId()));
                        CategoryAdapter categoryAdapter = new CategoryAdapter();
                        categoryAdapter.setId(category.getId());
                        categoryAdapter.setName(category.getName());
                        categoryAdapter.setDescription(category.getDescription());
                        categoryAdapter.setClick(category.getClick());
                        // The group row must exist, because the first result is read without a
                        // size check.
                        categoryAdapter.setGroupName(((Group) listSingleGroup.get(0)).getName());
                        listAdapter.add(categoryAdapter);
                    }

                    ListView listView = v.findViewById(R.id.listViewCategory);
                    ListViewCategoryAdapter listViewCategoryAdapter = new ListViewCategoryAdapter(getContext(), listAdapter);
                    listView.setAdapter(listViewCategoryAdapter);

                    // Reset so every fresh list starts tracking scroll from the top row.
                    ManagerParameter.firstVisibleItemList = 0;
                    // Hide the add button while scrolling down, show it again when scrolling up
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) { }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItemList, int visibleItemCount, int totalItemCount) {
                            // Only a change of the top visible row matters. For example, if the
                            // stored value is 0 and the top row becomes 2, the button hides and 2
                            // is stored; if the top row then becomes 1, the button shows again and
                            // 1 is stored.
                            if (ManagerParameter.firstVisibleItemList != firstVisibleItemList) {
                                if (ManagerParameter.firstVisibleItemList < firstVisibleItemList) {
                                    imageViewNewCategory.setVisibility(View.INVISIBLE);
                                    ManagerParameter.firstVisibleItemList = firstVisibleItemList;
                                }
                                else if (ManagerParameter.firstVisibleItemList > firstVisibleItemList) {
                                    imageViewNewCategory.setVisibility(View.VISIBLE);
                                    ManagerParameter.firstVisibleItemList = firstVisibleItemList;
                                }
                            }
                        }
                    });
                }
            } else {
                // GONE also frees the button's space in the layout, unlike the INVISIBLE used
                // while scrolling.
                imageViewNewCategory.setVisibility(View.GONE);
            }
        }
        return v;
    }
}
