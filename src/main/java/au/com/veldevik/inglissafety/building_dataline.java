/*
 * Shows a screen that only loads its layout, with no further setup or data binding.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class building_dataline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_dataline);
    }
}
