/*
 * Shows the multi-select data line screen by setting the activity_multselect_data_line layout as
 * the activity's content.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MultiSelectDataLine extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multselect_data_line);
    }
}
