/*
 * Binds project task records to rows of activity_projectask_dataline, showing each task's
 * description, its status with the assignee, a status icon and an optional photo. The adapter's
 * building id is copied into every holder at creation and again at bind. A tap on a row navigates
 * to projectTaskMaintenances with the task, project and building ids. Photos are decoded from the
 * stored file path and rotated by the angle read from their EXIF orientation tag. Row backgrounds
 * alternate through the shared global.lastColour.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public class projectTasksFromProject_dataAdapter extends RecyclerView.Adapter<projectTasksFromProject_dataAdapter.projectTasks_holder> {
    private List<veldevik_ProjectTaskItem> items;
    private int buildingid;

    public projectTasksFromProject_dataAdapter(List<veldevik_ProjectTaskItem> items, Context context, int intbuildingid) {
        this.items = items;
        this.buildingid = intbuildingid;
    }

    /**
     * Keeps the ids of the last item bound to this row so onClick can pass them on after the
     * holder is reused.
     */
    class projectTasks_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTitle;
        public TextView txtDetail;
        public int selItemID;
        public int curClientID = 0;
        public int projectID = 0;
        public int customINT1 = 0;
        public int customINT2 = 0;
        public int customINT3 = 0;
        public int BuildingID;
        public ConstraintLayout cellblock;
        public ImageView theicon;
        public ImageView thepic;
        veldevik_clsDatabase db;
        public veldevik_ProjectTaskItem item;
        public Context c;

        public projectTasks_holder(View itemView, int buildingid) {
            super(itemView);
            BuildingID = buildingid;

            txtTitle = (TextView) itemView.findViewById(R.id.dataline_text1);
            txtDetail= (TextView) itemView.findViewById(R.id.dataline_text2);
            cellblock = (ConstraintLayout)itemView.findViewById(R.id.thebox);
            theicon = (ImageView)itemView.findViewById(R.id.imageView);
            thepic = (ImageView)itemView.findViewById(R.id.imageViewPicture);

            if (db == null) {db = new veldevik_clsDatabase(c);}
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View itemView) {
            // Only bound ids above 0 navigate; the building id comes from the adapter rather than
            // from the task.
            if (this.selItemID > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", this.selItemID);
                bundle.putInt("projectid", this.projectID);
                bundle.putInt("buildingid", this.BuildingID);
                NavController nav = Navigation.findNavController(itemView);
                nav.navigate(R.id.projectTaskMaintenances, bundle);
            }
        }
        public void setItem(int idValue){
            this.selItemID = idValue;
        }
    }

    @Override
    public projectTasks_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_projectask_dataline, parent, false);
        return new projectTasks_holder(view, this.buildingid);
    }

    @Override
    public void onBindViewHolder(projectTasks_holder holder, int position) {
        veldevik_ProjectTaskItem item = items.get(position);
        if(holder.db == null){holder.db = new veldevik_clsDatabase(holder.c);}
        String taskName = item.taskDescription;
        String taskDetail = item.assignedToName;
        holder.txtTitle.setText(String.format("%s", taskName));
        // The text treats status 1 as complete and anything else as pending, while the icon below
        // shows the blank box only for status 0.
        if(item.status == 1){
            holder.txtDetail.setText(String.format("Complete - assigned to: %s",taskDetail));
        } else {
            holder.txtDetail.setText(String.format("Pending - assigned to: %s",taskDetail));
        }

        // Ids are copied onto the holder on each bind because holders are reused for different
        // rows.
        holder.selItemID = item.id;
        holder.projectID = item.projectID;
        holder.customINT1 = item.customINT1;
        holder.customINT2 = item.customINT2;
        holder.customINT3 = item.customINT3;
        holder.BuildingID = this.buildingid;
        if(item.status == 0){
            holder.theicon.setImageResource(R.drawable.ic_check_box_outline_blank_darkblue_24dp);
        } else {
            holder.theicon.setImageResource(R.drawable.ic_check_box_green_24dp);
        }

        // Alternates the two borders drawables in bind order through the same shared counter as
        // the persons list; values other than 1 or 2 leave both the background and the counter
        // unchanged.
        if (global.lastColour == 2)
        {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour = 1;
        }
        else if (global.lastColour == 1)
        {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour = 2;
        }
        // A holder reused from a row with a photo has that photo and its rotation cleared before
        // the new item's photo, if any, is shown.
        holder.thepic.setImageDrawable(null);
        holder.thepic.setRotation(0);
        // A null or empty path leaves the cleared image in place.
        if (!TextUtils.isEmpty(item.imageLocation)) {
            if (item.imageLocation.length() > 0) {
                setPic(holder.thepic, item.imageLocation);
            }
        }
    }

    /**
     * Decodes the file at full size; rotation is applied only for 90, 180 or 270, and otherwise
     * the view keeps the 0 set during bind.
     */
    private void setPic(ImageView v, String imageLocation) {
        Bitmap bm = BitmapFactory.decodeFile(imageLocation);
        int mp = getCameraPhotoOrientation(imageLocation);
        if (mp > 1) {
            v.setRotation(mp);
        }
        v.setImageBitmap(bm);
    }

    /**
     * Maps the EXIF orientation tag to degrees; for example, ORIENTATION_ROTATE_90 gives 90. A
     * missing tag reads as normal, and normal or mirrored orientations, or any exception while
     * reading the file, return 0.
     */
    public int getCameraPhotoOrientation(String imageLocation){
        int rotate = 0;
        try {
            File imageFile = new File(imageLocation);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        }
        catch (Exception e) {
        }
        return rotate;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
