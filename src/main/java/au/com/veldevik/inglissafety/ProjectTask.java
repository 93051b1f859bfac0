/*
 * Hosts a two-tab editor for one project task, with a details tab and a maintenance items tab.
 * onCreateView reads the project, task and building ids from the arguments. It loads the task when
 * its id is positive, or builds a new one tied to the project, and publishes it through
 * global_inglis.curProjectTaskItem before the tabs are created. setupTabs hands the same item and
 * ids to a ViewPager2 adapter and links its pages to the tab strip.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.UUID;

public class ProjectTask extends Fragment {
    private TabLayout tabLayout;
    ViewPager2 viewPager;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int PTid;
    private int progressStatus = 1;
    private ProgressBar pbar;
    public int id;//The Project Task ID - not the project id
    /**
     * The same object is handed to the pager adapter and to the global slot, so changes made
     * through any of them affect one shared task.
     */
    public veldevik_ProjectTaskItem item;
    public int projectID;
    public int buildingID;
    private View vw;

    public ProjectTask() {
        // Required empty public constructor
    }
    @SuppressWarnings("unused")
    public static ProjectTask newInstance(String param1, String param2) {
        ProjectTask fragment = new ProjectTask();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_task, container, false);

        // Missing keys read as 0, so a bundle without "id" opens a new task.
        projectID = getArguments().getInt("projectid");
        //load the item
        id = getArguments().getInt("id");

        buildingID = getArguments().getInt("buildingid");

        vw = view;

        // The bar is shown at 1 of 2 and hidden again before this method returns, because loading
        // here runs on the calling thread.
        pbar = vw.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);//start it off
        pbar.setMax(2);
        progressStatus = 1;
        pbar.bringToFront();
        pbar.setProgress(progressStatus);

        veldevik_clsDatabase database = new veldevik_clsDatabase(getContext());
        if(id > 0)
            item = database.getAllProjectTask(id);
        else {
            item = new veldevik_ProjectTaskItem();
            item.projectID = projectID;
            // A new task gets a random UUID as its sync id before it has any database id.
            item.extSyncID = UUID.randomUUID().toString();
            item.hasAccess = 3; // its creator may edit it, as a new client in clientdetails1
        }

        // Set before setupTabs runs, so it already refers to this task when the tab pages are
        // created.
        global_inglis.curProjectTaskItem = item;

        setupTabs(view);

        pbar.setVisibility(View.INVISIBLE);//end

        return view;
    }

    private void setupTabs(View v){
        tabLayout = v.findViewById(R.id.tab_layout);

        // The two tabs added here make getTabCount return 2 for the adapter.
        // TabLayoutMediator.attach then rebuilds the tab strip from the adapter's pages.
        tabLayout.addTab(tabLayout.newTab().setText("Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Maintenance Items"));

        // Indexed by page position, so it needs one entry for each adapter page.
        String[] titles = {"Details","Maintenance Items"};

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ProjectTask_TabAdapter pagerAdapter = new ProjectTask_TabAdapter(ProjectTask.this, tabLayout.getTabCount());

        viewPager = v.findViewById(R.id.view_pager);
        pagerAdapter.item = item;
        pagerAdapter.id = id;
        pagerAdapter.BuildingID = buildingID;
        pagerAdapter.ProjectID = projectID;

        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])
        ).attach();

        // Selecting a tab moves the pager to the same index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }
}
