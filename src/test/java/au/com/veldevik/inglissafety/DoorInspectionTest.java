/*
 * Robolectric tests that drive the door inspection screens the way a user does and then check the
 * records the site holds and the local veldevik_clsDatabase. Each test first calls
 * levelInspections, which seeds the site, stores a client, starts the app, downloads lookups and
 * walks to a level's inspections list. The test then fills door, defect and photo screens through
 * AppTest's click, type and choose, and uses waitFor wherever saving or uploading runs in the
 * background. The static helpers are shared with other inspection tests. The sdcard field and
 * Gallery.path are static state that stays across calls: takePicture fixes the storage root, and
 * choosePicture sets the path that Gallery returns.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Callable;

/** Door inspections from a level's inspections list; the helpers below serve the other inspection tests too. */
public class DoorInspectionTest extends AppTest {

    @Test
    public void newDoorIsSavedUploadedAndShownAgain() throws Exception {
        // The list's add button opens a new inspection; the task page and the door page are then
        // looked up from the same screen.
        click(levelInspections(this).getView(), R.id.fab);
        View s = page(screen(), inspectionDetails1.class).getView();
        choose(s, R.id.txtTaskType, "Door");
        choose(s, R.id.txtAssignedTo, "Ingrid Inspector");
        type(s, R.id.txtBudgetHours, "2.5");
        click(s, R.id.txtPlannedDate);
        // Months are zero-based here, so 2 is March; the saved task later reads 14/03/2025.
        pickDate(2025, 2, 14);
        click(s, R.id.txtPlannedTime);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker fills the field as zero-padded HH:mm, so 9 and 5 show as 09:05.
        assertEquals("09:05", text(s, R.id.txtPlannedTime));

        View d = page(screen(), inspectionDetailsDoor.class).getView();
        // With no doors yet on the level, the number offered is 0001.
        assertEquals("0001", text(d, R.id.txtDoorNumberA));
        type(d, R.id.txtPrefixA, "FD");
        type(d, R.id.txtLocationA, "Stair ");
        type(d, R.id.txtLocationB, "2");
        type(d, R.id.txtTagNumber, "T-77");
        choose(d, R.id.txtRecordType, "Fire Door");
        // The second-leaf fields stay hidden until the door type is Double.
        assertEquals(View.GONE, d.findViewById(R.id.secondleaffields).getVisibility());
        choose(d, R.id.txtDoorType, "Double");
        assertEquals(View.VISIBLE, d.findViewById(R.id.secondleaffields).getVisibility());
        choose(d, R.id.txtFRLID, "-/60/30");
        choose(d, R.id.txtCompliant, "Compliant");
        type(d, R.id.txtCertifiersName, "C. Ertifier");
        click(d, R.id.txtDateOfFinalInspection);
        // Month 0 is January, which the door record later shows as 31/01/2025.
        pickDate(2025, 0, 31);
        type(d, R.id.txtNotes, "Closer slow");
        choose(d, R.id.txtPartyResponsiblePersonID, "Pat Owner");
        click(d, R.id.fab);
        // Saving and uploading run in the background, so the test waits for the level screen to
        // come back before reading the site.
        waitFor("the list again", () -> screen() instanceof level);

        // Only one door and one task exist, so index 0 is the one just saved.
        Map<String, Object> door = site.records("Custom_Doors").get(0);
        Map<String, Object> task = site.records("projectTasks").get(0);
        assertEquals(task.get("projectTaskID"), door.get("ProjectTaskID"));
        // The expected description joins the prefix FD, the number 0001 and the two location
        // fields typed above, "Stair " and "2".
        assertEquals("Door: FD-0001 Stair 2", task.get("taskDescription"));
        assertEquals("14/03/2025 09:05", task.get("datePlannedEdit"));
        assertEquals("1", "" + task.get("assignedToID"));
        assertEquals("1", "" + task.get("status"));
        assertEquals("1", "" + task.get("customINT2"));
        assertEquals("C. Ertifier", door.get("CertifiersName"));
        assertEquals("31/01/2025", door.get("FinalInspectionDate"));
        // The local door's serverid must equal the site's Custom_DoorID, which shows that the
        // upload wrote the server id back.
        assertEquals("" + door.get("Custom_DoorID"), "" + new veldevik_clsDatabase(app).getCustom_Door(1).serverid);

        // The list reloads after the save; the row must be on screen before tapTow can find it.
        waitFor("the row", () -> shows("Door: FD-0001 Stair 2"));
        tapRow(this, page(screen(), leveldetails_inspections.class), R.id.recyclerview, 0);
        View again = page(screen(), inspectionDetailsDoor.class).getView();
        assertEquals("T-77", text(again, R.id.txtTagNumber));
        assertEquals("Fire Door", ((Spinner) again.findViewById(R.id.txtRecordType)).getSelectedItem());
        assertEquals("Pat Owner", ((Spinner) again.findViewById(R.id.txtPartyResponsiblePersonID)).getSelectedItem());
        // Planned time is read back from the task page that opens with the door page.
        assertEquals("09:05", text(page(screen(), inspectionDetails1.class).getView(), R.id.txtPlannedTime));
        assertEquals("Closer slow", text(again, R.id.txtNotes));
    }

