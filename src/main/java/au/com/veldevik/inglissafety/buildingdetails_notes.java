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
 * Use the {@link buildingdetails_notes#newInstance} factory method to
 * create an instance of this fragment.
 */
public class buildingdetails_notes extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Building whose notes are listed. When null, it falls back to global_inglis.curBuildingItem
     * in onCreateView.
     */
    public Custom_BuildingItem item;
    public int id=0;

    public View vw;

    private RecyclerView recyclerview;
    private ArrayList<veldevik_NoteItem> items;
    private Notes_DataAdapter iAdapter;

    private OnFragmentInteractionListener mListener;

    public buildingdetails_notes() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment buildingdetails_notes.
     */
    public static buildingdetails_notes newInstance(String param1, String param2) {
        buildingdetails_notes fragment = new buildingdetails_notes();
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
        final View v=inflater.inflate(R.layout.fragment_buildingdetails_notes, container, false);
        // getData and fillDataAdapter read views and context through vw, so it must be set before
        // they run.
        vw=v;

        if (item == null)
            item=global_inglis.curBuildingItem;

        FloatingActionButton aFab=(FloatingActionButton) v.findViewById(R.id.fab);
        aFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // An id of 0 opens the note screen for a new note. objectid and objecttype attach
                // it to this building.
                args.putInt("id",0);
                args.putInt("objectid",item.serverid);
                args.putInt("objecttype",global_inglis.objTypeBuilding);
                Navigation.findNavController(v).navigate(R.id.note,args);
            }
        });

        // The load runs right away here, unlike the levels tab, which delays it. It uses the
        // server only when online and not in offline mode.
        if (global.workingoffline==0 && global.isOnline(v.getContext()))
            getData();
        else
            fillDataAdapter();

        // hasAccess below 2 means the user cannot add notes.
        if (item.hasAccess<2)
            aFab.hide();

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

    /**
     * Syncs the building's notes from the server, then refreshes the list
     * whether the sync succeeded or failed.
     */
    public void getData() {
        veldevik_sync sync=new veldevik_sync();
        sync.getDoSyncNotesFromServerByObjectID(item.serverid,global_inglis.objTypeBuilding, getContext(), vw, new Callable<Void>() {
            public Void call() throws Exception {
                fillDataAdapter();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                fillDataAdapter();
                return null;
            }
        });
    }

    public void fillDataAdapter()
    {
        veldevik_clsDatabase dba=new veldevik_clsDatabase(vw.getContext());
        // Notes are keyed by owner id and object type together, so the building type must match
        // what the note screen saved.
        items=dba.getAllNoteByObjectID(item.serverid,global_inglis.objTypeBuilding);
        dba.close();
        // The list view id here is personsrecyclerview, not recyclerview, and must match the notes
        // layout.
        recyclerview = (RecyclerView)vw.findViewById(R.id.personsrecyclerview);
        iAdapter=new Notes_DataAdapter(items);
        LinearLayoutManager layoutManager=new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
    }
}
