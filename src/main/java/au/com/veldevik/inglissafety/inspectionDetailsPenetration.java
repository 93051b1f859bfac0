/*
 * Drives the edit screen for one penetration record, the object held in
 * global_inglis.curPenetrationItem, which the loading and saving methods read and write directly.
 * onCreateView fills each spinner from local database lookups, with a leading "None" entry.
 * loadData then copies the record into the widgets and selects each stored server id, and the
 * spinner listeners turn a chosen position back into a server id kept in the matching selected
 * field. SaveState copies the widgets back into the shared record in memory only; startSave also
 * writes the record and its images to the local database, and savePenetration hands the save to
 * grandFatherView. Photos from the camera or gallery are added to the images list and drawn as
 * thumbnails by loadImages, and one of them is marked as default either by server id or by
 * extSyncID.
 */
package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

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

public class inspectionDetailsPenetration extends Fragment implements DialogFragment_PenOpeningSizes.OpeningSizesDialogListener, DialogViewImage.DialogViewImageListener {

    /**
     * Path of the last file made by createImageFile; the capture result handlers resize it and
     * record it as a new image. A second capture started before the first returns replaces it.
     */
    String mCurrentPhotoPath;

    /**
     * Registered in onCreateView. takePicture and choosePic launch these, and their callbacks add
     * the resulting image to images.
     */
    private ActivityResultLauncher<Intent> takePicActivityResultLauncher;
    private ActivityResultLauncher<Intent> choosePicActivityResultLauncher;
    /**
     * Asks for every entry in PERMISSIONS at once; its callback turns the photo buttons on or off.
     */
    private ActivityResultLauncher<String[]> multiplePermissionLauncher;
    private ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract;


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The inflated root view, kept for Snackbars, navigation and the thumbnail layout lookup in
     * loadImages.
     */
    private View vw;


    private OnFragmentInteractionListener mListener;

    /**
     * Request code that onActivityResult matches to route the date picker's result into the
     * next-inspection field.
     */
    private final int CONST_DATE_NEXTINSPECTIONDUE = 1;
    private String selectedDate;
    /**
     * Request codes matched by the image branches of onActivityResult.
     */
    private final int REQUEST_IMAGE_CAPTURE = 4;
    private final int PICK_IMAGE = 5;

    private final int REQUEST_TAKE_PHOTO = 6;

    EditText txtTestReference;
    EditText txtPrefix;
    EditText txtNumber;
    EditText txtLocation;
    EditText txtComments;
    EditText txtInternalNotes;
    Spinner txtPartyResponsiblePersonID;
    TextView txtPartyResponsiblePersonIDAlt;
    EditText txtRecommendations;
    EditText txtOpeningSize;
    EditText txtNextInspectionDate;
    Spinner txtBarrierType;
    TextView lblBarrierTypeAlt;
    Spinner txtConstruction;
    TextView lblConstructionAlt;
    Spinner txtPenetrationType;
    TextView lblPenetrationTypeAlt;
    Spinner txtMethodUsed;
    TextView lblMethodUsedAlt;
    Spinner txtManufacturer;
    TextView lblManufacturerAlt;
    Spinner txtProduct;
    TextView lblProductAlt;
    Spinner txtFRLID;
    TextView txtFRLIDAlt;
    Spinner txtCompliant;
    TextView lblCompliantAlt;
    EditText txtMisc;

    Button btnSave;
    Button btnDelete;
    Button btnTakePic;
    Button btnChoosePic;
    Button btnPickOpeningSize;
    /**
     * The default image is named either by server id (DefaultImageID > 0) or, for an image not yet
     * on the server, by its extSyncID. A 0 with an empty string means no default has been chosen
     * yet.
     */
    private int DefaultImageID = 0;
    private String DefaultImageExtSyncID = "";


    private FloatingActionButton fab;

    /**
     * Each category list pairs with a selected int. The list is what the spinner shows after its
     * "None" row, so spinner position p maps to list index p - 1, and the int holds the chosen
     * item's serverid, or 0 for None. loadData seeds the ints from the record and the listeners
     * overwrite them.
     */
    private ArrayList<veldevik_CategoryGlobalItem> BarrierTypes;
    int selectedBarrierType;
    private ArrayList<veldevik_CategoryGlobalItem> Constructions;
    int selectedConstruction;
    private ArrayList<veldevik_CategoryGlobalItem> PenetrationTypes;
    int selectedPenetrationType;
    private ArrayList<veldevik_CategoryGlobalItem> MethodsUsed;
    int selectedMethodUsed;
    private ArrayList<veldevik_CategoryGlobalItem> Manufacturers;
    int selectedManufacturer;
    private ArrayList<veldevik_CategoryGlobalItem> Compliants;
    int selectedCompliant;
    private ArrayList<veldevik_CategoryGlobalItem> FRLs;
    int selectedFRL;
    /**
     * Products for the current manufacturer filter. Each doPenProductSpinner call replaces this
     * list, and spinner position p again maps to index p - 1.
     */
    private ArrayList<Custom_PenProductItem> PenProducts;
    int selectedProduct;
    /**
     * People of the current client shown in the responsible-party spinner;
     * selectedPartyResponsiblePerson holds the chosen person's serverid, or 0 for None.
     */
    private ArrayList<veldevik_PersonItem> Persons;
    int selectedPartyResponsiblePerson;

    public inspectionDetailsPenetration() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment inspectionDetailsPenetration.
     */
    public static inspectionDetailsPenetration newInstance(String param1, String param2) {
        // Packs the two strings into the fragment's arguments bundle under the keys param1 and
        // param2.
        inspectionDetailsPenetration fragment = new inspectionDetailsPenetration();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All images attached to this penetration, saved and unsaved. loadImages can replace this
     * reference with global_inglis.curPenetrationItem.images, and after that, additions go into
     * that shared list too.
     */
    ArrayList<Veldevik_ImagesItem> images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_inspection_details_penetration, container, false);
        vw = root;


        // Starts empty so the list exists from the start; the database query further down replaces
        // it.
        images = new ArrayList<Veldevik_ImagesItem>();


