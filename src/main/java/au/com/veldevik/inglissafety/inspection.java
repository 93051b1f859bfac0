/*
 * Drives the inspection editor for one project task: it reads task identifiers from the fragment
 * arguments, loads or builds the current task, door and penetration items held in global_inglis,
 * and shows them in a five-page ViewPager2 with matching tabs. setReferecDooPenTab and
 * setReferenceTaskTab take in the tab pages, which lets runSave ask them to save and lets
 * inspectionTypeChanged pass a new type on. runSave blocks touch and writes the task's description
 * and status locally. When online, it then uploads the task, then its door or penetration, then
 * that item's images and sub-records, each step started from the previous step's success callback.
 * The save paths end in afterSave, which restores touch and navigates up, and the door path uses
 * the shared counters totalDoorPenSubItemCount and totalDoorPenSubItemComplete to find its last
 * callback.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link inspection#newInstance} factory method to
 * create an instance of this fragment.
 */
public class inspection extends Fragment {
    /**
     * Argument keys written only by newInstance. onCreateView reads other keys (customINT1,
     * projectid, x, y, id, ptid and so on), so a caller that needs an existing task must put those
     * keys in the bundle itself.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    TabLayout.Tab tabAssessmentReference;
    TabLayout.Tab tabTestReference;

    TabLayout.Tab tabHardware;

    /**
     * Handed to the tab adapter in setupTabs as it stands when the view is built; this class does
     * not set it itself.
     */
    public veldevik_ProjectTaskItem item;
    public Custom_DoorItem ditem;

    public Custom_PenetrationItem pitem;

    /**
     * Door/penetration tab, set through setReferecDooPenTab; inspectionTypeChanged, runSave and
     * onSaveInstanceState all skip it while it is null.
     */
    private inspectionDetails2 dpf;

    /**
     * Root view kept from onCreateView so that afterSave, which runs later from upload callbacks,
     * can find the NavController.
     */
    private View vw;

    /**
     * Task details tab, set through setReferenceTaskTab; runSave sets its status and calls
     * startSave on it only when it is not null.
     */
    public inspectionDetails1 dpt;
    /**
     * projectID and customINT1 to customINT3 come from the arguments and are copied onto a task
     * only when a new one is built, that is when neither id nor ptid is positive; customINT1 then
     * becomes BuildingID and customINT2 LevelID of the new door and penetration.
     */
    public int projectID;
    public int customINT1;
    public int customINT2;
    public int customINT3;
    /**
     * Server id of an existing task from the ptid argument; it is used only when id is not
     * positive.
     */
    private int PTid;

    /**
     * Read from the x and y arguments; only a positive value is copied into LocationX or
     * LocationY, so a missing key, read as 0, leaves the item's location unchanged.
     */
    private int x; private int y;

    /**
     * Local database id of an existing task from the id argument; a positive value takes
     * precedence over PTid.
     */
    public int id;

    /**
     * Shown while onCreateView loads the items and again during runSave; afterSave hides it.
     */
    private ProgressBar pbar;
    /**
     * Window captured at the start of runSave; afterSave clears the touch block on it, so
     * afterSave depends on runSave having set it first.
     */
    private Window saveWindow;
    private boolean runningDefectSave = false;

    /**
     * With setMax(2) in onCreateView, a progress of 1 fills the bar half way while loading.
     */
    private int progressStatus=1;

    private TabLayout tabLayout;
    inspection_TabAdapter inspection_tabAdapter;
    ViewPager2 viewPager;

    /**
     * onButtonPressed forwards only while this is non-null; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, so state must
     * come through setArguments rather than constructor parameters.
     */
    public inspection() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment inspection.
     */
    public static inspection newInstance(String param1, String param2) {
        // The bundle holds only param1 and param2. Bundle.getInt returns 0 for absent keys, so
        // onCreateView sees id 0 and ptid 0 and builds a new task.
        inspection fragment = new inspection();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is not kept; the arguments are read in onCreateView.
        getArguments();

    }

