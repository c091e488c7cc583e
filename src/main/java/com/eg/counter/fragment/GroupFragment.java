/*
 * Shows the list of saved groups with a button that opens the new-group form. newInstance stores
 * the toolbar, title view and drawer toggle in static fields, and onCreateView later reads them
 * for the back button and hands them on to NewGroupFragment, so newInstance has to run before the
 * view is created. Unless the cookie reports first use, onCreateView loads the banner, wires the
 * add button, reads every group ordered by name into GroupAdapter rows, and hides or shows the
 * button as the list scrolls. The scroll position is kept in the shared
 * ManagerParameter.firstVisibleItemList field.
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
import com.eg.counter.adapter.GroupAdapter;
import com.eg.counter.adapter.ListViewGroupAdapter;
import com.eg.counter.cookie.Cookie;
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment {

    //Toolbar
    private static Toolbar toolbar;
    /**
     * These are static like the toolbar above, so every GroupFragment shares them and the most
     * recent newInstance call decides what any instance reads.
     */
    private static TextView toolBarTitle;
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    //Costruttore
    public void newInstance(Toolbar toolbar, TextView toolBarTitle, ActionBarDrawerToggle actionBarDrawerToggle){
        // Despite its name, newInstance creates no fragment: it only writes the three static
        // fields for onCreateView and the click handler to use.
        GroupFragment.toolbar = toolbar;
        GroupFragment.toolBarTitle = toolBarTitle;
        GroupFragment.actionBarDrawerToggle = actionBarDrawerToggle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_group, container, false);

        BackButton.backButtonOnFragment(getActivity(), getContext(), toolbar, toolBarTitle, actionBarDrawerToggle, R.string.nav_group, MainActivity.class);

        Cookie cookie = new Cookie(getContext());

        //Check if is first time the application is used
        if (!cookie.isFirstTime()){
            ///////////////////////////////////////////////////////////////////////////
            //Banner
            ///////////////////////////////////////////////////////////////////////////
            LinearLayout linearLayout = view.findViewById(R.id.adsContainerGroup);
            AdView adView = view.findViewById(R.id.adViewGroup);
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
            //General settings
            ///////////////////////////////////////////////////////////////////////////
            final ImageButton imageViewNewGroup = view.findViewById(R.id.imageViewGroup);
            // Each click builds a fresh NewGroupFragment, passes it the same static toolbar
            // objects and swaps it into relative_layout_for_fragment.
            imageViewNewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewGroupFragment newGroupFragment = new NewGroupFragment();
                    newGroupFragment.newInstance(toolbar, toolBarTitle, actionBarDrawerToggle);
                    ReplaceFragment.replaceFragment(getFragmentManager(), newGroupFragment, R.id.relative_layout_for_fragment);
                }
            });
            // Raises the button in its parent's drawing order so the list does not cover it.
            imageViewNewGroup.bringToFront();

            ///////////////////////////////////////////////////////////////////////////
            //List of group
            ///////////////////////////////////////////////////////////////////////////
            List<Group> groupList = (List<Group>) ManagerParameter.databaseOrmlite.viewDataOrderBy(new Group(), "name", true);
            // With no groups, the ListView gets neither an adapter nor a scroll listener, and the
            // button stays visible.
            if(groupList.size() > 0) {
                List<GroupAdapter> values = new ArrayList<GroupAdapter>();
                for (Group item : groupList) {
                    GroupAdapter groupAdapter = new GroupAdapter();
                    groupAdapter.setId(item.getId());
                    groupAdapter.setName(item.getName());
                    groupAdapter.setDescription(item.getDescription());
                    values.add(groupAdapter);
                }
                ListView listView = view.findViewById(R.id.listViewGroup);
                listView.setAdapter(new ListViewGroupAdapter(getContext(), values));
                // The counter is static and MainFragment resets and updates it too, so it is set
                // to 0 here to match the top of the freshly filled list.
                ManagerParameter.firstVisibleItemList = 0;
                //Hide the new group button while scrolling down, show it again while scrolling up
                listView.setOnScrollListener(new AbsListView.OnScrollListener(){
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Example: stored 0, then first visible row 3 hides the button and stores
                        // 3; a later value of 1 shows it again and stores 1. An equal value
                        // changes nothing, so repeated callbacks at the same position never toggle
                        // the button.
                        if (ManagerParameter.firstVisibleItemList != firstVisibleItem){
                            if(ManagerParameter.firstVisibleItemList < firstVisibleItem) {
                                imageViewNewGroup.setVisibility(View.INVISIBLE);
                                ManagerParameter.firstVisibleItemList = firstVisibleItem;
                            } else if (ManagerParameter.firstVisibleItemList > firstVisibleItem) {
                                imageViewNewGroup.setVisibility(View.VISIBLE);
                                ManagerParameter.firstVisibleItemList = firstVisibleItem;
                            }
                        }
                    }
                });
            }
        }

        return view;
    }

}
