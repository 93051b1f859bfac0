/*
 * Activity that only displays activity_door_reference_data_line, the layout
 * DoorReferences_dataAdapter inflates for each row.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DoorReferenceDataLine extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_reference_data_line);
    }
}