    @Test
    public void offlineDoorIsQueuedAndUploadedWithItsDefectByTheNextSync() throws Exception {
        leveldetails_inspections list = levelInspections(this);
        // The current network is kept so it can be restored; with null the app sees no connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(list.getView(), R.id.fab);
        View d = page(screen(), inspectionDetailsDoor.class).getView();
        type(d, R.id.txtLocationA, "Plant room");
        choose(d, R.id.txtDefect, "Frame");
        // Ticking the first template under the Frame defect type adds one defect to the offline
        // door.
        tapRow(this, page(screen(), inspectionDetailsDoor.class), R.id.recyclerviewDefectTemplates, 0);
        click(d, R.id.fab);
        assertTrue(screen() instanceof level);
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Offline, the door stays marked RECORD_FORSAVE and nothing reaches the site.
        assertEquals(db.RECORD_FORSAVE, db.getCustom_Door(1).syncStatus);
        assertTrue(site.records("Custom_Doors").isEmpty());

        // Back online, the level's list sends what was queued: the task, its door, the door's defect.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Going back to the levels list and opening the level again makes its inspections list
        // start the queued upload.
        nav().popBackStack();
        idle();
        tapRow(this, page(screen(), buildingdetails_levels.class), R.id.recyclerview, 0);
        waitFor("the level tabs", () -> tab("Inspections"));
        // The defect is the last record sent, so waiting for it covers the task and the door too.
        waitFor("the upload", () -> site.records("Custom_Defects").size() == 1);
        Map<String, Object> door = site.records("Custom_Doors").get(0);
        assertEquals(site.records("projectTasks").get(0).get("projectTaskID"), door.get("ProjectTaskID"));
        assertEquals("Plant room", door.get("Location"));
        // The defect points at the door's server id, not at its local id.
        assertEquals(door.get("Custom_DoorID"), site.records("Custom_Defects").get(0).get("DoorID"));
        assertEquals("" + door.get("Custom_DoorID"), "" + db.getCustom_Door(1).serverid);
    }

