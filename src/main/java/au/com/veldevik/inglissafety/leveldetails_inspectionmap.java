package au.com.veldevik.inglissafety;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link leveldetails_inspectionmap#newInstance} factory method to
 * create an instance of this fragment.
 */

public class leveldetails_inspectionmap extends Fragment implements DialogFragment_InspectionMap_NewInspection.NewInspectionDialogListener  {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ProgressBar pbar;
    private TextView txtNoMap;

    private OnFragmentInteractionListener mListener;
    private ImageMap FloorMapImage;
    private FloatingActionButton fab;
    private DownloadFromURL downloader;
    Integer progresscount = 1;
    private View vw;
    private float lastx, lasty;
    private String fileLocation="";
    private int dialogclosed=0;
    private int loopKiller = 1;

    public Custom_LevelItem item;

    public leveldetails_inspectionmap() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment leveldetails_inspectionmap.
     */
    public static leveldetails_inspectionmap newInstance(String param1, String param2) {
        leveldetails_inspectionmap fragment = new leveldetails_inspectionmap();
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
        View v = inflater.inflate(R.layout.fragment_leveldetails_inspectionmap, container, false);
        // Kept for snackbars and handed to the map for its context.
        this.vw = v;

        // An item set before the view is created is kept. The map, pins and download below always
        // use global_inglis.currentLevel.
        if (item == null) {
            item = global_inglis.currentLevel;
        }

        pbar = (ProgressBar) v.findViewById(R.id.progressBar);
        txtNoMap = (TextView) v.findViewById(R.id.txtNoMap);

        FloorMapImage = (ImageMap) v.findViewById(R.id.themap);
        FloorMapImage.v = vw; //pass current view to the map module for getting context in files etc

        //Download image from server
        fileLocation = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + global_inglis.currentLevel.imageLocation; //File.Location supplies api version as well as part of returned link, so we get rid of it here

        // One downloader per created view. An AsyncTask instance can be executed only once, so the
        // direct start and the permission callback share this single run.
        downloader = new DownloadFromURL();

        //assigning the on click handler for the pins
        FloorMapImage.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
            @Override
            public void onImageMapClicked(int id, ImageMap imageMap, float x, float y, float xp, float yp, String pType, String tag) {
                // A positive number in the pin's tag marks a pin already tied to a project task.
                // It opens the inspection under the "ptid" key rather than "id".
                int extTaskID = global.getInt(tag);
                if (extTaskID > 0) {
                    //this is from assigned to a project task
                    Bundle bundle = new Bundle();
                    bundle.putInt("ptid", extTaskID);  //passes ProjectTaskID of the door to the inspection item fragment
                    NavHostFragment.findNavController(leveldetails_inspectionmap.this)
                            .navigate(R.id.inspection, bundle);
                    return;
                } else {

                    //its a pin!
                    if (id > 0) {
                        //does it link to a task as well as the location?
                        veldevik_clsDatabase mydb = new veldevik_clsDatabase(getContext());
                        int projectTaskID = 0;
                        // A stored server ProjectTaskID wins. Otherwise the locally created task
                        // is found through its sync ID. If neither is set, projectTaskID stays 0.
                        if (pType == "door") {
                            // id is the doorid as we set it
                            //look up the task
                            Custom_DoorItem door = mydb.getCustom_Door(id);
                            if (door.ProjectTaskID > 0) {
                                projectTaskID = door.ProjectTaskID;
                            } else if (global.checkString(door.localtaskid).length() > 0) {
                                //doors generated in the app for a locally created project task. We use the sync ID
                                veldevik_ProjectTaskItem pt = mydb.getAllProjectTaskByextSyncID(door.localtaskid);
                                projectTaskID = pt.id;
                            }
                        } else if (pType == "pen") {
                            Custom_PenetrationItem pen = mydb.getCustom_Penetration(id);
                            if (pen.ProjectTaskID > 0) {
                                projectTaskID = pen.ProjectTaskID;
                            } else if (global.checkString(pen.localtaskid).length() > 0) {
                                veldevik_ProjectTaskItem pt = mydb.getAllProjectTaskByextSyncID(pen.localtaskid);
                                projectTaskID = pt.id;
                            }
                        }
                        // The inspection opens with id 0 whenever no linked project task was found
                        // for the pin.
                        int inspectionID = 0;
                        if (projectTaskID > 0) {
                            inspectionID = projectTaskID; //we have a project task id so we'll use that for the inspection.
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt("id", inspectionID);
                        NavHostFragment.findNavController(leveldetails_inspectionmap.this)
                                .navigate(R.id.inspection, bundle);
                    } else {
                        //pin not found
                        FragmentManager fm = getActivity().getSupportFragmentManager(); //lets see if we are already doing the fragment
                        // dialogclosed is reset when the activity holds no fragment under
                        // dialogAddPin. This lets a new dialog open after the last one is gone.
                        if (fm.findFragmentById(R.id.dialogAddPin) == null) {
                            dialogclosed = 0;
                        }
                        // Guards against stacking several add dialogs from repeated taps. The flag
                        // is set to 1 after every empty-spot tap, whether or not a dialog was
                        // shown. It is cleared again here or in onFinishNewInspectionDialog.
                        if (dialogclosed == 0) {
                            lastx = x;
                            lasty = y;
                            FragmentManager fragmentManager = getFragmentManager();
                            DialogFragment_InspectionMap_NewInspection dlg = DialogFragment_InspectionMap_NewInspection.newInstance("Add New Inspection To Map", "");
                            dlg.setVariables(lastx, lasty, global_inglis.currentLevel.BuildingID, global_inglis.currentLevel.serverid);
                            // Registers this fragment as the dialog's target under request code
                            // 300.
                            dlg.setTargetFragment(leveldetails_inspectionmap.this, 300);
                            dlg.show(fragmentManager, "Add New Inspection");
                        }
                        dialogclosed = 1;

                    }
                }
            }

            @Override
            public void onBubbleClicked(int id) {
                // The bubble's id is passed straight through as the inspection "id".
                Log.d("test", "" + id);

                Bundle bundle = new Bundle();
                bundle.putInt("id", id);  //passes id of the door to the inspection item fragment

                veldevik_clsDatabase mydb = new veldevik_clsDatabase(vw.getContext());

                //open the pin in edit mode.
                NavHostFragment.findNavController(leveldetails_inspectionmap.this)
                        .navigate(R.id.inspection, bundle);

            }
        });

