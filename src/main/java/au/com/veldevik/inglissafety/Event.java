/*
 * Form for adding or editing one event record for a client, stored in the local database and, when
 * online, passed to a sync call. onCreateView binds the fields and reads the "id" and "clientid"
 * arguments. A positive id loads that event through veldevik_clsDatabase and fills the form;
 * otherwise a new veldevik_EventItem is created for the client with today's date as the planned
 * date. The two date fields open a veldevik_DatePicker aimed at this fragment, and
 * onActivityResult writes the returned "selectedDate" into the field matching the request code.
 * saveEvent copies the form back into item, updates the database and navigates up, waiting for the
 * sync when online. The host activity must implement OnFragmentInteractionListener or onAttach
 * throws.
 */
package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
 * {@link Event.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Event#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Event extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

         /**
          * The event being edited. onCreateView replaces it with a loaded or a new item before
          * saveEvent writes into it.
          */
         public veldevik_EventItem item=new veldevik_EventItem();
            private View vw;
        private EditText txtNote;
        private EditText txtDateComplete;
        private EditText txtDatePlanned;
        private EditText txtEventDescription;
        private Spinner txtEventType;
        private Button btnSave;

    private OnFragmentInteractionListener mListener;
    private String selectedDate;
    /**
     * Request codes given to the date picker so onActivityResult can tell which field the picked
     * date belongs to.
     */
    private final int CONST_DATE_PLANNED=1;
    private final int CONST_DATE_COMPLETE=2;
    /**
     * Index of the chosen spinner entry in EventTypes. saveEvent stores the string at this index,
     * and index 0 maps to "NA".
     */
    private  int SelectedEventType=0;
    private int eventid;
    private int clientid;

    public Event() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Event.
     */
    public static Event newInstance(String param1, String param2) {
        // onCreateView reads only "id" and "clientid" from the arguments. A fragment made here
        // without them gets 0 for both and opens as a new event.
        Event fragment = new Event();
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
        final View v=inflater.inflate(R.layout.fragment_event, container, false);
        vw=v;
        txtNote=v.findViewById(R.id.txtNote);
        txtDateComplete=v.findViewById(R.id.txtDateComplete);
        txtDatePlanned=v.findViewById(R.id.txtDatePlanned);
        txtEventDescription=v.findViewById(R.id.txtEventDescription);
        txtEventType=v.findViewById(R.id.txtEventType);
        btnSave=v.findViewById(R.id.btnSave);
        ///Set EventType Spinner
        EventTypes=new ArrayList<String>();
        EventTypes.add("NA");
        EventTypes.add("Email");
        EventTypes.add("Phone");
        EventTypes.add("Meeting");
        EventTypes.add("Visit");
        EventTypes.add("Note");
        EventTypes.add("Other");
        ArrayAdapter<String> xadapter = new ArrayAdapter<>(getContext(),R.layout.customdataspinner, EventTypes);
        txtEventType.setAdapter(xadapter);
        txtEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position; item.eventType is not changed until saveEvent.
                SelectedEventType=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The parent fragment manager is captured once and used by both date fields to show their
        // pickers.
        final FragmentManager fm =getParentFragmentManager();
        txtDatePlanned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                // This fragment is the picker's target with code CONST_DATE_PLANNED, so the picked
                // date returns through onActivityResult to the planned field.
                newFragment.setTargetFragment(Event.this,CONST_DATE_PLANNED);
                newFragment.show(fm, "datePicker");
            }
        });

        txtDateComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatDialogFragment newFragment = new veldevik_DatePicker();
                newFragment.setTargetFragment(Event.this,CONST_DATE_COMPLETE);
                newFragment.show(fm, "datePicker");
            }
        });


        btnSave=v.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEvent();
            }
        });


        // Bundle.getInt returns 0 for a missing key, so without an "id" the form starts a new
        // event.
        eventid = getArguments().getInt("id");
        clientid = getArguments().getInt("clientid");

        if (eventid>0) {
            // vw is assigned before this call because both the database context here and the later
            // navigation use it.
            item=new veldevik_clsDatabase(vw.getContext()).getEvent(eventid);
            loadData();
        } else {
            item=new veldevik_EventItem();
            item.clientID=clientid;
            // Calendar.MONTH counts from 0, hence month + 1. The planned date is written as
            // day/month/year without zero padding, the same text that saveEvent later stores.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            txtDatePlanned.setText(day + "/" + (month + 1) + "/" + year);
        }
        return v;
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
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data){
        // Only RESULT_OK results are used. The request code decides whether the planned or the
        // completed field receives the "selectedDate" extra; anything else is ignored.
        if (requestCode==CONST_DATE_PLANNED && resultCode==Activity.RESULT_OK) {
            selectedDate=data.getStringExtra("selectedDate");
            txtDatePlanned.setText(selectedDate);
        } else if (requestCode==CONST_DATE_COMPLETE && resultCode==Activity.RESULT_OK) {
            selectedDate=data.getStringExtra("selectedDate");
            txtDateComplete.setText(selectedDate);
        }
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
     * Must run after the views and EventTypes are set up in onCreateView. The stored type is
     * matched against EventTypes without regard to case, so "phone" selects position 2. A null,
     * empty or unknown type leaves the spinner where it was.
     */
    private void loadData() {
        txtDatePlanned.setText(item.datePlanned);
        txtDateComplete.setText(item.dateComplete);
        if (item.eventType!=null && item.eventType.length()>0) {
            int counter = 0;
            for (String xval : EventTypes) {
                if (xval.toLowerCase().equals(item.eventType.toLowerCase())) {
                    txtEventType.setSelection(counter);
                    break;
                }
                counter++;
            }
        }

        txtEventDescription.setText(item.eventDescription);
        txtNote.setText(item.notes);
    }

    /**
     * Filled in onCreateView; loadData searches it and saveEvent indexes it with
     * SelectedEventType.
     */
    private ArrayList<String> EventTypes;
    private void saveEvent() {
        item.datePlanned=txtDatePlanned.getText().toString();
        item.dateComplete=txtDateComplete.getText().toString();
        item.eventDescription=txtEventDescription.getText().toString();
        item.notes=txtNote.getText().toString();
        item.eventType=EventTypes.get(SelectedEventType);
        veldevik_clsDatabase mDB=new veldevik_clsDatabase(getContext());
        // syncStatus is set before updateEvent, so the written row carries RECORD_FORSAVE.
        item.syncStatus=mDB.RECORD_FORSAVE;
        mDB.updateEvent(item);

        // When online, navigating up is wrapped in a Callable handed to syncSaveEvents, so the
        // screen stays open until that call invokes it. Offline, the form closes straight after
        // the local update.
        if (global.isOnline(getContext())) {
            veldevik_sync xsync = new veldevik_sync();
            Callable<Void> uihandler = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Navigation.findNavController(vw).navigateUp();
                    return null;
                }
            };
            xsync.syncSaveEvents(getContext(), uihandler);
        } else {
            Navigation.findNavController(vw).navigateUp();
        }
    }

}
