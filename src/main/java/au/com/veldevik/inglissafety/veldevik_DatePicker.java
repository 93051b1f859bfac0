/*
 * A date-picker dialog that opens on today's date, or on year, month and day values passed as
 * arguments. It returns the chosen date as dd/MM/yyyy text to its target fragment through
 * onActivityResult.
 */
package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class veldevik_DatePicker extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The calendar that onDateSet fills. onCreateDialog uses a separate local calendar of its own.
     */
    final Calendar c = Calendar.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Bundle bundle = getArguments();
        // When arguments are present, all three values are taken from them. A missing key reads as
        // 0. The month is zero-based, as in Calendar.
        if (bundle != null) {
            year = bundle.getInt("year");
            month = bundle.getInt("month");
            day = bundle.getInt("day");
        }

        return new DatePickerDialog(getContext(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String selectedDate = sdf.format(c.getTime());
        Log.d("DatePicker", "onDateSet: " + selectedDate);

        // Reports RESULT_OK with the extra "selectedDate" under the target request code. A target
        // fragment must be set before the dialog is shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra("selectedDate", selectedDate));
    }

}
