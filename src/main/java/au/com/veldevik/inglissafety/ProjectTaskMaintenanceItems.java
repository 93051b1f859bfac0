/*
 * Lists the maintenance items of the current project task in a RecyclerView. When the device is
 * online, it first uploads local maintenance changes, then downloads all maintenance for the
 * task's project, then fills the list from the local database. Every callback of that chain ends
 * in fillDataAdapter, so the list is built from local data even when a step takes its other
 * callback. When offline, the list is filled straight from the local database. The floating button
 * opens the maintenance screen for a new item, and only users with hasAccess of 2 or more see it.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
 * Use the {@link ProjectTaskMaintenanceItems#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectTaskMaintenanceItems extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public int id;
    /**
     * onCreateView reassigns this from global_inglis.curProjectTaskItem.
     */
    public veldevik_ProjectTaskItem item;

    private View vw;
    private ProgressBar pbar;
    private int progressStatus = 1;
    private RecyclerView recyclerview;
    private maintenance_DataAdapter iAdapter;
    private RecyclerView.OnScrollListener mTotalScrollListener;
    private ArrayList<Custom_MaintenanceItem> items;


    public ProjectTaskMaintenanceItems() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProjectTaskMaintenanceItems.
     */
    public static ProjectTaskMaintenanceItems newInstance(String param1, String param2) {
        ProjectTaskMaintenanceItems fragment = new ProjectTaskMaintenanceItems();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_project_task_maintenance_items, container, false);
        vw = v;

        item = global_inglis.curProjectTaskItem;


        FloatingActionButton fab = v.findViewById(R.id.fab);

        // Below access level 2, no new items can be added. Otherwise the button opens the
        // maintenance screen with id 0, meaning a new record, linked to this task by its server ID
        // and external sync ID.
        if (item.hasAccess < 2)
        {
            fab.hide();
        }
        else
        {
            fab.show();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();

                    args.putInt("id", 0);
                    args.putInt("ProjectTaskID", item.serverid);
                    args.putString("ProjectTaskExtID", item.extSyncID);
                    args.putInt("hasAccess", item.hasAccess);
                    Navigation.findNavController(v).navigate(R.id.maintenance, args);
                }
            });
        }

        // Offline, only locally stored items are shown. Online, getData syncs first and fills the
        // list from its callbacks.
        boolean online = global.isOnline(v.getContext());

        if(online) {
            getData();
        }
        else {
            fillDataAdapter();
        }

        return v;
    }

    /**
     * Chains the sync steps through callbacks. If the upload takes its first callback, the
     * download for item.projectID runs next, and both download callbacks fill the list. If the
     * upload takes its second callback, the list is filled from local data straight away.
     */
    public void getData()
    {
        final veldevik_sync sc = new veldevik_sync();
        sc.syncSaveCustom_Maintenance(getContext(), new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                Log.d("BEBUG", "syncSaveCustom_MaintenanceComlete.");

                sc.getDoSyncCustom_MaintenanceFromServerByProject(item.projectID, vw.getContext(), vw, new Callable<Void>() {
                    @Override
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
                }); // Get all maintenance items for this project from the server

               return null;
             }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                fillDataAdapter();// get whatever we have locally

                return null;
            }
        });
    }

    /**
     * Builds a new adapter from the local database on each call, so a call after a sync replaces
     * the whole list. The task's hasAccess is passed on to the adapter.
     */
    public void fillDataAdapter() {
        final veldevik_clsDatabase mDataBaseHelper = new veldevik_clsDatabase(vw.getContext());

        // The download covers the whole project, but this query keeps only the items that match
        // this task's server ID and external sync ID.
        items = mDataBaseHelper.getAllCustom_MaintenanceByTaskID(item.serverid, item.extSyncID);
        mDataBaseHelper.close();
        recyclerview = (RecyclerView) vw.findViewById(R.id.recyclerview);
        iAdapter = new maintenance_DataAdapter(items, item.hasAccess);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
        mDataBaseHelper.close();

    }

    private void checkEndProgress() {
        if(progressStatus == pbar.getMax() || progressStatus > pbar.getMax())
        {
            pbar.setVisibility(View.GONE);
        }
        else {
            pbar.setProgress(progressStatus);
        }
    }

}
