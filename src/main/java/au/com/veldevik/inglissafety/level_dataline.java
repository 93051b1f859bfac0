/*
 * Activity that only sets the activity_level_dataline layout and holds no state of its own.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class level_dataline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_dataline);
    }
}
