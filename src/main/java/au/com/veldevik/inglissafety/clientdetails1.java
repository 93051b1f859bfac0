/*
 * Shows one client record as a form that is either editable or read-only, and writes the user's
 * edits back to it. onCreateView binds every widget and shows or hides the optional personal,
 * category and custom fields according to flags in global. It fills each lookup spinner from the
 * local database with "None" at position 0, then calls loaddata to copy the record into the
 * widgets and pick the read-only or editable layout from currentuserhasaccess. Spinner listeners
 * and date-picker results keep the Selected* fields and date boxes current. saveClient copies
 * those values into item, stores it locally marked for save, and then either syncs before
 * navigating up or navigates up at once when offline.
 */
package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link clientdetails1.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link clientdetails1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class clientdetails1 extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity callback, set in onAttach and cleared in onDetach, so onButtonPressed forwards
     * only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Reference to this fragment instance, assigned in the constructor.
     */
    Fragment thisfrag;

    /**
     * Six category spinners. Index N of each spinner matches index N of
     * global.showClientCategoryN, global.ClientCategoryNLabel, the CategoryN list,
     * SelectedCategoryNID and the txtCategoryNAlt and txtCategoryNLabel views.
     */
    private Spinner txtCategory1;
    private Spinner txtCategory2;
    private Spinner txtCategory3;
    private Spinner txtCategory4;
    private Spinner txtCategory5;
    private Spinner txtCategory6;
    private TextView txtCategory1Alt;
    private TextView txtCategory2Alt;
    private TextView txtCategory3Alt;
    private TextView txtCategory4Alt;
    private TextView txtCategory5Alt;
    private TextView txtCategory6Alt;
    /**
     * Captions for the category spinners, set from the configurable global.ClientCategoryNLabel
     * strings when the matching category is shown.
     */
    private TextView txtCategory1Label;
    private TextView txtCategory2Label;
    private TextView txtCategory3Label;
    private TextView txtCategory4Label;
    private TextView txtCategory5Label;
    private TextView txtCategory6Label;

    /**
     * Custom date boxes; tapping a visible one opens the date picker with request code
     * CONST_DATE_CUSTOM1, 2 or 3, and onActivityResult writes the chosen date back into the
     * matching box.
     */
    private EditText txtCustomDate1,txtCustomDate2,txtCustomDate3;
    private TextView txtCustomDate1Label,txtCustomDate2Label,txtCustomDate3Label;

    /**
     * Custom integer boxes; their text is converted with global.getInt when saving and filled with
     * String.valueOf when loading.
     */
    private EditText txtCustomINT1,txtCustomINT2,txtCustomINT3;
    private TextView txtCustomINT1Label,txtCustomINT2Label,txtCustomINT3Label;

    /**
     * Custom free-text boxes; a stored value of the literal string "null" is shown as empty when
     * loading.
     */
    private EditText txtCustomVARCHAR1,txtCustomVARCHAR2,txtCustomVARCHAR3;
    private TextView txtCustomVARCHAR1Label,txtCustomVARCHAR2Label,txtCustomVARCHAR3Label;

    private Spinner txtOwner;
    private TextView txtOwnerAlt;

    /**
     * Users gives owner spinner position p the user at index p-1, because position 0 is "None".
     * OwnerName is filled only when loaddata finds the record's owner in the list, and is shown in
     * read-only mode.
     */
    private ArrayList<veldevik_UserItem> Users;
    private String OwnerName;
    /**
     * Owner server ID that saveClient writes into item.ownerUserID; 0 means none selected.
     */
    private int SelectedOwnerID;

    /**
     * Category lookup list, loaded only when global.showClientCategory1 is 1. loaddata reads it
     * and the listener uses it only under that same flag, so it is never read while unloaded.
     */
    private ArrayList<veldevik_CategoryGlobalItem> Category1;
    private String Category1Name;
    /**
     * Server ID of the chosen category, or 0 for "None"; seeded from the record by loaddata and
     * replaced by spinner selections.
     */
    private int SelectedCategory1ID;

    private ArrayList<veldevik_CategoryGlobalItem> Category2;
    private String Category2Name;
    private int SelectedCategory2ID;

    private ArrayList<veldevik_CategoryGlobalItem> Category3;
    private String Category3Name;
    private int SelectedCategory3ID;

    private ArrayList<veldevik_CategoryGlobalItem> Category4;
    private String Category4Name;
    private int SelectedCategory4ID;

    private ArrayList<veldevik_CategoryGlobalItem> Category5;
    private String Category5Name;
    private int SelectedCategory5ID;

    private ArrayList<veldevik_CategoryGlobalItem> Category6;
    private String Category6Name;
    private int SelectedCategory6ID;

    /**
     * Save button, hidden along with the editable layout when the user has read-only access.
     */
    private Button btnSave;
    /**
     * Root view kept so saveClient and its sync callback can look up the NavController after
     * onCreateView has returned.
     */
    private View vw;

    /**
     * Label shown in place of the save button when the record is read-only.
     */
    private TextView lblReadOnly;

    /**
     * Client group lookup list; spinner position p maps to clientGroups.get(p-1), and
     * ClientGroupName holds the description loaddata found for the stored group.
     */
    private ArrayList<veldevik_ClientGroupItem> clientGroups;
    private String ClientGroupName;
    private int SelectedClientGroupID;

    /**
     * Client record the form reads and edits in place. It is public so a caller can set it before
     * the view is built; otherwise onCreateView takes the globally held current client.
     */
    public veldevik_ClientItem item;

    private EditText txtClientName;
    private EditText txtAbbr;
    private EditText txtAddress;
    private EditText txtCity;
    private EditText txtState;
    private EditText txtPostCode;
    private EditText txtCountry;

    /**
     * On/off switch mapped to item.isClient as 1 for checked and 0 otherwise.
     */
    private Switch txtIsClient;

    /**
     * Container for the personal fields, visible only when global.showPersonalClient is 1; the
     * personal listeners, loading and saving are gated on the same flag.
     */
    private LinearLayout personalClientLayout;
    private EditText txtFirstName;
    private EditText txtLastName;
    private EditText txtDOB;
    private EditText txtCountryOfBirth;
    private EditText txtInterpreterService;
    private EditText txtCommunicationMethod;
    private Spinner txtGender;
    private Spinner txtIndigenous;
    private TextView txtGenderAlt;
    private TextView txtIndiginousAlt;
    /**
     * SelectedGender holds one of "NA", "Male", "Female" or "Other", in the same order as the
     * gender spinner. SelectedIndigenous is 1 for "Yes" and 0 otherwise.
     */
    private String SelectedGender;
    private int SelectedIndigenous;

    private Spinner txtClientGroup;
    private TextView txtClientGroupAlt;

    private int whichDate = 0;
    /**
     * Request codes passed to the date picker through setTargetFragment and matched in
     * onActivityResult. Each value is different, so each result lands in its own box.
     */
    private final int CONST_DATE_CUSTOM1=1;
    private final int CONST_DATE_CUSTOM2=2;
    private final int CONST_DATE_CUSTOM3=3;
    private final int CONST_DATE_DOB=4;
    /**
     * Last date string returned by the picker, read from the "selectedDate" extra.
     */
    public String selectedDate;

    /**
     * Client ID, copied from global.currentClientID when the record is taken from the global
     * current client.
     */
    public int id = 0;

    public int online =1;

    /**
     * Stores a self-reference in thisfrag.
     */
    public clientdetails1() {
        // Required empty public constructor
        thisfrag = this;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment clientdetails1.
     */
    public static clientdetails1 newInstance(String param1, String param2) {
        // Creates the fragment and attaches a Bundle that holds both strings under ARG_PARAM1 and
        // ARG_PARAM2.
        clientdetails1 fragment = new clientdetails1();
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

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_clientdetails1, container, false);
        vw = rootView;

        // When no record was handed in but a current client is selected globally, the form edits
        // that global client item. loaddata reads item's fields, so item must be non-null by the
        // time it runs.
        if (item == null && global.currentClientID>0){
            id = global.currentClientID;
            item = global_inglis.curClientItem;
        }

        btnSave = rootView.findViewById(R.id.btnSave);
        lblReadOnly = (TextView)rootView.findViewById(R.id.lblReadOnly);

        // Wires the save button to saveClient, which reads the widgets and the Selected* fields
        // that the listeners below maintain.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClient();
            }
        });

        //get all controls
        //set all controls, readonly, or hidden, or both

        txtClientName = rootView.findViewById(R.id.txtClientName);
        txtAbbr = rootView.findViewById(R.id.txtAbbr);
        txtClientGroup = rootView.findViewById(R.id.txtClientGroup);
        txtClientGroupAlt = rootView.findViewById(R.id.txtClientGroupAlt);
        txtOwner = rootView.findViewById(R.id.txtOwner);
        txtOwnerAlt = rootView.findViewById(R.id.txtOwnerAlt);
        txtAddress= rootView.findViewById(R.id.txtAddress);
        txtCity= rootView.findViewById(R.id.txtCity);
        txtState= rootView.findViewById(R.id.txtState);
        txtPostCode= rootView.findViewById(R.id.txtPostCode);
        txtCountry= rootView.findViewById(R.id.txtCountry);
        txtIsClient= rootView.findViewById(R.id.txtIsClient);

        txtFirstName = rootView.findViewById(R.id.txtFirstName);
        txtLastName = rootView.findViewById(R.id.txtLastName);
        txtDOB = rootView.findViewById(R.id.txtDOB);
        txtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichDate = CONST_DATE_CUSTOM1;
            }
        });

        // The manager that holds this form hosts every date picker dialog opened from it.
        final FragmentManager fm = getParentFragmentManager();
        // Tapping the birth date box opens the date picker with request code CONST_DATE_DOB, so
        // onActivityResult writes the chosen date into txtDOB.
        txtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                newFragment.setTargetFragment(clientdetails1.this, CONST_DATE_DOB);
                newFragment.show(fm, "datePicker");
            }
        });

        txtCountryOfBirth = rootView.findViewById(R.id.txtCountryBirth);
        txtInterpreterService = rootView.findViewById(R.id.txtInterpreterService);
        txtCommunicationMethod = rootView.findViewById(R.id.txtCommunicationMethod);
        txtGender = rootView.findViewById(R.id.txtGender);
        txtIndigenous = rootView.findViewById(R.id.txtIndigenous);
        txtGenderAlt = rootView.findViewById(R.id.txtGenderTextView);
        txtIndiginousAlt = rootView.findViewById(R.id.txtIndigenousTextView);

        personalClientLayout = rootView.findViewById(R.id.personalClientData);

        // Hides the whole personal block with GONE, so it takes no space, when personal client
        // data is switched off.
        if (global.showPersonalClient==1)
        {
            personalClientLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            personalClientLayout.setVisibility(View.GONE);
        }

        txtCategory1 = rootView.findViewById(R.id.txtCategory1);
        txtCategory2 = rootView.findViewById(R.id.txtCategory2);
        txtCategory3 = rootView.findViewById(R.id.txtCategory3);
        txtCategory4 = rootView.findViewById(R.id.txtCategory4);
        txtCategory5 = rootView.findViewById(R.id.txtCategory5);
        txtCategory6 = rootView.findViewById(R.id.txtCategory6);

        txtCategory1Alt = rootView.findViewById(R.id.txtCategory1Alt);
        txtCategory2Alt = rootView.findViewById(R.id.txtCategory2Alt);
        txtCategory3Alt = rootView.findViewById(R.id.txtCategory3Alt);
        txtCategory4Alt = rootView.findViewById(R.id.txtCategory4Alt);
        txtCategory5Alt = rootView.findViewById(R.id.txtCategory5Alt);
        txtCategory6Alt = rootView.findViewById(R.id.txtCategory6Alt);

        txtCategory1Label = rootView.findViewById(R.id.txtCategory1Label);
        txtCategory2Label = rootView.findViewById(R.id.txtCategory2Label);
        txtCategory3Label = rootView.findViewById(R.id.txtCategory3Label);
        txtCategory4Label = rootView.findViewById(R.id.txtCategory4Label);
        txtCategory5Label = rootView.findViewById(R.id.txtCategory5Label);
        txtCategory6Label = rootView.findViewById(R.id.txtCategory6Label);

        txtCustomDate1 = rootView.findViewById(R.id.txtClientCustomDate1);
        txtCustomDate2 = rootView.findViewById(R.id.txtClientCustomDate2);
        txtCustomDate3 = rootView.findViewById(R.id.txtClientCustomDate3);

        txtCustomDate1Label = rootView.findViewById(R.id.txtClientCustomDate1Label);
        txtCustomDate2Label = rootView.findViewById(R.id.txtClientCustomDate2Label);
        txtCustomDate3Label = rootView.findViewById(R.id.txtClientCustomDate3Label);

        txtCustomINT1 = rootView.findViewById(R.id.txtClientCustomINT1);
        txtCustomINT2 = rootView.findViewById(R.id.txtClientCustomINT2);
        txtCustomINT3 = rootView.findViewById(R.id.txtClientCustomINT3);

        txtCustomINT1Label = rootView.findViewById(R.id.txtClientCustomINT1Label);
        txtCustomINT2Label = rootView.findViewById(R.id.txtClientCustomINT2Label);
        txtCustomINT3Label = rootView.findViewById(R.id.txtClientCustomINT3Label);

        txtCustomVARCHAR1 = rootView.findViewById(R.id.txtClientCustomVARCHAR1);
        txtCustomVARCHAR2 = rootView.findViewById(R.id.txtClientCustomVARCHAR2);
        txtCustomVARCHAR3 = rootView.findViewById(R.id.txtClientCustomVARCHAR3);

        txtCustomVARCHAR1Label = rootView.findViewById(R.id.txtClientCustomVARCHAR1Label);
        txtCustomVARCHAR2Label = rootView.findViewById(R.id.txtClientCustomVARCHAR2Label);
        txtCustomVARCHAR3Label = rootView.findViewById(R.id.txtClientCustomVARCHAR3Label);

        //lookups

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());

        // Builds the group spinner labels with "None" first, so spinner position p matches
        // clientGroups index p-1.
        clientGroups = db.getAllClientGroup();
        ArrayList<String> items = new ArrayList<String>();
        items.add("None");
        for (veldevik_ClientGroupItem clientGroup : clientGroups) {
            items.add(clientGroup.GroupDescription);
        }

        // Every lookup spinner uses the customdataspinner item layout and a plain list of display
        // strings.
        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);

        txtClientGroup.setAdapter(adapter);
        txtClientGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Translates a position into a server ID. For example, with groups A, B and C,
                // position 2 gives clientGroups.get(1).serverid, which is B's ID, while position 0
                // ("None") gives 0.
                SelectedClientGroupID = i > 0 ? clientGroups.get(i - 1).serverid : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Get User List
        Users = db.getAllUser();
        items = new ArrayList<String>();
        items.add("None");
        for (veldevik_UserItem u : Users) {
            items.add(u.firstname + " " + u.lastname);
        }

        adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
        txtOwner.setAdapter(adapter);
        txtOwner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Position 0 means no owner (ID 0); any other position p picks
                // Users.get(p-1).serverid.
                SelectedOwnerID = i > 0 ? Users.get(i - 1).serverid : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The gender and indigenous spinners get listeners and adapters only when personal data is
        // shown. Otherwise their Selected values keep what loaddata copied, and saveClient skips
        // them under the same flag.
        if (global.showPersonalClient==1)
        {
            txtGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Turns the position back into the stored gender string. The order must match
                    // the item list added below and the setSelection mapping in loaddata.
                    if (i==0){
                        SelectedGender = "NA";
                    }
                    else if (i==1){
                        SelectedGender = "Male";
                    }
                    else if (i==2){
                        SelectedGender = "Female";
                    }
                    else if (i==3){
                        SelectedGender = "Other";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Gender choices; each position is relied on by the listener above and by loaddata.
            items = new ArrayList<String>();

            items.add("NA");
            items.add("Male");
            items.add("Female");
            items.add("Other");

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtGender.setAdapter(adapter);

            items = new ArrayList<String>();
            items.add("No");
            items.add("Yes");

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtIndigenous.setAdapter(adapter);

            txtIndigenous.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Position 1 ("Yes") stores 1, and position 0 ("No") stores 0.
                    if (i==1)
                        SelectedIndigenous = 1;
                    else
                        SelectedIndigenous = 0;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        //Category 1

        if (global.showClientCategory1==1) {
            // Shows the first category spinner with its configurable caption and fills it from the
            // category list selected by global.globCatClientCat1; the Alt view stays as the layout
            // defines it until loaddata decides on read-only.
            txtCategory1.setVisibility(View.VISIBLE);
            txtCategory1Label.setVisibility(View.VISIBLE);
            txtCategory1Label.setText(global.ClientCategory1Label);

            Category1 = db.getAllCategoryGlobal(global.globCatClientCat1);
            items = new ArrayList<String>();
            items.add("None");
            // Puts the descriptions after "None", so spinner position p matches Category1 index
            // p-1.
            for (veldevik_CategoryGlobalItem cat : Category1) {
                items.add(cat.catDescription);
            }

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtCategory1.setAdapter(adapter);

            txtCategory1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Index i-1 is valid only when the list size is greater than i-1. For example,
                    // with three categories the spinner has positions 0 to 3, and position 3 reads
                    // index 2 because 3 > 2. Position 0 always passes and selects ID 0.
                    if (Category1.size()>i-1)
                    {
                        try {
                            if (i > 0) {
                                veldevik_CategoryGlobalItem catItem = Category1.get(i - 1);

                                SelectedCategory1ID = catItem.serverid;
                            } else {
                                SelectedCategory1ID = 0;
                            }
                        }
                        catch (Exception e)
                        {
                            // A failed lookup is logged and the previous selection ID is kept.
                            Log.d("Error:", "Cat1:"+e.getMessage().toString());

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        else
        {
            // When the category is switched off, both spinner and caption are removed from the
            // layout, and Category1 stays unloaded.
            txtCategory1.setVisibility(View.GONE);
            txtCategory1Label.setVisibility(View.GONE);
        }

        //Category 2

        if (global.showClientCategory2==1) {
            // Category 2 follows the same pattern as category 1, using the
            // global.globCatClientCat2 list, the ClientCategory2Label caption and
            // SelectedCategory2ID.
            txtCategory2.setVisibility(View.VISIBLE);
            txtCategory2Label.setVisibility(View.VISIBLE);
            txtCategory2Label.setText(global.ClientCategory2Label);

            Category2 = db.getAllCategoryGlobal(global.globCatClientCat2);
            items = new ArrayList<String>();
            items.add("None");
            for (veldevik_CategoryGlobalItem cat : Category2) {
                items.add(cat.catDescription);
            }

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtCategory2.setAdapter(adapter);

            txtCategory2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // The same index guard as category 1: position i reads Category2 index i-1
                    // only when the list has more than i-1 entries.
                    if (Category2.size()>i-1)
                    {
                        try {
                            if (i > 0) {
                                veldevik_CategoryGlobalItem catItem = Category2.get(i - 1);

                                SelectedCategory2ID = catItem.serverid;
                            } else {
                                SelectedCategory2ID = 0;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.d("Error:", "Cat2:"+e.getMessage().toString());

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }
        else
        {
            txtCategory2.setVisibility(View.GONE);
            txtCategory2Label.setVisibility(View.GONE);
        }

        //Category 3

        if (global.showClientCategory3==1) {
            // Category 3 repeats the pattern with its own list key, caption and selection field.
            txtCategory3.setVisibility(View.VISIBLE);
            txtCategory3Label.setVisibility(View.VISIBLE);
            txtCategory3Label.setText(global.ClientCategory3Label);

            Category3 = db.getAllCategoryGlobal(global.globCatClientCat3);
            items = new ArrayList<String>();
            items.add("None");
            for (veldevik_CategoryGlobalItem cat : Category3) {
                items.add(cat.catDescription);
            }

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtCategory3.setAdapter(adapter);

            txtCategory3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Position i maps to Category3 index i-1, guarded by the list size. Position 0
                    // gives ID 0.
                    if (Category3.size()>i-1)
                    {
                        try {
                            if (i > 0) {
                                veldevik_CategoryGlobalItem catItem = Category3.get(i - 1);

                                SelectedCategory3ID = catItem.serverid;
                            } else {
                                SelectedCategory3ID = 0;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.d("Error:", "Cat3:"+e.getMessage().toString());

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        else
        {
            txtCategory3.setVisibility(View.GONE);
            txtCategory3Label.setVisibility(View.GONE);
        }

        //Category 4

        if (global.showClientCategory4==1) {
            // Category 4 repeats the pattern with its own list key, caption and selection field.
            txtCategory4.setVisibility(View.VISIBLE);
            txtCategory4Label.setVisibility(View.VISIBLE);
            txtCategory4Label.setText(global.ClientCategory4Label);

            Category4 = db.getAllCategoryGlobal(global.globCatClientCat4);
            items = new ArrayList<String>();
            items.add("None");
            for (veldevik_CategoryGlobalItem cat : Category4) {
                items.add(cat.catDescription);
            }

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtCategory4.setAdapter(adapter);

            txtCategory4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Position i maps to Category4 index i-1, guarded by the list size. Position 0
                    // gives ID 0.
                    if (Category4.size()>i-1)
                    {
                        try {
                            if (i > 0) {
                                veldevik_CategoryGlobalItem catItem = Category4.get(i - 1);

                                SelectedCategory4ID = catItem.serverid;
                            } else {
                                SelectedCategory4ID = 0;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.d("Error:", "Cat4:"+e.getMessage().toString());

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        else
        {
            txtCategory4.setVisibility(View.GONE);
            txtCategory4Label.setVisibility(View.GONE);
        }

        //Category 5

        if (global.showClientCategory5==1) {
            // Category 5 repeats the pattern with its own list key, caption and selection field.
            txtCategory5.setVisibility(View.VISIBLE);
            txtCategory5Label.setVisibility(View.VISIBLE);
            txtCategory5Label.setText(global.ClientCategory5Label);

            Category5 = db.getAllCategoryGlobal(global.globCatClientCat5);
            items = new ArrayList<String>();
            items.add("None");
            for (veldevik_CategoryGlobalItem cat : Category5) {
                items.add(cat.catDescription);
            }

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtCategory5.setAdapter(adapter);

            txtCategory5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Position i maps to Category5 index i-1, guarded by the list size. Position 0
                    // gives ID 0.
                    if (Category5.size()>i-1)
                    {
                        try {
                            if (i > 0) {
                                veldevik_CategoryGlobalItem catItem = Category5.get(i - 1);

                                SelectedCategory5ID = catItem.serverid;
                            } else {
                                SelectedCategory5ID = 0;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.d("Error:", "Cat5:"+e.getMessage().toString());

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        else
        {
            txtCategory5.setVisibility(View.GONE);
            txtCategory5Label.setVisibility(View.GONE);
        }

        //Category 6

        if (global.showClientCategory6==1) {
            // Category 6 repeats the pattern with its own list key, caption and selection field.
            txtCategory6.setVisibility(View.VISIBLE);
            txtCategory6Label.setVisibility(View.VISIBLE);
            txtCategory6Label.setText(global.ClientCategory6Label);

            Category6 = db.getAllCategoryGlobal(global.globCatClientCat6);
            items = new ArrayList<String>();
            items.add("None");
            for (veldevik_CategoryGlobalItem cat : Category6) {
                items.add(cat.catDescription);
            }

            adapter = new ArrayAdapter(getContext(),R.layout.customdataspinner, items);
            txtCategory6.setAdapter(adapter);

            txtCategory6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    // Position i maps to Category6 index i-1, guarded by the list size. Position 0
                    // gives ID 0.
                    if (Category6.size()>i-1)
                    {
                        try {
                            if (i > 0) {
                                veldevik_CategoryGlobalItem catItem = Category6.get(i - 1);

                                SelectedCategory6ID = catItem.serverid;
                            } else {
                                SelectedCategory6ID = 0;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.d("Error:", "Cat6:"+e.getMessage().toString());

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        else
        {
            txtCategory6.setVisibility(View.GONE);
            txtCategory6Label.setVisibility(View.GONE);
        }

        //Custom Date Controls

        if (global.showClientCustomDate1==1)
        {
            // Shows the first custom date box with its caption. Only when shown does it get a
            // click listener that opens the picker with request code CONST_DATE_CUSTOM1; the fm
            // captured above hosts the dialog.
            txtCustomDate1.setVisibility(View.VISIBLE);
            txtCustomDate1Label.setVisibility(View.VISIBLE);
            txtCustomDate1Label.setText(global.ClientCustomDate1Label);

            txtCustomDate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                    newFragment.setTargetFragment(clientdetails1.this, CONST_DATE_CUSTOM1);
                    newFragment.show(fm, "datePicker");
                }
            });
        }
        else
        {
            txtCustomDate1.setVisibility(View.GONE);
            txtCustomDate1Label.setVisibility(View.GONE);
        }

        // The second custom date box works the same way with CONST_DATE_CUSTOM2, so its result is
        // routed to txtCustomDate2.
        if (global.showClientCustomDate2==1)
        {
            txtCustomDate2.setVisibility(View.VISIBLE);
            txtCustomDate2Label.setVisibility(View.VISIBLE);
            txtCustomDate2Label.setText(global.ClientCustomDate2Label);

            txtCustomDate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                    newFragment.setTargetFragment(clientdetails1.this, CONST_DATE_CUSTOM2);
                    newFragment.show(fm, "datePicker");
                }
            });
        }
        else
        {
            txtCustomDate2.setVisibility(View.GONE);
            txtCustomDate2Label.setVisibility(View.GONE);
        }

        // The third custom date box works the same way with CONST_DATE_CUSTOM3.
        if (global.showClientCustomDate3==1)
        {
            txtCustomDate3.setVisibility(View.VISIBLE);
            txtCustomDate3Label.setVisibility(View.VISIBLE);
            txtCustomDate3Label.setText(global.ClientCustomDate3Label);

            txtCustomDate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                    newFragment.setTargetFragment(clientdetails1.this, CONST_DATE_CUSTOM3);
                    newFragment.show(fm, "datePicker");
                }
            });
        }
        else
        {
            txtCustomDate3.setVisibility(View.GONE);
            txtCustomDate3Label.setVisibility(View.GONE);
        }

        // The custom integer and text boxes only toggle visibility and captions here. Their values
        // are set in loaddata and read back in saveClient under the same flags.
        if (global.showClientCustomINT1==1)
        {
            txtCustomINT1.setVisibility(View.VISIBLE);
            txtCustomINT1Label.setVisibility(View.VISIBLE);
            txtCustomINT1Label.setText(global.ClientCustomINT1Label);
        }
        else
        {
            txtCustomINT1.setVisibility(View.GONE);
            txtCustomINT1Label.setVisibility(View.GONE);
        }

        if (global.showClientCustomINT2==1)
        {
            txtCustomINT2.setVisibility(View.VISIBLE);
            txtCustomINT2Label.setVisibility(View.VISIBLE);
            txtCustomINT2Label.setText(global.ClientCustomINT2Label);
        }
        else
        {
            txtCustomINT2.setVisibility(View.GONE);
            txtCustomINT2Label.setVisibility(View.GONE);
        }

        if (global.showClientCustomINT3==1)
        {
            txtCustomINT3.setVisibility(View.VISIBLE);
            txtCustomINT3Label.setVisibility(View.VISIBLE);
            txtCustomINT3Label.setText(global.ClientCustomINT3Label);
        }
        else
        {
            txtCustomINT3.setVisibility(View.GONE);
            txtCustomINT3Label.setVisibility(View.GONE);
        }

        if (global.showClientCustomVARCHAR1==1)
        {
            txtCustomVARCHAR1.setVisibility(View.VISIBLE);
            txtCustomVARCHAR1Label.setVisibility(View.VISIBLE);
            txtCustomVARCHAR1Label.setText(global.ClientCustomVARCHAR1Label);
        }
        else
        {
            txtCustomVARCHAR1.setVisibility(View.GONE);
            txtCustomVARCHAR1Label.setVisibility(View.GONE);
        }

        if (global.showClientCustomVARCHAR2==1)
        {
            txtCustomVARCHAR2.setVisibility(View.VISIBLE);
            txtCustomVARCHAR2Label.setVisibility(View.VISIBLE);
            txtCustomVARCHAR2Label.setText(global.ClientCustomVARCHAR2Label);
        }
        else
        {
            txtCustomVARCHAR2.setVisibility(View.GONE);
            txtCustomVARCHAR2Label.setVisibility(View.GONE);
        }

        if (global.showClientCustomVARCHAR3==1)
        {
            txtCustomVARCHAR3.setVisibility(View.VISIBLE);
            txtCustomVARCHAR3Label.setVisibility(View.VISIBLE);
            txtCustomVARCHAR3Label.setText(global.ClientCustomVARCHAR3Label);
        }
        else
        {
            txtCustomVARCHAR3.setVisibility(View.GONE);
            txtCustomVARCHAR3Label.setVisibility(View.GONE);
        }

        // Runs last, after every adapter is set, so the setSelection calls in loaddata point at
        // positions that already exist.
        loaddata(item);

        return rootView;
    }

    /**
     * Copies the record into the widgets and the Selected* fields, then switches each control to
     * read-only or editable. Below 2, currentuserhasaccess gives read-only; 2 or more gives
     * editable. Every optional section is touched only when its global show flag is 1, matching
     * onCreateView.
     */
    private void loaddata(final veldevik_ClientItem i)
    {
        // Running position counter for the lookup loops. It is incremented before each comparison,
        // so list index k becomes spinner position k+1, leaving position 0 for "None".
        Integer c;

        //Owner
        if (i.id ==0)
        {
            // A record with id 0 is new: it gets full access (3), the current user as owner, and
            // gender "NA", so the gender string below is set before it is compared.
            i.currentuserhasaccess=3;
            i.ownerUserID = global.ccwebcmsuserID;
            SelectedOwnerID = global.ccwebcmsuserID;
            i.Gender = "NA";
        } else {
            SelectedOwnerID = i.ownerUserID;
        }
        // Seeds the selection fields from the record, so a spinner the user never touches still
        // saves its stored value.
        SelectedGender = i.Gender;
        SelectedIndigenous = i.Indigenous;
        SelectedClientGroupID = i.ClientGroupID;
        SelectedCategory1ID = i.ClientCategoryID;
        SelectedCategory2ID = i.ClientCategory2ID;
        SelectedCategory3ID = i.ClientCategory3ID;
        SelectedCategory4ID = i.ClientCategory4ID;
        SelectedCategory5ID = i.ClientCategory5ID;
        SelectedCategory6ID = i.ClientCategory6ID;

        // Finds the stored group in the list and selects it. For example, if the group is the
        // third entry, c reaches 3 and spinner position 3 is selected. When the group is not
        // found, nothing is selected here and ClientGroupName stays unset.
        if (i.ClientGroupID>0) {
            c = 0;
            for (veldevik_ClientGroupItem cg : clientGroups) {
                c=c+1;
                if (cg.serverid == i.ClientGroupID) {
                    txtClientGroup.setSelection(c);
                    ClientGroupName = cg.GroupDescription;
                    break;
                }
            }
        }

        // Same lookup for the owner; a match also builds OwnerName for the read-only text view.
        if (i.ownerUserID>0) {
            c = 0;
            for (veldevik_UserItem u : Users) {
                c = c +1;
                if (u.serverid == i.ownerUserID)
                {
                    txtOwner.setSelection(c);
                    OwnerName = u.firstname +" " + u.lastname;
                    break;
                }
            }
        }


        txtClientName.setText(i.clientName);
        txtAbbr.setText(i.abbr);
        txtAddress.setText(i.address);
        txtCity.setText(i.City);
        txtState.setText(i.State);
        txtPostCode.setText(i.PostCode);
        txtCountry.setText(i.Country);

        if (global.showPersonalClient==1) {
            //first name
            //last name
            //dob
            //gender
            //indigenous
            //country of birth
            //communication method
            //interpreter service?

            txtFirstName.setText(i.FirstName);
            txtLastName.setText(i.LastName);
            txtDOB.setText(i.DOB);

            txtCountryOfBirth.setText(i.CountryOfBirth);
            txtInterpreterService.setText(i.InterpreterService);
            txtCommunicationMethod.setText(i.CommunicationMethod);

            // Selects only the values 0 and 1, which are the two indigenous spinner positions; any
            // other stored value leaves the spinner where it is.
            if (i.Indigenous<2 && i.Indigenous>-1) {
                txtIndigenous.setSelection(i.Indigenous);
            }

            // i.Gender is non-null here ("NA" for a new client). The strings and their
            // positions must match the adapter order set in onCreateView. A value outside the four
            // leaves the spinner at its current position.
            if (i.Gender.equals("NA"))
                txtGender.setSelection(0);
            else if (i.Gender.equals("Male"))
                txtGender.setSelection(1);
            else if (i.Gender.equals("Female"))
                txtGender.setSelection(2);
            else if (i.Gender.equals("Other"))
                txtGender.setSelection(3);

        }

        // Any isClient value other than 1 shows as unchecked.
        txtIsClient.setChecked(i.isClient == 1);

        if (i.currentuserhasaccess<2)
        {
            //set all controls to read only
            txtClientName.setFocusable(false);
            txtAbbr.setFocusable(false);
            txtAddress.setFocusable(false);
            txtCity.setFocusable(false);
            txtState.setFocusable(false);
            txtPostCode.setFocusable(false);
            txtCountry.setFocusable(false);

            txtIsClient.setEnabled(false);

            txtClientGroup.setVisibility(View.GONE);
            txtClientGroupAlt.setVisibility(View.VISIBLE);

            // Shows the group description found by the lookup above; it is unset when the record
            // has no group or the group is missing from the list.
            txtClientGroupAlt.setText(ClientGroupName);

            txtOwner.setVisibility(View.GONE);
            txtOwnerAlt.setVisibility(View.VISIBLE);

            txtOwnerAlt.setText(OwnerName);

            if (global.showPersonalClient==1)
            {
                txtFirstName.setFocusable(false);
                txtLastName.setFocusable(false);
                txtDOB.setFocusable(false);
                txtCountryOfBirth.setFocusable(false);
                txtInterpreterService.setFocusable(false);
                txtCommunicationMethod.setFocusable(false);
                // The raw stored gender string and a Yes/No derived from Indigenous == 1 replace
                // the two personal spinners.
                txtGenderAlt.setVisibility(View.VISIBLE);
                txtGenderAlt.setText(i.Gender);
                txtGender.setVisibility(View.GONE);

                txtIndiginousAlt.setVisibility(View.VISIBLE);

                if (i.Indigenous==1)
                    txtIndiginousAlt.setText("Yes");
                else
                    txtIndiginousAlt.setText("No");

                txtIndigenous.setVisibility(View.GONE);
            }

            btnSave.setVisibility(View.GONE);
            lblReadOnly.setVisibility(View.VISIBLE);
        }
        else
        {
            // The editable branch sets every control explicitly as well, so the widgets end up in
            // a known state for either access level.
            txtClientName.setFocusable(true);
            txtAbbr.setFocusable(true);
            txtAddress.setFocusable(true);
            txtCity.setFocusable(true);
            txtState.setFocusable(true);
            txtPostCode.setFocusable(true);
            txtCountry.setFocusable(true);

            txtIsClient.setEnabled(true);

            txtClientGroup.setVisibility(View.VISIBLE);
            txtClientGroupAlt.setVisibility(View.GONE);

            txtOwner.setVisibility(View.VISIBLE);
            txtOwnerAlt.setVisibility(View.GONE);

            if (global.showPersonalClient==1)
            {
                txtFirstName.setFocusable(true);
                txtLastName.setFocusable(true);
                txtDOB.setFocusable(true);
                txtCountryOfBirth.setFocusable(true);
                txtInterpreterService.setFocusable(true);
                txtCommunicationMethod.setFocusable(true);
                txtGenderAlt.setVisibility(View.GONE);
                txtGender.setVisibility(View.VISIBLE);

                txtIndiginousAlt.setVisibility(View.GONE);
                txtIndigenous.setVisibility(View.VISIBLE);
            }

            btnSave.setVisibility(View.VISIBLE);
            lblReadOnly.setVisibility(View.GONE);
        }

        // Selects the stored category using the same position counting as the group lookup. In
        // read-only mode it then shows the found description in place of the spinner.
        if (global.showClientCategory1==1) {

            if (i.ClientCategoryID > 0) {
                c = 0;
                for (veldevik_CategoryGlobalItem cg : Category1) {
                    c = c + 1;
                    if (cg.serverid == i.ClientCategoryID) {
                        txtCategory1.setSelection(c);
                        Category1Name = cg.catDescription;
                        break;
                    }
                }
            }

            if (i.currentuserhasaccess < 2) {
                //set all controls to read only
                txtCategory1.setVisibility(View.GONE);
                txtCategory1Alt.setText(Category1Name);
                txtCategory1Alt.setVisibility(View.VISIBLE);

                // The first category spinner is also disabled, in addition to being hidden.
                txtCategory1.setEnabled(false);
            }
        }

        // Category 2 uses the same lookup and read-only swap, with ClientCategory2ID.
        if (global.showClientCategory2==1) {

            if (i.ClientCategory2ID > 0) {
                c = 0;
                for (veldevik_CategoryGlobalItem cg : Category2) {
                    c = c + 1;
                    if (cg.serverid == i.ClientCategory2ID) {
                        txtCategory2.setSelection(c);
                        Category2Name = cg.catDescription;
                        break;
                    }
                }
            }

            if (i.currentuserhasaccess < 2) {
                //set all controls to read only
                txtCategory2.setVisibility(View.GONE);
                txtCategory2Alt.setText(Category2Name);
                txtCategory2Alt.setVisibility(View.VISIBLE);
            }
        }

        // Category 3 uses the same lookup and read-only swap, with ClientCategory3ID.
        if (global.showClientCategory3==1) {

            if (i.ClientCategory3ID > 0) {
                c = 0;
                for (veldevik_CategoryGlobalItem cg : Category3) {
                    c = c + 1;
                    if (cg.serverid == i.ClientCategory3ID) {
                        txtCategory3.setSelection(c);
                        Category3Name = cg.catDescription;
                        break;
                    }
                }
            }

            if (i.currentuserhasaccess < 2) {
                //set all controls to read only
                txtCategory3.setVisibility(View.GONE);
                txtCategory3Alt.setText(Category3Name);
                txtCategory3Alt.setVisibility(View.VISIBLE);
            }
        }

        // Category 4 uses the same lookup and read-only swap, with ClientCategory4ID.
        if (global.showClientCategory4==1) {

            if (i.ClientCategory4ID > 0) {
                c = 0;
                for (veldevik_CategoryGlobalItem cg : Category4) {
                    c = c + 1;
                    if (cg.serverid == i.ClientCategory4ID) {
                        txtCategory4.setSelection(c);
                        Category4Name = cg.catDescription;
                        break;
                    }
                }
            }

            if (i.currentuserhasaccess < 2) {
                //set all controls to read only
                txtCategory4.setVisibility(View.GONE);
                txtCategory4Alt.setText(Category4Name);
                txtCategory4Alt.setVisibility(View.VISIBLE);
            }
        }

        // Category 5 uses the same lookup and read-only swap, with ClientCategory5ID.
        if (global.showClientCategory5==1) {

            if (i.ClientCategory5ID > 0) {
                c = 0;
                for (veldevik_CategoryGlobalItem cg : Category5) {
                    c = c + 1;
                    if (cg.serverid == i.ClientCategory5ID) {
                        txtCategory5.setSelection(c);
                        Category5Name = cg.catDescription;
                        break;
                    }
                }
            }

            if (i.currentuserhasaccess < 2) {
                //set all controls to read only
                txtCategory5.setVisibility(View.GONE);
                txtCategory5Alt.setText(Category5Name);
                txtCategory5Alt.setVisibility(View.VISIBLE);
            }

        }

        // Category 6 uses the same lookup and read-only swap, with ClientCategory6ID.
        if (global.showClientCategory6==1) {

            if (i.ClientCategory6ID > 0) {
                c = 0;
                for (veldevik_CategoryGlobalItem cg : Category6) {
                    c = c + 1;
                    if (cg.serverid == i.ClientCategory6ID) {
                        txtCategory6.setSelection(c);
                        Category6Name = cg.catDescription;
                        break;
                    }
                }
            }

            if (i.currentuserhasaccess < 2) {
                //set all controls to read only
                txtCategory6.setVisibility(View.GONE);
                txtCategory6Alt.setText(Category6Name);
                txtCategory6Alt.setVisibility(View.VISIBLE);
            }
        }

        if (global.showClientCustomDate1==1)
        {
            // The literal string "null" is shown as an empty box; any other value, including an
            // empty one, is shown as stored. Read-only access also makes the box non-focusable.
            txtCustomDate1.setText("null".equals(i.customDate1)?"":i.customDate1);

            if (i.currentuserhasaccess < 2) {
                txtCustomDate1.setFocusable(false);
            }
        }

        if (global.showClientCustomDate2==1)
        {
            txtCustomDate2.setText("null".equals(i.customDate2)?"":i.customDate2);

            if (i.currentuserhasaccess < 2) {
                txtCustomDate2.setFocusable(false);
            }
        }

        if (global.showClientCustomDate3==1)
        {
            txtCustomDate3.setText("null".equals(i.customDate3)?"":i.customDate3);

            if (i.currentuserhasaccess < 2) {
                txtCustomDate3.setFocusable(false);
            }
        }

        if (global.showClientCustomINT1==1)
        {
            // The integer is shown as decimal text, so a value of 0 shows as "0" rather than as an
            // empty box.
            txtCustomINT1.setText(String.valueOf(i.customINT1));

            if (i.currentuserhasaccess < 2) {
                txtCustomINT1.setFocusable(false);
            }
        }

        if (global.showClientCustomINT2==1)
        {
            txtCustomINT2.setText(String.valueOf(i.customINT2));

            if (i.currentuserhasaccess < 2) {
                txtCustomINT2.setFocusable(false);
            }
        }

        if (global.showClientCustomINT3==1)
        {
            txtCustomINT3.setText(String.valueOf(i.customINT3));

            if (i.currentuserhasaccess < 2) {
                txtCustomINT3.setFocusable(false);
            }
        }
        if (global.showClientCustomVARCHAR1==1)
        {
            // Custom text uses the same "null"-to-empty rule as the custom dates.
            txtCustomVARCHAR1.setText("null".equals(i.customVARCHAR1)?"":i.customVARCHAR1);

            if (i.currentuserhasaccess < 2) {
                txtCustomVARCHAR1.setFocusable(false);
            }
        }

        if (global.showClientCustomVARCHAR2==1)
        {
            txtCustomVARCHAR2.setText("null".equals(i.customVARCHAR2)?"":i.customVARCHAR2);

            if (i.currentuserhasaccess < 2) {
                txtCustomVARCHAR2.setFocusable(false);
            }
        }

        if (global.showClientCustomVARCHAR3==1)
        {
            txtCustomVARCHAR3.setText("null".equals(i.customVARCHAR3)?"":i.customVARCHAR3);

            if (i.currentuserhasaccess < 2) {
                txtCustomVARCHAR3.setFocusable(false);
            }
        }
    }

    /**
     * Forwards the URI to the host activity only while it is attached; after onDetach the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; attaching to any other context
        // throws a RuntimeException that names the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops later onButtonPressed calls from reaching a detached
        // activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Callback the host activity receives from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Copies the form back into item, stores it in the local database with the for-save status,
     * and leaves the screen. Fields whose show flag is off are not copied, so they keep whatever
     * values item already had.
     */
    private void saveClient()
    {
        // The personal fields are copied only when they are shown, the same condition under which
        // their spinners were wired.
        if (global.showPersonalClient==1)
        {
            item.FirstName = txtFirstName.getText().toString();
            item.LastName  =txtLastName.getText().toString();
            item.DOB  =txtDOB.getText().toString();
            item.Gender  =SelectedGender;
            item.Indigenous = SelectedIndigenous;
            item.CountryOfBirth  =txtCountryOfBirth.getText().toString();
            item.InterpreterService  =txtInterpreterService.getText().toString();
            item.CommunicationMethod  =txtCommunicationMethod.getText().toString();
        }

        item.clientName = txtClientName.getText().toString();
        item.abbr = txtAbbr.getText().toString();
        // Owner and group come from the listener-maintained IDs, not from the spinners, with 0
        // meaning none.
        item.ownerUserID = SelectedOwnerID;
        item.ClientGroupID = SelectedClientGroupID;
        item.address = txtAddress.getText().toString();
        item.City = txtCity.getText().toString();
        item.State = txtState.getText().toString();

        item.PostCode = txtPostCode.getText().toString();
        item.Country = txtCountry.getText().toString();

        // The switch is stored as 1 for checked and 0 for unchecked, the reverse of the mapping in
        // loaddata.
        item.isClient = txtIsClient.isChecked()?1:0;

        // Each category is written only when shown, so a hidden category keeps the ID the record
        // already had.
        if (global.showClientCategory1==1) {
            item.ClientCategoryID = SelectedCategory1ID;
        }

        if (global.showClientCategory2==1) {
            item.ClientCategory2ID = SelectedCategory2ID;
        }

        if (global.showClientCategory3==1) {
            item.ClientCategory3ID = SelectedCategory3ID;
        }

        if (global.showClientCategory4==1) {
            item.ClientCategory4ID = SelectedCategory4ID;
        }

        if (global.showClientCategory5==1) {
            item.ClientCategory5ID = SelectedCategory5ID;
        }

        if (global.showClientCategory6==1) {
            item.ClientCategory6ID = SelectedCategory6ID;
        }

        if (global.showClientCustomDate1==1) {
            item.customDate1  =txtCustomDate1.getText().toString();
        }

        if (global.showClientCustomDate2==1) {
            item.customDate2 = txtCustomDate2.getText().toString();
        }

        if (global.showClientCustomDate3==1) {
            item.customDate3 = txtCustomDate3.getText().toString();
        }

        if (global.showClientCustomINT1==1) {
            // Integer text is converted with global.getInt before it is stored.
            item.customINT1  =global.getInt(txtCustomINT1.getText().toString());
        }

        if (global.showClientCustomINT2==1) {
            item.customINT2 = global.getInt(txtCustomINT2.getText().toString());
        }

        if (global.showClientCustomINT3==1) {
            item.customINT3 = global.getInt(txtCustomINT3.getText().toString());
        }

        if (global.showClientCustomVARCHAR1==1) {
            item.customVARCHAR1 = txtCustomVARCHAR1.getText().toString();
        }

        if (global.showClientCustomVARCHAR2==1) {
            item.customVARCHAR2 = txtCustomVARCHAR2.getText().toString();
        }

        if (global.showClientCustomVARCHAR3==1) {
            item.customVARCHAR3 = txtCustomVARCHAR3.getText().toString();
        }

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // Marks the record as waiting to be saved before the local update, so the sync step can
        // tell which clients to send.
        item.status = db.RECORD_FORSAVE;

        db.updateClient(item);

        // When the device is online, the clients are pushed through the sync helper and navigation
        // happens in its completion callback; offline, the record stays saved locally and the
        // screen closes at once.
        if (global.isOnline(getContext()))
        {
            veldevik_sync sy = new veldevik_sync();

            sy.syncSaveClients(getContext(), new Callable<Void>()
            {
                public Void call(){
                    // Uses the kept root view to find the NavController and return to the previous
                    // screen once the sync helper calls back.
                    Navigation.findNavController(vw).navigateUp();

                    return null;
                }
            });
        }
        else
        {
            Navigation.findNavController(vw).navigateUp();
        }
    }

    /**
     * Receives the date picker's result. The request code picks which box gets the date, and only
     * a RESULT_OK result with its "selectedDate" extra changes the text; any other result leaves
     * the box as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // CONST_DATE_CUSTOM1, 2 and 3 go to the three custom date boxes, and CONST_DATE_DOB goes
        // to the birth date box.
        if (requestCode == CONST_DATE_CUSTOM1) {

            if (resultCode == Activity.RESULT_OK) {
                selectedDate = data.getStringExtra("selectedDate");

                txtCustomDate1.setText(selectedDate);
            }
        }
        else if (requestCode == CONST_DATE_CUSTOM2) {

            if (resultCode == Activity.RESULT_OK) {
                selectedDate = data.getStringExtra("selectedDate");

                txtCustomDate2.setText(selectedDate);
            }
        }
        else if (requestCode == CONST_DATE_CUSTOM3) {

            if (resultCode == Activity.RESULT_OK) {
                selectedDate = data.getStringExtra("selectedDate");

                txtCustomDate3.setText(selectedDate);
            }
        }
        else if (requestCode == CONST_DATE_DOB) {

            if (resultCode == Activity.RESULT_OK) {
                selectedDate = data.getStringExtra("selectedDate");

                txtDOB.setText(selectedDate);
            }
        }
    }
}
