/*
 * Shows the test references recorded for the current door as a list, or a "no need" label when the
 * current inspection type is not 0. On view creation it prepares a progress bar and shows an add
 * button only for access level 2 or more. It then either syncs references through veldevik_sync,
 * when online and not in offline mode, or goes straight to the local database. Every route ends in
 * fillDataAdapter, filtered by door and TEST_REFERENCE. The global hardwareeditordialogclosed
 * flag, shared with the other inspection detail screens, keeps a second edit dialog from opening
 * until onEditReferenceDialog clears it.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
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
 * Acts as the target fragment, with request code 300, that DialogEditDoorReference reports to
 * through onEditReferenceDialog.
 */
public class InspectionDetailsTestReference extends Fragment implements DialogEditDoorReference.onEditReferenceDialogListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root view from onCreateView; fillDataAdapter takes its context and RecyclerView from here,
     * so loading must follow inflation.
     */
    public View vw;
    public int id=0;

    private RecyclerView recyclerview;
    private ArrayList<Custom_DoorReferenceItem> items;
    private DoorReferences_dataAdapter iAdapter;
    private ProgressBar pbar;
    private TextView noneed;
    private ScrollView thescrollview;
    /**
     * Starts at 1, gains 1 before loading and 10 after the list is filled, so any completed load
     * reaches the max and hides the bar.
     */
    private int progressStatus=1;
    /**
     * Type codes shared by the dialog and the database query; this screen passes TEST_REFERENCE
     * (0) to both.
     */
    private int TEST_REFERENCE=0;
    private int ASSESSMENT_REFERENCE=1;

    public InspectionDetailsTestReference() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InspectionDetailsTestReference.
     */
    public static InspectionDetailsTestReference newInstance(String param1, String param2) {
        // Stores both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2, which the
        // framework keeps on recreation.
        InspectionDetailsTestReference fragment = new InspectionDetailsTestReference();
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
        vw=inflater.inflate(R.layout.fragment_inspection_details_test_reference, container, false);

        noneed=vw.findViewById(R.id.lblNoNeed);
        thescrollview=vw.findViewById(R.id.thescrollview);

        FloatingActionButton fab = (FloatingActionButton) vw.findViewById(R.id.fab);


        // Only inspection type 0 shows references. Any other type shows the label, hides the list
        // and button, and leaves pbar unassigned.
        if (global_inglis.curInsType == 0) {
            noneed.setVisibility(View.GONE);
            thescrollview.setVisibility(View.VISIBLE);

            pbar=vw.findViewById(R.id.progressBar);
            pbar.setVisibility(View.VISIBLE);
            // A start of 1 against a max of 4 becomes 2 after the step below, then 12 after
            // fillDataAdapter's +10, which hides the bar.
            pbar.setMax(4);
            progressStatus=1;
            pbar.bringToFront();
            pbar.setProgress(progressStatus);

            // Access levels below 2 see the list without an add button.
            if (global_inglis.curBuildingItem.hasAccess < 2) {
                fab.hide();
            } else {
                fab.show();
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finding no attached dialog fragment clears any stale 1 in the shared
                        // flag before the check below.
                        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.dialogEditReference);
                        //Note that this is how we find out if there was a problem displaying the dialog
                        if (frag == null) {
                            global_inglis.hardwareeditordialogclosed = 0;// no open dialog, so definitely okay to open now.
                        }
                        if (global_inglis.hardwareeditordialogclosed == 0) {
                            FragmentManager fm = getFragmentManager();
                            DialogEditDoorReference editNameDialog = DialogEditDoorReference.newInstance("Edit/Add Record", "");
                            // TEST_REFERENCE matches the filter used by fillDataAdapter, so a new
                            // record appears in this list on refresh.
                            editNameDialog.setData(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID,0,TEST_REFERENCE);
                            editNameDialog.setTargetFragment(InspectionDetailsTestReference.this, 300);
                            editNameDialog.show(fm, "Edit/Add Record");
                        }
                        // Set whether or not a dialog opened, so further taps do nothing until the
                        // lookup above or the dialog callback clears it.
                        global_inglis.hardwareeditordialogclosed = 1;// only open a dialog once
                    }
                });
            }

            // Sync runs only when offline mode is off and a connection is reported; otherwise
            // local data is shown straight away.
            if (global.workingoffline == 0 && global.isOnline(vw.getContext())) {
                progressStatus++;
                checkEndProgress();
                getData();
            } else {
                progressStatus++;
                checkEndProgress();
                fillDataAdapter();
            }
        }
        else {
            noneed.setVisibility(View.VISIBLE);
            thescrollview.setVisibility(View.GONE);
            fab.hide();
        }
        return vw;
    }

    /**
     * Requests this door's references from the server through veldevik_sync. Both callbacks call
     * fillDataAdapter, so the list is rebuilt from local data whichever one runs.
     */
    public void getData() {
        veldevik_sync sync_dbServers = new veldevik_sync();

        sync_dbServers.getDoSyncCustom_DoorReferenceFromServerByDoor(global_inglis.curDoorItem.serverid, getContext(), vw,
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
     * Queries local references for the door's server id and sync id with type TEST_REFERENCE, and
     * closes the database before touching the view. Each call replaces the adapter and layout
     * manager, and the +10 pushes progress past the bar's max.
     */
    public void fillDataAdapter(){
        veldevik_clsDatabase myDB=new veldevik_clsDatabase(vw.getContext());
        items = myDB.getAllCustom_DoorReferenceByDoor(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID,TEST_REFERENCE);// filter by door
        myDB.close();
        recyclerview = (RecyclerView) vw.findViewById(R.id.recyclerview);
        FragmentManager fm = getFragmentManager();
        iAdapter = new DoorReferences_dataAdapter(items,fm,InspectionDetailsTestReference.this);// pass in the fragment manager and the current fragment
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);

        progressStatus = progressStatus + 10;
        checkEndProgress();
    }

    /**
     * Hides the bar when progressStatus is at or above the max, otherwise only advances it. It
     * relies on pbar being set in the inspection type 0 branch.
     */
    private void checkEndProgress() {
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()) {
            pbar.setVisibility(View.GONE);
            return;
        }
        pbar.setProgress(progressStatus);
    }

    /**
     * Clears the shared flag first so the add button works again. A value of 1 shows the bar at 1
     * of 2 and resyncs; fillDataAdapter then takes progress to 11 and hides the bar. Any other
     * value only clears the flag.
     */
    @Override
    public void onEditReferenceDialog(int cancel)// called by edit dialog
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
