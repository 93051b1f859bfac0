/*
 * Shows one note for editing or creation, lets the user pick a date and a global note category,
 * and stores the result on the device before optionally sending it to the server. onCreateView
 * builds the category spinner from the local database with a leading "None" entry, then reads id,
 * clientid, objectid and objecttype from the arguments. A positive id loads the stored note
 * through loadData; otherwise a fresh item is preset with today's date. The date field opens a
 * picker whose answer comes back through onActivityResult, and the save button runs saveNote,
 * which writes the item and then leaves the screen.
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
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Note.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Note#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Note extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * These two keys are written only by newInstance; the screen itself is driven by the id,
     * clientid, objectid and objecttype arguments read in onCreateView.
     */
    private static final String ARG_PARAM2 = "param2";

    private EditText txtNoteDate;
    private EditText txtNote;
    private Spinner txtCategory;
    /**
     * Copied from the arguments in onCreateView; saveNote reuses clientid, while objecttype and
     * objectid only preset a new item.
     */
    private int objecttype;
    private int clientid;
    private int noteid;
    private int objectid;
    private Button btnSave;

    private ArrayList<veldevik_CategoryGlobalItem> Categories;

    /**
     * Server id of the chosen category, 0 for None; it is set by the spinner listener and copied
     * into the item on save.
     */
    private int SelectedCategoryID;
    /**
     * Root view kept so that saveNote's navigation, which may run later inside a sync callback,
     * can still find the nav controller.
     */
    private View vw;
    /**
     * List behind the spinner; spinner positions are offset by one from this list because position
     * 0 is None.
     */
    private ArrayList<veldevik_CategoryGlobalItem> NoteCategories;
    private String Category1Name;

    private OnFragmentInteractionListener mListener;

    /**
     * Note being edited; onCreateView replaces it with either the loaded note or a new preset one,
     * and saveNote writes it as a whole.
     */
    public veldevik_NoteItem item = new veldevik_NoteItem();

    public static Note newInstance(String param1, String param2) {
        Note fragment = new Note();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment, rootView will be used to access page elements
        View rootView = inflater.inflate(R.layout.fragment_note, container, false);

        vw = rootView;
        veldevik_clsDatabase db = new veldevik_clsDatabase(rootView.getContext());
        txtCategory = rootView.findViewById(R.id.txtGlobalCategory);
        txtNoteDate = rootView.findViewById(R.id.txtNoteDate);
        txtNote = rootView.findViewById(R.id.txtNote);

        //Global Categories retrieved from local db. Sync with server regularly
        NoteCategories = db.getAllCategoryGlobal(global.globCatNoteCategory);

        //Add to string and then arrayadapter for categories
        ArrayList<String> categoriespassed = new ArrayList<>();
        categoriespassed.add("None");//String at position 0
        for (veldevik_CategoryGlobalItem temp : NoteCategories) {//Add rest
            categoriespassed.add(temp.catDescription);
        }

        ArrayAdapter<String> catadapter = new ArrayAdapter<>(getContext(), R.layout.customdataspinner, categoriespassed);
        txtCategory.setAdapter(catadapter);

        AdapterView.OnItemSelectedListener spnrCat1Listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position p maps to list index p - 1, so position 2 selects the second
                // category and position 0 resets the choice to 0; the size check keeps p - 1
                // inside the list.
                if (NoteCategories.size() > position - 1) {
                    try {
                        if (position > 0) {
                            veldevik_CategoryGlobalItem mycat = NoteCategories.get(position - 1);
                            SelectedCategoryID = mycat.serverid;
                        } else {
                            SelectedCategoryID = 0;
                        }
                    } catch (Exception error) {
                        Log.d("Error:", "Cat1:" + error.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
                //Nothing Selected
            }
        };
        txtCategory.setOnItemSelectedListener(spnrCat1Listener);



        // Held in a final local so the click listener below can show the picker on the parent
        // fragment manager.
        final FragmentManager fm = getParentFragmentManager();

        //date picker
        txtNoteDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                // Request code 1 and this fragment as target send the picked date back to
                // onActivityResult.
                newFragment.setTargetFragment(Note.this, 1);
                newFragment.show(fm, "datePicker");
            }
        });




        //Save note info back to the database
        btnSave = (Button) rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        //Code for retrieving values passed in the arguments and prefilling screen for editing.
        noteid = getArguments().getInt("id");
        clientid = getArguments().getInt("clientid");
        objectid = getArguments().getInt("objectid");
        objecttype = getArguments().getInt("objecttype");

        // Only ids above 0 name a stored note; Bundle.getInt gives 0 for a missing key, so an
        // absent id starts a new note tied to the passed client and owner object.
        if (noteid > 0) {//Load data for editing
            item = db.getNote(noteid);
            loadData();
        } else {//New item so that when user presses save, it's a new object
            item = new veldevik_NoteItem();
            item.ClientID = clientid;
            item.OwnerObjectID = objectid;
            item.OwnerObjectType = objecttype;
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            //set today as default
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, hence month + 1; day 5 of the fourth month shows as
            // 5/4/ followed by the year, with no zero padding.
            String datetoday = "" + day + "/" + (month + 1) + "/" + year;
            txtNoteDate.setText(datetoday);
        }

        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    private void loadData() {
        txtNoteDate.setText(item.NoteDate);
        String displaynote;
        // Stored text may hold HTML line breaks in three spellings; each is turned into a newline
        // for the edit box.
        displaynote = item.NoteText.replace("<br />", "\n");
        displaynote = displaynote.replace("<br/>", "\n");
        displaynote = displaynote.replace("<br>", "\n");
        txtNote.setText(displaynote);

        //Now set spinner to match note global category
        if (item.GlobalCategoryID > 0) {
            ArrayList<veldevik_CategoryGlobalItem> acats = NoteCategories;
            int intpos = 0;
            for (veldevik_CategoryGlobalItem pos : acats) {//Find position
                // intpos is raised before the comparison, so a match at list index 0 selects
                // spinner position 1, just past the None entry.
                intpos++;
                if (pos.serverid == item.GlobalCategoryID) {
                    txtCategory.setSelection(intpos);//+1 to account for None
                    Category1Name = pos.catDescription;
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply to request 1 with RESULT_OK changes the date; any other reply leaves the
        // field as it was.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedDate = data.getStringExtra("selectedDate");
                txtNoteDate.setText(selectedDate);
            }
        }
    }

    public void saveNote(){
        //Update note item with current details
        item.NoteDate = txtNoteDate.getText().toString();
        item.NoteText = txtNote.getText().toString();
        item.ClientID = clientid;
        item.GlobalCategoryID = SelectedCategoryID;

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // The local copy is written first with status RECORD_FORSAVE, so the note is kept on the
        // device even when the server step is skipped.
        item.syncStatus = db.RECORD_FORSAVE;
        db.updateNote(item);

        veldevik_sync veldevik_sync = new veldevik_sync();
        // When online, leaving the screen waits for the sync callback; when offline, the screen
        // closes straight after the local write.
        if (global.isOnline(getContext())) {//Working online
            //Save back to server
            veldevik_sync.syncSaveNotes(getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Navigation.findNavController(vw).navigateUp();
                    return null;
                }
            });
        }else{
            Navigation.findNavController(vw).navigateUp();
        }

    }

    /**
     * Host activities must implement this or onAttach throws; MainActivity's implementation only
     * logs the call.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
