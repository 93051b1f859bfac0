/*
 * Shows the inspection tasks of one level as a list, each with a thumbnail, compliance name and
 * location taken from its door or penetration record. When not working offline and a connection
 * exists, onCreateView first saves local tasks with the window made untouchable. It then starts
 * getData, which pulls tasks and hands on to getDoorData, which hands on to getPenData, and that
 * ends in fillDataAdapter reading the local database. Without a connection, or when working
 * offline, fillDataAdapter runs straight away on local data. The search and sort buttons store
 * their values in fields and rebuild the list, while progressStatus counts finished steps against
 * a progress bar that checkEndProgress hides once the bar's maximum is reached.
 */
package au.com.veldevik.inglissafety;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

public class leveldetails_inspections extends Fragment {
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerview;
    /**
     * Level whose tasks are listed; if it is still null when the view is created, it is taken from
     * global_inglis.currentLevel.
     */
    public Custom_LevelItem item;
    private projectTasks_dataAdapter iAdapter;
    public int id;
    private ArrayList<veldevik_ProjectTaskItem> items;
    private ProgressBar pbar;
    /**
     * Step counter for the progress bar: it starts at 1, gains 1 per finished sync step and 10 per
     * list fill, so any fill pushes it past the bar's maximum of 3.
     */
    private int progressStatus = 1;
    /**
     * Root view, kept so sync callbacks and fillDataAdapter can reach the context and the recycler
     * view after onCreateView has returned.
     */
    private View vw;
    private EditText txtSearch;
    private ImageButton btnSearch;
    private TextView lblSort;
    private ImageButton btnSort;
    /**
     * Search text and sort order passed to the task query; both start empty and are changed only
     * by their buttons.
     */
    private String SearchString = "";
    private String Sort = "";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public leveldetails_inspections() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static leveldetails_inspections newInstance(String param1, String param2) {
        leveldetails_inspections fragment = new leveldetails_inspections();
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

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_leveldetails_inspections, container, false);
        vw = v;

        if (item == null) {
            item = global_inglis.currentLevel;
        }

        // Both flags are cleared every time the view is built, and again at the start of getData.
        global_inglis.doorWasSpun = 0;
        global_inglis.penWasSpun = 0;

        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new task, door and penetration each get their own random extSyncID, and the
                // door and penetration copy the task's extSyncID into localtaskid so they stay
                // linked to it before any server id exists.
                global_inglis.curProjectTaskItem = new veldevik_ProjectTaskItem();
                global_inglis.curProjectTaskItem.extSyncID = UUID.randomUUID().toString();
                global_inglis.curPenetrationItem = new Custom_PenetrationItem();
                global_inglis.curPenetrationItem.extSyncID = UUID.randomUUID().toString();
                global_inglis.curPenetrationItem.localtaskid = global_inglis.curProjectTaskItem.extSyncID;

                global_inglis.curDoorItem = new Custom_DoorItem();
                global_inglis.curDoorItem.extSyncID = UUID.randomUUID().toString();
                global_inglis.curDoorItem.localtaskid = global_inglis.curProjectTaskItem.extSyncID;

