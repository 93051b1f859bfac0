/*
 * Shows the core details page for one level: it edits the description, saves it locally and to the
 * server when online, and offers a report, an image download and a data sync for the building. The
 * level comes from the adapter or, failing that, from global_inglis.currentLevel. A sync blocks
 * touches on the activity window and starts two callback chains: one saves and re-fetches levels,
 * and the other pushes deletes, tasks, door references, hardware and images. Each chain adds one
 * to progressStatus when it finishes, and checkEndProgress lifts the block when the count reaches
 * the maximum of 3.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link leveldetails1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class leveldetails1 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public Custom_LevelItem item;
    public TextView progressText1;
    public TextView progressText2;
    public int buildingid;
    public int id;
    /**
     * These hold per-stage status words that setStatus shows. syncData resets the push stages to
     * empty, and the callbacks later set them to Done or Error.
     */
    public String ProcessDeletes;
    public  String SavingTasks;
    public   String SavingDoorReferences;
    public   String SavingHardware;
    public String SavingImages;
    public String SavingLevels;
    public String SyncTasks;
public String SyncLevels;
    public String SyncDefects;
    public String SyncDoors;
    public String SyncImages;
    public String SyncPens;
    public String SyncTypes;
    public String SyncDoorReferences;
    public String SyncDoorHardware;


    private Button btnSave;
    private Button btnReport;
    private EditText txtDescription;
    private OnFragmentInteractionListener mListener;
    // The activity's window, kept so that a sync that ends after Back can still let touches through.
    private Window window;
    private android.widget.ProgressBar pbar;
    private Button btnGetImages;
    /**
     * Sync step counter: the sync button starts it at 1 and each finishing chain adds 1, so with a
     * maximum of 3 both chains must finish before checkEndProgress ends the sync.
     */
    private int progressStatus;
    private View vw;
    public leveldetails1() {
        // Required empty public constructor
    }

    public static leveldetails1 newInstance(String param1, String param2) {
        leveldetails1 fragment = new leveldetails1();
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

        View v = inflater.inflate(R.layout.fragment_leveldetails1, container, false);


        vw = v;
        window = getActivity().getWindow();

        progressText1 = (TextView) v.findViewById(R.id.txtprogressText1);
        progressText2 = (TextView) v.findViewById(R.id.txtprogressText2);

        progressText1.setVisibility(View.GONE);
        progressText2.setVisibility(View.GONE);

        pbar = (android.widget.ProgressBar) v.findViewById(R.id.progressBar);
        pbar.setVisibility(View.GONE);

        txtDescription =  v.findViewById(R.id.txtDescription);


        btnSave =(Button)v.findViewById(R.id.btnSave);

        // When the adapter supplied no item, the level that level.onCreateView published is used;
        // buildingid and id are then copied from it.
        if (item == null) {
            item = global_inglis.currentLevel;
        }

        buildingid = item.BuildingID;
        id = item.id;

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveLevel();

            }

        });

        btnReport = (Button) v.findViewById(R.id.btnReport);
        btnReport.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
        // The report receives the local id as id and the server id as levelid, together with the
        // building id and a name prefixed with Level:.
        Bundle bundle = new Bundle();
        bundle.putInt("id", item.id);
        bundle.putInt("type", global_inglis.objTypeLevel);
                bundle.putString("email", "email");
                bundle.putString("objectname","Level:" +  item.Description);
                bundle.putInt("buildingid",  item.BuildingID);
                bundle.putInt("levelid", item.serverid);
                Navigation.findNavController(vw).navigate(R.id.report, bundle);

        }

    });


        btnGetImages = (Button) v.findViewById(R.id.btnDownload);
        btnGetImages.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CHECK", "Buildingid:" + item.BuildingID);
                // progressText1 is published through global_inglis before the download starts.
                global_inglis.txtlastfiledownload = progressText1;
                getImageData();

                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(v, "Download will continue in Background whilst in this building record.", 0).show();
            }

        });

        Button   btnSyncData = (Button) v.findViewById(R.id.btnSyncData);
        btnSyncData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The bar gets a maximum of 3 and a starting step of 1 but stays hidden, so only
                // the status text is visible during the sync.
                pbar = (android.widget.ProgressBar) v.findViewById(R.id.progressBar);
                pbar.setVisibility(View.GONE);
                pbar.setMax(3);
                progressStatus =1;

                pbar.setProgress(progressStatus);
                progressText1 = (TextView)v.findViewById(R.id.txtprogressText1);
                progressText1.setVisibility(View.VISIBLE);
                progressText1.setText("");
                syncData(vw);
            }

        });

        TextView txtOnline = (TextView) v.findViewById(R.id.txtOnline);
        // The sync button is offered only when workingoffline is nonzero; when it is 0, the
        // txtOnline label shows instead.
        if (global.workingoffline == 0 ) {
            // Show


            txtOnline.setVisibility(View.VISIBLE);
            btnSyncData.setVisibility(View.GONE);

        } else {
            //online
            txtOnline.setVisibility(View.GONE);
            btnSyncData.setVisibility(View.VISIBLE);

        }

        // An existing level, one with id above 0, fills the form; otherwise item is replaced by a
        // fresh Custom_LevelItem for the same building.
        if (item.id > 0) {

            loadData();
        }
        else
        {

            item = new Custom_LevelItem();
            item.BuildingID = buildingid;
        }

        return v;
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Downloads the level's images using its building id and server id. The bar is shown with a
     * maximum of 1 and is hidden again by whichever of the two callbacks the sync calls.
     */
    public void getImageData() {

        veldevik_sync sync = new veldevik_sync();
        pbar.setVisibility(View.VISIBLE);
        pbar.setMax(1);
        sync.getDoSyncImagesFromServerByLevel(item.BuildingID, item.serverid, true, getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {


pbar.setVisibility(View.GONE);
                return null;
            }

        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                pbar.setVisibility(View.GONE);
                return null;
            }


        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void loadData() {

        txtDescription.setText(item.Description);


        // A building access level below 2, for example 1, hides the save button.
        if (global_inglis.curBuildingItem.hasAccess < 2) {

            btnSave.setVisibility(View.GONE);
        }


    }


    /**
     * Copies the description into the item, marks it RECORD_FORSAVE and writes it to the local
     * database before any upload. When working online with a connection, navigating back waits for
     * the callback from syncSaveLevels; otherwise it happens straight away.
     */
    private void saveLevel() {
        item.Description =  txtDescription.getText().toString();

        global_inglis.currentLevel = item;

        veldevik_clsDatabase clsDB = new veldevik_clsDatabase(this.getContext());
        item.syncStatus = clsDB.RECORD_FORSAVE;

        clsDB.updateCustom_Level(item);
        if (global.workingoffline == 0 && global.isOnline(this.getContext())) {
            veldevik_sync sync = new veldevik_sync();
            sync.syncSaveLevels(this.getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {


                    Navigation.findNavController(vw).navigateUp();
                    return null;
                }

            });
        } else
        {
            Navigation.findNavController(vw).navigateUp();

        }

    }


    /**
     * Blocks touches on the window, then starts the level save and, unless a building was just
     * loaded, the push chain. Worked count: starting from 1, the end of the level chain makes 2
     * and the end of the push chain makes 3, which equals the maximum and clears the touch block.
     */
    public void syncData(final View v) {
        ProcessDeletes = "";
        SavingTasks = "";
        SavingDoorReferences = "";
        SavingHardware = "";
        SavingImages = "";
        SyncDoorHardware = "";
        SyncDoorReferences = "";
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        startSaveLevels(item.BuildingID, v);

        final int id = item.serverid;
        // When loadedbuilding is nonzero, the push chain is skipped and 20 is added, which passes
        // the maximum at once and ends the status display and touch block without waiting for the
        // level chain. The flag is reset to 0 in both branches, so a skip applies to one sync
        // only.
        if (global_inglis.loadedbuilding == 0) {

            final veldevik_sync sync = new veldevik_sync();

            setStatus("Processing Deletes");
            // Each stage starts the next only from its completion callback, giving the order
            // deletes, tasks, door references, hardware, images.
            sync.syncDeletes(this.getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    setStatus("Saving Tasks");
                    ProcessDeletes = "Done";

                    sync.syncSaveProjectTasks(getContext(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            SavingTasks = "Done";
                            setStatus("Getting Door References");
                            sync.syncSaveCustom_DoorReference(getContext(), new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    SavingDoorReferences = "Done";
                                    setStatus("Saving Hardware");
                                    sync.syncSaveCustom_DoorHardware(getContext(), new Callable<Void>() {
                                        @Override
                                        public Void call() throws Exception {
                                            SavingHardware = "Done";
                                            setStatus("Saving Images");
                                            sync.syncSaveImagess(getContext(), new Callable<Void>() {
                                                @Override
                                                public Void call() throws Exception {
                                                    progressStatus++;
                                                    setStatus("");
                                                    checkEndProgress();
                                                    return null;
                                                }

                                            }, new Callable<Void>() {
                                                // The second image callback ends the chain exactly
                                                // as the first does.
                                                @Override
                                                public Void call() throws Exception {
                                                    progressStatus++;
                                                    setStatus("");
                                                    checkEndProgress();
                                                    return null;
                                                }


                                            }, null, getActivity());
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

            }, new Callable<Void>() {
                // A failed delete step ends this chain at once: the later stages never start, but
                // the step still counts toward the maximum.
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR", "line 247 - building.java - s.syncDeletes");
                    ProcessDeletes = "Error";
                    progressStatus++;
                    setStatus("");
                    checkEndProgress();
                    return null;
                }

            });
            global_inglis.loadedbuilding = 0;

        } else {
            progressStatus = progressStatus + 20;
            checkEndProgress();
            global_inglis.loadedbuilding = 0;
        }

    }
    /**
     * Saves levels to the server and then fetches the building's levels back; the fetch's success
     * and error callbacks each count one step.
     */
    private void startSaveLevels(final int buildingid, final View v) {
        veldevik_sync sq = new veldevik_sync();
        setStatus("Saving Levels");
        sq.syncSaveLevels(getContext(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SavingLevels = "Done";
                setStatus("Save Levels Done");
                syncBuildingLevels(buildingid);
                return null;
            }

        });
    }

    private void syncBuildingLevels(int buildingid) {
        veldevik_sync sq = new veldevik_sync();
        setStatus("Syncing Levels");
        sq.getDoSyncLevelsFromServerByBuilding(buildingid, getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SyncLevels = "Done";
                setStatus("Levels Done");
                progressStatus++;
                checkEndProgress();

                return null;
            }

        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                SyncLevels = "Error";
                setStatus("Levels Done");
                progressStatus++;
                checkEndProgress();

                return null;
            }

        });
    }

    /**
     * Posts to the main looper so the TextView is updated on the UI thread whichever thread the
     * callback runs on. The text lists each stage's word and ends with the given message and the
     * current step, for example "Saving Hardware (Step 1)".
     */
    private void setStatus(final String s) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String ss = "Process Deletes %s\nSaving Doors/Pens %s\nSaving Door References %s\nSaving Hardware %s\nSaving Images %s\n%s (Step %s)";
                ss = String.format(ss, ProcessDeletes,SavingTasks,SavingDoorReferences,SavingHardware,SavingImages, s, progressStatus);
                progressText1.setText(ss);

            }
        });

    }

    private void checkEndProgress() {

        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()) {

            // Exceptions are swallowed here; the fragment may have detached by now, so the window
            // kept at onCreateView is used.
            try {
                pbar.setVisibility(View.GONE);
                progressText1.setVisibility(View.GONE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }  catch (Exception err)
            {}

        } else {
            pbar.setProgress(progressStatus);

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
