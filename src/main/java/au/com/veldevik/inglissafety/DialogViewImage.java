package au.com.veldevik.inglissafety;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog showing one image file with the actions make default (1), delete (2), upload (3) and
 * close (0); the chosen action is reported to the target fragment, which must implement
 * DialogViewImageListener. imgLoc and img must be set before the dialog is shown.
 */
public class DialogViewImage extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /** Largest side, in pixels, that the picture is decoded to. */
    private static final int MAX_IMAGE_SIDE = 1024;

    public String imgLoc;
    public Veldevik_ImagesItem img;
    /** Leaves only the close button, for users who may not change the images. */
    public boolean hideButtons = false;

    public DialogViewImage() {
        // Required empty public constructor
    }

    public static DialogViewImage newInstance(String title, String message) {
        DialogViewImage fragment = new DialogViewImage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putString(ARG_PARAM2, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dialog_view_image, container, false);
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString(ARG_PARAM1));
        }

        ImageView imgView = (ImageView) v.findViewById(R.id.imgViewImage);
        Button btnMakeDefault = (Button) v.findViewById(R.id.btnMakeDefault);
        Button btnDelete = (Button) v.findViewById(R.id.btnDeleteImage);
        Button btnUpload = (Button) v.findViewById(R.id.btnUploadImage);
        Button btnClose = (Button) v.findViewById(R.id.btnCloseImage);

        setPic(imgView, imgLoc);

        if (hideButtons) {
            btnMakeDefault.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnUpload.setVisibility(View.GONE);
        }

        btnMakeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBackResult(1);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBackResult(2);
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBackResult(3);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBackResult(0);
            }
        });

        return v;
    }

    public void sendBackResult(int action) {
        DialogViewImage.DialogViewImageListener listener = (DialogViewImage.DialogViewImageListener) getTargetFragment();
        listener.onFinishCViewImageDialog(img.extSyncID, img.serverid, action, img.id);
        dismiss();
    }

    /**
     * Decodes the file downsampled so that its larger side is at most MAX_IMAGE_SIDE. A missing or
     * undecodable file leaves the layout's placeholder in place.
     */
    private void setPic(ImageView imgView, String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);

        int sampleSize = 1;
        while (bmOptions.outWidth / sampleSize > MAX_IMAGE_SIDE || bmOptions.outHeight / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = sampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
        if (bitmap != null) {
            imgView.setImageBitmap(bitmap);
        }
    }

    /**
     * action: 0 = close, 1 = make default, 2 = delete, 3 = upload; the ids are those of the image
     * shown.
     */
    public interface DialogViewImageListener {
        void onFinishCViewImageDialog(String extSyncID, int serverID, int action, int localImageID);
    }
}
