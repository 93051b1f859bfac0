/*
 * Lets the user pick a report for a whole building or a single level, choose paper size and
 * orientation, and ask for the report to be emailed. onCreateView reads the fragment arguments and
 * looks up the building's client and site-contact email in the local database. It then fills three
 * spinners and wires the create button. Report choices come from the local database, either at
 * once when offline or after a server sync calls back. Spinner listeners store the chosen values
 * in fields that sendReport reads on the button press, and sendReport passes them with the ids to
 * the web API and shows its reply in a Snackbar.
 */
package au.com.veldevik.inglissafety;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Report#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Report extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreateView. reporttype picks both the label and the report
     * list, and buildingid is passed to the email request unchanged.
     */
    private int id, reporttype, buildingid;
    /**
     * clientid stays 0 unless a building id above 0 is given. levelid is boxed from Bundle.getInt,
     * so it is 0 when the key is absent.
     */
    private Integer clientid, levelid;
    /**
     * Starts as the passed email, is replaced by the building's site-contact email when one
     * exists, and is read again from txtEmail at send time.
     */
    private String emailaddress;
    private String objectname;
    /**
     * Root view kept for Snackbar anchoring and for the context in getReportsDropDown, which can
     * run from a sync callback after onCreateView has returned.
     */
    private View vw;

    private Spinner txtChooseReport;
    private Spinner txtReportSize;
    private Spinner txtReportOrientation;
    private EditText txtEmail;
    private Button btnCreateReport;

    private TextView lblObjectType;
    private TextView lblObjectName;

    /**
     * SelectedReportID holds a report's server id, with 0 meaning none chosen. The size and
     * orientation fields hold raw spinner positions.
     */
    private Integer SelectedReportID;
    private Integer SelectedSizeID;
    private Integer SelectedOrientationID;

    /**
     * Same order as the report spinner entries after the leading "None", so spinner position i
     * maps to index i-1.
     */
    private ArrayList<veldevik_ReportItem> Reports;


    public Report() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Report.
     */
    public static Report newInstance(String param1, String param2) {
        Report fragment = new Report();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_report, container, false);
        vw = v;

        //Get the extra data passed to us
        id = getArguments().getInt("id");
        // getArguments() must be non-null here. Bundle.getInt gives 0 for a missing key, and 0
        // skips the building lookup below.
        reporttype = getArguments().getInt("type");
        emailaddress = getArguments().getString("email");
        objectname = getArguments().getString("objectname");
        buildingid = getArguments().getInt("buildingid");
        levelid = getArguments().getInt("levelid");

        // Zero matches each spinner's first entry: None, A4 and Landscape.
        SelectedOrientationID = 0;
        SelectedSizeID = 0;
        SelectedReportID = 0;

        //Set pointers
        txtChooseReport = (Spinner) v.findViewById(R.id.txtChooseReport);
        txtReportSize = (Spinner) v.findViewById(R.id.txtReportSize);
        txtReportOrientation = (Spinner) v.findViewById(R.id.txtReportOrientation);

        veldevik_clsDatabase db = new veldevik_clsDatabase(this.getContext());

        Log.d("buildingid","building:" + buildingid);
        clientid = 0;
        // With a building, clientid comes from the stored building. A site contact id above 0
        // overrides the passed email with that person's email.
        if (buildingid > 0) {
            Custom_BuildingItem bld = db.getCustom_BuildingByServerID(buildingid);
            clientid = bld.ClientID;
            if (bld.SiteContactID > 0) {
                veldevik_PersonItem per = db.getPersonByServerID(bld.SiteContactID);
                emailaddress = per.email;
                Log.d("buildingid","building:" + buildingid);

            }
        }

        lblObjectName = (TextView)v.findViewById(R.id.lblObjectName);
        lblObjectType = (TextView)v.findViewById(R.id.lblObjectType);

        // Any other type leaves the label as the layout sets it.
        if (reporttype == global_inglis.objTypeBuilding) {
            lblObjectType.setText("Full Building Report");
        }
        else if (reporttype == global_inglis.objTypeLevel) {
            lblObjectType.setText("Single Level Only");
        }

        lblObjectName.setText(objectname);

        txtEmail = (EditText) v.findViewById(R.id.txtEmail);
        txtEmail.setText(emailaddress);

        //Do a download of the reports anyway
        if (global.isOnline(this.getContext())) {
            // When online, the report spinner is filled only when the sync runs one of its
            // callbacks. When offline, it is filled straight away from local data.
            syncReports();
        }
        else {
            getReportsDropDown();
        }

        //Fill the report size dropdown
        getReportSizeDropDown();

        //Fill the orientation dropdown
        doReportOrientationDropDown();

        //Set up the create report button
        btnCreateReport = (Button)v.findViewById(R.id.btnCreateReport);
        btnCreateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectedReportID is still 0 while "None" is selected, so no request is sent.
                if (SelectedReportID > 0) {
                    sendReport();
                } else {
                    Snackbar.make(vw, "Please choose a report", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        return v;
    }

    private void syncReports() {
        veldevik_sync cam = new veldevik_sync();

        // Both callbacks rebuild the dropdown from the local database, so the list appears
        // whichever one the sync runs.
        cam.getDoSyncReportsFromServer(this.getContext(), vw, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                getReportsDropDown();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                getReportsDropDown();
                return null;
            }
        });
    }

    /**
     * Replaces both the adapter and the listener on each call. Reports and the spinner entries
     * therefore stay in step even when called again after a sync.
     */
    private void getReportsDropDown() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        Reports = db.getAllReportByType(reporttype);

        List<String> list = new ArrayList<String>();
        // Position 0 is a placeholder with no report behind it.
        list.add("None");

        for (veldevik_ReportItem cItem : Reports) {
            list.add(cItem.Description);
        }

        ArrayAdapter<String> getreports = new ArrayAdapter<String>(getContext(),
                R.layout.customdataspinner, list);

        txtChooseReport.setAdapter(getreports);

        //Select report
        txtChooseReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                // For position 0 the test is size > -1, which always passes and resets the
                // selection to 0.
                if (Reports.size() > i-1) {
                    try {
                        if (i > 0) {
                            // Example: with reports [R1, R2], position 2 gives Reports.get(1), and
                            // SelectedReportID becomes R2's serverid.
                            veldevik_ReportItem report = Reports.get(i-1);
                            SelectedReportID = report.serverid;
                        } else {
                            SelectedReportID = 0;
                        }
                    }
                    catch (Exception ex) {
                        Log.d("Error:", "Client list:" + ex.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void getReportSizeDropDown() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        List<String> list = new ArrayList<String>();
        list.add("A4");
        list.add("A3");

        ArrayAdapter<String> getsize = new ArrayAdapter<String>(getContext(),
                R.layout.customdataspinner, list);

        txtReportSize.setAdapter(getsize);

        //Select size
        txtReportSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Position 0 is A4 and position 1 is A3. sendReport maps them back by this order.
                SelectedSizeID = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void doReportOrientationDropDown() {
        veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
        List<String> list = new ArrayList<String>();
        list.add("Landscape");
        list.add("Portrait");

        ArrayAdapter<String> getsize = new ArrayAdapter<String>(getContext(),
                R.layout.customdataspinner, list);

        txtReportOrientation.setAdapter(getsize);

        //Select orientation
        txtReportOrientation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Position 0 is Landscape and 1 is Portrait, in the order the list was built.
                SelectedOrientationID = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void sendReport() {
        //Set the report params
        emailaddress = txtEmail.getText().toString();
        // Any position other than 0 maps to the second entry. For example, position 1 gives "A3"
        // and "Portrait".
        String size = SelectedSizeID == 0 ? "A4" : "A3";
        String orientation = SelectedOrientationID == 0 ? "Landscape" : "Portrait";

        // The user's reply comes from veldevik_ccwebapi.apiMessage, a static field that each
        // callback reads when it runs.
        new veldevik_ccwebapi().runEmailReport(SelectedReportID, clientid, buildingid, levelid, emailaddress, size, orientation, this.getContext(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The empty-string prefix makes a String for the log and Snackbar,
                        // printing "null" when the message is null.
                        Log.d("Defug", "" + veldevik_ccwebapi.apiMessage);
                        Snackbar.make(vw, "" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                        return null;
                    }
                },
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Log.d("Defug", veldevik_ccwebapi.apiMessage);
                        Snackbar.make(vw, veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                        return null;
                    }

                }
        );

    }
}