                // id and projectid are 0; customINT1 carries the level's building, customINT2 the
                // level's server id (the same field the task query filters on), and customINT3 the
                // building's ClientID read from the local database.
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putInt("projectid", 0);
                bundle.putInt("customINT1", item.BuildingID);
                bundle.putInt("customINT2", item.serverid);
                veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
                Custom_BuildingItem bi = db.getCustom_BuildingByServerID(item.BuildingID);
                bundle.putInt("customINT3", bi.ClientID);
                Navigation.findNavController(v).navigate(R.id.inspection, bundle);
            }
        });

        pbar = v.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);
        pbar.setMax(3);
        // Reset on each view creation, so a rebuilt view counts from 1 again.
        progressStatus = 1;

        txtSearch = v.findViewById(R.id.txtSearch);
        btnSearch = v.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //get search string and apply to list
                SearchString = txtSearch.getText().toString();
                fillDataAdapter();
            }
        });
        lblSort = v.findViewById(R.id.lblSort);
        btnSort = v.findViewById(R.id.btnSort);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles "" to ASC to DESC and back to "", shown as As Entered; any other value
                // also falls back to "". Each click rebuilds the list with the new order and the
                // current search text.
                if (Sort == "") {
                    //first click
                    Sort = "ASC";
                    lblSort.setText("ASC");
                } else if (Sort == "ASC") {
                    Sort = "DESC";
                    lblSort.setText("DESC");
                } else if (Sort == "DESC") {
                    Sort = "";
                    lblSort.setText("As Entered");
                } else {
                    Sort = "";
                    lblSort.setText("As Entered");
                }
                fillDataAdapter();
            }
        });
        //check if online
        if (global.workingoffline == 0 && global.isOnline(v.getContext())) {
            //Check if we have any ProjectTasks' to sync back up
            StartSyncSaveProjectTasks(item.serverid);
        } else {
            // Only local data is used here; the fill takes the counter from 1 to 11, so the bar
            // hides at once.
            fillDataAdapter();
        }

        // When the current building's hasAccess is below 2 the add button is hidden; the list is
        // still shown.
        if (global_inglis.curBuildingItem.hasAccess < 2) {
            fab.hide();
        }

        return v;
    }

    /**
     * Forwards to mListener only when one is set; onDetach clears it.
     */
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
     * First step of the download chain. Both callbacks handed to the sync do the same thing, so
     * the chain moves on to doors whichever one the sync calls. From 1, this step brings the
     * counter to 2 and the bar shows 2 of 3.
     */
    public void getData() {
        global_inglis.doorWasSpun = 0;
        global_inglis.penWasSpun = 0;
        Log.d("TEST", "Setting door was spun to 0 - level details inspections");
        //load tasks from sync, then doors, pens and finally fill the dataadapter
        veldevik_sync sync = new veldevik_sync();
        sync.getDoSyncProjectTasksFromServerByLevel(item.serverid, vw.getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                getDoorData();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                getDoorData();
                return null;
            }
        });
    }

    /**
     * Second step: syncs the doors of this level and its building, then starts getPenData from
     * either callback; the counter reaches 3 here, which hides the bar.
     */
    public void getDoorData() {
        veldevik_sync sync = new veldevik_sync();
        //then get doors then pens
        sync.getDoSyncCustom_DoorFromServerByLevel(item.serverid, item.BuildingID, vw.getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                getPenData();

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                getPenData();

                return null;
            }
        });
    }

    /**
     * Last step: syncs the level's penetrations and then builds the list. Traced online, the
     * counter goes 1, 2, 3, 4, and fillDataAdapter adds 10 for 14.
     */
    public void getPenData() {
        veldevik_sync sync = new veldevik_sync();
        //then get pens and fill the list
        sync.getDoSyncCustom_PenetrationFromServerByLevel(item.serverid, vw.getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                fillDataAdapter();

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                fillDataAdapter();

                return null;
            }
        });
    }
    /**
     * Same callback pattern for the level's images, ending in a list rebuild; the getData chain
     * does not call it.
     */
    public void getImageData() {
        veldevik_sync sync = new veldevik_sync();
        //get images for this level and fill the list
        sync.getDoSyncImagesFromServerByLevel(0,item.serverid,true,vw.getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                fillDataAdapter();

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 1;
                checkEndProgress();

                fillDataAdapter();

                return null;
            }
        });
    }

    /**
     * Reads the level's tasks filtered by SearchString and ordered by Sort, plus the global
     * compliant categories, then fills display fields on each task from its door or penetration.
     * Every call builds a new adapter, so search, sort and sync refreshes each show a fresh list.
     */
    public void fillDataAdapter() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        items = db.getAllProjectTaskBycustomINT2WithSearch(item.serverid, SearchString, Sort);
        global_inglis.g_Compliants = db.getAllCategoryGlobal(global_inglis.customType_Compliant);
        //once we have a list, find images for each task
        for (veldevik_ProjectTaskItem i : items) {
            Veldevik_ImagesItem ii = new Veldevik_ImagesItem();
            // taskType 0 takes the door record; any other value is read as a penetration.
            if (i.taskType == 0) {
                //grab door
                Custom_DoorItem di = db.getCustom_DoorByProjectTaskIDSmall(i.serverid, i.extSyncID);
                // Image choice order: a server image id above 0, else a non-empty local image sync
                // id, else the last image stored for the door object.
                if (di.DefaultImageID > 0) {
                    ii = db.getImagesByServerID(di.DefaultImageID, "");
                } else if (di.DefaultImageExtSyncID.length() > 0) {
                    ii = db.getImagesByExtSyncID(di.DefaultImageExtSyncID);
                } else {
                    ii = db.getLastImagesByObjectID(di.serverid, global_inglis.custom_objDoor, di.extSyncID);
                }
                i.CompliantID = di.CompliantID;
                i.CompliantName = di.CompliantName;
                i.Location = di.Location;
            } else {
                //grab pen
                Custom_PenetrationItem pi = db.getCustom_PenetrationByProjectTaskIDSmall(i.serverid, i.extSyncID);
                // Same three-step image choice as for doors, with the penetration object type for
                // the fallback.
                if (pi.DefaultImageID > 0) {
                    ii = db.getImagesByServerID(pi.DefaultImageID, "");
                } else if (pi.DefaultImageExtSyncID.length() > 0) {
                    ii = db.getImagesByExtSyncID(pi.DefaultImageExtSyncID);
                } else {
                    ii = db.getLastImagesByObjectID(pi.serverid, global_inglis.custom_objPenetration, pi.extSyncID);
                }
                i.CompliantID = pi.CompliantID;
                i.CompliantName = pi.CompliantName;
                i.Location = pi.Location;
            }
            // The thumbnail path is the chosen image's local location.
            i.imageLocation = ii.imageLocLocal;
        }

        // Closed before the views are touched; all reads are finished by this point.
        db.close();

        recyclerview = vw.findViewById(R.id.recyclerview);
        iAdapter = new projectTasks_dataAdapter(items, getContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(vw.getContext());
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setDrawingCacheEnabled(true);
        recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // The fill counts as 10 steps so that, whichever path led here, the counter is at or past
        // the maximum and the bar hides.
        progressStatus = progressStatus + 10;
        checkEndProgress();
    }

    /**
     * Saves local tasks through the sync before any download; its callback starts getData and only
     * then lets touches through again, so the download chain begins after the save answers.
     */
    private void StartSyncSaveProjectTasks(int ServerID) {
        veldevik_sync sync = new veldevik_sync();

        //block touches on the window so the sync isn't interrupted; the window is kept, as the
        //fragment may have left its activity when the sync answers
        final Window window = getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        sync.syncSaveProjectTasks(getContext(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //refresh this list using get data
                getData();
                //and then allow touches again
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                return null;
            }
        });
    }

    private void checkEndProgress() {
        // A value equal to or above the maximum hides the bar; anything lower just moves it.
        if (progressStatus == pbar.getMax()) {
            pbar.setVisibility(View.GONE);
        } else if (progressStatus > pbar.getMax()) {
            pbar.setVisibility(View.GONE);
        } else {
            pbar.setProgress(progressStatus);
        }
    }

    /**
     * Callback type held in mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
