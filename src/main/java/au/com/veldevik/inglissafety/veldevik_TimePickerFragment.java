/*
 * Shows a 24-hour time picker dialog and hands the chosen time back to the fragment that launched
 * it. The start time comes from the "hour" and "minute" arguments and defaults to 00:00 when no
 * arguments are set. onTimeSet formats the pick as HH:mm and delivers it through the target
 * fragment's onActivityResult under the "selectedTime" extra.
 */
package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDialogFragment;

public class veldevik_TimePickerFragment  extends AppCompatDialogFragment
        implements TimePickerDialog.OnTimeSetListener
{

    public interface OnTimePickedListener {
        void onTimePicked(int year, int month, int dayOfMonth);
    }

    OnTimePickedListener mCallback;
    Integer mLayoutId = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int hour = 0;
        int minute = 0;

        if (getArguments() !=  null) {
            hour = getArguments().getInt("hour");
            minute = getArguments().getInt("minute");
        }

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), TimePickerDialog.THEME_DEVICE_DEFAULT_DARK ,this, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Format the chosen time as HH:mm
        String getHour = "0" + hourOfDay;
        // Prefixing a zero and keeping the last two characters always gives two digits: 7 becomes
        // "07" and stays "07", while 14 becomes "014" and ends as "14".
        getHour = getHour.substring(getHour.length()-2);
        String getMinute = "0" + minute;
        getMinute = getMinute.substring(getMinute.length()-2);

        String selectedTime = getHour + ":" + getMinute;


        // A target fragment must have been set before showing the dialog, since
        // getTargetFragment() returns null otherwise. The result code is always RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("selectedTime", selectedTime));
    }

}
