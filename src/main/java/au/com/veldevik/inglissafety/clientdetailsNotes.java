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
 * {@link clientdetailsNotes.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link clientdetailsNotes#newInstance} factory method to
 * create an instance of this fragment.
 */
public class clientdetailsNotes extends Fragment {
        private static final String ARG_PARAM1 = "param1";
        private static final String ARG_PARAM2 = "param2";

        private OnFragmentInteractionListener mListener;

        public int id = 0; //id of client

        public veldevik_ClientItem item;

        public View vw;


        public clientdetailsNotes() {
            // Required empty public constructor
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment clientdetailsNotes.
         */
        public static clientdetailsNotes newInstance(String param1, String param2) {
            clientdetailsNotes fragment = new clientdetailsNotes();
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

        private RecyclerView recyclerview;
        private Notes_DataAdapter iAdapter;
        private ArrayList<veldevik_NoteItem> items;


        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v =  inflater.inflate(R.layout.fragment_clientdetails_notes, container, false);
            vw = v;

            //get current item
            if (item == null && global.currentClientID > 0) {
                // Same rule as the other client detail tabs: a client assigned before the view is
                // created is kept, and the shared current client is used only as a fallback.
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
                    // Notes are created against the client's server id; id 0 marks a new note for
                    // the note screen.
                    args.putInt("clientid", item.serverid);
                    Navigation.findNavController(v).navigate(R.id.note, args);
                }
            });

            // When online the list appears only once the sync callback runs; offline it comes
            // straight from the local database.
            if (global.isOnline(v.getContext())) {
                getData();
            } else {
                fillDataAdapter();
            }

            return v;
        }


        public void getData()
        {
            // Success and failure both redraw from local storage, so a failed sync still shows the
            // notes saved earlier.
            new veldevik_sync().getDoSyncNotesFromServerByClient(this.item.serverid, this.getContext(), this.vw,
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
         * Requires vw and item to be set; each call replaces the adapter with a fresh one.
         */
        public void fillDataAdapter() {

            veldevik_clsDatabase DB = new veldevik_clsDatabase(this.vw.getContext());

            items = DB.getAllNoteByClientID(item.serverid);

            DB.close();

            // This layout reuses the personsrecyclerview id, so it must define a view with that
            // id.
            recyclerview = (RecyclerView) vw.findViewById(R.id.personsrecyclerview);
            iAdapter = new Notes_DataAdapter(items);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(vw.getContext());
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setAdapter(iAdapter);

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
    }
