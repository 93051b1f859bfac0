/*
 * Binds a list of note items to rows that show the date with the note type name and the note text,
 * and opens the note screen when a row is tapped. onBindViewHolder copies each item's id, client
 * id and owner object fields into the holder, and the holder's click handler passes them in a
 * bundle under the same keys the note screen reads. Row backgrounds alternate through the shared
 * global.lastColour value.
 */
package au.com.veldevik.inglissafety;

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

public class Notes_DataAdapter extends RecyclerView.Adapter<Notes_DataAdapter.Notes_holder> {

    /**
     * Kept by reference as passed in; binding and getItemCount read it directly.
     */
    private List<veldevik_NoteItem> items;

    public Notes_DataAdapter(List<veldevik_NoteItem> items){
        this.items = items;
    }

    @Override
    public Notes_DataAdapter.Notes_holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //CreateView And return a viewholder object
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_note_dataline, viewGroup, false);
        //return viewholder
        Notes_DataAdapter.Notes_holder viewholder = new Notes_DataAdapter.Notes_holder(itemView);
        return viewholder;
    }


    //update textviews with data
    class Notes_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtDate;
        public TextView txtNote;
        public ConstraintLayout cellblock;
        public ImageView theicon;



        /**
         * Set by onBindViewHolder for the row's current item; holders are reused, so these values
         * change on every bind.
         */
        public int selItemID;
        public int curClientID=0;
        public int ObjectID=0;
        public int ObjectType = 0;



        //Get object references    Reference       Id in layout (and its ok to leave this one without a reference)
        public Notes_holder(View view){
            super(view);
            txtDate = (TextView) view.findViewById(R.id.notedataline_date);
            txtNote = (TextView) view.findViewById(R.id.notedataline_note);
            cellblock = (ConstraintLayout) view.findViewById(R.id.thebox);
            theicon = (ImageView) view.findViewById(R.id.imageView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
               //Open selected note in note details screen
                if (selItemID > 0) {
                    Bundle args = new Bundle();
                    args.putInt("id", selItemID);
                    args.putInt("clientid", curClientID);
                    args.putInt("objectid", ObjectID);
                    args.putInt("objecttype", ObjectType);

                    NavController navController = Navigation.findNavController(v);
                    navController.navigate(R.id.note, args);
                }
        }

        //update tag
        public void setItem(int myid){
            this.selItemID = myid;
        }
    }



    @Override
    public void onBindViewHolder(Notes_DataAdapter.Notes_holder viewholder, int i) {
        //Use the provided viewholder on the onCreateViewHolder method to populate the existing itemview

        veldevik_NoteItem item =  items.get(i);
        viewholder.txtDate.setText(String.format("%s %s", item.NoteDate,item.NoteTypeName));
        // Only the "<br />" spelling is turned into a newline here, and the format string adds a
        // trailing space to the shown text.
        viewholder.txtNote.setText(String.format("%s ",item.NoteText.replace("<br />","\n")));

        viewholder.selItemID = item.id;//Note ID
        viewholder.curClientID = item.ClientID;
        viewholder.ObjectID = item.OwnerObjectID;
        viewholder.ObjectType = item.OwnerObjectType;

        //Alternate Background Colours
        if(global.lastColour == 2){//color 1
            viewholder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour = 1;
        }else if (global.lastColour ==1){//color2
            viewholder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour = 2;
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