        btnTakePic = root.findViewById(R.id.btnTakePic);
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(root);
            }
        });
        btnChoosePic = root.findViewById(R.id.btnChoosePic);
        btnChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                choosePic(root);
            }
        });

        Button btnDownload = root.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageData();
            }
        });



        // The download button shows only for a record that exists both locally (id > 0) and on the
        // server (serverid > 0). getImageData itself also requires serverid > 0.
        if (global_inglis.curPenetrationItem.id > 0 && global_inglis.curPenetrationItem.serverid > 0) {
           btnDownload.setVisibility(View.VISIBLE);
        } else {
            btnDownload.setVisibility(View.GONE);
        }


        txtTestReference = root.findViewById(R.id.txtTestReference);
        txtPrefix = root.findViewById(R.id.txtPrefix);
        txtNumber = root.findViewById(R.id.txtNumber);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtComments = root.findViewById(R.id.txtComments);
        txtInternalNotes = root.findViewById(R.id.txtInternalNotes);

        txtPartyResponsiblePersonID = root.findViewById(R.id.txtPartyResponsiblePersonID);
        txtPartyResponsiblePersonIDAlt = root.findViewById(R.id.txtPartyREsponsiblePersonIDAlt);
        // The person and category lists must be built here, before loadData runs further down,
        // because loadData walks these lists to turn each stored id into a spinner position.
        doPartyResponsibleSpinner();


        txtRecommendations = root.findViewById(R.id.txtRecommendations);
        txtNextInspectionDate = root.findViewById(R.id.txtNextInspectionDate);

        txtBarrierType = root.findViewById(R.id.txtBarrierType);
        lblBarrierTypeAlt = root.findViewById(R.id.txtBarrierTypeAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_BarrierType);
        txtConstruction = root.findViewById(R.id.txtConstruction);
        lblConstructionAlt = root.findViewById(R.id.txtConstructionAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_Construction);
        txtOpeningSize = root.findViewById(R.id.txtOpeningSize);
        // txtOpeningSize is a text field, not a spinner. If customType_OpeningSize matches none of
        // the ids handled in doGlobalCategoryDropDowns, this call builds nothing, and the size is
        // set through btnPickOpeningSize instead.
        doGlobalCategoryDropDowns(global_inglis.customType_OpeningSize);
        txtPenetrationType = root.findViewById(R.id.txtPenetrationType);
        lblPenetrationTypeAlt = root.findViewById(R.id.txtPenetrationTypeAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_PenetrationType);
        txtMethodUsed = root.findViewById(R.id.txtMethodUsed);
        lblMethodUsedAlt = root.findViewById(R.id.txtMethodUsedAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_MethodUsed);
        txtManufacturer = root.findViewById(R.id.txtManufacturer);
        lblManufacturerAlt = root.findViewById(R.id.txtManufacturerAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_Manufacturer);
        txtFRLID = root.findViewById(R.id.txtFRLID);
        txtFRLIDAlt = root.findViewById(R.id.txtFRLIDAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_FRL);
        txtProduct = root.findViewById(R.id.txtProduct);
        lblProductAlt = root.findViewById(R.id.txtProductAlt);
        // The first product list is filtered by whatever selectedManufacturer holds at this point,
        // which is 0 on a fresh instance. The manufacturer listener rebuilds it when a
        // manufacturer position is selected.
        doPenProductSpinner();
        txtCompliant = root.findViewById(R.id.txtCompliant);
        lblCompliantAlt = root.findViewById(R.id.txtCompliantAlt);
        doGlobalCategoryDropDowns(global_inglis.customType_Compliant);
        txtMisc = root.findViewById(R.id.txtMisc);



        btnSave = root.findViewById(R.id.btnSave);
        // The save button stays hidden; saving goes through the FAB
        btnSave.setVisibility(View.GONE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                savePenetration();
            }
        });
        fab = (FloatingActionButton) root.findViewById(R.id.fab);
        // loadData hides this button in read-only mode.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 savePenetration();
            }
        });
        btnDelete = root.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs a second tap. The first tap only shows a Snackbar, and its DELETE
                // IT action does the work; if the user ignores it, the Snackbar goes away after
                // LENGTH_LONG and nothing is deleted.
                Snackbar.make(vw, "Are you sure?", Snackbar.LENGTH_LONG)
                        .setAction("DELETE IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    veldevik_clsDatabase syncdatabase;
                                    syncdatabase = new veldevik_clsDatabase(vw.getContext());

                                    // After deletion the screen navigates up. An exception from
                                    // the delete or from navigation is shown in a short Snackbar
                                    // instead, and the screen stays open.
                                    deletePenetration();
                                    Snackbar.make(vw, "Pen is Deleted", Snackbar.LENGTH_SHORT).show();
                                    Navigation.findNavController(vw).navigateUp();
                                } catch (Exception ex) {
                                    Snackbar.make(vw, "UhOh:" + ex.getMessage().toString(), Snackbar.LENGTH_SHORT).show();
                                }

                            }
                        })
                        .show();
            }
        });




        // The opening size dialog returns its choice through onFinishChoosingOpeningSizeDialog,
        // which this fragment implements. The target fragment set below is how the dialog finds
        // this fragment; request code 300 is passed as it stands.
        btnPickOpeningSize = root.findViewById(R.id.btnPickOpeningSize);
        btnPickOpeningSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                String title = "Choose Opening Size";
                String message = "";
                DialogFragment_PenOpeningSizes dialogfragment_penopeningsizes = DialogFragment_PenOpeningSizes.newInstance(title, message);
                dialogfragment_penopeningsizes.setTargetFragment(inspectionDetailsPenetration.this, 300);
                dialogfragment_penopeningsizes.show(fm, "Opening Sizes");
            }
        });




        // Declared final so the anonymous date listener can capture it.
        final FragmentManager fm = getFragmentManager();

        // With focus off, a tap on the date field runs the click listener and opens the picker, so
        // the user enters the date through the picker rather than by typing.
        txtNextInspectionDate.setFocusable(false);
        txtNextInspectionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                veldevik_DatePicker datefragment = new veldevik_DatePicker();
                datefragment.setTargetFragment(inspectionDetailsPenetration.this, CONST_DATE_NEXTINSPECTIONDUE);
                // global.getDateArgs turns the field's current text into the picker's starting
                // arguments. The picker's choice comes back through onActivityResult under
                // CONST_DATE_NEXTINSPECTIONDUE.
                Bundle datepickerargs = global.getDateArgs(txtNextInspectionDate.getText().toString());
                datefragment.setArguments(datepickerargs);
                datefragment.show(fm, "datePicker");
            }
        });





        // SPINNERS --------------------

        txtBarrierType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    // Position 0 is the "None" row and clears the selection to 0. A position p > 0
                    // reads BarrierTypes at p - 1, so position 3 picks the third category and
                    // stores its serverid. A position past the end of the list is ignored and the
                    // previous value stays. Every spinner listener below uses this same mapping.
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (BarrierTypes.size() > ix) {

                            veldevik_CategoryGlobalItem cat = BarrierTypes.get(arg2 - 1);
                            selectedBarrierType = cat.serverid;

                        }
                    } else {
                        selectedBarrierType = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtConstruction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (Constructions.size() > ix) {

                            veldevik_CategoryGlobalItem cat = Constructions.get(arg2 - 1);
                            selectedConstruction = cat.serverid;

                        }
                    } else {
                        selectedConstruction = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtPenetrationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (PenetrationTypes.size() > ix) {
                            veldevik_CategoryGlobalItem cat = PenetrationTypes.get(arg2 - 1);
                            selectedPenetrationType = cat.serverid;

                        }
                    } else {
                        selectedPenetrationType = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtMethodUsed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (MethodsUsed.size() > ix) {
                            veldevik_CategoryGlobalItem cat = MethodsUsed.get(arg2 - 1);
                            selectedMethodUsed = cat.serverid;

                        }
                    } else {
                        selectedMethodUsed = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (Manufacturers.size() > ix) {
                            veldevik_CategoryGlobalItem cat = Manufacturers.get(arg2 - 1);
                            // A manufacturer change rebuilds the product spinner with that
                            // manufacturer's products, or with the list for 0 when None is chosen.
                            // The rebuild reselects the record's stored PenProductID if it is in
                            // the new list; otherwise the product spinner starts at None.
                            selectedManufacturer = cat.serverid;
                            doPenProductSpinner();

                        }
                    } else {
                        selectedManufacturer = 0;
                        doPenProductSpinner();
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtCompliant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (Compliants.size() > ix) {
                            veldevik_CategoryGlobalItem cat = Compliants.get(arg2 - 1);
                            selectedCompliant = cat.serverid;

                        }
                    } else {
                        selectedCompliant = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (PenProducts.size() > ix) {
                            Custom_PenProductItem cat = PenProducts.get(arg2 - 1);
                            // These positions index PenProducts, which doPenProductSpinner
                            // replaces on each manufacturer change, so a position only has meaning
                            // against the list built last.
                            selectedProduct = cat.serverid;

                        }
                    } else {
                        selectedProduct = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtFRLID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (FRLs.size() > ix) {
                            veldevik_CategoryGlobalItem cat = FRLs.get(arg2 -1);
                            selectedFRL = cat.serverid;

                        }
                    } else {
                        selectedFRL = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtPartyResponsiblePersonID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                try {
                    if (arg2 > 0) {
                        int ix = arg2 - 1;
                        if (Persons.size() > ix) {


                            veldevik_PersonItem bld = Persons.get(arg2 - 1);
                            selectedPartyResponsiblePerson = bld.serverid;

                        }
                    } else {
                        selectedPartyResponsiblePerson = 0;
                    }

                } catch(Exception eCat) {
                    Log.d("Error:", "Cat1:" + eCat.getMessage().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The default image fields are taken from the record before the images load, so loadImages
        // can outline the stored default.
        DefaultImageID = global_inglis.curPenetrationItem.DefaultImageID;
        DefaultImageExtSyncID = global_inglis.curPenetrationItem.DefaultImageExtSyncID;
        // loadData needs every spinner list built above. It also applies the read-only rule that
        // hides or disables controls.
        loadData();


        veldevik_clsDatabase syncdatabase_image = new veldevik_clsDatabase(getContext());
        // Images are fetched by the record's serverid, object type and extSyncID, and this query
        // replaces the empty list created at the top of the method.
        images = syncdatabase_image.getAllImagesByObjectID(global_inglis.curPenetrationItem.serverid, global_inglis.custom_objPenetration, global_inglis.curPenetrationItem.extSyncID);
        // When the record has no default yet, the first image becomes the default. A synced image
        // (serverid > 0) is named by server id and an unsynced one by its extSyncID. An unsynced
        // image with an empty extSyncID gets a new random UUID here; that UUID is held only in
        // memory until startSave writes the image.
        if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
            if (images.size() > 0) {
                Veldevik_ImagesItem img = images.get(0);
                if (img.serverid > 0) {
                    DefaultImageID = img.serverid;
                } else {

                    if (img.extSyncID.isEmpty()) {
                        img.extSyncID = UUID.randomUUID().toString();
                    }
                    DefaultImageExtSyncID = img.extSyncID;
                }
            }
        }


        // When global_inglis.doorWasSpun is 1, loadImages may replace images with the list stashed
        // by SaveState, so the database list just read is not what is shown.
        loadImages();

        multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
        // The callback gets a map from permission name to granted flag. If any value is false,
        // both the camera and the gallery buttons are disabled; if all are true, both are enabled.
        multiplePermissionLauncher = registerForActivityResult(multiplePermissionsContract, isGranted -> {
            Log.d("PERMISSIONS", "Launcher result: " + isGranted.toString());
            if (isGranted.containsValue(false)) {
                Log.d("PERMISSIONS", "At least one of the permissions was not granted, launching again...");
                btnTakePic.setEnabled(false);
                btnChoosePic.setEnabled(false);

            } else {
                Log.d("PERMISSIONS", "permissions are all good.");
                btnTakePic.setEnabled(true);
                btnChoosePic.setEnabled(true);

            }
        });

        // Only camera and read-storage access are checked, but the request asks for all three
        // entries in PERMISSIONS. When both checked permissions are already held, no request is
        // made and the buttons keep their layout state.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            multiplePermissionLauncher.launch(PERMISSIONS);
        }

        // This result handler relies on mCurrentPhotoPath, set by createImageFile before the
        // camera was launched. A cancelled capture adds no image.
        takePicActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                try {
                    // doImageResize rewrites the file at mCurrentPhotoPath with downsampled
                    // pixels, aiming near 500 by 1000. A failure is only logged, and the image is
                    // still added below by its path.
                    int cPointX = 500;
                    int cPointY = 1000;
                    Bitmap merged = doImageResize(mCurrentPhotoPath, cPointX, cPointY);
                    merged = rotateImage(merged, 90);
                } catch (Exception ex) {
                    Log.d("ERROR", "Cannot Resize Image: " + mCurrentPhotoPath + " " +  ex.getMessage());
                }
                Veldevik_ImagesItem newImage = new Veldevik_ImagesItem();
                // Each new image gets a random extSyncID at once, so it can be matched in
                // onFinishCViewImageDialog and chosen as default before it has a database or
                // server id.
                newImage.extSyncID = UUID.randomUUID().toString();
                newImage.imageLocLocal = mCurrentPhotoPath;
                newImage.AssociatedObjectType = global_inglis.custom_objDoor;
                // The first image added to a record with no default becomes the default, named by
                // extSyncID.
                if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
                    DefaultImageExtSyncID = newImage.extSyncID;
                }
                images.add(newImage);




                // The media scan and the thumbnail refresh are tried separately, so a scan failure
                // still lets the thumbnail appear; each failure shows its own toast.
                try {
                    galleryAddPic(newImage.imageLocLocal);
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(getContext(), "Error 3008:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                try {
                    loadImages();

                } catch (Exception ex) {
                    Toast toast = Toast.makeText(getContext(), "Error 3009:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });

        choosePicActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Uri imgUri = data.getData();
                    // getImagePath returns null when MediaStore has no row for the chosen
                    // document. The pick is then dropped with no message.
                    String path = getImagePath(imgUri);
                    if (path == null) {
                        return;
                    }

                    Veldevik_ImagesItem newImage = new Veldevik_ImagesItem();
                    newImage.extSyncID = UUID.randomUUID().toString();
                    newImage.imageLocLocal = path;
                    newImage.AssociatedObjectType = global_inglis.custom_objDoor;
                    if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
                        DefaultImageExtSyncID = newImage.extSyncID;
                    }
                    images.add(newImage);
                    try {
                        loadImages();

                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getContext(), "Error 3010:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });


        return root;
    }

    /**
     * Forwards the Uri to mListener only when one is set; onDetach clears it, so calls after
     * detaching do nothing.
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
     * Loads one global category list by type id, keeps it in the matching field and fills the
     * matching spinner with "None" followed by each catDescription in list order. The listeners
     * and loadData rely on that order: spinner position p shows list item p - 1. An id matching
     * none of the branches changes nothing. Each call opens a new veldevik_clsDatabase.
     */
    public void doGlobalCategoryDropDowns(int CatID) {
        // Build category spinner
        veldevik_clsDatabase catdatabase;
        catdatabase = new veldevik_clsDatabase(getContext());
        if (CatID == global_inglis.customType_BarrierType) {
            BarrierTypes = catdatabase.getAllCategoryGlobal(global_inglis.customType_BarrierType);
            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : BarrierTypes) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtBarrierType.setAdapter(adapter1);
        } else if (CatID == global_inglis.customType_Construction) {
            Constructions = catdatabase.getAllCategoryGlobal(global_inglis.customType_Construction);

            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : Constructions) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtConstruction.setAdapter(adapter1);
        } else if (CatID == global_inglis.customType_PenetrationType) {
            PenetrationTypes = catdatabase.getAllCategoryGlobal(global_inglis.customType_PenetrationType);
            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : PenetrationTypes) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtPenetrationType.setAdapter(adapter1);
        } else if (CatID == global_inglis.customType_MethodUsed) {
            MethodsUsed = catdatabase.getAllCategoryGlobal(global_inglis.customType_MethodUsed);
            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : MethodsUsed) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtMethodUsed.setAdapter(adapter1);
        } else if (CatID == global_inglis.customType_Manufacturer) {
            Manufacturers = catdatabase.getAllCategoryGlobal(global_inglis.customType_Manufacturer);
            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : Manufacturers) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtManufacturer.setAdapter(adapter1);
        } else if (CatID == global_inglis.customType_Compliant) {
            Compliants = catdatabase.getAllCategoryGlobal(global_inglis.customType_Compliant);
            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : Compliants) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtCompliant.setAdapter(adapter1);
        } else if (CatID == global_inglis.customType_FRL) {
            FRLs = catdatabase.getAllCategoryGlobal(global_inglis.customType_FRL);
            ArrayList<String> names1 = new ArrayList<String>();
            names1.add("None");
            for (veldevik_CategoryGlobalItem category : FRLs) {
                names1.add(category.catDescription);
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
            txtFRLID.setAdapter(adapter1);
        }

    }

    /**
     * The parent inspection screen that performs the save. savePenetration calls it without a null
     * check, so it must be set before a save is triggered.
     */
    public inspection grandFatherView;

    /**
     * Copies every widget value and selection into global_inglis.curPenetrationItem, then writes
     * the record and all its images to the local database flagged RECORD_FORSAVE. Unlike
     * SaveState, it also picks a default image if none is set. For a new record it also advances
     * the numbering kept in global_inglis.
     */
    public void startSave() {

        // Same default-image rule as in onCreateView. Here, a UUID given to an unsynced image is
        // stored with that image in the image loop below.
        if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
            if (images.size() > 0) {
                Veldevik_ImagesItem img = images.get(0);
                if (img.serverid > 0) {
                    DefaultImageID = img.serverid;
                } else {

                    if (img.extSyncID.isEmpty()) {
                        img.extSyncID = UUID.randomUUID().toString();
                    }
                    DefaultImageExtSyncID = img.extSyncID;
                }
            }
        }



        global_inglis.curPenetrationItem.TestReference = txtTestReference.getText().toString();
        global_inglis.curPenetrationItem.DefaultImageID = DefaultImageID;
        global_inglis.curPenetrationItem.DefaultImageExtSyncID = DefaultImageExtSyncID;
        global_inglis.curPenetrationItem.FRLID = selectedFRL;
        global_inglis.curPenetrationItem.PartyResponsiblePersonID = selectedPartyResponsiblePerson;
        global_inglis.curPenetrationItem.Location = txtLocation.getText().toString();

        global_inglis.curPenetrationItem.Prefix = txtPrefix.getText().toString();
        global_inglis.curPenetrationItem.PenetrationNumber = txtNumber.getText().toString();
        global_inglis.curPenetrationItem.Misc = txtMisc.getText().toString();

        // For a new record, the prefix is remembered and curnum is set one past the entered
        // number. If global.getInt reads "0042" as 42, curnum becomes 43. A number that reads as 0
        // or less leaves curnum unchanged.
        if (global_inglis.curPenetrationItem.id == 0) {
            global_inglis.curprefix = global_inglis.curPenetrationItem.Prefix;
            int intPenNum = global.getInt(global_inglis.curPenetrationItem.PenetrationNumber);
            if (intPenNum > 0) {
               global_inglis.curnum = intPenNum + 1;
            }
        }

        global_inglis.curPenetrationItem.Comments = txtComments.getText().toString();
        global_inglis.curPenetrationItem.InternalComments = txtInternalNotes.getText().toString();
        global_inglis.curPenetrationItem.Recommendations = txtRecommendations.getText().toString();
        global_inglis.curPenetrationItem.NextInspectionDue = txtNextInspectionDate.getText().toString();
        global_inglis.curPenetrationItem.OpeningSize = txtOpeningSize.getText().toString();

        global_inglis.curPenetrationItem.BarrierTypeID = selectedBarrierType;
        global_inglis.curPenetrationItem.ConstructionID = selectedConstruction;
        global_inglis.curPenetrationItem.PenetrationTypeID = selectedPenetrationType;
        global_inglis.curPenetrationItem.MethodUsedID = selectedMethodUsed;
        global_inglis.curPenetrationItem.Manufacturer = selectedManufacturer;
        global_inglis.curPenetrationItem.CompliantID = selectedCompliant;
        // Choosing the compliant category sets the current project task's status to 1. Choosing
        // any other value does not reset it.
        if (selectedCompliant == global_inglis.ISCompliantID) {
            Log.d("IScompliant:", "is:" + selectedCompliant);
            global_inglis.curProjectTaskItem.status = 1;
        }

        global_inglis.curPenetrationItem.PenProductID = selectedProduct;

        veldevik_clsDatabase syncdatabase;
        syncdatabase = new veldevik_clsDatabase(getContext());
        // The record is flagged RECORD_FORSAVE before the write. A new record (id 0) then takes
        // the row id from lastinsertid, so later saves carry a nonzero id.
        global_inglis.curPenetrationItem.syncStatus = syncdatabase.RECORD_FORSAVE;
        syncdatabase.updateCustom_Penetration(global_inglis.curPenetrationItem);
        if (global_inglis.curPenetrationItem.id == 0) {
            global_inglis.curPenetrationItem.id = (int) syncdatabase.lastinsertid;
        }

        // Every image, new or existing, is tied to the penetration by its serverid, object type
        // and the record's extSyncID, not by the local id just assigned. Images with id 0 take the
        // inserted row id in the same way as the record.
        for (Veldevik_ImagesItem curImage : images) {

            curImage.AssociatedObjectID = global_inglis.curPenetrationItem.serverid;
            curImage.AssociatedObjectType = global_inglis.custom_objPenetration;
            curImage.localParentID = global_inglis.curPenetrationItem.extSyncID;
            curImage.syncStatus = syncdatabase.RECORD_FORSAVE;
            syncdatabase.updateImages(curImage);
            if (curImage.id == 0) {
                curImage.id = (int) syncdatabase.lastinsertid;
            }

        }

    }
    /**
     * For inspection type 1, the prefix, number and compliance choice are first copied into the
     * shared record, and the project task description is rebuilt from them.
     * grandFatherView.runSave then performs the save for every type.
     */
    public void savePenetration() {

        if (global_inglis.curInsType == 1) {
            global_inglis.curPenetrationItem.Prefix = txtPrefix.getText().toString();
            global_inglis.curPenetrationItem.PenetrationNumber = txtNumber.getText().toString();
            global_inglis.curPenetrationItem.CompliantID = selectedCompliant;
            if (global_inglis.curPenetrationItem != null) {

                // Prefix "FW", number "0012" and location "Level 2" give "Pen: FW0012 Level 2".
                // Location is read from the record, not from txtLocation, so it reflects the last
                // copy made into the record.
                global_inglis.curProjectTaskItem.taskDescription = "Pen: " + global_inglis.curPenetrationItem.Prefix + global_inglis.curPenetrationItem.PenetrationNumber + " " + global_inglis.curPenetrationItem.Location;
            }
        }

        grandFatherView.runSave();
    }

    /**
     * Only a record already in the local database (id > 0) is deleted, by passing its server id,
     * object type and local id to doDelete. For id 0 nothing is written, and the caller still
     * navigates away.
     */
    private void deletePenetration() {

        if (global_inglis.curPenetrationItem.id > 0) {
            veldevik_clsDatabase syncdatabase;
            syncdatabase = new veldevik_clsDatabase(getContext());
            syncdatabase.doDelete(global_inglis.curPenetrationItem.serverid, global_inglis.custom_objPenetration,global_inglis.curPenetrationItem.id);
        }
    }

    /**
     * Copies the shared record into the widgets, selects each stored id in its spinner, then
     * applies read-only mode. It must run after every spinner list is built, because each lookup
     * walks those lists.
     */
    public void loadData() {

        if (global_inglis.curPenetrationItem.id == 0) {

            // A new record gets a fresh number from the database for its building only while
            // global_inglis.doorWasSpun is 0. When it is 1, SaveState has already stored the
            // user's number and prefix in the record, and those are restored instead.
            if (global_inglis.doorWasSpun == 0) {
                veldevik_clsDatabase syncdatabase;
                syncdatabase = new veldevik_clsDatabase(getContext());
                int nextPenNumber = syncdatabase.getNextPenNumber(global_inglis.curPenetrationItem.BuildingID);
                syncdatabase.close();
                // The number is left-padded to four digits by adding zeros in front and keeping
                // the last four characters: 7 gives "00007", then "0007". A number of five or more
                // digits loses its leading digits, so 12345 gives "2345".
                String strPenNum = "0000" + nextPenNumber;
                if (strPenNum.length() > 4) {
                    strPenNum = strPenNum.substring(strPenNum.length() - 4);
                }
                txtNumber.setText(strPenNum);
                // The prefix comes from global_inglis.curprefix, which startSave sets from the
                // last new record it saved, so consecutive new penetrations start with the same
                // prefix.
                txtPrefix.setText(global_inglis.curprefix);

            } else {
                txtNumber.setText(global_inglis.curPenetrationItem.PenetrationNumber);
                txtPrefix.setText(global_inglis.curPenetrationItem.Prefix);
            }
        } else {
            txtNumber.setText(global_inglis.curPenetrationItem.PenetrationNumber);
            txtPrefix.setText(global_inglis.curPenetrationItem.Prefix);
        }

        txtTestReference.setText(global_inglis.curPenetrationItem.TestReference);
        txtLocation.setText(global_inglis.curPenetrationItem.Location);
        selectedFRL = global_inglis.curPenetrationItem.FRLID;

        // Concatenating with "" turns a null field into the text "null", which is then cleared; a
        // stored literal "null" is cleared the same way. The three <br> spellings are then turned
        // into newlines for the multi-line field. The blocks below repeat this for the other text
        // fields.
        String strComments = "" + global_inglis.curPenetrationItem.Comments;
        if (strComments.equals("null")) {
            strComments = "";
        }
        strComments = strComments.replace("<br />", "\n");
        strComments = strComments.replace("<br/>", "\n");
        strComments = strComments.replace("<br>", "\n");
        txtComments.setText(strComments);

        strComments = "" + global_inglis.curPenetrationItem.InternalComments;
        if (strComments.equals("null")) {
            strComments = "";
        }
        strComments = strComments.replace("<br />", "\n");
        strComments = strComments.replace("<br/>", "\n");
        strComments = strComments.replace("<br>", "\n");
        txtInternalNotes.setText(strComments);

        strComments = "" + global_inglis.curPenetrationItem.Misc;
        if (strComments.equals("null")) {
            strComments = "";
        }
        strComments = strComments.replace("<br />", "\n");
        strComments = strComments.replace("<br/>", "\n");
        strComments = strComments.replace("<br>", "\n");
        txtMisc.setText(strComments);



        selectedPartyResponsiblePerson = global_inglis.curPenetrationItem.PartyResponsiblePersonID;

        strComments = "" + global_inglis.curPenetrationItem.Recommendations;
        if (strComments.equals("null")) {
            strComments = "";
        }
        strComments = strComments.replace("<br />", "\n");
        strComments = strComments.replace("<br/>", "\n");
        strComments = strComments.replace("<br>", "\n");
        txtRecommendations.setText(strComments);


        txtNextInspectionDate.setText(global_inglis.curPenetrationItem.NextInspectionDue);
        txtOpeningSize.setText(global_inglis.curPenetrationItem.OpeningSize);
        selectedBarrierType = global_inglis.curPenetrationItem.BarrierTypeID;
        selectedConstruction = global_inglis.curPenetrationItem.ConstructionID;
        selectedPenetrationType = global_inglis.curPenetrationItem.PenetrationTypeID;
        selectedMethodUsed = global_inglis.curPenetrationItem.MethodUsedID;
        selectedManufacturer = global_inglis.curPenetrationItem.Manufacturer;
        selectedCompliant = global_inglis.curPenetrationItem.CompliantID;
        selectedProduct = global_inglis.curPenetrationItem.PenProductID;


        // The counter reaches 1 at the first list item because position 0 is "None". The matching
        // Alt label gets the name shown in read-only mode. If the stored id is not in the list,
        // the spinner stays on None and the label stays empty. The blocks below repeat this for
        // each spinner.
        if (selectedBarrierType > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : BarrierTypes) {
                i = i + 1;
                if (C.serverid == selectedBarrierType) {
                    txtBarrierType.setSelection(i);
                    lblBarrierTypeAlt.setText(C.catDescription);
                    break;
                }
            }
        }
        if (selectedConstruction > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : Constructions) {
                i = i + 1;
                if (C.serverid == selectedConstruction) {
                    txtConstruction.setSelection(i);
                    lblConstructionAlt.setText(C.catDescription);
                    break;
                }
            }
        }
        if (selectedPenetrationType > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : PenetrationTypes) {
                i = i + 1;
                if (C.serverid == selectedPenetrationType) {
                    txtPenetrationType.setSelection(i);
                    lblPenetrationTypeAlt.setText(C.catDescription);
                    break;
                }
            }
        }
        if (selectedMethodUsed > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : MethodsUsed) {
                i = i + 1;
                if (C.serverid == selectedMethodUsed) {
                    txtMethodUsed.setSelection(i);
                    lblMethodUsedAlt.setText(C.catDescription);
                    break;
                }
            }
        }
        if (selectedManufacturer > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : Manufacturers) {
                i = i + 1;
                if (C.serverid == selectedManufacturer) {
                    txtManufacturer.setSelection(i);
                    lblManufacturerAlt.setText(C.catDescription);
                    break;
                }
            }
        }
        if (selectedCompliant > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : Compliants) {
                i = i + 1;
                if (C.serverid == selectedCompliant) {
                    txtCompliant.setSelection(i);
                    lblCompliantAlt.setText(C.catDescription);
                    global_inglis.curPenetrationItem.CompliantID = i;
                    break;
                }
            }
        }


        if (selectedProduct > 0) {
            int i = 0;
            for (Custom_PenProductItem C : PenProducts) {
                i = i + 1;
                if (C.serverid == selectedProduct) {
                    txtProduct.setSelection(i);
                    lblProductAlt.setText(C.Description);
                    break;
                }
            }
        }
        if (selectedFRL > 0) {
            int i = 0;
            for (veldevik_CategoryGlobalItem C : FRLs) {
                i = i + 1;
                if (C.serverid == selectedFRL) {
                    txtFRLID.setSelection(i);
                    txtFRLIDAlt.setText(C.catDescription);
                    break;
                }
            }
        }
        if (selectedPartyResponsiblePerson > 0) {
            int i = 0;
            for (veldevik_PersonItem C : Persons) {
                i = i + 1;
                if (C.serverid == selectedPartyResponsiblePerson) {
                    txtPartyResponsiblePersonID.setSelection(i);
                    txtPartyResponsiblePersonIDAlt.setText(C.firstName + " " + C.lastName);
                    break;
                }
            }


        }

        // Read-only mode applies when building access is below 2 and the current user is not the
        // task's assignee. Spinners are swapped for their Alt labels filled above; the main text
        // fields, the photo buttons, delete and the FAB are disabled or hidden.
        if (global_inglis.curBuildingItem.hasAccess < 2 && global.ccwebcmsuserID != global_inglis.curProjectTaskItem.assignedToID) {
            btnSave.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnTakePic.setVisibility(View.GONE);
            btnChoosePic.setVisibility(View.GONE);

            txtPrefix.setEnabled(false);
            txtNumber.setEnabled(false);

            txtLocation.setEnabled(false);
            txtFRLID.setVisibility(View.GONE);
            txtFRLIDAlt.setVisibility(View.VISIBLE);
            txtBarrierType.setVisibility(View.GONE);
            lblBarrierTypeAlt.setVisibility(View.VISIBLE);
            txtConstruction.setVisibility(View.GONE);
            lblConstructionAlt.setVisibility(View.VISIBLE);
            btnPickOpeningSize.setVisibility(View.GONE);
            txtPenetrationType.setVisibility(View.GONE);
            lblPenetrationTypeAlt.setVisibility(View.VISIBLE);
            txtMethodUsed.setVisibility(View.GONE);
            lblMethodUsedAlt.setVisibility(View.VISIBLE);
            txtManufacturer.setVisibility(View.GONE);
            lblManufacturerAlt.setVisibility(View.VISIBLE);
            txtProduct.setVisibility(View.GONE);
            lblProductAlt.setVisibility(View.VISIBLE);
            txtCompliant.setVisibility(View.GONE);
            lblCompliantAlt.setVisibility(View.VISIBLE);
            txtComments.setEnabled(false);
            txtInternalNotes.setEnabled(false);
            txtPartyResponsiblePersonID.setVisibility(View.GONE);
            txtPartyResponsiblePersonIDAlt.setVisibility(View.VISIBLE);
            txtRecommendations.setEnabled(false);
            txtNextInspectionDate.setEnabled(false);

            fab.hide();
        }

    }

    /**
     * Stores the screen's state in the shared record without touching the database, so the screen
     * can be rebuilt with the user's unsaved entries. Setting doorWasSpun to 1 makes loadData keep
     * the stored number and prefix, and makes loadImages use the stashed image list.
     */
    public void SaveState() {

        global_inglis.doorWasSpun = 1;
        // The list reference itself is stored, not a copy, so this fragment and the record share
        // one list from here on.
        global_inglis.curPenetrationItem.images = images;




        Log.d("TEST", "Save Stage from Pen called");
        global_inglis.curPenetrationItem.TestReference = txtTestReference.getText().toString();
        global_inglis.curPenetrationItem.DefaultImageID = DefaultImageID;
        global_inglis.curPenetrationItem.DefaultImageExtSyncID = DefaultImageExtSyncID;
        global_inglis.curPenetrationItem.FRLID = selectedFRL;
        global_inglis.curPenetrationItem.PartyResponsiblePersonID = selectedPartyResponsiblePerson;
        global_inglis.curPenetrationItem.Location = txtLocation.getText().toString();

        global_inglis.curPenetrationItem.Prefix = txtPrefix.getText().toString();
        global_inglis.curPenetrationItem.PenetrationNumber = txtNumber.getText().toString();
        global_inglis.curPenetrationItem.Misc = txtMisc.getText().toString();

        global_inglis.curPenetrationItem.Comments = txtComments.getText().toString();
        global_inglis.curPenetrationItem.InternalComments = txtInternalNotes.getText().toString();
        global_inglis.curPenetrationItem.Recommendations = txtRecommendations.getText().toString();
        global_inglis.curPenetrationItem.NextInspectionDue = txtNextInspectionDate.getText().toString();
        global_inglis.curPenetrationItem.OpeningSize = txtOpeningSize.getText().toString();

        global_inglis.curPenetrationItem.BarrierTypeID = selectedBarrierType;
        global_inglis.curPenetrationItem.ConstructionID = selectedConstruction;
        global_inglis.curPenetrationItem.PenetrationTypeID = selectedPenetrationType;
        global_inglis.curPenetrationItem.MethodUsedID = selectedMethodUsed;
        global_inglis.curPenetrationItem.Manufacturer = selectedManufacturer;
        global_inglis.curPenetrationItem.CompliantID = selectedCompliant;
        if (selectedCompliant == global_inglis.ISCompliantID) {
            global_inglis.curProjectTaskItem.status = 1;
        }

        global_inglis.curPenetrationItem.PenProductID = selectedProduct;


    }

    /**
     * Rebuilds the product spinner from the products of selectedManufacturer, with "None" at
     * position 0, and replaces PenProducts. If the record's saved PenProductID is in the new list,
     * it is reselected; otherwise the new adapter starts at None.
     */
    private void doPenProductSpinner() {
        veldevik_clsDatabase catdatabase;
        catdatabase = new veldevik_clsDatabase(getContext());
        Log.d("Manufacturer:", "selected :" + selectedManufacturer);
        PenProducts = catdatabase.getAllCustom_PenProductByManufacturer(selectedManufacturer);
        ArrayList<String> names1 = new ArrayList<String>();
        names1.add("None");
        for (Custom_PenProductItem product : PenProducts) {
            names1.add(product.Description);
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
        txtProduct.setAdapter(adapter1);
        if (global_inglis.curPenetrationItem.PenProductID > 0) {
            int i = 0;
            for (Custom_PenProductItem prod : PenProducts) {
                i = i + 1;
                if (prod.serverid == global_inglis.curPenetrationItem.PenProductID) {
                    txtProduct.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds the person spinner from the people of global_inglis.curClientID, labelled "first
     * last". The record's saved person is preselected using the same 1-based position count as the
     * category spinners.
     */
    private void doPartyResponsibleSpinner() {
        // Build person spinner
        veldevik_clsDatabase catdatabase;
        catdatabase = new veldevik_clsDatabase(getContext());
        Persons = catdatabase.getAllPersonByClientID(global_inglis.curClientID);

        ArrayList<String> names1 = new ArrayList<String>();
        names1.add("None");
        for (veldevik_PersonItem person : Persons) {
            names1.add(person.firstName + " " + person.lastName);

        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, names1);
        txtPartyResponsiblePersonID.setAdapter(adapter1);
        if (global_inglis.curPenetrationItem.PartyResponsiblePersonID > 0) {
            int i = 0;
            for (veldevik_PersonItem prod : Persons) {
                i = i + 1;
                if (prod.serverid == global_inglis.curPenetrationItem.PartyResponsiblePersonID) {
                    txtPartyResponsiblePersonID.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onFinishChoosingOpeningSizeDialog(String openingsize) {
        txtOpeningSize.setText(openingsize);
    }

    /**
     * Handles the image viewer dialog's choice for one image, identified by imgExtSync plus
     * localid, with imgID as the server id for action 1. Action 0 does nothing, 1 makes the image
     * the default, 2 deletes it and 3 uploads it; any other value is ignored.
     */
    @Override
    public void onFinishCViewImageDialog(String imgExtSync, int imgID, int action, int localid) {
        if (action == 0) {
            // Do nothing

        } else if (action == 1) {
            // Set as default image
            if (imgID > 0) {
                // A synced image becomes the default by server id and the extSyncID default is
                // cleared; an unsynced one is handled the other way round. Afterwards only one of
                // the two fields names the default.
                DefaultImageExtSyncID = "";
                DefaultImageID = imgID;
            } else {
                DefaultImageID = 0;
                DefaultImageExtSyncID = imgExtSync;
            }
            loadImages();
        } else if (action == 2) {
            // Delete it
            int num = 0;

            for (Veldevik_ImagesItem curBuildingImage : images) {
                // Images are matched by local id and extSyncID (unsaved ones all have id 0). The
                // return after removal ends the loop, so the list is never modified while
                // iteration continues.
                if (curBuildingImage.id == localid && curBuildingImage.extSyncID.equals(imgExtSync)) {
                    // The image is detached from the penetration in memory and marked deleted
                    // through doDelete. It is then written back with updateImages, so the stored
                    // row also loses its association.
                    curBuildingImage.AssociatedObjectID = 0;
                    curBuildingImage.AssociatedObjectType = 0;
                    curBuildingImage.localParentID = "";

                    veldevik_clsDatabase syncdatabase;
                    syncdatabase = new veldevik_clsDatabase(getContext());
                    syncdatabase.doDelete(curBuildingImage.serverid, global.objTypeImage, curBuildingImage.id);
                    syncdatabase.updateImages(curBuildingImage);
                    // num counts the steps of the loop, so it is the matched image's index in
                    // images.
                    images.remove(num);

                    // If the deleted image was the default, the first image left in the list
                    // becomes the new default.
                    if (curBuildingImage.serverid > 0 && DefaultImageID == curBuildingImage.serverid) {
                        // The deleted image was the default - pick another one
                        if (images.size() > 0) {
                            Veldevik_ImagesItem defaultimg = images.get(0);
                            if (defaultimg.serverid > 0) {
                                DefaultImageID = defaultimg.serverid;
                            } else {
                                if (defaultimg.extSyncID.length() == 0) {
                                    defaultimg.extSyncID = UUID.randomUUID().toString();
                                    syncdatabase.updateImages(defaultimg);
                                }
                                DefaultImageExtSyncID = defaultimg.extSyncID;
                            }
                        }
                    } else if (curBuildingImage.extSyncID.length() > 0) {
                        // Local Image
                        if (curBuildingImage.extSyncID.equals(DefaultImageExtSyncID)) {
                            if (images.size() > 0) {
                                Veldevik_ImagesItem defaultimg = images.get(0);
                                if (defaultimg.serverid > 0) {
                                    DefaultImageID = defaultimg.serverid;
                                } else {
                                    if (defaultimg.extSyncID.length() == 0) {
                                        defaultimg.extSyncID = UUID.randomUUID().toString();
                                        syncdatabase.updateImages(defaultimg);
                                    }
                                    DefaultImageExtSyncID = defaultimg.extSyncID;
                                }
                            }
                        }
                    }

                    // When online, pending deletes are sent to the server at once, with success
                    // and error callbacks that do nothing. When offline, no sync is attempted
                    // here.
                    if (global.isOnline(getContext())) {
                        veldevik_sync sync = new veldevik_sync();
                        Callable<Void> fn_onSuccess = new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                return null;
                            }
                        };

                        Callable<Void> fn_onError = new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                return null;
                            }
                        };
                        sync.syncDeletes(getContext(), fn_onSuccess, fn_onError);
                    }
                    // With no images left, both default fields are cleared, so the next image
                    // added can become the default.
                    if (images.size() == 0) {
                        DefaultImageExtSyncID = "";
                        DefaultImageID = 0;
                    }
                    loadImages();
                    return;

                }
                num = num + 1;
            }

        } else if (action == 3) {
            // Save image online
            for (Veldevik_ImagesItem u : images) {
                // Only the image whose local id and extSyncID match is uploaded.
                if (u.id == localid && u.extSyncID.equals(imgExtSync)) {
                    // we got the hit
                    Integer imgLocError = u.id;
                    veldevik_clsDatabase syncdatabase;
                    syncdatabase = new veldevik_clsDatabase(getContext());
                    veldevik_ccwebapi webAPI = new veldevik_ccwebapi();
                    // Uploading needs a connection; offline, the user only gets a Snackbar. The
                    // upload's callbacks do nothing, so the thumbnails are not redrawn after it.
                    if (global.isOnline(getContext())) {
                        Callable<Void> fn_onSuccess = new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                return null;
                            }
                        };

                        Callable<Void> fn_onError = new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                return null;
                            }
                        };

                        webAPI.saveImages(u, getContext(), fn_onSuccess, fn_onError);

                    } else {
                        Snackbar.make(vw, "You need to be online to do this", Snackbar.LENGTH_LONG).show();
                    }

                }

            }
        }

    }

    /**
     * Receives results sent to this fragment, routed by request code: the date picker's chosen
     * date and three kinds of image result. The image branches mirror the launcher callbacks in
     * onCreateView, adding the captured or picked file to images and redrawing the thumbnails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the date in the string extra selectedDate. It goes straight into the
        // field and is later saved as text in NextInspectionDue.
        if (requestCode == CONST_DATE_NEXTINSPECTIONDUE && resultCode == Activity.RESULT_OK) {
            selectedDate = data.getStringExtra("selectedDate");
            txtNextInspectionDate.setText(selectedDate);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            // This branch assigns no extSyncID and leaves the default image fields unchanged.
            Veldevik_ImagesItem newImage = new Veldevik_ImagesItem();
            newImage.imageLocLocal = mCurrentPhotoPath;
            newImage.AssociatedObjectType = global_inglis.custom_objPenetration;
            images.add(newImage);
            try {
                galleryAddPic(newImage.imageLocLocal);
            } catch (Exception ex) {
                Toast toast = Toast.makeText(getContext(), "Error 3008:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
            try {
                loadImages();

            } catch (Exception ex) {
                Toast toast = Toast.makeText(getContext(), "Error 3009:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {

            try {
                int cPointX = 500;
                int cPointY = 1000;
                Bitmap merged = doImageResize(mCurrentPhotoPath, cPointX, cPointY);
                merged = rotateImage(merged, 90);
            } catch (Exception ex) {
                Log.d("ERROR", "Cannot Resize Image: " + mCurrentPhotoPath + " " +  ex.getMessage());
            }
            Veldevik_ImagesItem newImage = new Veldevik_ImagesItem();
            newImage.extSyncID = UUID.randomUUID().toString();
            newImage.imageLocLocal = mCurrentPhotoPath;
            newImage.AssociatedObjectType = global_inglis.custom_objPenetration;
            if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
                DefaultImageExtSyncID = newImage.extSyncID;
            }
            images.add(newImage);

            try {
                galleryAddPic(newImage.imageLocLocal);
            } catch (Exception ex) {
                Toast toast = Toast.makeText(getContext(), "Error 3008:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
            try {
                loadImages();

            } catch (Exception ex) {
                Toast toast = Toast.makeText(getContext(), "Error 3009:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }

        } else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK ) {


            // data must be non-null here. The picked content Uri is resolved to a file path
            // through getImagePath, and the result is stored even if it is null.
            Uri imgUri = data.getData();
            String path = getImagePath(imgUri);

            Veldevik_ImagesItem newImage = new Veldevik_ImagesItem();
            newImage.extSyncID = UUID.randomUUID().toString();
            newImage.imageLocLocal = path;
            newImage.AssociatedObjectType = global_inglis.custom_objPenetration;
            if (DefaultImageID == 0 && DefaultImageExtSyncID.length() == 0) {
                DefaultImageExtSyncID = newImage.extSyncID;
            }
            images.add(newImage);
            try {
                loadImages();

            } catch (Exception ex) {
                Toast toast = Toast.makeText(getContext(), "Error 3010:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Opens a content picker limited to JPEG images stored on the device; the result arrives in
     * choosePicActivityResultLauncher. A failure to launch is shown as a toast. The view argument
     * is not read.
     */
    public void choosePic(View view) {
        try {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/jpeg");
            gallery.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            choosePicActivityResultLauncher.launch(gallery);
        } catch (Exception ex) {
            Toast toast = Toast.makeText(getContext(), "Error 3006:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Creates the destination file first, which also sets mCurrentPhotoPath, then asks the camera
     * to write there through a FileProvider content Uri. If the file cannot be created, a toast is
     * shown and the camera is not started.
     */
    public void takePicture(View view) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Toast toast = Toast.makeText(getContext(), "Error 3007-there was a problem saving your Image:" + ex.getMessage().toString(), Toast.LENGTH_SHORT);
            toast.show();
        }
        if (photoFile != null) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "au.com.veldevik.inglissafety", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            takePicActivityResultLauncher.launch(takePictureIntent);

        }

    }
    /**
     * Turns a picked content Uri into a file path with two queries. The first reads column 0 of
     * the Uri's first row and keeps the text after its last colon, so "image:1234" becomes "1234".
     * The second looks that value up as an _ID in the external images table and returns its DATA
     * column. With no matching row the result is null.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getActivity().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        String path = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }

        return path;
    }
    /**
     * Creates an empty .jpg in the public DCIM/Camera folder and records its absolute path in
     * mCurrentPhotoPath. The name is "JPEG_", a yyyyMMdd_HHmmss timestamp and "_", followed by
     * digits that createTempFile adds, so two files made in the same second do not collide.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        try {
            // If the folder cannot be made, the failure is only logged; createTempFile then throws
            // IOException for the missing folder, and takePicture reports it.
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
        } catch (Exception ex) {
            Log.d("error", "cannot create directory");
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks the media scanner to index the file so it appears in gallery apps. Any exception is
     * swallowed.
     */
    private void galleryAddPic(String imagePath) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(imagePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } catch(Exception ex) {

        }
    }
    /**
     * Rebuilds the thumbnail strip from images. It clears ImagesLinearLayout, then adds one
     * ImageView for each image with a local path, outlines the default image, and opens
     * DialogViewImage on tap.
     */
    public void loadImages() {

        // After SaveState, the stashed list replaces images, so the list shown is the one the user
        // was editing before the screen was rebuilt.
        if (global_inglis.doorWasSpun == 1 && global_inglis.curPenetrationItem.images != null) {
            images = global_inglis.curPenetrationItem.images;
        }
        LinearLayout layout = (LinearLayout)vw.findViewById(R.id.ImagesLinearLayout);
        if (layout.getChildCount() > 0)
            layout.removeAllViews();
        int i = 0;
        for (Veldevik_ImagesItem u : images) {
            i = i + 1;
            ImageView prof = new ImageView(getContext());
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(global.thumbs_StandardWidth,global.thumbs_StandardHeight);
            parms.setMargins(10,10,10,10);
            prof.setLayoutParams(parms);
            prof.setMaxHeight(20);
            prof.setMaxWidth(20);
            // View ids count from 1 in list order, including images that are later skipped for
            // having no local path.
            prof.setId(i);
            String imgLoc = u.imageLocLocal;
            // A synced default is matched by serverid. A local default is matched only when
            // DefaultImageID is 0 and the extSyncID matches, so a set server default always takes
            // precedence over an extSyncID.
            if (u.serverid == DefaultImageID && DefaultImageID > 0) {
                prof.setBackgroundResource(R.drawable.borders_rectangles1);
            } else {
                if (u.extSyncID.length() > 0 && DefaultImageID == 0) {
                    if (u.extSyncID.equals(DefaultImageExtSyncID)) {
                        prof.setBackgroundResource(R.drawable.borders_rectangles1);
                    }
                }
            }
            final Veldevik_ImagesItem imgItem = u;
            final String imageLocation = imgLoc;
            prof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FragmentManager fm = getFragmentManager();
                    String title = "View Image";
                    String message = "";
                    DialogViewImage dialogViewImage = DialogViewImage.newInstance(title, message);
                    // The viewer hides its action buttons under the same read-only rule that
                    // loadData uses, and reports actions back through onFinishCViewImageDialog.
                    if (global_inglis.curBuildingItem.hasAccess < 2 && global.ccwebcmsuserID != global_inglis.curProjectTaskItem.assignedToID) {
                        dialogViewImage.hideButtons = true;
                    }
                    dialogViewImage.imgLoc = imageLocation;
                    dialogViewImage.img = imgItem;
                    dialogViewImage.setTargetFragment(inspectionDetailsPenetration.this, 300);
                    dialogViewImage.show(fm, "View Image");
                }
            });
            // An image with an empty local path gets no thumbnail, though its view id was still
            // counted.
            if (u.imageLocLocal.length() > 0) {
                layout.addView(setPic2(prof, u.imageLocLocal));
            }
        }
    }
    /**
     * Decodes a photo downsampled to about the size of the view. When the view has not been
     * measured yet, it falls back to the standard thumbnail size from global.
     */
    private ImageView setPic(ImageView prof, String curPhotoPath) {
        // Get the dimensions of the View
        int targetW = prof.getWidth();
        int targetH = prof.getHeight();

        if (targetW < 1) {
            targetW = global.thumbs_StandardWidth;
        }
        if (targetH < 1) {
            targetH = global.thumbs_StandardHeight;
        }

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(curPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        // The sample size is the smaller whole-number ratio: a 4000 by 3000 photo for a 400 by 300
        // target gives min(10, 10) = 10. A photo smaller than the target gives 0, which
        // BitmapFactory treats as 1.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(curPhotoPath, bmOptions);
        prof.setImageBitmap(bitmap);
        return prof;
    }

    /**
     * Decodes the file at full resolution with no downsampling and shows it; loadImages uses this
     * for every thumbnail. A file that cannot be decoded yields a null bitmap and an empty view.
     */
    private ImageView setPic2(ImageView prof, String curPhotoPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(curPhotoPath);
        prof.setImageBitmap(bitmap);
        return prof;
    }
    /**
     * Reads the EXIF orientation tag and returns the clockwise rotation it stands for: 90, 180 or
     * 270 degrees. A normal, mirrored or unknown orientation, a missing file, or any read error
     * gives 0.
     */
    public int getCameraPhotoOrientation(Context context, String imageFilePath){
        int rotate = 0;
        try {
            File imageFile = new File(imageFilePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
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
        }
        return rotate;
    }

    /**
     * multiplePermissionLauncher requests these together in onCreateView.
     */
    final String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Handles only request code 100 and checks only the first result. A grant enables both photo
     * buttons; a denial shows a Snackbar and leaves the buttons as they are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btnTakePic.setEnabled(true);
                btnChoosePic.setEnabled(true);
            } else {
                Snackbar.make(vw, "You need to grant permission for camera and file access - cannot enable gallery or camera", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Re-reads the record's images from the database and redraws them. As in loadImages, a list
     * stashed by SaveState still takes precedence while doorWasSpun is 1.
     */
    public void reloadImages() {
        veldevik_clsDatabase syncdatabase_image = new veldevik_clsDatabase(getContext());
        images = syncdatabase_image.getAllImagesByObjectID(global_inglis.curPenetrationItem.serverid, global_inglis.custom_objPenetration, global_inglis.curPenetrationItem.extSyncID);
        loadImages();
    }
    /**
     * Returns a new bitmap rotated by angle degrees, with filtering. createBitmap sizes the result
     * to the rotated bounds, so 90 degrees turns a 500 by 1000 bitmap into 1000 by 500.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Downsamples the file at imgLocation, overwrites that same file with the result as PNG, and
     * returns the bitmap decoded back from it. If the file does not exist, it returns null and
     * writes nothing. A failed write is swallowed, and the returned bitmap is whatever the file
     * then holds.
     */
    private Bitmap doImageResize(String imgLocation, int targetWidth, int targetHeight) {
        File payFile = new File(imgLocation);
        Bitmap merged = null;
        int cPointX = targetWidth;
        int cPointY = targetHeight;
        if (payFile.exists()) {

            merged = resizeBitMapImage1(imgLocation, cPointX, cPointY);


            String filename = imgLocation;
            // PNG is lossless, so the quality argument of 100 does not change the written data.
            try (FileOutputStream out = new FileOutputStream(filename)) {
                merged.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {

            }

            Log.d("FILEPATH", "Saving:" + filename);
            merged = BitmapFactory.decodeFile(filename);
        }
        return merged;
    }

    /**
     * Chooses a power-of-two sample size so the decoded image comes out near the target size, then
     * decodes with it. For a 4000 by 3000 image and a 500 by 1000 target, the target is swapped to
     * 1000 by 500. Height is 2500 off and width 3000 off, so width decides: 4000 / 1000 = 4, and
     * the result is about 1000 by 750.
     */
    private Bitmap resizeBitMapImage1(String filePath, int targetWidth,int targetHeight)
    {
        Bitmap bitMapImage = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        double sampleSize = 0;

        // Landscape image with a portrait target: swap the target dimensions
        if (options.outWidth > options.outHeight && targetHeight > targetWidth) {
            int temp = targetWidth;
            targetWidth = targetHeight;
            targetHeight = temp;
        }

        // Scaling follows whichever dimension is farther from its target. The ratios below use
        // integer division before the value is stored in the double.
        Boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math
                .abs(options.outWidth - targetWidth);
        // Below this size threshold, sampleSize stays 0, which BitmapFactory treats as 1, so the
        // image decodes at full size.
        if (options.outHeight * options.outWidth * 2 >= 1638) {
            sampleSize = scaleByHeight ? options.outHeight / targetHeight
                    : options.outWidth / targetWidth;
            // Rounds the ratio down to a power of two: 5 becomes 4, 7 becomes 4 and 8 stays 8. A
            // ratio of 0 gives log 0, which is negative infinity, and 2 raised to it is 0.
            sampleSize = (int) Math.pow(2d,
                    Math.floor(Math.log(sampleSize) / Math.log(2d)));
        }
        // Do the actual decoding with the sample size
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[128];
        // A thrown exception doubles sampleSize and the decode is tried again. The loop ends at
        // the first decode that returns without throwing, whose result may be null.
        while (true) {
            try {
                options.inSampleSize = (int) sampleSize;
                bitMapImage = BitmapFactory.decodeFile(filePath, options);
                break;
            } catch (Exception ex) {
                sampleSize = sampleSize * 2;
            }
        }
        return bitMapImage;
    }

    /**
     * Pulls this penetration's images from the server for the current building. On success, it
     * re-reads them from the local database and redraws the thumbnails. A record without a
     * serverid does nothing.
     */
    public void getImageData() {
        veldevik_sync sync = new veldevik_sync();
        if (global_inglis.curPenetrationItem.serverid > 0) {
            // The flag true and vw are passed through as they stand; the error callback does
            // nothing.
            sync.getDoSyncImagesFromServerByPen(global_inglis.curBuildingid, global_inglis.curPenetrationItem.serverid, true, getContext(), vw, new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    Log.d("CHECK", "All Done");
                    veldevik_clsDatabase syncdatabase_image = new veldevik_clsDatabase(getContext());
                    images = syncdatabase_image.getAllImagesByObjectID(global_inglis.curPenetrationItem.serverid, global_inglis.custom_objPenetration, global_inglis.curPenetrationItem.extSyncID);
                    syncdatabase_image.close();
                    loadImages();
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            });
        }
    }
}
