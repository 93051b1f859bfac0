/*
 * Drives the app under Robolectric from a client's Projects tab through a project, its maintenance
 * tasks and each task's maintenance items, checking what each screen shows and what every save or
 * delete sends to the test site. openProject seeds the site and walks to the project. Each test
 * starts there and goes deeper through openTask and openTaskMaintenance. Results are checked both
 * in the site's received records and in the local database. The id fields are set only by
 * openProject, so every test calls it, directly or through openTaskMaintenance, before using them.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/** Projects, their tasks and the tasks' maintenance items, from a client's Projects tab. */
public class ProjectsTest extends AppTest {
    /**
     * Site ids from openProject: other is a second client the project can be moved to, and task2
     * is the task that door2 belongs to.
     */
    private int other, project, task, task2, door2;

    @Test
    public void projectIsEditedAndUploaded() throws Exception {
        openProject();
        View v = page(screen(), projectdetails1.class).getView();
        type(v, R.id.txtprojectCode, "P-101");
        type(v, R.id.txtprojectDesc, "Fire door survey 2024");
        type(v, R.id.txtmanager, "Mia");
        type(v, R.id.txtowner, "Oscar");
        choose(v, R.id.txtClient, "Bayside Council");
        // The project was seeded with Active 1, so this click turns it off and the upload carries
        // "0".
        click(v, R.id.txtActive);
        click(v, R.id.btnSave);
        // Saving uploads and then returns to the client screen; waiting for that destination makes
        // sure the site record exists before it is read.
        waitFor("the upload and the way back", () -> nav().getCurrentDestination().getId() == R.id.client);

        Map<String, Object> sent = record("projects", "projectID", project);
        assertEquals("Fire door survey 2024", sent.get("projectDesc"));
        assertEquals("Mia", sent.get("manager"));
        assertEquals("Oscar", sent.get("owner"));
        // The client is chosen by name but uploaded by id, so the expected value is the second
        // client's site id.
        assertEquals(String.valueOf(other), sent.get("clientID"));
        assertEquals("0", sent.get("Active"));
        // The edit is also kept locally under the project's server id, and a syncStatus of 0 is
        // expected once the upload has finished.
        ProjectSimpleItem stored = new veldevik_clsDatabase(app).getAllProjectSimpleByServerID(project);
        assertEquals("P-101", stored.projectCode);
        assertEquals(0, stored.syncStatus);
    }

    @Test
    public void tasksTabListsTheProjectsTasksAndAddsOne() throws Exception {
        openProject();
        tab("Maintenance Tasks", 500);
        waitFor("the task rows", () -> shows("Door: FD-1"));
        // task2 was seeded without a projectID, so only the first task belongs to this project's
        // list.
        assertFalse(shows("Door: FD-2"));
        // The seeded task has no status and assignedToID 1, which the row shows as Pending with
        // that user's name.
        assertTrue(shows("Pending - assigned to: Ingrid Inspector"));

        click(page(screen(), projectdetails_tasks.class).getView(), R.id.fab);
        assertEquals(R.id.projectTasks, nav().getCurrentDestination().getId());
        View v = page(screen(), ProjectTaskDetails.class).getView();
        assertTrue(v.findViewById(R.id.txtDescription).isShown());
        assertTrue(v.findViewById(R.id.fab).isShown());
        type(v, R.id.txtDescription, "Check stair doors");
        save(v, project.class);
        // Two tasks were seeded, so the new task is the third site record, at index 2, and the
        // local row with id 3.
        assertEquals(3, site.records("projectTasks").size());
        assertEquals(String.valueOf(project), site.records("projectTasks").get(2).get("projectID"));
        assertEquals(project, new veldevik_clsDatabase(app).getAllProjectTask(3).projectID);

        // The list reloads after the way back, so the tab is reselected on each poll until the new
        // task appears.
        waitFor("the list again", () -> tab("Maintenance Tasks", 500) && shows("Check stair doors"));
        tap("Door: FD-1");
        assertEquals(R.id.projectTaskMaintenances, nav().getCurrentDestination().getId());
        // Tapping a row sets the shared current task and passes the project's id to the task
        // screen.
        assertEquals(task, global_inglis.curProjectTaskItem.serverid);
        assertEquals(project, ((ProjectTask) screen()).projectID);
    }

