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
 * Activities that contain this fragment must implement the
 * {@link clientdetailsContacts.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link clientdetailsContacts#newInstance} factory method to
 * create an instance of this fragment.
 */
public class clientdetailsContacts extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    public int id = 0; //id of client

    public veldevik_ClientItem item;

    public View vw;

    private RecyclerView recyclerview;
    private persons_dataAdapter iAdapter;
    private ArrayList<veldevik_PersonItem> items;

    public clientdetailsContacts() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment clientdetailsContacts.
     */
    public static clientdetailsContacts newInstance(String param1, String param2) {
        clientdetailsContacts fragment = new clientdetailsContacts();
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
        View v =  inflater.inflate(R.layout.fragment_clientdetails_contacts, container, false);
        vw = v;

        //get current item
        if (item == null && global.currentClientID > 0) {
            // The client is only taken from shared state when none was assigned beforehand and a
            // positive current client id exists; otherwise item stays null and later uses of
            // item.serverid will fail.
            this.id = global.currentClientID;
            item = global_inglis.curClientItem;
        }

        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //open new item
                Bundle args = new Bundle();
                args.putInt("id", 0);
                // The new contact is tied to the client's server id, not the local id field; an id
                // of 0 tells the person screen to open a blank record.
                args.putInt("clientid", item.serverid);
                Navigation.findNavController(v).navigate(R.id.person, args);
            }
        });

        // Online, the list is drawn only after the sync callback; offline, it is drawn straight
        // from the local database.
        if (global.isOnline(v.getContext())) {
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    public void getPersonsData()
    {
        // Both the success and failure callbacks refill from the local database, so the list
        // always shows whatever is stored locally, even when the sync fails.
        new veldevik_sync().getDoSyncPersonsFromServer(this.item.serverid, this.getContext(), this.vw,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fillDataAdapter();
                        return null;
                    }
                }
                ,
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
     * Rebuilds the adapter and layout manager on every call rather than updating the existing
     * list; vw must already be set by onCreateView.
     */
    public void fillDataAdapter() {

        veldevik_clsDatabase DB = new veldevik_clsDatabase(this.vw.getContext());
        items = DB.getAllPersonByClientID(item.serverid);
        // The database is closed before the view is touched, so items must already hold everything
        // the adapter needs.
        DB.close();

        //client contacts
        recyclerview = (RecyclerView) vw.findViewById(R.id.personsrecyclerview);
        iAdapter = new persons_dataAdapter(items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
    }


}
