/*
 * Turns a list of levels into rows showing the description and a remaining/total task count, and
 * opens the level screen when a row is tapped. Each bound row stores its level's id and building
 * id in the holder for the click handler. Row backgrounds alternate through the shared
 * global.lastColour value.
 */
package au.com.veldevik.inglissafety;

import android.graphics.Color;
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

public class levels_dataAdapter extends RecyclerView.Adapter<levels_dataAdapter.Levels_holder> {

    /**
     * Held as given; getItemCount reads its size.
     */
    private List<Custom_LevelItem> items;

    public levels_dataAdapter(List<Custom_LevelItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Levels_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_level_dataline, parent, false);

        return new Levels_holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Levels_holder holder, int position) {
        Custom_LevelItem item = items.get(position);

        //fill text views for this line
        holder.txtTitle.setText(String.format("%s", item.Description));
        //set passed in variables for this object
        holder.setItem(item.id);
        holder.curClientID = item.BuildingID;

        // For example 3 remaining of 10 reads "3 remaining/10 total" in white on red; 0 remaining
        // shows gray on green.
        holder.txtTaskCount.setText(String.format("%s remaining/%s total",item.tasksremaining,item.taskcount));

        if (item.tasksremaining > 0) {
            holder.txtTaskCount.setTextColor(Color.WHITE);
            holder.txtTaskCount.setBackgroundColor(Color.RED);
        } else {
            holder.txtTaskCount.setTextColor(Color.GRAY);
            holder.txtTaskCount.setBackgroundColor(Color.GREEN);
        }



        //define colour per line
        if (global.lastColour == 2) {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour = 1;
        } else {
            if (global.lastColour == 1) {
                holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
                global.lastColour = 2;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Levels_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Custom_LevelItem item;
        public TextView txtTitle;
        public TextView txtDetail;
        public TextView txtTaskCount;
        public ImageView theicon;
        public ConstraintLayout cellblock;
        public int selItemID;
        /**
         * Filled from the level's BuildingID at bind time.
         */
        public int curClientID = 0;

        public Levels_holder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.dataline_text1);
            cellblock = (ConstraintLayout) itemView.findViewById(R.id.thebox);
            theicon = itemView.findViewById(R.id.imageView);
            txtTaskCount = itemView.findViewById(R.id.txtTaskCount);
            itemView.setOnClickListener(this);
        }

        public void setItem(int passedID) {
            selItemID = passedID;
        }

        /**
         * Ids of 0 or below do nothing. Otherwise the building id is stored in
         * global_inglis.loadedbuilding and passed with the level id to the level screen.
         */
        @Override
        public void onClick(View v) {
            //pass in selected id to level details
            if (selItemID > 0) {
                global_inglis.loadedbuilding = curClientID;
                //navigate to level details
                Bundle b = new Bundle();
                b.putInt("id", selItemID);
                b.putInt("buildingid", curClientID);
                Navigation.findNavController(v).navigate(R.id.level, b);
            }
        }

    }
}
