/*
 * Downloads one image in the background into a Pictures folder under the public DCIM directory,
 * optionally scales it down, and then tells a listener. doInBackground decides whether to fetch by
 * comparing the task's building ID with global_inglis.curBuildingid and by checking whether the
 * file already exists. It then streams the response into the file named by filename and calls
 * doResize when resizeimage is set. onPostExecute calls the listener whether the download ran, was
 * skipped or failed. The public fields filename, resizeimage, resizeX and resizeY are read by the
 * background work, so they must be set before execute.
 */
package au.com.veldevik.inglissafety;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader extends AsyncTask<String, String, String> {
    public interface OnDownloadCompleted
    {
        void OnDownloadCompleted();
    }
    /**
     * Compared with the current building so that a task whose nonzero building ID no longer
     * matches does not write its file.
     */
    public int currentBuildingID;
    /**
     * Name of the file inside the images folder. It is used by the existence check, the download,
     * the cleanup after an error and the resize.
     */
    public String filename="image0";
    private OnDownloadCompleted listener;
    /**
     * When true, doInBackground scales the saved image with resizeX and resizeY as the target
     * width and height.
     */
    public boolean resizeimage=false;
    public int resizeX=500;
    public int resizeY=1000;

    public ImageDownloader(OnDownloadCompleted listener, int currentBuildingID) {
        this.listener=listener;
        this.currentBuildingID=currentBuildingID;
    }
    @Override
    protected String doInBackground(String... aURL) {
        Log.d("CHECKER", "currentBuildingID:" + currentBuildingID + " ::" + global_inglis.curBuildingid);
        Boolean doDownload=true;
        try {
         // A download is skipped here only when the task has a nonzero building ID that differs
         // from the current one. For example, task 5 with current 7 is skipped, while a task with
         // ID 0 proceeds.
         if (currentBuildingID!=global_inglis.curBuildingid) {
            if (global_inglis.curBuildingid==0 && currentBuildingID==0) {
                doDownload=true;
            } else
            if (currentBuildingID==0) {
                doDownload=true;
            } else {
                doDownload=false;
            }
         }
         File fDir=getImagesFolder();
         String imagestr=fDir.getAbsolutePath()+"/"+filename;
         // An existing file is not fetched again.
         if (new File(imagestr).exists()) {
             Log.d("CHECKER", "File Already Exists");
             doDownload=false;
         }
         if (doDownload) {
            URL url = new URL(aURL[0]);
            URLConnection conection = url.openConnection();
            // The Authorization, u and p request headers carry values from the global fields.
            conection.addRequestProperty("Authorization", global.APIkey);
            conection.addRequestProperty("u",global.username);
            conection.addRequestProperty("p",global.password);
            conection.connect();

            int lenghtOfFile = conection.getContentLength();

            InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);

            OutputStream output = new FileOutputStream(fDir.getAbsolutePath()+ "/" +filename);
            Log.d("FilenameX", fDir.getAbsolutePath().toString() + "/" + filename);
            if (global_inglis.txtlastfiledownload!=null) {
                try {
                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);
                    global_inglis.txtlastfiledownload.setText(String.format("Downloading %s",filename));
                } catch (Exception ex) {}
            } else {
                Log.d("FilenameY", filename);
            }
            byte data[] = new byte[1024];

            long total = 0;

            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Progress is the percentage of the reported content length; for example, 512 of
                // 2048 bytes gives 25.
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            // Resizing runs only after both streams are closed, so the whole file is on disk. A
            // resize error is logged and the unscaled file stays.
            if (resizeimage) {
                try {
                    doResize();
                } catch (Exception ex) {
                    Log.d("ERROR", "Resizing image failed: "+fDir.getAbsolutePath().toString() + "/" + filename + ": " + ex.getMessage());
                }
            }
         }
        } catch (Exception e) {
            // Any failure removes the file, so the existence check will not count a partial
            // download as done on the next run.
            new File(getImagesFolder(), filename).delete();
            Log.d("Error: ", e.getMessage());
        }

        return null;
    }
    /**
     * Reads only the image bounds first, then decodes with a power-of-two sample size. Example: a
     * 2000x1000 image with target 500x1000 is landscape, so the targets swap to 1000x500. The
     * width gap of 1000 exceeds the height gap of 500, so it scales by width: 2000/1000 = 2,
     * giving inSampleSize 2.
     */
    private Bitmap resizeBitMapImage1(String filePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth > options.outHeight && targetHeight > targetWidth){
            // flip the sizes if we are loading landscape into portrate
            int tmp = targetHeight;
            targetHeight = targetWidth;
            targetWidth = tmp;
        }
        Boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math.abs(options.outWidth - targetWidth);
        double sampleSize = 0;
        // Below this pixel product the sample size stays 0. The divisions are on ints, so an image
        // smaller than the target also ends at 0 through the log of 0. The decoder treats values
        // of 1 or less as no subsampling.
        if(options.outHeight * options.outWidth * 2 >= 1638)
        {
            sampleSize = scaleByHeight ? options.outHeight / targetHeight : options.outWidth / targetWidth;
            sampleSize = (int)Math.pow(2d, Math.floor(Math.log(sampleSize)/Math.log(2d)));
        }
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[128];
        // Each decode that throws doubles the sample size and tries again.
        while(true){
            try {
                options.inSampleSize = (int)sampleSize;
                return BitmapFactory.decodeFile(filePath, options);
            } catch (Exception ex){
                sampleSize = sampleSize * 2;
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground in every case, so this call alone does not
        // tell the listener whether a file was written.
        listener.OnDownloadCompleted();
    }
    /**
     * Creates only the last folder level, using mkdir. A failure is logged and the path is still
     * returned.
     */
    public File getImagesFolder() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Pictures");
        try {
            if (! mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
        } catch (Exception ex) {
            Log.d("error","cannot create directory");
        }
        return mediaStorageDir;
    }
    /**
     * Same folder as getImagesFolder, logged and returned as an absolute path string.
     */
    public String getImagesFolderPath() {
    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Pictures");
    Log.d("CHECKER",mediaStorageDir.toString());
        try {
        if (! mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
    } catch (Exception ex) {
        Log.d("error","cannot create directory");
    }
        return mediaStorageDir.getAbsolutePath();
}
    public void doResize(){
        File fDir = getImagesFolder();
        Log.d("Filename", fDir.getAbsolutePath().toString() + "/" + filename);
        String imagestr=fDir.getAbsolutePath().toString() + "/" + filename;

        // reduce the image if needed
        if (new File(imagestr).exists()) {
            // The scaled bitmap is written back over the same file as PNG. PNG is lossless, so the
            // quality value 100 has no effect, and a write error is ignored.
            Bitmap endImage=resizeBitMapImage1(imagestr,resizeX,resizeY);
            try (FileOutputStream out = new FileOutputStream(imagestr)) {
                endImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
            }
            Log.d("FILEPATH", "Saving:" + imagestr);
            Bitmap resizedBitmap = BitmapFactory.decodeFile(imagestr);
        }
    }
}
