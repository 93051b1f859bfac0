/*
 * Binds projects to list rows, each showing the project code with its description and the title
 * below. Backgrounds alternate through the global.lastColour flag, which the task adapter also
 * flips. Tapping a row with a positive id opens the project destination with that id and the
 * holder's client id.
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

public class projectsSimple_dataAdapter extends RecyclerView.Adapter<projectsSimple_dataAdapter.projectsSimple_holder > {
    private List<ProjectSimpleItem> items;
    public projectsSimple_dataAdapter(List<ProjectSimpleItem> items) {
        this.items = items;
    }

    @Override
    public projectsSimple_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_project_dataline, parent, false);
        projectsSimple_dataAdapter.projectsSimple_holder viewHolder = new projectsSimple_dataAdapter.projectsSimple_holder (v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(projectsSimple_holder holder, int position) {
        ProjectSimpleItem item = items.get(position);
        // Code and description share one line, so "P12" and "Roof" show as "P12 Roof".
        holder.txtTitle.setText(String.format("%s %s", item.projectCode,item.projectDesc));
        holder.txtDetail.setText(String.format("%s",item.title));
        // Copied so that a tap uses the project this row was last bound to.
        holder.selItemID = item.id;

        // Toggles the shared flag on every bind, so the alternation continues from wherever the
        // last list left it.
        if (global.lastColour==2) {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour=1;
        } else if (global.lastColour==1) {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour=2;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class projectsSimple_holder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        public TextView txtTitle;
        public TextView txtDetail;
        public ConstraintLayout cellblock;
        public ImageView theicon;
        public Custom_BuildingItem item;
        public int selItemID;
        /**
         * Stays 0 unless set from outside this class, and is sent as clientid on tap.
         */
        public int curClientID=0;
        public projectsSimple_holder (View itemView) {

            super(itemView);
            txtTitle = (TextView)itemView.findViewById(R.id.dataline_text1);
            txtDetail = (TextView)itemView.findViewById(R.id.dataline_text2);
            cellblock = (ConstraintLayout)itemView.findViewById(R.id.thebox);
            theicon = (ImageView)itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }
        public void setItem(int id1) {
            this.selItemID=id1;
        }
        @Override
        public void onClick(View view) {
            // Rows whose id is 0 or less ignore taps.
            if (selItemID>0) {
                Bundle bundle = new Bundle();
                bundle.putInt("id",selItemID);
                bundle.putInt("clientid",curClientID);
                Navigation.findNavController(view).navigate(R.id.project,bundle);
            }

        }

    }
}
