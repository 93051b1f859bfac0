/*
 * Shows a building's project tasks in a spinner below a "None" entry and remembers the id of the
 * one the user picks. The select button reports that id to the target fragment; Cancel reports 0.
 * setVariables must run before the view is built, because onCreateView reads BuildingID to load
 * the list. A BuildingID of 0 or less gives a list holding only "None". The spinner position and
 * the task list stay aligned by a fixed offset of one.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for picking one of a building's project tasks; the chosen task id
 * is sent back to the target fragment.
 */
public class DialogFragment_ChooseProjectTask extends DialogFragment {
    /**
     * Only values above 0 load tasks; anything else leaves the task list empty.
     */
    public int BuildingID;
    public float x;
    public float y;

    public int LevelID;
    private Spinner txtChooseInspection;
    private ArrayList<veldevik_ProjectTaskItem> ProjectTasks;

    /**
     * Id of the picked task; 0 means "None", cancelled, or nothing chosen yet.
     */
    private int selectedPT;

    private Button btnCancel;
    private Button btnUseExisting;


    private OnFragmentInteractionListener mListener;


    /**
     * The target fragment must implement NewInspectionDialogListener; Cancel sends 0, so nothing
     * is chosen.
     */
    public void sendBackResult() {
        DialogFragment_ChooseProjectTask.NewInspectionDialogListener listener = (DialogFragment_ChooseProjectTask.NewInspectionDialogListener) getTargetFragment();
        listener.onFinishNewInspectionDialog(selectedPT);
        dismiss();
    }
    public interface NewInspectionDialogListener {
        void onFinishNewInspectionDialog(int InspectionToView);
    }

    private int actionTaken = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    public DialogFragment_ChooseProjectTask() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments under param1 and param2; the building still has to
     * be given through setVariables.
     */
    public static DialogFragment_ChooseProjectTask newInstance(String param1, String param2) {
        DialogFragment_ChooseProjectTask fragment = new DialogFragment_ChooseProjectTask();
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
        View v= inflater.inflate(R.layout.fragment_dialog_fragment__chooseprojecttaskobject, container, false);

        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before reporting, so a cancel sends 0 even after a task was picked.
                selectedPT = 0;
                sendBackResult();
                dismiss();
            }
        });

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());

        txtChooseInspection = (Spinner)v.findViewById(R.id.txtChooseInspection);

        if (BuildingID > 0) {
            ProjectTasks = db.getAllProjectTaskByBuildingID(BuildingID);
        }
        else {
            ProjectTasks = new ArrayList<veldevik_ProjectTaskItem>();
        }

        List<String> spinnerArray =  new ArrayList<String>();
        // "None" sits at spinner position 0, so each task at list index i appears at position i +
        // 1.
        spinnerArray.add("None");


        for (veldevik_ProjectTaskItem currentCat : ProjectTasks) {
            spinnerArray.add(currentCat.taskDescription);
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.customdataspinner, spinnerArray);

        txtChooseInspection.setAdapter(adapter);

        txtChooseInspection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> l, View v, int position, long id) {
                //When combobox Clicked


                if (ProjectTasks.size() > (position - 1)) {

                    // Position p maps back to list index p - 1. With two tasks, position 2 gives
                    // index 1, the second task. Position 0 ("None") gives 0.
                    try {
                        if (position > 0) {
                            veldevik_ProjectTaskItem ii = ProjectTasks.get(position - 1);
                            selectedPT = ii.id;
                        } else {
                            selectedPT = 0;
                        }

                    } catch (Exception e) {
                        // A failed lookup is only logged, and selectedPT keeps its previous value.
                        Log.d("Error:", "Cat1:" + e.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> l) {
            }
        });

        btnUseExisting = (Button) v.findViewById(R.id.btnSelectInspection);
        btnUseExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever selectedPT holds at the moment of the click, which is 0 if "None"
                // is showing.
                sendBackResult();
                dismiss();


            }
        });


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


    public void setVariables(float x, float y, int buildingid, int levelid) {
        this.x = x;
        this.y = y;
        this.BuildingID = buildingid;
        this.LevelID = levelid;
    }

    /**
     * Single-building form: coordinates become 0 and LevelID becomes -1.
     */
    public void setVariables(int buildingid) {
        this.x = 0;
        this.y = 0;
        this.BuildingID = buildingid;
        this.LevelID = -1;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
