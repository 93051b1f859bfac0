/*
 * Shows and edits one project's code, description, manager, owner, active flag and client. The
 * project comes from the tab adapter, or from global_inglis.curProjectItem when none was given.
 * The client spinner is filled from the local database behind a blank first entry, and its
 * listener keeps clientid in step with the selection. loadData copies an existing project into the
 * form and locks it when the user lacks access. saveProject copies the form back, stores it
 * locally as pending, uploads it when online, and then navigates back.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class projectdetails1 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public ProjectSimpleItem item;
    public  int id=0;

    private View vw;

    private EditText txtowner;
    private EditText txtmanager;
    private EditText txtprojectDesc;
    private EditText txtprojectCode;
    private Spinner txtClient;
    private Switch txtActive;

    private Button btnSave;
    private TextView lblClientAlt;
    /**
     * Server id of the client picked in the spinner, 0 for the blank entry; saveProject writes it
     * into item.clientID.
     */
    public int clientid;
    private ArrayList<veldevik_ClientItem> Clients;

    private OnFragmentInteractionListener mListener;

    public projectdetails1() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment projectdetails1.
     */
    public static projectdetails1 newInstance(String param1, String param2) {
        projectdetails1 fragment = new projectdetails1();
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
        View v =inflater.inflate(R.layout.fragment_projectdetails1, container, false);
        vw =v;
        // The fallback project must not be null, since its id is read next.
        if (item==null) {  item = global_inglis.curProjectItem; }
        id=item.id;

        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        txtprojectCode = (EditText) v.findViewById(R.id.txtprojectCode);
        txtprojectDesc = (EditText) v.findViewById(R.id.txtprojectDesc);
        txtmanager = (EditText) v.findViewById(R.id.txtmanager);
        txtowner = (EditText) v.findViewById(R.id.txtowner);
        txtClient = (Spinner) v.findViewById(R.id.txtClient);
        lblClientAlt = (TextView) v.findViewById(R.id.txtClientAlt);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        Clients = db.getAllClient();
        txtActive = (Switch) v.findViewById(R.id.txtActive);
        List<String> wsClients = new ArrayList<String>();
        // The blank first entry shifts every client down one place, so spinner position p shows
        // Clients.get(p - 1); for example, position 3 is Clients[2].
        wsClients.add("");
        for (veldevik_ClientItem curSup  : Clients) {
            wsClients.add(curSup.clientName);
        }
        ArrayAdapter<String> spinnerArrayAdapterWS = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, wsClients);
        txtClient.setAdapter(spinnerArrayAdapterWS);
        txtClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Clients.size() > (position-1)) {
                    try {
                        // Position 0, the blank entry, clears the client so the project is saved
                        // without one.
                        if (position > 0) {
                            veldevik_ClientItem curclient = Clients.get(position - 1);
                            clientid = curclient.serverid;
                            lblClientAlt.setText(curclient.clientName);
                        } else {
                            clientid = 0;
                            lblClientAlt.setText("");
                        }
                    }  catch (Exception ee) {
                        Log.d("Error:","Client list:" + ee.getMessage().toString());
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               saveProject();
            }
        });

        // A positive id marks an existing record to show. Otherwise item is replaced by a fresh
        // object that saveProject then fills and stores.
        if (item.id>0) {
          loadData();
        } else {
            item = new ProjectSimpleItem();
        }
        return v;
    }

    /**
     * Forwards uri to the listener when one is set; onDetach clears it.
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

    private void loadData() {
        txtowner.setText(item.owner);
        txtmanager.setText(item.manager);
        txtprojectDesc.setText(item.projectDesc);
        txtprojectCode.setText(item.projectCode);
        txtActive.setChecked(item.Active==1);
        if  (item.clientID>0) {
            // ctr is raised before the compare, so it already counts the blank entry: a match on
            // Clients[0] selects position 1. The selection listener then sets clientid from that
            // position.
            int ctr = 0;
            for (veldevik_ClientItem holdItem : Clients) {
                ctr=ctr+1;
                if (holdItem.serverid==item.clientID) {
                    txtClient.setSelection(ctr);
                    lblClientAlt.setText(holdItem.clientName);
                    break;
                }
            }
        }
        // Without access, the save button and spinner are hidden and the client name appears in
        // the read-only label instead.
        if (item.hasAccess==0) {
            //REMOVE EDIT UNDER CONDITION
            btnSave.setVisibility(View.INVISIBLE);
            lblClientAlt.setVisibility(View.VISIBLE);
            txtClient.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The item is stored flagged RECORD_FORSAVE, which marks it as still to be uploaded, so the
     * local copy keeps the edit even when no upload happens.
     */
    private void saveProject() {
        item.owner=txtowner.getText().toString();
        item.manager=txtmanager.getText().toString();
        item.projectDesc=txtprojectDesc.getText().toString();
        item.projectCode=txtprojectCode.getText().toString();
        item.Active=txtActive.isChecked() ? 1 :0;
        item.clientID = clientid;
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        item.syncStatus = db.RECORD_FORSAVE;
        db.updateProjectSimple(item);
        // The upload runs only outside offline mode with a network available. In that case the
        // screen stays until syncSaveProjects calls back; otherwise it closes straight away.
        if (global.workingoffline == 0 && global.isOnline(getContext())) {
            veldevik_sync sFile = new veldevik_sync();
            sFile.syncSaveProjects(getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Navigation.findNavController(vw).navigateUp();
                    return null;
                }
            });
        } else {
            Navigation.findNavController(vw).navigateUp();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