    /**
     * Reads the arguments, loads or builds the current items in global_inglis while touch is
     * blocked, then builds the tabs; all of it runs within this call, so touch is restored before
     * the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        final View view=inflater.inflate(R.layout.fragment_inspection, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        vw=view;
        // getArguments must not return null here; every key the bundle lacks reads as 0.
        customINT1=this.getArguments().getInt("customINT1");
        customINT2=this.getArguments().getInt("customINT2");
        Log.d("Level", "Level set to: " + customINT2 + " inspection line 122");
        customINT3=this.getArguments().getInt("customINT3");
        projectID=this.getArguments().getInt("projectid");

        x =this.getArguments().getInt("x");
        y =this.getArguments().getInt("y");

        id=this.getArguments().getInt("id");
        PTid=this.getArguments().getInt("ptid");

        // Opened against this fragment's context and used only for the lookups in this method.
        veldevik_clsDatabase cdb=new veldevik_clsDatabase(this.getContext());

        pbar = view.findViewById(R.id.progressBar);
        // The bar is brought in front of the other views, and FLAG_NOT_TOUCHABLE on the activity
        // window stops all touches until clearFlags is called after the tabs are built.
        pbar.setVisibility(View.VISIBLE);
        pbar.setMax(2);
        progressStatus = 1;
        pbar.bringToFront();
        pbar.setProgress(progressStatus);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        //Create a door item that is to be added to or edited.

        if (global_inglis.doorWasSpun==0 && global_inglis.penWasSpun == 0) {

            // This lookup runs only when global_inglis.doorWasSpun and penWasSpun are both 0;
            // otherwise the current items already in global_inglis are reused as they are. A
            // positive id selects the task by its local id.
            if (id > 0) {
                //Projecttask is a door or pen
                Log.d("Level", "pt local id=" + id);
                global_inglis.curProjectTaskItem = cdb.getAllProjectTask(id);

                // curInsType follows the task's own type; runSave uses it to pick the door or the
                // penetration for the task description, with 0 meaning door.
                global_inglis.curInsType = global_inglis.curProjectTaskItem.taskType;

                //Get door info
                global_inglis.curDoorItem = cdb.getCustom_DoorByProjectTaskID(global_inglis.curProjectTaskItem.serverid, global_inglis.curProjectTaskItem.extSyncID);

                // A door and a penetration are both looked up whatever the task type. One whose id
                // is 0 is treated as not in the local database and is linked to the task's
                // serverid, projectID, customINT1 as BuildingID and customINT2 as LevelID.
                if (global_inglis.curDoorItem.id == 0) {
                    //not in local database
                    global_inglis.curDoorItem.ProjectTaskID = global_inglis.curProjectTaskItem.serverid;
                    global_inglis.curDoorItem.ProjectID = global_inglis.curProjectTaskItem.projectID;
                    global_inglis.curDoorItem.BuildingID = global_inglis.curProjectTaskItem.customINT1;
                    global_inglis.curDoorItem.LevelID = global_inglis.curProjectTaskItem.customINT2;

                    // A fresh extSyncID gives the unstored door its own key; runSave later looks
                    // up its images, hardware, references and defects by it.
                    global_inglis.curDoorItem.extSyncID = UUID.randomUUID().toString();

                    // Example: arguments x=120 and y=0 set LocationX to 120 and leave LocationY as
                    // the item had it.
                    if (x > 0) {
                        global_inglis.curDoorItem.LocationX = x;
                    }

                    if (y > 0) {
                        global_inglis.curDoorItem.LocationY = y;
                    }
                } else {
                    //in local database
                    if (x > 0) {
                        // A door already stored keeps its ids; only positive x and y replace its
                        // location.
                        global_inglis.curDoorItem.LocationX = x;
                    }

                    if (y > 0) {
                        global_inglis.curDoorItem.LocationY = y;
                    }
                }

                //Get penetration info

                global_inglis.curPenetrationItem = cdb.getCustom_PenetrationByProjectTaskID(global_inglis.curProjectTaskItem.serverid, global_inglis.curProjectTaskItem.extSyncID);

                // Same rules as the door: an unstored penetration is linked to the task and given
                // its own extSyncID.
                if (global_inglis.curPenetrationItem.id == 0) {
                    //not in local database
                    global_inglis.curPenetrationItem.ProjectTaskID = global_inglis.curProjectTaskItem.serverid;
                    global_inglis.curPenetrationItem.ProjectID = global_inglis.curProjectTaskItem.projectID;
                    global_inglis.curPenetrationItem.BuildingID = global_inglis.curProjectTaskItem.customINT1;
                    global_inglis.curPenetrationItem.LevelID = global_inglis.curProjectTaskItem.customINT2;


                    global_inglis.curPenetrationItem.extSyncID = UUID.randomUUID().toString();

                    if (x > 0) {
                        global_inglis.curPenetrationItem.LocationX = x;
                    }

                    if (y > 0) {
                        global_inglis.curPenetrationItem.LocationY = y;
                    }
                } else {
                    //in local database
                    if (x > 0) {
                        // In this branch a stored penetration also takes positive x and y.
                        global_inglis.curPenetrationItem.LocationX = x;
                    }

                    if (y > 0) {
                        global_inglis.curPenetrationItem.LocationY = y;
                    }
                }


            } else {
                // With no positive local id, a positive ptid selects the task by its server id
                // instead.
                if (PTid > 0) {
                    Log.d("Level", "ptid=" + PTid);
                    global_inglis.curProjectTaskItem = cdb.getAllProjectTaskByServerID(PTid);

                    global_inglis.curInsType = global_inglis.curProjectTaskItem.taskType;

                    //Get door info
                    global_inglis.curDoorItem = cdb.getCustom_DoorByProjectTaskID(global_inglis.curProjectTaskItem.serverid, global_inglis.curProjectTaskItem.extSyncID);

                    // Unlike the id branch, a door already stored here keeps its location; x and y
                    // apply only when it is not in the local database.
                    if (global_inglis.curDoorItem.id == 0) {
                        //not in local database
                        global_inglis.curDoorItem.ProjectTaskID = global_inglis.curProjectTaskItem.serverid;
                        global_inglis.curDoorItem.ProjectID = global_inglis.curProjectTaskItem.projectID;
                        global_inglis.curDoorItem.BuildingID = global_inglis.curProjectTaskItem.customINT1;
                        global_inglis.curDoorItem.LevelID = global_inglis.curProjectTaskItem.customINT2;

                        global_inglis.curDoorItem.extSyncID = UUID.randomUUID().toString();

                        if (x > 0) {
                            global_inglis.curDoorItem.LocationX = x;
                        }

                        if (y > 0) {
                            global_inglis.curDoorItem.LocationY = y;
                        }
                    }

                    //Get penetration info

                    global_inglis.curPenetrationItem = cdb.getCustom_PenetrationByProjectTaskID(global_inglis.curProjectTaskItem.serverid, global_inglis.curProjectTaskItem.extSyncID);

                    // Same handling for the penetration: only an unstored one is linked, keyed and
                    // given x and y.
                    if (global_inglis.curPenetrationItem.id == 0) {
                        //not in local database
                        global_inglis.curPenetrationItem.ProjectTaskID = global_inglis.curProjectTaskItem.serverid;
                        global_inglis.curPenetrationItem.ProjectID = global_inglis.curProjectTaskItem.projectID;
                        global_inglis.curPenetrationItem.BuildingID = global_inglis.curProjectTaskItem.customINT1;
                        global_inglis.curPenetrationItem.LevelID = global_inglis.curProjectTaskItem.customINT2;


                        global_inglis.curPenetrationItem.extSyncID = UUID.randomUUID().toString();

                        if (x > 0) {
                            global_inglis.curPenetrationItem.LocationX = x;
                        }

                        if (y > 0) {
                            global_inglis.curPenetrationItem.LocationY = y;
                        }
                    }
                } else {
                    //this is a new item - create new door and new projectTask items
                    Log.d("Level","0 id");

                    // Neither id nor ptid is positive, so a task, a door and a penetration are all
                    // built new from the arguments.
                    global_inglis.curProjectTaskItem = new veldevik_ProjectTaskItem();

                    // The type is the one last chosen on the Setup tab (stored by
                    // inspectionTypeChanged), a door on a new install.
                    global_inglis.curInsType = new ObscuredSharedPreferences(getContext(), getContext().getSharedPreferences(global.appName + "prefs", Context.MODE_PRIVATE)).getInt("curInsType", 0);
                    // taskType is set from the stored type, so runSave's tasktype branch and
                    // curInsType agree for a new task.
                    global_inglis.curProjectTaskItem.taskType=global_inglis.curInsType;
                    global_inglis.curProjectTaskItem.projectID = projectID;
                    global_inglis.curProjectTaskItem.customINT1 = customINT1;
                    global_inglis.curProjectTaskItem.customINT2 = customINT2;
                    Log.d("LEVEL", "Level is: " + customINT2);
                    global_inglis.curProjectTaskItem.customINT3 = customINT3;
                    //Guarantee a unique ID
                    global_inglis.curProjectTaskItem.extSyncID=UUID.randomUUID().toString();

                    global_inglis.curDoorItem = new Custom_DoorItem();
                    // The new task has not been uploaded, so ProjectTaskID copies whatever
                    // serverid a new task item starts with; localtaskid below links the door to
                    // the task by the task's extSyncID instead.
                    global_inglis.curDoorItem.ProjectTaskID = global_inglis.curProjectTaskItem.serverid;
                    global_inglis.curDoorItem.ProjectID = global_inglis.curProjectTaskItem.projectID;
                    global_inglis.curDoorItem.BuildingID = global_inglis.curProjectTaskItem.customINT1;
                    global_inglis.curDoorItem.LevelID = global_inglis.curProjectTaskItem.customINT2;

                    //Guarantee a unique ID
                    global_inglis.curDoorItem.localtaskid = global_inglis.curProjectTaskItem.extSyncID;
                    // The door's own extSyncID is separate from the task's, which is held in
                    // localtaskid.
                    global_inglis.curDoorItem.extSyncID = UUID.randomUUID().toString();

                    if (x > 0) {
                        global_inglis.curDoorItem.LocationX = x;
                    }

                    if (y > 0) {
                        global_inglis.curDoorItem.LocationY = y;
                    }

                    // A penetration is built alongside the door whatever curInsType holds, so
                    // runSave finds whichever item the type selects.
                    global_inglis.curPenetrationItem = new Custom_PenetrationItem();
                    global_inglis.curPenetrationItem.ProjectTaskID = global_inglis.curProjectTaskItem.serverid;
                    global_inglis.curPenetrationItem.ProjectID = global_inglis.curProjectTaskItem.projectID;
                    global_inglis.curPenetrationItem.BuildingID = global_inglis.curProjectTaskItem.customINT1;
                    global_inglis.curPenetrationItem.LevelID = global_inglis.curProjectTaskItem.customINT2;

                    //Guarantee a unique ID
                    global_inglis.curPenetrationItem.localtaskid = global_inglis.curProjectTaskItem.extSyncID;
                    // Its keys follow the door's pattern: localtaskid is the task's extSyncID and
                    // extSyncID is its own.
                    global_inglis.curPenetrationItem.extSyncID = UUID.randomUUID().toString();

                    if (x > 0) {
                        global_inglis.curPenetrationItem.LocationX = x;
                    }

                    if (y > 0) {
                        global_inglis.curPenetrationItem.LocationY = y;
                    }
                }
            }
        } else {
            // The items already in global_inglis are kept, and doorWasSpun and penWasSpun are not
            // reset here.
            Log.d("LEVEL", "Skipped load as was spun");
        }

        // setupTabs runs on every path, whether the items were loaded, built or kept.
        setupTabs(vw);
        pbar.setVisibility(ProgressBar.INVISIBLE);
        // Touch is given back only after the tabs exist, so no tab can be used while the items are
        // being set up.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        return view;

    }

    /**
     * Forwards the uri to mListener and does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps a detached fragment from calling back into its old host.
        mListener = null;
    }

    /**
     * Callback for passing interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Asks the hardware page to rebuild itself, for example after the type changed. If the pager
     * has not created that page yet, findFragmentByTag returns null and nothing happens.
     */
    public void changeTypes() {
        InspectionDetailsHardware idp=null;
        // The hardware tab is the pager's page at position 2 (tag "f2") once it is built.
        idp= (InspectionDetailsHardware) getChildFragmentManager().findFragmentByTag("f2");
        if (idp != null) idp.setupFragment();
    }

