/*
 * Shows and edits one project task: its description, assignee, status, planned date and time, and
 * budget hours, plus the door or penetration record the task points at. onCreateView binds the
 * widgets and fills the assignee and status spinners, then loadData copies the task into them. The
 * spinner listeners and the date and time pickers keep selectedUserID, selectedStatus and the date
 * and time fields current, and saveProjectTask writes these back into the shared item, stores it
 * locally and starts a sync. The record chooser reports a pick through
 * onFinishNewInspectionDialog, which changes the item's object fields and calls
 * setObjectDescription to refresh the label and open button. Users whose hasAccess is below 2 get
 * read-only labels in place of the editors.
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
import androidx.navigation.Navigation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProjectTaskDetails#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectTaskDetails extends Fragment implements DialogFragment_ChooseProjectTask.NewInspectionDialogListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public int id;
    /**
     * The task being shown. Listeners and saveProjectTask change this same object in place. If the
     * tab adapter left it null, onCreateView uses global_inglis.curProjectTaskItem.
     */
    public veldevik_ProjectTaskItem item;
    /**
     * Building handed to the record chooser. onCreateView reads it once, when the view is created.
     */
    public int BuildingID;
    public int ProjectID;

    private int initialloadBuilding = 1;
    private int initialloadLevel = 1;
    private int initialloadProject = 1;
    private ArrayList<Custom_BuildingItem> Buildings;
    private ArrayList<Custom_LevelItem> Levels;
    private ArrayList<ProjectSimpleItem> Projects;
    private ArrayList<veldevik_UserItem> Users;
    private ArrayList<veldevik_ClientItem> Clients;
    private EditText txtDescription;
    private Spinner txtAssignedTo;
    private Spinner txtStatus;
    private EditText txtPlannedDate;
    private EditText txtPlannedTime;
    private EditText txtBudgetHours;
    private TextView lblObjectDescription;
    private Button btnPickNewObjectRecord;
    private TextView lblAssignedToAlt;
    private TextView lblStatusAlt;
    private TextView lblTaskDescriptionAlt;
    private View vw;

    FloatingActionButton fab;
    /**
     * Server ID of the chosen assignee. 0 means no one, which matches the blank first entry in the
     * assignee spinner.
     */
    private int selectedUserID;
    /**
     * 0 for Pending and 1 for Complete, which are the status spinner positions.
     */
    private int selectedStatus;
    /**
     * Request codes given to the date and time pickers and checked again in onActivityResult.
     */
    private final int CONST_DATE_Planned = 1;
    private final int CONST_TIME_Planned = 2;
    private String selectedDate;
    private String selectedTime;
    private Button btnSave;
    private Button btnOpenDoor;
    /**
     * Set to 1 when the chooser button is tapped, so further taps open no second dialog.
     * onFinishNewInspectionDialog sets it back to 0.
     */
    private int dialogclosed = 0;

    public ProjectTaskDetails() {
        // Required empty public constructor
    }

    /**
     * Sets the status spinner, the pending selection and the item together. myStatus must be 0 or
     * 1, a valid spinner position, and onCreateView must have run so that txtStatus is bound.
     */
    public void setStatus(int myStatus)
    {
        txtStatus.setSelection(myStatus);
        // selectedStatus follows myStatus here; the spinner listener may
        // overwrite it when the selection callback fires.
        selectedStatus = myStatus;
        item.status = myStatus;
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProjectTaskDetails.
     */
    public static ProjectTaskDetails newInstance(String param1, String param2) {
        ProjectTaskDetails fragment = new ProjectTaskDetails();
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
        View view =  inflater.inflate(R.layout.fragment_project_task_details, container, false);

        vw = view;

        // Every step below reads item, so it must be set before the widgets are filled.
        if(item == null)
        {
            item = global_inglis.curProjectTaskItem;
        }

        final veldevik_clsDatabase mDataBaseHelper = new veldevik_clsDatabase(vw.getContext());

        btnSave = vw.findViewById(R.id.btnSave);
        btnOpenDoor = (Button) vw.findViewById(R.id.btnOpenDoor);
        btnPickNewObjectRecord = (Button) vw.findViewById(R.id.btnPickNewObjectRecord);
        txtDescription = (EditText) vw.findViewById(R.id.txtDescription);
        txtPlannedDate = (EditText) vw.findViewById(R.id.txtPlannedDate);
        txtPlannedTime = (EditText) vw.findViewById(R.id.txtPlannedTime);
        txtStatus = (Spinner) vw.findViewById(R.id.txtStatus);
        txtAssignedTo = (Spinner) vw.findViewById(R.id.txtAssignedTo);
        lblObjectDescription = (TextView) vw.findViewById(R.id.lblObjectDescription);
        lblTaskDescriptionAlt = (TextView) vw.findViewById(R.id.txtDescriptionAlt);
        lblAssignedToAlt = (TextView) vw.findViewById(R.id.txtAssignedToAlt);
        lblStatusAlt = (TextView) vw.findViewById(R.id.txtStatusAlt);
        txtBudgetHours = (EditText) vw.findViewById(R.id.txtBudgetHours);

        fab = vw.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProjectTask();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProjectTask();
            }
        });

        // Saving goes through the floating button, and the plain Save button stays hidden.
        btnSave.setVisibility(View.GONE);


        //User List
        Users = mDataBaseHelper.getAllUser();
        // The entries are a blank first, then one per user in Users order, so spinner position p
        // shows Users[p - 1]. Both the listener below and loadData rely on this offset of one.
        List<String> utlist = new ArrayList<String>();
        utlist.add(""); //user is choosing
        for (veldevik_UserItem ce : Users) {
            utlist.add(ce.firstname + " " + ce.lastname);
        }
        ArrayAdapter<String> userspinneradapter = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, utlist);
        txtAssignedTo.setAdapter(userspinneradapter);
        txtAssignedTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (Users.size() >(position - 1)) {
                    try {
                        // Example: with three users, position 2 picks Users.get(1) and stores its
                        // serverid. Position 0 clears the assignee and its label.
                        if (position > 0) {
                            veldevik_UserItem cui = Users.get(position - 1);
                            selectedUserID = cui.serverid;
                            lblAssignedToAlt.setText(cui.firstname + " " + cui.lastname);
                        } else {
                            selectedUserID = 0;
                            lblAssignedToAlt.setText("");
                        }
                    } catch (Exception e) {
                        Log.d("Error:", "Client list:" + e.getMessage().toString());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        }
        );


        // The list order defines the status codes: position 0 is Pending (0) and position 1 is
        // Complete (1).
        List<String> ptslist =new ArrayList<String>();
        ptslist.add("Pending");
        ptslist.add("Complete");

        ArrayAdapter<String> statuspinneradapter = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, ptslist);
        txtStatus.setAdapter(statuspinneradapter);
        txtStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Any position other than 1 counts as Pending. The Alt label is updated too, so
                // read-only users see the same value.
                if(position == 1)
                {
                    selectedStatus = 1;
                    lblStatusAlt.setText("Complete");
                }
                else{
                    selectedStatus = 0;
                    lblStatusAlt.setText("Pending");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        }
        );


        FragmentManager fm = getParentFragmentManager();

        // The field is not focusable, so a tap opens the picker instead of the keyboard. The
        // picked value comes back through onActivityResult.
        txtPlannedDate.setFocusable(false);

        txtPlannedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                newFragment.setTargetFragment(ProjectTaskDetails.this, CONST_DATE_Planned);
                // The field's current text is passed to the picker through global.getDateArgs.
                newFragment.setArguments(global.getDateArgs(txtPlannedDate.getText().toString()));
                newFragment.show(fm, "datePicker");
            }
        });

        txtPlannedTime.setFocusable(false);

        txtPlannedTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatDialogFragment newFragment = new veldevik_TimePickerFragment();
                newFragment.setTargetFragment(ProjectTaskDetails.this, CONST_TIME_Planned);
                newFragment.setArguments(global.getTimeArgs(txtPlannedTime.getText().toString()));
                newFragment.show(fm, "timePicker");
            }
        });


        // This must run after Users is loaded and both spinner adapters are set, because it scans
        // Users and selects spinner positions.
        loadData();

        // item.ObjectID holds the server ID of the linked record, and item.ObjectTypeID decides
        // whether it is looked up as a door or as a penetration.
        if(item.ObjectTypeID == global_inglis.custom_objDoor)
        {

            Custom_DoorItem doorItem = mDataBaseHelper.getCustom_DoorByServerID(item.ObjectID);

            lblObjectDescription.setText(global_inglis.getDoorType(doorItem.RecordType) + " " + doorItem.Prefix + " " + doorItem.DoorNumber);

            // These are the door's own task and project IDs, captured now. The open button sends
            // them, not this task's IDs.
            final int ptid = doorItem.ProjectTaskID;
            final int projectid = doorItem.ProjectID;
            final View vx = vw;

            // An id of 0 or less is treated as no usable local door for that server ID, so the
            // open button is hidden.
            if(doorItem.id > 0)
            {

                btnOpenDoor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle args = new Bundle();

                        // The same task ID is sent under both the PTid and ptid keys, together
                        // with the project ID, to the inspection destination.
                        args.putInt("PTid", ptid);
                        args.putInt("ptid", ptid);
                        args.putInt("projectid", projectid);


                        Navigation.findNavController(vx).navigate(R.id.inspection, args);

                    }
                });
                btnOpenDoor.setVisibility(View.VISIBLE);
            }
            else
            {
                lblObjectDescription.setText("this Door Record appears to be from an old project.  You may need to recreate the project or you can add an existing door record.");
                btnOpenDoor.setVisibility(View.GONE);
            }

        }
        else if(item.ObjectTypeID == global_inglis.custom_objPenetration)
        {
            Custom_PenetrationItem penItem = mDataBaseHelper.getCustom_PenetrationByServerID(item.ObjectID);

            // Same flow as the door branch, but using the penetration's own task and project IDs.
            final int ptid = penItem.ProjectTaskID;
            final int projectid = penItem.ProjectID;

            final View vx = vw;

            if(penItem.id > 0)
            {

                btnOpenDoor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle args = new Bundle();

                        args.putInt("PTid", ptid);
                        args.putInt("ptid", ptid);
                        args.putInt("projectid", projectid);


                        Navigation.findNavController(vx).navigate(R.id.inspection, args);

                    }
                });
                btnOpenDoor.setVisibility(View.VISIBLE);
            }
            else {
                lblObjectDescription.setText("this Pen Record appears to be from an old project.  You may need to recreate the project or you can add an existing door record.");
                btnOpenDoor.setVisibility(View.GONE);
            }

        }
        else
        {
            lblObjectDescription.setText("This task is not currently attached to a current Record (eg Door or Penetration)");
            btnOpenDoor.setVisibility(View.GONE);
        }

        final int bid = BuildingID;

        btnPickNewObjectRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set after every tap, so repeated taps do nothing until the chooser
                // calls back.
                if(dialogclosed == 0 )
                {
                    FragmentManager fm = getParentFragmentManager();
                    DialogFragment_ChooseProjectTask myDialog = DialogFragment_ChooseProjectTask.newInstance("Choose New Record", "");
                    myDialog.setVariables(bid);
                    // Request code 300 targets this fragment. The chooser reports its pick through
                    // onFinishNewInspectionDialog.
                    myDialog.setTargetFragment(ProjectTaskDetails.this, 300 );
                    myDialog.show(fm, "Choose Another Record");
                }
                dialogclosed = 1;
            }
        });

        return view;
    }

    /**
     * Copies item into the widgets. For users with hasAccess below 2, it swaps the editable
     * controls for their read-only labels.
     */
    private void loadData() {

        selectedUserID = item.assignedToID;
        txtBudgetHours.setText(String.valueOf(item.budgetHours));

        selectedStatus = item.status;
        // item.status is used directly as a spinner position, so it must be 0 or 1.
        txtStatus.setSelection(item.status);

        if(item.assignedToID > 0)
        {
            // index is incremented before the compare, which skips the blank entry: a match at
            // Users[0] selects position 1. If no user matches, the spinner stays on the blank
            // entry, but selectedUserID keeps item.assignedToID.
            Integer index = 0;
            for (veldevik_UserItem type : Users)
            {
                ++index;
                if(type.serverid == item.assignedToID)
                {
                    txtAssignedTo.setSelection(index);
                    lblAssignedToAlt.setText(type.firstname + " " + type.lastname);
                    break;
                }
            }
        }

        txtDescription.setText(item.taskDescription);
        lblTaskDescriptionAlt.setText(item.taskDescription);
        // The planned date holds the planned time too, after a space.
        String[] planned = global.checkString(item.datePlanned).split(" ");
        // Example: a stored value "D T" puts D in the date field and T in the time field. A value
        // with no space leaves the time field unchanged.
        txtPlannedDate.setText(planned[0]);
        if (planned.length > 1) txtPlannedTime.setText(planned[1]);

        // Below access level 2, the status, assignee and description are shown only through their
        // Alt labels, and both save controls are removed.
        if (item.hasAccess < 2)
        {
            txtStatus.setVisibility(View.GONE);
            lblStatusAlt.setVisibility(View.VISIBLE);

            txtAssignedTo.setVisibility(View.GONE);
            lblAssignedToAlt.setVisibility(View.VISIBLE);

            txtDescription.setVisibility(View.GONE);
            lblTaskDescriptionAlt.setVisibility(View.VISIBLE);

            btnSave.setVisibility(View.GONE);
            fab.hide();
        }


    }

    /**
     * Writes the form back into item, stores it locally flagged for saving, then starts a
     * project-task sync. Navigating back happens in the Callable passed to the sync, so the screen
     * stays open until the sync code calls it.
     */
    private void saveProjectTask()
    {
        item.status = selectedStatus;
        item.assignedToID = selectedUserID;
        // Date and time are joined with one space, the form that loadData splits. An empty time
        // saves only the date, for example "D" rather than "D ".
        item.datePlanned = txtPlannedDate.getText() + (txtPlannedTime.length() > 0 ? " " + txtPlannedTime.getText() : "");
        item.taskDescription = txtDescription.getText().toString();
        item.budgetHours = global.getDouble(txtBudgetHours.getText().toString());

        final veldevik_clsDatabase mDataBaseHelper = new veldevik_clsDatabase(getContext());
        // syncStatus is set before the write, so the stored row carries the RECORD_FORSAVE flag.
        item.syncStatus = mDataBaseHelper.RECORD_FORSAVE;
        mDataBaseHelper.updateProjectTask(item);

        // A task with no local id takes the row id from lastinsertid after the write, so later
        // saves refer to the same row.
        if(item.id == 0)
        {
            item.id = (int)mDataBaseHelper.lastinsertid;//need to assign new local ID if none
        }
        veldevik_sync sc = new veldevik_sync();

        sc.syncSaveProjectTasks(getContext(), new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                Navigation.findNavController(vw).navigateUp();
                return null;
            }
        });

    }



    /**
     * Handles results from the two pickers by request code. Any result other than RESULT_OK leaves
     * the fields unchanged. The chosen value is shown in its field, and saveProjectTask reads it
     * from there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONST_DATE_Planned && resultCode == Activity.RESULT_OK) {
            selectedDate = data.getStringExtra("selectedDate");
            txtPlannedDate.setText(selectedDate);
        }
        else if (requestCode == CONST_TIME_Planned && resultCode == Activity.RESULT_OK) {
            selectedTime = data.getStringExtra("selectedTime");
            txtPlannedTime.setText(selectedTime);
        }
    }

    /**
     * Called by the record chooser. It always re-enables the chooser button. A value of 0 or less
     * changes nothing else. Otherwise the picked record replaces item's object only in memory; it
     * is stored when saveProjectTask runs.
     */
    @Override
    public void onFinishNewInspectionDialog(int selected) {

        dialogclosed = 0;
        if(selected > 0)
        {
            //Object Selected
            final veldevik_clsDatabase mDataBaseHelper = new veldevik_clsDatabase(getContext());
            // selected is looked up as a project task. Its taskType says which kind of record it
            // owns, and any type other than 0 or 1 leaves item's object as it was.
            veldevik_ProjectTaskItem pt  = mDataBaseHelper.getAllProjectTask(selected);

            if(pt.taskType == 0) //Door
            {
                // The door is found by the picked task's server ID together with its external sync
                // ID.
                Custom_DoorItem doorItem = mDataBaseHelper.getCustom_DoorByProjectTaskID(pt.serverid, pt.extSyncID);

                // A record not yet synced has no server ID. The object type and ObjectID
                // both keep their old values.
                if(doorItem.serverid ==0) //door ID = 0 when not set
                {
                    Snackbar.make(vw, "UhOh: You need to sync your Doors back to the server before you can use this record", Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    item.ObjectTypeID = global_inglis.custom_objDoor;
                    item.ObjectID = doorItem.serverid;
                }

            }
            else if(pt.taskType == 1)
            {
                Custom_PenetrationItem penItem = mDataBaseHelper.getCustom_PenetrationByProjectTaskID(pt.serverid, pt.extSyncID);

                if(penItem.serverid ==0) //penetration ID = 0 when not set
                {
                    Snackbar.make(vw, "UhOh: You need to sync your Penetrations back to the server before you can use this record", Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    item.ObjectTypeID = global_inglis.custom_objPenetration;
                    item.ObjectID = penItem.serverid;
                }
            }

            mDataBaseHelper.close();

            // Runs after either branch, so the label and open button show item's current object
            // even when the pick was refused.
            setObjectDescription();

        }
    }

    /**
     * Refreshes the object label and open button from item.ObjectTypeID and ObjectID, using the
     * same lookups as onCreateView. Here the open button is shown whenever the type is door or
     * penetration, and the bundle carries only the ptid and projectid keys.
     */
    public void setObjectDescription()
    {
        final veldevik_clsDatabase mDataBaseHelper = new veldevik_clsDatabase(getContext());
        if(item.ObjectTypeID == global_inglis.custom_objDoor)
        {
            Custom_DoorItem doorItem = mDataBaseHelper.getCustom_DoorByServerID(item.ObjectID);
            lblObjectDescription.setText(global_inglis.getDoorType(doorItem.RecordType) + " " + doorItem.Prefix + " " + doorItem.DoorNumber);
            final int ptid = doorItem.ProjectTaskID;
            final int projectid = doorItem.ProjectID;
            final View vx = vw;

            btnOpenDoor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle args = new Bundle();

                    args.putInt("ptid", ptid);
                    args.putInt("projectid", projectid);

                    Navigation.findNavController(vx).navigate(R.id.inspection, args);

                }
            });
            btnOpenDoor.setVisibility(View.VISIBLE);
        }
        else if(item.ObjectTypeID == global_inglis.custom_objPenetration)
        {
            Custom_PenetrationItem penItem = mDataBaseHelper.getCustom_PenetrationByServerID(item.ObjectID);

            final int ptid = penItem.ProjectTaskID;
            final int projectid = penItem.ProjectID;

            final View vx = vw;

            btnOpenDoor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle args = new Bundle();

                    args.putInt("ptid", ptid);
                    args.putInt("projectid", projectid);

                    Navigation.findNavController(vx).navigate(R.id.inspection, args);

                }
            });
            btnOpenDoor.setVisibility(View.VISIBLE);
        }
        else
        {
            lblObjectDescription.setText("This task is not currently attached to a current Record (eg Door or Penetration)");
            btnOpenDoor.setVisibility(View.GONE);
        }

        mDataBaseHelper.close();


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
