/*
 * Lists door reference entries in a RecyclerView and opens DialogEditDoorReference for the tapped
 * row. Each bind copies the entry's id and ReferenceType into the holder. The holder's onClick
 * passes both, with the current door's serverid and extSyncID from global_inglis.curDoorItem, to
 * the dialog. The dialog is shown through the stored FragmentManager with the calling fragment as
 * its target. Backgrounds alternate via the shared static global.lastColour.
 */
package au.com.veldevik.inglissafety;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DoorReferences_dataAdapter extends RecyclerView.Adapter<DoorReferences_dataAdapter.DoorReference_holder> {
    private List<Custom_DoorReferenceItem> items;
    private FragmentManager fm;
    private Fragment callingf;
    public  DoorReferences_dataAdapter(List<Custom_DoorReferenceItem> worklines, FragmentManager fm, Fragment callingf) {
        this.items = worklines;
        this.fm=fm;
        this.callingf=callingf;
    }
    @Override
    public DoorReference_holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_door_reference_data_line, parent, false);
        return new DoorReference_holder (view,fm,callingf);
    }

    @Override
    public void onBindViewHolder(DoorReference_holder wd, int position) {
        Custom_DoorReferenceItem item = items.get(position);
        // Reference text may contain "<br />" markers, which become line breaks, so "A<br />B"
        // shows on two lines.
        wd.txtTitle.setText(String.format("%s",item.Reference.replace("<br />","\n")));
        wd.selItemID=item.id;
        // recordType is kept per holder because the dialog needs it as well as the ID. It is
        // refreshed on each bind, like selItemID.
        wd.recordType=item.ReferenceType;
        // Flips the shared global.lastColour between 2 and 1, choosing borders_rectangles or
        // borders_rectangles2. Any other value leaves the background and the value untouched.
        if (global.lastColour==2) {
            wd.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour=1;
        } else if (global.lastColour==1) {
            wd.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour=2;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    class DoorReference_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTitle;
        public TextView txtDetail;
        public ConstraintLayout cellblock;
        public ImageView theicon;

        public int selItemID;
        public Custom_BuildingItem item;
        public int curClientID=0;
        private Fragment callingf;
        private FragmentManager fm;
        private int recordType;
        public DoorReference_holder (View view,FragmentManager fm, Fragment callingf) {
            super(view);
            // Only the title and the cell box are looked up, so txtDetail and theicon stay null in
            // this holder.
            txtTitle=view.findViewById(R.id.dataline_text1);
            cellblock=view.findViewById(R.id.thebox);

            view.setOnClickListener(this);
            this.fm=fm;
            this.callingf=callingf;
        }
        public void setItem(int buildingid) {
            selItemID=buildingid;
        }
        @Override
        public void onClick(View v) {
            // Rows with an ID of 0 or less do nothing on tap. Request code 300 is the code tied to
            // the calling fragment as the dialog's target, and recordType travels with the ID.
            if (selItemID>0) {
                FragmentManager fm=this.fm;
                DialogEditDoorReference newFragment = DialogEditDoorReference.newInstance("Edit/Add Record", "");
                newFragment.setData(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID,selItemID,recordType);
                newFragment.setTargetFragment(this.callingf,300);
                newFragment.show(fm, "Edit/Add Record");
            }
        }
    }

}
