package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The settings screen of the drawer (nav_tools): the connection profiles, with a button to add
 * one, and the switch for working offline that MainActivity's offline menu item also updates.
 */
public class Settings extends Fragment {

    public Settings() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_settings, container, false);

        SwitchCompat chkWorkOffline = v.findViewById(R.id.chkWorkOffline);
        // Shows the current mode, not the state saved when the screen was left (restoring that
        // would fire the listener with a stale value).
        chkWorkOffline.setSaveEnabled(false);
        chkWorkOffline.setChecked(global.workingoffline != 0);
        chkWorkOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                global.workingoffline = isChecked ? 1 : 0;
            }
        });

        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // An id of 0 asks the profile screen for a new profile.
                bundle.putInt("id", 0);
                Navigation.findNavController(v).navigate(R.id.profile, bundle);
            }
        });

        veldevik_clsDatabase db = new veldevik_clsDatabase(v.getContext());
        RecyclerView recyclerview = v.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(v.getContext()));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(new Profiles_dataAdapter(db.getAllProfiles()));
        return v;
    }
}
