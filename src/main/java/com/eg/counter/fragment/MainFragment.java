/*
 * Home screen listing every category with its group name, click count and date. onCreateView
 * creates the DatabaseOrmliteHelper in ManagerParameter.databaseOrmlite; the other fragments shown
 * read that field and none of them sets it. Unless this is the first use or the permission restart
 * flag is set, it loads the banner and reads categories ordered by name. For each category it
 * queries the group by id to get its name, then fills the list. Tapping a row opens
 * CounterFragment with the row position, and an empty table shows the empty-list text instead.
 */
package com.eg.counter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dordedex.BannerConnection;
import com.eg.counter.R;
import com.eg.counter.ReplaceFragment;
import com.eg.counter.adapter.CounterAdapter;
import com.eg.counter.adapter.ListViewCounterResultAdapter;
import com.eg.counter.cookie.Cookie;
import com.eg.counter.db.DatabaseOrmliteHelper;
import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;
import com.eg.counter.permission.Permission;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    //Toolbar
    private static Toolbar toolbar;
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    //Costruttore
    public void newInstance(Toolbar toolbar, TextView toolBarTitle, ActionBarDrawerToggle actionBarDrawerToggle){
        MainFragment.toolbar = toolbar;
        MainFragment.toolBarTitle = toolBarTitle;
        // newInstance only writes these static fields, which the item click handler later passes
        // to CounterFragment.
        MainFragment.actionBarDrawerToggle = actionBarDrawerToggle;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_main, container, false);

        //Create connection
        ManagerParameter.databaseOrmlite = new DatabaseOrmliteHelper(getContext());

        // The database helper is created above this check, so it exists even on first use when the
        // rest is skipped.
        Cookie cookie = new Cookie(getContext());

        //Check if is first time the application is used
        if (!cookie.isFirstTime()) {

            ///////////////////////////////////////////////////////////////////////////
            //Permission
            ///////////////////////////////////////////////////////////////////////////

            Permission.setPermission(getContext(), getActivity());
            // Permission.setPermission is called first and this flag is read straight after it;
            // when the flag is true, no banner or list is set up and the plain layout is returned.
            if(!ManagerParameter.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_RESTART_APP) {

                ///////////////////////////////////////////////////////////////////////////
                //Banner
                ///////////////////////////////////////////////////////////////////////////
                LinearLayout linearLayout = view.findViewById(R.id.adsContainer);
                AdView adView = view.findViewById(R.id.adView);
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
                //Lists database
                ///////////////////////////////////////////////////////////////////////////
                List<Category> categoryList = (List<Category>) ManagerParameter.databaseOrmlite.viewDataOrderBy(new Category(), "name", true);
                // The list view is made visible only when at least one category exists; otherwise
                // the else branch shows the empty-list text.
                if (categoryList.size() > 0) {
                    List<CounterAdapter> values = new ArrayList<CounterAdapter>();
                    for (Category category : categoryList) {
                        // This runs one query per category to find its group by id and takes the
                        // first match's name. If no group row matches, get(0) throws
                        // IndexOutOfBoundsException and the screen fails to build.
                        List<Group> groupNameList = (List<Group>) ManagerParameter.databaseOrmlite.viewDataWhereEqual(new Group(), "id", String.valueOf(category.getGroup().getId()));
                        CounterAdapter counterAdapter = new CounterAdapter();
                        counterAdapter.setDate(category.getDate());
                        counterAdapter.setGroupName(groupNameList.get(0).getName());
                        counterAdapter.setClick(category.getClick());
                        counterAdapter.setCategoryName(category.getName());
                        values.add(counterAdapter);
                    }
                    ListView listView = view.findViewById(R.id.listViewCounterResult);
                    listView.setAdapter(new ListViewCounterResultAdapter(getContext(), values));
                    listView.setVisibility(View.VISIBLE);
                    // The counter is static and shared with GroupFragment's listener, so it is
                    // reset to 0 to match the top of this list.
                    ManagerParameter.firstVisibleItemList = 0;

                    //Track the first visible item while scrolling
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItemList, int visibleItemCount, int totalItemCount) {
                            // Unlike GroupFragment, this listener only records the first visible
                            // row and changes no view. Both branches store the same value, so the
                            // net effect is to store it whenever it differs.
                            if (ManagerParameter.firstVisibleItemList != firstVisibleItemList) {
                                if (ManagerParameter.firstVisibleItemList < firstVisibleItemList) {
                                    ManagerParameter.firstVisibleItemList = firstVisibleItemList;
                                } else if (ManagerParameter.firstVisibleItemList > firstVisibleItemList) {
                                    ManagerParameter.firstVisibleItemList = firstVisibleItemList;
                                }
                            }
                        }
                    });

                    //Click on list
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemClick, int position, long id) {
                            CounterFragment counterFragment = new CounterFragment();
                            // CounterFragment receives the row index, not a database id. Both list
                            // the categories by name, so the index names the same category.
                            counterFragment.newInstance(toolbar, toolBarTitle, actionBarDrawerToggle, position);
                            // It uses the activity's support fragment manager, and the target
                            // container is the same relative_layout_for_fragment that the other
                            // screens replace into.
                            ReplaceFragment.replaceFragment(getActivity().getSupportFragmentManager(), counterFragment, R.id.relative_layout_for_fragment);
                        }
                    });
                } else {
                    TextView textViewListViewNoItem = view.findViewById(R.id.textViewListEmpty);
                    textViewListViewNoItem.setVisibility(View.VISIBLE);
                }
            }
        }

        return view;
    }

}