    @Test
    public void aDoorSavedWhileTheSiteIsDownIsKeptAndItsScreenCloses() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        type(page(screen(), inspectionDetailsDoor.class).getView(), R.id.txtLocationA, "Plant room");
        // The site stops answering, so the save below cannot upload.
        site.stop();
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        waitFor("the list again", () -> screen() instanceof level);
        // Once the failed save ends, the window must no longer carry FLAG_NOT_TOUCHABLE.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        assertEquals("Plant room", db.getCustom_Door(1).Location);
        // The door is still kept locally and stays queued for a later sync.
        assertEquals(db.RECORD_FORSAVE, db.getCustom_Door(1).syncStatus);
    }

    @Test
    public void backBeforeTheListsTaskUploadAnswersLeavesTheAppTouchable() throws Exception {
        levelInspections(this);
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // A task queued straight into the database gives the list something to upload when it
        // opens.
        veldevik_ProjectTaskItem queued = new veldevik_ProjectTaskItem();
        queued.taskDescription = "Door: FD-9";
        queued.extSyncID = "task-9";
        queued.syncStatus = db.RECORD_FORSAVE;
        db.updateProjectTask(queued);
        // Back from the inspections list to the building's levels.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("the level", () -> tab("Levels") && shows("Level 1"));
        tapRow(this, page(screen(), buildingdetails_levels.class), R.id.recyclerview, 0);
        waitFor("the level's tabs", () -> tab("Inspections"));
        assertNotNull(page(screen(), leveldetails_inspections.class));
        // Back is pressed again at once, before the list's task upload has answered.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The upload still finishes: no task is left as RECORD_FORSAVE.
        waitFor("the task's upload", () -> db.getAllProjectTaskBySyncStatus(db.RECORD_FORSAVE).isEmpty());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void backWhileADoorIsSavingLeavesItUploadedAndTheAppTouchable() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        View d = page(screen(), inspectionDetailsDoor.class).getView();
        type(d, R.id.txtLocationA, "Plant room");
        // The save is started and back is pressed right after it, with no idle in between, so back
        // arrives while the save runs.
        d.findViewById(R.id.fab).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("the save's end", () -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        assertTrue(screen() instanceof level);
        assertEquals("Plant room", site.records("Custom_Doors").get(0).get("Location"));
        // A syncStatus of 0 shows the local door was marked as uploaded.
        assertEquals(0, new veldevik_clsDatabase(app).getCustom_Door(1).syncStatus);
    }

    @Test
    public void aNewDoorKeepsItsNumberWhenItsScreenIsRebuilt() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        type(page(screen(), inspectionDetailsDoor.class).getView(), R.id.txtDoorNumberB, "B");
        // Recreating rebuilds the activity and its fragments, so the activity field must be read
        // again from the controller.
        controller.recreate();
        activity = controller.get();
        idle();
        View d = page(screen(), inspectionDetailsDoor.class).getView();
        assertEquals("0001", text(d, R.id.txtDoorNumberA));
        click(d, R.id.fab);
        waitFor("the door's upload", () -> site.records("Custom_Doors").size() == 1);
        // The saved number joins part A, 0001, and the B typed before the rebuild.
        assertEquals("0001B", site.records("Custom_Doors").get(0).get("DoorNumber"));
    }

    @Test
    public void defectsAreTickedEditedDeletedAndUploadedWithTheDoor() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        inspectionDetailsDoor door = page(screen(), inspectionDetailsDoor.class);
        View d = door.getView();
        choose(d, R.id.txtDefect, "Door leaf");
        tapRow(this, door, R.id.recyclerviewDefectTemplates, 0);
        // Ticking a template adds a defect, and ticking the same row again removes it: the count
        // goes 2 and then 1.
        tapRow(this, door, R.id.recyclerviewDefectTemplates, 1);
        assertEquals(2, defects(d).getItemCount());
        tapRow(this, door, R.id.recyclerviewDefectTemplates, 1);
        assertEquals(1, defects(d).getItemCount());

        // Tapping a ticked defect opens DialogEditDefect for it.
        tapRow(this, door, R.id.recyclerviewDefects, 0);
        View e = page(screen(), DialogEditDefect.class).getView();
        // The defect's description comes from the first template ticked.
        assertEquals("Gap at leaf edge exceeds 3mm", text(e, R.id.txtDescription));
        choose(e, R.id.txtResponsible, "Builder");
        type(e, R.id.txtNote, "Replace seals");
        ((DatePicker) e.findViewById(R.id.txtDateRaised)).updateDate(2025, 3, 7);
        click(e, R.id.btnSave);
        assertTrue(shows("Replace seals"));
        tapRow(this, door, R.id.recyclerviewDefects, 0);
        type(page(screen(), DialogEditDefect.class).getView(), R.id.txtNote, "not kept");
        // Cancel throws away the note typed into the dialog.
        click(page(screen(), DialogEditDefect.class).getView(), R.id.btnCancel);
        assertFalse(shows("not kept"));
        // The second template is ticked again, so the dialog's Delete has a second defect to
        // remove.
        tapRow(this, door, R.id.recyclerviewDefectTemplates, 1);
        tapRow(this, door, R.id.recyclerviewDefects, 1);
        click(page(screen(), DialogEditDefect.class).getView(), R.id.btnDelete);
        assertEquals(1, defects(d).getItemCount());
        click(d, R.id.fab);
        waitFor("the list again", () -> screen() instanceof level);

        // Only the edited defect is uploaded; the deleted one and the cancelled note never reach
        // the site.
        assertEquals(1, site.records("Custom_Defects").size());
        Map<String, Object> defect = site.records("Custom_Defects").get(0);
        assertEquals(site.records("Custom_Doors").get(0).get("Custom_DoorID"), defect.get("DoorID"));
        assertEquals("Replace seals", defect.get("Note"));
        assertEquals("64", "" + defect.get("ResponsibleGlobCatID"));
        assertEquals("2025-4-7", defect.get("DateRaised"));
    }

    @Test
    public void photosAreTakenChosenManagedUploadedAndDownloaded() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        inspectionDetailsDoor door = page(screen(), inspectionDetailsDoor.class);
        View d = door.getView();
        // The camera photo is saved as a .jpg, and DCIM is where the chosen pictures below are
        // written.
        File dcim = takePicture(this, d);
        choosePicture(this, d, new File(dcim, "b.png"));
        choosePicture(this, d, new File(dcim, "c.png"));
        LinearLayout thumbs = d.findViewById(R.id.ImagesLinearLayout);
        assertEquals(3, thumbs.getChildCount());
        // A picture from outside the media store (Downloads, say) is not taken.
        click(d, R.id.btnChoosePic);
        // The picker is opened again and answered with a Downloads content URI.
        Intent downloads = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(downloads, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/downloads/7")));
        idle();
        // The strip still holds the three pictures from before.
        assertEquals(3, thumbs.getChildCount());
        // A background on a thumbnail marks the default picture.
        assertNotNull("the first picture is the default", thumbs.getChildAt(0).getBackground());

        // Making the second picture the default moves the background off the first.
        imageAction(this, thumbs, 1, R.id.btnMakeDefault);
        assertNotNull(thumbs.getChildAt(1).getBackground());
        assertNull(thumbs.getChildAt(0).getBackground());
        // Deleting index 1 removes b.png, which leaves the camera .jpg and c.png in that order.
        imageAction(this, thumbs, 1, R.id.btnDeleteImage);
        assertTrue(door.images.get(0).imageLocLocal.endsWith(".jpg"));
        assertTrue(door.images.get(1).imageLocLocal.endsWith("c.png"));
        // Deleting the .jpg leaves c.png alone, and it becomes the default.
        imageAction(this, thumbs, 0, R.id.btnDeleteImage);
        assertEquals(1, thumbs.getChildCount());
        assertNotNull("the picture left is the default", thumbs.getChildAt(0).getBackground());
        imageAction(this, thumbs, 0, R.id.btnUploadImage);
        // A single picture can be uploaded on its own before the door is saved.
        waitFor("the upload", () -> site.records("Imagess").size() == 1);
        imageAction(this, thumbs, 0, R.id.btnCloseImage);
        click(d, R.id.fab);
        waitFor("the list again", () -> screen() instanceof level);

        Map<String, Object> image = site.records("Imagess").get(0);
        assertEquals(1, site.records("Imagess").size());
        String doorId = "" + site.records("Custom_Doors").get(0).get("Custom_DoorID");
        assertEquals(doorId, "" + image.get("AssociatedObjectID"));
        // The door's DefaultImageID takes the uploaded image's server id.
        assertEquals("" + image.get("imageID"), "" + new veldevik_clsDatabase(app).getCustom_Door(1).DefaultImageID);

        // Another picture of the door reaches the site; Download brings it to the door's strip.
        siteSave("mbl/Imagess", "AssociatedObjectID", doorId, "AssociatedObjectType", "1002", "BuildingID", "1", "imageName", "site.png",
                "imageData", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dcim, "b.png").toPath())));
        // With no prefix and no location, the description is just "Door: -0001 ".
        waitFor("the row", () -> shows("Door: -0001 "));
        tapRow(this, page(screen(), leveldetails_inspections.class), R.id.recyclerview, 0);
        LinearLayout strip = page(screen(), inspectionDetailsDoor.class).getView().findViewById(R.id.ImagesLinearLayout);
        // Before Download, the strip holds only the door's own picture.
        assertEquals(1, strip.getChildCount());
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.btnDownload);
        waitFor("the site's picture", () -> strip.getChildCount() == 2);
    }

    @Test
    public void nextDoorNumberIsOfferedAndADeletedDoorIsSentWithTheNextSave() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        type(page(screen(), inspectionDetailsDoor.class).getView(), R.id.txtPrefixA, "FD");
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        waitFor("the list again", () -> screen() instanceof level);
        click(page(screen(), leveldetails_inspections.class).getView(), R.id.fab);
        View d = page(screen(), inspectionDetailsDoor.class).getView();
        // The next number is one past 0001, and the last prefix used is carried over.
        assertEquals("0002", text(d, R.id.txtDoorNumberA));
        assertEquals("FD", text(d, R.id.txtPrefixA));
        click(d, R.id.fab);
        waitFor("the second door", () -> site.records("Custom_Doors").size() == 2);

        waitFor("the rows", () -> shows("Door: FD-0001 "));
        // Row 1 holds the first door, as the assertion after the tap confirms.
        tapRow(this, page(screen(), leveldetails_inspections.class), R.id.recyclerview, 1);
        View first = page(screen(), inspectionDetailsDoor.class).getView();
        assertEquals("0001", text(first, R.id.txtDoorNumberA));
        deleteIt(this, first);
        assertTrue(screen() instanceof level);
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Deleting queues two deletes, the door and its task, and sends nothing yet.
        assertEquals("the door and its task", 2, db.getDeletes().size());
        // Locally only the second door's task is left.
        assertEquals(1, db.getAllProjectTaskBycustomINT2WithSearch(1, "", "").size());
        // The site still has both doors, since the deletes have not been sent.
        assertEquals(2, site.records("Custom_Doors").size());

        click(page(screen(), leveldetails_inspections.class).getView(), R.id.fab);
        // With 0001 deleted and 0002 left, the number offered is 0003.
        assertEquals("0003", text(page(screen(), inspectionDetailsDoor.class).getView(), R.id.txtDoorNumberA));
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        // Saving the third door also sends the queued deletes.
        waitFor("the deletes sent", () -> db.getDeletes().isEmpty());
        // Three tasks were made and one was deleted on the site, which leaves two.
        assertEquals(2, site.records("projectTasks").size());
        for (Map<String, Object> door : site.records("Custom_Doors")) assertNotEquals("0001", door.get("DoorNumber"));
    }

    /**
     * The adapter of the door's ticked-defect list, whose item count is the number of defects.
     */
    private static RecyclerView.Adapter<?> defects(View door) {
        return ((RecyclerView) door.findViewById(R.id.recyclerviewDefects)).getAdapter();
    }

    // ---- helpers, also used by PenetrationInspectionTest and InspectionChildrenTest

    /** The level's inspections tab, reached as a user does: the client, its buildings, the building, its levels. */
    static leveldetails_inspections levelInspections(AppTest t) throws Exception {
        // Each "1" below points at the first record of that kind seeded on the site: client,
        // building and level.
        t.siteSave("mbl/clients", "cname", "Acme Strata", "isClient", "1");
        t.siteSave("custommodules/api/Custom_Buildings", "Description", "Tower A", "ClientID", "1");
        t.siteSave("custommodules/api/Custom_Levels", "Description", "Level 1", "BuildingID", "1");
        t.siteSave("mbl/persons", "firstName", "Pat", "lastName", "Owner", "clientID", "1");
        veldevik_clsDatabase db = new veldevik_clsDatabase(t.app);
        // The schema is brought up to date before a client row is inserted.
        db.checkforDBupdates();
        veldevik_ClientItem client = new veldevik_ClientItem();
        client.clientName = "Acme Strata";
        client.isClient = 1;
        // serverid 1 ties the local client to the client seeded on the site.
        client.serverid = 1;
        db.insertClient(client);
        // The app starts before the lookups because they need the activity's nav host view.
        t.start();
        lookups(t);
        Bundle args = new Bundle();
        // The client screen takes the client's local id, not its server id.
        args.putInt("id", db.getAllClient().get(0).id);
        t.open(R.id.client, args);
        t.waitFor("the client's tabs", () -> t.tab("Buildings"));
        t.waitFor("the building", () -> t.shows("Tower A"));
        tapRow(t, t.page(t.screen(), clientdetailsBuildings.class), R.id.recyclerview, 0);
        t.waitFor("the building's tabs", () -> t.tab("Levels"));
        t.waitFor("the level", () -> t.shows("Level 1"));
        tapRow(t, t.page(t.screen(), buildingdetails_levels.class), R.id.recyclerview, 0);
        t.waitFor("the level's tabs", () -> t.tab("Inspections"));
        leveldetails_inspections list = t.page(t.screen(), leveldetails_inspections.class);
        // The list is ready once its progress bar is no longer visible.
        t.waitFor("the list", () -> list.getView().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return list;
    }

    /** The site's lookups, stored by the app's own downloads (nothing in the app asks for templates or pen products). */
    private static void lookups(AppTest t) {
        veldevik_sync sync = new veldevik_sync();
        View v = t.activity.findViewById(R.id.nav_host_fragment);
        // A one-element array lets the lambda change the count.
        int[] done = {0};
        Callable<Void> one = () -> { done[0]++; return null; };
        sync.getDoSyncUsersFromServer(t.app, v, one, one);
        sync.getDoSyncCategoryGlobalFromServer(t.app, v, one, one);
        sync.getDoSyncCustom_ProductFromServer(t.app, v, one, one);
        sync.getDoSyncCustom_PenProductFromServer(t.app, v, one, one);
        sync.getDoSyncCustom_DefectTemplateFromServer(t.app, v, one, one);
        // The count 5 matches the five downloads started above.
        t.waitFor("the lookups", () -> done[0] == 5);
    }

    /** Taps a row of the fragment's list once the list has laid it out. */
    static void tapRow(AppTest t, Fragment f, int list, int position) {
        RecyclerView rv = f.getView().findViewById(list);
        // The holder is kept in an array so the waitFor lambda can set it.
        RecyclerView.ViewHolder[] row = {null};
        t.waitFor("row " + position, () -> {
            // Robolectric lays nothing out by itself, and until the list is measured and laid out
            // findViewHolderForAdapterPosition returns null.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 2000);
            return (row[0] = rv.findViewHolderForAdapterPosition(position)) != null;
        });
        // The click runs on the row's view, and idle lets the screen it opens settle.
        row[0].itemView.performClick();
        t.idle();
    }

    /** Taps the screen's Delete and the "DELETE IT" of the snackbar that asks again. */
    static void deleteIt(AppTest t, View screen) {
        t.click(screen, R.id.btnDelete);
        // The snackbar is attached outside the screen's own view, so it is looked for from the
        // root view.
        find(screen.getRootView(), "DELETE IT").performClick();
        t.idle();
    }

    /** The device's storage: one for the run, as the app's FileProvider keeps the first roots it sees. */
    private static Path sdcard;

    /** Takes a photo with the camera app (through the app's FileProvider); returns the device's DCIM folder. */
    static File takePicture(AppTest t, View screen) throws Exception {
        return takePicture(t, screen, Activity.RESULT_OK);
    }

    /** Takes a photo, as takePicture does, and gives the camera's answer (the user may cancel). */
    static File takePicture(AppTest t, View screen, int result) throws Exception {
        // Camera and storage permissions are granted so the app starts the camera without asking.
        shadowOf(t.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The temp directory is made only on the first call; later calls reuse it.
        if (sdcard == null) sdcard = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        // The public directories are set to the storage root, so DCIM lies inside the temp
        // directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The camera folder must exist before a photo file can be written into it.
        new File(dcim, "Camera").mkdirs();
        t.click(screen, R.id.btnTakePic);
        Intent camera = shadowOf(t.activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's authority is the app's package, which means the URI was issued by the
        // app's FileProvider.
        assertEquals("au.com.veldevik.inglissafety", output.getAuthority());
        // A PNG is written where the URI points, as the camera app would, before the result is
        // delivered.
        picture(new File(new File(dcim, "Camera"), output.getLastPathSegment()));
        // The result code is passed through, so a cancelled camera can be tried as well.
        shadowOf(t.activity).receiveResult(camera, result, new Intent());
        t.idle();
        return dcim;
    }

    /** Picks a picture in the gallery app. */
    static void choosePicture(AppTest t, View screen, File file) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        t.click(screen, R.id.btnChoosePic);
        Intent gallery = shadowOf(t.activity).getNextStartedActivityForResult().intent;
        // The gallery is asked for image/jpeg.
        assertEquals("image/jpeg", gallery.getType());
        // The path has to be set before the result arrives, because the app queries Gallery as it
        // handles the result.
        Gallery.path = picture(file).getPath();
        // Id 42 is the id that Gallery's query answers with a row.
        shadowOf(t.activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        t.idle();
    }

    /** The device's media store, as it answers for a picked picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider, and the test sets this field from
         * outside.
         */
        static String path;

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"document_id", MediaStore.Images.Media.DATA});
            // A row comes back when there are no selection arguments or the first one is 42;
            // otherwise the cursor is empty. The document_id is "image:" followed by the URI's
            // last segment.
            if (a == null || a[0].equals("42")) c.addRow(new Object[] {"image:" + uri.getLastPathSegment(), path});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The type returned is image/png whatever the URI is.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40x30 bitmap as PNG; PNG is lossless, so the quality value 100 has no
            // effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same file comes back, so callers can chain its path.
        return file;
    }

    /** Opens a thumbnail and taps one of DialogViewImage's buttons. */
    static void imageAction(AppTest t, LinearLayout thumbs, int index, int button) {
        // Tapping a thumbnail opens DialogViewImage for that picture, and idle lets it appear
        // before the button is pressed.
        thumbs.getChildAt(index).performClick();
        t.idle();
        t.click(t.page(t.screen(), DialogViewImage.class).getView(), button);
    }
}
