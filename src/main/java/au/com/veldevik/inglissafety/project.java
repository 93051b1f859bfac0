/*
 * Opens one project, identified by the "id" argument, with a tab pager over its details and, for
 * projects that exist on the server, its maintenance tasks. The project and its building are
 * loaded from the local database into global_inglis so that other screens can read them. When
 * online it then starts five server syncs: project tasks, building tasks, doors, penetrations and
 * maintenance. Each counting callback bumps progressStatus and calls checkEndProgress, which hides
 * the progress bar once the count reaches the bar's maximum of 5. When offline, the count is set
 * past the maximum so the bar is hidden at once.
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

import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 */
public class project extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Local project id read from the arguments; 0 or less means no stored project, and an empty
     * item is used instead.
     */
    public int id = 0;

    private ProgressBar pbar;
    /**
     * Count of finished sync callbacks; reset to 0 in onCreateView and compared against the bar
     * maximum in checkEndProgress.
     */
    private int progressStatus = 1;
    public ProjectSimpleItem item;
    private View vw;

    private OnFragmentInteractionListener mListener;

    public project() {
        // Required empty public constructor
    }
    public static project newInstance(String param1, String param2) {
        project fragment = new project();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        vw = view;
        // Requires an arguments bundle; a missing "id" key reads as 0.
        id = this.getArguments().getInt("id");

        veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
        pbar = view.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);
        pbar.setMax(5); //5x steps
        progressStatus = 0;
        pbar.bringToFront();
        pbar.setProgress(progressStatus);

        // Reset first so a new project does not keep the building of a previously opened one.
        global_inglis.curBuildingItem = new Custom_BuildingItem();
        // BUILDING
        if (id > 0) {
            // The building is looked up by the project's BuildingID through the server-id query.
            item = db.getAllProjectSimple(id);
            global_inglis.curBuildingItem = db.getCustom_BuildingByServerID(item.BuildingID);
        } else {
            item = new ProjectSimpleItem();
        }
        global_inglis.curProjectItem = item;

        // Runs after item is set, because the tabs and all the syncs read item's serverid and
        // BuildingID.
        setupTabs(vw);

        return view;
    }
        public void onButtonPressed(Uri uri)
        {
            if (mListener != null)
            {
                mListener.onFragmentInteraction(uri);
            }
        }


    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    private void setupTabs(View view) {
        final TabLayout tabs = view.findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText("Core Details"));
        // A project with serverid 0 or less gets only the Core Details tab, so the adapter below
        // is built with a count of 1 instead of 2.
        if (item.serverid  > 0) {
            tabs.addTab(tabs.newTab().setText("Maintenance Tasks"));
        }
        final String[] tabsArray = {"Core Details","Maintenance Tasks"};
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        project_TabAdapter adapter = new project_TabAdapter(this, tabs.getTabCount());       //instantiate tab adapter with this fragment and the tab count
        adapter.item = item;
        viewPager.setAdapter(adapter);
        // The mediator labels each pager tab by its position in tabsArray, so that array's order
        // fixes the labels for pages 0 and 1.
        new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(tabsArray[position])).attach();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        // Five syncs start here to match setMax(5); each counting callback adds 1, so, for
        // example, five completions take progressStatus from 0 to 5 and hide the bar.
        if (global.isOnline(getContext())) {
            syncProjectTasks(item.serverid);
            syncBuildingProjectTasks(item.BuildingID);
            syncBuildingDoors(item.BuildingID);
            syncBuildingPen(item.BuildingID);
            syncMaintenance(item.serverid);
        } else {
            // 10 is above the maximum of 5, so checkEndProgress hides the bar straight away.
            progressStatus = 10;
            checkEndProgress();
        }
    }

    /**
     * Local project task changes are saved first; the by-project download starts only when the
     * save step calls back, and each of the download's two callbacks counts one step.
     */
    private void syncProjectTasks(int projectid) {
        final veldevik_sync oClassA = new veldevik_sync();
        oClassA.syncSaveProjectTasks(getContext(),
            new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    oClassA.getDoSyncProjectTasksFromServerByProject(projectid,getContext(), vw,
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                progressStatus = progressStatus + 1;
                                checkEndProgress();
                                return null;
                            }
                        },
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                progressStatus = progressStatus + 1;
                                checkEndProgress();
                                return null;
                            }
                        }
                    );
                    return null;
                }
            }
        );
    }

    /**
     * Both callbacks count one step, so the bar advances whichever one the sync calls.
     */
    private void syncBuildingProjectTasks(int blockid) {
        final veldevik_sync oClassA = new veldevik_sync();
        oClassA.getDoSyncProjectTasksFromServerByBuilding(blockid,getContext(), vw,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        progressStatus = progressStatus + 1;
                        checkEndProgress();
                        return null;
                    }
                },
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        progressStatus = progressStatus + 1;
                        checkEndProgress();
                        return null;
                    }
                }
        );
    }
    /**
     * Uses the same save-then-download chain as syncProjectTasks; the save step's second callback
     * does nothing, so if the save ends through it, this sync adds nothing to progressStatus.
     */
    private void syncMaintenance(int projectid) {
        final veldevik_sync oClassA = new veldevik_sync();
        oClassA.syncSaveCustom_Maintenance(getContext(),
            new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    oClassA.getDoSyncCustom_MaintenanceFromServerByProject(projectid,getContext(), vw,
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                progressStatus = progressStatus + 1;
                                checkEndProgress();
                                return null;
                            }
                        },
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                progressStatus = progressStatus + 1;
                                checkEndProgress();
                                return null;
                            }
                        }
                    );
                    return null;
                }
            },
            new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            }
        );
    }

    /**
     * Same counting as syncBuildingProjectTasks, for the building's doors.
     */
    private void syncBuildingDoors(int ID) {
        final veldevik_sync oClassA = new veldevik_sync();
        oClassA.getDoSyncCustom_DoorFromServerByBuilding(ID,getContext(), vw,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        progressStatus = progressStatus + 1;
                        checkEndProgress();
                        return null;
                        }
                    },
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        progressStatus = progressStatus + 1;
                        checkEndProgress();
                        return null;
                    }
                }
        );

    }

    /**
     * Same counting pattern, for records fetched by
     * getDoSyncCustom_PenetrationFromServerByBuilding.
     */
    private void syncBuildingPen(int ID) {
        final veldevik_sync oClassA = new veldevik_sync();
        oClassA.getDoSyncCustom_PenetrationFromServerByBuilding(ID,getContext(), vw,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        progressStatus = progressStatus + 1;
                        checkEndProgress();
                        return null;
                    }
                },
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        progressStatus = progressStatus + 1;
                        checkEndProgress();
                        return null;
                    }
                }
        );
    }

    /**
     * Hides the bar once the count is at or above its maximum and otherwise shows the count; with
     * a maximum of 5, a count of 3 sets progress to 3, while 5 or 10 hides the bar.
     */
    private void checkEndProgress() {
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()) {
            pbar.setVisibility(View.GONE);
        } else {
            pbar.setProgress(progressStatus);
        }
    }
}
