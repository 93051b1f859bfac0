/*
 * Gives two ways from a point on the inspection map into the inspection screen: start a new one,
 * or open a project task picked from a spinner. Both buttons build the same argument bundle with
 * building id, level id, the point's coordinates and the building's client id. They differ only in
 * the "id" value: 0 for new, the picked task id for existing. Each reports to the target fragment,
 * closes the dialog and navigates to R.id.inspection. setVariables must run before the view is
 * built, since the task list and bundle depend on BuildingID and LevelID.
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
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog shown on the inspection map that either starts a new inspection or
 * opens an existing project task at the chosen point.
 */
public class DialogFragment_InspectionMap_NewInspection extends DialogFragment {
    public int BuildingID;
    public float x;
    public float y;

    public int LevelID;
    private Spinner txtChooseInspection;
    private ArrayList<veldevik_ProjectTaskItem> ProjectTasks;


    /**
     * Id of the task picked in the spinner, or 0 for "None"; sent as "id" by the use-existing
     * button.
     */
    private int selectedPT;

    private Button btnCancel;
    private Button btnUseExisting;
    private Button btnAddNew;


    private OnFragmentInteractionListener mListener;


    public void sendBackResult() {
        // The target fragment must implement NewInspectionDialogListener. It receives actionTaken,
        // which nothing in this class changes from 0.
        NewInspectionDialogListener listener = (NewInspectionDialogListener) getTargetFragment();
        listener.onFinishNewInspectionDialog(actionTaken);
        dismiss();
    }
    public interface NewInspectionDialogListener {
        void onFinishNewInspectionDialog(int value);
    }

    private int actionTaken = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    public DialogFragment_InspectionMap_NewInspection() {
        // Required empty public constructor
    }

    public static DialogFragment_InspectionMap_NewInspection newInstance(String param1, String param2) {
        DialogFragment_InspectionMap_NewInspection fragment = new DialogFragment_InspectionMap_NewInspection();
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

    /**
     * Root view, kept so the button handlers can get a context for their database lookups.
     */
    private View vw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_dialog_fragment__inspection_map__new_inspection, container, false);

        vw = v;

        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackResult();
                dismiss();
            }
        });

        btnAddNew = (Button) v.findViewById(R.id.btnAddInspection);
        btnAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                // An "id" of 0 is the only value that sets this bundle apart from the use-existing
                // one.
                b.putInt("id",0);
                b.putInt("projectid", 0);
                b.putInt("customINT1", BuildingID);
                b.putInt("customINT2", LevelID);

                // Float coordinates are cut toward zero by the cast, so x = 12.9 is sent as 12.
                b.putInt("x", (int)x);
                b.putInt("y", (int)y);

                veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
                // BuildingID is looked up as a server id; the matching building's ClientID is
                // passed on as customINT3.
                Custom_BuildingItem bi = db.getCustom_BuildingByServerID(BuildingID);

                b.putInt("customINT3", bi.ClientID);

                // The result is sent and the dialog dismissed before navigating, using this
                // fragment's navigation controller.
                sendBackResult();
                dismiss();
                NavHostFragment.findNavController(DialogFragment_InspectionMap_NewInspection.this)
                        .navigate(R.id.inspection, b);

            }
        });

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());

        txtChooseInspection = (Spinner)v.findViewById(R.id.txtChooseInspection);

        // LevelID -1, as set by the one-argument setVariables, lists every task in the building.
        // Any other value filters by the server id of global_inglis.currentLevel, not by LevelID
        // itself.
        if (this.LevelID == -1)
            ProjectTasks = db.getAllProjectTaskByBuildingID(BuildingID);
        else
            ProjectTasks = db.getAllProjectTaskBycustomINT2(global_inglis.currentLevel.serverid);


        List<String> spinnerArray =  new ArrayList<String>();
        // "None" takes position 0, so a task at list index i shows at spinner position i + 1.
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

                    try {
                        // Position p reads list index p - 1, so position 1 gives the first task;
                        // position 0 gives 0.
                        if (position > 0) {
                            veldevik_ProjectTaskItem ii = ProjectTasks.get(position - 1);
                            selectedPT = ii.id;
                        } else {
                            selectedPT = 0;
                        }

                    } catch (Exception e) {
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

                Bundle b = new Bundle();
                // If "None" is selected this is 0, and the bundle is the same as the add-new one.
                b.putInt("id",selectedPT);
                b.putInt("projectid", 0);
                b.putInt("customINT1", BuildingID);
                b.putInt("customINT2", LevelID);
                b.putInt("x", (int)x);
                b.putInt("y", (int)y);



                veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
                Custom_BuildingItem bi = db.getCustom_BuildingByServerID(BuildingID);

                b.putInt("customINT3", bi.ClientID);

                sendBackResult();
                dismiss();
                NavHostFragment.findNavController(DialogFragment_InspectionMap_NewInspection.this)
                        .navigate(R.id.inspection, b);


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


    /**
     * Map form: keeps the tapped point and the level the map is showing.
     */
    public void setVariables(float x, float y, int buildingid, int levelid) {
        this.x = x;
        this.y = y;
        this.BuildingID = buildingid;
        this.LevelID = levelid;
    }

    /**
     * Building-wide form: zero coordinates and LevelID -1, which makes onCreateView list all of
     * the building's tasks.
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
