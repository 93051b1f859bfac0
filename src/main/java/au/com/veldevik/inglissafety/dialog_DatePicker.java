package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class dialog_DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    final Calendar c = Calendar.getInstance();

    //The return type of this method is the DatePickerDialog which is assigned with the default date.
    //Users can select the date from the dialog and return the selected date on its listener method
    //Get the date passed from caller fragment/activity as a parameter
    //The final date which is selected by user is returned back to calling fragment
    // through onActivityResult().


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Use the systems current date as the default values for the picker
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        //get current information from incoming intent bundle if not null
        Bundle b = getArguments();
        if(b != null) {
            // If arguments are present, all three keys are read, and any key that is missing reads
            // as 0, not today's date. The month is zero-based, as Calendar uses.
            year = b.getInt("year");
            month = b.getInt("month");
            day = b.getInt("day");
        }

        //create date picker dialog object and supply initial date from the year/month/day supplied
        // or from the current date if no bundle
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        //return the date picker dialog object.
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The result is sent as dd/MM/yyyy text with an English locale, so callers must parse that
        // exact pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        String selectedDate = sdf.format(c.getTime());

        Log.d("DatePicker", "onDateSet: " + selectedDate);

        // A target fragment must be set before the dialog is shown, or this call has nothing to
        // deliver the result to.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("selectedDate", selectedDate));
    }

}
