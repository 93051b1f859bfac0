/*
 * Loads the shared opening-size categories into a spinner below a "None" entry and remembers the
 * description of the one chosen. OK passes that text to the target fragment through
 * OpeningSizesDialogListener. Cancel closes the dialog without reporting anything. Spinner
 * positions map to the category list with an offset of one, because "None" takes position 0.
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
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing a penetration opening size; the chosen description is
 * sent back to the target fragment.
 */
public class DialogFragment_PenOpeningSizes extends DialogFragment {
    private OnFragmentInteractionListener mListener;

    private Spinner txtOpeningSize;
    private Button btnOK;
    private Button btnCancel;

    private ArrayList<veldevik_CategoryGlobalItem> OpeningSizes;
    /**
     * Description to send back: null until the spinner reports a selection, and an empty string
     * for "None".
     */
    private String selectedText;


    public void sendBackResult() {
        // The target fragment must implement OpeningSizesDialogListener; it receives selectedText
        // as it stands.
        DialogFragment_PenOpeningSizes.OpeningSizesDialogListener listener = (DialogFragment_PenOpeningSizes.OpeningSizesDialogListener) getTargetFragment();
        listener.onFinishChoosingOpeningSizeDialog(selectedText);
        dismiss();
    }

    public inspectionDetailsPenetration parentv;

    public interface OpeningSizesDialogListener {
        void onFinishChoosingOpeningSizeDialog(String size);
    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public DialogFragment_PenOpeningSizes() {
        // Required empty public constructor
    }

    public static DialogFragment_PenOpeningSizes newInstance(String param1, String param2) {
        DialogFragment_PenOpeningSizes fragment = new DialogFragment_PenOpeningSizes();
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
        View v = inflater.inflate(R.layout.fragment_dialog_fragment__pen_opening_sizes, container, false);


        txtOpeningSize = (Spinner) v.findViewById(R.id.txtOpeningSize);

        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // Only categories of the opening-size type are loaded.
        OpeningSizes = db.getAllCategoryGlobal(global_inglis.customType_OpeningSize);

        List<String> spinnerArray = new ArrayList<String>();
        // Fixed first entry, which shifts every category by one spinner position.
        spinnerArray.add("None");


        for (veldevik_CategoryGlobalItem currentCat : OpeningSizes) {
            spinnerArray.add(currentCat.catDescription);
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.customdataspinner, spinnerArray);

        txtOpeningSize.setAdapter(adapter);

        txtOpeningSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> l, View v, int position, long id) {
                //When combobox Clicked


                if (OpeningSizes.size() > (position - 1)) {

                    try {
                        // Position p reads list index p - 1, so with sizes A, B and C, position 2
                        // gives B.
                        if (position > 0) {
                            veldevik_CategoryGlobalItem current = OpeningSizes.get(position - 1);
                            selectedText = current.catDescription;
                        } else {
                            // "None" sends an empty string rather than null.
                            selectedText = "";

                        }

                    } catch (Exception e) {
                        Log.d("Error:", "Cat1:" + e.getMessage().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> l) {
            }
        });

        btnOK = (Button) v.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackResult();
                dismiss();
            }
        });

        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the target fragment gets no callback, so its current
                // value is left unchanged.
                dismiss();
            }
        });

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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