    /**
     * The five addTab calls make tabLayout.getTabCount() return 5, which becomes the adapter's
     * page count. TabLayoutMediator.attach then clears the tabs and rebuilds one per adapter page,
     * titling each from tabTitles by position, so tabTitles needs an entry for every page.
     */
    public void setupTabs(View v) {

        tabLayout.addTab(tabLayout.newTab().setText("Details"));

        tabLayout.addTab(tabLayout.newTab().setText("Setup"));
            tabLayout.addTab(tabLayout.newTab().setText("Hardware"));
            tabLayout.addTab(tabLayout.newTab().setText("Test Reference"));
            tabLayout.addTab(tabLayout.newTab().setText("Assessment Reference"));



        final String[] tabTitles = new String[] {"Details", "Setup","Hardware","Test Reference","Assessment Reference"};
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager2) v.findViewById(R.id.view_pager);
        // The adapter takes this fragment as host, so its pages are child fragments and can be
        // found through getChildFragmentManager, as changeTypes does.
        inspection_tabAdapter = new inspection_TabAdapter(this, tabLayout.getTabCount());
        inspection_tabAdapter.item = item;
        viewPager.setAdapter(inspection_tabAdapter);
        // A limit of 10 covers all five pages, so once created they are kept off screen instead of
        // being destroyed when another tab is shown.
        viewPager.setOffscreenPageLimit(10);

