/*
 * Opens a level record. It reads id and buildingid from the arguments, loads the level from the
 * local database when id is positive or starts a new one for the building, and publishes it as
 * global_inglis.currentLevel. It then builds the tab strip and a ViewPager2 backed by
 * level_TabAdapter. A level with serverid 0 or below gets only the Core Details page, while one
 * saved to the server also gets Notes, Inspections and Map.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link level#newInstance} factory method to
 * create an instance of this fragment.
 */
public class level extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public int id;
    public Custom_LevelItem item;
    public int buildingid;


    private OnFragmentInteractionListener mListener;
    /**
     * onCreateView gives this bar a maximum of 3, and checkEndProgress hides it once
     * progressStatus reaches that maximum.
     */
    private android.widget.ProgressBar pbar;
    private int progressStatus = 1;
    private View vw;
    public level() {
        // Required empty public constructor
    }

    public static level newInstance(String param1, String param2) {
        level fragment = new level();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.fragment_level, container, false);
        vw = V;
        // Bundle.getInt gives 0 for an absent key, so a missing id leads to the new-level branch;
        // the arguments bundle itself must be present.
        buildingid = this.getArguments().getInt("buildingid");
        id = getArguments().getInt("id");

        veldevik_clsDatabase clsDB = new veldevik_clsDatabase(this.getContext());

        pbar = (android.widget.ProgressBar) V.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);
        pbar.setMax(3);
        progressStatus =1;
        pbar.bringToFront();
        pbar.setProgress(progressStatus);
        // The bar is configured and then hidden at once, so it does not show when the view first
        // appears.
        pbar.setVisibility(View.INVISIBLE);

        if (id > 0) {
            item = clsDB.getCustom_Level(id);
        } else {
            item = new Custom_LevelItem();
            item.BuildingID = buildingid;
        }
         // Publishing the level here lets leveldetails1 fall back to it when its own item was not
         // set.
         global_inglis.currentLevel= item;


        setupTabs(vw);

        return V;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setupTabs(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("Core Details"));


        if (item.serverid > 0) {
            tabLayout.addTab(tabLayout.newTab().setText("Notes"));
            tabLayout.addTab(tabLayout.newTab().setText("Inspections"));
            tabLayout.addTab(tabLayout.newTab().setText("Map"));
        }

        // The mediator below rebuilds the tabs from the adapter's item count and names each tab
        // from this array by position, so every possible page needs an entry.
        String[] titles = new String[]{"Core Details", "Notes", "Inspections", "Map"};
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager2 viewPager = (ViewPager2) view.findViewById(R.id.view_pager);
        // The page count is the number of tabs just added: 1 for an unsaved level and 4 for a
        // saved one.
        level_TabAdapter adapter = new level_TabAdapter(this, tabLayout.getTabCount());
        adapter.item = item;
        viewPager.setAdapter(adapter);

        // Attach the TabLayout to the ViewPager
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(titles[position])
        ).attach();

        // Selecting a tab moves the pager to the same position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    private void checkEndProgress() {

        // Hides the bar once progressStatus reaches or passes the maximum, for example 3 of 3;
        // below that it only updates the progress shown.
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()) {
            pbar.setVisibility(View.GONE);

        } else {
            pbar.setProgress(progressStatus);

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
