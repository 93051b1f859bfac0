/*
 * Edits one building record and runs a full sync of the data that belongs to it. onCreateView
 * takes the building from global_inglis.curBuildingItem when none was set. It fills the client and
 * building-type spinners from the local database and wires the Save, Report, Download and Sync
 * buttons. Picking a client rebuilds the site-contact spinner, fetching that client's people from
 * the server first when online. saveBuilding copies the form into the item, stores it locally and
 * uploads it when online. syncData blocks touches and starts two chains of veldevik_sync calls
 * whose callbacks update shared status strings and the step counter progressStatus, and
 * checkEndProgress hides the progress views and lets touches through again once that counter
 * reaches the bar's maximum.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link buildingdetails1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class buildingdetails1 extends Fragment {
    // the fragment initialization parameters, e.g. ARG_PARAM1
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // The activity's window, kept so that a sync that ends after Back can still let touches through.
    private Window window;
    private ProgressBar pbar;
    /**
     * Step counter shared by the sync callbacks; it starts at 1 and is compared by
     * checkEndProgress against the bar maximum of 9 set in onCreateView, and below that maximum it
     * is also the bar's progress value.
     */
    private int progressStatus = 1;
    private Button btnSave;
    private TextView progressText1;

    /**
     * Building being edited; onCreateView fills it from global_inglis.curBuildingItem when it is
     * still null, and swaps in a fresh item when its id is 0.
     */
    public Custom_BuildingItem item;
    private Spinner txtClient;
    private Spinner txtSiteContact;
    private Spinner txtBuildingType;
    private EditText txtDescription;
    private EditText txtAddress;
    private EditText txtCity;
    private EditText txtState;

    private EditText txtBuildingOwner;
    private EditText txtPostCode;
    /**
     * Spinner rows map onto these lists with an offset of one, because row 0 is a blank or "None"
     * entry; row p is list index p-1.
     */
    private ArrayList<veldevik_ClientItem> Clients;
    private ArrayList<veldevik_PersonItem> Persons;
    private ArrayList<Custom_BuildingTypeItem> BuildingTypes;
    /**
     * Server ids of the chosen site contact and building type, 0 meaning none; loadData and the
     * spinner listeners set them and saveBuilding copies them into the item.
     */
    private int SelectedPersonID;
    private int SelectedBuildingTypeID;
    /**
     * Server id of the chosen client, not a spinner row; it starts from item.ClientID and is
     * changed by the client spinner listener.
     */
    public int clientid;
    public int id;

    /**
     * Per-stage results that setStatus prints, set to "Done" or "Error" by the sync callbacks;
     * syncData clears most of them to empty at the start of a run, but not SavingLevels,
     * SyncLevels or SyncDefects.
     */
    public String ProcessDeletes;
    public String SavingTasks;
    public String SavingDoorReferences;
    public String SavingHardware;
    public String SavingImages;
    public String SavingLevels;
    public String SyncLevels;
    public String SyncDoorHardware;
    public String SyncImages;
    public String SyncDoorReferences;
    public String SyncTasks;
    public String SyncDoors;
    public String SyncPens;
    public String SyncTypes;
    public String SyncDefects;

    /**
     * Stays 1 until the first getPersonsDropDown call, which clears it so that the stored site
     * contact is selected on that first build only.
     */
    private int initialload = 1;

    private OnFragmentInteractionListener mListener;
    private TextView lblClientAlt;
    private TextView lblBuildingTypeAlt;
    private TextView lblSiteContactAlt;

    /**
     * Root view, kept for database contexts, navigation and the veldevik_sync calls made after
     * onCreateView has returned.
     */
    private View vw;

    public buildingdetails1() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment buildingdetails1.
     */
    public static buildingdetails1 newInstance(String param1, String param2) {
        buildingdetails1 fragment = new buildingdetails1();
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_buildingdetails1, container, false);
        vw = v;
        window = getActivity().getWindow();

        // A caller may set item before the view is created; otherwise the globally current
        // building is edited.
        if (item==null) {
            item = global_inglis.curBuildingItem;
        }

        // Read before the id check below, so a new record keeps the client id of the item it
        // started from.
        clientid = item.ClientID;
        id = item.id;

        // The second progress line starts blank and hidden; any exception from looking it up is
        // ignored.
        try {
            global_inglis.txtlastfiledownload = (TextView) v.findViewById(R.id.txtprogressText2);
            global_inglis.txtlastfiledownload.setText("");
            global_inglis.txtlastfiledownload.setVisibility(View.GONE);
        } catch (Exception E) {
        }

        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());

        // Find View Items
        txtDescription = (EditText) v.findViewById(R.id.txtDescription);
        txtBuildingOwner = (EditText) v.findViewById(R.id.txtBuildingOwner);
        txtAddress = (EditText) v.findViewById(R.id.txtAddress);
        txtCity = (EditText) v.findViewById(R.id.txtCity);
        txtState = (EditText) v.findViewById(R.id.txtState);
        txtPostCode = (EditText) v.findViewById(R.id.txtPostCode);
        txtBuildingType = (Spinner) v.findViewById(R.id.txtBuildingType);
        txtSiteContact = (Spinner) v.findViewById(R.id.txtSiteContact);
        txtClient = (Spinner) v.findViewById(R.id.txtClient);
        lblBuildingTypeAlt = (TextView) v.findViewById(R.id.txtBuildingTypeAlt);
        lblSiteContactAlt = (TextView) v.findViewById(R.id.txtSiteContactAlt);
        lblClientAlt = (TextView) v.findViewById(R.id.txtClientAlt);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        Button btnDownload = (Button) v.findViewById(R.id.btnDownload);
        // Download passes the building's server id to syncBuildingImages, whose two callbacks do
        // nothing, so the snackbar and the second progress line are the only feedback.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CHECK","Buildingid:" + item.serverid);
                syncBuildingImages(item.serverid);
                Snackbar.make(v,"Download will continue in Background whilst in this building record.", Snackbar.LENGTH_LONG).show();
            }
        });

        // Build Client Spinner
        Clients = db.getAllClient();
        ArrayList<String> spinnerArray = new ArrayList<>();
        // Blank row 0 means no client; with clients A and B loaded, row 2 selects Clients.get(1),
        // which is B.
        spinnerArray.add("");
        for (veldevik_ClientItem item : Clients) {
            spinnerArray.add(item.clientName);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getContext(), R.layout.customdataspinner, spinnerArray);

        txtClient.setAdapter(spinnerArrayAdapter);
        txtClient.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // Only positions up to Clients.size() get through; with two clients, rows
                        // 0 to 2 pass because 2 > 1, and row 0 takes the else branch so it never
                        // indexes the list.
                        if (Clients.size() > position-1) {
                            try {
                                if (position>0) {
                                    veldevik_ClientItem si = Clients.get(position-1);
                                    clientid = si.serverid;
                                    lblClientAlt.setText(si.clientName);

                                    // When not in offline mode and the network is reachable, the
                                    // client's people are fetched from the server first and the
                                    // dropdown is rebuilt in either callback; otherwise it is
                                    // rebuilt from local data at once.
                                    if ((global.workingoffline==0) && (global.isOnline(vw.getContext()))) {
                                        syncPersons(clientid);
                                    } else {
                                        getPersonsDropDown(clientid);
                                    }

                                } else {
                                    // Row 0 clears the client, and getPersonsDropDown then queries
                                    // people with a fixed id in place of a client id.
                                    clientid = 0;
                                    lblClientAlt.setText("");
                                    getPersonsDropDown(clientid);
                                }
                            } catch (Exception e) {
                                Log.d("Error:", "Client list:" + e.getMessage().toString());
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        // Building Types
        BuildingTypes = db.getAllCustom_BuildingType();
        ArrayList<String> spinnerArray2 = new ArrayList<>();
        // The "None" row maps to building type id 0 in the listener below.
        spinnerArray2.add("None");
        for (Custom_BuildingTypeItem item2 : BuildingTypes) {
            spinnerArray2.add(item2.Description);
        }
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(
                getContext(), R.layout.customdataspinner, spinnerArray2);

        txtBuildingType.setAdapter(spinnerArrayAdapter2);
        txtBuildingType.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // Same offset as the client spinner: row p selects BuildingTypes.get(p-1),
                        // and row 0 sets the id to 0 and the label to "none".
                        if (BuildingTypes.size() > position-1) {
                            try {
                                if (position>0) {
                                    Custom_BuildingTypeItem si = BuildingTypes.get(position-1);
                                    SelectedBuildingTypeID = si.serverid;
                                    lblBuildingTypeAlt.setText(si.Description);
                                } else {
                                    SelectedBuildingTypeID = 0;
                                    lblBuildingTypeAlt.setText("none");
                                }
                            } catch (Exception e) {
                                Log.d("Error:", "Client list:" + e.getMessage().toString());
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        // saveBuilding runs first so the item and the global are updated, then the screen closes
        // at once; any upload saveBuilding starts carries on with a callback that does nothing.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBuilding();
                Navigation.findNavController(vw).navigateUp();
            }
        });

        Button btnReport = (Button) v.findViewById(R.id.btnReport);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets the local id, the building type constant, a literal
                // "email" value, a display name and the building's server id.
                Bundle bundle = new Bundle();
                bundle.putInt("id",item.id);
                bundle.putInt("type",global_inglis.objTypeBuilding);
                bundle.putString("email","email");
                bundle.putString("objectname","Building:" + item.Description);
                bundle.putInt("buildingid", item.serverid);
                Navigation.findNavController(vw).navigate(R.id.report,bundle);
            }
        });

        // PROGRESS BAR
        progressText1 = (TextView) v.findViewById(R.id.txtprogressText);
        progressText1.setText("");
        progressText1.setVisibility(View.GONE);
        pbar = (ProgressBar) v.findViewById(R.id.progressBarx);
        pbar.setVisibility(View.GONE);
        // With a maximum of 9 and a start value of 1, the bar shows the step count directly;
        // checkEndProgress relies on this maximum to decide when a sync has ended.
        pbar.setMax(9);
        progressStatus = 1;
        pbar.setProgress(progressStatus);
        Button btnSync = v.findViewById(R.id.btnSyncData);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Each run restarts the counter at 1; the progress text is shown, but the bar
                // keeps its old value until checkEndProgress next sets it.
                progressStatus = 1;
                progressText1 = (TextView) v.findViewById(R.id.txtprogressText);
                progressText1.setVisibility(View.VISIBLE);
                progressText1.setText("");
                syncData(vw);
            }
        });
        // Set whether online or not.
        TextView txtOnline = (TextView) v.findViewById(R.id.txtOnline);
        // With workingoffline at 0, the online label is shown and the manual Sync button is
        // hidden; in offline mode the Sync button appears instead.
        if (global.workingoffline == 0) {
            txtOnline.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.GONE);
        } else {
            txtOnline.setVisibility(View.GONE);
            btnSync.setVisibility(View.VISIBLE);
        }


        // END PROGRESS BAR

        if (item.id>0) {
            loadData();
        } else {
            // An id of 0 marks a new record: a blank item replaces the one passed in, keeping only
            // its client id, so saveBuilding fills every other field from the form.
            item = new Custom_BuildingItem();
            item.ClientID = clientid;
        }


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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void loadData() {
        txtDescription.setText(item.Description);
        txtBuildingOwner.setText(item.BuildingOwner);
        txtAddress.setText(item.Address);
        txtCity.setText(item.City);
        txtState.setText(item.State);
        txtPostCode.setText(item.PostCode);
        // Copied straight from the item, so saveBuilding keeps the stored ids even if no spinner
        // event changes them.
        SelectedBuildingTypeID = item.BuildingTypeID;
        SelectedPersonID = item.SiteContactID;

        // count is incremented before the comparison, so it equals list index plus one, the
        // matching spinner row; a match at index 0 selects row 1. An id of 0 or one not found
        // leaves the spinner on row 0.
        if (item.ClientID>0) {
            int count=0;
            for (veldevik_ClientItem ci : Clients) {
                count++;
                if (ci.serverid==item.ClientID) {
                    txtClient.setSelection(count);
                    lblClientAlt.setText(ci.clientName);
                    break;
                }
            }
        }

        if (item.BuildingTypeID>0) {
            int count=0;
            for (Custom_BuildingTypeItem ci : BuildingTypes) {
                count++;
                if (ci.serverid==item.BuildingTypeID) {
                    txtBuildingType.setSelection(count);
                    lblBuildingTypeAlt.setText(ci.Description);
                    break;
                }
            }
        }

        // With hasAccess below 2, the three spinners are replaced by their read-only labels and
        // Save is hidden.
        if (item.hasAccess<2) {
            txtBuildingType.setVisibility(View.GONE);
            lblBuildingTypeAlt.setVisibility(View.VISIBLE);
            txtClient.setVisibility(View.GONE);
            lblClientAlt.setVisibility(View.VISIBLE);
            txtSiteContact.setVisibility(View.GONE);
            lblSiteContactAlt.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }
    }

    /**
     * The ids come from the spinner listeners and the text from the edit fields.
     */
    private void saveBuilding() {
        item.BuildingOwner = txtBuildingOwner.getText().toString();
        item.SiteContactID=SelectedPersonID;
        item.ClientID = clientid;
        item.Address = txtAddress.getText().toString();
        item.BuildingTypeID = SelectedBuildingTypeID;
        item.Description = txtDescription.getText().toString();
        item.City = txtCity.getText().toString();
        item.State = txtState.getText().toString();
        item.PostCode = txtPostCode.getText().toString();

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // RECORD_FORSAVE marks the stored row as waiting for upload, and the global is replaced so
        // other screens see the edited item.
        item.syncStatus = db.RECORD_FORSAVE;
        db.updateCustom_Building(item);
        global_inglis.curBuildingItem=item;


        // Upload the changes to the server.
        if ((global.workingoffline==0) && (global.isOnline(getContext()))) {
            veldevik_sync s = new veldevik_sync();
            s.syncSaveBuildings(getContext(),new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            });
        }
    }

    /**
     * Both callbacks rebuild the dropdown, so a failed server fetch still shows the people already
     * stored locally for this client.
     */
    private void syncPersons(final int clientid) {
        veldevik_sync s = new veldevik_sync();

        s.getDoSyncPersonsFromServer(clientid,getContext(),vw,
                new Callable<Void>() {
                    public Void call() {
                        getPersonsDropDown(clientid);
                        return null;
                    }
                },
                new Callable<Void>() {
                    public Void call() {
                        getPersonsDropDown(clientid);
                        return null;
                    }
                });


    }

    private void getPersonsDropDown(int clientID) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());

        // A client id of 0 or less queries with a fixed id instead, and whatever that returns
        // fills the list.
        if (clientID>0) {
            Persons = db.getAllPersonByClientID(clientID);
        } else {
            Persons = db.getAllPersonByClientID(999999999);
        }

        ArrayList<String> spinnerArray = new ArrayList<>();
        // "None" is row 0 and maps to SelectedPersonID 0; row p selects Persons.get(p-1).
        spinnerArray.add("None");

        for (veldevik_PersonItem item : Persons) {
            spinnerArray.add(item.firstName + " " + item.lastName);
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getContext(), R.layout.customdataspinner, spinnerArray);
        txtSiteContact.setAdapter(spinnerArrayAdapter);
        // A new listener is set on each rebuild; it reads the Persons field, which holds the list
        // from the latest build.
        txtSiteContact.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        if (Persons.size() > position-1) {
                            try {
                                if (position>0) {
                                    veldevik_PersonItem si = Persons.get(position-1);
                                    SelectedPersonID = si.serverid;
                                    lblSiteContactAlt.setText(si.firstName + " " + si.lastName);
                                } else {
                                    SelectedPersonID = 0;
                                    lblSiteContactAlt.setText("none");
                                }
                            } catch (Exception e) {
                                Log.d("Error:", "Client list:" + e.getMessage().toString());
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        // Only the first build restores item.SiteContactID, using the same count-equals-row rule
        // as loadData; rebuilds after the user picks another client do not select it again.
        if (initialload==1) {
            initialload=0;
            if (item.SiteContactID>0) {
                int count=0;
                for (veldevik_PersonItem ci : Persons) {
                    count++;
                    if (ci.serverid==item.SiteContactID) {
                        txtSiteContact.setSelection(count);
                        lblSiteContactAlt.setText(ci.firstName + " " + ci.lastName);
                        break;
                    }
                }
            }
        }

    }

    private void syncBuildingImages(int buildingid) {
        veldevik_sync s = new veldevik_sync();
        // Shown before the download starts, through the shared global_inglis.txtlastfiledownload
        // field.
        global_inglis.txtlastfiledownload = (TextView) this.vw.findViewById(R.id.txtprogressText2);
        global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

        s.getDoSyncImagesFromServerByBuilding(buildingid,true,getContext(),vw,
                new Callable<Void>() {
                    public Void call() {
                        return null;
                    }
                },
                new Callable<Void>() {
                    public Void call() {
                        return null;
                    }
                });
    }

    /**
     * Runs two chains side by side. startSaveLevels saves levels and then downloads them, adding
     * one step. The other chain uploads deletes, tasks, door references, hardware and images in
     * strict order, each started from the previous success callback, then fans out seven
     * downloads. Only syncDeletes and syncSaveImagess are given a failure callback here.
     */
    public void syncData(final View v) {
        ProcessDeletes="";
        SavingTasks="";
        SavingDoorReferences="";
        SavingHardware="";
        SavingImages="";
        SyncDoorHardware="";
        SyncDoorReferences="";
        SyncTasks="";
        SyncDoors="";
        SyncPens="";
        SyncTypes="";
        SyncImages="";

        // Block touches while the sync runs
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Upload Levels
        startSaveLevels(item.serverid,v);

        final int buildingid = item.serverid;

        final veldevik_sync s = new veldevik_sync();
        // The item is kept in a final local so the nested callbacks use this building's server id.
        final Custom_BuildingItem buildingItem = this.item;
        setStatus("Doing Deletes");
        s.syncDeletes(getContext(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        setStatus("Getting Tasks");
                        ProcessDeletes = "Done";
                        // TASKS
                        s.syncSaveProjectTasks(getContext(),new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                SavingTasks="Done";
                                // REFERENCES
                                setStatus("Getting Door References");
                                s.syncSaveCustom_DoorReference(getContext(), new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        SavingDoorReferences = "Done";
                                        // HARDWARE
                                        setStatus("Getting Hardware");
                                        s.syncSaveCustom_DoorHardware(getContext(), new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                SavingHardware = "Done";
                                                // IMAGES
                                                setStatus("Getting Images");
                                                s.syncSaveImagess(getContext(), new Callable<Void>() {
                                                    @Override
                                                    public Void call() throws Exception {
                                                        // Upload succeeded or failed; one step is added,
                                                        // then seven downloads start together and each adds
                                                        // a step when it ends. From the start value of 1,
                                                        // levels adds 1, images 1 and the downloads 7, so
                                                        // the counter can reach 10, and checkEndProgress
                                                        // hides the views as soon as it reaches 9.
                                                        progressStatus += 1;
                                                        setStatus("");
                                                        checkEndProgress();
                                                        syncDoorHardware(buildingItem.serverid);
                                                        syncDoorReference(buildingItem.serverid);
                                                        syncBuildingProjectTasks(buildingItem.serverid);
                                                        syncBuildingDoors(buildingItem.serverid);
                                                        syncBuildingPen(buildingItem.serverid);
                                                        syncBuildingTypes();
                                                        syncDefects(buildingItem.serverid);
                                                        return null;
                                                    }
                                                }, new Callable<Void>() {
                                                            @Override
                                                            public Void call() throws Exception {
                                                                // Problem with save images, so just download the updated images.
                                                                progressStatus += 1;
                                                                setStatus("");
                                                                checkEndProgress();
                                                                syncDoorHardware(buildingItem.serverid);
                                                                syncDoorReference(buildingItem.serverid);
                                                                syncBuildingProjectTasks(buildingItem.serverid);
                                                                syncBuildingDoors(buildingItem.serverid);
                                                                syncBuildingPen(buildingItem.serverid);
                                                                syncBuildingTypes();
                                                                syncDefects(buildingItem.serverid);
                                                                return null;
                                                            }
                                                        },
                                                    null,getActivity());


                                                return null;
                                            }
                                        });
                                        return null;
                                    }
                                });
                                return null;
                            }
                        });


                        return null;
                    }
                },
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Log.d("ERROR","line 247 - building.java - s.syncDeletes");
                        ProcessDeletes = "Error";
                        // Forcing the counter to the maximum makes checkEndProgress hide the
                        // progress views and let touches through at once; the levels chain started
                        // earlier is not stopped.
                        progressStatus = pbar.getMax();
                        checkEndProgress();
                        return null;
                    }
                });



        // Set right after both chains are started; whether their callbacks have run by then
        // depends on veldevik_sync.
        global_inglis.loadedbuilding=0;
    }

    /**
     * Downloads building types without a building id; success and failure both add one step so the
     * count still advances.
     */
    private void syncBuildingTypes() {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Building Types");
        s.getDoSyncBuildingTypesFromServer(getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncTypes="Done";
                setStatus("Building Types Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncTypes="Error";
                setStatus("Building Types Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        });

    }

    /**
     * Only a success callback is passed, so syncBuildingLevels and its step count run only after
     * the save reports success.
     */
    private void startSaveLevels(final int buildingid, final View v) {
        // Save the changes (if any) before the download commences.
        final veldevik_sync s = new veldevik_sync();
        setStatus("Saving Levels");
        s.syncSaveLevels(getContext(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SavingLevels="Done";
                setStatus("Save Levels Done");
                syncBuildingLevels(buildingid);
                return null;
            }
        });

    }

    /**
     * Downloads levels for the building; either outcome records its result, adds one step and
     * checks for the end.
     */
    private void syncBuildingLevels(int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Syncing Levels");
        s.getDoSyncLevelsFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncLevels="Done";
                setStatus("Levels Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncLevels="Error";
                setStatus("Levels Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        });
    }

    /**
     * Downloads project tasks for the building; success and failure each add one step.
     */
    private void syncBuildingProjectTasks(int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Project Tasks");

        s.getDoSyncProjectTasksFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncTasks="Done";
                setStatus("Tasks Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncTasks="Error";
                setStatus("Tasks Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        });
    }

    /**
     * Downloads doors for the building; success and failure each add one step.
     */
    private void syncBuildingDoors(int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Doors");

        s.getDoSyncCustom_DoorFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncDoors="Done";
                setStatus("Doors Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncDoors="Error";
                setStatus("Doors Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        });
    }

    /**
     * Downloads penetrations for the building; success and failure each add one step.
     */
    private void syncBuildingPen(int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Penetrations");

        s.getDoSyncCustom_PenetrationFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncPens="Done";
                setStatus("Penetrations Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncPens="Error";
                setStatus("Penetrations Done");
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        });
    }


    /**
     * Downloads door hardware for the building; the failure callback records "Error" and adds a
     * step but does not call setStatus.
     */
    private void syncDoorHardware(final int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Door Hardware");

        s.getDoSyncCustom_DoorHardwareFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                setStatus("Door Hardware Done");
                SyncDoorHardware="Done";
                progressStatus += 1;
                checkEndProgress();

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncDoorHardware="Error";

                progressStatus += 1;
                checkEndProgress();

                return null;
            }
        }
        );
    }

    /**
     * Downloads door references for the building; as with hardware, the failure path updates the
     * count without calling setStatus.
     */
    private void syncDoorReference(final int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Door References");

        s.getDoSyncCustom_DoorReferenceFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                setStatus("Door References Done");
                SyncDoorReferences="Done";
                progressStatus += 1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncDoorReferences="Error";
                progressStatus += 1;
                checkEndProgress();

                return null;
            }
        });
    }

    /**
     * Downloads defects for the building; neither callback calls setStatus, so the new result
     * appears only when another stage next calls it.
     */
    private void syncDefects(int buildingid) {
        final veldevik_sync s = new veldevik_sync();
        setStatus("Defects");
        Log.d("CHECK", "Firing defects");

        s.getDoSyncCustom_DefectFromServerByBuilding(buildingid,getContext(),vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncDefects="Done";
                progressStatus += 1;
                checkEndProgress();

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncDefects="Error";
                progressStatus += 1;
                checkEndProgress();
                Log.d("Error", "building.java line 681");
                return null;
            }
        });

    }


    /**
     * Posts to the main looper, so callbacks on any thread can update the TextView; the text is
     * built when the Runnable runs, so it shows the fields' values at that moment, and a field
     * that was never set prints as null through string concatenation.
     */
    private void setStatus(final String curStatus) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String text = "";
                text = "Process Deletes ";
                text += ProcessDeletes + "\n";
                text += "Saving Levels ";
                text += SavingLevels + "\n";
                text += "Saving Tasks ";
                text += SavingTasks + "\n";
                text += "Saving Door References ";
                text += SavingDoorReferences + "\n";
                text += "Saving Hardware ";
                text += SavingHardware + "\n";
                text += "Sync Images ";
                text += SavingImages + "\n";
                text += "Sync Levels ";
                text += SyncLevels + "\n";
                text += "Sync Door Hardware ";
                text += SyncDoorHardware + "\n";
                text += "Sync Door References " ;
                text += SyncDoorReferences + "\n";
                text += "Sync Tasks ";
                text += SyncTasks + "\n";
                text += "Sync Doors ";
                text += SyncDoors + "\n";
                text += "Sync Pens ";
                text += SyncPens + "\n";
                text += "Sync Types ";
                text += SyncTypes + "\n";
                text += "Sync Defects " ;
                text += SyncDefects + "\n";

                // The last line names the current stage and counter, for example "Doors (Step 5)".
                text += curStatus + " (Step " + progressStatus + ")";
                final String statustext = text;
                progressText1.setText(statustext);
            }
        });
    }

    /**
     * Runs on the calling thread, unlike setStatus. With a maximum of 9, a counter of 8 sets the
     * bar to 8, while 9 or 10 hides the progress views and lets touches through; exceptions there
     * are ignored.
     */
    private void checkEndProgress() {
        if ((progressStatus==pbar.getMax()) || (progressStatus>pbar.getMax())) {
            // Exceptions are swallowed here; the fragment may already be detached when a late
            // callback arrives, so the window kept at onCreateView is used.
            try {
                pbar.setVisibility(View.GONE);
                progressText1.setVisibility(View.GONE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            catch (Exception e) {

            }
        } else {
            pbar.setProgress(progressStatus);
        }
    }
}
