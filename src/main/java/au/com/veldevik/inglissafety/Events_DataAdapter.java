/*
 * Lists a client's events in a RecyclerView and opens the event form for the tapped row.
 * onBindViewHolder fills the title, dates and notes from each veldevik_EventItem and stores its id
 * and clientID in the holder. onClick passes both as the "id" and "clientid" arguments when
 * navigating to R.id.event. The Event fragment reads those arguments to load the record. Row
 * backgrounds alternate through the shared static global.lastColour.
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

public class Events_DataAdapter extends RecyclerView.Adapter<Events_DataAdapter.Events_holder> {

    private List<veldevik_EventItem> items;
    public Events_DataAdapter(List<veldevik_EventItem> worklines) {
        this.items = worklines;
    }
    @Override
    public Events_holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_event_dataline, parent, false);
        return new Events_holder(view);
    }

    @Override
    public void onBindViewHolder(Events_holder wd, int position) {
        veldevik_EventItem item = items.get(position);
        wd.txtTitle.setText(String.format("%s %s",item.eventDescription,item.eventType));
        // A null dateComplete is replaced by an empty string in the item itself. That lets the
        // length test below run, and the item keeps the empty string afterwards.
        if (item.dateComplete==null) {
            item.dateComplete="";
        }
        // A non-empty completion date gives "Planned: X Complete:Y"; otherwise only "Planned: X"
        // is shown.
        if (item.dateComplete.length()>0) {
            wd.txtDate.setText(String.format("Planned: %s Complete:%s", item.datePlanned, item.dateComplete));
        } else {
            wd.txtDate.setText(String.format("Planned: %s", item.datePlanned));
        }
        // "<br />" markers in the notes become line breaks, and the format adds a trailing space.
        wd.txtNote.setText(String.format("%s ", item.notes.replace("<br />", "\n")));
        wd.selItemID=item.id;
        wd.curClientID=item.clientID;
        // Same alternation as the other adapters: 2 gives borders_rectangles and sets 1, and 1
        // gives borders_rectangles2 and sets 2.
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



    class Events_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtDate;
        public TextView txtTitle;
        public TextView txtNote;
        public ConstraintLayout cellblock;
        public ImageView theicon;

        public int selItemID;
        public int curClientID=0;
        public Events_holder(View view) {
            super(view);
            txtDate=view.findViewById(R.id.eventdataline_dates);
            txtTitle=view.findViewById(R.id.eventdataline_title);
            txtNote=view.findViewById(R.id.eventdataline_note);
            cellblock=view.findViewById(R.id.thebox);
            theicon=view.findViewById(R.id.imageView);

            view.setOnClickListener(this);
        }
        public void setItem(int buildingid) {
            selItemID=buildingid;
        }
        @Override
        public void onClick(View v) {
            // IDs of 0 or less do nothing, so only rows bound to an event with a positive id open
            // the form.
            if (selItemID>0) {
                Bundle args = new Bundle();
                args.putInt("id",selItemID);
                args.putInt("clientid",curClientID);
                Navigation.findNavController(v).navigate(R.id.event,args);
            }
        }
    }
}