    @Test
    public void projectTaskIsEditedLinkedToADoorAndOpensItsInspection() throws Exception {
        openProject();
        openTask();
        View v = page(screen(), ProjectTaskDetails.class).getView();
        // With no linked door, the open-door button is hidden.
        assertFalse(v.findViewById(R.id.btnOpenDoor).isShown());
        // Closing the chooser with Cancel links nothing, so the button stays hidden.
        pickRecord(v, "Door: FD-2", R.id.btnCancel);
        assertFalse(v.findViewById(R.id.btnOpenDoor).isShown());
        pickRecord(v, "Door: FD-2");
        // Picking FD-2's task links door2, and the label shows that door's description.
        assertEquals("Fire Door FD 2", text(v, R.id.lblObjectDescription));
        click(v, R.id.btnOpenDoor);
        assertEquals(R.id.inspection, nav().getCurrentDestination().getId());
        // Opening the door makes the picked task2 the current task, not the task being edited, and
        // makes door2 the current door.
        assertEquals(task2, global_inglis.curProjectTaskItem.serverid);
        assertEquals(door2, global_inglis.curDoorItem.serverid);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Lets the back navigation settle before the form is looked up again.
        idle();

        v = page(screen(), ProjectTaskDetails.class).getView();
        type(v, R.id.txtDescription, "Door: FD-1 recheck");
        // "Sam Supervisor" and "Complete" are uploaded as ids, assignedToID "2" and status "1", as
        // checked below.
        choose(v, R.id.txtAssignedTo, "Sam Supervisor");
        choose(v, R.id.txtStatus, "Complete");
        click(v, R.id.txtPlannedDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, giving 20/05/2025.
        date.updateDate(2025, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(v, R.id.txtPlannedTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute are padded to two digits, so 9 and 5 show as 09:05.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20/05/2025", text(v, R.id.txtPlannedDate));
        assertEquals("09:05", text(v, R.id.txtPlannedTime));
        type(v, R.id.txtBudgetHours, "3.5");
        // Door2 is linked again right before the penetration attempt, so the assertions below show
        // it survives that attempt.
        pickRecord(v, "Door: FD-2");
        // A penetration not yet sent to the site can't be linked: the door stays.
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        veldevik_ProjectTaskItem pen = new veldevik_ProjectTaskItem();
        pen.taskType = 1;
        // Placed in the same building as the task so that the chooser lists it.
        pen.customINT1 = db.getAllProjectTaskByServerID(task).customINT1;
        pen.taskDescription = "Pen: P-9";
        db.updateProjectTask(pen);
        pickRecord(v, "Pen: P-9");
        save(v, project.class);

        Map<String, Object> sent = record("projectTasks", "projectTaskID", task);
        assertEquals("Door: FD-1 recheck", sent.get("taskDescription"));
        assertEquals("2", sent.get("assignedToID"));
        assertEquals("1", sent.get("status"));
        // The planned date and time go up together in one field.
        assertEquals("20/05/2025 09:05", sent.get("datePlannedEdit"));
        assertEquals("3.5", sent.get("budgetHours"));
        assertEquals("1002", sent.get("ObjectTypeID"));
        // The object link still points at door2, not at the penetration.
        assertEquals(String.valueOf(door2), sent.get("ObjectID"));
        veldevik_ProjectTaskItem stored = db.getAllProjectTaskByServerID(task);
        assertEquals(door2, stored.ObjectID);
        assertEquals(0, stored.syncStatus);
        tab("Maintenance Tasks", 500);
        waitFor("the task row", () -> shows("Door: FD-1 recheck"));
        tap("Door: FD-1 recheck");
        // Reopening the task reads the saved planned time back into the form.
        assertEquals("09:05", text(page(screen(), ProjectTaskDetails.class).getView(), R.id.txtPlannedTime));
    }

    @Test
    public void maintenanceItemsAreListedAddedEditedAndDeleted() throws Exception {
        openTaskMaintenance();
        // The four seeded items have PassFail 0, 1, 2 and 3, each shown with its own row icon.
        assertEquals(R.drawable.ic_check_box_outline_blank_darkblue_24dp, icon("1.1.a - Check closer"));
        assertEquals(R.drawable.ic_check_box_green_24dp, icon("1.2.b - Seal gap"));
        assertEquals(R.drawable.ic_checkbox_cross_red_24, icon("2.1.a - Frame fixing"));
        assertEquals(R.drawable.ic_round_block_24, icon("3.1.a - Signage"));

        click(page(screen(), ProjectTaskMaintenanceItems.class).getView(), R.id.fab);
        // The fab opens an empty item form as the current screen.
        View v = screen().getView();
        type(v, R.id.txtNumber, "1");
        type(v, R.id.txtSubNumber, "0");
        type(v, R.id.txtSubSubNumber, "c");
        type(v, R.id.txtItemDescription, "Hinge screws\nall leaves");
        type(v, R.id.txtResult, "Loose");
        click(v, R.id.btnFail);
        save(v, ProjectTask.class);
        // Four seeded items plus the new one, which is the last record, at index 4.
        assertEquals(5, site.records("Custom_Maintenances").size());
        Map<String, Object> added = site.records("Custom_Maintenances").get(4);
        assertEquals(String.valueOf(task), added.get("ProjectTaskID"));
        assertEquals("c", added.get("ItemSubSubNumber"));
        // Line breaks are uploaded as HTML breaks, and Fail is uploaded as PassFail "2".
        assertEquals("Hinge screws<br />all leaves", added.get("ItemDescription"));
        assertEquals("Loose", added.get("Result"));
        assertEquals("2", added.get("PassFail"));

        openTaskMaintenance();
        // Row labels join number, sub-number and sub-sub-number with dots, so 1, 0 and c read
        // "1.0.c".
        waitFor("the new row", () -> shows("1.0.c - Hinge screws\nall leaves"));
        tap("1.1.a - Check closer");
        v = screen().getView();
        type(v, R.id.txtResult, "Closes in 4s");
        click(v, R.id.btnPass);
        save(v, ProjectTask.class);
        // Choosing Pass replaces the seeded 0 with "1".
        assertEquals("1", record("Custom_Maintenances", "Custom_MaintenanceID", 1).get("PassFail"));
        assertEquals("Closes in 4s", record("Custom_Maintenances", "Custom_MaintenanceID", 1).get("Result"));

        openTaskMaintenance();
        tap("1.2.b - Seal gap");
        click(screen().getView(), R.id.btnDelete);
        assertTrue(shows("Are you sure?"));
        // The confirmation dialog is searched in the activity's window, where its button text is
        // found.
        find(activity.getWindow().getDecorView(), "DELETE IT").performClick();
        // The delete is queued locally, and an empty queue means its upload has finished.
        waitFor("the delete's upload", () -> new veldevik_clsDatabase(app).getDeletes().isEmpty());
        assertEquals(4, site.records("Custom_Maintenances").size());
        assertEquals(R.id.projectTaskMaintenances, nav().getCurrentDestination().getId());
        // An id of 0 means no local row is left for server id 2.
        assertEquals(0, new veldevik_clsDatabase(app).getCustom_MaintenanceByServerID(2).id);
    }

    @Test
    public void passFailChoiceShowsOnItsButtonAndStaysUntilChanged() throws Exception {
        openTaskMaintenance();
        tap("1.2.b - Seal gap");
        View v = screen().getView();
        // Seal gap was seeded with PassFail 1, so it opens as PASS with the Pass button chosen.
        assertEquals("PASS", text(v, R.id.txtPassFail));
        assertChosen(v, R.id.btnPass);
        type(v, R.id.txtComments, "Resealed");
        save(v, ProjectTask.class);
        assertEquals("Resealed", record("Custom_Maintenances", "Custom_MaintenanceID", 2).get("Comments"));
        // Saving without touching the buttons keeps the stored choice.
        assertEquals("1", record("Custom_Maintenances", "Custom_MaintenanceID", 2).get("PassFail"));

        openTaskMaintenance();
        tap("2.1.a - Frame fixing");
        v = screen().getView();
        assertEquals("FAIL", text(v, R.id.txtPassFail));
        assertChosen(v, R.id.btnFail);
        // Choosing N/A moves the highlight to that button; the form is not saved here.
        click(v, R.id.btnNA);
        assertChosen(v, R.id.btnNA);
    }

    // ---- helpers

    /** Saves the form with its button and waits until the upload has led back to the screen before. */
    private void save(View form, Class<?> screenBefore) {
        click(form, R.id.fab);
        // Matching by class, not by destination, covers saves that go back to different screens.
        waitFor("the upload and the way back", () -> screenBefore.isInstance(screen()));
    }

    /** The chosen one of Pass/Fail/N/A shows green, the others grey, with no tint over them. */
    private static void assertChosen(View form, int chosen) {
        for (int id : new int[]{R.id.btnPass, R.id.btnFail, R.id.btnNA}) {
            View b = form.findViewById(id);
            // The background's resource id tells which drawable was set, green for the chosen
            // button and grey for the rest.
            assertEquals(id == chosen ? R.drawable.btn_big_green : R.drawable.btn_big_grey, shadowOf(b.getBackground()).getCreatedFromResId());
            // A tint would hide the green or grey background, so none may be set.
            assertNull(ViewCompat.getBackgroundTintList(b));
        }
    }

    /**
     * Seeds a maintenance item on the site under task, so task must already hold its site id.
     */
    private void item(int number, int sub, String subsub, String description, int passFail) throws IOException {
        siteSave("custommodules/api/Custom_Maintenances", "ProjectTaskID", task, "ItemNumber", number, "ItemSubNumber", sub,
                "ItemSubSubNumber", subsub, "ItemDescription", description, "PassFail", passFail);
    }

    /** The project's first task's Maintenance Items tab, from wherever the user is. */
    private void openTaskMaintenance() throws IOException {
        // A null activity means the app hasn't started, so the data is seeded and the project
        // opened first.
        if (activity == null) openProject();
        // From the project screen the task still has to be opened; on any other screen the task is
        // taken to be open already.
        if (screen() instanceof project) openTask();
        waitFor("the task's tabs", () -> tab("Maintenance Items", 500));
        waitFor("the item rows", () -> shows("1.1.a - Check closer"));
    }

    /** The project's first task, opened from its Tasks tab. */
    private void openTask() {
        tab("Maintenance Tasks", 500);
        waitFor("the task row", () -> shows("Door: FD-1"));
        tap("Door: FD-1");
    }

    /** The status icon of the maintenance row that shows this text. */
    private int icon(String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Reads which drawable resource the row's status image was made from.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    /** "Pick new record": the chooser lists the building's tasks; the chosen one's door is linked. */
    private void pickRecord(View details, String taskDescription) {
        // The select button confirms the choice and links the door.
        pickRecord(details, taskDescription, R.id.btnSelectInspection);
    }

    /** The same, closing the chooser with this button. */
    private void pickRecord(View details, String taskDescription, int button) {
        click(details, R.id.btnPickNewObjectRecord);
        View chooser = page(screen(), DialogFragment_ChooseProjectTask.class).getView();
        choose(chooser, R.id.txtChooseInspection, taskDescription);
        // Closing with btnCancel instead leaves the current link unchanged.
        click(chooser, button);
    }

    /** The site's client with a project of a building, opened as the user does from the client's Projects tab. */
    private void openProject() throws IOException {
        int client = siteSave("mbl/clients", "cname", "Harbour Towers", "isClient", 1);
        // Used only as the client the project is moved to.
        other = siteSave("mbl/clients", "cname", "Bayside Council", "isClient", 1);
        int building = siteSave("custommodules/api/Custom_Buildings", "Description", "Tower A", "ClientID", client);
        int level = siteSave("custommodules/api/Custom_Levels", "Description", "Level 3", "BuildingID", building);
        project = siteSave("mbl/projects", "projectCode", "P-100", "projectDesc", "Annual fire door survey",
                "clientID", client, "BuildingID", building, "Active", 1, "manager", "Max", "owner", "Olga");
        task = siteSave("mbl/projectTasks", "taskDescription", "Door: FD-1", "projectID", project, "taskType", 0,
                "customINT1", building, "customINT2", level, "assignedToID", 1, "extSyncID", "task-1");
        item(1, 1, "a", "Check closer", 0);
        item(1, 2, "b", "Seal gap", 1);
        item(2, 1, "a", "Frame fixing", 2);
        item(3, 1, "a", "Signage", 3);
        // Has no projectID, so it stays out of the project's task list, but it shares the building
        // and level, so the chooser offers it.
        task2 = siteSave("mbl/projectTasks", "taskDescription", "Door: FD-2", "taskType", 0, "customINT1", building, "customINT2", level,
                "extSyncID", "task-2");
        // ProjectTaskID ties this door to task2, which is how picking that task links the door.
        door2 = siteSave("custommodules/api/Custom_Doors", "PrefixA", "FD", "DoorNumberA", "2", "Prefix", "FD", "DoorNumber", "2",
                "RecordType", 7, "LevelID", level, "BuildingID", building, "ProjectTaskID", task2);
        // Starting only after seeding lets the app download all of the records above.
        start();
        waitFor("the client list", () -> shows("Harbour Towers"));
        tap("Harbour Towers");
        waitFor("the client's tabs", () -> tab("Projects", 500));
        waitFor("the project row", () -> shows("P-100 Annual fire door survey"));
        tap("P-100 Annual fire door survey");
        // The progress bar hides once the project's data has loaded, so the project's tabs are
        // ready to use.
        waitFor("the project's downloads", () -> !screen().getView().findViewById(R.id.progressBar).isShown());
    }
}
