/*
 * Shows the maintenance data line screen by setting the activity_maintenance_dataline layout as
 * the activity's whole content.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Maintenance_dataline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_dataline);
    }
}
