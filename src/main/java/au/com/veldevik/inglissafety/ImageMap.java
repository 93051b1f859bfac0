package au.com.veldevik.inglissafety;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Floor plan view: shows the level's plan image with a pin for each placed door and penetration.
 * Pin positions are in the image's own pixels and follow the image as the view scales it. A tap
 * on a pin reports the pin; a tap elsewhere reports id 0 and the tapped point in image pixels.
 */
public class ImageMap extends AppCompatImageView {

    /** The fragment's root view, set by the fragment that shows the map. */
    public View v;

    private ArrayList<OnImageMapClickedHandler> handlers = new ArrayList<OnImageMapClickedHandler>();
    private ArrayList<Pin> pins = new ArrayList<Pin>();

    private Paint doorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pinRadius;
    private float hitRadius;
    private float downX, downY;

    private static class Pin {
        int id;
        int projectTaskID;
        String type;
        String label;
        float x, y;
    }

    public ImageMap(Context context) {
        super(context);
        init();
    }

    public ImageMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        pinRadius = 8 * density;
        hitRadius = 24 * density;
        doorPaint.setColor(Color.rgb(198, 40, 40));
        penPaint.setColor(Color.rgb(21, 101, 192));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        textPaint.setFakeBoldText(true);
    }

    public void addOnImageMapClickedHandler(OnImageMapClickedHandler h) {
        if (h != null) {
            handlers.add(h);
        }
    }

    /**
     * Replaces the pins with one per door and penetration, at their LocationX/LocationY.
     */
    public void loadInglisData(ArrayList<Custom_DoorItem> doors, ArrayList<Custom_PenetrationItem> pens) {
        pins.clear();
        if (doors != null) {
            for (Custom_DoorItem door : doors) {
                Pin p = new Pin();
                p.id = door.id;
                p.projectTaskID = door.ProjectTaskID;
                p.type = "door";
                p.label = global.checkString(door.Prefix) + global.checkString(door.DoorNumber);
                p.x = door.LocationX;
                p.y = door.LocationY;
                pins.add(p);
            }
        }
        if (pens != null) {
            for (Custom_PenetrationItem pen : pens) {
                Pin p = new Pin();
                p.id = pen.id;
                p.projectTaskID = pen.ProjectTaskID;
                p.type = "pen";
                p.label = global.checkString(pen.Prefix) + global.checkString(pen.PenetrationNumber);
                p.x = pen.LocationX;
                p.y = pen.LocationY;
                pins.add(p);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        for (Pin p : pins) {
            float[] pt = imageToView(p.x, p.y);
            canvas.drawCircle(pt[0], pt[1], pinRadius, p.type.equals("door") ? doorPaint : penPaint);
            canvas.drawText(p.label, pt[0] + pinRadius + 2, pt[1] + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Only a tap counts, not the end of a drag.
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                performClick();
                onTap(event.getX(), event.getY());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reports the nearest pin within the hit radius of the view point (xp, yp), or id 0 when no
     * pin is near; x and y are the point in image pixels.
     */
    private void onTap(float xp, float yp) {
        if (getDrawable() == null) {
            return;
        }
        float[] img = viewToImage(xp, yp);
        Pin hit = null;
        float best = hitRadius;
        for (Pin p : pins) {
            float[] pt = imageToView(p.x, p.y);
            float d = (float) Math.hypot(pt[0] - xp, pt[1] - yp);
            if (d <= best) {
                best = d;
                hit = p;
            }
        }
        for (OnImageMapClickedHandler h : new ArrayList<OnImageMapClickedHandler>(handlers)) {
            if (hit != null) {
                h.onImageMapClicked(hit.id, this, img[0], img[1], xp, yp, hit.type, String.valueOf(hit.projectTaskID));
            } else {
                h.onImageMapClicked(0, this, img[0], img[1], xp, yp, "", "");
            }
        }
    }

    /**
     * Image pixels to drawable units: a BitmapDrawable's bounds may differ from its bitmap's pixel
     * size (density scaling, or fitXY stretching the bounds to the view).
     */
    private float[] imageScale() {
        Drawable d = getDrawable();
        Rect b = d.getBounds();
        float dw = b.width() > 0 ? b.width() : d.getIntrinsicWidth();
        float dh = b.height() > 0 ? b.height() : d.getIntrinsicHeight();
        float iw = dw, ih = dh;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            iw = ((BitmapDrawable) d).getBitmap().getWidth();
            ih = ((BitmapDrawable) d).getBitmap().getHeight();
        }
        if (iw <= 0 || ih <= 0 || dw <= 0 || dh <= 0) {
            return new float[]{1, 1};
        }
        return new float[]{dw / iw, dh / ih};
    }

    private float[] imageToView(float x, float y) {
        float[] s = imageScale();
        float[] pt = new float[]{x * s[0], y * s[1]};
        getImageMatrix().mapPoints(pt);
        pt[0] += getPaddingLeft();
        pt[1] += getPaddingTop();
        return pt;
    }

    private float[] viewToImage(float xp, float yp) {
        float[] pt = new float[]{xp - getPaddingLeft(), yp - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(pt);
        float[] s = imageScale();
        pt[0] = pt[0] / s[0];
        pt[1] = pt[1] / s[1];
        return pt;
    }

    public interface OnImageMapClickedHandler {
        /**
         * id is the pin's local door or penetration id (0 when no pin was hit), x/y the point in
         * image pixels, xp/yp in view pixels, pType "door", "pen" or "", tag the pin's
         * ProjectTaskID as text ("" when no pin was hit).
         */
        void onImageMapClicked(int id, ImageMap map, float x, float y, float xp, float yp, String pType, String tag);

        void onBubbleClicked(int id);
    }
}
