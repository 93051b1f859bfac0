/*
 * Shows the assessment references recorded for the current door as a list, or a "no need" label
 * when the current inspection type is not 0. On view creation it sets up a progress bar and shows
 * an add button only when the building's access level is 2 or more. It then either syncs
 * references from the server through veldevik_sync, when online and not working offline, or reads
 * straight from the local database. Every path ends in fillDataAdapter, which queries the local
 * database for this door and ASSESSMENT_REFERENCE and rebuilds the list. The add button and
 * onEditReferenceDialog share the global hardwareeditordialogclosed flag so only one edit dialog
 * opens at a time.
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
 * Registered as the target fragment of DialogEditDoorReference with request code 300, so the
 * dialog reports back through onEditReferenceDialog when it closes.
 */
public class InspectionDetailsAssessmentReference extends Fragment implements DialogEditDoorReference.onEditReferenceDialogListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root view set in onCreateView; fillDataAdapter finds the RecyclerView through it, so the
     * list can only be filled once the view exists.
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
     * Steps counted against the bar's max: it starts at 1, gains 1 before loading and gains 10
     * once the list is filled, so a finished load always reaches the max and hides the bar.
     */
    private int progressStatus=1;
    /**
     * Reference type codes passed both to the edit dialog and to the database query; this screen
     * uses ASSESSMENT_REFERENCE (1) for both.
     */
    private int TEST_REFERENCE=0;
    private int ASSESSMENT_REFERENCE=1;

    public InspectionDetailsAssessmentReference() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InspectionDetailsAssessmentReference.
     */
    public static InspectionDetailsAssessmentReference newInstance(String param1, String param2) {
        // Stores both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2, which the
        // framework keeps when it recreates the fragment.
        InspectionDetailsAssessmentReference fragment = new InspectionDetailsAssessmentReference();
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
        vw=inflater.inflate(R.layout.fragment_inspection_details_assessment_reference, container, false);

        noneed=vw.findViewById(R.id.lblNoNeed);
        thescrollview=vw.findViewById(R.id.thescrollview);
        FloatingActionButton fab = (FloatingActionButton) vw.findViewById(R.id.fab);


        // Only inspection type 0 uses references. For any other type the label is shown, the list
        // and button are hidden, and pbar is never assigned.
        if (global_inglis.curInsType == 0) {
            noneed.setVisibility(View.GONE);
            thescrollview.setVisibility(View.VISIBLE);

            pbar=vw.findViewById(R.id.progressBar);
            pbar.setVisibility(View.VISIBLE);
            // With a max of 4 and a start of 1, the step below brings progress to 2, and
            // fillDataAdapter then adds 10 to reach 12, which is past 4 and hides the bar.
            pbar.setMax(4);
            progressStatus=1;
            pbar.bringToFront();
            pbar.setProgress(progressStatus);

            // Access levels below 2 get no add button, so they can only view the list.
            if (global_inglis.curBuildingItem.hasAccess < 2) {
                fab.hide();
            }
            else {
                fab.show();
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The lookup clears any stale 1 left in the shared flag when no edit
                        // dialog fragment is actually attached.
                        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.dialogEditReference);
                        //Note that this is how we find out if there was a problem displaying the dialog
                        if (frag == null) {
                            global_inglis.hardwareeditordialogclosed = 0;// no open dialog, so definitely okay to open now.
                        }
                        if (global_inglis.hardwareeditordialogclosed == 0) {
                            FragmentManager fm = getFragmentManager();
                            DialogEditDoorReference editNameDialog = DialogEditDoorReference.newInstance("Edit/Add Record", "");
                            // ASSESSMENT_REFERENCE matches the filter in fillDataAdapter, so a
                            // record added here shows up in this list after the refresh.
                            editNameDialog.setData(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID,0,ASSESSMENT_REFERENCE);
                            editNameDialog.setTargetFragment(InspectionDetailsAssessmentReference.this, 300);
                            editNameDialog.show(fm, "Edit/Add Record");
                        }
                        // Set whether or not a dialog opened, so further taps do nothing until the
                        // lookup above or onEditReferenceDialog clears it.
                        global_inglis.hardwareeditordialogclosed = 1;// only open a dialog once
                    }
                });
            }

            // Server sync runs only when offline mode is off and the device reports a connection;
            // otherwise the list is filled from local data at once.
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
     * Asks veldevik_sync to pull this door's references from the server. Both callbacks call
     * fillDataAdapter, so whichever one the sync invokes, the list is rebuilt from the local
     * database afterwards.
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
     * Reads the stored references for the current door's server id and sync id with type
     * ASSESSMENT_REFERENCE, and closes the database before touching the view. Each call builds a
     * new adapter and layout manager, replacing any list shown before. The final +10 pushes
     * progressStatus past the bar's max.
     */
    public void fillDataAdapter(){
        veldevik_clsDatabase myDB=new veldevik_clsDatabase(getContext());
        items = myDB.getAllCustom_DoorReferenceByDoor(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID,ASSESSMENT_REFERENCE);// filter by door
        myDB.close();
        recyclerview = (RecyclerView) vw.findViewById(R.id.recyclerview);
        FragmentManager fm = getFragmentManager();
        iAdapter = new DoorReferences_dataAdapter(items,fm,InspectionDetailsAssessmentReference.this);// pass in the fragment manager and the current fragment
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);

        progressStatus = progressStatus + 10;
        checkEndProgress();
    }

    /**
     * Hides the bar once progressStatus reaches or passes the max; below that it only advances the
     * bar. It uses pbar, which is assigned only in the inspection type 0 branch.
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
     * 1 resets the bar to 1 of 2 and resyncs; fillDataAdapter then adds 10, which gives 11 and
     * hides the bar. Any other value only clears the flag.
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
