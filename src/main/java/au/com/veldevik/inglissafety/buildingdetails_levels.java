/*
 * Shows the levels of one building in a list read from the local database, and can sync them from
 * the server first. onCreateView takes the building from `item`, or from
 * global_inglis.curBuildingItem if `item` is null, and wires the add button and the sync button.
 * It then posts a short delayed load that either syncs and then fills the list, or only fills it
 * from local data. The progress bar, the sync callbacks and fillDataAdapter all share the counter
 * progressStatus, and the bar hides once that counter reaches the bar's maximum of 4. getData,
 * fillDataAdapter and syncBuildingLevels need `vw` and `item`, which are set only in onCreateView.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * Use the {@link buildingdetails_levels#newInstance} factory method to
 * create an instance of this fragment.
 */
public class buildingdetails_levels extends Fragment {
    /**
     * newInstance stores values under these keys, but nothing in this class reads them back;
     * onCreate calls getArguments and discards the result.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The building whose levels are listed. A host may set it before the view is created;
     * otherwise onCreateView copies global_inglis.curBuildingItem into it.
     */
    public Custom_BuildingItem item;

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerview;
    private ArrayList<Custom_LevelItem> items;
    private levels_dataAdapter iAdapter;
    private EditText txtSearch;
    private ImageButton btnSearch;
    private String searchTerm = "";
    /**
     * The inflated root view, kept so the sync callbacks and fillDataAdapter can find views and a
     * Context after onCreateView returns. It stays null until then.
     */
    private View vw = null;
    private ProgressBar pbar;
    /**
     * A shared progress counter: it starts at 1, each getData callback adds 1, each fill adds 10
     * and each manual sync callback adds 100. The bar hides at 4 or more.
     */
    private int progressStatus = 1;

    public buildingdetails_levels() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     *
     * @return A new instance of fragment buildingdetails_levels.
     */
    public static buildingdetails_levels newInstance(String param1, String param2) {
        buildingdetails_levels fragment = new buildingdetails_levels();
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
        final View v=inflater.inflate(R.layout.fragment_buildingdetails_levels, container, false);
        // A building set by the host takes priority over the global current building.
        if (item == null)
            item=global_inglis.curBuildingItem;

        vw=v;
        // The add button passes id 0 and the building's serverid. It also records that serverid in
        // global_inglis.loadedbuilding before it navigates to the level destination.
        FloatingActionButton aFab=(FloatingActionButton) v.findViewById(R.id.fab);
        aFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("id",0);
                args.putInt("buildingid",item.serverid);
                global_inglis.loadedbuilding=item.serverid;
                Navigation.findNavController(v).navigate(R.id.level,args);
            }
        });

        pbar=(ProgressBar) v.findViewById(R.id.progressBar);
        pbar.setVisibility(View.VISIBLE);
        // The maximum is 4, so the +10 from any single fill is enough to hide the bar.
        pbar.setMax(4);
        progressStatus = 1;

        Button btnSyncData = (Button) v.findViewById(R.id.btnSyncData);
        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncBuildingLevels(item.serverid);
            }
        });

        // The manual sync button is offered only while global.workingoffline is 1.
        if (global.workingoffline == 1)
            btnSyncData.setVisibility(View.VISIBLE);
        else
            btnSyncData.setVisibility(View.GONE);

        // The server is tried only when global_inglis.buildingWasSpun is 0; otherwise the list
        // comes from local data alone. Each branch posts on the main looper with a 100 ms delay,
        // so the load runs after onCreateView has returned the view.
        if (global_inglis.buildingWasSpun == 0) {
            final Handler handler=new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment syncs only when offline mode is off and the device reports a
                    // connection; otherwise it fills from the local database.
                    if (global.workingoffline==0 && global.isOnline(getContext()))
                        getData();
                    else
                        fillDataAdapter();
                }
            }, 100);
        }
        else
        {
            final Handler handler=new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fillDataAdapter();
                }
            }, 100);
        }

        // When hasAccess is below 2, the add button is hidden.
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
     * Syncs this building's levels, then in both callbacks adds 1 to progress and refills the
     * list. For example, progress goes from 1 to 2 (the bar shows 2 of 4), and the fill then makes
     * it 12, which hides the bar.
     */
    public void getData() {
        veldevik_sync aSync=new veldevik_sync();
        aSync.getDoSyncLevelsFromServerByBuilding(item.serverid, getContext(), vw, new Callable<Void>() {
            public Void call() throws Exception {
                progressStatus++;
                checkEndProgress();
                fillDataAdapter();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus++;
                checkEndProgress();
                fillDataAdapter();
                return null;
            }
        });
    }

    /**
     * Rebuilds the list from scratch on each call. It reads the levels for item.serverid, closes
     * the database before it binds the list, and creates a new adapter and layout manager. Adding
     * 10 moves progress past the maximum, so the bar hides after the first fill.
     */
    public void fillDataAdapter()
    {
        veldevik_clsDatabase dba=new veldevik_clsDatabase(vw.getContext());
        items=dba.getAllCustom_LevelByBuildingIDEx(item.serverid);
        dba.close();
        recyclerview = (RecyclerView)vw.findViewById(R.id.recyclerview);
        iAdapter =new levels_dataAdapter(items);
        LinearLayoutManager layoutManager=new LinearLayoutManager(vw.getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(iAdapter);
        progressStatus = progressStatus + 10;
        checkEndProgress();
    }

    /**
     * Hides the bar once progress is at or above the maximum, and otherwise shows the current
     * value. For example, 2 shows as 2 of 4, while 4 or 12 hides the bar.
     */
    private void checkEndProgress()
    {
        if (progressStatus == pbar.getMax() ||
                progressStatus > pbar.getMax())
            pbar.setVisibility(View.GONE);
        else
            pbar.setProgress(progressStatus);
    }

    /**
     * Manual sync from the sync button. Adding 100 puts progress far past the maximum, so the bar
     * stays hidden; for example, 11 becomes 111, and the fill makes it 121.
     */
    private void syncBuildingLevels(final int buildingID)
    {
        veldevik_sync aSync=new veldevik_sync();
        aSync.getDoSyncLevelsFromServerByBuilding(buildingID, getContext(), vw, new Callable<Void>() {
            public Void call() throws Exception {
                progressStatus = progressStatus + 100;
                checkEndProgress();
                fillDataAdapter();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                progressStatus = progressStatus + 100;
                checkEndProgress();
                fillDataAdapter();
                return null;
            }
        });
    }
}
