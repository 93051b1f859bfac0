/*
 * Lists defect templates as tickable rows and turns each tick into a change to the current door's
 * defects. Binding reads the shared template selection in global_inglis to choose the icon, then
 * copies the item's ids and text into the holder. A tap flips that state, updates the shared
 * selection, and adds or removes defects on global_inglis.curDoorItem. Every handled tap then asks
 * global_inglis.curDoorScreen to redraw, so both shared objects must be set before a row is
 * tapped.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Custom_DefectTemplatesDataAdapter extends RecyclerView.Adapter<Custom_DefectTemplatesDataAdapter.DefectTemplate_holder> {
    private List<Custom_DefectTemplateItem> items;
    public Context ctxA;
    public Custom_DefectTemplatesDataAdapter (List<Custom_DefectTemplateItem> list, Context argCtx, long doorID){
        this.items = list;
        this.ctxA = argCtx;
        this.DoorID = doorID;
    }
    @Override
    public DefectTemplate_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multselect_data_line, parent, false);
        DefectTemplate_holder vh = new DefectTemplate_holder(view);
        return vh;
    }
    /**
     * Copied into every holder on bind. The constructor sets it from a primitive long, so unboxing
     * on bind does not meet null unless the field is reassigned.
     */
    public Long DoorID;

    @Override
    public void onBindViewHolder(DefectTemplate_holder holder, int position)
    {
        Custom_DefectTemplateItem item = items.get(position);
        holder.selLocalID = item.id;
        holder.txtTitle.setText (String.format("%s ",item.Description));
        holder.selItemID = item.serverid;
        holder.Description = item.Description;
        holder.CategoryID =item.CategoryID;
        holder.DoorID = DoorID;

        // The icon and value come from the shared selection rather than the holder, so a recycled
        // row shows the current state. The long server id is narrowed to int to match the
        // selection calls.
        if (global_inglis.isDefectTemplateSelected((int)item.serverid))
        {
            holder.value = 1;
            holder.theicon.setImageResource(R.drawable.ic_check_box_green_24dp);
        }
        else
        {
            holder.value = 0;
            holder.theicon.setImageResource(R.drawable.ic_check_box_outline_blank_darkblue_24dp);
        }
        holder.valueText = item.Description;
        holder.ctxH = ctxA;
        // alternate row backgrounds
        if (global.lastColour ==2)
        {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour = 1;
        }
        else
        {
            // global.lastColour is shared across every bind, so the stripe follows the order in
            // which rows are bound. If it holds anything other than 1 or 2, neither branch runs
            // and the row keeps its previous background.
            if (global.lastColour == 1)
            {
                holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
                global.lastColour = 2;
            }

        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class DefectTemplate_holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public int value = 0;
        public TextView txtTitle;
        public TextView txtDescription;
        public String valueText;
        public long selItemID;
        public long selLocalID;
        public String Description;
        public long CategoryID;
        public long DoorID;
        public ImageView theicon;
        public ConstraintLayout cellblock;
        public Context ctxH;
        public DefectTemplate_holder(View itemView)
        {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDescription= (TextView) itemView.findViewById(R.id.txtDescription);
            cellblock = (ConstraintLayout)  itemView.findViewById(R.id.thebox);
            theicon = (ImageView) itemView.findViewById(R.id.imageView);


            itemView.setOnClickListener(this);
        }

        public void setItem(int item)
        {
            selItemID = item;
        }

        @Override
        public void onClick(View view) {
            // Rows whose template has no positive server id ignore taps. That id is both the
            // selection key and the source template id stored on new defects.
            if (selItemID> 0)
            {
                if (value == 0)
                {
                    value= 1;
                    theicon.setImageResource(R.drawable.ic_check_box_green_24dp);
                    global_inglis.selDefectTemplate((int)selItemID);

                    // add a new defect for the current door from this template
                    Custom_DefectItem d = new Custom_DefectItem ();

                    veldevik_clsDatabase db;
                    db = new veldevik_clsDatabase(view.getContext());

                    // The category is looked up by the template's category server id so the new
                    // defect can carry its name.
                    veldevik_CategoryGlobalItem cat = db.getCategoryGlobalByServerID((int)this.CategoryID);

                    d.CategoryName = cat.catDescription;
                    d.CategoryID = (int)this.CategoryID;
                    d.Description = this.Description;
                    d.SourceDefectTemplateID = (int)selItemID;
                    // Links the defect to the current door twice: DoorID takes the door's server
                    // id and localdoorid takes its extSyncID.
                    d.DoorID = global_inglis.curDoorItem.serverid;
                    Log.d("Check", "DoorID:" + d.DoorID);
                    d.ResponsibleName= "";
                    d.ResponsibleGlobCatID = 0;
                    // The defect keeps the default id of 0, is marked RECORD_FORSAVE and gets a
                    // fresh UUID. The deselect branch relies on that id of 0 to drop it without
                    // queuing a delete.
                    d.syncStatus = db.RECORD_FORSAVE;
                    d.localdoorid = global_inglis.curDoorItem.extSyncID;
                    d.extSyncID = UUID.randomUUID().toString();


                    global_inglis.curDoorItem.defects.add(d);

                }
                else {
                    value= 0;
                    theicon.setImageResource(R.drawable.ic_check_box_outline_blank_darkblue_24dp);

                    global_inglis.delDefectTemplate((int)selItemID);

                    // drop defects from this template; saved ones are queued for deletion
                    ArrayList<Custom_DefectItem> defects = new ArrayList<Custom_DefectItem>();
                    // Builds a new list instead of removing while iterating. Example: take defects
                    // from templates 5 (id 12), 5 (id 0) and 7. Unticking 5 leaves only the
                    // template 7 defect, and only the id 12 defect goes to defectsDeleted.
                    for(Custom_DefectItem defect : global_inglis.curDoorItem.defects)
                    {

                        if (defect.SourceDefectTemplateID == selItemID)
                        {
                            if (defect.id>0)
                            {
                                global_inglis.curDoorItem.defectsDeleted.add(defect);
                            }
                        }
                        else
                        {
                            defects.add(defect);
                        }
                    }
                    global_inglis.curDoorItem.defects = defects;

                }

                global_inglis.curDoorScreen.refreshDefects();
            }
        }
    }

}
