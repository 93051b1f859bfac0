/*
 * Activity that only shows the door hardware data line layout and adds no behaviour of its own.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DoorHardwareDataLine extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_hardware_data_line);
    }
}
