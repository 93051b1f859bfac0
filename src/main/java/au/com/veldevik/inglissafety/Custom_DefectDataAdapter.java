/*
 * Shows each Custom_DefectItem as a row with its raised date, category, description, responsible
 * person and note. Rows are striped by toggling the shared global.lastColour on every bind. A tap
 * hands the row's adapter position to global_inglis.curDoorScreen.openEditDefect, so that screen
 * must be set before rows are tapped, and its defect list must use the same positions as items.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Custom_DefectDataAdapter extends RecyclerView.Adapter<Custom_DefectDataAdapter.DefectTemplate_holder> {

    /**
     * Handed to each holder on bind as ctxH.
     */
    public Context ctxA;
    /**
     * Boxed from the long constructor argument.
     */
    public Long DoorID;
    private List<Custom_DefectItem> items;

    public Custom_DefectDataAdapter(List<Custom_DefectItem> items, Context ctxIn, long DoorID) {
        this.items = items;
        this.ctxA = ctxIn;
        this.DoorID = DoorID;
    }

    @Override
    public DefectTemplate_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate recyclerview_item navlayout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_defect_data_line,parent,false);
        //initialize viewholder with that view
        Custom_DefectDataAdapter.DefectTemplate_holder viewHolder = new Custom_DefectDataAdapter.DefectTemplate_holder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Custom_DefectDataAdapter.DefectTemplate_holder holder, int position) {

        ///Populate CellItem
        int AdapterPos = holder.getAdapterPosition();

        //Get the Cell Item
        Custom_DefectItem cellItem = items.get(AdapterPos);
        // Builds "date category: description " with a trailing space, each part passed through
        // global.checkString first.
        holder.txtTitle.setText(String.format("%s %s: %s ", global.checkString(cellItem.DateRaised),global.checkString(cellItem.CategoryName),global.checkString(cellItem.Description)));
        holder.txtResponsible.setText(String.format("%s", global.checkString(cellItem.ResponsibleName)));
        holder.txtNote.setText(String.format("%s", global.checkString(cellItem.Note)));

        // The holder keeps the item's server id, not its local id.
        holder.selItemID = cellItem.serverid;
        holder.Description = cellItem.Description;

        holder.position = AdapterPos;
        holder.valueText = cellItem.Description;
        holder.ctxH = ctxA;

        // Colour follows bind order, not position: with lastColour 2 the first bound row gets
        // borders_rectangles and flips the value to 1, and the next gets borders_rectangles2 and
        // flips it back; any other value leaves the background and the toggle untouched.
        if (global.lastColour == 2)
        {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour=1;
        }
        else if (global.lastColour==1)
        {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour=2;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds a row's views plus values copied on bind; onClick reads only position.
     */
    class DefectTemplate_holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtTitle;
        public TextView txtNote;
        public TextView txtResponsible;
        public TextView txtCategory;
        public int value = 0;
        public long selItemID;
        public String Description;
        public long CategoryID;
        public long DoorID;
        public Context ctxH;
        public int position;
        public String valueText;
        public ConstraintLayout cellblock;
        public ImageView theicon;

        public DefectTemplate_holder(View itemView) {
            super(itemView);

            txtTitle = (TextView)  itemView.findViewById(R.id.txtTitle);
            txtNote = (TextView)  itemView.findViewById(R.id.txtNote);
            txtResponsible = (TextView)  itemView.findViewById(R.id.txtResponsible);


            cellblock= (ConstraintLayout) itemView.findViewById(R.id.thebox);
            theicon = (ImageView) itemView.findViewById((R.id.imageView));

            itemView.setOnClickListener(this);
        }

        public void setItem(int id) {
            // Overwrites the server id set on bind; onClick does not read it.
            selItemID = id;
        }

        @Override
        public void onClick(View v) {

            // Passes the position stored at bind time, an index into the same list this adapter
            // shows.
            global_inglis.curDoorScreen.openEditDefect(this.position);
        }

    }
}
