/*
 * Edits one stored account profile (name, site address, user name, password and default flag).
 * onCreateView loads the row named by the "id" argument, or fills in placeholders for a new one.
 * Saving normalises the address and checks the credentials with the server. Only when that check
 * succeeds does it write the row, make the profile the active connection if it is the default,
 * empty the local database and start six lookup syncs whose callbacks advance a shared progress
 * counter. Delete waits for a snackbar confirmation and cancel just navigates up; every callback
 * uses the view kept in vw, so onCreateView must have run first.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Callable;

public class Profile extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    /**
     * Holds the profile built by the last save, so the asynchronous credential-check callback
     * works with the values as they were when Save or Activate was pressed.
     */
    private veldevik_profileitem savedItem;
    /**
     * Root view kept from onCreateView; snackbars, the progress bar lookup and navigation in later
     * callbacks all go through it.
     */
    private View vw;
    /**
     * A value above 0 means an existing row. It is copied into the saved item, so the update
     * targets the same row the editor loaded.
     */
    private int id = 0;
    EditText txtName;
    EditText txtSiteAddress;
    EditText txtUserName;
    EditText txtPassword;
    Button btnSave;
    Button btnCancel;
    Button btnActivate;
    Button btnDelete;
    Switch chkIsDefault;

    /**
     * Count of finished sync callbacks; restartdb resets it to 0 and each success or failure
     * callback adds one.
     */
    private int progressStatus = 1;
    private ProgressBar pbar;

    public Profile() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored under keys this class never reads, and onCreateView looks for
     * "id" instead, so a fragment built here reads id 0 and opens as a new profile.
     */
    @SuppressWarnings("unused")
    public static Profile newInstance(String param1, String param2) {
        Profile fragment = new Profile();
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
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        txtName = view.findViewById(R.id.txtName);
        txtSiteAddress = view.findViewById(R.id.txtSiteAddress);
        txtUserName = view.findViewById(R.id.txtUserName);
        txtPassword = view.findViewById(R.id.txtPassword);
        chkIsDefault = view.findViewById(R.id.txtisdefault);

        btnActivate = view.findViewById(R.id.btnActivate);
        // Activate ticks the default switch before saving, so a successful save also moves the
        // global credentials and endpoints to this profile.
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkIsDefault.setChecked(true);
                saveProfile();
            }
        });
        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditor();
            }
        });

        btnDelete = view.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProfile();
            }
        });

        // Bundle.getInt returns 0 for a missing key, so an absent id is treated as a new profile.
        id = getArguments().getInt("id");

        if (id > 0) {
            //Load it
            veldevik_clsDatabase db = new veldevik_clsDatabase(view.getContext());
            veldevik_profileitem item = db.getProfile(id);
            txtName.setText(item.name);
            txtSiteAddress.setText(item.siteaddress);
            txtUserName.setText(item.username);
            txtPassword.setText(item.password);
            // The stored flag is an int where only 1 means default.
            chkIsDefault.setChecked(item.isdefault == 1);
        } else {
            txtName.setText("New Account");
            txtSiteAddress.setText("https://");
            //leave things blank
        }
        vw = view;
        return view;
    }

    /**
     * Forwards the URI to the host listener when one is set; with a null listener nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach stops the fragment calling into an activity it no longer
        // belongs to.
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

    private void saveProfile(){
        veldevik_profileitem item = new veldevik_profileitem();
        item.id = id;
        item.name = txtName.getText().toString().trim();
        // Trailing slashes are removed repeatedly, e.g. "abc//" becomes "abc", so the endpoint
        // built later as address + "/" + version gets a single separator.
        item.siteaddress = txtSiteAddress.getText().toString().trim();
        //strip off end / 's
        while (!item.siteaddress.isEmpty() && item.siteaddress.charAt(item.siteaddress.length() - 1) == '/')
            item.siteaddress = item.siteaddress.substring(0, item.siteaddress.length() -1);
        if (!(item.siteaddress.toLowerCase().contains("http://") || item.siteaddress.toLowerCase().contains("https://")))
            item.siteaddress = "https://" + item.siteaddress;
        item.username = txtUserName.getText().toString().trim();
        item.password = txtPassword.getText().toString().trim();
        // Stored as 1 or 0, the same flag form that onCreateView and the profile list read back.
        item.isdefault = (chkIsDefault.isChecked() ? 1 : 0);
        savedItem = item;

        final veldevik_ccwebapi api= new veldevik_ccwebapi();
        // Nothing is written before the server accepts the credentials. The first callable handles
        // a returned result and the second a failed request, which writes nothing.
        api.checkCredentialsEx(item.siteaddress, item.username, item.password, vw.getContext(),new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // A parsed apiMessage of 1 is the only result treated as authenticated; anything
                // else shows the failure snackbar and marks the app as offline.
                if (global.getInt(veldevik_ccwebapi.apiMessage) == 1){
                    if (chkIsDefault.isChecked()) {
                        global.username = savedItem.username;
                        global.password = savedItem.password;
                        global.APIendpoint = savedItem.siteaddress + "/" + global.APIversion + "/";
                        global.APIendpointcustom = savedItem.siteaddress + "/" + global.APIversioncustom + "/";
                    }
                    veldevik_clsDatabase database = new veldevik_clsDatabase(vw.getContext());
                    try {
                        // Saving the row, applying site settings, going online, wiping and
                        // resyncing the database and navigating all sit in one try. A throw from
                        // any of them shows PS01 and sets offline mode, while the steps already
                        // done stay done.
                        database.updateProfile(savedItem.id, savedItem.name, savedItem.isdefault, savedItem.siteaddress, savedItem.username, savedItem.password);
                        global.doSiteSettings(vw.getContext(), global.g_navView);
                        global.workingoffline = 0;
                        restartdb();
                        Navigation.findNavController(vw).navigateUp();
                    } catch (Exception exc){
                        Log.d("DEBUG:", exc.getMessage());
                        Snackbar.make(vw, "Error PS01-there was a problem saving:" + exc.getMessage().toString(), Snackbar.LENGTH_LONG).show();
                        global.workingoffline = 1;
                    }
                } else {
                    Snackbar.make(vw, "UhOh - Unable to Authenticate", Snackbar.LENGTH_SHORT).show();
                    global.workingoffline = 1;
                    Log.d("Debug", "Login Failed" + veldevik_ccwebapi.apiMessage);
                }
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs when the credential request fails instead of returning a result; offline
                // mode is set just as for a rejected login.
                Snackbar.make(vw, "Error PS02-there was a problem Authenticating:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                Log.d("Debug", "Login Failed" + veldevik_ccwebapi.apiMessage);
                global.workingoffline = 1;
                return null;
            }
        });
    }
    private void LoginFailed(){
        Log.d("Debug", "Login Failed" + veldevik_ccwebapi.apiMessage);
    }

    /**
     * Nothing is deleted unless the user taps the snackbar's DELETE IT action before it times out;
     * dismissing it leaves the row alone.
     */
    private void deleteProfile(){
        // Copied into a final local so the anonymous listener can use it.
        final int theid = id;
        Snackbar.make(vw, "Are you sure?", Snackbar.LENGTH_LONG).setAction("DELETE IT", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                veldevik_clsDatabase database = null;
                try {
                    database = new veldevik_clsDatabase(vw.getContext());
                    database.deleteProfile(theid);
                    Snackbar.make(vw, "Account is Deleted", Snackbar.LENGTH_SHORT).show();
                    // The editor closes after a delete because the row it shows no longer exists.
                    Navigation.findNavController(vw).navigateUp();
                } catch (Exception exc) {
                    Snackbar.make(vw, "UhOh:" + exc.getMessage().toString(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }).show();

    }
    private void cancelEditor(){
        Navigation.findNavController(vw).navigateUp();
    }

    /**
     * The database is emptied first, then the counter and bar are reset, then six sync requests
     * start: three from syncProducts and one each from the other three methods.
     */
    private void restartdb(){
        pbar = vw.findViewById(R.id.progressBar);
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext()); db.resetDatabase();//empty for fresh one
        progressStatus = 0;
        pbar.setVisibility(View.VISIBLE);
        // A maximum of 6 matches the six requests, each of which adds one from either callback, so
        // the bar hides after six callbacks.
        pbar.setMax(6);
        pbar.bringToFront();
        pbar.setProgress(progressStatus);
        syncProducts();
        syncClientGroups();
        syncUsers();
        syncCategoryGlobals();
        // The flag is set as soon as the requests have been started, not when their callbacks
        // finish.
        global.initialsyncdone = true;
    }
    /**
     * Hides the bar once the counter reaches or passes the maximum, e.g. 6 of 6; below that it
     * only shows the count, e.g. 4 of 6.
     */
    private void checkEndProgress(){
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()){
            pbar.setVisibility(View.GONE);
        } else {
            pbar.setProgress(progressStatus);
        }
    }
    private void syncClientGroups(){
        //Client Groups
        veldevik_sync sync = new veldevik_sync();
        // The success and failure callbacks are identical, so a failed sync advances progress just
        // as a successful one does.
        sync.getDoSyncClientGroupsFromServer(getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        });

    }
    private void syncUsers(){
        //Users
        veldevik_sync sync = new veldevik_sync();
        // Same counting pattern as syncClientGroups, for users.
        sync.getDoSyncUsersFromServer(getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        });

    }
    private void syncCategoryGlobals(){
        //Category Globals
        veldevik_sync sync = new veldevik_sync();
        // Same counting pattern, for category globals.
        sync.getDoSyncCategoryGlobalFromServer(getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        });

    }
    private void syncProducts(){
        //Products
        veldevik_sync sync = new veldevik_sync();
        // One shared callable serves as both success and failure handler for all three requests
        // below, so together they add three steps.
        Callable<Void> step = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus+=1;
                checkEndProgress();
                return null;
            }
        };
        sync.getDoSyncCustom_ProductFromServer(getContext(), vw, step, step);
        // The penetration products and defect templates are lookups of the inspection forms too.
        sync.getDoSyncCustom_PenProductFromServer(getContext(), vw, step, step);
        sync.getDoSyncCustom_DefectTemplateFromServer(getContext(), vw, step, step);
    }

}
