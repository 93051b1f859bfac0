/*
 * Shows and edits the task held in global_inglis.curProjectTaskItem inside a parent inspection
 * fragment, and writes changes back to that shared item and to the local database. onCreateView
 * loads clients and users, wires the spinners, then calls loadData to pick the stored values.
 * Choosing a client rebuilds the building and project spinners, and choosing a building rebuilds
 * the level spinner. Each choice is kept in a selected* field until startSave (which also
 * persists) or SaveState (memory only) copies it into the shared item. The Save button goes
 * through the parent's runSave rather than saving here directly.
 */
package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class inspectionDetails1 extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public veldevik_ProjectTaskItem item;
    public int id;
    private TextView lblAssignedToAlt,
            lblClientAlt,
            lblTaskTypeAlt,
            lblStatusAlt,
            lblBuildingAlt,
            lblLevelAlt,
            lblProjectAlt;
    private EditText txtDescription,
            txtPlannedDate,
            txtPlannedTime,
            txtBudgetHours;
    private Spinner txtStatus,
            txtProject,
            txtLevel,
            txtBuilding,
            txtTaskType,
            txtClient,
            txtAssignedTo;
    /**
     * Current spinner choices. Apart from the level listener, nothing writes them to
     * curProjectTaskItem until startSave or SaveState runs, so a choice made before the view is
     * rebuilt and not copied by either is lost.
     */
    private int
            selectedTaskType,
            selectedClientID,
            selectedBuildingID,
            selectedLevelID,
            selectedProjectID,
            selectedStatus,
            selectedUserID;
    private String
            selectedDate,
            selectedTime;
    private Button btnSave;
    private View vw;

    /**
     * Each list backs a spinner whose position 0 is a placeholder entry, so list index i is shown
     * at spinner position i + 1. A listener at position 3 therefore reads index 2.
     */
    private ArrayList<Custom_BuildingItem> Buildings;
    private ArrayList<Custom_LevelItem> Levels;
    private ArrayList<ProjectSimpleItem> Projects;
    private ArrayList<veldevik_ClientItem> Clients;
    private ArrayList<veldevik_UserItem> Users;

    /**
     * One-shot flags. The first build of each dropdown preselects the stored task value and later
     * rebuilds do not, so a user's new client choice is not overridden by the saved building or
     * project.
     */
    private int initialloadBuilding = 1;
    private int initialloadLevel = 1;
    private int initialloadProject = 1;

    /**
     * Request codes passed to the picker dialogs and matched in onActivityResult to tell a date
     * result from a time result.
     */
    private final int CONST_DATE_Planned = 1;
    private final int CONST_TIME_Planned = 2;
    private OnFragmentInteractionListener mListener;
    public inspectionDetails1() {
        // Required empty public constructor
    }
    public static inspectionDetails1 newInstance(String param1, String param2) {
        inspectionDetails1 fragment = new inspectionDetails1();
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
        View v =  inflater.inflate(R.layout.fragment_inspection_details1, container, false);
        // Kept so the dropdown helpers, which run later from spinner listeners, can get a Context
        // for the database.
        vw = v;
        // The cast assumes the parent is an inspection fragment and throws ClassCastException
        // otherwise. Registering here gives the parent a reference to this tab.
        inspection frag = (inspection) getParentFragment();
        frag.setReferenceTaskTab(this);

        veldevik_clsDatabase _db = new veldevik_clsDatabase(vw.getContext());
        btnSave = (Button) v.findViewById(R.id.btnSave);
        txtDescription= (EditText) v.findViewById(R.id.txtDescription);
        txtTaskType=(Spinner) v.findViewById(R.id.txtTaskType);
        txtPlannedDate= (EditText) v.findViewById(R.id.txtPlannedDate);
        txtPlannedTime= (EditText) v.findViewById(R.id.txtPlannedTime);
        txtStatus=(Spinner)v.findViewById(R.id.txtStatus);
        txtAssignedTo=(Spinner)v.findViewById(R.id.txtAssignedTo);
        txtClient=(Spinner) v.findViewById(R.id.txtcustomINT3);
        txtProject=(Spinner) v.findViewById(R.id.txtProjectID);
        txtBuilding=(Spinner) v.findViewById(R.id.txtcustomINT1);
        txtLevel=(Spinner) v.findViewById(R.id.txtcustomINT2);

        lblTaskTypeAlt = (TextView)v.findViewById(R.id.txtTaskTypeAlt);
        lblClientAlt = (TextView)v.findViewById(R.id.txtClientAlt);
        lblBuildingAlt = (TextView)v.findViewById(R.id.txtBuildingAlt);
        lblProjectAlt = (TextView)v.findViewById(R.id.txtProjectAlt);
        lblLevelAlt = (TextView)v.findViewById(R.id.txtLevelAlt);
        lblAssignedToAlt = (TextView)v.findViewById(R.id.txtAssignedToAlt);
        lblStatusAlt = (TextView)v.findViewById(R.id.txtStatusAlt);

        txtBudgetHours=(EditText) v.findViewById(R.id.txtBudgetHours);
        //save button.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveProjectTask();
            }
        });
        //Clients
        if (global_inglis.curProjectTaskItem.customINT3 == 0) {
            if (global_inglis.curProjectTaskItem.projectID > 0) {
                ProjectSimpleItem pitem = _db.getAllProjectSimple(global_inglis.curProjectTaskItem.projectID);
                global_inglis.curProjectTaskItem.customINT3 = pitem.clientID;
            }
        }
        Clients = _db.getAllClient();
        ArrayList<String> spinnerArray = new ArrayList<String>();
        // Blank placeholder at position 0 means "no client", so selectedClientID becomes 0 there.
        spinnerArray.add("");
        for (veldevik_ClientItem X : Clients){
            spinnerArray.add(X.clientName);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray);
        txtClient.setAdapter(spinnerArrayAdapter);
        txtClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both branches rebuild the building and project spinners. Any client change,
                // including back to blank, resets the dependent lists, and the building rebuild in
                // turn rebuilds levels.
                if (Clients.size() > (position-1)) {
                    try {
                        if (position > 0) {
                            veldevik_ClientItem x = Clients.get(position - 1);
                            selectedClientID = x.serverid;
                            lblClientAlt.setText(x.clientName);
                            getBuildingDropDown(selectedClientID);//build the drop down for building
                            getProjectDropDown(selectedClientID);
                        }else{
                            selectedClientID=0;
                            lblClientAlt.setText("");
                            getBuildingDropDown(selectedClientID);//build the drop down for building
                            getProjectDropDown(selectedClientID);
                        }
                    } catch (Exception eX) {
                        Log.d("Error:","Client list:" + eX.getMessage().toString());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //Users
        Users = _db.getAllUser();
        ArrayList<String> spinnerArray3 = new ArrayList<String>();
        // Same placeholder scheme as clients: position 0 clears selectedUserID, any other position
        // p reads Users.get(p - 1).
        spinnerArray3.add("");
        for (veldevik_UserItem X : Users){
            spinnerArray3.add(X.firstname + " " + X.lastname);
        }
        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray3);
        txtAssignedTo.setAdapter(spinnerArrayAdapter3);
        txtAssignedTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Users.size() > (position-1)) {
                    try {
                        if (position > 0) {
                            veldevik_UserItem x = Users.get(position - 1);
                            selectedUserID = x.serverid;
                            lblAssignedToAlt.setText(x.firstname + " " + x.lastname);
                        }else{
                            selectedUserID=0;
                            lblAssignedToAlt.setText("");
                        }

                    } catch (Exception eX) {
                        Log.d("Error:", "Client list:" + eX.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //Task Type
        ArrayList<String> spinnerArray2 = new ArrayList<String>();
        // Adapter order defines the stored value: position 0 is task type 0 (Door) and position 1
        // is type 1 (Penetration). loadData relies on this when it calls setSelection(taskType).
        spinnerArray2.add("Door");
        spinnerArray2.add("Penetration");
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray2);
        txtTaskType.setAdapter(spinnerArrayAdapter2);
        txtTaskType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Besides the local field, the choice is copied to global_inglis.curInsType, which
                // startSave reads to build the description, and is reported to the parent through
                // inspectionTypeChanged.
                if (position==1){
                    selectedTaskType=1;
                    global_inglis.curInsType=1;
                    inspection IN=(inspection)getParentFragment();
                    IN.inspectionTypeChanged(selectedTaskType);
                    lblTaskTypeAlt.setText("Penetration");
                }else{
                    selectedTaskType=0;
                    global_inglis.curInsType=0;
                    inspection IN=(inspection)getParentFragment();
                    IN.inspectionTypeChanged(selectedTaskType);
                    lblTaskTypeAlt.setText("Door");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //Status
        ArrayList<String> spinnerArray4 = new ArrayList<String>();
        // Position equals stored status: 0 Pending, 1 Complete. setStatus and loadData select by
        // that number directly.
        spinnerArray4.add("Pending");
        spinnerArray4.add("Complete");
        ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray4);
        txtStatus.setAdapter(spinnerArrayAdapter4);

        txtStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==1){
                    selectedStatus=1;
                    lblStatusAlt.setText("Complete");
                }else{
                    selectedStatus=0;
                    lblStatusAlt.setText("Pending");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final FragmentManager fm = getParentFragmentManager();
        // Not focusable, so a tap opens the picker dialog instead of the keyboard. The same is
        // done for the time field below.
        txtPlannedDate.setFocusable(false);
        txtPlannedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                newFragment.setTargetFragment(inspectionDetails1.this, CONST_DATE_Planned);
                // The field's current text is turned into dialog arguments so the picker opens on
                // the date already shown. The result returns through onActivityResult with
                // CONST_DATE_Planned.
                Bundle args=global.getDateArgs(txtPlannedDate.getText().toString());
                newFragment.setArguments(args);
                newFragment.show(fm, "datePicker");
            }
        });

        txtPlannedTime.setFocusable(false);
        txtPlannedTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppCompatDialogFragment newFragment = new veldevik_TimePickerFragment();
                newFragment.setTargetFragment(inspectionDetails1.this, CONST_TIME_Planned);
                Bundle args=global.getTimeArgs(txtPlannedTime.getText().toString());
                newFragment.setArguments(args);
                newFragment.show(fm, "timePicker");
            }
        });

        // Must run last: it selects positions in adapters set above and scans the Users and
        // Clients lists loaded above.
        loadData();
        return v;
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
     * The spinner moves to position s, and selectedStatus and the task item store s.
     */
    public void setStatus(int s){
        txtStatus.setSelection(s);
        selectedStatus = s;
        global_inglis.curProjectTaskItem.status = s;

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reloads the building list for a client, binds it to the building spinner and, on the first
     * call only, selects the task's stored building. Its listener rebuilds the level spinner on
     * every building change.
     */
    private void getBuildingDropDown(int clientID){
        veldevik_clsDatabase _db = new veldevik_clsDatabase(vw.getContext());
        if (clientID > 0) {
            Buildings = _db.getAllCustom_BuildingByClientID(clientID);
        } else {
            Buildings = _db.getAllCustom_BuildingByClientID(0);
        }
        ArrayList<String> spinnerArray5 = new ArrayList<String>();
        // Position 0 "None" maps to building id 0, which also clears the level list via
        // getLevelDropDown(0).
        spinnerArray5.add("None");
        for (Custom_BuildingItem X : Buildings){
            spinnerArray5.add(X.Description);
        }
        ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray5);
        txtBuilding.setAdapter(spinnerArrayAdapter5);
        txtBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Buildings.size() > (position-1)) {
                    try {
                        if (position > 0) {
                            Custom_BuildingItem x = Buildings.get(position - 1);
                            selectedBuildingID = x.serverid;
                            lblBuildingAlt.setText(x.Description);
                            getLevelDropDown(selectedBuildingID);//build the drop down for level
                        }else{
                            selectedBuildingID =0;
                            lblBuildingAlt.setText("none");
                            getLevelDropDown(selectedBuildingID);//build the drop down for level
                        }
                    } catch (Exception eX) {
                        Log.d("Error:","Client list:" + eX.getMessage().toString());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // intIDX is incremented before the compare to skip the "None" slot. If the stored building
        // is the first list item, the spinner goes to position 1. If the stored id is not in the
        // list, the spinner stays on "None".
        if (initialloadBuilding == 1){
            initialloadBuilding = 0;
            if (global_inglis.curProjectTaskItem.customINT1 > 0){
                int intIDX = 0;
                for (Custom_BuildingItem I : Buildings){
                    intIDX = intIDX + 1;
                    if (I.serverid == global_inglis.curProjectTaskItem.customINT1){
                        txtBuilding.setSelection(intIDX);
                        lblBuildingAlt.setText(I.Description);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reloads the level list for a building and binds it to the level spinner. It preselects the
     * stored level on the first call and whenever doorWasSpun is 1.
     */
    private void getLevelDropDown(int buildingID){

        veldevik_clsDatabase _db = new veldevik_clsDatabase(vw.getContext());
        if (buildingID > 0) {
            Levels = _db.getAllCustom_LevelByBuildingID(buildingID);
        } else {
            // With no building chosen, the query uses the constant 999999999 instead of the id.
            Levels = _db.getAllCustom_LevelByBuildingID(999999999);
        }
        ArrayList<String> spinnerArray6 = new ArrayList<String>();
        spinnerArray6.add("None");
        for (Custom_LevelItem X : Levels){
            spinnerArray6.add(X.Description);
        }
        ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray6);
        txtLevel.setAdapter(spinnerArrayAdapter6);
        txtLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Levels.size() > (position-1)) {
                    try {
                        if (position > 0) {
                            Custom_LevelItem x = Levels.get(position - 1);
                            selectedLevelID = x.serverid;
                            // Unlike the other listeners, this writes the level straight into
                            // curProjectTaskItem. A level choice therefore reaches the shared item
                            // even without startSave or SaveState.
                            global_inglis.curProjectTaskItem.customINT2 = selectedLevelID;

                            lblLevelAlt.setText(x.Description);

                        }else{
                            selectedLevelID =0;
                            global_inglis.curProjectTaskItem.customINT2 = selectedLevelID;
                            lblLevelAlt.setText("none");
                        }
                    } catch (Exception eX) {
                        Log.d("Error:","Client list:" + eX.getMessage().toString());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // doorWasSpun is set by SaveState and is not cleared here. While it stays 1, every rebuild
        // of the level list reselects customINT2.
        if (initialloadLevel == 1 || global_inglis.doorWasSpun == 1){
            initialloadLevel = 0;
            if (global_inglis.curProjectTaskItem.customINT2 > 0){
                int intIDX = 0;
                for (Custom_LevelItem I : Levels){
                    intIDX = intIDX + 1;
                    if (I.serverid == global_inglis.curProjectTaskItem.customINT2){
                        txtLevel.setSelection(intIDX);
                        lblLevelAlt.setText(I.Description);
                        break;
                    }
                }
            }
        }


    }

    /**
     * Reloads the project list for a client, showing "code description" per entry, and selects the
     * stored project on the first call only.
     */
    private void getProjectDropDown(int clientID){

        veldevik_clsDatabase _db = new veldevik_clsDatabase(vw.getContext());
        // With no client chosen, the client is derived from the task's current project. The
        // project list then still matches that project instead of being emptied.
        if (clientID == 0) {
            if (global_inglis.curProjectTaskItem.projectID > 0){
                ProjectSimpleItem pitem = _db.getAllProjectSimple(global_inglis.curProjectTaskItem.projectID);
                clientID = pitem.clientID;
            }
        }
        if (clientID > 0) {
            Projects = _db.getAllProjectSimpleByClientID(clientID);
        } else {
            Projects = _db.getAllProjectSimpleByClientID(999999999);
        }
        ArrayList<String> spinnerArray5 = new ArrayList<String>();
        spinnerArray5.add("None");
        for (ProjectSimpleItem X : Projects){
            spinnerArray5.add(X.projectCode + " " + X.projectDesc);
        }
        ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, spinnerArray5);
        txtProject.setAdapter(spinnerArrayAdapter5);
        txtProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Projects.size() > (position-1)) {
                    try {
                        if (position > 0) {
                            ProjectSimpleItem x = Projects.get(position - 1);
                            selectedProjectID = x.serverid;
                            lblProjectAlt.setText(x.projectCode + " " + x.projectDesc);

                        }else{
                            selectedProjectID =0;
                            lblProjectAlt.setText("none");
                        }


                    } catch (Exception eX) {
                        Log.d("Error:", "Client list:" + eX.getMessage().toString());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same search as for buildings: a match at list index k selects spinner position k + 1.
        if (initialloadProject == 1){
            initialloadProject = 0;
            if (global_inglis.curProjectTaskItem.projectID > 0){
                int intIDX = 0;
                for (ProjectSimpleItem I : Projects){
                    intIDX = intIDX + 1;
                    if (I.serverid == global_inglis.curProjectTaskItem.projectID){
                        txtProject.setSelection(intIDX);
                        lblProjectAlt.setText(I.projectCode + " " + I.projectDesc);
                        break;
                    }
                }
            }
        }


    }

    /**
     * Copies the shared task item into the selected* fields and widgets. It selects users and
     * clients by searching for their server ids, and hides the editing controls for view-only
     * access.
     */
    private void loadData(){
        selectedBuildingID = global_inglis.curProjectTaskItem.customINT1;
        selectedClientID = global_inglis.curProjectTaskItem.customINT3;
        selectedLevelID = global_inglis.curProjectTaskItem.customINT2;
        Log.d("Level", "Level set:" + selectedLevelID + " inspectionDetails1 line 545");
        selectedProjectID = global_inglis.curProjectTaskItem.projectID;
        selectedTaskType = global_inglis.curProjectTaskItem.taskType;
        // taskType and status are used as spinner positions directly. This fires those spinners'
        // listeners, which set the matching labels and, for task type, notify the parent.
        txtTaskType.setSelection(selectedTaskType);
        selectedUserID = global_inglis.curProjectTaskItem.assignedToID;
        txtBudgetHours.setText(String.valueOf(global_inglis.curProjectTaskItem.budgetHours));
        selectedStatus  = global_inglis.curProjectTaskItem.status;
        txtStatus.setSelection(selectedStatus);

        // Only user and client are selected here. Buildings, levels and projects are selected
        // later by the dropdown helpers when the client listener rebuilds them.
        if (global_inglis.curProjectTaskItem.assignedToID > 0){
            int intIDX = 0;
            for (veldevik_UserItem I : Users){
                intIDX = intIDX + 1;
                if (I.serverid == global_inglis.curProjectTaskItem.assignedToID){
                    txtAssignedTo.setSelection(intIDX);
                    lblAssignedToAlt.setText(I.firstname + " " + I.lastname);
                    break;
                }
            }
        }
        if (global_inglis.curProjectTaskItem.customINT3 > 0){
            int intIDX = 0;
            for (veldevik_ClientItem I : Clients){
                intIDX = intIDX + 1;
                if (I.serverid == global_inglis.curProjectTaskItem.customINT3){
                    txtClient.setSelection(intIDX);
                    lblClientAlt.setText(I.clientName);
                    break;
                }
            }
        }

        txtDescription.setText(global_inglis.curProjectTaskItem.taskDescription);
        // The planned date holds the planned time too, after a space.
        String[] planned = global.checkString(global_inglis.curProjectTaskItem.datePlanned).split(" ");
        txtPlannedDate.setText(planned[0]);
        // Without a space there is no time part, and the time field keeps its current text.
        if (planned.length > 1) txtPlannedTime.setText(planned[1]);

        //if hasAccess < 2 then allow view only
        if (global_inglis.curBuildingItem != null){
            // Only the spinners and the Save button are swapped or hidden. The description, date,
            // time and budget fields stay on screen. When curBuildingItem is null, no restriction
            // is applied.
            if (global_inglis.curBuildingItem.hasAccess < 2) {
                //spinners can not be changed
                txtTaskType.setVisibility(View.GONE);
                lblTaskTypeAlt.setVisibility(View.VISIBLE);
                if (selectedTaskType == 0){
                    lblTaskTypeAlt.setText("Door");
                }else{
                    lblTaskTypeAlt.setText("Penetration");
                }

                txtStatus.setVisibility(View.GONE);
                lblStatusAlt.setVisibility(View.VISIBLE);

                txtAssignedTo.setVisibility(View.GONE);
                lblAssignedToAlt.setVisibility(View.VISIBLE);

                txtBuilding.setVisibility(View.GONE);
                lblBuildingAlt.setVisibility(View.VISIBLE);

                txtClient.setVisibility(View.GONE);
                lblClientAlt.setVisibility(View.VISIBLE);

                txtLevel.setVisibility(View.GONE);
                lblLevelAlt.setVisibility(View.VISIBLE);

                txtProject.setVisibility(View.GONE);
                lblProjectAlt.setVisibility(View.VISIBLE);
                //No save button
                btnSave.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the selected values and form text into curProjectTaskItem, marks it for sync and
     * writes it through updateProjectTask. A new item then takes the id from the database's last
     * insert.
     */
    public void startSave(){
        global_inglis.curProjectTaskItem.projectID = selectedProjectID;
        global_inglis.curProjectTaskItem.customINT3 = selectedClientID;
        global_inglis.curProjectTaskItem.customINT1 = selectedBuildingID;
        // Level 0 is not written here, so a stored level survives a save. SaveState, by contrast,
        // always writes the level.
        if (selectedLevelID > 0){
            global_inglis.curProjectTaskItem.customINT2 = selectedLevelID;
        }
        Log.d("CHECKER", "customINT2=" + selectedLevelID + " line 629 inspectionDetails1");

        global_inglis.curProjectTaskItem.status = selectedStatus;
        global_inglis.curProjectTaskItem.assignedToID = selectedUserID;
        global_inglis.curProjectTaskItem.taskType = selectedTaskType;
        // Date and time are joined with one space only when a time is present. An empty time
        // stores the date alone, which loadData reads back as a single part.
        global_inglis.curProjectTaskItem.datePlanned = txtPlannedDate.getText() + (txtPlannedTime.length() > 0 ? " " + txtPlannedTime.getText() : "");
        // The description is rebuilt from the current door or penetration, chosen by curInsType.
        // When that item is null the existing description is kept. The description field's text is
        // not read here.
        if (global_inglis.curInsType == 0){
            if (global_inglis.curDoorItem!=null){
                global_inglis.curProjectTaskItem.taskDescription = "Door: " + global_inglis.curDoorItem.Prefix + "-" + global_inglis.curDoorItem.DoorNumber;
            }
        }else{
            if (global_inglis.curPenetrationItem!=null){
                global_inglis.curProjectTaskItem.taskDescription = "Pen: " + global_inglis.curPenetrationItem.Prefix + "-" + global_inglis.curPenetrationItem.PenetrationNumber + " - " + global_inglis.curPenetrationItem.Location;
            }
        }
        global_inglis.curProjectTaskItem.budgetHours = global.getDouble(txtBudgetHours.getText().toString());

        veldevik_clsDatabase _db = new veldevik_clsDatabase(getContext());
        // The sync status must be set before updateProjectTask so the stored row carries it. The
        // id is read back afterwards because an item with id 0 only gets its id from the insert.
        global_inglis.curProjectTaskItem.syncStatus = _db.RECORD_FORSAVE;
        _db.updateProjectTask(global_inglis.curProjectTaskItem);
        if (global_inglis.curProjectTaskItem.id == 0){
            global_inglis.curProjectTaskItem.id = (int)_db.lastinsertid;
        }
    }

    /**
     * Registers this tab with the parent again before asking it to run the save.
     */
    private void saveProjectTask(){
        inspection frag = (inspection) getParentFragment();
        frag.setReferenceTaskTab(this);
        frag.runSave();
    }

    /**
     * Receives picker results routed by the target-fragment request codes. Only RESULT_OK changes
     * the field, so a cancelled dialog leaves the text as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == CONST_DATE_Planned) {
            if(resultCode == Activity.RESULT_OK){
                selectedDate = data.getStringExtra("selectedDate");
                txtPlannedDate.setText(selectedDate);
            }
        }

        if(requestCode == CONST_TIME_Planned) {
            if(resultCode == Activity.RESULT_OK){
                selectedTime = data.getStringExtra("selectedTime");
                txtPlannedTime.setText(selectedTime);
            }
        }

    }

    /**
     * Copies the current selections into curProjectTaskItem without touching the database, so they
     * can be restored when the view is rebuilt.
     */
    public void SaveState(){
        global_inglis.projectTaskWasSpun = 1;
        // doorWasSpun makes getLevelDropDown reselect the stored level on later rebuilds.
        global_inglis.doorWasSpun = 1;
        global_inglis.curProjectTaskItem.projectID = selectedProjectID;
        global_inglis.curProjectTaskItem.customINT3 = selectedClientID;
        global_inglis.curProjectTaskItem.customINT1 = selectedBuildingID;
        global_inglis.curProjectTaskItem.customINT2 = selectedLevelID;
        Log.d("CHECKER", "customINT2=" + selectedLevelID + " line 689 inspectionDetails1");

        global_inglis.curProjectTaskItem.status = selectedStatus;
        global_inglis.curProjectTaskItem.assignedToID = selectedUserID;
        global_inglis.curProjectTaskItem.taskType = selectedTaskType;
        global_inglis.curProjectTaskItem.datePlanned = txtPlannedDate.getText() + (txtPlannedTime.length() > 0 ? " " + txtPlannedTime.getText() : "");
        global_inglis.curProjectTaskItem.budgetHours = global.getDouble(txtBudgetHours.getText().toString());

    }

}
