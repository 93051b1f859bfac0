/*
 * Shows a searchable list of people in a RecyclerView, reading them from the local database
 * through veldevik_clsDatabase.getAllPerson. When the view is created it either starts a server
 * sync of persons, whose callbacks then fill the list, or fills the list straight from the
 * database when working offline or without a connection. The search button stores the typed text
 * in searchTerm and rebuilds the list, and the floating button opens the person screen for a new
 * entry. vw holds the inflated view and must be set before any fill or sync, because both read
 * their context and views from it.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class persons extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Recreated on every fill, so the list always reflects the last query rather than being
     * updated in place.
     */
    private persons_dataAdapter iAdapter;
    private ArrayList<veldevik_PersonItem> items;
    private RecyclerView recyclerview;
    public View vw;
    private EditText txtSearch;
    private ImageButton btnSearch;
    /**
     * Filter passed to getAllPerson on each fill; it changes only when the search button is
     * pressed and keeps its value through later syncs.
     */
    private String searchTerm = "";

    private OnFragmentInteractionListener mListener;

    public persons() {
        // Required empty public constructor
    }
    /**
     * Stores both values in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static persons newInstance(String param1, String param2) {
        persons fragment = new persons();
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
        final View v = inflater.inflate(R.layout.fragment_persons, container, false);
        vw = v;

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // A row click never sends id 0, because it only navigates for ids above 0.
                bundle.putInt("id", 0);
                NavController nav = Navigation.findNavController(v);
                nav.navigate(R.id.person, bundle);
            }
        });
        txtSearch = (EditText) v.findViewById(R.id.txtSearch);
        btnSearch = (ImageButton) v.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchTerm = txtSearch.getText().toString();
                fillDataAdapter();
            }
        });

        // A server sync runs only when offline mode is off and the device reports a connection;
        // otherwise the list comes straight from local data.
        if (global.workingoffline == 0 && global.isOnline(v.getContext())) {
            getPersonsData();
        } else {
            fillDataAdapter();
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void getPersonsData() {
        veldevik_sync oClassA = new veldevik_sync();
        // Both callbacks rebuild the list from the database, so it is refreshed whichever one the
        // sync invokes.
        oClassA.getDoSyncPersonsFromServer(0,getContext(), vw,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fillDataAdapter();
                        return null;
                    }
                },
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fillDataAdapter();
                        return null;
                    }
                }
        );
    }

    /**
     * Needs vw from onCreateView; it queries with the current searchTerm and sets a new layout
     * manager, animator and adapter each time.
     */
    public void fillDataAdapter() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        items = db.getAllPerson(searchTerm);
        recyclerview = (RecyclerView) vw.findViewById(R.id.personsrecyclerview);
        iAdapter = new persons_dataAdapter(items);
        LinearLayoutManager lm = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(lm);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
    }
}
