package au.com.veldevik.inglissafety;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The two dialog interfaces let DialogViewImage and DialogEditDefect, which are opened with this
 * fragment as their target, report back through onFinishCViewImageDialog and onEditDefectDialog.
 */
public class inspectionDetailsDoor extends Fragment implements DialogViewImage.DialogViewImageListener, DialogEditDefect.onDialogEditDefectListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View vw;
    Button btnTakePic; Button btnChoosePic; 
    FloatingActionButton fab;
    /**
     * txtPrefix only displays the four parts txtPrefixA to txtPrefixD joined together. It is
     * rebuilt by the key listeners and by loadData, and the save methods rebuild the prefix from
     * the parts rather than reading this view. The door number and location groups follow the same
     * pattern with four and five parts.
     */
    TextView txtPrefix; EditText txtPrefixA; EditText txtPrefixB; EditText txtPrefixC; EditText txtPrefixD;
    TextView txtDoorNumber; EditText txtDoorNumberA; EditText txtDoorNumberB; EditText txtDoorNumberC; EditText txtDoorNumberD;
    TextView txtLocation; EditText txtLocationA; EditText txtLocationB; EditText txtLocationC; EditText txtLocationD; EditText txtLocationE;
    /**
     * Each Spinner in these declarations has a TextView twin, named with an Alt suffix or an lbl
     * prefix. loadData writes the chosen description into the twin and shows it in place of the
     * spinner when the user may only view the door.
     */
    EditText txtTagNumber; EditText txtHeight; EditText txtWidth;Spinner txtFRLID; TextView txtFRLIDAlt;
    Spinner txtDefectType;
    EditText txtNotes;  EditText txtInternalNotes;
    EditText txtDateOfFinalInspection;
    EditText txtDateOfCertification;
    EditText txtNextInspectionDue;
    private Button btnDelete;
    private Button btnSave;
    private String selectedDate;
    /**
     * Lists filled by doGlobalCategoryDropDowns from getAllCategoryGlobal, kept in the order they
     * appear in the matching spinner after its leading placeholder. Spinner position p therefore
     * maps to list index p-1, and position 0 means no choice.
     */
    private ArrayList<veldevik_CategoryGlobalItem> FrameFixingTypes;
    private ArrayList<veldevik_CategoryGlobalItem> DefectCategories;
    private ArrayList<Custom_DefectItem> Defects;
    private ArrayList<Custom_DefectTemplateItem> TemplateDefects;

    private ArrayList<veldevik_CategoryGlobalItem> Compliants;
    private ArrayList<veldevik_CategoryGlobalItem> CoreTypes;
    private ArrayList<veldevik_CategoryGlobalItem> EdgingMaterials;
    private ArrayList<veldevik_CategoryGlobalItem> DoorManufacturers;
    private ArrayList<veldevik_CategoryGlobalItem> FrameTypes;
    private ArrayList<veldevik_CategoryGlobalItem> FrameManufacturers;
    private ArrayList<veldevik_CategoryGlobalItem> WallTypes;
    private ArrayList<veldevik_CategoryGlobalItem> FrameBackFillMaterials;
    private ArrayList<veldevik_CategoryGlobalItem> Facings;
    private ArrayList<veldevik_CategoryGlobalItem> FRLs;
    private ArrayList<veldevik_CategoryGlobalItem> WallFRLs;
    private ArrayList<veldevik_CategoryGlobalItem> FrameFRLs;
    private ArrayList<veldevik_PersonItem> Persons;
    private ArrayList<veldevik_CategoryGlobalItem> DefectResponsibles;
    private ArrayList<veldevik_CategoryGlobalItem> FrameManufacturersSecondLeaf;

    private ArrayList<veldevik_CategoryGlobalItem> FrameMaterials; //frame material

    /**
     * Holds the server id of the chosen defect category, or 0 while the Select entry is chosen.
     * fillDataAdapterDefectTemplate reads it to load templates, and SaveState copies it into
     * global_inglis.selectedDefectTemplateCategory.
     */
    Integer SelectedDefectCategory;
    Spinner txtRecordType; TextView txtRecordTypeAlt;
    /**
     * Unlike the category selections, this holds the raw spinner position in RecordTypeData,
     * because that list has no placeholder. The position is what gets stored as
     * curDoorItem.RecordType and passed back to setSelection in loadData.
     */
    Integer SelectedRecordType;
    Spinner txtDoorType; TextView lblDoorType;
    /**
     * Raw position in the Single/Double/Sliding list, stored as curDoorItem.DoorType and compared
     * against global_inglis.doorType_Double in DoorTypeChanged.
     */
    Integer SelectedDoorType;
    Spinner txtCoreType; TextView lblCoreType;
    Integer SelectedCoreType;
    Spinner txtDoorManufacturer; TextView txtDoorManufacturerAlt;
    Integer SelectedDoorManufacturer;
    Spinner txtEdgingMaterial; TextView txtEdgingMaterialAlt;
    Integer SelectedEdgingMaterial;Spinner txtFrameType; TextView txtFrameTypeAlt;
    Integer SelectedFrameType;Spinner txtFrameManufacturer; TextView txtFrameManufacturerAlt;
    Integer SelectedFrameManufacturer;
    Spinner txtWallFRL; TextView txtWallFRLAlt; Integer SelectedWallFRL;
    Spinner txtFrameFRL; TextView txtFrameFRLAlt; Integer SelectedFrameFRL;
    Spinner txtWallType; TextView txtWallTypeAlt; Integer SelectedWallType;

    Spinner txtFrameFixingType; TextView txtFrameFixingTypeAlt;
    Spinner txtFrameBackFillMaterial; TextView txtFrameBackFillMaterialAlt;
    Spinner txtCompliant; TextView txtCompliantAlt;
    Spinner txtFacing; TextView txtFacingAlt;
    Spinner txtFrameMaterial; TextView txtFrameMaterialAlt;


    Integer SelectedFrameMaterial;
    Integer selectedFrameFixingType; Integer selectedFrameBackFillMaterial;Integer selectedFacing;Integer selectedFRL; 
    EditText txtCertifiersBusinessName; EditText txtCertifiersName; EditText txtCertifiersLicenseNumber;
    EditText txtInstallationDate; EditText txtThickness;
    EditText txtSecondLeafHeight; EditText txtSecondLeafWidth; EditText txtSecondLeafThickness;
    Spinner txtSecondLeafManufacturer; TextView txtSecondLeafManufacturerAlt;
    Integer selectedSecondLeafManufacturer = 0;
    Integer SelectedCompliant;
    Integer selectedPartyResponsiblePerson; Spinner txtPartyResponsiblePersonID; TextView txtPartyResponsiblePersonIDAlt;
    TextView coreTypeLabel; TextView doorTypeLabel; TextView facingLabel;

    LinearLayout primaryleaf; LinearLayout secondleaf;
    /**
     * Photos attached to this door, mixing rows loaded from the database with newly captured or
     * chosen ones. New items carry only an extSyncID and local path until startSave writes them
     * and fills in id.
     */
    ArrayList<Veldevik_ImagesItem> images = new ArrayList<Veldevik_ImagesItem>(); EditText txtMisc; EditText txtRecommendation;

    /**
     * Request codes handed to veldevik_DatePicker through setTargetFragment; onActivityResult uses
     * them to decide which date box receives the picked value.
     */
    private final int CONST_DATE_FINALINSPECTION = 1; private final int CONST_DATE_CERTIFICATION = 2; private final int CONST_DATE_NEXTINSPECTION = 3;
    /**
     * Codes matched by the image branches of onActivityResult. takePicture and choosePic deliver
     * their results through the launchers registered in onCreateView instead.
     */
    private final int REQUEST_IMAGE_CAPTURE=4; private final int PICK_IMAGE=5; private final int REQUEST_TAKE_PHOTO = 6;
    private OnFragmentInteractionListener mListener;
    /**
     * Codes passed to doGlobalCategoryDropDowns to pick which spinner to fill. The values 1 to 4
     * are matched as literals there, and 5 to 7 through these names.
     */
    public final int CONST_FrameFixingTypes = 1; public final int CONST_FrameBackFillMaterial = 2; public final int CONST_Facing = 3;public final int CONST_FRL = 4;
    public final int CONST_FrameFRL = 5; public final int CONST_WallFRL = 6; public final int CONST_SecondLeafManufacturer = 7;
    /**
     * The default image is identified by DefaultImageID when that is above 0, and otherwise by
     * DefaultImageExtSyncID. Both at zero or empty means no default is chosen yet, which is the
     * state the capture and pick handlers test before claiming the default for a new photo.
     */
    private int DefaultImageID = 0; private String DefaultImageExtSyncID = "";
    /**
     * Public and assigned from outside this class; saveDoor calls runSave on it, so it must be set
     * before the save button or fab is pressed.
     */
    public inspection grandFatherView;
    private ActivityResultLauncher<Intent> takePicActivityResultLauncher; private ActivityResultLauncher<Intent> choosePicActivityResultLauncher;
    /**
     * Absolute path of the file created by createImageFile, read later by the camera result
     * callback. Only one capture can be tracked at a time, because a second createImageFile call
     * replaces it.
     */
    String mCurrentPhotoPath;
    public inspectionDetailsDoor() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment inspectionDetailsDoor.
     */
    public static inspectionDetailsDoor newInstance(String param1, String param2) {
        // Packs the two strings into the argument bundle under the param1 and param2 keys and
        // returns the new fragment.
        inspectionDetailsDoor fragment = new inspectionDetailsDoor();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // view is also kept in vw, since the defect adapters, loadImages and the Snackbars all
        // look up views through it after this method returns.
        final View rootView = inflater.inflate(R.layout.fragment_inspection_details_door, container, false);
        vw = rootView;
        // Publishes this instance in global_inglis.curDoorScreen.
        global_inglis.curDoorScreen = this;
        // Starts from an empty list; the real list is assigned from the database further down and
        // may then be swapped for the in-memory copy by loadImages.
        images = new ArrayList<Veldevik_ImagesItem>();
        btnTakePic = (Button) rootView.findViewById(R.id.btnTakePic);
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture(rootView);
            }
        });
        btnChoosePic = (Button) rootView.findViewById(R.id.btnChoosePic);
        btnChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePic(rootView);
            }
        });
        Button btnDownload = rootView.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageData();
            }
        });
        // The download button is shown only for a door that has both a local id and a server id,
        // because getImageData does nothing when serverid is 0.
        if (global_inglis.curDoorItem.id>0 && global_inglis.curDoorItem.serverid>0) {
            btnDownload.setVisibility(View.VISIBLE);
        }else{
            btnDownload.setVisibility(View.GONE);
        }
        txtPrefix = rootView.findViewById(R.id.txtPrefix); txtPrefixA = rootView.findViewById(R.id.txtPrefixA);
        txtPrefixB = rootView.findViewById(R.id.txtPrefixB);  txtPrefixC = rootView.findViewById(R.id.txtPrefixC);
        txtPrefixD = rootView.findViewById(R.id.txtPrefixD);
        // The listener only refreshes the txtPrefix preview. Returning false leaves the key event
        // unconsumed, so the EditText still applies the keystroke.
        txtPrefixA.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtPrefix.setText(getPrefixString());
                return false;
            }
        });
        txtPrefixB.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtPrefix.setText(getPrefixString());
                return false;
            }
        });
        txtPrefixC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtPrefix.setText(getPrefixString());
                return false;
            }
        });
        txtPrefixD.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtPrefix.setText(getPrefixString());
                return false;
            }
        });
        txtDoorNumber = rootView.findViewById(R.id.txtDoorNumber); txtDoorNumberA = rootView.findViewById(R.id.txtDoorNumberA);
        txtDoorNumberB = rootView.findViewById(R.id.txtDoorNumberB);  txtDoorNumberC = rootView.findViewById(R.id.txtDoorNumberC);
        txtDoorNumberD = rootView.findViewById(R.id.txtDoorNumberD);
        // Same preview pattern for the door number, rebuilt from its four parts by
        // getDoorNumberString.
        txtDoorNumberA.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtDoorNumber.setText(getDoorNumberString());
                return false;
            }
        });
        txtDoorNumberB.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtDoorNumber.setText(getDoorNumberString());
                return false;
            }
        });
        txtDoorNumberC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtDoorNumber.setText(getDoorNumberString());
                return false;
            }
        });
        txtDoorNumberD.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtDoorNumber.setText(getDoorNumberString());
                return false;
            }
        });

        txtLocation = rootView.findViewById(R.id.txtLocation);
        txtLocationA = rootView.findViewById(R.id.txtLocationA);
        txtLocationB = rootView.findViewById(R.id.txtLocationB);
        txtLocationC = rootView.findViewById(R.id.txtLocationC);
        txtLocationD = rootView.findViewById(R.id.txtLocationD);
        txtLocationE = rootView.findViewById(R.id.txtLocationE);

        // Same preview pattern for the location, rebuilt from its five parts by getLocationString.
        txtLocationA.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtLocation.setText(getLocationString());
                return false;
            }
        });
        txtLocationB.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtLocation.setText(getLocationString());
                return false;
            }
        });
        txtLocationC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtLocation.setText(getLocationString());
                return false;
            }
        });
        txtLocationD.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtLocation.setText(getLocationString());
                return false;
            }
        });
        txtLocationE.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                txtLocation.setText(getLocationString());
                return false;
            }
        });

        txtTagNumber = rootView.findViewById(R.id.txtTagNumber);
        txtHeight = rootView.findViewById(R.id.txtHeight); txtWidth = rootView.findViewById(R.id.txtWidth);
        txtFRLID=rootView.findViewById(R.id.txtFRLID); txtFRLIDAlt=rootView.findViewById(R.id.txtFRLIDAlt);
        txtNotes=rootView.findViewById(R.id.txtNotes);
        txtInternalNotes=rootView.findViewById(R.id.txtInternalNotes);

        txtDateOfFinalInspection=(EditText) rootView.findViewById(R.id.txtDateOfFinalInspection);
        txtDateOfCertification=(EditText) rootView.findViewById(R.id.txtDateOfCertification);
        txtNextInspectionDue=(EditText) rootView.findViewById(R.id.txtNextInspectionDue);
        txtFrameFixingType=rootView.findViewById(R.id.txtFrameFixingType);
        txtFrameBackFillMaterial=rootView.findViewById(R.id.txtFrameBackFillMaterial);
        txtFacing=rootView.findViewById(R.id.txtFacing);
        txtFrameFixingTypeAlt=rootView.findViewById(R.id.txtFrameFixingTypeAlt);txtFrameBackFillMaterialAlt=rootView.findViewById(R.id.txtFrameBackFillMaterialAlt);txtFacingAlt=rootView.findViewById(R.id.txtFacingAlt);
        txtCompliant=rootView.findViewById(R.id.txtCompliant);txtCompliantAlt=rootView.findViewById(R.id.txtCompliantAlt);
        txtFrameMaterial=rootView.findViewById(R.id.txtFrameMaterial);txtFrameMaterialAlt=rootView.findViewById(R.id.txtFrameMaterialAlt);

        txtRecordType=rootView.findViewById(R.id.txtRecordType);txtRecordTypeAlt=rootView.findViewById(R.id.txtRecordTypeAlt);
        txtDoorType=rootView.findViewById(R.id.txtDoorType);lblDoorType=rootView.findViewById(R.id.txtDoorTypeAlt);
        txtCoreType=rootView.findViewById(R.id.txtCoreType);lblCoreType=rootView.findViewById(R.id.txtCoreTypeAlt);
        txtDoorManufacturer=rootView.findViewById(R.id.txtDoorManufacturer);txtDoorManufacturerAlt=rootView.findViewById(R.id.txtDoorManufacturerAlt);
        txtEdgingMaterial=rootView.findViewById(R.id.txtEdgingMaterial);txtEdgingMaterialAlt=rootView.findViewById(R.id.txtEdgingMaterialAlt);
        txtFrameType=rootView.findViewById(R.id.txtFrameType); txtFrameTypeAlt=rootView.findViewById(R.id.txtFrameTypeAlt);
        txtFrameManufacturer=rootView.findViewById(R.id.txtFrameManufacturer);txtFrameManufacturerAlt=rootView.findViewById(R.id.txtFrameManufacturerAlt);
        txtFrameFRL=rootView.findViewById(R.id.txtFrameFRLID);txtFrameFRLAlt=rootView.findViewById(R.id.txtFrameFRLIDAlt);
        txtWallFRL=rootView.findViewById(R.id.txtWallFRLID);txtWallFRLAlt=rootView.findViewById(R.id.txtWallFRLIDAlt);
        txtWallType=rootView.findViewById(R.id.txtWallType); txtWallTypeAlt=rootView.findViewById(R.id.txtWallTypeAlt);
        txtCertifiersBusinessName = rootView.findViewById(R.id.txtCertifiersBusinessName);txtCertifiersName = rootView.findViewById(R.id.txtCertifiersName);
        txtCertifiersLicenseNumber = rootView.findViewById(R.id.txtCertifiersLicenseNumber);
        txtInstallationDate = rootView.findViewById(R.id.txtInstallationDate);
        txtThickness = rootView.findViewById(R.id.txtThickness);
        txtSecondLeafHeight = rootView.findViewById(R.id.txtSecondLeafHeight); txtSecondLeafWidth = rootView.findViewById(R.id.txtSecondLeafWidth);txtSecondLeafThickness = rootView.findViewById(R.id.txtSecondLeafThickness);
        txtSecondLeafManufacturer = rootView.findViewById(R.id.txtDoorSecondLeafManufacturer);txtSecondLeafManufacturerAlt=rootView.findViewById(R.id.txtSecondLeafDoorManufacturerAlt);

        primaryleaf = (LinearLayout) rootView.findViewById(R.id.primaryleaffields); secondleaf = (LinearLayout) rootView.findViewById(R.id.secondleaffields);
    doorTypeLabel = rootView.findViewById(R.id.DoorTypeLabel);coreTypeLabel = rootView.findViewById(R.id.CoreTypeLabel);facingLabel = rootView.findViewById(R.id.FacingLabel);
    txtMisc = rootView.findViewById(R.id.txtMisc); txtRecommendation = rootView.findViewById(R.id.txtRecommendation);

        txtPartyResponsiblePersonID = rootView.findViewById(R.id.txtPartyResponsiblePersonID);txtPartyResponsiblePersonIDAlt= rootView.findViewById(R.id.txtPartyResponsiblePersonIDAlt);
        // The Persons list must be loaded here, before loadData, because loadData walks Persons to
        // select the stored responsible person.
        this.doPartyResponsibleSpinner();
        txtPartyResponsiblePersonID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Position 0 is the None entry, so i = position - 1 indexes Persons. For example,
                // position 3 reads Persons.get(2), and position 0 stores 0 without touching the
                // list.
                Integer curCount = 0;int i=position-1;
                curCount = Persons.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_PersonItem item = Persons.get(i);
                            selectedPartyResponsiblePerson = item.serverid;
                        }else {
                            selectedPartyResponsiblePerson = 0;
                        }
                        } catch (Exception es) {
                            Log.d("Error:", "Cat1:" + es.getMessage());
                        };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // btnSave starts hidden; the floating action button below calls the same saveDoor.
        btnSave = (Button) rootView.findViewById(R.id.btnSave);btnSave.setVisibility(View.GONE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDoor();
            }
        });
        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDoor();
            }
        });

        btnDelete = (Button) rootView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion happens only when the Snackbar's DELETE IT action is tapped within its
                // display time. Dismissing the Snackbar leaves the door untouched.
                Snackbar.make(vw, "Are you sure?", Snackbar.LENGTH_LONG).setAction("DELETE IT", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
                            deleteDoor();
                            Snackbar.make(vw, "Door is Deleted", Snackbar.LENGTH_SHORT).show();
                            // Navigation up happens after deleteDoor even when the door has no
                            // local id yet, in which case nothing was removed from the database.
                            Navigation.findNavController(vw).navigateUp();
                        } catch (Exception es) {
                            Snackbar.make(vw, "UhOh:" + es.getMessage().toString(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }).show();
            }
        });

        // This database helper is used later in the method for the image query that runs after
        // loadData.
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // Every category spinner is filled before loadData runs, since loadData iterates each
        // backing list to map stored server ids back to spinner positions.
        doGlobalCategoryDropDowns(CONST_Facing); doGlobalCategoryDropDowns(CONST_FrameBackFillMaterial); doGlobalCategoryDropDowns(CONST_FrameFixingTypes);
        doGlobalCategoryDropDowns(CONST_FRL);
        doGlobalCategoryDropDowns(global_inglis.customType_CoreTypes);doGlobalCategoryDropDowns(global_inglis.customType_EdgingMaterials);doGlobalCategoryDropDowns(global_inglis.customType_DoorManufacturers);
        doGlobalCategoryDropDowns(CONST_SecondLeafManufacturer);doGlobalCategoryDropDowns(global_inglis.customType_FrameTypes);doGlobalCategoryDropDowns(global_inglis.customType_FrameManufacturers);
        doGlobalCategoryDropDowns(global_inglis.customType_WallTypes);doGlobalCategoryDropDowns(global_inglis.customType_Compliant);doGlobalCategoryDropDowns(global_inglis.customType_DoorFrameMaterial);
        doGlobalCategoryDropDowns(CONST_WallFRL);doGlobalCategoryDropDowns(CONST_FrameFRL);

        final ArrayList<String> RecordTypeData = new ArrayList<String>();
        // The order of these entries is part of the stored data. The chosen position is saved as
        // RecordType and compared against the global_inglis.objDoorType_* values in
        // RecordTypeChanged, so inserting or reordering entries changes how existing records read.
        RecordTypeData.add("Door");RecordTypeData.add("Shutter");RecordTypeData.add("Glazing");RecordTypeData.add("Smoke Door");RecordTypeData.add("Access Panel");
        RecordTypeData.add("Sliding Fire Door");RecordTypeData.add("Fire Shutter");RecordTypeData.add("Fire Door");RecordTypeData.add("Fire Door 2014");RecordTypeData.add("Fire Door 2005");
        ArrayAdapter<String> dataAdapterRecordType = new ArrayAdapter<>(getContext(),
                R.layout.customdataspinner, RecordTypeData);
        txtRecordType.setAdapter(dataAdapterRecordType);
        txtRecordType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = RecordTypeData.size();
                if (curCount > i) {
                    try {
                        // RecordTypeData has no placeholder, so position indexes the list
                        // directly. After storing the position, RecordTypeChanged shows or hides
                        // the door type, core type and facing fields.
                        SelectedRecordType = position;
                        String RecordTypeName =RecordTypeData.get(position);
                        txtRecordTypeAlt.setText(RecordTypeName);
                        RecordTypeChanged();
                    } catch (Exception es) {
                        Log.d("Error:", "Error setting Record Type:" + es.getMessage());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final ArrayList<String> DoorTypes = new ArrayList<String>();
        // Positions in this list are stored as DoorType; DoorTypeChanged shows the second-leaf
        // fields only when the position equals global_inglis.doorType_Double.
        DoorTypes.add("Single");DoorTypes.add("Double");DoorTypes.add("Sliding");
        ArrayAdapter<String> dataAdapterDoorType = new ArrayAdapter<>(getContext(),
                R.layout.customdataspinner, DoorTypes);
        txtDoorType.setAdapter(dataAdapterDoorType);
        txtDoorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = DoorTypes.size();
                if (curCount > i) {
                    try {
                        SelectedDoorType = position;
                        String RecordTypeName =DoorTypes.get(position);
                        lblDoorType.setText(RecordTypeName);
                        DoorTypeChanged();
                    } catch (Exception es) {
                        Log.d("Error:", "Error setting Record Type:" + es.getMessage());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtDefectType = rootView.findViewById(R.id.txtDefect);
        // The defect category spinner is filled here rather than with the others, because
        // txtDefectType is bound only just above.
        doGlobalCategoryDropDowns(global_inglis.customType_DefectCategory);

        txtDefectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = DefectCategories.size();
                if (curCount > i) {
                    try {
                        // Any change of category, including back to Select with id 0, reloads the
                        // template list, so the templates shown always match
                        // SelectedDefectCategory.
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = DefectCategories.get(i);
                            SelectedDefectCategory = item.serverid;
                            fillDataAdapterDefectTemplate();
                        }else {
                            SelectedDefectCategory = 0;
                            fillDataAdapterDefectTemplate();
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "DefectCategory:" + es.getMessage());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A set doorWasSpun flag means SaveState ran earlier, so the defects already in
        // curDoorItem are redrawn from memory. The saved category is selected in the spinner, and
        // its listener then reloads the templates.
        if (global_inglis.doorWasSpun==1) {
            //set the category spinner; get the data and set the defect adapters (defect templates & defects - refresh both)
            SelectedDefectCategory = global_inglis.selectedDefectTemplateCategory;
            if (SelectedDefectCategory>0) {
                Integer i = 0;
                // The counter is bumped before the comparison to skip the Select entry. For
                // example, if the second item in DefectCategories matches, i is 2 and position 2
                // is selected.
                for (veldevik_CategoryGlobalItem item : DefectCategories) {
                    i = i + 1;
                    if (item.serverid == SelectedDefectCategory) {
                        txtDefectType.setSelection(i);
                        break;
                    }
                }
            }
            refreshDefects();

        }else{
            //setup a new set of defects for this new door
            global_inglis.DefectTemplateSelected = new ArrayList<>();
            // This branch runs whenever the form was not restored from memory, including for
            // existing doors. fillDataAdapterDefects loads the door's defects from the database
            // and registers their templates in the fresh DefectTemplateSelected list.
            fillDataAdapterDefects();
        }
        FragmentManager fm = getParentFragmentManager();
        // The date boxes are made non-focusable so a tap opens the picker instead of the keyboard.
        // The picker is seeded from the box's current text through global.getDateArgs, and its
        // answer comes back through onActivityResult under CONST_DATE_FINALINSPECTION.
        txtDateOfFinalInspection.setFocusable(false);txtDateOfFinalInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                veldevik_DatePicker dlgNewItem = new veldevik_DatePicker();
                veldevik_DatePicker dlgNewItem1 = new veldevik_DatePicker();
                dlgNewItem1.setTargetFragment(inspectionDetailsDoor.this,CONST_DATE_FINALINSPECTION);
                dlgNewItem1.setArguments(global.getDateArgs(txtDateOfFinalInspection.getText().toString()));
                dlgNewItem1.show(fm, "datePicker");
            }
        });
        txtDateOfCertification.setFocusable(false); txtDateOfCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from the certification date text and answers under
                // CONST_DATE_CERTIFICATION.
                veldevik_DatePicker dlgNewItem1 = new veldevik_DatePicker();
                dlgNewItem1.setTargetFragment(inspectionDetailsDoor.this,CONST_DATE_CERTIFICATION);
                dlgNewItem1.setArguments(global.getDateArgs(txtDateOfCertification.getText().toString()));
                dlgNewItem1.show(fm, "datePicker");
            }
        });
        txtNextInspectionDue.setFocusable(false); txtNextInspectionDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from the next-inspection text and answers under
                // CONST_DATE_NEXTINSPECTION.
                veldevik_DatePicker dlgNewItem1 = new veldevik_DatePicker();
                dlgNewItem1.setTargetFragment(inspectionDetailsDoor.this,CONST_DATE_NEXTINSPECTION);
                dlgNewItem1.setArguments(global.getDateArgs(txtNextInspectionDue.getText().toString()));
                dlgNewItem1.show(fm, "datePicker");
            }
        });
        txtFrameFixingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Every category spinner listener from here on follows one pattern. Position 0
                // (None) stores 0, and any other position p stores the serverid of list item p-1,
                // so the saved value is a server id rather than a position. Exceptions are only
                // logged, leaving the previous value in place.
                Integer curCount = 0;int i=position-1;
                curCount = FrameFixingTypes.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameFixingTypes.get(i);
                            selectedFrameFixingType = item.serverid;
                        }else {
                            selectedFrameFixingType = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Cat1:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFrameBackFillMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FrameBackFillMaterials.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameBackFillMaterials.get(i);
                            selectedFrameBackFillMaterial = item.serverid;
                        }else {
                            selectedFrameBackFillMaterial = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Cat1:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFacing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = Facings.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = Facings.get(i);
                            selectedFacing = item.serverid;
                        }else {
                            selectedFacing = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Cat1:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFRLID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FRLs.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FRLs.get(i);
                            selectedFRL = item.serverid;
                        }else {
                            selectedFRL = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Cat1:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtCoreType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = CoreTypes.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = CoreTypes.get(i);
                            SelectedCoreType = item.serverid;
                        }else {
                            SelectedCoreType = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "CoreType:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtEdgingMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = EdgingMaterials.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = EdgingMaterials.get(i);
                            SelectedEdgingMaterial = item.serverid;
                        }else {
                            SelectedEdgingMaterial = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Edging Material:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtDoorManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = DoorManufacturers.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = DoorManufacturers.get(i);
                            SelectedDoorManufacturer = item.serverid;
                        }else {
                            SelectedDoorManufacturer = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Door Manufacturer:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The second-leaf spinner is backed by FrameManufacturersSecondLeaf, which
        // doGlobalCategoryDropDowns fills from the door manufacturer category, so this stores a
        // door manufacturer server id.
        txtSecondLeafManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FrameManufacturersSecondLeaf.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameManufacturersSecondLeaf.get(i);
                            selectedSecondLeafManufacturer = item.serverid;
                        }else {
                            selectedSecondLeafManufacturer = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "SEcond Door Manufacturer:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFrameType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FrameTypes.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameTypes.get(i);
                            SelectedFrameType = item.serverid;
                        }else {
                            SelectedFrameType = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Frame Type:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFrameManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FrameManufacturers.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameManufacturers.get(i);
                            SelectedFrameManufacturer = item.serverid;
                        }else {
                            SelectedFrameManufacturer = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Frame Type:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFrameFRL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FrameFRLs.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameFRLs.get(i);
                            SelectedFrameFRL = item.serverid;
                        }else {
                            SelectedFrameFRL = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "Frame FRLS:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtWallFRL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = WallFRLs.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = WallFRLs.get(i);
                            SelectedWallFRL = item.serverid;
                        }else {
                            SelectedWallFRL = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "SelectedWallFRL:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtWallType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = WallTypes.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = WallTypes.get(i);
                            SelectedWallType = item.serverid;
                        }else {
                            SelectedWallType = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "SelectedWallType:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtCompliant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = Compliants.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = Compliants.get(i);
                            SelectedCompliant = item.serverid;
                        }else {
                            SelectedCompliant = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "SelectedCompliants:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtFrameMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                Integer curCount = 0;int i=position-1;
                curCount = FrameMaterials.size();
                if (curCount > i) {
                    try {
                        if (position>0) {
                            veldevik_CategoryGlobalItem item = FrameMaterials.get(i);
                            SelectedFrameMaterial = item.serverid;
                        }else {
                            SelectedFrameMaterial = 0;
                        }
                    } catch (Exception es) {
                        Log.d("Error:", "SelectedFrameMaterial:" + es.getMessage().toString());
                    };

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The door's stored default image is read before the image list so that the check below
        // can decide whether a default still has to be chosen.
        DefaultImageID = global_inglis.curDoorItem.DefaultImageID; DefaultImageExtSyncID = global_inglis.curDoorItem.DefaultImageExtSyncID;
        // loadData must run after all spinners are filled. The image query then matches on the
        // door's serverid, the door object type and the door's extSyncID.
        this.loadData();images = db.getAllImagesByObjectID(global_inglis.curDoorItem.serverid,global_inglis.custom_objDoor,global_inglis.curDoorItem.extSyncID);
        // When the door has photos but no default, the first photo becomes the default. A
        // server-backed photo is referenced by serverid; a local one gets a fresh extSyncID if it
        // lacks one, and startSave later writes it because its serverid is still 0.
        if (DefaultImageID==0 && DefaultImageExtSyncID.length()==0 && images.size()>0) {
            Veldevik_ImagesItem DefaultImageItem = images.get(0);
            if (DefaultImageItem.serverid>0) {
                DefaultImageID = DefaultImageItem.serverid;
            }else{
                if (DefaultImageItem.extSyncID.length()==0) {
                    DefaultImageItem.extSyncID = UUID.randomUUID().toString();
                }
                DefaultImageExtSyncID = DefaultImageItem.extSyncID;
            }
        }
        // Kept in shared state so SaveState and startSave can recover the root view when vw is
        // null.
        global_inglis.doordetailsvw = vw;
        // On a respin, loadImages replaces the database list just loaded with the in-memory list
        // from curDoorItem.images before drawing thumbnails.
        this.loadImages();

        multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
        // If any requested permission comes back false, both photo buttons are disabled. They are
        // enabled only when every permission in the result map is granted.
        multiplePermissionLauncher = registerForActivityResult(multiplePermissionsContract,
                isGranted -> {
                    Log.d("PERMISSIONS", "Launcher result: " + isGranted.toString());
                    if (isGranted.containsValue(false)) {
                        Log.d("PERMISSIONS", "At least one of the permissions was not granted, launching again...");
                        btnTakePic.setEnabled(false);btnChoosePic.setEnabled(false);
                    }else {
                        Log.d("PERMISSIONS", "permissions are all good.");
                        btnTakePic.setEnabled(true);btnChoosePic.setEnabled(true);
                    }
                });

        // The request is launched only when camera or read-storage access is missing, and it asks
        // for all three entries of PERMISSIONS. The buttons stay as they are until the launcher
        // result arrives.
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.getContext(),Manifest.permission.READ_EXTERNAL_STORAGE)   != PackageManager.PERMISSION_GRANTED) {
            multiplePermissionLauncher.launch(PERMISSIONS);
        } //permission check

        //the launch activity for camera
        takePicActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    // A cancelled or failed capture adds nothing to the image list.
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        return;
                    }
                    try {
                       // doImageResize rewrites the captured file in place at a reduced size, and
                       // rotateImage turns the decoded result by 90 degrees. Any failure,
                       // including a missing file, is only logged, and the photo is still added
                       // below using its path.
                       Bitmap b =  rotateImage(doImageResize(mCurrentPhotoPath, 500, 1000), 90);
                    }catch (Exception e) {
                        Log.d("ERROR", "Cannot Resize Image: " + mCurrentPhotoPath + " " + e.getMessage());
                    }
                        // New photos get a random extSyncID so they can be named as the default
                        // and linked to the door before the server assigns an id.
                        Veldevik_ImagesItem image = new Veldevik_ImagesItem();image.extSyncID = UUID.randomUUID().toString();
                        image.imageLocLocal = mCurrentPhotoPath; //full path
                        image.AssociatedObjectType=global_inglis.custom_objDoor;
                        // The first photo added while no default exists becomes the default,
                        // referenced by extSyncID.
                        if (DefaultImageID==0 && DefaultImageExtSyncID.length()==0) {
                            DefaultImageExtSyncID = image.extSyncID;
                        }
                        images.add(image);
                        // Asks the media scanner to index the new file; a failure only shows a
                        // toast and does not stop the thumbnail refresh.
                        try
                        {       galleryAddPic(mCurrentPhotoPath);
                        } catch (Exception es) {
                            Toast.makeText(getContext(), "Error 3008:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                        try
                        {
                            loadImages();
                        } catch (Exception es) {
                            Toast.makeText(getContext(), "Error 3009:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        choosePicActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // getImagePath turns the returned content URI into a file path. An
                            // empty result means the URI could not be resolved, and the pick is
                            // dropped.
                            Uri selectedImageUri = result.getData().getData();
                            String imagePath = getImagePath(selectedImageUri);
                            if (imagePath.isEmpty()) return;
                            Veldevik_ImagesItem image = new Veldevik_ImagesItem();image.extSyncID = UUID.randomUUID().toString();
                            image.imageLocLocal = imagePath;
                            image.AssociatedObjectType=global_inglis.custom_objDoor;
                            if (DefaultImageID==0 && DefaultImageExtSyncID.length()==0) {
                                DefaultImageExtSyncID = image.extSyncID;
                            }
                            images.add(image);
                            try
                            {
                                loadImages();
                            } catch (Exception es) {
                                Toast.makeText(getContext(), "Error 3010:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        // The launchers are registered before this returns, so the button listeners set earlier
        // can use them once the view is on screen.
        return vw;

           }

    /**
     * Forwards the URI to mListener only when a listener has been assigned.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The customType code decides which list to load and which spinner receives it. Each spinner
     * gets a placeholder at position 0 followed by the category descriptions in list order.
     * Branches are tested top to bottom and the first match wins, so a code passed in must not
     * collide with an earlier branch's value.
     */
    public void doGlobalCategoryDropDowns(int customType){
        ArrayList<String> data = new ArrayList<String>();
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // The literals 1 to 4 match CONST_FrameFixingTypes, CONST_FrameBackFillMaterial,
        // CONST_Facing and CONST_FRL, which onCreateView passes in.
        if (customType == 1) {
            FrameFixingTypes = db.getAllCategoryGlobal(global_inglis.customType_DoorFrameFixingTypes);
            data = new ArrayList<String>();
            // The None entry keeps the list offset by one from the spinner, which the listeners
            // and the loadData lookup loops rely on.
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameFixingTypes) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFrameFixingType.setAdapter(dataAdapter);
        }else if (customType == 2) {
            FrameBackFillMaterials = db.getAllCategoryGlobal(global_inglis.customType_DoorFrameBackFillMaterials);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameBackFillMaterials) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFrameBackFillMaterial.setAdapter(dataAdapter);
        }else if (customType == 3) {
            Facings = db.getAllCategoryGlobal(global_inglis.customType_DoorFacings);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : Facings) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFacing.setAdapter(dataAdapter);
        }else if (customType == 4) {
            FRLs = db.getAllCategoryGlobal(global_inglis.customType_FRL);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FRLs) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFRLID.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_CoreTypes) {
            CoreTypes = db.getAllCategoryGlobal(global_inglis.customType_CoreTypes);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : CoreTypes) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtCoreType.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_EdgingMaterials) {
            EdgingMaterials = db.getAllCategoryGlobal(global_inglis.customType_EdgingMaterials);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : EdgingMaterials) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtEdgingMaterial.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_DoorManufacturers) {
            DoorManufacturers = db.getAllCategoryGlobal(global_inglis.customType_DoorManufacturers);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : DoorManufacturers) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtDoorManufacturer.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_FrameTypes) {
            FrameTypes = db.getAllCategoryGlobal(global_inglis.customType_FrameTypes);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameTypes) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFrameType.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_FrameManufacturers) {
            FrameManufacturers = db.getAllCategoryGlobal(global_inglis.customType_FrameManufacturers);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameManufacturers) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFrameManufacturer.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_WallTypes) {
            WallTypes = db.getAllCategoryGlobal(global_inglis.customType_WallTypes);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : WallTypes) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtWallType.setAdapter(dataAdapter);
        }else if (customType == CONST_FrameFRL) {
            // Frame FRL, wall FRL and the main FRL spinner all load the same customType_FRL
            // category, but each keeps its own list instance.
            FrameFRLs = db.getAllCategoryGlobal(global_inglis.customType_FRL);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameFRLs) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFrameFRL.setAdapter(dataAdapter);
        }else if (customType == CONST_WallFRL) {
            WallFRLs = db.getAllCategoryGlobal(global_inglis.customType_FRL);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : WallFRLs) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtWallFRL.setAdapter(dataAdapter);
        }else if (customType == CONST_SecondLeafManufacturer) {
            // The second-leaf manufacturer spinner lists door manufacturers, loaded into its own
            // list so the primary and second leaf can differ.
            FrameManufacturersSecondLeaf = db.getAllCategoryGlobal(global_inglis.customType_DoorManufacturers);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameManufacturersSecondLeaf) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtSecondLeafManufacturer.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_Compliant) {
            Compliants = db.getAllCategoryGlobal(global_inglis.customType_Compliant);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : Compliants) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtCompliant.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_DoorFrameMaterial) {
            FrameMaterials = db.getAllCategoryGlobal(global_inglis.customType_DoorFrameMaterial);
            data = new ArrayList<String>();
            data.add("None");
            for (veldevik_CategoryGlobalItem i : FrameMaterials) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtFrameMaterial.setAdapter(dataAdapter);
        }else if (customType == global_inglis.customType_DefectCategory) {
            DefectCategories = db.getAllCategoryGlobal(global_inglis.customType_DefectCategory);
            data = new ArrayList<String>();
            // The defect category placeholder reads Select rather than None; position 0 still maps
            // to category 0.
            data.add("Select");
            for (veldevik_CategoryGlobalItem i : DefectCategories) {
                data.add(i.catDescription);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.customdataspinner, data);
            txtDefectType.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The parts are concatenated with no separator. For example, A = "B", B = "2", C = "" and D =
     * "X" give "B2X".
     */
    private String getPrefixString(){ return String.format("%s%s%s%s",txtPrefixA.getText().toString(),txtPrefixB.getText().toString(),txtPrefixC.getText().toString(),txtPrefixD.getText().toString()); }
    private String getDoorNumberString(){ return String.format("%s%s%s%s",txtDoorNumberA.getText().toString(),txtDoorNumberB.getText().toString(),txtDoorNumberC.getText().toString(),txtDoorNumberD.getText().toString()); }
    /**
     * Location joins five parts the same way; only the parts are stored separately, the joined
     * text is stored as Location.
     */
    private String getLocationString(){ return String.format("%s%s%s%s%s",txtLocationA.getText().toString(),txtLocationB.getText().toString(),txtLocationC.getText().toString(),txtLocationD.getText().toString(),txtLocationE.getText().toString()); }

    /**
     * Copies every form value into global_inglis.curDoorItem and sets doorWasSpun without touching
     * the database. A later onCreateView uses that flag to restore images, defects and the typed
     * values from memory.
     */
    public void SaveState(){
        global_inglis.doorWasSpun = 1;
        // The door item now shares this list object, so photos added afterwards through either
        // reference appear in both.
        global_inglis.curDoorItem.images = this.images; //save the current images to memory
        Log.d("TEST","Save Stage from Door called - door was spun"); global_inglis.curDoorItem.DefaultImageID = DefaultImageID;global_inglis.curDoorItem.DefaultImageExtSyncID = DefaultImageExtSyncID;
        // When this instance's view reference has been cleared, the root view saved in
        // global_inglis.doordetailsvw is used instead.
        if (vw==null) {
            vw = global_inglis.doordetailsvw;
        }
        global_inglis.curDoorItem.Location = getLocationString(); Log.d("TEST","LocationString=" + global_inglis.curDoorItem.Location);
        global_inglis.curDoorItem.LocationA = String.format("%s",txtLocationA.getText().toString());
        global_inglis.curDoorItem.LocationB = String.format("%s",txtLocationB.getText().toString());
        global_inglis.curDoorItem.LocationC = String.format("%s",txtLocationC.getText().toString());
        global_inglis.curDoorItem.LocationD = String.format("%s",txtLocationD.getText().toString());
        global_inglis.curDoorItem.LocationE = String.format("%s",txtLocationE.getText().toString());
        global_inglis.curDoorItem.DoorNumberA = txtDoorNumberA.getText().toString();
        global_inglis.curDoorItem.DoorNumberB = txtDoorNumberB.getText().toString();
        global_inglis.curDoorItem.DoorNumberC = txtDoorNumberC.getText().toString();
        global_inglis.curDoorItem.DoorNumberD = txtDoorNumberD.getText().toString();
        global_inglis.curDoorItem.DoorNumber = getDoorNumberString(); Log.d("TEST","DoorNumberString=" + global_inglis.curDoorItem.DoorNumber);
        global_inglis.curDoorItem.PrefixA = txtPrefixA.getText().toString();
        global_inglis.curDoorItem.PrefixB = txtPrefixB.getText().toString();
        global_inglis.curDoorItem.PrefixC = txtPrefixC.getText().toString();
        global_inglis.curDoorItem.PrefixD = txtPrefixD.getText().toString();
        global_inglis.curDoorItem.Prefix = getPrefixString(); Log.d("TEST","PrefixString=" + global_inglis.curDoorItem.Prefix);
        global_inglis.curDoorItem.TagNumber=txtTagNumber.getText().toString();
        // Numeric boxes are converted with global.getInt before storing; the text of the box is
        // not kept.
        global_inglis.curDoorItem.Height=global.getInt(txtHeight.getText().toString());
        global_inglis.curDoorItem.Width=global.getInt(txtWidth.getText().toString());
        global_inglis.curDoorItem.Notes = txtNotes.getText().toString();
        global_inglis.curDoorItem.Misc=txtMisc.getText().toString();
        global_inglis.curDoorItem.Recommendation=txtRecommendation.getText().toString();
        global_inglis.curDoorItem.InternalNotes=txtInternalNotes.getText().toString();
        global_inglis.curDoorItem.FinalInspectionDate = txtDateOfFinalInspection.getText().toString();
        global_inglis.curDoorItem.CertificationDate = txtDateOfCertification.getText().toString();
        global_inglis.curDoorItem.NextInspectionDate = txtNextInspectionDue.getText().toString();
        global_inglis.curDoorItem.FrameFixingType = selectedFrameFixingType;
        global_inglis.curDoorItem.FrameBackFillMaterial = selectedFrameBackFillMaterial;
        global_inglis.curDoorItem.Facing=selectedFacing; global_inglis.curDoorItem.FRLID = selectedFRL; global_inglis.curDoorItem.CompliantID = SelectedCompliant;
        // The project task status is raised to 1 when the compliance choice equals
        // global_inglis.ISCompliantID. This method only ever sets it to 1 and never lowers it.
        if (SelectedCompliant == global_inglis.ISCompliantID) global_inglis.curProjectTaskItem.status = 1;

        global_inglis.curDoorItem.FrameMaterialID = SelectedFrameMaterial;   global_inglis.curDoorItem.RecordType = SelectedRecordType;
        global_inglis.curDoorItem.DoorType = SelectedDoorType; global_inglis.curDoorItem.CoreType = SelectedCoreType;
        global_inglis.curDoorItem.EdgingMaterial =SelectedEdgingMaterial; global_inglis.curDoorItem.DoorManufacturer = SelectedDoorManufacturer;
        global_inglis.curDoorItem.FrameType = SelectedFrameType;global_inglis.curDoorItem.FrameManufacturer = SelectedFrameManufacturer;
        global_inglis.curDoorItem.WallFRL = SelectedWallFRL;global_inglis.curDoorItem.FrameFRL=SelectedFrameFRL;
        global_inglis.curDoorItem.WallType=SelectedWallType; global_inglis.curDoorItem.CertifiersName=txtCertifiersName.getText().toString();
        global_inglis.curDoorItem.CertifiersBusinessName=txtCertifiersBusinessName.getText().toString();
        global_inglis.curDoorItem.CertifiersLicenseNumber=txtCertifiersLicenseNumber.getText().toString();
        global_inglis.curDoorItem.InstallationDate = txtInstallationDate.getText().toString(); global_inglis.curDoorItem.Thickness=global.getInt(txtThickness.getText().toString());
        global_inglis.curDoorItem.SecondLeafThickness=global.getInt(txtSecondLeafThickness.getText().toString());global_inglis.curDoorItem.SecondLeafWidth=global.getInt(txtSecondLeafWidth.getText().toString());
        global_inglis.curDoorItem.SecondLeafHeight=global.getInt(txtSecondLeafHeight.getText().toString());
        global_inglis.curDoorItem.SecondLeafManufacturer = selectedSecondLeafManufacturer;
        global_inglis.curDoorItem.PartyResponsiblePersonID  = selectedPartyResponsiblePerson;
        // Saved so that onCreateView and loadData can reselect the same defect category after the
        // respin.
        global_inglis.selectedDefectTemplateCategory = SelectedDefectCategory;
    }

    /**
     * Fills the widgets from curDoorItem in three cases. A new door seen for the first time gets
     * the next free number and the last-used prefix; a respun new door gets its saved parts back;
     * an existing door always shows its stored number and prefix. It then maps stored ids to
     * spinner positions and locks the form for read-only users.
     */
    private void loadData(){
        // A door with id 0 has never been written locally.
        if (global_inglis.curDoorItem.id==0) {
            if (global_inglis.doorWasSpun==0) {
                veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
                // The next number comes from the database for the door's building, and the helper
                // is closed straight after.
                int nextnum = db.getNextDoorNumber(global_inglis.curDoorItem.BuildingID);db.close();
                // The number is padded to four digits by prefixing zeros and keeping the last four
                // characters. For example, 7 becomes "00007" and then "0007", while 12345 becomes
                // "000012345" and then "2345".
                String strNextNum = "0000" + nextnum;
                if (strNextNum.length() > 4) {strNextNum = strNextNum.substring(strNextNum.length() - 4); }
                txtDoorNumberA.setText(strNextNum); txtDoorNumber.setText(getDoorNumberString());
                // The prefix is carried over from global_inglis.curprefixA to curprefixD, which
                // startSave sets when a new door is saved, so consecutive new doors share a
                // prefix.
                txtPrefixA.setText(global_inglis.curprefixA); txtPrefixB.setText(global_inglis.curprefixB);
                txtPrefixC.setText(global_inglis.curprefixC); txtPrefixD.setText(global_inglis.curprefixD);
                txtPrefix.setText(getPrefixString());
            }else{
                // For a respun new door the saved parts and joined values are restored rather than
                // fetching a new number.
                txtPrefixA.setText(global_inglis.curDoorItem.PrefixA); txtPrefixB.setText(global_inglis.curDoorItem.PrefixB);
                txtPrefixC.setText(global_inglis.curDoorItem.PrefixC); txtPrefixD.setText(global_inglis.curDoorItem.PrefixD);
                txtPrefix.setText(global_inglis.curDoorItem.Prefix);
                txtDoorNumberA.setText(global_inglis.curDoorItem.DoorNumberA); txtDoorNumberB.setText(global_inglis.curDoorItem.DoorNumberB);
                txtDoorNumberC.setText(global_inglis.curDoorItem.DoorNumberC); txtDoorNumberD.setText(global_inglis.curDoorItem.DoorNumberD);
                txtDoorNumber.setText(global_inglis.curDoorItem.DoorNumber);
            }
            }else{
                //existing door item loaded
                txtDoorNumber.setText(global_inglis.curDoorItem.DoorNumber);
                txtDoorNumberA.setText(global_inglis.curDoorItem.DoorNumberA);
                txtDoorNumberB.setText(global_inglis.curDoorItem.DoorNumberB);
                txtDoorNumberC.setText(global_inglis.curDoorItem.DoorNumberC);
                txtDoorNumberD.setText(global_inglis.curDoorItem.DoorNumberD);
                txtPrefix.setText(global_inglis.curDoorItem.Prefix);
                txtPrefixA.setText(global_inglis.curDoorItem.PrefixA);
                txtPrefixB.setText(global_inglis.curDoorItem.PrefixB);
                txtPrefixC.setText(global_inglis.curDoorItem.PrefixC);
                txtPrefixD.setText(global_inglis.curDoorItem.PrefixD);
                //restore the stored defect category
            SelectedDefectCategory = global_inglis.selectedDefectTemplateCategory;
            if (SelectedDefectCategory>0) {
                fillDataAdapterDefectTemplate();
            }
        }
        txtLocation.setText(global_inglis.curDoorItem.Location);
        txtLocationA.setText(global_inglis.curDoorItem.LocationA);
        txtLocationB.setText(global_inglis.curDoorItem.LocationB);
        txtLocationC.setText(global_inglis.curDoorItem.LocationC);
        txtLocationD.setText(global_inglis.curDoorItem.LocationD);
        txtLocationE.setText(global_inglis.curDoorItem.LocationE);
        txtTagNumber.setText(global_inglis.curDoorItem.TagNumber);
        txtHeight.setText(String.format("%s",global_inglis.curDoorItem.Height));
        txtWidth.setText(String.format("%s",global_inglis.curDoorItem.Width));

        // Concatenating with "" turns a null field into the text "null", which is then blanked.
        // HTML line breaks in any of the three spellings become newlines, so "a<br />b" shows as
        // two lines.
        String strval =  "" + global_inglis.curDoorItem.Notes; if (strval.equals("null")) strval="";
        strval = strval.replace("<br />","\n"); strval = strval.replace("<br/>","\n"); strval = strval.replace("<br>","\n");
        txtNotes.setText(strval);

        strval =  "" + global_inglis.curDoorItem.Misc; if (strval.equals("null")) strval="";
        strval = strval.replace("<br />","\n"); strval = strval.replace("<br/>","\n"); strval = strval.replace("<br>","\n");
        txtMisc.setText(strval);

        strval =  "" + global_inglis.curDoorItem.Recommendation;
        if (strval.equals("null")) strval="";
        strval = strval.replace("<br />","\n"); strval = strval.replace("<br/>","\n"); strval = strval.replace("<br>","\n");
        txtRecommendation.setText(strval);

        strval =  "" + global_inglis.curDoorItem.InternalNotes; if (strval.equals("null")) strval="";
        strval = strval.replace("<br />","\n"); strval = strval.replace("<br/>","\n"); strval = strval.replace("<br>","\n");
        txtInternalNotes.setText(strval);

        txtDateOfFinalInspection.setText(global_inglis.curDoorItem.FinalInspectionDate);
        txtDateOfCertification.setText(global_inglis.curDoorItem.CertificationDate);
        txtNextInspectionDue.setText(global_inglis.curDoorItem.NextInspectionDate);

        selectedFrameFixingType = global_inglis.curDoorItem.FrameFixingType;
        selectedFrameBackFillMaterial = global_inglis.curDoorItem.FrameBackFillMaterial;
        selectedFacing = global_inglis.curDoorItem.Facing;
        selectedFRL = global_inglis.curDoorItem.FRLID;
        SelectedCompliant = global_inglis.curDoorItem.CompliantID;
        SelectedFrameMaterial = global_inglis.curDoorItem.FrameMaterialID;
        // Record type and door type are stored as positions, so they are passed straight to
        // setSelection without a lookup.
        SelectedRecordType = global_inglis.curDoorItem.RecordType;txtRecordType.setSelection(SelectedRecordType);
        SelectedDoorType = global_inglis.curDoorItem.DoorType;txtDoorType.setSelection(SelectedDoorType);
        SelectedCoreType=global_inglis.curDoorItem.CoreType;SelectedDoorManufacturer=global_inglis.curDoorItem.DoorManufacturer;
        SelectedEdgingMaterial=global_inglis.curDoorItem.EdgingMaterial;SelectedFrameType=global_inglis.curDoorItem.FrameType;
        SelectedFrameManufacturer=global_inglis.curDoorItem.FrameManufacturer;
        SelectedWallFRL = global_inglis.curDoorItem.WallFRL;SelectedWallType=global_inglis.curDoorItem.WallType;SelectedFrameFRL = global_inglis.curDoorItem.FrameFRL;
        txtCertifiersBusinessName.setText(global_inglis.curDoorItem.CertifiersBusinessName); txtCertifiersName.setText(global_inglis.curDoorItem.CertifiersName);
        txtCertifiersLicenseNumber.setText(global_inglis.curDoorItem.CertifiersLicenseNumber); txtInstallationDate.setText(global_inglis.curDoorItem.InstallationDate);
        txtThickness.setText(String.format("%s",global_inglis.curDoorItem.Thickness));
        txtSecondLeafThickness.setText(String.format("%s",global_inglis.curDoorItem.SecondLeafThickness));
        txtSecondLeafWidth.setText(String.format("%s",global_inglis.curDoorItem.SecondLeafWidth));
        txtSecondLeafHeight.setText(String.format("%s",global_inglis.curDoorItem.SecondLeafHeight)); selectedSecondLeafManufacturer = global_inglis.curDoorItem.SecondLeafManufacturer;
        this.selectedPartyResponsiblePerson = global_inglis.curDoorItem.PartyResponsiblePersonID;
        // Each block below walks a category list with a counter that starts at 1 for the first
        // item, matching the spinner's offset after the placeholder. The first item whose serverid
        // equals the stored id is selected and its description copied to the Alt view. An id of 0,
        // or one missing from the list, leaves the spinner on its placeholder.
        Integer i=0;
        if (selectedFrameFixingType>0) {
            for (veldevik_CategoryGlobalItem item : FrameFixingTypes) {
                i = i + 1;
                if (item.serverid == selectedFrameFixingType) {
                    txtFrameFixingType.setSelection(i);
                    txtFrameFixingTypeAlt.setText(item.catDescription);
                    break;
                }
            }
        }

        i=0;
        if (selectedFrameBackFillMaterial>0) {
            for (veldevik_CategoryGlobalItem item : FrameBackFillMaterials) {
                i = i + 1;
                if (item.serverid == selectedFrameBackFillMaterial) {
                    txtFrameBackFillMaterial.setSelection(i);
                    txtFrameBackFillMaterialAlt.setText(item.catDescription);
                    break;
                }
            }
        }

        i=0;
        if (selectedFacing>0) {
            for (veldevik_CategoryGlobalItem item : Facings) {
                i = i + 1;
                if (item.serverid == selectedFacing) {
                    txtFacing.setSelection(i);
                    txtFacingAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (selectedFRL>0) {
            for (veldevik_CategoryGlobalItem item : FRLs) {
                i = i + 1;
                if (item.serverid == selectedFRL) {
                    txtFRLID.setSelection(i);
                    txtFRLIDAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (SelectedCoreType>0) {
            for (veldevik_CategoryGlobalItem item : CoreTypes) {
                i = i + 1;
                if (item.serverid == SelectedCoreType) {
                    txtCoreType.setSelection(i);
                    lblCoreType.setText(item.catDescription);
                    break;
                }
            }
        }
            i=0;
            if (SelectedEdgingMaterial>0) {
                for (veldevik_CategoryGlobalItem item : EdgingMaterials) {
                    i = i + 1;
                    if (item.serverid == SelectedEdgingMaterial) {
                        txtEdgingMaterial.setSelection(i);
                        txtEdgingMaterialAlt.setText(item.catDescription);
                        break;
                    }
                }
            }
            i=0;

        // The counter reset just above this block carries over into the manufacturer lookup.
        if (SelectedDoorManufacturer>0) {
            for (veldevik_CategoryGlobalItem item : DoorManufacturers) {
                i = i + 1;
                if (item.serverid == SelectedDoorManufacturer) {
                    txtDoorManufacturer.setSelection(i);
                    txtDoorManufacturerAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;

        if (SelectedFrameType>0) {
            for (veldevik_CategoryGlobalItem item : FrameTypes) {
                i = i + 1;
                if (item.serverid == SelectedFrameType) {
                    txtFrameType.setSelection(i);
                    txtFrameTypeAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;

        if (SelectedFrameManufacturer>0) {
            for (veldevik_CategoryGlobalItem item : FrameManufacturers) {
                i = i + 1;
                if (item.serverid == SelectedFrameManufacturer) {
                    txtFrameManufacturer.setSelection(i);
                    txtFrameManufacturerAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (SelectedWallFRL>0) {
            for (veldevik_CategoryGlobalItem item : WallFRLs) {
                i = i + 1;
                if (item.serverid == SelectedWallFRL) {
                    txtWallFRL.setSelection(i);
                    txtWallFRLAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (SelectedFrameFRL>0) {
            for (veldevik_CategoryGlobalItem item : FrameFRLs) {
                i = i + 1;
                if (item.serverid == SelectedFrameFRL) {
                    txtFrameFRL.setSelection(i);
                    txtFrameFRLAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (SelectedWallType>0) {
            for (veldevik_CategoryGlobalItem item : WallTypes) {
                i = i + 1;
                if (item.serverid == SelectedWallType) {
                    txtWallType.setSelection(i);
                    txtWallTypeAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (selectedSecondLeafManufacturer>0) {
            for (veldevik_CategoryGlobalItem item : FrameManufacturersSecondLeaf) {
                i = i + 1;
                if (item.serverid == selectedSecondLeafManufacturer) {
                    txtSecondLeafManufacturer.setSelection(i);
                    txtSecondLeafManufacturerAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (SelectedCompliant>0) {
            for (veldevik_CategoryGlobalItem item : Compliants) {
                i = i + 1;
                if (item.serverid == SelectedCompliant) {
                    txtCompliant.setSelection(i);
                    txtCompliantAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        if (SelectedFrameMaterial>0) {
            for (veldevik_CategoryGlobalItem item : FrameMaterials) {
                i = i + 1;
                if (item.serverid == SelectedFrameMaterial) {
                    txtFrameMaterial.setSelection(i);
                    txtFrameMaterialAlt.setText(item.catDescription);
                    break;
                }
            }
        }
        i=0;
        // Persons is walked the same way, and the Alt view shows the first and last name joined by
        // a space.
        if (selectedPartyResponsiblePerson>0) {
            for (veldevik_PersonItem item : Persons) {
                i = i + 1;
                if (item.serverid == selectedPartyResponsiblePerson) {
                    txtPartyResponsiblePersonID.setSelection(i);
                    txtPartyResponsiblePersonIDAlt.setText(item.firstName + " " +item.lastName);
                    break;
                }
            }
        }
        if (global_inglis.curBuildingItem.hasAccess<2) {
            int userID = global.ccwebcmsuserID; int objuserID = global_inglis.curProjectTaskItem.assignedToID;

        }
        // When the building access level is below 2 and the signed-in user is not the task's
        // assignee, the form becomes view-only. Delete, photo and save controls are hidden, each
        // spinner is replaced by its Alt text, and the dimension, date and certifier boxes are
        // disabled.
        if (global_inglis.curBuildingItem.hasAccess<2 && global.ccwebcmsuserID != global_inglis.curProjectTaskItem.assignedToID) {
            btnDelete.setVisibility(View.GONE);btnChoosePic.setVisibility(View.GONE);btnTakePic.setVisibility(View.GONE);
            fab.hide();
            txtFRLID.setVisibility(View.GONE);txtFRLIDAlt.setVisibility(View.VISIBLE); //Alt
            txtFrameFixingType.setVisibility(View.GONE);txtFrameFixingTypeAlt.setVisibility(View.VISIBLE);
            txtFrameBackFillMaterial.setVisibility(View.GONE);txtFrameBackFillMaterialAlt.setVisibility(View.VISIBLE);
            txtCompliant.setVisibility(View.GONE);txtCompliantAlt.setVisibility(View.VISIBLE);
            txtFrameMaterial.setVisibility(View.GONE);txtFrameMaterialAlt.setVisibility(View.VISIBLE);
            txtFacing.setVisibility(View.GONE);txtFacingAlt.setVisibility(View.VISIBLE);

            txtRecordType.setVisibility(View.GONE);txtRecordTypeAlt.setVisibility(View.VISIBLE);
            txtDoorType.setVisibility(View.GONE);lblDoorType.setVisibility(View.VISIBLE);
            txtCoreType.setVisibility(View.GONE);lblCoreType.setVisibility(View.VISIBLE);
            txtEdgingMaterial.setVisibility(View.GONE); txtEdgingMaterialAlt.setVisibility(View.VISIBLE);
            txtDoorManufacturer.setVisibility(View.GONE); txtDoorManufacturerAlt.setVisibility(View.VISIBLE);
            txtFrameType.setVisibility(View.GONE); txtFrameTypeAlt.setVisibility(View.VISIBLE);
            txtFrameManufacturer.setVisibility(View.GONE); txtFrameManufacturerAlt.setVisibility(View.VISIBLE);
            txtWallFRL.setVisibility(View.GONE); txtWallFRLAlt.setVisibility(View.VISIBLE);
            txtFrameFRL.setVisibility(View.GONE); txtFrameFRLAlt.setVisibility(View.VISIBLE);
            txtWallType.setVisibility(View.GONE); txtWallTypeAlt.setVisibility(View.VISIBLE);
            this.txtSecondLeafManufacturerAlt.setVisibility(View.VISIBLE);txtSecondLeafManufacturer.setVisibility(View.GONE);
            txtPartyResponsiblePersonID.setVisibility(View.GONE);txtPartyResponsiblePersonIDAlt.setVisibility(View.VISIBLE);
            txtSecondLeafWidth.setEnabled(false);
            txtThickness.setEnabled(false);
            txtSecondLeafWidth.setEnabled(false);
            txtSecondLeafHeight.setEnabled(false);
            txtDateOfFinalInspection.setEnabled(false);
            txtDateOfCertification.setEnabled(false);
            txtNextInspectionDue.setEnabled(false);
            txtCertifiersLicenseNumber.setEnabled(false);
            txtCertifiersBusinessName.setEnabled(false);
            txtCertifiersName.setEnabled(false);
            txtInstallationDate.setEnabled(false);
        }
     }

    /**
     * Writes the door to the local database with syncStatus RECORD_FORSAVE, then writes each image
     * that lacks a server or local id, updates every defect in curDoorItem.defects and deletes
     * each one queued in defectsDeleted. For a new door it first records the prefix and next
     * number that loadData offers the following new door.
     */
    public void startSave(){
        if (global_inglis.curDoorItem.id==0){ //new door - remember prefix and increment number
            // These prefix parts are read from curDoorItem before this method refreshes them from
            // the fields further down, so they hold whatever was last copied in, for example by
            // saveDoor or SaveState.
            global_inglis.curprefixA = global_inglis.curDoorItem.PrefixA;global_inglis.curprefixB = global_inglis.curDoorItem.PrefixB;global_inglis.curprefixC = global_inglis.curDoorItem.PrefixC;
            global_inglis.curprefixD = global_inglis.curDoorItem.PrefixD;   Integer curNum = 0;
            // The joined door number is parsed as one integer, and the next door is offered that
            // value plus one. For example, "0007" gives 7 and curnum 8. A result of 0, such as
            // from text that does not parse, leaves curnum unchanged.
            curNum = global.getInt(String.format("%s",global_inglis.curDoorItem.DoorNumber));
            if (curNum>0) {
                global_inglis.curnum = curNum+1;
            }
        }
        // Chooses the first image as the default when none is set, by the same rule onCreateView
        // applies, so a door gaining its first photo during this session is saved with a default.
        if (DefaultImageID==0 && DefaultImageExtSyncID.length()==0 && images.size()>0) {
            Veldevik_ImagesItem DefaultImageItem = images.get(0);
            if (DefaultImageItem.serverid>0) {
                DefaultImageID = DefaultImageItem.serverid;
            }else{
                if (DefaultImageItem.extSyncID.isEmpty()) DefaultImageItem.extSyncID = UUID.randomUUID().toString();
                DefaultImageExtSyncID = DefaultImageItem.extSyncID;
            }
        }
        global_inglis.curDoorItem.DefaultImageID = DefaultImageID;global_inglis.curDoorItem.DefaultImageExtSyncID = DefaultImageExtSyncID;
        if (vw==null) {
            vw = global_inglis.doordetailsvw;
        }
        global_inglis.curDoorItem.LocationA = txtLocationA.getText().toString();
        global_inglis.curDoorItem.LocationB = txtLocationB.getText().toString();
        global_inglis.curDoorItem.LocationC = txtLocationC.getText().toString();
        global_inglis.curDoorItem.LocationD = txtLocationD.getText().toString();
        global_inglis.curDoorItem.LocationE = txtLocationE.getText().toString();
        global_inglis.curDoorItem.Location = getLocationString();
        global_inglis.curDoorItem.DoorNumber = getDoorNumberString();
        global_inglis.curDoorItem.DoorNumberA = txtDoorNumberA.getText().toString();
        global_inglis.curDoorItem.DoorNumberB = txtDoorNumberB.getText().toString();
        global_inglis.curDoorItem.DoorNumberC = txtDoorNumberC.getText().toString();
        global_inglis.curDoorItem.DoorNumberD = txtDoorNumberD.getText().toString();
        global_inglis.curDoorItem.Prefix = getPrefixString();
        global_inglis.curDoorItem.PrefixA = txtPrefixA.getText().toString();
        global_inglis.curDoorItem.PrefixB = txtPrefixB.getText().toString();
        global_inglis.curDoorItem.PrefixC = txtPrefixC.getText().toString();
        global_inglis.curDoorItem.PrefixD = txtPrefixD.getText().toString();
        global_inglis.curDoorItem.TagNumber = txtTagNumber.getText().toString();
        global_inglis.curDoorItem.Height = global.getInt(txtHeight.getText().toString());
        global_inglis.curDoorItem.Width = global.getInt(txtWidth.getText().toString());
        global_inglis.curDoorItem.Notes = txtNotes.getText().toString();
        global_inglis.curDoorItem.Misc = txtMisc.getText().toString();
        global_inglis.curDoorItem.Recommendation = txtRecommendation.getText().toString();
        global_inglis.curDoorItem.InternalNotes = txtInternalNotes.getText().toString();
        global_inglis.curDoorItem.FinalInspectionDate = txtDateOfFinalInspection.getText().toString();
        global_inglis.curDoorItem.CertificationDate = txtDateOfCertification.getText().toString();
        global_inglis.curDoorItem.NextInspectionDate = txtNextInspectionDue.getText().toString();
        global_inglis.curDoorItem.FrameFixingType = selectedFrameFixingType;
        global_inglis.curDoorItem.FrameBackFillMaterial = selectedFrameBackFillMaterial;
        global_inglis.curDoorItem.Facing = selectedFacing;
        global_inglis.curDoorItem.FRLID = selectedFRL;
        global_inglis.curDoorItem.CompliantID = SelectedCompliant;
        if (SelectedCompliant == global_inglis.ISCompliantID) global_inglis.curProjectTaskItem.status = 1;
        global_inglis.curDoorItem.FrameMaterialID = SelectedFrameMaterial;
        global_inglis.curDoorItem.RecordType = SelectedRecordType;
        global_inglis.curDoorItem.DoorType = SelectedDoorType;
        global_inglis.curDoorItem.CoreType = SelectedCoreType;
        global_inglis.curDoorItem.EdgingMaterial = SelectedEdgingMaterial;
        global_inglis.curDoorItem.DoorManufacturer = SelectedDoorManufacturer;
        global_inglis.curDoorItem.FrameType = SelectedFrameType;
        global_inglis.curDoorItem.FrameManufacturer = SelectedFrameManufacturer;
        global_inglis.curDoorItem.WallFRL = SelectedWallFRL;
        global_inglis.curDoorItem.FrameFRL = SelectedFrameFRL;
        global_inglis.curDoorItem.WallType = SelectedWallType;
        global_inglis.curDoorItem.CertifiersName = txtCertifiersName.getText().toString();
        global_inglis.curDoorItem.CertifiersBusinessName = txtCertifiersBusinessName.getText().toString();
        global_inglis.curDoorItem.CertifiersLicenseNumber = txtCertifiersLicenseNumber.getText().toString();
        global_inglis.curDoorItem.InstallationDate = txtInstallationDate.getText().toString();
        global_inglis.curDoorItem.Thickness = global.getInt(txtThickness.getText().toString());
        global_inglis.curDoorItem.SecondLeafThickness = global.getInt(txtSecondLeafThickness.getText().toString());
        global_inglis.curDoorItem.SecondLeafWidth = global.getInt(txtSecondLeafWidth.getText().toString());
        global_inglis.curDoorItem.SecondLeafHeight = global.getInt(txtSecondLeafHeight.getText().toString());
        global_inglis.curDoorItem.SecondLeafManufacturer = selectedSecondLeafManufacturer;
        global_inglis.curDoorItem.PartyResponsiblePersonID = selectedPartyResponsiblePerson;
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // Marks the record for upload before writing it, so the sync process picks it up.
        global_inglis.curDoorItem.syncStatus = db.RECORD_FORSAVE;
        db.updateCustom_Door(global_inglis.curDoorItem);
        // After an insert the new row's id is taken from db.lastinsertid, so image rows written
        // next and later saves of this door refer to the stored row.
        if (global_inglis.curDoorItem.id == 0) global_inglis.curDoorItem.id = (int) db.lastinsertid;
        // The loop variable shares the field's name but stands for one image. Only images lacking
        // a server id or a local id are written.
        for (Veldevik_ImagesItem images : this.images) {
            if (images.serverid == 0 || images.id == 0) {
                // Each image is linked to the door by its serverid and by localParentID set to the
                // door's extSyncID. The local link covers doors that have no server id yet, when
                // AssociatedObjectID is 0.
                images.AssociatedObjectID = global_inglis.curDoorItem.serverid;images.AssociatedObjectType = global_inglis.custom_objDoor;images.localParentID = global_inglis.curDoorItem.extSyncID;
                images.syncStatus = db.RECORD_FORSAVE;db.updateImages(images);
                // A newly inserted image takes its row id, so the next startSave finds id above 0.
                if (images.id == 0) {  images.id = (int) db.lastinsertid;}
            }
        }
        for (Custom_DefectItem defect : global_inglis.curDoorItem.defects) {
            db.updateCustom_Defect(defect);
        }

        // Defects queued by onEditDefectDialog are deleted by server id and local id; only defects
        // that already had a local id were queued.
        for (Custom_DefectItem defect: global_inglis.curDoorItem.defectsDeleted) {
            db.doDelete((int) defect.serverid,global_inglis.customType_Defect,(int) defect.id);
        }
    }

    /**
     * When global_inglis.curInsType is 0, the prefix, door number, location and compliance are
     * copied into curDoorItem and the task description is built from them. For example, door
     * number "0007" and location "L2East" give "Door: 0007 L2East". In every case the actual save
     * is delegated to grandFatherView.runSave.
     */
    private void saveDoor(){
        if(global_inglis.curInsType == 0) {
            global_inglis.curDoorItem.Prefix = getPrefixString();
            global_inglis.curDoorItem.PrefixA = txtPrefixA.getText().toString();
            global_inglis.curDoorItem.PrefixB = txtPrefixB.getText().toString();
            global_inglis.curDoorItem.PrefixC = txtPrefixC.getText().toString();
            global_inglis.curDoorItem.PrefixD = txtPrefixD.getText().toString();

            global_inglis.curDoorItem.DoorNumber = getDoorNumberString();
            global_inglis.curDoorItem.DoorNumberA = txtDoorNumberA.getText().toString();
            global_inglis.curDoorItem.DoorNumberB = txtDoorNumberB.getText().toString();
            global_inglis.curDoorItem.DoorNumberC = txtDoorNumberC.getText().toString();
            global_inglis.curDoorItem.DoorNumberD = txtDoorNumberD.getText().toString();

            global_inglis.curDoorItem.CompliantID = SelectedCompliant;
            global_inglis.curDoorItem.LocationA = txtLocationA.getText().toString();
            global_inglis.curDoorItem.LocationB = txtLocationB.getText().toString();
            global_inglis.curDoorItem.LocationC = txtLocationC.getText().toString();
            global_inglis.curDoorItem.LocationD = txtLocationD.getText().toString();
            global_inglis.curDoorItem.LocationE = txtLocationE.getText().toString();
            global_inglis.curDoorItem.Location = getLocationString();

            if (global_inglis.curDoorItem != null) {
                global_inglis.curProjectTaskItem.taskDescription = "Door: " + global_inglis.curDoorItem.DoorNumber + " " + global_inglis.curDoorItem.Location; //set the description
            }
    }
    grandFatherView.runSave();
}
    /**
     * Only a door with a local id is deleted. The call passes the server id, the door object type
     * and the local id.
     */
    private void deleteDoor(){
        if (global_inglis.curDoorItem.id>0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
            db.doDelete(global_inglis.curDoorItem.serverid, global_inglis.custom_objDoor,
                    global_inglis.curDoorItem.id);
        }
    }

    /**
     * Receives results from the date pickers, which use setTargetFragment, and from any image
     * activity started with the legacy request codes. Each branch acts only on RESULT_OK.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        if (requestCode == CONST_DATE_CERTIFICATION && resultCode == Activity.RESULT_OK){
            // The picker returns the chosen date in the selectedDate extra, which is written into
            // the box as-is.
            selectedDate = data.getStringExtra("selectedDate");
            txtDateOfCertification.setText(selectedDate);
        }else if (requestCode == CONST_DATE_FINALINSPECTION && resultCode == Activity.RESULT_OK){
            selectedDate = data.getStringExtra("selectedDate");
            txtDateOfFinalInspection.setText(selectedDate);
        }else if (requestCode == CONST_DATE_NEXTINSPECTION  && resultCode == Activity.RESULT_OK){
            selectedDate = data.getStringExtra("selectedDate");
            txtNextInspectionDue.setText(selectedDate);
        }else if (requestCode ==REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) { //Take Picture
            // This branch stores only the path and object type of the new image before adding it
            // and refreshing the thumbnails.
            Veldevik_ImagesItem image = new Veldevik_ImagesItem();image.imageLocLocal = mCurrentPhotoPath; //full path
            image.AssociatedObjectType=global_inglis.custom_objDoor;
            this.images.add(image);
            try
            {       galleryAddPic(mCurrentPhotoPath);
            } catch (Exception es) {
                Toast.makeText(getContext(), "Error 3008:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            try
            {
                this.loadImages();
            } catch (Exception es) {
                Toast.makeText(getContext(), "Error 3009:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            }
            else if (requestCode ==REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) { //Take Picture
            try {
                String imgpath = mCurrentPhotoPath;
                Bitmap b = rotateImage(doImageResize(imgpath, 500, 1000), 90);
            }catch (Exception e) {
                Log.d("ERROR", "Cannot Resize Image: " + mCurrentPhotoPath + " " + e.getMessage());
            }
            Veldevik_ImagesItem image = new Veldevik_ImagesItem();image.extSyncID = UUID.randomUUID().toString();
            image.imageLocLocal = mCurrentPhotoPath; //full path
            image.AssociatedObjectType=global_inglis.custom_objDoor;
            if (DefaultImageID==0 && DefaultImageExtSyncID.length()==0) {
                DefaultImageExtSyncID = image.extSyncID;
            }
            this.images.add(image);
            try
                {       galleryAddPic(mCurrentPhotoPath);
                } catch (Exception es) {
                    Toast.makeText(getContext(), "Error 3008:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                try
                {
                    this.loadImages();
                } catch (Exception es) {
                    Toast.makeText(getContext(), "Error 3009:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
        }else if (requestCode ==PICK_IMAGE && resultCode == Activity.RESULT_OK) { //PICK_IMAGE
            // Mirrors the gallery launcher callback, except that an empty resolved path is still
            // added here, as an item with no local path.
            Uri selectedImageUri = data.getData();
            String imagePath = getImagePath(selectedImageUri);
            Veldevik_ImagesItem image = new Veldevik_ImagesItem();
            image.extSyncID = UUID.randomUUID().toString();
            image.imageLocLocal = imagePath;
            image.AssociatedObjectType = global_inglis.custom_objDoor;
            if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
                DefaultImageExtSyncID = image.extSyncID;
            }
            this.images.add(image);
            try {
                this.loadImages();
            } catch (Exception es) {
                Toast.makeText(getContext(), "Error 3010:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks for a local JPEG through ACTION_GET_CONTENT. The answer arrives in the choosePic
     * launcher callback registered in onCreateView, and any failure to launch is shown as a toast.
     */
    public void choosePic(View view){
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(("image/jpeg"));
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            choosePicActivityResultLauncher.launch(intent);
        }catch(Exception es){
            Toast.makeText(getContext(), "Error 3006:" + es.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the target file first, so the camera app writes straight into it through a
     * FileProvider URI. If the file cannot be created, a toast is shown and the camera is not
     * launched.
     */
    public void takePicture(View view){
        Intent launchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
                photoFile = createImageFile();
            }catch (IOException ex) {
                Toast.makeText(getContext(), "Error 3007-there was a problem saving your Image:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

        if (photoFile != null) {
            // The FileProvider authority is the app package name, so it must match the provider
            // declared for this app.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "au.com.veldevik.inglissafety", photoFile);
            Log.d("check123", photoURI.toString());
            launchIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            takePicActivityResultLauncher.launch(launchIntent);}

    }

    /**
     * Resolves a picked content URI to a file path in two queries. The first reads column 0 of the
     * URI's first row as a document id and keeps the text after its last colon. The second looks
     * that id up in external MediaStore images and returns its DATA column. Any null cursor, empty
     * result or null value yields "".
     */
    public String getImagePath(Uri uri){
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return "";
        if (!cursor.moveToFirst()) { cursor.close(); return ""; }
        String document_id = cursor.getString(0);
        cursor.close();
        if (document_id == null) return "";
        // For example, "image:1234" becomes "1234". An id with no colon is kept whole, because
        // lastIndexOf returns -1 and substring(0) returns the full string.
        document_id = document_id.substring(document_id.lastIndexOf(":")+1);
        cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        if (cursor == null) return "";
        if (!cursor.moveToFirst()) { cursor.close(); return ""; }
        String path = cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Images.Media.DATA)));
        cursor.close();

        return path == null ? "" : path;
    }

    /**
     * Builds the file name from the current time and places it in the public DCIM/Camera folder,
     * creating the folder if needed. mCurrentPhotoPath is set as a side effect, which the camera
     * result handlers depend on.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM),"Camera");
        try {
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
        }catch (Exception e) {
            Log.d("error", "cannot create directory");
        }
        // createTempFile appends random characters between the prefix and the .jpg suffix, so two
        // captures in the same second still get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Any exception is swallowed, so a failed scan never reaches the caller.
     */
    private void galleryAddPic(String imagePath) {
        //asks the media scanner to pick up the new photo
        try
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(imagePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Redraws the thumbnail strip from this.images. On a respin it first adopts
     * curDoorItem.images, so additions made through either reference are shown. The default image
     * gets a border, and tapping a thumbnail opens DialogViewImage, which answers through
     * onFinishCViewImageDialog.
     */
    public void loadImages()
    {
        if (global_inglis.doorWasSpun==1 && global_inglis.curDoorItem.images!=null) {
            this.images = global_inglis.curDoorItem.images; //get the images from memory on a respin
        }

        LinearLayout linearLayout = vw.findViewById(R.id.ImagesLinearLayout);
        //clear all the images
        if (linearLayout.getChildCount() > 0) linearLayout.removeAllViews();
        int i = 0;
        for (final Veldevik_ImagesItem imageitem : this.images) {
            i +=1;
            ImageView imageView = new ImageView(getContext());
            // Thumbnail size comes from global.thumbs_StandardWidth and thumbs_StandardHeight; the
            // layout params set the size actually used.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(global.thumbs_StandardWidth, global.thumbs_StandardHeight);
            param.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(param);
            imageView.setMaxHeight(20);
            imageView.setMaxWidth(20);
            // View ids count from 1 over every image, including images that are skipped below for
            // lacking a local path.
            imageView.setId(i);
            final String imgloc = imageitem.imageLocLocal;
            // The border follows the default image rule: a server id match when DefaultImageID is
            // above 0, otherwise an extSyncID match against DefaultImageExtSyncID.
            if (imageitem.serverid == DefaultImageID && DefaultImageID>0) {
                imageView.setBackgroundResource(R.drawable.borders_rectangles1);
            }else if (imageitem.extSyncID.length()>0 && DefaultImageID==0 && imageitem.extSyncID.equals(DefaultImageExtSyncID)) {
                imageView.setBackgroundResource(R.drawable.borders_rectangles1);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    DialogViewImage transactionnote = DialogViewImage.newInstance("View Image", "");
                    transactionnote.imgLoc = imgloc;
                    transactionnote.img = imageitem;
                    // The dialog is opened with this fragment as target under code 300.
                    transactionnote.setTargetFragment(inspectionDetailsDoor.this,300);
                    transactionnote.show(fm,"View Image");

                    }
            });
            // Images without a local file path, such as server records not yet downloaded, get no
            // thumbnail.
            if (imageitem.imageLocLocal.length()>0) {
                linearLayout.addView(setPic(imageView, imageitem.imageLocLocal));
            }
        }
    }

    /**
     * Decodes the file at full resolution; a file that cannot be decoded yields a null bitmap and
     * an empty view.
     */
    private ImageView setPic( ImageView imgview, String imgloc) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgloc);
            imgview.setImageBitmap(bitmap);
        return imgview;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Only the 90, 180 and 270 rotation tags
     * change the result; every other value, and any read failure, returns 0.
     */
    public int getCameraPhotoOrientation(Context context, String path ) {
        int rotate = 0;
        try {
            File imageFile = new File(path);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * All three permissions are requested together, though onCreateView's check only tests camera
     * and read access before launching.
     */
    final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract;
    private ActivityResultLauncher<String[]> multiplePermissionLauncher ;
   @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This legacy callback only reacts to request code 100 and checks only the first grant
        // result.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                btnTakePic.setEnabled(true);btnChoosePic.setEnabled(true);
            } else {
                Snackbar.make(vw,"You need to grant permission for camera and file access - cannot enable gallery or camera", Snackbar.LENGTH_LONG).show();
            };
        }
    }

    /**
     * Discards the in-memory list and reloads the door's images from the database before
     * redrawing. On a respin, loadImages then swaps in curDoorItem.images again.
     */
    public void reloadImages(){
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        images = db.getAllImagesByObjectID(global_inglis.curDoorItem.serverid,global_inglis.custom_objDoor,global_inglis.curDoorItem.extSyncID);
        this.loadImages();
    }

    /**
     * Handles the image dialog's answer by action code. 1 makes the image the default, 2 deletes
     * it and moves the default if needed, and 3 uploads it when online. Action 0 and any other
     * code do nothing.
     */
    @Override
    public void onFinishCViewImageDialog(String docExtSyncID,int docServerID, int action,int imgItemID) {


        if (action == 0) {
        }else if (action==1)
        {
            //set as the default image
            if (docServerID>0) {
                // A server id wins when present, and the extSyncID is cleared so only one key
                // identifies the default. A local image is referenced by extSyncID with
                // DefaultImageID reset to 0, which loadImages requires before it compares
                // extSyncIDs.
                DefaultImageExtSyncID = "";
                DefaultImageID = docServerID;
            }else{
                DefaultImageID = 0; DefaultImageExtSyncID = docExtSyncID;
            }

            this.loadImages();
        }else if (action ==2) {
            //DELETE
            int i = 0;
            // The image must match on both local id and extSyncID. The counter i tracks the loop
            // position so the list entry can be removed by index.
            for (Veldevik_ImagesItem img : images) {
                if (img.id==imgItemID && img.extSyncID.equals(docExtSyncID)) {
                     img.AssociatedObjectID =0;img.AssociatedObjectType = 0;img.localParentID = "";
                    veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
                    // The delete is recorded through doDelete, and the image row is then updated
                    // with its door association cleared.
                    db.doDelete(img.serverid,global.objTypeImage,img.id);
                    db.updateImages(img); //save it in the database
                    images.remove(i); //delete the item from images
                    // Deleting the default moves the default to the first image left in the list.
                    if (img.serverid > 0 && DefaultImageID == img.serverid) {
                            //re-set defaultImage
                        if (images.size() >0) {
                            Veldevik_ImagesItem DefaultImageItem = images.get(0);
                            if (DefaultImageItem.serverid>0) {
                                DefaultImageID = DefaultImageItem.serverid;
                            }else{
                                if (DefaultImageItem.extSyncID.length()==0) {
                                    DefaultImageItem.extSyncID = UUID.randomUUID().toString();
                                    db.updateImages(DefaultImageItem);
                                }
                                DefaultImageExtSyncID = DefaultImageItem.extSyncID;
                            }
                        }
                    }else if (img.extSyncID.length()>0 && img.extSyncID.equals(DefaultImageExtSyncID)) {
                        if (images.size() >0) {
                            Veldevik_ImagesItem DefaultImageItem = images.get(0);
                            if (DefaultImageItem.serverid > 0) {
                                DefaultImageID = DefaultImageItem.serverid;
                            } else {
                                if (DefaultImageItem.extSyncID.length()==0) {
                                    DefaultImageItem.extSyncID = UUID.randomUUID().toString();
                                    db.updateImages(DefaultImageItem);
                                }
                                DefaultImageExtSyncID = DefaultImageItem.extSyncID;
                            }
                        }
                    }

                    // Deletes are pushed to the server at once only when not working offline and a
                    // connection is present; otherwise they wait for a later sync.
                    if (global.workingoffline==0 && global.isOnline(getContext())) {
                        veldevik_sync sync = new veldevik_sync();
                        sync.syncDeletes(getContext(), new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                //callback
                                return null;
                            }
                        }, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                //callback
                                return null;
                            }
                        });

                    }
                    // With no images left, both default keys are reset, so the next photo added
                    // becomes the default.
                    if (images.size()==0) {
                        DefaultImageExtSyncID = "";
                        DefaultImageID = 0;
                    }
                    this.loadImages();
                    // Leaving the loop right after images.remove is required, because continuing a
                    // for-each over a list changed this way would throw
                    // ConcurrentModificationException.
                    break; //exit loop
                }
                i+=1;
            }

        }else if (action ==3) {
            // Each image matching both id and extSyncID is sent to veldevik_ccwebapi.saveImages
            // when online. Nothing happens offline.
            for (Veldevik_ImagesItem img : images) {
                if (img.id==imgItemID && img.extSyncID.equals(docExtSyncID)) {
                    Integer docid = img.id;
                    veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
                    veldevik_ccwebapi ccweb = new veldevik_ccwebapi();
                    if (global.isOnline(getContext())) {
                        ccweb.saveImages(img, getContext(), new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                //callback
                                return null;
                            }
                        }, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                //callback
                                return null;
                            }
                        });
                    }
                }
            }
            }

    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering on, and recycles the source, so
     * callers must not use the source afterwards. A null source throws.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        source.recycle();
        return bitmap;
    }

    /**
     * Only the Double door type shows the second-leaf fields; every other type hides them.
     */
    public void DoorTypeChanged(){
        if (SelectedDoorType==global_inglis.doorType_Double) {
            secondleaf.setVisibility(View.VISIBLE);
        }else{
            secondleaf.setVisibility(View.GONE);
        }
    }

    /**
     * Door, fire door and smoke door record types show the door type and core type rows. Users
     * with access above 1 get the spinners, and others get the read-only text. Glazing and shutter
     * hide the facing row, and every other type shows it.
     */
    public void RecordTypeChanged(){
        if (SelectedRecordType == global_inglis.objDoorType_Door || SelectedRecordType == global_inglis.objDoorType_FireDoor || SelectedRecordType == global_inglis.objDoorType_FireDoor2005 || SelectedRecordType == global_inglis.objDoorType_FireDoor2014 || SelectedRecordType == global_inglis.objDoorType_SmokeDoor) {
            coreTypeLabel.setVisibility(View.VISIBLE);doorTypeLabel.setVisibility(View.VISIBLE);
            if (global_inglis.curBuildingItem.hasAccess>1) {
                txtDoorType.setVisibility(View.VISIBLE); txtCoreType.setVisibility(View.VISIBLE);
            }else{
                lblDoorType.setVisibility(View.VISIBLE);lblCoreType.setVisibility(View.VISIBLE);
            }
        }else{
            coreTypeLabel.setVisibility(View.GONE);doorTypeLabel.setVisibility(View.GONE);
            if (global_inglis.curBuildingItem.hasAccess>1) {
                txtDoorType.setVisibility(View.GONE);txtCoreType.setVisibility(View.GONE);
            }else{
                lblDoorType.setVisibility(View.GONE);lblCoreType.setVisibility(View.GONE);
            }
        }
        if (SelectedRecordType == global_inglis.objDoorType_Glazing || SelectedRecordType == global_inglis.objDoorType_Shutter) {
            facingLabel.setVisibility(View.GONE);
            if (global_inglis.curBuildingItem.hasAccess>1) {
                txtFacing.setVisibility(View.GONE);
            }else {
                txtFacingAlt.setVisibility(View.GONE);
            }
        }else{//non shutter or glazing
            facingLabel.setVisibility(View.VISIBLE);
            if (global_inglis.curBuildingItem.hasAccess>1) {
                txtFacing.setVisibility(View.VISIBLE);
            }else{
                txtFacingAlt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Overwrites the file at imgloc with a downsampled copy encoded as PNG, then decodes and
     * returns what was written. A missing file returns null, and a failed write is ignored,
     * leaving the decode to read whatever is on disk.
     */
    private Bitmap doImageResize(String imgloc,int newWidth,int newHeight) {
        final File imgFile = new File(imgloc);
        if(imgFile.exists()){
            Bitmap btimage = resizeBitMapImage1(imgloc,newWidth,newHeight);
            try (FileOutputStream out = new FileOutputStream(imgloc)) {
                btimage.compress(Bitmap.CompressFormat.PNG, 100, out);
                // PNG is a lossless format, the compression factor (100) is ignored
            } catch (IOException e) {
            }
            Log.d("FILEPATH", "Saving:" + imgloc);
            return BitmapFactory.decodeFile(imgloc);
        }else{
            return null;
        }
    }
    /**
     * Decodes only the bounds first to learn the image size, then decodes the pixels with a
     * power-of-two inSampleSize so the result lands near the target size. On an exception the
     * sample size is doubled and the decode retried.
     */
    private Bitmap resizeBitMapImage1(String filePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        //landscape image with a portrait target - swap the target sides
        if (options.outWidth > options.outHeight && targetHeight > targetWidth) {
            int swap = targetHeight;
            targetHeight = targetWidth;
            targetWidth = swap;
        }
        double sampleSize = 0;
        // Scaling follows the side whose size differs more from its target.
        Boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math.abs(options.outWidth - targetWidth);
        // Images whose width times height times 2 is below 1638 keep sampleSize 0, which
        // BitmapFactory treats as no downsampling.
        if (options.outHeight * options.outWidth * 2 >= 1638) {
            // Worked case: a 4000x3000 image with target 500x1000 is swapped to 1000x500. The
            // height difference is 2500 and the width difference 3000, so width is used. 4000/1000
            // is 4, which is already a power of two, so inSampleSize 4 decodes a 1000x750 bitmap.
            sampleSize = scaleByHeight ? options.outHeight / targetHeight : options.outWidth / targetWidth;
            // The integer ratio is rounded down to a power of two. For example, a ratio of 6
            // becomes 4 and 3 becomes 2. A ratio of 0 gives log of 0, which is negative infinity,
            // and the power comes out as 0.
            sampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSize) / Math.log(2d)));
        }
        options.inJustDecodeBounds = false; options.inTempStorage = new byte[128];
        while (true) {
            try {
                options.inSampleSize = (int) sampleSize;
                return BitmapFactory.decodeFile(filePath, options);
            } catch (Exception ex) {
                sampleSize = sampleSize * 2;
            }
        }
    }

    private void doPartyResponsibleSpinner(){
        // Persons for the current client, shown after a None entry, so spinner position p maps to
        // Persons index p-1.
        Persons = new veldevik_clsDatabase(getContext()).getAllPersonByClientID(global_inglis.curClientID);
        ArrayList<String> data = new ArrayList<String>();
        data = new ArrayList<String>();
        data.add("None");
        for (veldevik_PersonItem i :Persons){
            data.add(i.firstName + " " +i.lastName);}
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                R.layout.customdataspinner, data);
        txtPartyResponsiblePersonID.setAdapter(dataAdapter);
        //select the default and show it's name - set it's id
        if (global_inglis.curDoorItem.PartyResponsiblePersonID>0) {
        // The door's stored responsible person is preselected by the same counted lookup that
        // loadData repeats.
        Integer i = 0;
        for (veldevik_PersonItem item : Persons) {
            i = i + 1;
            if (item.serverid == global_inglis.curDoorItem.PartyResponsiblePersonID) {
                txtPartyResponsiblePersonID.setSelection(i);
                break;
            }
        }
        }
        }

    /**
     * Loads the defect templates for SelectedDefectCategory and shows them in the templates list.
     * The adapter is given the door's serverid, and a new adapter and layout manager are created
     * on every call.
     */
    public void fillDataAdapterDefectTemplate() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        TemplateDefects = db.getAllCustom_DefectTemplateByCategory(SelectedDefectCategory);
        RecyclerView view = (RecyclerView) vw.findViewById(R.id.recyclerviewDefectTemplates);
        Custom_DefectTemplatesDataAdapter Custom_DefectTemplatesDataAdapter = new Custom_DefectTemplatesDataAdapter(TemplateDefects, getContext(),global_inglis.curDoorItem.serverid);
        view.setLayoutManager(new LinearLayoutManager(vw.getContext()));
        view.setItemAnimator(new DefaultItemAnimator());
        view.setAdapter(Custom_DefectTemplatesDataAdapter);
    }

    /**
     * Loads the door's defects from the database by serverid and extSyncID, and makes that list
     * curDoorItem.defects. Each defect's SourceDefectTemplateID is passed to
     * global_inglis.selDefectTemplate before the list is drawn.
     */
    public void fillDataAdapterDefects() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        Defects = db.getAllCustom_DefectByDoorID(global_inglis.curDoorItem.serverid, global_inglis.curDoorItem.extSyncID);
        global_inglis.curDoorItem.defects = Defects;
        for (Custom_DefectItem item : global_inglis.curDoorItem.defects) {
            global_inglis.selDefectTemplate(item.SourceDefectTemplateID);
        }
        this.refreshDefects();
    }

    /**
     * Draws curDoorItem.defects as it stands in memory, so edits made by onEditDefectDialog appear
     * without a database read.
     */
    public void refreshDefects(){
        ArrayList<Custom_DefectItem> theDefects = global_inglis.curDoorItem.defects;
        RecyclerView view = (RecyclerView) vw.findViewById(R.id.recyclerviewDefects);
        Custom_DefectDataAdapter Custom_DefectDataAdapter = new Custom_DefectDataAdapter(theDefects, getContext(),global_inglis.curDoorItem.serverid);
        view.setLayoutManager(new LinearLayoutManager(vw.getContext()));
        view.setItemAnimator(new DefaultItemAnimator());
        view.setAdapter(Custom_DefectDataAdapter);
    }

    /**
     * Remembers the tapped position so onEditDefectDialog can write back to the same slot. The
     * dialog is seeded with the defect's description, category, note, responsible category id and
     * raised date. A negative position, or an empty defect list, opens nothing.
     */
    public void openEditDefect(int i){
        global_inglis.curDefectItemPosition = i; //save it to recall later
        if (global_inglis.curDoorItem.defects.size() > 0) {
            if (i > -1) {
                global_inglis.curDefectItem = global_inglis.curDoorItem.defects.get(i);
                FragmentManager fm = getFragmentManager();
                Log.d("DEBUGGERR", String.format("date on defect: %s", global_inglis.curDefectItem.DateRaised));
                DialogEditDefect transactionnote = DialogEditDefect.newInstance(global_inglis.curDefectItem.Description, global_inglis.curDefectItem.CategoryName, global_inglis.curDefectItem.Note, global_inglis.curDefectItem.ResponsibleGlobCatID,global_inglis.curDefectItem.DateRaised);
                transactionnote.setTargetFragment(inspectionDetailsDoor.this, 300);
                transactionnote.show(fm, "Edit");
            }
        }
    }

    @Override
    public void onEditDefectDialog(int action) {
        //0=no action 1=save 2=delete
        if (action==1) {
            // A save replaces the list entry at the remembered position with the edited item and
            // marks it for upload. The database write itself happens later in startSave.
            if (global_inglis.curDefectItemPosition>-1) {
                if (global_inglis.curDoorItem.defects.size()>0) {
                    veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
                    global_inglis.curDefectItem.syncStatus = db.RECORD_FORSAVE;
                    global_inglis.curDoorItem.defects.set(global_inglis.curDefectItemPosition, global_inglis.curDefectItem);
                    Log.d("DEBUGGERR", String.format("line 2776 Date Requested: %s", global_inglis.curDoorItem.defects.get(global_inglis.curDefectItemPosition).DateRaised));
                }
            }
            this.refreshDefects();
        }else if (action==2) {
            // A delete unregisters the defect's template and rebuilds the list without the
            // remembered position. For example, deleting position 1 of three defects keeps the
            // entries at positions 0 and 2.
            global_inglis.delDefectTemplate(global_inglis.curDefectItem.SourceDefectTemplateID);
            ArrayList<Custom_DefectItem>  temp = new ArrayList<Custom_DefectItem>();
            for (int i = 0; i < global_inglis.curDoorItem.defects.size(); i++) {
                if (i == global_inglis.curDefectItemPosition) {
                    Custom_DefectItem defect = global_inglis.curDoorItem.defects.get(i);
                    if (defect.id>0) { //only saved defects need deleting from the database
                        global_inglis.curDoorItem.defectsDeleted.add(defect);  //add to global memory
                    }
                }else{
                    temp.add(global_inglis.curDoorItem.defects.get(i));
                }
            }
            global_inglis.curDoorItem.defects = temp;
            this.refreshDefects(); //refresh
        }
    }

    public void getImageData(){
        //downloads this door's images from the server and reloads them
       if (global_inglis.curDoorItem.serverid>0) {
            // Only a door with a server id is downloaded. On success the images are re-read from
            // the database and the strip is redrawn. The error callback does nothing, leaving the
            // current images shown.
            veldevik_sync sync = new veldevik_sync();
            sync.getDoSyncImagesFromServerByDoor(global_inglis.curBuildingid,global_inglis.curDoorItem.serverid, true, getContext(), vw,new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    //callback
                    veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
                    images = db.getAllImagesByObjectID(global_inglis.curDoorItem.serverid,global_inglis.custom_objDoor,global_inglis.curDoorItem.extSyncID);
                    db.close();
                    loadImages();
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    //error
                    return null;
                }
            });
        }
    }
}
