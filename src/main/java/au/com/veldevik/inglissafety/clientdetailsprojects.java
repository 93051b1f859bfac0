/*
 * Shows the current client's projects in a list. When the view is created, it takes the client
 * from the shared globals, shows a progress bar, and then either refreshes projects from the
 * server or reads the local database straight away. Both sync callbacks and the offline path end
 * in fillDataAdapter. That method reads projects for the client's server id, binds them to the
 * RecyclerView and pushes progress past the bar's maximum so the bar hides.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link clientdetailsprojects#newInstance} factory method to
 * create an instance of this fragment.
 */
public class clientdetailsprojects extends Fragment {
        private static final String ARG_PARAM1 = "param1";
        private static final String ARG_PARAM2 = "param2";


        /**
         * Copied from global.currentClientID only when no item was supplied before the view is
         * built.
         */
        public int id = 0; //id of client

        /**
         * Must be non-null by the time fillDataAdapter runs, because its serverid selects which
         * projects are read.
         */
        public veldevik_ClientItem item;

        public View vw;


        public clientdetailsprojects() {
            // Required empty public constructor
        }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment clientdetailsprojects.
     */
        public static clientdetailsprojects newInstance(String param1, String param2) {
            clientdetailsprojects fragment = new clientdetailsprojects();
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
        private projectsSimple_dataAdapter iAdapter;
        private ArrayList<ProjectSimpleItem> items;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v =  inflater.inflate(R.layout.fragment_clientdetailsprojects, container, false);
            // Stored before any loading starts, because getData and fillDataAdapter both reach the
            // view through vw.
            vw = v;

            //get current item
            if (item == null && global.currentClientID > 0) {
                this.id = global.currentClientID;
                item = global_inglis.curClientItem;
            }


            //setup progress working
            pbar = (ProgressBar) v.findViewById(R.id.progressBar);
            // With a max of 4 and status stepping from 1 to 2, the bar stays partly filled until
            // fillDataAdapter adds 10 (2 + 10 = 12, past 4), which hides it.
            pbar.setVisibility(View.VISIBLE);
            pbar.setMax(4);
            progressStatus = 1;
            pbar.bringToFront();
            pbar.setProgress(progressStatus);

            // Both branches bump status to 2 first. The online path then waits on the sync
            // callbacks, while the offline path fills the list at once.
            if (global.isOnline(v.getContext())) {
                progressStatus = progressStatus + 1;
                checkEndProgress();
                getData();
            }
            else
            {
                progressStatus = progressStatus + 1;
                checkEndProgress();
                fillDataAdapter();
            }

            return v;
        }

    public void getData()
    {
        // The sync call takes no client id; the per-client filter happens when fillDataAdapter
        // reads the database, and either callback ends in that same read.
        new veldevik_sync().getDoSyncProjectsSimpleFromServer(this.getContext(), this.vw,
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
     * Each call builds a fresh adapter and layout manager, so a second call replaces the shown
     * list rather than adding to it.
     */
    public void fillDataAdapter() {

        veldevik_clsDatabase DB = new veldevik_clsDatabase(this.vw.getContext());

        items = DB.getAllProjectSimpleByClientID(item.serverid);

        DB.close();

        //client projects
        recyclerview = (RecyclerView) vw.findViewById(R.id.recyclerview);
        iAdapter = new projectsSimple_dataAdapter(items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);

        // Adding 10 takes any status of 1 or more past the max of 4, so one finished load always
        // hides the bar.
        progressStatus = progressStatus + 10;
        checkEndProgress();
    }



    /**
     * Shared by onCreateView and fillDataAdapter, and reset to 1 on each view creation.
     */
    private int progressStatus = 1;
    private ProgressBar pbar;

    /**
     * Needs pbar to have been looked up first; at or beyond the max the bar is hidden instead of
     * being updated.
     */
    private void checkEndProgress()
    {
        //check if progress is finished
        if (progressStatus == pbar.getMax() || progressStatus > pbar.getMax()) {
            //progress bar it at 100% so hide it
            pbar.setVisibility(View.GONE);
        }
        else
        {
            pbar.setProgress(progressStatus);
        }
    }


}
