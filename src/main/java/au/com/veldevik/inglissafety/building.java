/*
 * Shows one building in a tabbed ViewPager2, loading it from the local database or creating it
 * blank for a client, and on a fresh open while online first syncs that building with the server
 * behind a progress bar. setupData starts two asynchronous branches side by side: a level save
 * followed by a level download, and a save chain (deletes, project tasks, door references, door
 * hardware, images, defects) whose last step fans out seven downloads. The download callbacks and
 * the end of the save chain raise the shared progressStatus and call checkEndProgress, which hides
 * the bar and lets touches through again once the count reaches the bar's maximum. setStatus
 * copies the per-step fields into a text view on the main thread. The building and this fragment
 * are published through global_inglis statics, and the buildingWasSpun flag set in
 * onSaveInstanceState makes a recreated view skip the sync.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.concurrent.Callable;

/**
 * Fragment showing a building in tabs; when online it first syncs the
 * building's data with the server and shows the progress.
 * Use the {@link building#newInstance} factory method to
 * create an instance of this fragment.
 */
public class building extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys written only by newInstance; onCreateView reads its values from the separate
     * keys "clientid" and "id".
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Client and local building id read from the arguments; an id of 0 or less means a new
     * building for clientid.
     */
    public int clientid;
    public int id;
    /**
     * Building being shown; its serverid decides which tabs appear and which records the sync asks
     * the server for.
     */
    public Custom_BuildingItem item;

    // The activity's window, kept so that a sync that ends after Back can still let touches through.
    private Window window;
    /**
     * Main progress bar; its maximum of 9, set in onCreateView, is the threshold checkEndProgress
     * tests.
     */
    private ProgressBar pbar;
    private ProgressBar pbar2;
    private ProgressBar pbar2a;
    /**
     * Root view, kept so the delayed runnable and the sync calls can still reach it after
     * onCreateView has returned.
     */
    public View vw;
    /**
     * Shared step counter, raised by the sync callbacks and reset to 1 in onCreateView; it may go
     * past the bar's maximum.
     */
    private int progressStatus = 1;
    private TextView progressText1;
    private TextView progressText2;
    /**
     * Status text for the individual sync steps, set to "Done" or "Error" by the callbacks and
     * printed by setStatus.
     */
    public String ProcessDeletes, SavingLevels, SavingTasks, SavingDoorReferences, SavingHardware, SavingImages, SyncImages, SyncLevels
            , SyncDoorHardware, SyncDoorReferences, SyncTasks, SyncDoors, SyncPens, SyncTypes,SyncDefects, progress1, progress2;

    private OnFragmentInteractionListener mListener;

    public building() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment building.
     */
    public static building newInstance(String param1, String param2) {
        building fragment = new building();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_building, container, false);
        vw = root;
        window = getActivity().getWindow();
        // Publishes this fragment and, below, the building through globals that other screens
        // read.
        global_inglis.buildingRootScreen = this;
        // A first creation clears any flag left from an earlier rotation; a restored view keeps
        // the 1 set by onSaveInstanceState and takes the no-sync branch below.
        if (savedInstanceState == null) global_inglis.buildingWasSpun = 0;

        // Bundle.getInt returns 0 for a missing key, so an absent id takes the new-building
        // branch.
        clientid = getArguments().getInt("clientid");
        id = getArguments().getInt("id");
        progressText1  = root.findViewById(R.id.txtprogressText1);
        progressText1.setText("");
        veldevik_clsDatabase database = new veldevik_clsDatabase(getContext());
        pbar  = root.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);
        // Starting at 1 with a maximum of 9, the bar is hidden after eight single steps or at once
        // after a +20 jump. The online sync adds nine single steps in all (levels, end of the save
        // chain, seven downloads), so the last one finds the bar already hidden.
        pbar.setMax(9);
        progressStatus = 1;
        pbar.bringToFront();
        pbar.setProgress(progressStatus);

        // The second progress line is shared through a global so code outside this fragment can
        // write download text into it; it starts empty and hidden.
        global_inglis.txtlastfiledownload = root.findViewById(R.id.txtprogressText2);
        global_inglis.txtlastfiledownload.setText("");
        global_inglis.txtlastfiledownload.setVisibility(View.GONE);

        // A positive id is a building already stored locally; otherwise a blank item is tied to
        // the client and has no server record yet.
        if (id > 0) {
            item = database.getCustom_Building(id);
        }
        else {
            item = new Custom_BuildingItem();
            item.ClientID = clientid;

        }
        // Other code reads the server id, not the local id passed in the arguments.
        global_inglis.curBuildingid = item.serverid;
        global_inglis.curBuildingItem = item;

        if (global_inglis.buildingWasSpun == 0 ) {
            // The tabs and the sync start on the main thread 100 ms after this view has been
            // returned, not inside onCreateView.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupTabs(vw);
                    // The sync runs only when the user has not chosen offline mode and the device
                    // reports a connection; otherwise the bar is closed straight away.
                    if (global.workingoffline == 0 && global.isOnline(getContext()) ) {
                        setupData(vw);
                    } else {
                        progressText1.setVisibility(View.GONE);
                        // 1 + 20 = 21 is past the maximum of 9, so checkEndProgress hides the bar
                        // and text at once.
                        progressStatus = progressStatus + 20;
                        checkEndProgress();
                        // Cleared so the next opening of a building syncs again.
                        global_inglis.loadedbuilding = 0;
                    }
                }
            }, 100);
        }
        else {
            // recreated after a rotation: skip the sync
            global_inglis.buildingWasSpun = 0;
            // The bar was made visible above and no sync will run to hide it, so it is hidden
            // here.
            pbar.setVisibility(View.GONE);
            setupTabs(vw);

        }

        return root;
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

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //region TabStuff
    private void setupTabs(View root) {

        TabLayout tabLayout;

        // Core Details is always present; the other three tabs need a server record to work
        // against.
        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Core Details"));

        if(item.serverid > 0) {
            tabLayout.addTab(tabLayout.newTab().setText("Levels"));
            tabLayout.addTab(tabLayout.newTab().setText("Notes"));
            tabLayout.addTab(tabLayout.newTab().setText("Projects"));

        }

        // Titles are indexed by pager position, so the order here must match the page order of
        // building_TabAdapter.
        final String[] titles = new String[] { "Core Details", "Levels", "Notes", "Projects"};
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);




        //Creating our pager adapter
        final ViewPager2 viewPager = (ViewPager2) root.findViewById(R.id.view_pager);
        // The adapter gets the tab count just built, 1 for an unsynced building or 4 once serverid
        // is positive.
        final building_TabAdapter adapter = new building_TabAdapter(this, tabLayout.getTabCount());
        adapter.item = item;

        viewPager.setAdapter(adapter);

        // On attach the mediator rebuilds the tabs from the adapter and names each one from titles
        // by position.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(titles[position])
        ).attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the page of whichever tab the user picks.
                viewPager.setCurrentItem(tab.getPosition());

            }



            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        });

        // Clears the progress text, which may show the initial empty state until setStatus first
        // writes to it.
        progressText1.setText("");
    }
    //endregion

    public void setupData(View root) {
        // Resets the step labels so the text starts blank for this sync instead of showing the
        // previous one's results.
        ProcessDeletes = "";
        SavingTasks = "";
        SavingDoorReferences = "";
        SavingHardware = "";
        SavingImages ="";
        SyncDoorHardware = "";
        SyncDoorReferences = "";
        SyncTasks = "";
        SyncDoors = "";
        SyncPens = "";
        SyncTypes = "";
        SyncImages = "";
        SyncDefects = "";


        // block touches while syncing
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The level save and download start here and run alongside the chain below, not after it;
        // the download adds one step of its own.
        startSaveLevels(item.serverid, root);



        final Custom_BuildingItem buildingItem = item;
        final int buildingid = item.serverid;
        // A nonzero loadedbuilding skips the whole sync and jumps the bar to its end.
        if (global_inglis.loadedbuilding == 0) {
            final veldevik_sync sync = new veldevik_sync();
            setStatus("Doing Deletes");
            // Each save's completion callback starts the next save, so the steps run strictly in
            // order: deletes, project tasks, door references, door hardware, images, defects.
            sync.syncDeletes( getContext(), new Callable<Void>() {
                public Void call() {

                setStatus("Getting Tasks");
                ProcessDeletes = "Done";

                    sync.syncSaveProjectTasks( getContext(), new Callable<Void>() {
                        public Void call() {
                            SavingTasks = "Done";
                            setStatus("Getting Door References");
                            sync.syncSaveCustom_DoorReference( getContext(), new Callable<Void>() {
                                public Void call() {
                                    SavingDoorReferences = "Done";
                                    setStatus("Getting Hardware");
                                    sync.syncSaveCustom_DoorHardware( getContext(), new Callable<Void>() {
                                        public Void call() {
                                            SavingHardware = "Done";
                                            setStatus("Getting Images");

                                            // syncSaveImagess is given two callbacks; both lead to
                                            // the same downloads, and only the first saves defects
                                            // before them.
                                            sync.syncSaveImagess( getContext(), new Callable<Void>() {
                                                        public Void call() {
                                                            sync.syncSaveCustom_Defects( getContext(), new Callable<Void>() {
                                                                public Void call() {

                                                                    // One step for finishing the save chain;
                                                                    // setStatus("") refreshes the text with no
                                                                    // current-step label.
                                                                    progressStatus = progressStatus + 1;
                                                                    setStatus("");
                                                                    checkEndProgress();

                                                                    // The seven downloads start together and finish in
                                                                    // any order, each adding one step and calling
                                                                    // checkEndProgress.
                                                                    syncDoorHardware(buildingItem.serverid);
                                                                    syncDoorReference(buildingItem.serverid);
                                                                    syncBuildingProjectTasks(buildingItem.serverid);
                                                                    syncBuildingDoors(buildingItem.serverid);
                                                                    syncBuildingPen(buildingItem.serverid);
                                                                    syncBuildingTypes();
                                                                    syncDefects(buildingItem.serverid);

                                                                    return null;
                                                                }
                                                            });
                                                            return null;
                                                        }
                                                    },  new Callable<Void>() {
                                                public Void call() {
                                                    // Same follow-up as the defects callback above, so
                                                    // the downloads start whichever of the two callbacks
                                                    // syncSaveImagess invokes.
                                                    progressStatus = progressStatus + 1;
                                                    setStatus("");
                                                    checkEndProgress();

                                                    syncDoorHardware(buildingItem.serverid);
                                                    syncDoorReference(buildingItem.serverid);
                                                    syncBuildingProjectTasks(buildingItem.serverid);
                                                    syncBuildingDoors(buildingItem.serverid);
                                                    syncBuildingPen(buildingItem.serverid);
                                                    syncBuildingTypes();
                                                    syncDefects(buildingItem.serverid);

                                                                    return null;
                                                }
                                            },
                                                    null,
                                                    getActivity());
                                            return null;
                                        }
                                    } );
                                    return null;
                                }
                                    });
                                    return null;
                                }
                            });
                            return null;
                        }
                    }, new Callable<Void>() {
                        public Void call() {
                            // If the deletes fail, none of the later saves or downloads start; +20
                            // ends the bar while the level branch may still be running.
                            Log.d("ERROR", "line 310 - building.java - s.syncDeletes");
                            ProcessDeletes = "Error";
                            progressStatus = progressStatus + 20;
                            checkEndProgress();

                            return null;
                        }
                    });
                // Reset straight after the asynchronous chain is started, not when it finishes.
                global_inglis.loadedbuilding = 0;
        }

        else {
            // 1 + 20 = 21 passes the maximum, closing the bar with no sync.
            progressStatus = progressStatus + 20;
            checkEndProgress();
            global_inglis.loadedbuilding = 0;
        }

    }

    /**
     * Unlike the other downloads this one takes no building id, but it still counts as one step.
     */
    private void syncBuildingTypes() {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Building Types");
        // Success and error both add one step, so a failed download still lets the bar reach its
        // end.
        sync.getDoSyncBuildingTypesFromServer( getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncTypes = "Done";
                setStatus("Building Types Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncTypes = "Error";
                setStatus("Building Types Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        });
    }

    /**
     * Only a completion callback is passed; the level download is started from it, and this save
     * itself adds no step.
     */
    private void startSaveLevels(final int buildingid, final View root) {
        final veldevik_sync sync = new veldevik_sync();

        setStatus("Saving Levels");
        sync.syncSaveLevels( getContext(), new Callable<Void>() {
            public Void call() {
                SavingLevels = "Done";
                setStatus("Save Levels Done");
                syncBuildingLevels(buildingid);
                return null;
            }
        } );
    }

    private void syncBuildingLevels(int buildingid) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Syncing Levels");
        // Adds the levels step on success or error; this is the only step the level branch
        // contributes.
        sync.getDoSyncLevelsFromServerByBuilding(buildingid, getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncLevels = "Done";
                setStatus("Levels Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncLevels = "Error";
                setStatus("Levels Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        });
    }

    private void syncBuildingImages(int buildingid) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Getting Images");
        global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);
        sync.getDoSyncImagesFromServerByBuilding(buildingid, false, getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncImages = "Done";
                setStatus("Images Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncImages = "Error";
                setStatus("Images Done");
                global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        });
    }

    private void syncBuildingProjectTasks(int buildingid) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Project Tasks");
        // Downloads project tasks for the building; either outcome adds one step.
        sync.getDoSyncProjectTasksFromServerByBuilding(buildingid, getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncTasks = "Done";

                setStatus("Tasks Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncTasks = "Error";
                setStatus("Tasks Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        });
    }

    private void syncBuildingDoors(int buildingid) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Doors");
        // Downloads the building's doors; either outcome adds one step.
        sync.getDoSyncCustom_DoorFromServerByBuilding(buildingid, getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncDoors = "Done";
                setStatus("Doors Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncDoors = "Error";
                setStatus("Doors Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        });
    }

    private void syncBuildingPen(int buildingid) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Penetrations");
        // Downloads the building's penetrations; either outcome adds one step.
        sync.getDoSyncCustom_PenetrationFromServerByBuilding(buildingid, getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncPens = "Done";
                setStatus("Penetrations Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncPens = "Error";
                setStatus("Penetrations Done");
                progressStatus = progressStatus + 1;
                checkEndProgress();
                return null;
            }
        });
    }

    private void syncDoorHardware(int id)  {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Door Hardware");
        // Downloads door hardware for the building; the error callback does not call setStatus, so
        // its "Error" appears on the next refresh.
        sync.getDoSyncCustom_DoorHardwareFromServerByBuilding(id, getContext(), vw, new Callable<Void>() {
            public Void call() {
                setStatus("Door Hardware Done");
                SyncDoorHardware = "Done";
                progressStatus = progressStatus + 1;
                checkEndProgress();


                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncDoorHardware = "Error";
                progressStatus = progressStatus + 1;
                checkEndProgress();

                return null;
            }
        });
    }

    private void syncDoorReference(int id) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Door References");

        // Downloads door references; as with hardware, only success refreshes the text straight
        // away.
        sync.getDoSyncCustom_DoorReferenceFromServerByBuilding(id, getContext(), vw, new Callable<Void>() {
            public Void call() {
                setStatus("Door References Done");
                SyncDoorReferences = "Done";
                progressStatus = progressStatus + 1;
                checkEndProgress();


                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncDoorReferences = "Error";
                progressStatus = progressStatus + 1;
                checkEndProgress();

                return null;
            }
        });
    }

    private void syncDefects(int id) {
        veldevik_sync sync = new veldevik_sync();
        setStatus("Defects");

        // Neither callback calls setStatus, so the Defects label shows only after another step
        // refreshes the text.
        sync.getDoSyncCustom_DefectFromServerByBuilding(id, getContext(), vw, new Callable<Void>() {
            public Void call() {
                SyncDefects = "Done";
                progressStatus = progressStatus + 1;
                checkEndProgress();


                return null;
            }
        }, new Callable<Void>() {
            public Void call() {
                SyncDefects = "Error";
                progressStatus = progressStatus + 1;
                checkEndProgress();

                Log.d("Error", "building.java line 566");
                return null;
            }
        });
    }

    private void setStatus(final String ses) {
        // Posted to the main looper so the text view is only touched on the UI thread, whatever
        // thread the sync callback runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The fields and progressStatus are read when the runnable runs, not when it is
                // posted, so the step number shown can be ahead of the call that posted it.
                progressText1.setText(String.format("Process Deletes %s\nSaving Levels %s\nSaving Tasks %s\nSaving Door References %s\nSaving Hardware %s\nSync Images %s\nSync Levels %s\nSync Door Hardware %s\nSync Door References %s\nSync Tasks %s\nSync Doors %s\nSync Pens %s\nSync Types %s\nSync Defects %s\n%s (Step %s)",
                        ProcessDeletes, SavingLevels, SavingTasks, SavingDoorReferences, SavingHardware, SavingImages, SyncLevels, SyncDoorHardware, SyncDoorReferences, SyncTasks, SyncDoors, SyncPens, SyncTypes, SyncDefects, ses, progressStatus));
            }
        });
    }

    private void checkEndProgress() {
        // Reaching or passing the maximum ends the sync; the +20 jumps rely on the "greater than"
        // case.
        if( progressStatus ==pbar.getMax() || progressStatus > pbar.getMax() ) {
            try {
                pbar.setVisibility(View.GONE);
                progressText1.setVisibility(View.GONE);
                // Uses the window captured in onCreateView, which lifts the FLAG_NOT_TOUCHABLE set
                // in setupData; later calls repeat the hide and clear, which changes nothing.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                    catch(Exception e) {
                        // Failures while hiding the views are only logged, and the window flag may
                        // stay set if clearFlags is what threw.
                        Log.d("Error", "building.java line 589");
                    }
        }
        else {
            // Below the maximum, only the bar's position moves.
            pbar.setProgress(progressStatus);
        }
    }

    @Override	public void onSaveInstanceState( Bundle savedInstanceState ) {
        // Set before the state is saved so that the view rebuilt after a rotation sees 1 and shows
        // the tabs without running the sync again.
        global_inglis.buildingWasSpun	= 1;
        super.onSaveInstanceState(savedInstanceState);
    }

}
