/*
 * Shows each veldevik_ClientItem as a row with its name and city, and opens the client screen for
 * a tapped row. Binding stores the item's id in the holder, and the click handler sends it under
 * "id" only when it is above 0. As a result, the id 0 that ClientList's add button sends never
 * comes from a row.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Clients_dataAdapter extends RecyclerView.Adapter<Clients_dataAdapter.Clients_holder> {

    /**
     * Held by reference as passed to the constructor, not copied.
     */
    private List<veldevik_ClientItem> items;

    public Clients_dataAdapter(List<veldevik_ClientItem> packageitems) {
        this.items = packageitems;

    }

    @Override
    public Clients_dataAdapter.Clients_holder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate recyclerview_item navlayout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_clients_dataline,parent,false);
        //initialize viewholder with that view
        Clients_dataAdapter.Clients_holder viewHolder = new Clients_dataAdapter.Clients_holder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Clients_dataAdapter.Clients_holder holder, int position) {
        //populate items with data
        veldevik_ClientItem currentItem = items.get(position);
        // A null name or city shows as the text "null" through %s.
        holder.txtName.setText(String.format("%s", currentItem.clientName));
        holder.txtSuburb.setText(String.format("%s", currentItem.City));
        // Must be set on every bind because the holder is reused for other positions.
        holder.selItemID = currentItem.id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Clients_holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtName;
        public TextView txtSuburb;
        public int selItemID;

        public ConstraintLayout cellblock;
        public ImageView theicon;


        public Clients_holder(View itemView) {

            super(itemView);

            txtName = (TextView)  itemView.findViewById(R.id.clientdataline_txtName);
            txtSuburb = (TextView) itemView.findViewById(R.id.clientdataline_txtSuburb);
            cellblock= (ConstraintLayout) itemView.findViewById(R.id.thebox);

            itemView.setOnClickListener(this);
        }

        //setItem stores the selected client id
        public void setItem(int id) {
            // Overwrites the id that onBindViewHolder sets; the next bind replaces it again.
            selItemID = id;
        }

        @Override
        public void onClick(View v) {

            // Ids of 0 or below are ignored, so tapping such a row does nothing.
            if (selItemID > 0) {
                //Open the client screen passing the ClientID

                Bundle args = new Bundle();
                args.putInt("id", selItemID);

                Navigation.findNavController(v).navigate(R.id.client, args);
            }
        }
    }
}
