/*
 * Shows a dialog for editing one defect: its category and description are shown read-only, and its
 * notes, responsible party and date raised can be changed. newInstance packs the starting values
 * into the arguments bundle, onCreate copies them into fields, and onCreateView fills the widgets,
 * loads the responsible list from the local database into a spinner and wires the three buttons.
 * Save copies the edited values into global_inglis.curDefectItem and reports 1. Cancel reports 0
 * and Delete reports 2. Every button then dismisses the dialog through sendBackResult, which casts
 * the target fragment to onDialogEditDefectListener.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class DialogEditDefect extends DialogFragment {

    /**
     * Widget references, bound in onCreateView. txtResponsible is a Spinner and txtDateRaised is a
     * DatePicker despite the prefix.
     */
    TextView txtDescription,txtCategory;
    EditText txtNotes;
    DatePicker txtDateRaised;
    Spinner txtResponsible;




    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Loaded in onCreateView. Spinner position p maps to index p - 1 here, because position 0 is
     * the "Select" placeholder.
     */
    ArrayList<veldevik_CategoryGlobalItem> Responsibles;
    String Description, Category, Notes;
    String ResponsibleName;
    String DateRaised;

    /**
     * Month is held 1-based (January = 1), unlike Calendar and DatePicker, which count from 0.
     */
    int DateRaisedDay,DateRaisedMonth,DateRaisedYear;

    /**
     * Server id of the chosen responsible, or 0 when the placeholder is selected.
     */
    Integer ResponsibleID;


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The bundle keys here must match the keys read back in onCreate. dateRaised is parsed as
     * yyyy-MM-dd, and an empty string means today.
     */
    public static DialogEditDefect newInstance(String description, String category, String notes
        ,int responsibleID,String dateRaised
    )
    {
        DialogEditDefect fragment = new DialogEditDefect();
        Bundle args = new Bundle();
        args.putString("Description", description);
        args.putString("Category", category);
        args.putString("Notes", notes);
        args.putInt("ResponsibleID",responsibleID);
        args.putString("DateRaised",dateRaised);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogEditDefect() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Description = getArguments().getString("Description");
            Category = getArguments().getString("Category");
            Notes = getArguments().getString("Notes");
            ResponsibleID=getArguments().getInt("ResponsibleID");
            DateRaised = getArguments().getString("DateRaised");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View _rootView = inflater.inflate(R.layout.fragment_dialog_edit_defect, container, false);
        txtCategory = (TextView) _rootView.findViewById(R.id.txtCategoryName);
        txtDescription = (TextView) _rootView.findViewById(R.id.txtDescription);
        txtNotes = (EditText) _rootView.findViewById(R.id.txtNote);
        txtResponsible = (Spinner) _rootView.findViewById(R.id.txtResponsible);
        txtDateRaised = (DatePicker) _rootView.findViewById(R.id.txtDateRaised);

        txtCategory.setText(global.checkString(Category));
        txtDescription.setText(global.checkString(Description));
        txtNotes.setText(global.checkString(Notes));
        // Today is the fallback whenever DateRaised is empty or cannot be parsed.
        Date d = Calendar.getInstance().getTime();

        // A null DateRaised also passes this check. parse then throws, and the catch below logs it
        // and keeps today's date.
        if(!Objects.equals(DateRaised, "")){
            Log.d("DEBUGGERR", String.format("formatting date %s  ",DateRaised));
            try{
                d = new SimpleDateFormat("yyyy-MM-dd").parse(DateRaised);
            }
            catch (Exception e)
            {
                Log.d("DEBUGGERR", String.format("Error formatting date %s : error: %s ",DateRaised,e.getMessage()));
            }
        }
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            DateRaisedDay = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is 0-based, so a stored 2 becomes 3 here, and updateDate below
            // subtracts the one again.
            DateRaisedMonth = cal.get(Calendar.MONTH) + 1;
            DateRaisedYear = cal.get(Calendar.YEAR);

            txtDateRaised.updateDate(DateRaisedYear, DateRaisedMonth - 1, DateRaisedDay);

            // Save re-reads the picker itself, so the final date never depends on this listener
            // having fired.
            txtDateRaised.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateRaisedYear = txtDateRaised.getYear();
                    DateRaisedMonth = txtDateRaised.getMonth() + 1;
                    DateRaisedDay = txtDateRaised.getDayOfMonth();
                }
            });

            // Spinner responsible for
            veldevik_clsDatabase dbcat = new veldevik_clsDatabase(getContext());
            // Loads the global categories of the defect-responsible type. Their catDescription
            // values become the spinner labels.
            Responsibles = dbcat.getAllCategoryGlobal(global_inglis.customType_DefectResponsible);

            ArrayList<String> responsibleslst = new ArrayList<String>();
            // The placeholder at position 0 shifts every responsible one place down the spinner.
            responsibleslst.add("Select");

            int n = 0;
            for (veldevik_CategoryGlobalItem _itm : Responsibles) {
                responsibleslst.add(_itm.catDescription);
            }
            ArrayAdapter<String> responsilbeadapter = new ArrayAdapter<String>(getContext(), R.layout.customdataspinner, responsibleslst);
            txtResponsible.setAdapter(responsilbeadapter);
            txtResponsible.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Leaves the fields unchanged when position - 1 falls outside Responsibles,
                    // for example position 4 with three items.
                    if (Responsibles.size() <= position - 1) {
                        return;
                    }
                    try {
                        // Picking the placeholder clears the choice to id 0 and an empty name.
                        if (position > 0) {
                            veldevik_CategoryGlobalItem svr = Responsibles.get(position - 1);
                            ResponsibleID = svr.serverid;
                            ResponsibleName = svr.catDescription;
                        } else {
                            ResponsibleID = 0;
                            ResponsibleName = "";
                        }

                    } catch (Exception e) {
                        Log.d("Error:", "Responsbles:" + e.getMessage().toString());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        // n is incremented before the test, so the first item matches spinner position 1, which
        // fits the placeholder offset. If several items share the id, the last match stays
        // selected. ResponsibleName is set only by the spinner listener, not by this loop.
        for (veldevik_CategoryGlobalItem i_itm : Responsibles) {
                n++;
                if (i_itm.serverid == ResponsibleID) {
                    txtResponsible.setSelection(n);
                }
            }


        Button btnSave = (Button) _rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target fragment receives only a result code, so the edited values reach it
                // through the shared global_inglis.curDefectItem.
                global_inglis.curDefectItem.ResponsibleGlobCatID=DialogEditDefect.this.ResponsibleID;
                global_inglis.curDefectItem.Note = txtNotes.getText().toString();
                global_inglis.curDefectItem.ResponsibleName=DialogEditDefect.this.ResponsibleName;

                DateRaisedYear = txtDateRaised.getYear();
                DateRaisedMonth = txtDateRaised.getMonth() + 1;
                DateRaisedDay = txtDateRaised.getDayOfMonth();

                // No zero padding is applied, so month 3 and day 5 give "-3-5". The yyyy-MM-dd
                // parse above still reads this form when the dialog is opened again.
                global_inglis.curDefectItem.DateRaised=String.format("%s-%s-%s",DateRaisedYear,DateRaisedMonth,DateRaisedDay);

                Log.d("DEBUGGER", String.format("LINE 203: Date Raised:%s",global_inglis.curDefectItem.DateRaised));


                sendBackResult(1);
            }
        });




        Button btnCancel = (Button) _rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackResult(0);
            }
        });
        Button btnDelete = (Button) _rootView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {sendBackResult(2);
            }
        });

        return _rootView;
    }





    /**
     * Result codes are 0 for cancel, 1 for save and 2 for delete. The listener is notified before
     * the dialog is dismissed.
     */
    public void sendBackResult(int v) {
        // Result goes to the target fragment
        onDialogEditDefectListener listener = (onDialogEditDefectListener) getTargetFragment();
        listener.onEditDefectDialog(v);
        dismiss();
    }


    /**
     * Implemented by the fragment set as this dialog's target. It receives the result code from
     * sendBackResult.
     */
    public interface onDialogEditDefectListener {
        void onEditDefectDialog(int v);
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