        // A FloorPlanImageFileID of zero or less means the level has no map, so the no-map message
        // is shown.
        if (global_inglis.currentLevel.FloorPlanImageFileID > 0) {

            //there actually is a file to download
            try {
                // For example, level serverid 42 with an extension of ".png" gives
                // "FloorMap-42.png". loadFloorMap reads this name, so it must be set before either
                // the download or the offline load. Otherwise the default "image0" is used.
                downloader.filename = "FloorMap-" + global_inglis.currentLevel.serverid + global_inglis.getFileExtension(global_inglis.currentLevel.imageLocation);
                if (global.isOnline(getContext())==true) {
                    downloader.filename ="FloorMap-" + global_inglis.currentLevel.serverid + global_inglis.getFileExtension(global_inglis.currentLevel.imageLocation);

                }
            } catch (Exception ex) {
                Log.d("Error", "Filename issue");
            }

            txtNoMap.setVisibility(View.GONE);

            // Downloads only when not in offline mode and a connection exists. Otherwise the file
            // saved by an earlier download is shown.
            if (global.workingoffline==0 && global.isOnline(v.getContext()) == true) {
                pbar.setVisibility(View.VISIBLE);
                // Without write permission the download waits for onRequestPermissionsResult with
                // request code 100.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloader.execute(fileLocation);

                } else {
                    //go get permission...
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);  //requests to write in external storage. The int 100  is a unique id for this request
                }
                //we do NOT continue from here. The downloader will tell us if there's an issue
            } else {
                pbar.setVisibility(View.GONE);
                loadFloorMap();
            }
        } else {
            pbar.setVisibility(View.GONE);
            txtNoMap.setVisibility(View.VISIBLE);

        }

        return v;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 100 comes from onCreateView and asks for write and read. Code 200 comes from
        // loadFloorMap and asks for read only.
        switch (requestCode) {
            case 100: {
                // An empty result array means the request was cancelled and is treated as a
                // denial. Only the first permission in the request is checked.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    downloader.execute(fileLocation);

                } else {

                    Snackbar.make(vw, "You need to grant permission for file access - cannot download floor map", Snackbar.LENGTH_LONG).show();
                    txtNoMap.setVisibility(View.VISIBLE);
                    txtNoMap.setText("You need to grant permission for file access - cannot download floor map");

                    pbar.setVisibility(View.GONE);

                }
                break;
            }
            case 200: {
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //permission granted for reading from external storage

                    loadFloorMap();

                } else {

                    Snackbar.make(vw, "You need to grant permission for file access - cannot download floor map", Snackbar.LENGTH_LONG).show();
                    txtNoMap.setVisibility(View.VISIBLE);
                    txtNoMap.setText("You need to grant permission for file access - cannot download floor map");

                    pbar.setVisibility(View.GONE);

                }
                break;
            }
        }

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
     * Shows the map from the Pictures folder under downloader.filename, then draws the stored
     * pins. If the file is missing, the no-map message is shown instead.
     */
    public void loadFloorMap() {
        //SD Card must be available for READING by the app
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String dir = getImagesFolder().getAbsolutePath() + "/" + downloader.filename;
            File filecheck = new File(dir); //check the file exists at all
            if (filecheck.exists()) {
                Drawable d = Drawable.createFromPath(dir);
                FloorMapImage.setImageDrawable(d);
                FloorMapImage.setVisibility(View.VISIBLE);

                loadAllPins(); //passes the existing pins type to this level for onscreen display

            } else {
                //no file seen, show the no map message
                txtNoMap.setVisibility(View.VISIBLE);
                pbar.setVisibility(View.GONE);
                FloorMapImage.setVisibility(View.GONE);
            }
        } else {
            //permission denied for reading from external storage
            loopKiller++;
            // loopKiller starts at 1 and is raised before the check. So a fragment instance asks
            // for read permission at most twice, at values 2 and 3.
            if (loopKiller<4) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200); //we have asked from the downloader now, so only ask for read.
            }

        }
    }

    private void loadAllPins() { //loads and converts data from the client sqlite database so it can be used by the imagepin library
        //get every pin (type and level basis)
        veldevik_clsDatabase mydb = new veldevik_clsDatabase(getContext());
        ArrayList<Custom_DoorItem> doorlist = mydb.getAllCustom_DoorLocationsByLevel(global_inglis.currentLevel.serverid);
        ArrayList<Custom_PenetrationItem> penlist = mydb.getAllCustom_PenetrationLocationsByLevel(global_inglis.currentLevel.serverid);
        FloorMapImage.loadInglisData(doorlist, penlist);
    }


    /**
     * Saves the fetched image to the Pictures folder under filename, replacing any earlier file of
     * that name.
     */
    private class DownloadFromURL extends AsyncTask<String, String, String> {


        public String filename = "image0";

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conexion = url.openConnection();

                conexion.addRequestProperty("Authorization", global.APIkey);
                conexion.addRequestProperty("u", global.username);
                conexion.addRequestProperty("p", global.password);

                conexion.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(conexion.getInputStream(), 8192);

                File newdir = getImagesFolder();

                Log.d("Filename", newdir.getAbsolutePath().toString() + "/" + filename);
                OutputStream output = new FileOutputStream(newdir.getAbsolutePath() + "/" + filename);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow. For example, 512 of 2048
                    // bytes publishes "25".
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure is only logged and null is still returned. onPostExecute then loads
                // whatever file is already on disk, or shows the no-map message.
                Log.d("Error: ", e.getMessage());
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            pbar.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String filename) {
            // Runs on the UI thread after doInBackground, whether or not the download succeeded.
            pbar.setVisibility(View.GONE);

            try {
                loadFloorMap(); //load the downloaded image
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    private File getImagesFolder() {
        // The empty child name makes this the Pictures directory itself. mkdir creates only that
        // last level.
        File newdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "");
        try {
            if (!newdir.exists()) {
                newdir.mkdir();
            }
        } catch (Exception p) {
            Log.d("error", "cannot create directory");
        }
        return newdir;
    }

    /**
     * Create a File for saving an image
     */
    private File createImageFile(String fnm, boolean dcim) throws IOException {
        // Create a media file name
        if (fnm.length() == 0) {
            // An empty name becomes "JPEG_" plus the yyyyMMdd_HHmmss time and "_". createTempFile
            // then adds a unique number and ".jpg". A non-empty fnm shorter than three characters
            // makes createTempFile throw.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            fnm = "JPEG_" + timeStamp + "_";
        }

        File newdir = null;

        // dcim selects DCIM/Camera; otherwise Pictures/INGLIS is used. mkdir creates only the last
        // folder, and a failure just leaves createTempFile to throw an IOException.
        if (dcim) {
            newdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        } else {
            newdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "INGLIS");
        }

        try {

            if (!newdir.exists()) {
                newdir.mkdir();
            }

        } catch (Exception p) {
            Log.d("error", "cannot create directory");
        }


        File pic = File.createTempFile(fnm, /* prefix */
                ".jpg", /* suffix */
                newdir  /* directory */
        );

        return pic;
    }


    @Override
    public void onFinishNewInspectionDialog(int ret) {
        // Lets the next tap on an empty spot open a new add dialog.
        dialogclosed = 0;
    }


    /**
     * Callback for passing an interaction in this fragment on to its listener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
