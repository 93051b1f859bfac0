/*
 * Edits one maintenance check item that belongs to a project task. onCreateView reads the
 * navigation arguments, then loads the stored item when id is positive or builds a blank one
 * otherwise. It binds the item to paired views, one editable and one read-only per field, and
 * wires the pass, fail, N/A, save and delete buttons. SelPassFail holds the chosen result between
 * button taps and saveMaintenance, which copies the fields back into item, writes it locally and
 * then navigates up, after a server sync when the device is online. Line breaks are stored as "<br
 * />" and shown as newlines, so loadData and saveMaintenance convert in opposite directions.
 */
package au.com.veldevik.inglissafety;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Callable;

public class maintenance extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Task link copied into the item only when saving a new item (id 0); an existing item keeps
     * the task it was stored with.
     */
    public int ProjectTaskID;
    public String ProjectTaskExtID;
    /**
     * A positive value opens that stored record for editing; 0, which Bundle.getInt also returns
     * for a missing key, creates a new item.
     */
    public int id;
    FloatingActionButton fab;
    /**
     * Kept so that click listeners, the delete Snackbar and the sync callbacks can find the
     * NavController and a Snackbar anchor after onCreateView returns.
     */
    public View vw;;
    /**
     * Starts at 3, but onCreateView overwrites it with the "HasAccess" argument, or 0 when that
     * key is absent.
     */
    public int HasAccess=3;
    /**
     * Each EditText below has an Alt TextView showing the same value; loadData fills both, while
     * saveMaintenance reads only the EditText.
     */
    private EditText txtNumber;
    private TextView txtNumberAlt;
    private EditText txtSubNumber;
    private TextView txtSubNumberAlt;
    private EditText txtSubSubNumber;
    private TextView txtSubSubNumberAlt;
    private EditText txtItemDescription;
    private TextView txtItemDescriptionAlt;
    private EditText txtActionRequired;
    private TextView txtActionRequiredAlt;
    private EditText txtResult;
    private TextView txtResultAlt;
    private EditText txtComments;
    private TextView txtCommentsAlt;
    private TextView txtPassFail;
    private Button btnPass;
    private Button btnFail;
    private Button btnNA;

    /**
     * The record being edited; loadData converts its text in place and saveMaintenance writes the
     * views back into it before storing.
     */
    public Custom_MaintenanceItem item;

    /**
     * Result code: 0 not yet assessed, 1 pass, 2 fail, 3 N/A. It is seeded by loadData, changed by
     * the three buttons and copied into item only on save.
     */
    private int SelPassFail;
    private Button btnDelete;

    public static maintenance newInstance(String param1, String param2) {
        maintenance fragment = new maintenance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public maintenance() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance, container, false);
        vw = view;
        // getArguments() must be non-null here or this line throws; every int key that is absent
        // reads as 0.
        ProjectTaskID = getArguments().getInt("ProjectTaskID");
        id = getArguments().getInt("id");
        ProjectTaskExtID = getArguments().getString("ProjectTaskExtID");
        HasAccess = getArguments().getInt("HasAccess");

        item = new Custom_MaintenanceItem();

        // A positive id loads the saved record; otherwise the item is built from zeros and empty
        // strings, so loadData has values to show.
        if (id > 0){
            veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
            // The returned item replaces the placeholder and is used right away by loadData.
            item = db.getCustom_MaintenanceByID(id);
        } else {
            item = new Custom_MaintenanceItem(0, 0, 0, 0, 0, "", "", "", "", 0, "", 0, 0);
        }
        txtNumber = (EditText) view.findViewById(R.id.txtNumber);
        txtNumberAlt = (TextView) view.findViewById(R.id.txtNumberAlt);
        txtSubNumber = (EditText) view.findViewById(R.id.txtSubNumber);
        txtSubNumberAlt = (TextView) view.findViewById(R.id.txtSubNumberAlt);
        txtSubSubNumber = (EditText) view.findViewById(R.id.txtSubSubNumber);
        txtSubSubNumberAlt = (TextView) view.findViewById(R.id.txtSubSubNumberAlt);
        txtItemDescription = (EditText) view.findViewById(R.id.txtItemDescription);
        txtItemDescriptionAlt = (TextView) view.findViewById(R.id.txtItemDescriptionAlt);
        txtActionRequired = (EditText) view.findViewById(R.id.txtActionRequired);
        txtActionRequiredAlt = (TextView) view.findViewById(R.id.txtActionRequiredAlt);
        txtResult = (EditText) view.findViewById(R.id.txtResult);
        txtResultAlt = (TextView) view.findViewById(R.id.txtResultAlt);
        txtComments = (EditText) view.findViewById(R.id.txtComments);
        txtCommentsAlt = (TextView) view.findViewById(R.id.txtCommentsAlt);
        txtPassFail = (TextView) view.findViewById(R.id.txtPassFail);
        btnFail = (Button) view.findViewById(R.id.btnFail);
        // Fail is code 2. The choice lives only in SelPassFail and the button colours until the
        // save button copies it into item.
        btnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtons(2);
                SelPassFail = 2;
            }
        });
        btnPass = (Button) view.findViewById(R.id.btnPass);
        // Pass is code 1.
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtons(1);
                SelPassFail = 1;
            }
        });
        btnNA = (Button) view.findViewById(R.id.btnNA);
        // N/A is code 3.
        btnNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtons(3);
                SelPassFail = 3;
            }
        });
        // Must run after every view above has been found, because it writes to all of them and
        // recolours the buttons through setButtons.
        loadData();

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMaintenance();
            }
        });
        btnDelete = view.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted until the user taps the Snackbar action while it is showing;
                // letting it time out leaves the record alone.
                Snackbar.make(vw, "Are you sure?",
                        Snackbar.LENGTH_LONG)
                        .setAction("DELETE IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Navigation pops back to the maintenance list directly.
                                    veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
                                    // The record is deleted first, then the confirmation shows,
                                    // then navigation runs, so a failure in deleting skips both of
                                    // the later steps.
                                    deleteMaintenance();
                                    Snackbar.make(vw, "Item is Deleted", Snackbar.LENGTH_SHORT)
                                            .show();
                                    NavController nav = Navigation.findNavController(vw);
                                    // With inclusive set to false, every destination above
                                    // projectTaskMaintenances is popped and the list itself stays
                                    // on screen.
                                    nav.popBackStack(R.id.projectTaskMaintenances, false);
                                } catch (Exception e){
                                    // Any exception from deleting or navigating is reported in a
                                    // Snackbar instead of being thrown to the caller.
                                    Snackbar.make(vw, "UhOh:" + e.getMessage().toString(), Snackbar.LENGTH_SHORT)
                                            .show();

                                }
                            }
                        }).show();

            }
        });
        return view;
    }


    /**
     * Highlights the button for code i in green with white text and greys the other two; 0 greys
     * all three, and any value outside 0..3 leaves the colours as they were.
     */
    private void setButtons(int i) {
        if (i == 0){
            btnPass.setBackgroundResource(R.drawable.btn_big_grey);
            btnPass.setTextColor(Color.BLACK);
            btnNA.setBackgroundResource(R.drawable.btn_big_grey);
            btnNA.setTextColor(Color.BLACK);
            btnFail.setBackgroundResource(R.drawable.btn_big_grey);
            btnFail.setTextColor(Color.BLACK);
        } else if (i == 1){
            btnPass.setBackgroundResource(R.drawable.btn_big_green);
            btnPass.setTextColor(Color.WHITE);
            btnNA.setBackgroundResource(R.drawable.btn_big_grey);
            btnNA.setTextColor(Color.BLACK);
            btnFail.setBackgroundResource(R.drawable.btn_big_grey);
            btnFail.setTextColor(Color.BLACK);
        } else if (i == 2){
            btnPass.setBackgroundResource(R.drawable.btn_big_grey);
            btnPass.setTextColor(Color.BLACK);
            btnNA.setBackgroundResource(R.drawable.btn_big_grey);
            btnNA.setTextColor(Color.BLACK);
            btnFail.setBackgroundResource(R.drawable.btn_big_green);
            btnFail.setTextColor(Color.WHITE);
        } else if (i == 3){
            btnPass.setBackgroundResource(R.drawable.btn_big_grey);
            btnPass.setTextColor(Color.BLACK);
            btnNA.setBackgroundResource(R.drawable.btn_big_green);
            btnNA.setTextColor(Color.WHITE);
            btnFail.setBackgroundResource(R.drawable.btn_big_grey);
            btnFail.setTextColor(Color.BLACK);
        }
    }

    /**
     * Copies item into both views of each field, turning the numbers into text, so ItemNumber 4
     * shows as "4".
     */
    public void loadData() {
        txtNumber.setText(Integer.toString(item.ItemNumber));
        txtNumberAlt.setText(Integer.toString(item.ItemNumber));
        txtSubNumber.setText(Integer.toString(item.ItemSubNumber));
        txtSubNumberAlt.setText(Integer.toString(item.ItemSubNumber));
        txtSubSubNumber.setText(item.ItemSubSubNumber);
        txtSubSubNumberAlt.setText(item.ItemSubSubNumber);
        // The conversion rewrites item's own fields, so after this item holds newline text until
        // saveMaintenance rebuilds the "<br />" form from the edit boxes.
        item.ItemDescription = item.ItemDescription.replace("<br />", "\n");
        item.ActionRequired = item.ActionRequired.replace("<br />", "\n");
        txtItemDescription.setText(item.ItemDescription);
        txtItemDescriptionAlt.setText(item.ItemDescription);
        txtActionRequired.setText(item.ActionRequired);
        txtActionRequiredAlt.setText(item.ActionRequired);
        txtResult.setText(item.Result);
        txtResultAlt.setText(item.Result);
        txtComments.setText(item.Comments);
        txtCommentsAlt.setText(item.Comments);
        // The label shows the stored result only; tapping a button later does not update it. A
        // code outside 0..3 leaves the label text unchanged.
        if (item.PassFail == 0) {
            txtPassFail.setText("Not Yet Assessed");
        } else if (item.PassFail == 1) {
            txtPassFail.setText("PASS");
        } else if (item.PassFail == 2) {
            txtPassFail.setText("FAIL");
        } else if (item.PassFail == 3) {
            txtPassFail.setText("N/A");
        }
        // Seeding the selection from the stored value means saving without tapping a button keeps
        // the existing result.
        SelPassFail = item.PassFail;
        setButtons(item.PassFail);
    }

    public void saveMaintenance() {
        // Only a new item takes its task link from the arguments; ProjectTaskExtID is stored in
        // localtaskid.
        if (item.id == 0) {
            item.ProjectTaskID = ProjectTaskID;
            item.localtaskid = ProjectTaskExtID;
        }
        // Item and sub numbers are parsed back to ints with global.getInt, while the sub-sub
        // number stays a string.
        item.ItemNumber = global.getInt(txtNumber.getText().toString());
        item.ItemSubNumber = global.getInt(txtSubNumber.getText().toString());
        item.ItemSubSubNumber = txtSubSubNumber.getText().toString();
        item.ItemDescription = txtItemDescription.getText().toString();
        // Newlines become "<br />", the reverse of loadData, so "Check\nTag" is stored as
        // "Check<br />Tag"; Result and Comments are saved as typed.
        item.ItemDescription = item.ItemDescription.replace("\n", "<br />");
        item.ActionRequired = txtActionRequired.getText().toString();
        item.ActionRequired = item.ActionRequired.replace("\n", "<br />");
        item.Result = txtResult.getText().toString();
        item.PassFail = SelPassFail;
        item.Comments = txtComments.getText().toString();
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // The local write with RECORD_FORSAVE comes before the network step, so the edit is stored
        // whether or not the sync below runs.
        item.syncStatus = db.RECORD_FORSAVE;
        db.updateCustom_Maintenance(item);

        // Sync is tried only when offline mode is off and the device reports a connection. Both
        // callbacks navigate up, so whichever one the sync calls closes the screen; offline saves
        // close at once.
        if (global.workingoffline==0 && global.isOnline(getContext())) {
            veldevik_sync sync = new veldevik_sync();
            sync.syncSaveCustom_Maintenance(getContext(), new Callable<Void>() {
                public Void call() throws Exception {
                    NavController nav = Navigation.findNavController(vw);
                    nav.navigateUp();
                    return null;
                }
            }, new Callable<Void>() {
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
    /**
     * Acts only on stored items (id > 0): doDelete gets the server id, the record type and the
     * local id, then syncDeletes starts with callbacks that do nothing, because the caller handles
     * navigation.
     */
    private void deleteMaintenance() {
        if (item.id > 0) {
            veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
            db.doDelete(item.serverid, global_inglis.customType_Maintenance, item.id);

            veldevik_sync sync = new veldevik_sync();
            sync.syncDeletes(getContext(), new Callable<Void>() {
                public Void call() throws Exception {
                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {
                    return null;
                }
            });
        }
    }

}
