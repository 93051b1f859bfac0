package au.com.veldevik.inglissafety;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class maintenance_DataAdapter extends RecyclerView.Adapter<maintenance_DataAdapter.Maintenance_holder> {

    /**
     * Rows follow this list's order; getItemCount is its size.
     */
    private List<Custom_MaintenanceItem> items;
    public int hasAccess;

    public maintenance_DataAdapter(List<Custom_MaintenanceItem> items, int hasAccess) {
        this.items = items;
        this.hasAccess = hasAccess;
    }

    @Override
    public Maintenance_holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_maintenance_dataline,viewGroup,false);

        return new Maintenance_holder(v, hasAccess);
    }

    @Override
    public void onBindViewHolder(Maintenance_holder maintenance_holder, int i) {
        Custom_MaintenanceItem item = items.get(i);
        // A database helper is created the first time a holder is bound and reused on later binds.
        if (maintenance_holder.db == null) {
            maintenance_holder.db = new veldevik_clsDatabase(maintenance_holder.c);
        }

        // Both "<br />" tags and the two-character sequence backslash-n become real newlines, so
        // the title shows line breaks either way.
        String s = item.ItemDescription.replace("<br />", "\n");
        s = s.replace("\\n","\n");
        String pf = "Todo";
        if (item.PassFail == 1){
            pf = "Pass";
        } else if (item.PassFail == 2){
            pf = "Fail";
        } else if (item.PassFail == 3){
            pf = "N/A";
        }
        // %s turns the ints into text, so 3, 2, "a" and "Valve" give "3.2.a - Valve".
        maintenance_holder.txtTitle.setText(String.format("%s.%s.%s - %s", item.ItemNumber, item.ItemSubNumber, item.ItemSubSubNumber, s));
        maintenance_holder.txtDetail.setText(String.format("%s", pf));
        maintenance_holder.selItemID = item.id;
        maintenance_holder.ProjectTaskID = item.ProjectTaskID;
        // The task ext id sent on tap comes from the item's extSyncID.
        maintenance_holder.ProjectTaskExtID = item.extSyncID;

        //  Change the icon if checked or ticked
        if (item.PassFail == 0){
            maintenance_holder.theicon.setImageResource(R.drawable.ic_check_box_outline_blank_darkblue_24dp);
        } else if (item.PassFail == 1){
            maintenance_holder.theicon.setImageResource(R.drawable.ic_check_box_green_24dp);
        } else if (item.PassFail == 2){
            maintenance_holder.theicon.setImageResource(R.drawable.ic_checkbox_cross_red_24);
        } else if (item.PassFail == 3){
            maintenance_holder.theicon.setImageResource(R.drawable.ic_round_block_24);
        } else {
            maintenance_holder.theicon.setImageResource(R.drawable.ic_check_box_green_24dp);
        }

        // The colour alternates on each bind through a global counter, not by position, so a row's
        // colour depends on the order of binding; if lastColour is neither 1 nor 2, no background
        // is set.
        if (global.lastColour == 2){
            maintenance_holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour = 1;
        } else if (global.lastColour == 1){
            maintenance_holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour = 2;
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views plus the id and task link captured at bind time, which onClick turns
     * into navigation arguments.
     */
    class Maintenance_holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Context c;
        public TextView txtTitle;
        public TextView txtDetail;
        public ImageView theicon;
        public Custom_MaintenanceItem item;
        public int selItemID;
        public int ProjectTaskID;
        public String ProjectTaskExtID;
        public int hasAccess=0;

        veldevik_clsDatabase db;
        public ConstraintLayout cellblock;

        public Maintenance_holder(View itemView, int hasAccess) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.dataline_text1);
            txtDetail = (TextView) itemView.findViewById(R.id.dataline_text2);
            cellblock = (ConstraintLayout) itemView.findViewById(R.id.thebox);
            theicon = (ImageView) itemView.findViewById(R.id.imageView);

            this.hasAccess = hasAccess;
            if (db == null) {
                db = new veldevik_clsDatabase(c);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Rows whose item id is 0 ignore taps; the id, ProjectTaskID and ProjectTaskExtID keys
            // match those the maintenance fragment reads.
            if (selItemID > 0) {
                Bundle args = new Bundle();
                args.putInt("id", selItemID);
                args.putInt("ProjectTaskID", ProjectTaskID);
                args.putString("ProjectTaskExtID", ProjectTaskExtID);
                args.putInt("hasAccess", hasAccess);

                NavController nav = Navigation.findNavController(v);
                nav.navigate(R.id.maintenance, args);
            }
        }
        public void setItem(int itemid) {
            selItemID = itemid;
        }

    }

}
