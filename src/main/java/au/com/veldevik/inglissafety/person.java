/*
 * Edits a contact person linked to a client. onCreateView fills a spinner with a blank entry
 * followed by every client name from the local database. It then loads the person given by the
 * "id" argument, or starts a new one preset to the "clientid" argument, and selects the matching
 * spinner row. The spinner listener keeps clientid in step with the chosen row. savePerson copies
 * the text fields and clientid into item, writes it locally and navigates up, after a sync when
 * online.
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

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class person extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Kept so that the sync callback in savePerson can find the NavController.
     */
    private View vw;
    private OnFragmentInteractionListener mListener;
    private Button btnSave;
    private Spinner txtClient;
    private EditText txtLastname;
    private EditText txtPhone;
    private EditText txtEmail;
    private EditText txtFirstname;
    private EditText txtMobile;
    private EditText txtPosition;
    private int personid;
    /**
     * The chosen client's serverid, or 0 for no client; savePerson writes it into item.clientID.
     */
    private int clientid;
    /**
     * Spinner row n + 1 shows Clients entry n, because row 0 is blank.
     */
    private ArrayList<veldevik_ClientItem> Clients;

    public person() {
        // Required empty public constructor
    }

    public static person newInstance(String param1, String param2) {
        person fragment = new person();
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

    /**
     * Replaced in onCreateView by either the stored person or a new one.
     */
    public veldevik_PersonItem item = new veldevik_PersonItem();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        vw = view;
        txtClient = view.findViewById(R.id.txtClient);
        txtFirstname = (EditText)view.findViewById(R.id.txtFirstName);
        txtLastname = (EditText)view.findViewById(R.id.txtLastName);
        txtMobile = (EditText)view.findViewById(R.id.txtMobile);
        txtPhone = (EditText)view.findViewById(R.id.txtPhone);
        txtEmail = (EditText)view.findViewById(R.id.txtEmail);
        txtPosition = (EditText)view.findViewById(R.id.txtPosition);

        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        Clients = db.getAllClient();
        ArrayList<String> SP1 = new ArrayList<>();
        // The blank first entry stands for no client and shifts every client down one row, so row
        // 1 is Clients.get(0).
        SP1.add("");
        for (veldevik_ClientItem cl : Clients){
            SP1.add(cl.clientName);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, SP1);
        txtClient.setAdapter(adapter);
        txtClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                //  Position 0 is the empty entry, so clients are offset by one.
                if (Clients.size() > position -1) {
                    // With three clients the rows are 0..3, and the check 3 > position - 1 holds
                    // for all of them.
                    try {
                        if (position > 0) {
                            veldevik_ClientItem cl = Clients.get(position - 1);
                            clientid = cl.serverid;
                        } else {
                            clientid = 0;
                        }
                    } catch (Exception e){
                        // On an exception, clientid keeps its previous value and the error is only
                        // logged.
                        Log.d("Error:", "Client list:" + e.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePerson();
            }
        });
        // Missing keys read as 0: a personid of 0 starts a new person, and a clientid of 0 leaves
        // the blank row selected.
        personid = getArguments().getInt("id");
        clientid = getArguments().getInt("clientid");
        if (personid > 0) {
            item = db.getPerson(personid);
            // For an existing person, the stored client replaces any clientid passed in the
            // arguments.
            clientid = item.clientID;
            txtPhone.setText(item.phoneNumber);
            txtMobile.setText(item.mobile);
            txtLastname.setText(item.lastName);
            txtFirstname.setText(item.firstName);
            txtEmail.setText(item.email);
            txtPosition.setText(item.jobTitle);
            if (item.clientID > 0) {
                // a counts from 1 to match the spinner offset, so the client at Clients index 2
                // selects row 3. If no serverid matches, the blank row stays selected.
                int a = 0;
                for (veldevik_ClientItem cl : Clients) {
                    a++;
                    if (cl.serverid == item.clientID) {
                        txtClient.setSelection(a);
                        break;
                    }
                }
            }
        } else {
            item = new veldevik_PersonItem();
            item.clientID = clientid;
            if (item.clientID > 0) {
                int a = 0;
                for (veldevik_ClientItem cl : Clients) {
                    a++;
                    if (cl.serverid == item.clientID) {
                        txtClient.setSelection(a);
                        break;
                    }
                }
            }
        }

        return view;
    }

    /**
     * Forwards the uri only when a listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach keeps the fragment from holding a reference to its
        // former host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Every field is taken from the views; clientid comes from the spinner or from the value set
     * in onCreateView.
     */
    public void savePerson() {
        item.firstName = txtFirstname.getText().toString();
        item.lastName = txtLastname.getText().toString();
        item.clientID = clientid;
        item.mobile = txtMobile.getText().toString();
        item.phoneNumber = txtPhone.getText().toString();
        item.email = txtEmail.getText().toString();
        item.jobTitle = txtPosition.getText().toString();
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // The record is marked RECORD_FORSAVE and written locally before any sync is tried.
        item.syncStatus = db.RECORD_FORSAVE;
        db.updatePerson(item);

        // Sync is tried only when offline mode is off and a connection is reported; its callback
        // navigates up, while the offline path navigates up at once.
        if (global.workingoffline==0 && global.isOnline(getContext())) {
            veldevik_sync sync = new veldevik_sync();
            sync.syncSavePersons(getContext(), new Callable<Void>() {
                public Void call() throws Exception {
                    NavController nav = Navigation.findNavController(vw);
                    nav.navigateUp();
                    return null;
                }
            });
        } else {
            NavController nav = Navigation.findNavController(vw);
            nav.navigateUp();
        }

    }
}
