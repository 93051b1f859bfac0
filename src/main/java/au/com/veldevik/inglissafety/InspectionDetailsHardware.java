/*
 * Shows the hardware records for the current door as a list, or a "no need" label when the current
 * inspection type is not 0. onCreateView inflates the layout and passes all setup to
 * setupFragment, a public method that only logs when no view has been inflated. Setup either syncs
 * hardware from the server through veldevik_sync, when online and not working offline, or reads
 * straight from the local database, and both routes end in fillDataAdapter rebuilding the list.
 * The add button and onEditHardwareInspectionDialog share the global hardwareeditordialogclosed
 * flag, which the reference screens also use, so only one edit dialog opens at a time.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Registered as the edit dialog's target with request code 300, so DialogEditDoorHardware reports
 * back through onEditHardwareInspectionDialog.
 */
public class InspectionDetailsHardware extends Fragment implements DialogEditDoorHardware.onEditHardwareDialogListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root view set in onCreateView. setupFragment only logs while it is null, and fillDataAdapter
     * takes both its context and the RecyclerView from it.
     */
    public View vw;
    public int id=0;
    /**
     * Set to true only after onCreateView has run setupFragment, and never set back to false in
     * this class.
     */
    public boolean hasrunsetup=false;

    private RecyclerView recyclerview;
    private ArrayList<Custom_DoorHardwareItem> items;
    private DoorHardware_dataAdapter iAdapter;
    private ProgressBar pbar;
    private TextView noneed;
    private ScrollView thescrollview;
    /**
     * Starts at 1, gains 1 before loading and 10 after the list is filled, so a finished load
     * always reaches the bar's max and hides it.
     */
    private int progressStatus=1;

    public InspectionDetailsHardware() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InspectionDetailsHardware.
     */
    public static InspectionDetailsHardware newInstance(String param1, String param2) {
        // Stores both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2, which the
        // framework keeps when it recreates the fragment.
        InspectionDetailsHardware fragment = new InspectionDetailsHardware();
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

        vw=inflater.inflate(R.layout.fragment_inspection_details_hardware, container, false);
        // so now that we have the view we can deal with view specific initializations
        setupFragment();
        // Set only after setupFragment returns, because the flag marks that the widgets have been
        // set up.
        hasrunsetup=true;


        return vw;
    }


    /**
     * Looks up every widget through vw, so it has an effect only after inflation. A later call
     * rebinds the widgets, resets the progress bar and loads the data again.
     */
    public void setupFragment(){
        if (vw != null) {
            noneed = vw.findViewById(R.id.lblNoNeed);
            thescrollview = vw.findViewById(R.id.thescrollview);
            FloatingActionButton fab = (FloatingActionButton) vw.findViewById(R.id.fab);
            // Only inspection type 0 lists hardware. For other types the label is shown, the list
            // and button are hidden, and pbar stays unassigned.
            if (global_inglis.curInsType == 0) {
                noneed.setVisibility(View.GONE);
                thescrollview.setVisibility(View.VISIBLE);

                pbar = vw.findViewById(R.id.progressBar);
                pbar.setVisibility(View.VISIBLE);
                // With a max of 4 and a start of 1, the step below gives 2, and fillDataAdapter's
                // +10 gives 12, which is past 4 and hides the bar.
                pbar.setMax(4);
                progressStatus = 1;
                pbar.bringToFront();
                pbar.setProgress(progressStatus);

                // Access levels below 2 get no add button and can only view the list.
                if (global_inglis.curBuildingItem.hasAccess < 2) {
                    fab.hide();
                } else {
                    fab.show();
                    fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The lookup clears any stale 1 left in the shared flag when no
                            // hardware edit dialog fragment is attached.
                            Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.dialogEditHardware);
                            //Note that this is how we find out if there was a problem displaying the dialog
                            if (frag == null) {
                                global_inglis.hardwareeditordialogclosed = 0;// no open dialog, so definitely okay to open now.
                            }
                            if (global_inglis.hardwareeditordialogclosed == 0) {
                                FragmentManager fm = getFragmentManager();
                                DialogEditDoorHardware editNameDialog = DialogEditDoorHardware.newInstance("Edit/Add Record", "");
                                // The door's server id and sync id tie the new record to the
                                // current door; the third argument 0 is passed as given.
                                editNameDialog.setData(global_inglis.curDoorItem.serverid, global_inglis.curDoorItem.extSyncID, 0);
                                editNameDialog.setTargetFragment(InspectionDetailsHardware.this, 300);
                                editNameDialog.show(fm, "Edit/Add Record");
                            }
                            // Set whether or not a dialog opened, so further taps do nothing until
                            // the lookup above or the dialog callback clears it.
                            global_inglis.hardwareeditordialogclosed = 1;// only open a dialog once
                        }
                    });
                }

                // Server sync runs only when offline mode is off and the device reports a
                // connection; otherwise local data fills the list at once.
                if (global.workingoffline == 0 && global.isOnline(vw.getContext())) {
                    progressStatus++;
                    checkEndProgress();
                    getData();
                } else {
                    progressStatus++;
                    checkEndProgress();
                    fillDataAdapter();
                }
            } else {
                noneed.setVisibility(View.VISIBLE);
                thescrollview.setVisibility(View.GONE);
                fab.hide();
            }
        } else {
            // Reached if setupFragment runs before a view exists; nothing is bound and the log
            // line under tag CHECKER is the only trace.
            Log.d("CHECKER","SetupFragment Called - no view");
        }
    }

    /**
     * Asks veldevik_sync to pull this door's hardware from the server. Both callbacks call
     * fillDataAdapter, so whichever one runs, the list is refilled from the local database
     * afterwards.
     */
    public void getData() {
        veldevik_sync sync_dbServers = new veldevik_sync();

        sync_dbServers.getDoSyncCustom_DoorHardwareFromServerByDoor(global_inglis.curDoorItem.serverid,getContext(),vw,
            new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    fillDataAdapter();
                    return null;
                }
            },
            new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    fillDataAdapter();
                    return null;
                }
            });
    }

    /**
     * Reads the stored hardware for the current door's server id and sync id, closing the database
     * before touching the view. Each call creates a new adapter and layout manager, so it replaces
     * whatever list was shown. The +10 at the end pushes progressStatus past either max used here
     * (4 or 2).
     */
    public void fillDataAdapter(){
        veldevik_clsDatabase myDB=new veldevik_clsDatabase(vw.getContext());
        items = myDB.getAllCustom_DoorHardwareByDoor(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID);// filter by door
        myDB.close();
        recyclerview = (RecyclerView) vw.findViewById(R.id.recyclerview);
        FragmentManager fm = getFragmentManager();
        iAdapter = new DoorHardware_dataAdapter(items,fm,InspectionDetailsHardware.this);// pass in the fragment manager and the current fragment
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);

        progressStatus = progressStatus + 10;
        checkEndProgress();
    }

    /**
     * Hides the bar at or beyond its max, otherwise only moves it forward. It depends on pbar,
     * which is set only in the inspection type 0 branch.
     */
    private void checkEndProgress() {
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()) {
            pbar.setVisibility(View.GONE);
            return;
        }
        pbar.setProgress(progressStatus);
    }

    /**
     * Clears the shared flag first so the add button works again whatever the outcome. A value of
     * 1 shows the bar at 1 of 2 and resyncs, and the later +10 in fillDataAdapter gives 11, which
     * hides it. Any other value only clears the flag.
     */
    @Override
    public void onEditHardwareInspectionDialog(int cancel)// called by edit dialog
    {
        global_inglis.hardwareeditordialogclosed = 0;// dialog closed, so a new one may be opened
        if (cancel == 1) {// 1 means ok so do the refresh, if cancel do nothing
            pbar.setVisibility(View.VISIBLE);
            pbar.setMax(2);
            progressStatus = 1;
            pbar.bringToFront();
            pbar.setProgress(progressStatus);
            getData();// refetch data from the server and refill the list
        }
    }



}
