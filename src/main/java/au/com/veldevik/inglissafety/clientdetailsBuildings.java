/*
 * Lists the buildings stored for the current client, with a button that opens the building screen
 * carrying this client's serverid. The record comes from the adapter or, failing that, from
 * global_inglis.curClientItem. When the device is online, getData has veldevik_sync fetch the
 * client's buildings, and both of its callbacks then redraw the list. When offline, the list is
 * drawn immediately. In every case the list shows what the local database holds for the record's
 * serverid.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link clientdetailsBuildings#newInstance} factory method to
 * create an instance of this fragment.
 */
public class clientdetailsBuildings extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // Data
    private RecyclerView recyclerview;
    /**
     * Filled from the local database by fillDataAdapter; each refill swaps in a fresh list.
     */
    private ArrayList<Custom_BuildingItem> items;
    private Buildings_dataAdapter iAdapter;

    /**
     * Given by client_TabAdapter, or taken from global.currentClientID when no record was
     * supplied.
     */
    public int id;
    /**
     * Saved root view, used by the sync callbacks and fillDataAdapter after onCreateView has
     * finished.
     */
    public View vw;
    public veldevik_ClientItem item;

    private OnFragmentInteractionListener mListener;

    public clientdetailsBuildings() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment clientdetailsBuildings.
     */
    public static clientdetailsBuildings newInstance(String param1, String param2) {
        clientdetailsBuildings fragment = new clientdetailsBuildings();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_clientdetails_buildings, container, false);

        vw = rootView;

        // After the system recreates this fragment, the adapter-set fields are empty, so the
        // globals supply the record. A null item here would break the button, getData and
        // fillDataAdapter, which all use item.serverid.
        if (item == null) {
            if (global.currentClientID > 0) {
                id = global.currentClientID;
                item = global_inglis.curClientItem;
            }
        }

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putInt("id", 0);
                // The client's serverid is taken at click time, so a record updated later is still
                // reflected.
                args.putInt("clientid", item.serverid);
                Navigation.findNavController(rootView).navigate(R.id.building, args);
            }
        });

        // Connectivity alone chooses between syncing first and drawing straight from local data;
        // global.workingoffline plays no part.
        if (global.isOnline(rootView.getContext())) {
            getData();
        }
        else {
            fillDataAdapter();
        }
        return rootView;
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

    // Get the Data
    public void getData() {
        veldevik_sync sc = new veldevik_sync();
        // Buildings are fetched per client, keyed by serverid, with the context and root view
        // handed to the sync.
        sc.getDoSyncBuildingsFromServerByClient(
                item.serverid
                ,getContext()
                ,vw
                ,new Callable<Void>() {
                    // After a successful sync, the list is redrawn from local storage.
                    public Void call() throws Exception {
                        // Success
                        fillDataAdapter();
                        return null;
                    }
                }
                ,new Callable<Void>() {
                    // A failed sync still redraws the list, using the buildings already stored
                    // locally.
                    public Void call() throws Exception {
                        // Failed
                        fillDataAdapter();
                        return null;
                    }
                }
        );
    }

    /**
     * Reads every building for the client, then replaces the list's adapter and layout manager
     * with new ones. Calling it again after a sync therefore shows the current rows. It depends on
     * vw, so it must not run before onCreateView.
     */
    public void fillDataAdapter() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        items = db.getAllCustom_BuildingByClientID(item.serverid);
        // Closed straight after the read; binding uses only the returned list.
        db.close();
        recyclerview = vw.findViewById(R.id.recyclerview);
        iAdapter = new Buildings_dataAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
    }


    /**
     * Callback for passing interaction events from this fragment
     * to its container.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
