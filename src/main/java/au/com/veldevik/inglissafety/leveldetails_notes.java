/*
 * Shows the notes attached to one level and lets the user add one. When not working offline and a
 * connection exists, getData syncs the level's notes and then fillDataAdapter reads them from the
 * local database; otherwise the list is built from local data only. Notes are found by the level's
 * server id together with global_inglis.objTypeLevel, the same pair the add button passes on.
 */
package au.com.veldevik.inglissafety;

import android.annotation.SuppressLint;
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

public class leveldetails_notes extends Fragment {
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerview;
    /**
     * Level whose notes are shown; falls back to global_inglis.currentLevel when nothing set it
     * before the view was created.
     */
    public Custom_LevelItem item;
    private Notes_DataAdapter iAdapter;
    public int id = 0;
    private ArrayList<veldevik_NoteItem> items;
    /**
     * Root view, kept so sync callbacks can rebuild the list after onCreateView has returned.
     */
    public View vw;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public leveldetails_notes() {
        // Required empty public constructor
    }

    public static leveldetails_notes newInstance(String param1, String param2) {
        leveldetails_notes fragment = new leveldetails_notes();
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

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_leveldetails_notes, container, false);
        vw = v;

        if (item == null) {
            item = global_inglis.currentLevel;
        }

        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the note screen with id 0 and this level as the object, given by its
                // server id and the level object type.
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putInt("objectid", item.serverid);
                bundle.putInt("objecttype", global_inglis.objTypeLevel);
                Navigation.findNavController(v).navigate(R.id.note,bundle);
            }
        });

        //check if online
        if (global.workingoffline == 0 && global.isOnline(v.getContext())) {
            getData();
        } else {
            fillDataAdapter();
        }

        // The add button is hidden when the current building's hasAccess is below 2.
        if (global_inglis.curBuildingItem.hasAccess < 2) {
            fab.hide();
        }

        return v;
    }

    /**
     * Forwards only when a listener is set; onDetach sets it back to null.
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
    public void getData() {
        veldevik_sync sync = new veldevik_sync();
        // Both callbacks rebuild the list, so local notes are shown whichever one the sync calls.
        sync.getDoSyncNotesFromServerByObjectID(item.serverid,global_inglis.objTypeLevel,getContext(),vw,new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //notes data has loaded we can now fill our data adapter
                fillDataAdapter();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //notes data has loaded we can now fill our data adapter
                fillDataAdapter();
                return null;
            }
        });
    }

    /**
     * Each call replaces the adapter with a new one over a fresh query; the database is closed
     * before the views are set up.
     */
    public void fillDataAdapter() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        items = db.getAllNoteByObjectID(item.serverid,global_inglis.objTypeLevel);
        db.close();

        recyclerview = vw.findViewById(R.id.personsrecyclerview);
        iAdapter = new Notes_DataAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
