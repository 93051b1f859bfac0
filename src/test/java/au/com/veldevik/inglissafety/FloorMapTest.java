package au.com.veldevik.inglissafety;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;



import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

public class FloorMapTest extends AppTest {

    /**
     * Site ids set by openMap, which each test calls first; AppTest starts a new site for every
     * test.
     */
    private int building, level, task, task2, door2, penTask;

    @Test
    public void floorPlanShowsItsPinsAndPlacesInspections() throws Exception {
        openMap();
        ImageMap map = map();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertFalse(shows("No floor map for this level"));

        // (100, 80) is FD-1's saved pin, so the tap opens its inspection; the door id 1 assumes
        // FD-1 is the site's first door record.
        tapMap(100, 80);
        assertEquals(R.id.inspection, nav().getCurrentDestination().getId());
        assertEquals(task, global_inglis.curProjectTaskItem.serverid);
        assertEquals(1, global_inglis.curDoorItem.serverid);
        back();

        // (300, 200) is clear of every pin, so the new-inspection dialog appears; its new task has
        // local id 0 and takes the tapped point as its door's location.
        tapMap(300, 200);
        click(dialog(), R.id.btnAddInspection);
        assertEquals(R.id.inspection, nav().getCurrentDestination().getId());
        assertEquals(0, global_inglis.curProjectTaskItem.id);
        assertEquals(level, ((inspection) screen()).customINT2);
        assertEquals(300, global_inglis.curDoorItem.LocationX);
        assertEquals(200, global_inglis.curDoorItem.LocationY);
        back();

        // (250, 120) is also clear. FD-2 was saved without a location, so picking it and saving
        // places it, and the upload sends the point to the site.
        tapMap(250, 120);
        choose(dialog(), R.id.txtChooseInspection, "Door: FD-2");
        click(dialog(), R.id.btnSelectInspection);
        assertEquals(door2, global_inglis.curDoorItem.serverid);
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        waitFor("the door's upload", () -> "250".equals(record("Custom_Doors", "Custom_DoorID", door2).get("LocationX")));
        // The site keeps fields as strings, while the local database keeps them as ints.
        assertEquals("120", record("Custom_Doors", "Custom_DoorID", door2).get("LocationY"));
        assertEquals(120, new veldevik_clsDatabase(app).getCustom_DoorByServerID(door2).LocationY);

        waitFor("the level again", () -> screen() instanceof level);
        // The user lets the level's inspections list finish its downloads before leaving it.
        waitFor("the level's downloads", () -> page(screen(), leveldetails_inspections.class) == null
                || page(screen(), leveldetails_inspections.class).getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        back();
        // Back on the building, Level 4 has no plan, so its Map tab shows the empty message
        // instead.
        waitFor("the level row", () -> shows("Level 4"));
        tap("Level 4");
        // tab() returns false until the tab layout exists, so waitFor retries it.
        waitFor("the level's tabs", () -> tab("Map", 500));
        assertTrue(shows("No floor map for this level"));
    }

    @Test
    public void pinsOpenTheirOwnTasksBeforeAndAfterUpload() throws Exception {
        openMap();
        // (330, 50) is about 10 px from the penetration pin at (320, 40), so the assertion expects
        // a tap that near to hit it.
        tapMap(330, 50);
        assertEquals(penTask, global_inglis.curProjectTaskItem.serverid);
        back();

        // Offline, a door placed on the map is kept with its new task, which has no id on the site yet.
        global.workingoffline = 1;
        // An empty spot, so the dialog offers a new inspection.
        tapMap(60, 250);
        click(dialog(), R.id.btnAddInspection);
        // Offline, the task has no server id yet, so its extSyncID is what links the door to it.
        String newTask = global_inglis.curProjectTaskItem.extSyncID;
        choose(page(screen(), inspectionDetails1.class).getView(), R.id.txtTaskType, "Door");
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        waitFor("the level again", () -> screen() instanceof level);
        // The test takes the first entry as the placed door: ProjectTaskID 0 and localtaskid tie
        // it to the unsent task.
        Custom_DoorItem placed = new veldevik_clsDatabase(app).getAllCustom_DoorLocationsByLevel(level).get(0);
        assertEquals(newTask, placed.localtaskid);
        assertEquals(0, placed.ProjectTaskID);
        assertEquals(60, placed.LocationX);

        tab("Map", 500);
        // A few pixels off the placed pin at (60, 250), still expected to hit it. The task now has
        // a local id above 0 and is found by its extSyncID.
        tapMap(62, 247);
        assertEquals(R.id.inspection, nav().getCurrentDestination().getId());
        assertEquals(newTask, global_inglis.curProjectTaskItem.extSyncID);
        assertTrue(global_inglis.curProjectTaskItem.id > 0);
        assertEquals(placed.id, global_inglis.curDoorItem.id);
    }

    // ---- helpers

    /** The site's building with a level whose plan is on the site, and the level's Map tab opened as a user does. */
    private void openMap() throws IOException {
        int client = siteSave("mbl/clients", "cname", "Harbour Towers", "isClient", 1);
        building = siteSave("custommodules/api/Custom_Buildings", "Description", "Tower A", "ClientID", client);
        level = siteSave("custommodules/api/Custom_Levels", "Description", "Level 3", "BuildingID", building);
        siteSave("custommodules/api/Custom_Levels", "Description", "Level 4", "BuildingID", building);
        // The 400x300 plan holds every tapped point.
        int plan = siteSave("mbl/Imagess", "imageName", "plan.png", "AssociatedObjectType", 1001, "AssociatedObjectID", level,
                "imageData", Base64.getEncoder().encodeToString(png(400, 300)));
        // A second save, keyed by Custom_LevelID, points the existing level at the plan record.
        siteSave("custommodules/api/Custom_Levels", "Custom_LevelID", level, "FloorPlanImageFileID", plan);
        task = siteSave("mbl/projectTasks", "taskDescription", "Door: FD-1", "taskType", 0, "customINT1", building, "customINT2", level);
        siteSave("custommodules/api/Custom_Doors", "PrefixA", "FD", "DoorNumberA", "1", "LevelID", level, "BuildingID", building,
                "ProjectTaskID", task, "LocationX", 100, "LocationY", 80);
        task2 = siteSave("mbl/projectTasks", "taskDescription", "Door: FD-2", "taskType", 0, "customINT1", building, "customINT2", level);
        // Saved with no LocationX or LocationY, so FD-2 has no pin until the first test places it.
        door2 = siteSave("custommodules/api/Custom_Doors", "PrefixA", "FD", "DoorNumberA", "2", "LevelID", level, "BuildingID", building,
                "ProjectTaskID", task2);
        penTask = siteSave("mbl/projectTasks", "taskDescription", "Pen: P-1", "taskType", 1, "customINT1", building, "customINT2", level);
        siteSave("custommodules/api/Custom_Penetrations", "PrefixA", "P", "PenetrationNumberA", "1", "LevelID", level,
                "BuildingID", building, "ProjectTaskID", penTask, "LocationX", 320, "LocationY", 40);
        // Granted before start() so the activity has these permissions from its first onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        start();
        waitFor("the client list", () -> shows("Harbour Towers"));
        tap("Harbour Towers");
        waitFor("the client's tabs", () -> tab("Buildings", 500));
        waitFor("the building row", () -> shows("Tower A"));
        tap("Tower A");
        waitFor("the building's tabs", () -> tab("Levels", 500));
        // The user waits for the building's downloads (its doors and penetrations) to end.
        waitFor("the building's downloads", () -> (activity.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE) == 0
                && activity.findViewById(R.id.txtprogressText1).getVisibility() == View.GONE);
        waitFor("the level row", () -> shows("Level 3"));
        tap("Level 3");
        waitFor("the level's tabs", () -> tab("Map", 500));
        // A drawable appears only once the plan is downloaded and set on the map.
        waitFor("the floor plan", () -> map().getDrawable() != null);
    }

    private ImageMap map() {
        return activity.findViewById(R.id.themap);
    }

    private View dialog() {
        // The dialog is a child fragment under the level screen, found by its class.
        return page(screen(), DialogFragment_InspectionMap_NewInspection.class).getView();
    }

    private void back() {
        // Goes through the dispatcher so fragment and navigation back handlers run as for the
        // system back key.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Lays the map out at its plan's size (so view and plan pixels agree) and taps it there. */
    private void tapMap(float x, float y) {
        ImageMap map = map();
        waitFor("the floor plan", () -> map.getDrawable() != null);
        int w = map.getDrawable().getIntrinsicWidth(), h = map.getDrawable().getIntrinsicHeight();
        map.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, w, h);
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag or a long
        // press.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank image; only its size matters for the map's coordinates.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
