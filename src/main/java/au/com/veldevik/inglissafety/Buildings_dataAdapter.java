/*
 * Shows each Custom_BuildingItem as a row with its description and an "address city" line, and
 * opens the building screen when a row is tapped. onBindViewHolder copies the item's id and
 * ClientID into the holder, and the holder's click handler reads them back, so a row's target
 * always comes from the last item bound to it. A tap on a row whose id is 0 or less does nothing;
 * otherwise both ids are also written to global_inglis before navigating.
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

public class Buildings_dataAdapter extends RecyclerView.Adapter<Buildings_dataAdapter.Buildings_holder> {

    /**
     * Held by reference as passed to the constructor, not copied, and read directly by binding and
     * getItemCount.
     */
    private List<Custom_BuildingItem> items;

    public Buildings_dataAdapter(List<Custom_BuildingItem> packageitems) {
        this.items = packageitems;

    }

    @Override
    public Buildings_dataAdapter.Buildings_holder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate recyclerview_item navlayout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_building_dataline,parent,false);
        //initialize viewholder with that view
        Buildings_dataAdapter.Buildings_holder viewHolder = new Buildings_dataAdapter.Buildings_holder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Buildings_dataAdapter.Buildings_holder holder, int position) {
        //populate items with data
        Custom_BuildingItem currentItem = items.get(position);
        // %s turns a null value into the text "null", so a building with no description shows
        // "null" here.
        holder.txtTitle.setText(String.format("%s", currentItem.Description));
        holder.txtDetail.setText(String.format("%s %s", currentItem.Address, currentItem.City));
        // These two values are what onClick sends, so they must be set on every bind because
        // holders are reused for other positions.
        holder.selItemID = currentItem.id;
        holder.curClientID = currentItem.ClientID;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Buildings_holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Custom_BuildingItem item;

        public TextView txtTitle;
        public TextView txtDetail;
        public int selItemID;
        /**
         * Starts at 0 and is replaced by the bound item's ClientID on each bind.
         */
        public int curClientID = 0;

        public ConstraintLayout cellblock;
        public ImageView theicon;


        public Buildings_holder(View itemView) {

            super(itemView);

            txtTitle = (TextView)  itemView.findViewById(R.id.dataline_text1);
            txtDetail = (TextView) itemView.findViewById(R.id.dataline_text2);
            cellblock= (ConstraintLayout) itemView.findViewById(R.id.thebox);
            theicon = (ImageView) itemView.findViewById((R.id.imageView));

            itemView.setOnClickListener(this);
        }

        //setItem stores the selected building id
        public void setItem(int id) {
            // Overwrites the id that onBindViewHolder sets; the next bind replaces it again.
            selItemID = id;
        }

        @Override
        public void onClick(View v) {

            // Rows with an id of 0 or below are not opened.
            if (selItemID > 0) {
                Bundle args = new Bundle();
                args.putInt("id", selItemID);
                args.putInt("clientid", curClientID);

                // The same two ids go both into the navigation arguments and into global_inglis,
                // so both places must stay in step if either is changed.
                global_inglis.curBuildingid = selItemID;
                global_inglis.curClientID = curClientID;

                Navigation.findNavController(v).navigate(R.id.building, args);
            }
        }
    }
}
