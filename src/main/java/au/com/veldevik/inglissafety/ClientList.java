/*
 * Lists clients from the local database, filtered by name and client type, after optionally
 * pulling fresh data from the server. onCreateView builds the type spinner and search button and
 * shows a progress bar with max 4 starting at 1. When online, it starts four server syncs
 * (clients, client groups, users, category globals). Each of the two callbacks passed to every
 * sync bumps progressStatus and calls checkEndProgress, and the client sync's callbacks also
 * refill the list. Offline, the bar is hidden and the list is filled straight from the database;
 * fillDataAdapter needs vw, so it must only run after onCreateView has inflated the layout.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ClientList extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View vw;
    /**
     * Name filter used by fillDataAdapter and the client sync; empty on first load.
     */
    private String SearchClientName = "";
    private EditText txtSearch;
    private Spinner txtClientType;
    private ImageButton btnSearch;
    /**
     * Client type filter: 0 all, 1 client, 2 prospect, 3 supplier, matching the spinner positions.
     */
    private int clientType = 0;
    // Define Globals
    private RecyclerView recyclerview;
    private Clients_dataAdapter iAdapter;
    private ArrayList<veldevik_ClientItem> items;
    private ProgressBar pbar;
    /**
     * Counts finished sync callbacks; it starts at 1, which is also the first value drawn on the
     * bar.
     */
    private int progressStatus = 1;

    private OnFragmentInteractionListener mListener;

    public ClientList() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the fragment arguments under ARG_PARAM1 and ARG_PARAM2.
     */
    public static ClientList newInstance(String param1, String param2) {
        ClientList fragment = new ClientList();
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
            // do nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.fragment_client_list, container, false);

        ArrayList<String> clientTypeList = new ArrayList<String>();

        // Order matters: an ArrayAdapter's item ids are its positions, so "All" becomes type 0
        // through "Supplier" type 3.
        clientTypeList.add("All");
        clientTypeList.add("Client");
        clientTypeList.add("Prospect");
        clientTypeList.add("Supplier");

        txtClientType = (Spinner) vw.findViewById(R.id.txtClientType);
        // Setting ArrayAdapter data on Spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(vw.getContext(),R.layout.customspinner,clientTypeList);
        dataAdapter.setDropDownViewResource(R.layout.customspinner);
        txtClientType.setAdapter(dataAdapter);
        // Selects "Client" to agree with clientType = 1 set further down.
        txtClientType.setSelection(1);

        txtSearch = (EditText) vw.findViewById(R.id.txtSearch);
        txtSearch.setText("");
        btnSearch = (ImageButton) vw.findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchClientName = txtSearch.getText().toString();
                // getSelectedItemId returns the position for an ArrayAdapter, so picking
                // "Prospect" gives 2.
                clientType = (int) txtClientType.getSelectedItemId();
                fillDataAdapter();
            }
        });

        // Initial filter must agree with spinner selection 1 chosen above.
        clientType = 1; //0 - all 1-client 2-prospect 3 - supplier
        SearchClientName = "";


        // Resets the shared row-colour toggle to 2, the value Custom_DefectDataAdapter reads as
        // "use borders_rectangles next".
        global.lastColour = 2;
        FloatingActionButton fab = (FloatingActionButton) vw.findViewById((R.id.fab));

        pbar = (ProgressBar) vw.findViewById((R.id.progressBar));
        pbar.setVisibility(ProgressBar.VISIBLE);
        // Four syncs are started when online; starting at 1 and adding 1 per callback, the third
        // callback reaches 4, equals the max and hides the bar, and a fourth gives 5 and takes the
        // same branch.
        pbar.setMax(4);
        progressStatus = 1;
        // Keeps the bar drawn above its sibling views such as the list.
        pbar.bringToFront();
        pbar.setProgress(progressStatus);

        if (global.isOnline(vw.getContext())) {

            // Only getClientData's callbacks refill the list; refreshClientLookups only advances
            // the bar.
            getClientData();
            refreshClientLookups();

        } else {
            pbar.setVisibility(ProgressBar.GONE);
            // Offline, the list shows only rows already in the local database.
            fillDataAdapter();
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Add Client activity
                Bundle args = new Bundle();
                // Sends id 0, a value a list row never sends, since rows only navigate with ids
                // above 0.
                args.putInt("id", 0);

                Navigation.findNavController(vw).navigate(R.id.client, args);
            }
        });

        return vw;

    }

    /**
     * Forwards the uri only when a listener is set; onDetach clears it.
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

    public void getClientData(){

        veldevik_sync objCS = new veldevik_sync();
        // The search name and type are read at call time, so the server request uses the current
        // filter; both callables step the progress and reload the list from the database.
        objCS.getDoSyncClientsFromServer(SearchClientName, clientType, getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //Increment the Request Number and call the checkEndProgress method
                progressStatus++;
                checkEndProgress();
                // Reloads from the database after the sync callback has run.
                fillDataAdapter();

                return null;
            }


        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                progressStatus++;
                checkEndProgress();
                fillDataAdapter();

                return null;
            }
        });

    }

    /**
     * Three lookup syncs whose callbacks only advance the progress bar; the client list is not
     * reloaded by them.
     */
    public void refreshClientLookups(){

        //Sync this stuff, but don't bother waiting for a return
        syncClientGroups();
        syncUsers();
        syncCategoryGlobals();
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

    public void fillDataAdapter(){

        veldevik_clsDatabase objDB = new veldevik_clsDatabase(vw.getContext());
        // The name is passed as both the first and second search arguments, with the current type
        // filter.
        items = objDB.getAllClientSearch(SearchClientName, SearchClientName, clientType);

        // A new adapter and layout manager are made on every call, replacing whatever the
        // RecyclerView held.
        recyclerview = (RecyclerView) vw.findViewById(R.id.clientsrecyclerview);
        iAdapter = new Clients_dataAdapter(items);
        RecyclerView.LayoutManager mLayoutManager =  new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);

    }

    private void syncClientGroups(){

        veldevik_sync objCS = new veldevik_sync();
        objCS.getDoSyncClientGroupsFromServer(getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //Increment the Request Number and call the checkEndProgress method
                progressStatus++;
                checkEndProgress();
                return null;
            }


        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                progressStatus++;
                checkEndProgress();
                return null;
            }
        });

    }

    private void syncUsers(){

        veldevik_sync objCS = new veldevik_sync();
        objCS.getDoSyncUsersFromServer(getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //Increment the Request Number and call the checkEndProgress method
                progressStatus++;
                checkEndProgress();
                return null;
            }


        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                progressStatus++;
                checkEndProgress();
                return null;
            }
        });

    }

    private void syncCategoryGlobals(){
        veldevik_sync objCS = new veldevik_sync();
        objCS.getDoSyncCategoryGlobalFromServer(getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //Increment the Request Number and call the checkEndProgress method
                progressStatus++;
                checkEndProgress();
                return null;
            }


        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                progressStatus++;
                checkEndProgress();
                return null;
            }
        });

    }

    /**
     * Because the count starts at 1, the bar hides once it reaches 4, and later callbacks keep it
     * hidden rather than pushing the progress past the max.
     */
    private void checkEndProgress(){
        //Check if we have finished
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()){
            pbar.setVisibility(ProgressBar.GONE);
        }else{
            pbar.setProgress(progressStatus);
        }
    }

}
