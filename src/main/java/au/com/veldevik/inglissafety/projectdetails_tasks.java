/*
 * Lists the tasks of one project and opens the task screen for a new one. The project comes from
 * the tab adapter or from global_inglis.curProjectItem. When online, getData first asks the server
 * for the project's tasks, and either outcome then calls fillDataAdapter. fillDataAdapter reads
 * the tasks from the local database by the project's server id and binds them with the project's
 * building id. The floating button starts a new task prefilled from the project.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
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

public class projectdetails_tasks extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public ProjectSimpleItem item;
    public  int id=0;

    private OnFragmentInteractionListener mListener;
    private ArrayList<veldevik_ProjectTaskItem> items;
    private projectTasksFromProject_dataAdapter iAdapter;
    private View vw;
    private RecyclerView recyclerview;
    //ProgressBar
    private ProgressBar pbar;
    private int progressStatus = 1;
    public projectdetails_tasks() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment projectdetails_tasks.
     */
    public static projectdetails_tasks newInstance(String param1, String param2) {
        projectdetails_tasks fragment = new projectdetails_tasks();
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
        View v =inflater.inflate(R.layout.fragment_projectdetails_tasks, container, false);
        vw =v;

        // Same fallback as the details tab, so both pages show the same project when none was
        // passed in.
        if (item==null) {  item = global_inglis.curProjectItem; }

        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // id 0 asks the task screen for a new task, prefilled with the project's server id,
              // client and building; the client id is also sent as customINT3.
              Bundle bundle = new Bundle();
              bundle.putInt("id", 0);
              bundle.putInt("projectid",item.serverid);
              bundle.putInt("clientid",item.clientID);
              bundle.putInt("buildingid",item.BuildingID);
              bundle.putInt("customINT1",0);
              bundle.putInt("customINT2",0);
              bundle.putInt("customINT3",item.clientID);
              Navigation.findNavController(v).navigate(R.id.projectTasks,bundle);
            }
        });

        //refresh from the server when online, otherwise use local data
        if (global.workingoffline==0 && global.isOnline(v.getContext())) {
            getData();
        } else {
            fillDataAdapter(); }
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
     * Both the success and the error callback fill the list from the local database, so the list
     * appears even when the server request fails.
     */
    public void getData()
    {
        veldevik_sync sFile = new veldevik_sync();

        sFile.getDoSyncProjectTasksFromServerByProject(item.serverid,getContext(), vw,new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fillDataAdapter();
                        return null;
                    }},
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // code to run on error
                        fillDataAdapter();
                        return null;
                    }
                });

    }
    public void fillDataAdapter()
    {

        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        // Tasks are matched on the project's server id, and the database is closed once the list
        // is in memory.
        items = db.getAllProjectTaskByProject(item.serverid);
        db.close();
        recyclerview = (RecyclerView) vw.findViewById(R.id.recyclerview);
        // Each call builds a new adapter and replaces any earlier one on the same RecyclerView.
        iAdapter = new projectTasksFromProject_dataAdapter(items, getContext(),item.BuildingID);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(horizontalLayoutManagaer);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
    }
    /**
     * Hides the bar once progressStatus reaches or passes its maximum, and otherwise shows it as
     * progress. With a maximum of 5, a status of 3 shows 3 and a status of 5 hides the bar.
     */
    private void checkEndProgress() {
        if (progressStatus == pbar.getMax()) {  //all done
            pbar.setVisibility(View.GONE);
        }
        else if (progressStatus > pbar.getMax()) { //ERROR HANDLING
            pbar.setVisibility(View.GONE);
        }
        else {
            pbar.setProgress(progressStatus);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
