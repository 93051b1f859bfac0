/*
 * Binds a list of project tasks to rows that show each task's description, location, compliance
 * name, a compliance icon and an optional photo thumbnail. On each bind, onBindViewHolder looks
 * the task's CompliantID up in global_inglis.g_Compliants to get a colour code. It picks the icon
 * from that code, may rewrite item.status, and then loads the picture through setPic, which reuses
 * or creates a small thumbnail file beside the photo. Row backgrounds alternate through the shared
 * global.lastColour flag, and each holder keeps copies of its row's ids to pass on when tapped.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class projectTasks_dataAdapter extends RecyclerView.Adapter<projectTasks_dataAdapter.projectTasks_holder > {
    private List<veldevik_ProjectTaskItem> items;
    private int buildingid=0;
    public projectTasks_dataAdapter(List<veldevik_ProjectTaskItem> items, Context context) {
        this.items = items;
    }

    @Override
    public projectTasks_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_projectask_dataline, parent, false);
        projectTasks_dataAdapter.projectTasks_holder viewHolder = new projectTasks_dataAdapter.projectTasks_holder (v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(projectTasks_holder holder, int position) {
        veldevik_ProjectTaskItem item = items.get(position);

        if (holder.db == null) { holder.db = new veldevik_clsDatabase(holder.c); }
        holder.txtTitle.setText(String.format("%s", item.taskDescription));
        holder.txtTitlea.setText(String.format("%s", item.Location));
        holder.txtDetail.setText(String.format("%s ", item.CompliantName));

        // The ids are copied into the holder so that a tap sends the values of the task this row
        // was last bound to.
        holder.selItemID = item.id;
        holder.projectID = item.projectID;
        holder.customINT1 = item.customINT1;
        holder.customINT2 = item.customINT2;
        holder.customINT3 = item.customINT3;

        // A CompliantID with no entry in g_Compliants leaves thecolor at 0, and the scan stops at
        // the first matching serverid.
        int thecolor=0;
            for (veldevik_CategoryGlobalItem gcompliants : global_inglis.g_Compliants) {
                Log.d("CHECKER", "gcompliants: " +gcompliants.ReferenceID );
                if (gcompliants.serverid == item.CompliantID) {
                    thecolor = gcompliants.ReferenceID;

                    break;
                }
            }
        // Only green-coded tasks have their status rewritten: 1 when the CompliantID is also
        // ISCompliantID, otherwise 0. Tasks of any other colour keep their status, and the change
        // is made on the list item itself.
        if (thecolor == global_inglis.Compliant1GreenCompliant) {
            if ( item.CompliantID ==  global_inglis.ISCompliantID) {
                item.status = 1; //STATUS AS COMPLETE WHEN GREEN AND A TICK
            } else {
                item.status = 0; //WE DON'T WANT TO CONSIDER THIS AS COMPLETE UNLESS IT IS A TICK
            }
        }
        // A colour code that matches none of the five constants sets no icon here.
        if (thecolor == global_inglis.Compliant0NoColorToBeInspected) { //WHITE BLANK
            holder.theicon.setImageResource(R.drawable.ic_check_box_outline_blank_darkblue_24dp);
        }
        else if (thecolor == global_inglis.Compliant1GreenCompliant) { //GREEN TICK CHECK IS COMPLETE
            holder.theicon.setImageResource(R.drawable.ic_check_box_green_24dp);
        }
        else if (thecolor == global_inglis.Compliant2RedNonCompliant) { //RED CROSS CLOSED DOT
            holder.theicon.setImageResource(R.drawable.ic_checkbox_cross_red_24);
        }
        else if (thecolor == global_inglis.Compliant3OrangeFurtherInvestigation) { //ORANGE INFO
            holder.theicon.setImageResource(R.drawable.baseline_info_24);
        }
        else if (thecolor == global_inglis.Compliant4YellowNA) { //YELLOW NOT INTERESTED
            holder.theicon.setImageResource(R.drawable.baseline_not_interested_24);
        }
        // global.lastColour is shared with other adapters and flips on every bind, so backgrounds
        // alternate in bind order, not by position. Starting at 2, one row gets borders_rectangles
        // and sets 1, and the next gets borders_rectangles2 and sets 2. Any other value sets no
        // background.
        if (global.lastColour==2) {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
            global.lastColour=1;
        } else if (global.lastColour==1) {
            holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
            global.lastColour=2;
        }

        // Only rows with an image path load a picture; other rows have their picture cleared.
        if (!TextUtils.isEmpty(item.imageLocation)) {
          if (item.imageLocation.length() > 0) {
                setPic(holder.thepic, item.imageLocation);
            }
        } else {
            holder.thepic.setImageBitmap(null);
        }
    }

    /**
     * The thumbnail path appends "Thumb" and the extension to the full path, so /p/img.jpg becomes
     * /p/img.jpgThumb.jpg, and the path needs a '.'. An existing thumbnail is decoded directly.
     * Otherwise a downsampled copy of the photo is written there as PNG and read back, so later
     * binds skip the resize. If neither file exists, decodeFile gives null and the view is
     * cleared.
     */
    private void setPic(ImageView thepic, String imageLocation) {
        String thumbLocation =  imageLocation + "Thumb" + imageLocation.substring(imageLocation.lastIndexOf("."));

        Bitmap bm = BitmapFactory.decodeFile(thumbLocation);
        File imgFile = new  File(thumbLocation);
        if(imgFile.exists()){
            bm = BitmapFactory.decodeFile(thumbLocation);
            Log.d("FILEPATH", "Exists:" + thumbLocation );
        } else {
            imgFile =  new  File(imageLocation);
            if(imgFile.exists()){
                bm = resizeBitMapImage1(imageLocation,100,100);
                // An IOException while writing is ignored; the decode that follows reads whatever
                // reached the disk.
                try (FileOutputStream fOutputStream = new FileOutputStream(thumbLocation)) {
                    if (bm != null) {
                        bm.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    }
                } catch (IOException e) { }
                Log.d("FILEPATH", "Saving:" + thumbLocation );
                bm = BitmapFactory.decodeFile(thumbLocation);
            }

        }
        thepic.setImageBitmap(bm);

    }
    /**
     * Maps the file's EXIF orientation tag to 90, 180 or 270 degrees for those rotate tags. It
     * gives 0 for normal, any other value, a missing tag or a read error.
     */
    public int getCameraPhotoOrientation(String imagePath) {
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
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

        } catch (Exception e) {
        }
        return rotate;
    }
    /**
     * Reads only the bounds first, then decodes with a sample size taken from whichever side is
     * further from its target, rounded down to a power of two. For a 4000x3000 photo and a 100x100
     * target, the width gap of 3900 beats the height gap of 2900, so 4000/100 = 40 rounds to 32
     * and the bitmap decodes at about 125x94.
     */
    private Bitmap resizeBitMapImage1( String filePath, int targetWidth, int targetHeight) {
        Bitmap bitMapImage = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        double sampleSize = 0;
        Boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math
                .abs(options.outWidth - targetWidth);
        // Below this size the sample size stays 0, which BitmapFactory treats as 1, so the image
        // decodes at full size.
        if (options.outHeight * options.outWidth * 2 >= 1638) {
            sampleSize = scaleByHeight ? options.outHeight / targetHeight
                    : options.outWidth / targetWidth;
            sampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSize)
                    / Math.log(2d)));
        }
        // Do the actual decoding
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[128];
        // A decode that throws is retried with the sample size doubled; the first decode that
        // returns, even with null, ends the loop.
        while (true) {
            try {
                options.inSampleSize = (int) sampleSize;
                bitMapImage = BitmapFactory.decodeFile(filePath, options);
                break;
            } catch (Exception ex) {
                sampleSize = sampleSize * 2;
            }
        }
        return bitMapImage;
    }

    class projectTasks_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTitle,txtTitlea;
        public TextView txtDetail;
        public ConstraintLayout cellblock;
        public ImageView theicon;
        public ImageView thepic;

        public int selItemID;
        public int curClientID=0;
        public int projectID=0;
        public int customINT1=0;
        public int customINT2=0;
        public int customINT3=0;
        public int BuildingID=0;
        veldevik_clsDatabase db;
        public Context c;
        public veldevik_ProjectTaskItem item;
        public projectTasks_holder (View itemView) {

            super(itemView);
            txtTitle = (TextView)itemView.findViewById(R.id.dataline_text1);
            txtTitlea = (TextView)itemView.findViewById(R.id.dataline_text1a);
            txtDetail = (TextView)itemView.findViewById(R.id.dataline_text2);
            cellblock = (ConstraintLayout)itemView.findViewById(R.id.thebox);
            theicon = (ImageView)itemView.findViewById(R.id.imageView);
            thepic = (ImageView)itemView.findViewById(R.id.imageViewPicture);
            if (db == null) { db = new veldevik_clsDatabase(c); }
            itemView.setOnClickListener(this);
        }
        public void setItem(int id1) {
            selItemID=id1;
        }
        @Override
        public void onClick(View view) {
            // Rows whose id is 0 or less ignore taps.
            if (selItemID>0) {
                Bundle bundle = new Bundle();
                bundle.putInt("id",selItemID);
                bundle.putInt("projectid",projectID);
                bundle.putInt("customINT1",customINT1);
                bundle.putInt("customINT2",customINT2);
                bundle.putInt("customINT3",customINT3);
                Navigation.findNavController(view).navigate(R.id.inspection,bundle);
            }

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
