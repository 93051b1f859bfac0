/*
 * Shows the activity_note_dataline layout as a plain activity, with no data or other behaviour.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class note_dataline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_dataline);
    }
}
