/*
 * Shows a list of stored profiles as RecyclerView rows with name and site address, and gives the
 * default profile's row a selected cloud icon. Each holder remembers the id of the profile it
 * currently shows, set during binding. A tap on the row opens the profile editor with that id in
 * an "id" argument, which the editor reads to load the row.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Profiles_dataAdapter extends RecyclerView.Adapter<Profiles_dataAdapter.Profiles_holder> {

    /**
     * The list is held by reference, and binding and getItemCount read it directly.
     */
    private List<veldevik_profileitem> items;

    //constructor
    public Profiles_dataAdapter(List<veldevik_profileitem> items){
        this.items = items;
    }
    @NonNull
    @Override
    public Profiles_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mview = layoutInflater.inflate(R.layout.activity_profiles_dataline, parent, false);
        Profiles_holder viewHolder = new Profiles_holder(mview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Profiles_holder profiles_holder, int position) {

        veldevik_profileitem item = items.get(position);

        // The name is shown after a "Profile: " prefix; the address is shown as stored.
        profiles_holder.txtName.setText(String.format("Profile: %s", item.name));
        profiles_holder.txtSiteAddress.setText(String.format("%s", item.siteaddress));

        // The id goes on the holder because a recycled holder must open the profile it now shows,
        // not the one it showed first.
        profiles_holder.setItem(item.id);
        // Only a row flagged 1 is given the selected icon; no icon is set here for the other rows.
        if (item.isdefault == 1){
            profiles_holder.theicon.setImageResource(R.drawable.ic_cloud_selected_40dp);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is its own click listener, registered on the whole row in the constructor.
     */
    class Profiles_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtName, txtSiteAddress;
        public ConstraintLayout cellblock;
        public ImageView theicon;

        public int selItemID;
        public Profiles_holder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.profiledataline_txtName);
            txtSiteAddress = itemView.findViewById(R.id.profiledataline_txtSiteAddress);
            cellblock = itemView.findViewById(R.id.thebox);
            theicon = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // selItemID stays 0 until setItem runs, and ids of 0 or below are ignored, so such a
            // row does nothing when tapped.
            if (selItemID > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", selItemID);
                Navigation.findNavController(v).navigate(R.id.profile, bundle);
            }
        }
        public void setItem(int value){
            selItemID = value;
        }
    }
}
