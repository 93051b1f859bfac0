/*
 * Lists the projects linked to one building, read from the local database, after an optional sync
 * from the server. onCreateView takes the building from `item`, or from
 * global_inglis.curBuildingItem, shows a progress bar with a maximum of 4, and advances the bar to
 * 2. It then loads the data inside onCreateView, with no delay. The sync fetches projects without
 * a building id, and the filtering by building happens later, in fillDataAdapter's local query.
 * Each fill adds 10 to progressStatus, so the bar hides after the first fill completes.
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
 * Use the {@link buildingdetails_projects#newInstance} factory method to
 * create an instance of this fragment.
 */
public class buildingdetails_projects extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The building whose projects are shown. If the host leaves it null, onCreateView uses
     * global_inglis.curBuildingItem instead.
     */
    public Custom_BuildingItem item;
    public int id=0;

    public View vw;

    private RecyclerView recyclerview;
    private ArrayList<ProjectSimpleItem> items;
    private projectsSimple_dataAdapter iAdapter;
    private ProgressBar pbar;
    /**
     * A progress counter shared by onCreateView and fillDataAdapter. The bar hides once the
     * counter is at or above the bar's maximum.
     */
    private int progressStatus = 1;

    public buildingdetails_projects() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment buildingdetails_projects.
     */
    public static buildingdetails_projects newInstance(String param1, String param2) {
        buildingdetails_projects fragment = new buildingdetails_projects();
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
        View v=inflater.inflate(R.layout.fragment_buildingdetails_projects, container, false);
        vw=v;

        if (item == null)
            item=global_inglis.curBuildingItem;

        pbar=(ProgressBar) v.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);
        pbar.setMax(4);
        progressStatus = 1;

        // Brings the bar to the front so it draws above the list while loading.
        pbar.bringToFront();
        pbar.setProgress(progressStatus);

        // Both branches first raise progress from 1 to 2 and show it. The online branch syncs
        // first, while the other branch reads local data straight away.
        if (global.workingoffline==0 && global.isOnline(v.getContext())) {
            progressStatus++;
            checkEndProgress();
            getData();
        }
        else {
            progressStatus++;
            checkEndProgress();
            fillDataAdapter();
        }


        return v;
    }

    /**
     * The sync call takes no building id. Both callbacks refill the list, which then narrows the
     * results to this building.
     */
    public void getData() {
        veldevik_sync sync=new veldevik_sync();
        sync.getDoSyncProjectsSimpleFromServer(getContext(), vw, new Callable<Void>() {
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

    /**
     * Reads the projects for item.serverid, closes the database, and binds a new adapter. Progress
     * then goes from 2 to 12, which is past the maximum of 4, so the bar hides.
     */
    public void fillDataAdapter()
    {
        veldevik_clsDatabase db=new veldevik_clsDatabase(vw.getContext());
        items=db.getAllProjectSimpleByBuildingID(item.serverid);
        db.close();
        recyclerview = (RecyclerView)vw.findViewById(R.id.recyclerview);
        iAdapter=new projectsSimple_dataAdapter(items);
        LinearLayoutManager layoutManager=new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
        progressStatus = progressStatus + 10;
        checkEndProgress();
    }

    /**
     * Hides the bar at or above the maximum; below that, it shows the value as progress.
     */
    private void checkEndProgress()
    {
        if (progressStatus == pbar.getMax() ||
                progressStatus > pbar.getMax())
            pbar.setVisibility(View.GONE);
        else
            pbar.setProgress(progressStatus);
    }

}
