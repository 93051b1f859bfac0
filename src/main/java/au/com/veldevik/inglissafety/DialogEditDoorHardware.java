/*
 * Shows a dialog that adds, edits or deletes one door hardware record held in the local database.
 * Six spinners form a chain: picking a category reloads the type list, a type reloads makes, then
 * models, materials and finally FRLs, each list read from the database filtered by every choice
 * above it. loadData fills the selection fields from the stored record and sets the category
 * spinner, which starts that chain. Saving or deleting writes locally, syncs when online, and then
 * reports the outcome to the target fragment through sendBackResult. setData must run before the
 * view is created, because loadData reads the record id.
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
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Dialog for adding, editing and deleting a hardware item of a door.
 * Use the {@link DialogEditDoorHardware#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DialogEditDoorHardware extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Both keys are only written into the argument bundle by newInstance.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Result code handed to the target fragment: it stays 0 on Cancel and becomes 1 after a save
     * or a delete.
     */
    private int curAction = 0;


    /**
     * Local record id given by setData; 0 means a new item is being added, and any value above 0
     * loads, updates or deletes that record.
     */
    private int id;
    /**
     * The door ids here and in serverdoorid are copied onto a new record only when id is 0;
     * existing records keep the door ids they already have.
     */
    private String localdoorid;
    /**
     * Record loaded by loadData; deleteDoorHardware reads its local id and server id.
     */
    private Custom_DoorHardwareItem item;
    private int serverdoorid;
    /**
     * Set to 1 while onCreateView builds the view; each do*DropDown method does nothing while it
     * is 1.
     */
    private int isloading;

    private Spinner txtHardwareCategory;
    private Spinner txtHardwareFRL;
    private Spinner txtMake;
    private Spinner txtModel;
    private Spinner txtType;
    private Spinner txtMaterial;
    private EditText txtQTY;

    /**
     * Data behind each spinner. The spinner shows "None" at position 0, so spinner position p maps
     * to list index p-1.
     */
    private ArrayList<veldevik_CategoryGlobalItem> HardwareCategories;
    private ArrayList<genericObject> HardwareFRLs;
    private ArrayList<genericObject> Types;
    private ArrayList<genericObject> Makes;
    private ArrayList<genericObject> Models;
    private ArrayList<genericObject> Materials;

    /**
     * Holds the chosen category's serverid rather than its spinner position; 0 means "None".
     */
    private int selectedHardwareCategory = 0;
    /**
     * Holds the chosen FRL object's id; 0 means "None".
     */
    private int selectedHardwareFRL = 0;

    /**
     * Each of these holds the description2 of the chosen entry, or "" for "None". They are passed
     * as filters to the next query and are saved onto the record.
     */
    private String selectedType;
    private String selectedMake;
    private String selectedModel;
    private String selectedMaterial;

    private Button btnSave;
    private Button btnCancel;
    private Button btnDelete;

    private OnFragmentInteractionListener mListener;
    /**
     * Inflated root view, kept so loadData and the Snackbars can use it after onCreateView
     * returns.
     */
    private View vw;

    public DialogEditDoorHardware() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DialogEditDoorHardware.
     */
    public static DialogEditDoorHardware newInstance(String param1, String param2) {
        // Both strings go into the argument bundle; the record to edit is supplied separately
        // through setData.
        DialogEditDoorHardware fragment = new DialogEditDoorHardware();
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
        View vwx = inflater.inflate(R.layout.fragment_dialog_edit_door_hardware, container, false);
        this.vw = vwx;

        // Raised before the listeners are attached and lowered just before loadData, so the
        // dropdown builders only act once every spinner and list is ready.
        isloading = 1;

        btnSave = (Button)vwx.findViewById(R.id.btnSave);
        btnCancel = (Button)vwx.findViewById(R.id.btnCancel);
        btnDelete = (Button)vwx.findViewById(R.id.btnDelete);

        // Save writes the record and closes the dialog itself, through saveHardware's callbacks.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveHardware();
            }
        });

        // Cancel reports curAction as it stands, 0 unless a save or delete already set it, and
        // closes the dialog without writing anything.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBackResult();
                dismiss();
            }
        });

        btnDelete = (Button)vwx.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete goes through a two-step confirm: nothing is removed unless the "DELETE
                // IT" action on the Snackbar is pressed before it times out.
                Snackbar.make(vw, "Are you sure?", Snackbar.LENGTH_LONG).setAction("DELETE IT", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());

                            deleteDoorHardware();

                            Snackbar sx = Snackbar.make(vw, "Item is Deleted", Snackbar.LENGTH_SHORT);
                            sx.show();

                            // Reports 1 so the target fragment refreshes. deleteDoorHardware may
                            // also have reported and dismissed through its sync callbacks.
                            curAction = 1;
                            sendBackResult();
                            dismiss();

                        } catch (Exception ex) {
                            // Even on failure the dialog reports 1 and closes, so the caller
                            // reloads whatever state the database is now in.
                            Snackbar sx = Snackbar.make(vw, "UhOh:" + ex.getMessage().toString(), Snackbar.LENGTH_SHORT);
                            sx.show();
                            curAction = 1;
                            sendBackResult();
                            dismiss();
                        }
                    }
                }).show();

            }
        });


        txtHardwareCategory = vwx.findViewById(R.id.txtHardwareCategory);
        txtHardwareFRL = vwx.findViewById(R.id.txtHardwareFRL);

        txtMake = vwx.findViewById(R.id.txtMake);
        txtModel = vwx.findViewById(R.id.txtModel);
        txtType = vwx.findViewById(R.id.txtType);
        txtMaterial = vwx.findViewById(R.id.txtMaterial);

        txtQTY = vwx.findViewById(R.id.txtHQTY);

        veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
        // Categories are loaded once per view. "None" is put first so that adapter position 1 is
        // HardwareCategories index 0.
        HardwareCategories = db.getAllCategoryGlobal(global_inglis.customType_HardwareCategory);
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add("None");
        for (veldevik_CategoryGlobalItem p : HardwareCategories) {
            nameList.add(p.catDescription);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, nameList);
        txtHardwareCategory.setAdapter(arrayAdapter);
        txtHardwareCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Accepts any position whose index i-1 falls inside the list; position 0 gives -1
                // and always passes. For example, with 3 categories, position 3 maps to index 2.
                if(HardwareCategories.size() > i-1) {
                    try {
                        if (i > 0) {
                            veldevik_CategoryGlobalItem item = HardwareCategories.get(i - 1);
                            // Only the serverid is kept; it is the value that is filtered on and
                            // saved.
                            selectedHardwareCategory = item.serverid;
                        } else {
                            selectedHardwareCategory = 0;
                        }
                    } catch (Exception ex) {
                        Log.d("Error:", "CategoryDropdown:" + ex.getMessage().toString());
                        return;
                    }

                    try {
                        // Rebuilds the type spinner for the new category. Any failure is ignored,
                        // so the later spinners keep their old lists.
                        doTypesDropDown(selectedHardwareCategory);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Types is first filled by doTypesDropDown; the size check uses the same
                // position-to-index mapping as the category spinner.
                if(Types.size() > i-1) {
                    try {
                        if (i > 0) {
                            genericObject item = Types.get(i - 1);
                            // description2 is stored and saved, while the spinner shows
                            // description.
                            selectedType = item.description2;
                        } else {
                            selectedType = "";
                        }
                    } catch (Exception ex) {
                        Log.d("Error:", "TypesDropDown:" + ex.getMessage().toString());
                        return;
                    }

                    try {
                        // Moves the chain on: makes are filtered by both the category and the
                        // type.
                        doMakesDropDown(selectedHardwareCategory, selectedType);
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(Makes.size() > i-1) {
                    try {
                        if (i > 0) {
                            genericObject item = Makes.get(i - 1);
                            // Makes and models pass description2 through global.checkString before
                            // storing it.
                            selectedMake = global.checkString(item.description2);
                        } else {
                            selectedMake = "";
                        }
                    } catch (Exception ex) {
                        Log.d("Error:", "MakeDropDown:" + ex.getMessage().toString());
                        return;
                    }
                    try {
                        // Models are filtered by category, type and make together.
                        doModelsDropDown(selectedHardwareCategory, selectedType, selectedMake);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(Models.size() > i-1) {
                    try {
                        if (i > 0) {
                            genericObject item = Models.get(i - 1);
                            selectedModel = global.checkString(item.description2);
                        } else {
                            selectedModel = "";
                        }
                    } catch (Exception ex) {
                        Log.d("Error:", "MakeDropDown:" + ex.getMessage().toString());
                        return;
                    }
                    try {
                        // Materials depend on all four earlier choices.
                        doMaterialsDropDown(selectedHardwareCategory, selectedType, selectedMake, selectedModel);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(Materials.size() > i-1) {
                    try {
                        if (i > 0) {
                            genericObject item = Materials.get(i - 1);
                            selectedMaterial = item.description2;
                        } else {
                            selectedMaterial = "";
                        }
                    } catch (Exception ex) {
                        Log.d("Error:", "MaterialDropDown:" + ex.getMessage().toString());
                        return;
                    }

                    try {
                        // FRLs depend on all five earlier choices, so changing any upper spinner
                        // rebuilds this list too.
                        doFRLDropDown(selectedHardwareCategory,selectedType, selectedMake, selectedModel, selectedMaterial);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtHardwareFRL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // End of the chain: choosing an FRL only records its id and reloads nothing.
                if(HardwareFRLs.size() > i-1) {
                    try {
                        if (i > 0) {
                            genericObject item = HardwareFRLs.get(i - 1);
                            // The id, not a description, is stored, and doFRLDropDown restores the
                            // selection by id.
                            selectedHardwareFRL = item.id;
                        } else {
                            selectedHardwareFRL = 0;
                        }
                    } catch (Exception ex) {
                        Log.d("Error:", "FRLDropDown:" + ex.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Closes the category connection, lowers the loading flag, and then loadData sets the
        // stored category, which sets off the cascade of dropdown rebuilds.
        db.close();
        isloading = 0;
        loadData();

        return vwx;
    }

    /**
     * Needs a target fragment that implements onEditHardwareDialogListener; without one the cast
     * or the call fails. It also dismisses, so the dismiss calls that follow it repeat that step.
     */
    public void sendBackResult() {
        onEditHardwareDialogListener listener = (onEditHardwareDialogListener) getTargetFragment();
        listener.onEditHardwareInspectionDialog(curAction);//sending in 1 for updated
        dismiss();
    }

    /**
     * Forwards the uri only when a listener is attached; onDetach clears it.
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
     * Callback for passing an interaction in this fragment on.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Implemented by the target fragment to receive the result of this dialog.
     */
    public interface onEditHardwareDialogListener {
        void onEditHardwareInspectionDialog(int action);
    }

    /**
     * Must be called before the dialog's view is created, since onCreateView ends in loadData,
     * which uses id to choose between loading a record and starting a blank one.
     */
    public void setData(int serverdoorID,String localdoorid,int i) {
        this.serverdoorid = serverdoorID;
        this.localdoorid = localdoorid;
        this.id = i;
    }

    /**
     * Rebuilds the type spinner for a category, then tries to reselect the previous type. The loop
     * counter starts at 0 and is bumped before each comparison, so the first match at list index k
     * gives position k+1, skipping "None". Setting the selection fires the type listener, which
     * continues the chain.
     */
    private void doTypesDropDown(int properCat) {
        if(isloading == 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
            Types = db.getProductTypes(properCat);
            ArrayList<String> nameList = new ArrayList<String>();
            nameList.add("None");
            for (genericObject p : Types) {
                nameList.add(p.description);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, nameList);
            txtType.setAdapter(arrayAdapter);

            // Guards against a null selectedType before trim is called.
            selectedType = global.checkString(selectedType);
            if (selectedType.trim().toString().length() > 0) {
                int i = 0;
                for (genericObject p : Types) {
                    i = i + 1;
                    if (p.description.equals(selectedType)) {
                        txtType.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same pattern for makes, filtered by category and type. A match is looked for only when a
     * make is already chosen and the list is non-empty.
     */
    private void doMakesDropDown(int properCat, String properType) {
        if(isloading == 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
            Makes = db.getProductMakes(properCat, properType);
            ArrayList<String> nameList = new ArrayList<String>();
            nameList.add("None");
            for (genericObject p : Makes) {
                nameList.add(p.description);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, nameList);
            txtMake.setAdapter(arrayAdapter);

            // selectedMake is non-null here once loadData or the make listener has set it.
            if (selectedMake.length() > 0 && Makes.size() > 0) {
                int i = 0;
                for (genericObject p : Makes) {
                    i = i + 1;
                    if (p.description.equals(selectedMake)) {
                        txtMake.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same pattern for models, filtered by category, type and make; the selection is restored by
     * description.
     */
    private void doModelsDropDown(int properCat, String properType, String properMake) {
        if(isloading == 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
            Models = db.getProductModels(properCat, properType, properMake);
            ArrayList<String> nameList = new ArrayList<String>();
            nameList.add("None");
            for (genericObject p : Models) {
                nameList.add(p.description);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, nameList);
            txtModel.setAdapter(arrayAdapter);

            selectedModel = global.checkString(selectedModel);
            if (selectedModel.trim().toString().length() > 0) {
                int i = 0;
                for (genericObject p : Models) {
                    i = i + 1;
                    if (p.description.equals(selectedModel)) {
                        txtModel.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same pattern for materials, filtered by all four earlier choices.
     */
    private void doMaterialsDropDown(int properCat, String properType, String properMake, String properModel) {
        if(isloading == 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
            Materials = db.getProductMaterials(properCat, properType, properMake, properModel);
            ArrayList<String> nameList = new ArrayList<String>();
            nameList.add("None");
            for (genericObject p : Materials) {
                nameList.add(p.description);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, nameList);
            txtMaterial.setAdapter(arrayAdapter);

            selectedMaterial = global.checkString(selectedMaterial);
            if (selectedMaterial.trim().toString().length() > 0) {
                int i = 0;
                for (genericObject p : Materials) {
                    i = i + 1;
                    if (p.description.equals(selectedMaterial)) {
                        txtMaterial.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same pattern for FRLs, except that the earlier choice is matched by id, because
     * selectedHardwareFRL holds an id rather than text.
     */
    private void doFRLDropDown(int properCat, String properType, String properMake, String properModel, String properMaterial) {
        if(isloading == 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());
            HardwareFRLs = db.getProductFRLS(properCat, properType, properMake, properModel, properMaterial);
            ArrayList<String> nameList = new ArrayList<String>();
            nameList.add("None");
            for (genericObject p : HardwareFRLs) {
                nameList.add(p.description);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.customdataspinner, nameList);
            txtHardwareFRL.setAdapter(arrayAdapter);

            if (selectedHardwareFRL > 0) {
                int i = 0;
                for (genericObject p : HardwareFRLs) {
                    i = i + 1;
                    if (p.id == selectedHardwareFRL) {
                        txtHardwareFRL.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Seeds the selection fields from the stored record when id is above 0, or from a blank record
     * for a new item. It then sets only the category spinner; each later spinner is restored by
     * the cascade its listener triggers.
     */
    private void loadData()
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());

        Custom_DoorHardwareItem i = new Custom_DoorHardwareItem();
        if(id > 0) {
            i  = db.getCustom_DoorHardwareByID(id);
        }

        selectedHardwareCategory = i.HardwareCategory;
        selectedType = global.checkString(i.HardwareType);
        selectedMake = global.checkString(i.HardwareMake);
        selectedModel = global.checkString(i.HardwareModel);
        selectedMaterial = global.checkString(i.HardwareMaterial);
        selectedHardwareFRL = i.HardwareFRL;

        // A stored or default quantity of 0 is shown as 1, so a new item starts at quantity 1.
        if(i.QTY == 0)
        {
            i.QTY = 1;
        }

        txtQTY = vw.findViewById(R.id.txtHQTY);
        txtQTY.setText(String.format("%d", i.QTY));

        // Finds the category's spinner position by serverid. For example, if it matches the second
        // loaded category, c is 2 and setSelection(2) skips "None". A category of 0 leaves the
        // spinner on "None".
        if(selectedHardwareCategory > 0) {
            int c = 0;
            for (veldevik_CategoryGlobalItem item : HardwareCategories) {
                c = c + 1;
                if (item.serverid == selectedHardwareCategory) {
                    txtHardwareCategory.setSelection(c);
                    break;
                }
            }
        }

        db.close();

        //set the local field we need for saving and deleting
        this.item = i;

    }

    /**
     * A new item (id 0) gets the door ids from setData and a fresh random extSyncID. An existing
     * item is reloaded from the database so that fields this dialog does not edit are kept. Every
     * edited field is then overwritten from the current selections.
     */
    private void saveHardware() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());

        Custom_DoorHardwareItem i = new Custom_DoorHardwareItem();
        if(id == 0) {
            i.DoorID = this.serverdoorid;
            i.localDoorID = this.localdoorid;
            i.extSyncID = UUID.randomUUID().toString();
        }
        else
        {
            i  = db.getCustom_DoorHardwareByID(id);
        }

        i.HardwareCategory = selectedHardwareCategory;
        i.HardwareType = selectedType;
        i.HardwareMake = selectedMake;
        i.HardwareModel = selectedModel;
        i.HardwareMaterial = selectedMaterial;
        i.HardwareFRL = selectedHardwareFRL;
        // Quantity is read from the text box through global.getInt at save time, not when it is
        // typed.
        i.QTY = global.getInt(txtQTY.getText().toString());
        // Marking the record RECORD_FORSAVE lets a later sync pick it up if the immediate sync
        // below does not run.
        i.syncStatus = db.RECORD_FORSAVE;

        db.updateCustom_DoorHardware(i);

        // Sync runs only when offline mode is off and the device reports a connection. The dialog
        // reports and closes inside the sync callback, so it stays open until the sync calls back;
        // otherwise it reports and closes straight away.
        if(global.workingoffline == 0 && global.isOnline(getContext())) {
            veldevik_sync s = new veldevik_sync();
            s.syncSaveCustom_DoorHardware(getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    curAction = 1;
                    sendBackResult();
                    dismiss();
                    return null;
                }
            });
        }else{
            curAction = 1;
            sendBackResult();
            dismiss();
        }

    }

    /**
     * Acts only on an existing record, using this.item, which loadData filled. The local row is
     * removed and a delete entry is recorded with the server id, record type and local id, so the
     * server copy can be removed later. When id is 0 nothing is deleted, but the caller still
     * reports and closes.
     */
    private void deleteDoorHardware() {
        if(id > 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
            db.deleteCustom_DoorHardware(this.item.id);
            db.doDelete(this.item.serverid,global_inglis.customType_DoorHardware,this.item.id);

            if(global.workingoffline == 0 && global.isOnline(getContext())) {
                veldevik_sync s = new veldevik_sync();
                // Both callbacks passed to syncDeletes report 1 and close, so the dialog ends the
                // same way whichever one syncDeletes runs.
                s.syncDeletes(getContext(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        curAction = 1;
                        sendBackResult();
                        dismiss();
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        curAction = 1;
                        sendBackResult();
                        dismiss();
                        return null;
                    }
                });
            }else{
                curAction = 1;
                sendBackResult();
                dismiss();
            }

        }
    }

}
