/*
 * Drives the app's building and level screens end to end under Robolectric. Each test saves
 * records at the test's local site, starts the app and walks the screens with inherited helpers
 * such as tap, type, choose and tab. It then checks what reached the site, what the local database
 * holds and what the screen shows. Waiting goes through until, which moves the main looper on 20
 * ms per poll. quiet counts the Volley requests still pending, and synced adds that the window
 * takes touches again and the progress text is hidden. Later tests call the sync class directly to
 * check that each queued upload or delete run calls its completion callback once.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class BuildingsTest extends AppTest {

    /**
     * Walks a new building from the client's Buildings tab through its first save, then a full
     * sync that pulls a level added at the site, then an edit, checking that the site holds one
     * record whose fields match each save.
     */
    @Test
    public void aClientsBuildingIsCreatedSyncedAndEdited() {
        siteSave("mbl/clients", "cname", "Acme Towers", "isClient", "1");
        siteSave("mbl/persons", "clientID", "1", "firstName", "Pat", "lastName", "Lee", "email", "pat@example.com");
        start();
        openClientsBuildings();
        click(shown(clientdetailsBuildings.class).getView(), R.id.fab);
        until("the new building's sync", this::synced);

        View form = shown(buildingdetails1.class).getView();
        type(form, R.id.txtDescription, "North Tower");
        type(form, R.id.txtBuildingOwner, "Owners Corp 12");
        type(form, R.id.txtAddress, "1 Main St");
        choose(form, R.id.txtClient, "Acme Towers");
        // The contact spinner holds more than one entry only once the chosen client's contacts
        // have loaded, and quiet makes sure no request for them is still out.
        until("the client's contacts", () -> quiet() && ((Spinner) form.findViewById(R.id.txtSiteContact)).getCount() > 1);
        choose(form, R.id.txtSiteContact, "Pat Lee");
        // Lets a layout pass run so the spinners report their choices before Save reads the form.
        settle();
        click(form, R.id.btnSave);
        until("the upload", () -> site.records("Custom_Buildings").size() == 1);
        Map<String, Object> b = site.records("Custom_Buildings").get(0);
        assertEquals("North Tower", b.get("Description"));
        assertEquals("Owners Corp 12", b.get("BuildingOwner"));
        assertEquals("1 Main St", b.get("Address"));
        // Joining with an empty string compares the IDs as text, whatever type the site's record
        // holds them in.
        assertEquals("1", "" + b.get("ClientID"));
        assertEquals("1", "" + b.get("SiteContactID"));

        // Another user adds a level; opening the building runs the full sync and pulls it.
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "1", "Description", "Ground");
        // Tab 4 is the client's Buildings tab, where the saved building is listed again.
        tab(4);
        until("the building row", () -> shows("North Tower"));
        tap("North Tower");
        until("the building's sync", this::synced);
        String progress = ((TextView) activity.findViewById(R.id.txtprogressText1)).getText().toString();
        // The progress text names the stages the full sync ran, so both must appear for the
        // deletes and the level download to have run.
        assertTrue(progress, progress.contains("Process Deletes Done") && progress.contains("Sync Levels Done"));
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // The sync also stored the building in the local database under its site ID 1.
        assertEquals("Owners Corp 12", db.getCustom_BuildingByServerID(1).BuildingOwner);
        assertEquals("Ground", db.getAllCustom_LevelByBuildingIDEx(1).get(0).Description);

        // The building types came down with the sync: edit and save again.
        View form2 = shown(buildingdetails1.class).getView();
        type(form2, R.id.txtDescription, "North Tower A");
        // Choosing a building type works here only because the sync brought the types down.
        choose(form2, R.id.txtBuildingType, "Office");
        settle();
        click(form2, R.id.btnSave);
        until("the edit's upload", () -> "North Tower A".equals(site.records("Custom_Buildings").get(0).get("Description")));
        assertEquals("1", "" + site.records("Custom_Buildings").get(0).get("BuildingTypeID"));
        // Still one record, so the second save updated the building rather than adding one.
        assertEquals(1, site.records("Custom_Buildings").size());
        // The chosen type's ID 1 is stored locally as well as at the site.
        assertEquals(1, db.getCustom_BuildingByServerID(1).BuildingTypeID);
    }

    /**
     * On the Levels tab, checks each level's item counts, adds a level online and opens one. It
     * then shows that offline the list stays as stored until Sync Data pulls it again.
     */
    @Test
    public void levelsTabCountsAddsOpensAndSyncsByHand() {
        seedBuilding();
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "2", "Description", "Roof");
        // Three items sit on level 1 (Ground) and none on level 2 (Roof); one of the three counts
        // as done, so Ground reads 2 remaining of 3 and Roof 0 of 0.
        siteSave("custommodules/api/Custom_Doors", "BuildingID", "2", "LevelID", "1", "CompliantID", "1");
        siteSave("custommodules/api/Custom_Doors", "BuildingID", "2", "LevelID", "1", "CompliantID", "2");
        siteSave("custommodules/api/Custom_Penetrations", "BuildingID", "2", "LevelID", "1", "CompliantID", "3");
        openBuilding();
        tab(1);
        until("the levels", () -> shows("Ground") && shows("Roof"));
        assertTrue(shows("2 remaining/3 total"));
        assertTrue(shows("0 remaining/0 total"));

        click(shown(buildingdetails_levels.class).getView(), R.id.fab);
        View form = shown(leveldetails1.class).getView();
        type(form, R.id.txtDescription, "Basement");
        click(form, R.id.btnSave);
        // The size reaching 3 means Ground, Roof and Basement are all at the site, and the screen
        // returning to the building shows the save has finished.
        until("the new level's upload", () -> site.records("Custom_Levels").size() == 3 && screen() instanceof building);
        assertEquals("Basement", site.records("Custom_Levels").get(2).get("Description"));
        // The new level is tied to the open building, site ID 2.
        assertEquals("2", "" + site.records("Custom_Levels").get(2).get("BuildingID"));
        tab(1);
        until("the new level in the list", () -> shows("Basement"));

        // The app is offline from here, so the level added at the site below is not fetched when
        // the tab reloads.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        tap("Ground");
        until("the level", () -> shown(leveldetails1.class) != null);
        assertEquals("Ground", ((TextView) shown(leveldetails1.class).getView().findViewById(R.id.txtDescription)).getText().toString());
        nav().navigateUp();
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "2", "Description", "Mezzanine");
        settle();
        tab(1);
        View levels = shown(buildingdetails_levels.class).getView();
        until("the offline list", () -> shows("Basement"));
        // Offline the tab lists only what the device stored, so the site's new level is absent.
        assertFalse(shows("Mezzanine"));
        // Sync Data is visible in offline mode, and it is the only way here to pull the new level.
        assertEquals(View.VISIBLE, levels.findViewById(R.id.btnSyncData).getVisibility());
        click(levels, R.id.btnSyncData);
        until("the levels synced by hand", () -> shows("Mezzanine"));
    }

    /**
     * Edits a level online, then lists, adds and edits its notes, then edits the level offline and
     * uploads it by hand with Sync Data.
     */
    @Test
    public void aLevelIsEditedWithItsNotesAndSyncedByHand() {
        seedBuilding();
        // Owner type 1001 with owner ID 1 ties the note to level 1; building notes in the other
        // tests use type 1000.
        siteSave("mbl/Notes", "OwnerObjectID", "1", "OwnerObjectType", "1001", "NoteText", "Check the fire stairs", "NoteDate", "1/2/2024");
        openBuilding();
        openLevel("Ground");
        // Saved after the level is open, so only the sync that follows the save can bring it down.
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "2", "Description", "Roof");
        View form = shown(leveldetails1.class).getView();
        type(form, R.id.txtDescription, "Ground Floor");
        click(form, R.id.btnSave);
        // Saving returns to the building, whose sync then pulls its levels again, the new one
        // included.
        until("the level's upload and the building's sync", () -> screen() instanceof building && synced());
        assertEquals("Ground Floor", site.records("Custom_Levels").get(0).get("Description"));
        tab(1);
        until("the levels pulled again", () -> shows("Ground Floor") && shows("Roof"));

        // Notes: listed, added, edited.
        openLevel("Ground Floor");
        tab(1);
        // The row text ends in a space, so the match includes it.
        until("the level's notes", () -> shows("Check the fire stairs "));
        click(shown(leveldetails_notes.class).getView(), R.id.fab);
        type(screen().getView(), R.id.txtNote, "Doors wedged open");
        click(screen().getView(), R.id.btnSave);
        until("the new note", () -> site.records("Notes").size() == 2 && screen() instanceof level);
        // The new note carries the same owner type and ID as the seeded one, so it belongs to the
        // same level.
        assertEquals("1001", "" + site.records("Notes").get(1).get("OwnerObjectType"));
        assertEquals("1", "" + site.records("Notes").get(1).get("OwnerObjectID"));
        tab(1);
        until("the notes", () -> shows("Doors wedged open "));
        tap("Check the fire stairs ");
        type(screen().getView(), R.id.txtNote, "Fire stairs checked");
        // Offline from here on, so the note's edit is saved on the device only.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        click(screen().getView(), R.id.btnSave);
        // Checked straight after the click without waiting, so the offline save must write the
        // database at once.
        assertEquals("Fire stairs checked", new veldevik_clsDatabase(app).getNote(1).NoteText);

        // Offline the level is saved here only; Sync Data uploads it and pulls the building's levels.
        settle();
        tab(0);
        form = shown(leveldetails1.class).getView();
        type(form, R.id.txtDescription, "Ground Level");
        click(form, R.id.btnSave);
        // The site still holds the earlier name, so the offline save stayed on the device.
        assertEquals("Ground Floor", site.records("Custom_Levels").get(0).get("Description"));
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "2", "Description", "Mezzanine");
        openLevel("Ground Level");
        form = shown(leveldetails1.class).getView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnSyncData).getVisibility());
        click(form, R.id.btnSyncData);
        // Both must hold: the sync has ended and the offline edit has reached the site's record.
        until("the level's sync", () -> synced() && site.records("Custom_Levels").get(0).get("Description").equals("Ground Level"));
        boolean pulled = false;
        // The loop ORs a match over every stored level of building 2, so the order they come back
        // in does not matter.
        for (Custom_LevelItem l : new veldevik_clsDatabase(app).getAllCustom_LevelByBuildingIDEx(2)) pulled |= l.Description.equals("Mezzanine");
        assertTrue(pulled);
    }

    /**
     * Lists a level's inspections with an icon for each compliance, cycles the sort through its
     * three states, filters by text, and opens an existing and a new inspection.
     */
    @Test
    public void aLevelsInspectionsAreListedSearchedSortedAndOpened() {
        seedBuilding();
        // customINT1 is the building (2) and customINT2 the level (1); the type 0 tasks get door
        // rows below and the type 1 task a penetration row.
        siteSave("mbl/projectTasks", "customINT1", "2", "customINT2", "1", "taskType", "0", "taskDescription", "B door");
        siteSave("mbl/projectTasks", "customINT1", "2", "customINT2", "1", "taskType", "1", "taskDescription", "C pen");
        siteSave("mbl/projectTasks", "customINT1", "2", "customINT2", "1", "taskType", "0", "taskDescription", "A door");
        siteSave("custommodules/api/Custom_Doors", "BuildingID", "2", "LevelID", "1", "ProjectTaskID", "1", "CompliantID", "1", "Location", "Lobby");
        siteSave("custommodules/api/Custom_Penetrations", "BuildingID", "2", "LevelID", "1", "ProjectTaskID", "2", "CompliantID", "2", "Location", "Riser");
        // Each row links to its task through ProjectTaskID, and its CompliantID decides the icon
        // checked below.
        siteSave("custommodules/api/Custom_Doors", "BuildingID", "2", "LevelID", "1", "ProjectTaskID", "3", "CompliantID", "4", "Location", "Stair");
        openBuilding();
        openLevel("Ground");
        tab(2);
        View list = shown(leveldetails_inspections.class).getView();
        until("the inspections", () -> quiet() && shows("Riser"));
        // Before any sort the rows are not in the order the tasks were saved at the site (B, C,
        // A).
        assertEquals(Arrays.asList("A door", "C pen", "B door"), rows(list));
        assertEquals(R.drawable.ic_check_box_green_24dp, icon("B door"));
        assertEquals(R.drawable.ic_checkbox_cross_red_24, icon("C pen"));
        assertEquals(R.drawable.baseline_not_interested_24, icon("A door"));

        // The sort button steps through ascending, then descending, then the entered order, whose
        // label is checked after the third click.
        click(list, R.id.btnSort);
        assertEquals(Arrays.asList("A door", "B door", "C pen"), rows(list));
        click(list, R.id.btnSort);
        assertEquals(Arrays.asList("C pen", "B door", "A door"), rows(list));
        click(list, R.id.btnSort);
        assertTrue(shows("As Entered"));
        // Filtering by "door" leaves only the two door tasks.
        type(list, R.id.txtSearch, "door");
        click(list, R.id.btnSearch);
        assertEquals(Arrays.asList("A door", "B door"), rows(list));

        tap("B door");
        // Opening an inspection passes the level, 1, as customINT2.
        assertEquals(R.id.inspection, nav().getCurrentDestination().getId());
        assertEquals(1, nav().getCurrentBackStackEntry().getArguments().getInt("customINT2"));
        nav().navigateUp();
        settle();
        tab(2);
        click(shown(leveldetails_inspections.class).getView(), R.id.fab);
        assertEquals(R.id.inspection, nav().getCurrentDestination().getId());
        Bundle args = nav().getCurrentBackStackEntry().getArguments();
        // From the add button the inspection opens with id 0, with the list's building in
        // customINT1 and its level in customINT2.
        assertEquals(0, args.getInt("id"));
        assertEquals(2, args.getInt("customINT1"));
        assertEquals(1, args.getInt("customINT2"));
        assertEquals(1, args.getInt("customINT3"));
    }

    /** The titles of a list's rows, top to bottom, once laid out. */
    private List<String> rows(View list) {
        // settle lets the list lay out first. Only the rows the RecyclerView has attached as
        // children are read, so rows out of view are not counted.
        settle();
        RecyclerView r = list.findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) titles.add(((TextView) r.getChildAt(i).findViewById(R.id.dataline_text1)).getText().toString());
        return titles;
    }

    /**
     * Returns the drawable resource the row's image was created from, read through Robolectric's
     * drawable shadow, so it can be compared with R.drawable IDs.
     */
    private int icon(String text) {
        return shadowOf(((ImageView) row(text).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Lists, adds and edits the building's notes, then checks that tab 3 lists only the projects
     * tied to this building and opens one.
     */
    @Test
    public void aBuildingsNotesAndProjectsAreListedAddedEditedAndOpened() {
        seedBuilding();
        siteSave("mbl/Notes", "OwnerObjectID", "2", "OwnerObjectType", "1000", "NoteText", "Keys at reception");
        siteSave("mbl/projects", "BuildingID", "2", "clientID", "1", "title", "Fire audit", "projectCode", "P1", "projectDesc", "Annual audit");
        // This project belongs to building 1, so it must not show on building 2's Projects tab.
        siteSave("mbl/projects", "BuildingID", "1", "clientID", "1", "title", "South audit", "projectCode", "P2", "projectDesc", "Other building");
        openBuilding();
        tab(2);
        until("the building's notes", () -> shows("Keys at reception "));
        click(shown(buildingdetails_notes.class).getView(), R.id.fab);
        type(screen().getView(), R.id.txtNote, "Alarm code changed");
        click(screen().getView(), R.id.btnSave);
        until("the new note", () -> site.records("Notes").size() == 2 && screen() instanceof building);
        // Owner type 1000 with owner ID 2 ties the new note to the building.
        assertEquals("1000", "" + site.records("Notes").get(1).get("OwnerObjectType"));
        assertEquals("2", "" + site.records("Notes").get(1).get("OwnerObjectID"));
        settle();
        tab(2);
        until("both notes", () -> shows("Alarm code changed ") && shows("Keys at reception "));
        tap("Keys at reception ");
        type(screen().getView(), R.id.txtNote, "Keys in the lock box");
        click(screen().getView(), R.id.btnSave);
        until("the edited note", () -> "Keys in the lock box".equals(site.records("Notes").get(0).get("NoteText")));

        // The edit returns to the building only after the site answers, so the tabs are read after
        // that.
        until("the building", () -> screen() instanceof building);
        settle();
        tab(3);
        // Project rows read as code, then description.
        until("the building's projects", () -> shows("P1 Annual audit"));
        assertFalse(shows("P2 Other building"));
        tap("P1 Annual audit");
        assertEquals(R.id.project, nav().getCurrentDestination().getId());
    }

    /**
     * Goes from the client's notes to a building's and then a level's while online. It then goes
     * offline and backs out, showing that each screen's notes now come from the device.
     */
    @Test
    public void aLevelsNotesSyncKeepsTheClientsAndTheBuildingsNotesForOfflineUse() {
        seedBuilding();
        // This note has a client ID and no owner object, so it is a client note; its row shows the
        // edit date and the category name, "General" for category 5.
        siteSave("mbl/Notes", "ClientID", "1", "NoteDateEdit", "12/05/2024", "NoteText", "Client note", "GlobalCategoryID", "5");
        siteSave("mbl/Notes", "OwnerObjectID", "2", "OwnerObjectType", "1000", "NoteText", "Keys at reception");
        siteSave("mbl/Notes", "OwnerObjectID", "1", "OwnerObjectType", "1001", "NoteText", "Check the fire stairs");
        start();
        openClientsBuildings();
        tab(2);
        until("the client's note", () -> shows("12/05/2024 General"));
        tab(4);
        until("the building row", () -> shows("North Tower"));
        tap("North Tower");
        until("the building's sync", this::synced);
        tab(2);
        until("the building's note", () -> shows("Keys at reception "));
        openLevel("Ground");
        tab(1);
        until("the level's note", () -> quiet() && shows("Check the fire stairs "));

        // Offline from here, so the notes shown after each back press must be the ones stored
        // during the online visits.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        tab(2);
        until("the building's note offline", () -> shows("Keys at reception "));
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        tab(2);
        until("the client's note offline", () -> shows("12/05/2024 General"));
    }

    /**
     * Checks that the building's download fetches all of the building's images, and that the
     * level's download fetches only the images on that level.
     */
    @Test
    public void downloadButtonsFetchTheBuildingsAndTheLevelsImages() throws Exception {
        seedBuilding();
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        // This image has no level, so it belongs to the building only; the next one is on level 1.
        siteSave("mbl/Imagess", "BuildingID", "2", "imageName", "front.png", "imageData", png);
        siteSave("mbl/Imagess", "BuildingID", "2", "LevelID", "1", "imageName", "plan.png", "imageData", png);
        openBuilding();
        // Downloads land in DCIM/Pictures under a name carrying the image's ID, 1 and 2 here.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Pictures");
        File front = new File(pictures, "InspectionImage-1.png");
        File plan = new File(pictures, "InspectionImage-2.png");
        click(shown(buildingdetails1.class).getView(), R.id.btnDownload);
        until("the building's images", () -> front.length() > 0 && plan.length() > 0);
        // Deleting both files lets the level's download show which file it writes.
        front.delete();
        plan.delete();

        openLevel("Ground");
        click(shown(leveldetails1.class).getView(), R.id.btnDownload);
        until("the level's image", () -> plan.length() > 0 && quiet());
        // The building image was not fetched again, since the level's download covers only its own
        // level.
        assertFalse(front.exists());
        // The local record of image 2 points at the file just written.
        assertEquals(plan.getPath(), new veldevik_clsDatabase(app).getImagesByServerID(2, "").imageLocLocal);
    }

    /**
     * Sends a building report and a level report. It checks the choices offered, the refusal when
     * no report is chosen, and the exact request stored at the site.
     */
    @Test
    public void reportsAreSentForABuildingAndForALevel() {
        seedBuilding();
        openBuilding();
        click(shown(buildingdetails1.class).getView(), R.id.btnReport);
        View form = screen().getView();
        // The building's report list holds three entries and the level's below holds two; quiet
        // makes sure the request for the list has been answered.
        until("the reports", () -> quiet() && ((Spinner) form.findViewById(R.id.txtChooseReport)).getCount() == 3);
        assertTrue(shows("Full Building Report"));
        assertTrue(shows("Building:North Tower"));
        // The email field starts filled with the building's site contact's address.
        assertEquals("pat@example.com", ((TextView) form.findViewById(R.id.txtEmail)).getText().toString());
        click(form, R.id.btnCreateReport);
        // With no report chosen, the form shows a message and sends nothing.
        assertTrue(shows("Please choose a report"));
        assertTrue(site.records("ReportEmails").isEmpty());

        choose(form, R.id.txtChooseReport, "Building Defect Summary");
        choose(form, R.id.txtReportSize, "A3");
        choose(form, R.id.txtReportOrientation, "Portrait");
        settle();
        type(form, R.id.txtEmail, "owner@example.com");
        click(form, R.id.btnCreateReport);
        until("the site's answer", () -> shows("The report \"Building Defect Summary\" (A3 Portrait) will be emailed to owner@example.com"));
        // Comparing the record's text checks every field at once, including LevelID 0 for a
        // building report and the chosen size and orientation.
        assertEquals("{ReportID=2, ClientID=1, BuildingID=2, LevelID=0, email=owner@example.com, size=A3, orientation=Portrait, UserID=1}",
                site.records("ReportEmails").get(0).toString());

        nav().navigateUp();
        settle();
        openLevel("Ground");
        click(shown(leveldetails1.class).getView(), R.id.btnReport);
        View form2 = screen().getView();
        until("the level reports", () -> quiet() && ((Spinner) form2.findViewById(R.id.txtChooseReport)).getCount() == 2);
        assertTrue(shows("Single Level Only"));
        choose(form2, R.id.txtChooseReport, "Level Inspection Report");
        settle();
        click(form2, R.id.btnCreateReport);
        until("the level report", () -> site.records("ReportEmails").size() == 2);
        Map<String, Object> sent = site.records("ReportEmails").get(1);
        assertEquals("3", "" + sent.get("ReportID"));
        assertEquals("2", "" + sent.get("BuildingID"));
        assertEquals("1", "" + sent.get("LevelID"));
        // No size was chosen, so the level report goes out as A4.
        assertEquals("A4", sent.get("size"));
    }

    /**
     * Presses back while a report request is in flight and again during a building sync. It checks
     * that the app keeps running and accepts touches once the sync ends.
     */
    @Test
    public void backBeforeTheReportsAnswerLeavesTheAppRunning() {
        seedBuilding();
        openBuilding();
        click(shown(buildingdetails1.class).getView(), R.id.btnReport);
        View form = screen().getView();
        until("the reports", () -> quiet() && ((Spinner) form.findViewById(R.id.txtChooseReport)).getCount() == 3);
        choose(form, R.id.txtChooseReport, "Building Defect Summary");
        settle();
        // Back is pressed straight after the click, so the form has gone before the site's answer
        // is handled.
        form.findViewById(R.id.btnCreateReport).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        until("the report's answer", () -> quiet() && site.records("ReportEmails").size() == 1);
        settle();
        assertTrue(screen() instanceof building);
        // Back during the building's sync: touches come back when it ends.
        click(shown(buildingdetails1.class).getView(), R.id.btnSyncData);
        activity.getOnBackPressedDispatcher().onBackPressed();
        until("the sync's end", this::quiet);
        settle();
        // Back from the building during the sync lands on the client screen.
        assertTrue(screen() instanceof client);
        // A zero result means the flag that blocks touches was cleared when the sync ended.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Calls the sync class directly to check that each run of queued deletes, defect uploads and
     * image uploads calls its callback exactly once. It covers an empty queue, records the site
     * knows or not, and a stopped site.
     */
    @Test
    public void queuedDeletesAndUploadsAnswerOnceWhateverTheyMeet() throws Exception {
        start();
        siteSave("mbl/Notes", "NoteText", "old");
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        int[] done = {0};
        veldevik_sync sync = new veldevik_sync();
        sync.syncDeletes(app, () -> { done[0]++; return null; }, null);
        // With nothing queued the callback runs at once, before any waiting.
        assertEquals("nothing queued", 1, done[0]);

        // One the site holds, one it no longer knows: both leave the queue, the answer comes once.
        db.addDeleteRecord(1, 13);
        db.addDeleteRecord(99, 13);
        sync.syncDeletes(app, () -> { done[0]++; return null; }, null);
        until("the deletes", this::quiet);
        // One call for the empty run and one for this run make 2.
        assertEquals(2, done[0]);
        assertTrue(site.records("Notes").isEmpty());
        assertTrue(db.getDeletes().isEmpty());

        // The chain's defect and image uploads also answer once, run after run.
        for (int run = 0; run < 2; run++) {
            for (int i = 0; i < 2; i++) {
                Custom_DefectItem d = new Custom_DefectItem();
                d.localdoorid = "door-1";
                d.syncStatus = db.RECORD_FORSAVE;
                db.updateCustom_Defect(d);
                Veldevik_ImagesItem img = new Veldevik_ImagesItem();
                // Each image points at a new empty file in the test's temporary folder.
                img.imageLocLocal = tmp.newFile().getPath();
                img.syncStatus = db.RECORD_FORSAVE;
                db.updateImages(img);
            }
            sync.syncSaveCustom_Defects(app, () -> { done[0]++; return null; });
            sync.syncSaveImagess(app, () -> { done[0]++; return null; }, null, null, null);
            until("the uploads", this::quiet);
            // Each run adds one call for defects and one for images: 2 before the loop, then 4
            // after run 0 and 6 after run 1.
            assertEquals(4 + 2 * run, done[0]);
        }
        // Two runs of two items each leave four of each at the site.
        assertEquals(4, site.records("Imagess").size());
        assertEquals(4, site.records("Custom_Defects").size());

        // Every delete failing still answers once, and the deletes stay queued.
        db.addDeleteRecord(5, 13);
        db.addDeleteRecord(6, 13);
        site.stop();
        sync.syncDeletes(app, () -> { done[0]++; return null; }, null);
        until("the failures", this::quiet);
        // The 6 calls before, plus one for the failed run, make 7.
        assertEquals(7, done[0]);
        assertEquals(2, db.getDeletes().size());
    }

    /**
     * Checks that a task upload run calls back once, after every task and its door row are saved.
     * It checks the same when the site is down and every save fails.
     */
    @Test
    public void taskUploadsCompleteOnceWhenEveryTaskIsSaved() {
        start();
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Two tasks have no door row (one of type 0, one of type 1); the two type 0 tasks below
        // get a door row linked through the task's extSyncID.
        task(db, 0, "Door 1, no door row");
        task(db, 1, "Pen 1, no pen row");
        door(db, task(db, 0, "Door 2"));
        door(db, task(db, 0, "Door 3"));
        int[] done = {0};
        boolean[] allSaved = {false};
        new veldevik_sync().syncSaveProjectTasks(app, () -> {
            done[0]++;
            // Read inside the callback, so it proves that no task or door with status 1 is left
            // when completion is reported.
            allSaved[0] = db.getAllProjectTaskBySyncStatus(1).isEmpty() && db.getAllCustom_DoorBySyncStatus(1).isEmpty();
            return null;
        });
        until("the uploads", this::quiet);
        assertEquals(1, done[0]);
        assertTrue(allSaved[0]);
        // All four tasks reached the site, but only the two with door rows produced doors.
        assertEquals(4, site.records("projectTasks").size());
        assertEquals(2, site.records("Custom_Doors").size());

        // With the site gone every save fails: the run still completes once and the task stays queued.
        task(db, 0, "Door 4");
        site.stop();
        new veldevik_sync().syncSaveProjectTasks(app, () -> { done[0]++; return null; });
        until("the failure", this::quiet);
        assertEquals(2, done[0]);
        // The failed task keeps status 1 for the next run.
        assertEquals(1, db.getAllProjectTaskBySyncStatus(1).size());
    }

    /**
     * Checks that a building's level download and a level's task download remove only stale rows
     * of that building or level, and keep rows not yet sent.
     */
    @Test
    public void downloadsSweepOnlyTheirBuildingOrLevel() {
        start();
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "1", "Description", "Ground");
        siteSave("mbl/projectTasks", "customINT1", "1", "customINT2", "1", "taskDescription", "Door G1");
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Server ID 9 is not at the site, so this level is swept. The unsent one with server ID 0
        // stays, and building 2's level lies outside the sweep.
        level(db, 1, 9, "Gone", 0);
        level(db, 1, 0, "New", db.RECORD_FORSAVE);
        level(db, 2, 5, "Other building", 0);
        // Task 7 on level 1 is not at the site and is swept; task 8 on level 2 is left alone.
        taskOn(db, 1, 7, "Gone from level 1");
        taskOn(db, 2, 8, "On level 2");
        int[] done = {0};
        veldevik_sync sync = new veldevik_sync();
        sync.getDoSyncLevelsFromServerByBuilding(1, app, null, () -> { done[0]++; return null; }, null);
        sync.getDoSyncProjectTasksFromServerByLevel(1, app, null, () -> { done[0]++; return null; }, null);
        // Each download calls its callback once, so a count of 2 means both have finished.
        until("the downloads", () -> done[0] == 2);

        List<String> levels = new ArrayList<>();
        for (Custom_LevelItem l : db.getAllCustom_LevelByBuildingIDEx(1)) levels.add(l.Description);
        // The unsent level comes first, then the one downloaded from the site.
        assertEquals(Arrays.asList("New", "Ground"), levels);
        assertEquals("Other building", db.getAllCustom_LevelByBuildingIDEx(2).get(0).Description);
        assertEquals("Door G1", db.getAllProjectTaskBycustomINT2WithSearch(1, "", "").get(0).taskDescription);
        assertEquals(1, db.getAllProjectTaskBycustomINT2WithSearch(1, "", "").size());
        assertEquals("On level 2", db.getAllProjectTaskBycustomINT2WithSearch(2, "", "").get(0).taskDescription);
    }

    /**
     * Stores a level in the local database with the given building, server ID, description and
     * sync status.
     */
    private void level(veldevik_clsDatabase db, int building, int serverid, String description, int syncStatus) {
        Custom_LevelItem l = new Custom_LevelItem();
        l.BuildingID = building;
        l.serverid = serverid;
        l.Description = description;
        l.syncStatus = syncStatus;
        db.updateCustom_Level(l);
    }

    /**
     * Stores a task on a level with the given server ID and no sync status set.
     */
    private void taskOn(veldevik_clsDatabase db, int level, int serverid, String description) {
        veldevik_ProjectTaskItem t = new veldevik_ProjectTaskItem();
        t.customINT2 = level;
        t.serverid = serverid;
        t.taskDescription = description;
        db.updateProjectTask(t);
    }

    /**
     * Queues a task for upload under a fresh extSyncID and returns that ID, so door can link a
     * door row to it.
     */
    private String task(veldevik_clsDatabase db, int type, String description) {
        veldevik_ProjectTaskItem t = new veldevik_ProjectTaskItem();
        t.taskType = type;
        t.taskDescription = description;
        t.extSyncID = UUID.randomUUID().toString();
        t.syncStatus = db.RECORD_FORSAVE;
        db.updateProjectTask(t);
        return t.extSyncID;
    }

    /**
     * Queues a door row tied through localtaskid to the task with the given extSyncID.
     */
    private void door(veldevik_clsDatabase db, String taskSyncID) {
        Custom_DoorItem d = new Custom_DoorItem();
        d.localtaskid = taskSyncID;
        d.extSyncID = UUID.randomUUID().toString();
        d.syncStatus = db.RECORD_FORSAVE;
        db.updateCustom_Door(d);
    }

    /** At the site: a client with a contact, its buildings South Tower and North Tower (2), whose level is Ground (1). */
    private void seedBuilding() {
        siteSave("mbl/clients", "cname", "Acme Towers", "isClient", "1");
        siteSave("mbl/persons", "clientID", "1", "firstName", "Pat", "lastName", "Lee", "email", "pat@example.com");
        siteSave("custommodules/api/Custom_Buildings", "ClientID", "1", "Description", "South Tower");
        // Only this building has site contact 1, whose email the report form fills in.
        siteSave("custommodules/api/Custom_Buildings", "ClientID", "1", "SiteContactID", "1", "Description", "North Tower");
        siteSave("custommodules/api/Custom_Levels", "BuildingID", "2", "Description", "Ground");
    }

    /** Starts the app and opens North Tower from its client's Buildings tab; its sync has ended. */
    private void openBuilding() {
        start();
        openClientsBuildings();
        until("the building row", () -> shows("North Tower"));
        tap("North Tower");
        until("the building's sync", this::synced);
    }

    /** Opens a level from the building's Levels tab. */
    private void openLevel(String name) {
        tab(1);
        until("the level row", () -> shows(name));
        tap(name);
        until("the level", () -> shown(leveldetails1.class) != null);
    }

    /** The shown page of this class (a tab host keeps the pages of its earlier views). */
    private <T extends Fragment> T shown(Class<T> type) {
        return shown(screen(), type);
    }

    /**
     * Searches child fragments depth first and returns the first instance of the type whose view
     * is on screen; the isShown check skips the hidden pages kept for earlier views.
     */
    private <T extends Fragment> T shown(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return type.cast(f);
            T inner = shown(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Opens the client list from the drawer, the first client and its Buildings tab. */
    private void openClientsBuildings() {
        // The list's load at start-up goes out before the profile's address is read, so the
        // user opens Clients again from the drawer.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_clients, 0);
        until("the client", () -> shows("Acme Towers"));
        tap("Acme Towers");
        // The ViewPager2 needs its adapter before tab can switch pages.
        until("the client's tabs", () -> activity.findViewById(R.id.view_pager) != null
                && ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter() != null);
        // Tab 4 is the client's Buildings tab.
        tab(4);
    }

    /**
     * True once no request is pending, the window takes touches again and the sync's progress text
     * is gone; while a sync runs, the window is flagged not touchable.
     */
    private boolean synced() {
        return quiet() && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                && activity.findViewById(R.id.txtprogressText1).getVisibility() == View.GONE;
    }

    /** True when the site has answered every request sent. */
    private boolean quiet() {
        int[] pending = {0};
        // cancelAll with a filter visits each queued request. The filter counts each one, and
        // since pending[0]++ < 0 is never true it cancels none; with three requests out the count
        // ends at 3 and quiet is false.
        if (global.VolleyQueue != null) global.VolleyQueue.cancelAll(request -> pending[0]++ < 0);
        return pending[0] == 0;
    }

    /** Lets the clock run on: layout passes (where spinners tell of a choice) and the screens' 100 ms starts. */
    private void settle() {
        // 150 ms covers the screens' 100 ms starts with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Waits as the user does, with the clock running on. */
    private void until(String what, BooleanSupplier condition) {
        // Each poll first moves the main looper on 20 ms, so timers and posted work run between
        // checks.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