        // attach must come after setAdapter; TabLayoutMediator throws if the pager has no adapter
        // yet.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles[position])
        ).attach();




        // Tapping a tab moves the pager to the same position; leaving or reselecting a tab does
        // nothing.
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

    public void setExtraTabs(int tasktype){
    }
    /**
     * Stores the chosen type and passes it to the door/penetration tab, both only once dpf is set.
     * The stored value is what onCreateView reads as curInsType for the next new task. Example:
     * type 1 is stored, the next new task gets taskType 1, and runSave then takes the penetration
     * branch.
     */
    public void inspectionTypeChanged(int type){
        //Only act once the door/penetration tab has been set
            if (dpf != null){
                // onCreateView reads the same obscured preferences file, global.appName plus
                // prefs, so the file name and the key curInsType must match there.
                SharedPreferences prefs = new ObscuredSharedPreferences(getContext(), getContext().getSharedPreferences(global.appName + "prefs", Context.MODE_PRIVATE));
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("curInsType", type);
                // commit writes synchronously, so a new inspection opened straight afterwards
                // reads the new type.
                editor.commit();

                dpf.setTypeFragment(type);
            }



    }

    /**
     * Registers the door/penetration tab; until this is called, runSave, inspectionTypeChanged and
     * onSaveInstanceState leave that tab alone.
     */
    public void setReferecDooPenTab(inspectionDetails2 dooPen){

        dpf= dooPen;
    }

    /**
     * Registers the task details tab that runSave and onSaveInstanceState use.
     */
    public void setReferenceTaskTab(inspectionDetails1 genInf){

        dpt= genInf;
    }

    /**
     * Order matters here. Touch is blocked, the tabs are told to save, and the task's description
     * and status are written locally. Only then, and only when online, is the task uploaded,
     * followed from its callback by the door or penetration and their images and sub-records. Each
     * path has to reach afterSave for touch to return and the screen to close.
     */
    public void runSave(){
        // The save's callbacks may answer after Back has taken this screen from its activity, so
        // they use the context and window that it had when the save began.
        final Context saveContext = getContext();
        saveWindow = getActivity().getWindow();
        saveWindow.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // When both items exist, the door check runs second and decides. Example: a compliant
        // penetration and a non-compliant door leave status 0 on both dpt and the task.
        if (dpt != null) {
            if (global_inglis.curPenetrationItem != null) {
                if (global_inglis.curPenetrationItem.CompliantID == global_inglis.ISCompliantID) {
                    dpt.setStatus(1);
                    global_inglis.curProjectTaskItem.status = 1;
                } else {
                    dpt.setStatus(0);
                    global_inglis.curProjectTaskItem.status = 0;
                }
            }

            if (global_inglis.curDoorItem != null) {

                if (global_inglis.curDoorItem.CompliantID == global_inglis.ISCompliantID) {
                    dpt.setStatus(1);
                    global_inglis.curProjectTaskItem.status = 1;
                } else {
                    dpt.setStatus(0);
                    global_inglis.curProjectTaskItem.status = 0;
                }
            }
            // startSave on the details tab and runSave on the door/penetration tab are called
            // before the task is written to the local database below.
            dpt.startSave();
        }
        if (dpf != null){


            dpf.runSave();
        }
        // The bar stays visible until afterSave hides it.
        pbar.setVisibility(View.VISIBLE);
        //sync if online
        veldevik_sync sync2 = new veldevik_sync();
        veldevik_ccwebapi c = new veldevik_ccwebapi();

        // Captured now because the callbacks run later, when global_inglis.curProjectTaskItem may
        // hold another task.
        final int ptitemid = global_inglis.curProjectTaskItem.id;
        final String ptlocalsyncid = global_inglis.curProjectTaskItem.extSyncID;
        final int tasktype = global_inglis.curProjectTaskItem.taskType;

        veldevik_sync s = new veldevik_sync();

        // The description and status follow curInsType: 0 uses the door, anything else the
        // penetration. Example: Prefix D, DoorNumber 12 and Location Lobby give Door: D-12 Lobby.
        if (global_inglis.curInsType == 0) {
            if (global_inglis.curDoorItem != null) {
                global_inglis.curProjectTaskItem.taskDescription = "Door: " + global_inglis.curDoorItem.Prefix + "-" + global_inglis.curDoorItem.DoorNumber + " " + global_inglis.curDoorItem.Location;
                // Status is set again from the selected item, so for a penetration type it
                // overrides the door-decided value set above.
                if (global_inglis.curDoorItem.CompliantID == global_inglis.ISCompliantID) {
                    global_inglis.curProjectTaskItem.status = 1;
                } else global_inglis.curProjectTaskItem.status = 0;
                veldevik_clsDatabase cdbc = new veldevik_clsDatabase(getContext());
                // The task is written to the local database before any upload, so an offline save
                // still keeps the new description and status.
                cdbc.updateProjectTask(global_inglis.curProjectTaskItem);
            }
        } else {
            if (global_inglis.curPenetrationItem != null) {
                global_inglis.curProjectTaskItem.taskDescription = "Pen: " + global_inglis.curPenetrationItem.Prefix + "-" + global_inglis.curPenetrationItem.PenetrationNumber + " " + global_inglis.curPenetrationItem.Location;
                if (global_inglis.curPenetrationItem.CompliantID == global_inglis.ISCompliantID) {
                    global_inglis.curProjectTaskItem.status = 1;
                } else global_inglis.curProjectTaskItem.status = 0;
                veldevik_clsDatabase cdbc = new veldevik_clsDatabase(getContext());
                cdbc.updateProjectTask(global_inglis.curProjectTaskItem);
            }
        }


        // Uploads run only when not working offline and a connection is present; otherwise the
        // local writes above are all that happens, and afterSave closes the screen at once.
        if (global.workingoffline == 0 && global.isOnline(getContext())) {
            // syncDeletes gets two callbacks that only return null, so nothing here waits on its
            // outcome.
            sync2.syncDeletes(getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                });
            // The task upload comes first, and everything that follows runs from its success
            // callback; its failure callback only logs and calls afterSave.
            c.saveProjectTask(global_inglis.curProjectTaskItem, getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase cdb2 = new veldevik_clsDatabase(saveContext);
                    veldevik_ProjectTaskItem apti = cdb2.getAllProjectTask(ptitemid);

                    // The server id parsed from c.apiMessage is stored on the local task row and
                    // on the current task item.
                    int newserverid = global.getServerSaveID(c.apiMessage);
                    cdb2.updateServerIDProjectTask(ptitemid, newserverid);
                    global_inglis.curProjectTaskItem.serverid=newserverid;

                    // The branch follows the taskType captured at the start, 0 meaning door,
                    // rather than curInsType.
                    if (tasktype == 0) {
                        // Door rows tied to the task's extSyncID get the new task server id, and
                        // the door is then read back by that id and extSyncID, so d carries the
                        // link before it is uploaded.
                        cdb2.updateCustom_DoorTaskIDFromServer(ptlocalsyncid, newserverid);
                            final Custom_DoorItem d = cdb2.getCustom_DoorByProjectTaskID(newserverid, ptlocalsyncid);
                            // The door's serverid, id and extSyncID are copied to finals for use
                            // inside the upload callbacks.
                            final int dserverid1 = d.serverid;
                            final int doorid = d.id;
                            final String extSyncID=d.extSyncID;

                            // A door with id 0 is not in the local database, so nothing is
                            // uploaded and the save ends at once.
                            if (d.id > 0) {
                                c.saveCustom_Door(d,saveContext, new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        final Context context=saveContext;
                                        veldevik_clsDatabase dbx = new veldevik_clsDatabase(context);
                                        // This is the door's server id, parsed from the door
                                        // response, not the task's.
                                        int newserverid = global.getServerSaveID(c.apiMessage);
                                        int serveridd = dserverid1;
                                        String extSyncID=d.extSyncID;
                                        if (newserverid > 0) {
                                            // Only a door that had no server id yet takes the new
                                            // one, and then its references, hardware and defects
                                            // matched by the door's extSyncID are pointed at it.
                                            // Example: door serverid 0 and response id 57 give the
                                            // door 57 and those rows DoorID 57.
                                            if (serveridd == 0) {
                                                dbx.updateServerIDCustom_Door(doorid, newserverid);
                                                serveridd = newserverid;

                                                dbx.updateDoorIDCustom_DoorReference(extSyncID, serveridd);
                                                dbx.updateDoorIDCustom_DoorHardware(extSyncID, serveridd);
                                                dbx.updateDoorIDCustom_Defect(extSyncID, serveridd);
                                            }
                                        }
                                        // Both the door row and the task row get status 0 once the
                                        // door upload has answered.
                                        dbx.updateStatusCustom_Door(doorid, 0);
                                        dbx.updateStatusProjectTask(ptitemid, 0);
                                        // Only missing values on the current door are filled:
                                        // serverid from serveridd and id from dbx.lastinsertid.
                                        if (global_inglis.curDoorItem != null) {
                                            if (global_inglis.curDoorItem.serverid == 0) {
                                                global_inglis.curDoorItem.serverid = serveridd;
                                            }
                                            if (global_inglis.curDoorItem.id == 0){
                                                global_inglis.curDoorItem.id=(int)dbx.lastinsertid;
                                            }
                                        }
                                        // Each sub-item counts itself done when it has finished
                                        // (an upload in its callback), so afterSave runs once,
                                        // after the last of them.
                                        global_inglis.totalDoorPenSubItemCount = 0;
                                        global_inglis.totalDoorPenSubItemComplete = 0;

                                        // All four lists are counted before any upload starts, so
                                        // no callback can reach the total early. Example: 2
                                        // images, 1 hardware row, 0 references and 3 defects give
                                        // a count of 6, and afterSave runs on the sixth increment.
                                        ArrayList<Veldevik_ImagesItem> ditems = dbx.getAllImagesByObjectID(doorid, global_inglis.custom_objDoor,extSyncID);
                                        global_inglis.totalDoorPenSubItemCount = global_inglis.totalDoorPenSubItemCount + ditems.size();
                                        ArrayList<Custom_DoorHardwareItem> dhitems = dbx.getAllCustom_DoorHardwareByDoor(doorid,extSyncID);
                                        global_inglis.totalDoorPenSubItemCount = global_inglis.totalDoorPenSubItemCount + dhitems.size();
                                        ArrayList<Custom_DoorReferenceItem> dritems = dbx.getAllCustom_DoorReferenceByDoorNoType(doorid,extSyncID);
                                        global_inglis.totalDoorPenSubItemCount = global_inglis.totalDoorPenSubItemCount + dritems.size();
                                        // Defects are looked up by the door's server id and
                                        // extSyncID, while the other three lists use its local id.
                                        ArrayList<Custom_DefectItem> ditems2 = dbx.getAllCustom_DefectByDoorID(serveridd,extSyncID);
                                        global_inglis.totalDoorPenSubItemCount = global_inglis.totalDoorPenSubItemCount + ditems2.size();

                                        for (final Veldevik_ImagesItem ci : ditems) {

                                            // With a non-empty door extSyncID, each image is
                                            // pointed at the door's server id and marked
                                            // RECORD_FORSAVE before its upload; a row with id 0
                                            // takes dbx.lastinsertid.
                                            if (extSyncID.length()>0){
                                                ci.AssociatedObjectID=serveridd;;

                                                ci.syncStatus=dbx.RECORD_FORSAVE;
                                                dbx.updateImages(ci);
                                                if (ci.id == 0){
                                                    ci.id = (int) dbx.lastinsertid;
                                                }
                                            }




                                            // Only images without a server id are uploaded; the
                                            // rest count as done at once.
                                            if (ci.serverid == 0) {
                                                final int imageid = ci.id;
                                                final int imagesid = ci.serverid;
                                                final String imagesExtSyncID = ci.extSyncID;
                                                c.saveImages(ci, context, new Callable<Void>() {
                                                    @Override
                                                    public Void call() throws Exception {
                                                        if (imagesid==0) {
                                                            int newImageserverid = 0;
                                                            try {
                                                                // The image response is read as JSON with a retID
                                                                // field; a parse failure is logged and the counter
                                                                // still advances.
                                                                JSONObject job = new JSONObject(c.apiMessage);
                                                                newImageserverid = job.getInt("retID");
                                                                if (newImageserverid > 0) {
                                                                    if (imagesid == 0) {
                                                                        // The new image server id is stored on the image
                                                                        // and, when the image has an extSyncID, applied to
                                                                        // the door's default image reference.
                                                                        dbx.setImagesServerID(imageid, newImageserverid);
                                                                        if (!TextUtils.isEmpty(imagesExtSyncID)) {
                                                                            dbx.updateCustom_DoorDefaultImageIDFromServer(imagesExtSyncID, newImageserverid);
                                                                        }
                                                                    }
                                                                }
                                                            } catch (Exception ex) {
                                                                Log.d("ISSUE1", ex.getMessage());

                                                            }

                                                            // The pre-increment compares the new total. Example:
                                                            // with a count of 3, the third answer makes complete
                                                            // 3 and calls afterSave.
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                                afterSave();
                                                            }
                                                        }

                                                        return null;
                                                    }
                                                }, new Callable<Void>() {
                                                    @Override
                                                    public Void call() throws Exception {
                                                        Log.d("Error Uploading", c.apiMessage);
                                                        // A failed image upload also counts, so one failure
                                                        // does not leave the save waiting.
                                                        if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {
                                                            afterSave();
                                                        }
                                                        return null;
                                                    }
                                                });
                                            } else {
                                                if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                    afterSave();
                                                }
                                            }
                                        }
                                        // A hardware row is uploaded when it had no DoorID, in
                                        // which case it takes serveridd, or when it has no server
                                        // id; RECORD_FORSAVE is written only if it is not already
                                        // set. Other rows count as done at once.
                                        if (dhitems.size()>0) {
                                            for (final Custom_DoorHardwareItem ci : dhitems) {
                                                boolean isNew=false;
                                                if (ci.DoorID==0) {
                                                    ci.DoorID = serveridd;
                                                    ci.syncStatus=dbx.RECORD_FORSAVE;
                                                    dbx.updateCustom_DoorHardware(ci);
                                                    isNew=true;
                                                } else {
                                                    if (ci.serverid==0) {
                                                        if (ci.syncStatus!=dbx.RECORD_FORSAVE){
                                                            ci.syncStatus=dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_DoorHardware(ci);
                                                        }
                                                        isNew = true;
                                                    }
                                                }
                                                if (isNew==true) {
                                                    final int hardwareid = ci.id;
                                                    c.saveCustom_DoorHardware(ci, context, new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            // The server id from the response is stored on the
                                                            // hardware row before the counter advances.
                                                            int newHardwareserverid = global.getServerSaveID(c.apiMessage);
                                                            dbx.updateServerIDCustom_DoorHardware(hardwareid, newHardwareserverid);
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                                afterSave();
                                                            }
                                                            return null;
                                                        }
                                                    }, new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            // Failures count too, so the total stays reachable.
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                                afterSave();
                                                            }
                                                            return null;
                                                        }
                                                    });
                                                } else {
                                                    if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                        afterSave();
                                                    }
                                                }
                                            }
                                        }
                                        // References follow the same rules as hardware: a missing
                                        // DoorID or a missing server id means upload, and anything
                                        // else counts as done.
                                        if (dritems.size()>0) {
                                            for (final Custom_DoorReferenceItem ci : dritems) {
                                                boolean isNew=false;
                                                if (ci.DoorID==0) {
                                                    ci.DoorID = serveridd;
                                                    ci.syncStatus=dbx.RECORD_FORSAVE;
                                                    dbx.updateCustom_DoorReference(ci);
                                                    isNew=true;
                                                } else {
                                                    if (ci.serverid==0) {
                                                        if (ci.syncStatus!=dbx.RECORD_FORSAVE){
                                                            ci.syncStatus=dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_DoorReference(ci);
                                                        }
                                                        isNew = true;
                                                    }
                                                }
                                                if (isNew==true) {
                                                    final int referenceid = ci.id;
                                                    c.saveCustom_DoorReference(ci, context, new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            // The reference's new server id is stored before the
                                                            // counter advances.
                                                            int newReferenceserverid = global.getServerSaveID(c.apiMessage);
                                                            dbx.updateServerIDCustom_DoorReference(referenceid, newReferenceserverid);
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {
                                                                afterSave();
                                                            }
                                                            return null;
                                                        }
                                                    }, new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                                afterSave();
                                                            }
                                                            return null;
                                                        }
                                                    });
                                                } else {
                                                    if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                        afterSave();
                                                    }
                                                }
                                            }
                                        }
                                        // Defects differ: filling a missing DoorID only updates
                                        // the row, and the upload depends on serverid alone.
                                        // Example: DoorID 0 with serverid 40 gets DoorID
                                        // serveridd, is not uploaded, and counts once at once.
                                        if (ditems2.size()>0) {
                                            for (final Custom_DefectItem ci : ditems2) {
                                                boolean isNew=false;
                                                if (ci.DoorID==0) {
                                                    ci.DoorID = serveridd;
                                                    dbx.updateCustom_Defect(ci);

                                                }
                                                if (ci.serverid==0) {
                                                    if (ci.syncStatus!=dbx.RECORD_FORSAVE){
                                                        ci.syncStatus=dbx.RECORD_FORSAVE;
                                                        dbx.updateCustom_Defect(ci);
                                                    }
                                                    isNew = true;
                                                }

                                                if (isNew==true) {
                                                    // The id is held as a long for
                                                    // updateServerIDCustom_Defect, and the response is
                                                    // read with getServerSaveIDJSONResponse rather than
                                                    // getServerSaveID.
                                                    final long defectid = ci.id;
                                                    c.saveCustom_Defect(ci, context, new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            int newDefectserverid = global.getServerSaveIDJSONResponse(c.apiMessage);
                                                            dbx.updateServerIDCustom_Defect(defectid, newDefectserverid);
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {
                                                                afterSave();
                                                            }
                                                            return null;
                                                        }
                                                    }, new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            // A failed defect upload logs the response and still
                                                            // counts.
                                                            Log.d("DERROR","error1: " + c.apiMessage);
                                                            if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                                afterSave();
                                                            }
                                                            return null;
                                                        }
                                                    });
                                                } else {
                                                    if (++global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {

                                                        afterSave();
                                                    }
                                                }
                                            }
                                        }

                                        // With nothing to upload, no callback increments the
                                        // counter, so afterSave is called here directly.
                                        if (global_inglis.totalDoorPenSubItemCount==0){
                                            afterSave();
                                        }
                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {

                                        // A failed door upload changes the task save count and
                                        // closes the screen; the door stays queued for a sync.
                                        global_inglis.totaltasksavecount--;
                                        afterSave();
                                        return null;
                                    }
                                });
                            } else {
                                //no door item was found

                                afterSave();
                            }
                    } else {
                        //Update the reference to the serverid
                        cdb2.updateCustom_PenetrationTaskIDFromServer(ptlocalsyncid, newserverid);
                        //re-retrieve the object
                        final Custom_PenetrationItem d = cdb2.getCustom_PenetrationByProjectTaskID(newserverid, ptlocalsyncid);
                        // As on the door path, the task link has been updated and the penetration
                        // re-read; its ids are copied to finals for the callbacks.
                        final int pserverid1 = d.serverid;
                        final int penid = d.id;
                        final String extSyncID=d.extSyncID;
                        // A penetration with id 0 is not stored locally, so the save ends without
                        // uploading.
                        if (d.id > 0) {
                            c.saveCustom_Penetration(d,saveContext, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    Context context = saveContext;
                                    veldevik_clsDatabase dbx = new veldevik_clsDatabase(context);
                                    int newserverid = global.getServerSaveID(c.apiMessage);
                                    int serveridd = pserverid1;
                                    String extSyncID=d.extSyncID;

                                    // Only a penetration without a server id takes the new one;
                                    // unlike the door path, no hardware, reference or defect rows
                                    // are touched here, and only images follow.
                                    if (newserverid > 0) {
                                        if (serveridd == 0) {
                                            dbx.updateServerIDCustom_Penetration(penid, newserverid);
                                            serveridd = newserverid;
                                        }
                                    }
                                    // The penetration and task rows get status 0 once the upload
                                    // has answered, and missing ids on the current penetration are
                                    // filled as for the door.
                                    dbx.updateStatusCustom_Penetration(penid, 0);
                                    dbx.updateStatusProjectTask(ptitemid, 0);
                                    if (global_inglis.curPenetrationItem != null) {
                                        if (global_inglis.curPenetrationItem.serverid == 0) {
                                            global_inglis.curPenetrationItem.serverid = serveridd;
                                        }
                                        if (global_inglis.curPenetrationItem.id == 0){
                                            global_inglis.curPenetrationItem.id=(int)dbx.lastinsertid;
                                        }
                                    }

                                    ArrayList<Veldevik_ImagesItem> ditems = dbx.getAllImagesByObjectID(penid, global_inglis.custom_objPenetration,extSyncID);
                                    // imgprocessed counts loop passes, not finished uploads. Each
                                    // image's callbacks compare their own loop position with the
                                    // list size, so afterSave is called from the branch belonging
                                    // to the last image in the list. Example: 3 images get
                                    // positions 1, 2 and 3, and only the third image's answer or
                                    // direct branch calls afterSave.
                                    int imgprocessed=0;

                                    for (final Veldevik_ImagesItem ci : ditems) {

                                        // Same pointing and marking as for door images, against
                                        // the penetration's server id.
                                        if (extSyncID.length()>0){
                                            ci.AssociatedObjectID=serveridd;;

                                            ci.syncStatus=dbx.RECORD_FORSAVE;
                                            dbx.updateImages(ci);
                                            if (ci.id == 0){
                                                ci.id = (int) dbx.lastinsertid;
                                            }
                                        }

                                        final int finimgprocessed=imgprocessed + 1;
                                        final int imgcount= ditems.size();

                                        if (ci.serverid == 0) {
                                            final int imageid = ci.id;
                                            final int imagesid = ci.serverid;
                                            final String imagesExtSyncID = ci.extSyncID;
                                            c.saveImages(ci, context, new Callable<Void>() {
                                                @Override
                                                public Void call() throws Exception {
                                                    // The image server id is stored and, when the image
                                                    // has an extSyncID, copied to the penetration's
                                                    // default image reference; a parse failure is
                                                    // ignored.
                                                    if (imagesid==0) {
                                                        int newImageserverid = 0;
                                                        try {
                                                            JSONObject job = new JSONObject(c.apiMessage);
                                                            newImageserverid = job.getInt("retID");
                                                            if (newImageserverid > 0) {
                                                                if (imagesid == 0) {
                                                                    dbx.setImagesServerID(imageid, newImageserverid);
                                                                    if (!TextUtils.isEmpty(imagesExtSyncID)) {
                                                                        dbx.updateCustom_PenetrationDefaultImageIDFromServer(imagesExtSyncID, newImageserverid);
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                        }
                                                        // Completion here depends on the image's position in
                                                        // the list, not on how many uploads have answered.
                                                        if (finimgprocessed >= imgcount) {

                                                            //Here the save is complete.


                                                            afterSave();
                                                        }
                                                    }
                                                    return null;
                                                }
                                            }, new Callable<Void>() {
                                                // A failed image upload ends the save when it is
                                                // the last image in the loop, as a successful one does.
                                                @Override
                                                public Void call() throws Exception {
                                                    Log.d("Error Uploading", c.apiMessage);
                                                    if (finimgprocessed >= imgcount) {
                                                        afterSave();
                                                    }
                                                    return null;
                                                }
                                            });
                                        }
                                        else{
                                            // An image that already has a server id is not
                                            // uploaded; if it is the last one, the save ends here.
                                            if (finimgprocessed >= imgcount) {

                                                //Here the save is complete.


                                                afterSave();
                                            }
                                        }
                                        imgprocessed++;
                                    }

                                    // An empty image list means no branch in the loop calls
                                    // afterSave, so it is called here.
                                    if (ditems.size() == 0) {
                                        //No images to send, the save is complete.

                                        afterSave();

                                    }
                                    return null;
                                }
                            }, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {

                                    // A failed upload still closes the screen, as on the door path above.
                                    afterSave();
                                    return null;
                                }
                            });
                        } else {
                            //no penetrationitem was found

                            afterSave();
                        }
                    }

                    return null;
                }
            }, new Callable<Void>() {
                // A failed task upload logs and closes the screen; the door or penetration is not
                // uploaded in this case.
                @Override
                public Void call() throws Exception {

                    Log.d("ERROR:", "line 863 - inspection.java - error from saving project task");
                    afterSave();

                    return null;
                }
            });
        }
        else {
            // Offline, the local writes are kept and the screen closes at once.
            afterSave();
        }

    }

    /**
     * This ends every save path: it hides the bar, restores touch and leaves the screen, unless
     * Back has already left it.
     */
    private void afterSave(){
        // GONE, unlike the INVISIBLE used in onCreateView, also frees the bar's layout space.
        pbar.setVisibility(ProgressBar.GONE);

        // The window captured in runSave is used because getActivity may return null by the time
        // an upload answers.
        saveWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (isAdded()) Navigation.findNavController(vw).navigateUp();
    }

    /**
     * Asks both registered tabs to keep their state before the framework stores this fragment's
     * own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {


        if (dpf != null){
            dpf.SaveState();
        }

        if (dpt != null){
            dpt.SaveState();
        }


        super.onSaveInstanceState(outState);
    }
}
