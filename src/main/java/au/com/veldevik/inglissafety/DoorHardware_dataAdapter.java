/*
 * Shows a list of door hardware lines in a RecyclerView and opens an edit dialog when a row is
 * tapped. The adapter reads Custom_DoorHardwareItem entries from the list it was given, fills each
 * row's two text lines and copies the entry's id into the holder. The holder then uses that ID,
 * the current door held in global_inglis.curDoorItem, and the stored FragmentManager and calling
 * fragment to show DialogEditDoorHardware. Row backgrounds alternate through the static
 * global.lastColour, which every bind reads and flips.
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

public class DoorHardware_dataAdapter extends RecyclerView.Adapter<DoorHardware_dataAdapter.DoorHardware_holder> {
    private List<Custom_DoorHardwareItem> items;
    private FragmentManager fm;
    private Fragment callingf;
    /**
     * Keeps the caller's list object itself rather than a copy. The fragment manager and calling
     * fragment are only handed on to each holder, which uses them to show the edit dialog.
     */
    public  DoorHardware_dataAdapter(List<Custom_DoorHardwareItem> worklines, FragmentManager fm, Fragment callingf) {
        this.items = worklines;
        this.fm=fm;
        this.callingf=callingf;
    }
    @Override
    public DoorHardware_holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_door_hardware_data_line, parent, false);
        return new DoorHardware_holder(view,fm,callingf);
    }

    @Override
    public void onBindViewHolder(DoorHardware_holder wd, int position) {
        Custom_DoorHardwareItem item = items.get(position);
        // The first line is quantity, category, type and FRL name. For example, QTY 2 with
        // category A, type B and FRL name C gives "2 x A B C".
        wd.txtTitle.setText(String.format("%d x %s %s %s",item.QTY,item.HardwareCategoryName,item.HardwareType, item.HardwareFRLName));
        wd.txtDetail.setText(String.format("%s %s %s",item.HardwareMake,item.HardwareModel,item.HardwareMaterial));
        // The ID is set again on every bind because holders are reused for other positions. An ID
        // of 0 or less makes the row ignore taps.
        wd.selItemID=item.id;
        // global.lastColour is shared by every adapter that uses it. A value of 2 gives
        // borders_rectangles and becomes 1, and a value of 1 gives borders_rectangles2 and becomes
        // 2, so consecutive binds alternate. Any other value leaves both the background and the
        // value unchanged.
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



    class DoorHardware_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTitle;
        public TextView txtDetail;
        public ConstraintLayout cellblock;
        public ImageView theicon;

        public int selItemID;
        public Custom_BuildingItem item;
        public int curClientID=0;
        private Fragment callingf;
        private FragmentManager fm;
        public DoorHardware_holder(View view,FragmentManager fm, Fragment callingf) {
            super(view);
            txtTitle=view.findViewById(R.id.dataline_text1);
            txtDetail=view.findViewById(R.id.dataline_text2);
            cellblock=view.findViewById(R.id.thebox);
            theicon=view.findViewById(R.id.imageView);

            view.setOnClickListener(this);
            this.fm=fm;
            this.callingf=callingf;
        }
        /**
         * Sets the same ID field that onBindViewHolder assigns and onClick reads.
         */
        public void setItem(int buildingid) {
            selItemID=buildingid;
        }
        @Override
        public void onClick(View v) {
            // Only positive IDs open the dialog. The dialog receives the current door's serverid
            // and extSyncID together with the hardware ID. It has the calling fragment as its
            // target with request code 300.
            if (selItemID>0) {
                FragmentManager fm=this.fm;
                DialogEditDoorHardware newFragment = DialogEditDoorHardware.newInstance("Edit/Add Record", "");
                newFragment.setData(global_inglis.curDoorItem.serverid,global_inglis.curDoorItem.extSyncID,selItemID);
                newFragment.setTargetFragment(this.callingf,300);
                newFragment.show(fm, "Edit/Add Record");
            }
        }
    }
}
