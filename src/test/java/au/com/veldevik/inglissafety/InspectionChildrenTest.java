/*
 * Drives a door inspection's Hardware, Test Reference and Assessment Reference tabs through their
 * add, edit and delete dialogs, and checks each step both on screen and in the records the test
 * site receives. The first two tests start from a door that savedDoorReopened has already saved
 * and reopened. The third adds children to a door that is not yet saved, so their uploads reach
 * the site before the door's own. Children are matched to their door on the site by Custom_DoorID,
 * and locally through veldevik_clsDatabase by local id.
 */
package au.com.veldevik.inglissafety;

import static au.com.veldevik.inglissafety.DoorInspectionTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Map;

/** A door's hardware and test and assessment references: their tabs, their dialogs, the site. */
public class InspectionChildrenTest extends AppTest {

    @Test
    public void hardwareIsAddedEditedAndDeletedWithTheSite() throws Exception {
        // The door is already on the site here, so the hardware's DoorID can be checked against
        // the door's site record.
        savedDoorReopened();
        // A maintenance item of a project stored under the same local id as the hardware to come.
        new veldevik_clsDatabase(app).updateCustom_Maintenance(new Custom_MaintenanceItem());
        tab("Hardware");
        InspectionDetailsHardware hardware = page(screen(), InspectionDetailsHardware.class);
        click(hardware.getView(), R.id.fab);
        View h = page(screen(), DialogEditDoorHardware.class).getView();
        choose(h, R.id.txtHardwareCategory, "Lockset");
        choose(h, R.id.txtType, "Mortice lock");
        choose(h, R.id.txtMake, "LockMaster");
        choose(h, R.id.txtModel, "ML200");
        choose(h, R.id.txtMaterial, "Brass");
        choose(h, R.id.txtHardwareFRL, "-/60/30");
        type(h, R.id.txtHQTY, "2");
        click(h, R.id.btnSave);
        // The row text is built from quantity, category, type and FRL label, so waiting on it
        // confirms the list refreshed with the new item.
        waitFor("the row", () -> shows("2 x Lockset Mortice lock -/60/30"));
        Map<String, Object> saved = site.records("Custom_DoorHardwares").get(0);
        assertEquals(site.records("Custom_Doors").get(0).get("Custom_DoorID"), saved.get("DoorID"));
        assertEquals("ML200", saved.get("HardwareModel"));
        // The FRL reaches the site as a number, not the label the row shows, so the value is
        // compared as text.
        assertEquals("40", "" + saved.get("HardwareFRL"));

        // Tapping the row opens the same dialog filled from the saved hardware, and the material
        // spinner comes back on its label.
        tapRow(this, hardware, R.id.recyclerview, 0);
        h = page(screen(), DialogEditDoorHardware.class).getView();
        assertEquals("Brass", ((Spinner) h.findViewById(R.id.txtMaterial)).getSelectedItem());
        type(h, R.id.txtHQTY, "3");
        click(h, R.id.btnSave);
        waitFor("the edit", () -> shows("3 x Lockset Mortice lock -/60/30"));
        // Saving from a reopened row updates the one record. A second record here would mean the
        // edit was uploaded as a new item.
        assertEquals(1, site.records("Custom_DoorHardwares").size());
        assertEquals("3", "" + site.records("Custom_DoorHardwares").get(0).get("QTY"));

        tapRow(this, hardware, R.id.recyclerview, 0);
        deleteIt(this, page(screen(), DialogEditDoorHardware.class).getView());
        // The wait uses the adapter's count, because a deleted row leaves no text to look for.
        waitFor("the delete", () -> ((RecyclerView) hardware.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 0);
        assertTrue(site.records("Custom_DoorHardwares").isEmpty());
        // Deleting the hardware with local id 1 must leave the maintenance item with that same id
        // in place, so the delete acts only on hardware rows.
        assertEquals("the maintenance item stays", 1, new veldevik_clsDatabase(app).getCustom_MaintenanceByID(1).id);
    }

    @Test
    public void testAndAssessmentReferencesAreKeptApartAndSynced() throws Exception {
        savedDoorReopened();
        tab("Test Reference");
        InspectionDetailsTestReference tests = page(screen(), InspectionDetailsTestReference.class);
        click(tests.getView(), R.id.fab);
        type(page(screen(), DialogEditDoorReference.class).getView(), R.id.txtReference, "AS1530.4 report 77");
        click(page(screen(), DialogEditDoorReference.class).getView(), R.id.btnSave);
        waitFor("the test reference", () -> shows("AS1530.4 report 77"));
        tab("Assessment Reference");
        InspectionDetailsAssessmentReference assessments = page(screen(), InspectionDetailsAssessmentReference.class);
        click(assessments.getView(), R.id.fab);
        type(page(screen(), DialogEditDoorReference.class).getView(), R.id.txtReference, "FA 12");
        click(page(screen(), DialogEditDoorReference.class).getView(), R.id.btnSave);
        // Both kinds of reference go into the one Custom_DoorReferences table on the site, so a
        // count of two is the sign that both saves finished.
        waitFor("both saved", () -> site.records("Custom_DoorReferences").size() == 2);
        // The test tab still lists a single row after the assessment is added, because each tab
        // shows only its own kind from the shared records.
        assertEquals(1, ((RecyclerView) tests.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        tapRow(this, assessments, R.id.recyclerview, 0);
        View r = page(screen(), DialogEditDoorReference.class).getView();
        assertEquals("FA 12", text(r, R.id.txtReference));
        type(r, R.id.txtReference, "FA 12 rev B");
        click(r, R.id.btnSave);
        waitFor("the edit", () -> shows("FA 12 rev B"));
        // Deleting from the test tab must remove only that tab's record.
        tapRow(this, tests, R.id.recyclerview, 0);
        deleteIt(this, page(screen(), DialogEditDoorReference.class).getView());
        waitFor("the delete", () -> ((RecyclerView) tests.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 0);
        assertEquals(1, site.records("Custom_DoorReferences").size());
        Map<String, Object> left = site.records("Custom_DoorReferences").get(0);
        assertEquals("FA 12 rev B", left.get("Reference"));
        // The record left after the delete is the assessment. It carries ReferenceType 1 on the
        // site, and keeps its edited text and its door link.
        assertEquals("1", "" + left.get("ReferenceType"));
        assertEquals(site.records("Custom_Doors").get(0).get("Custom_DoorID"), left.get("DoorID"));
    }

    @Test
    public void childrenOfANewDoorAreLinkedToItsServerIdOnSave() throws Exception {
        // This door is new and unsaved, so it has no site id when its hardware and test reference
        // are saved.
        click(levelInspections(this).getView(), R.id.fab);
        tab("Hardware");
        click(page(screen(), InspectionDetailsHardware.class).getView(), R.id.fab);
        View h = page(screen(), DialogEditDoorHardware.class).getView();
        choose(h, R.id.txtHardwareCategory, "Closer");
        click(h, R.id.btnSave);
        tab("Test Reference");
        click(page(screen(), InspectionDetailsTestReference.class).getView(), R.id.fab);
        type(page(screen(), DialogEditDoorReference.class).getView(), R.id.txtReference, "T-1");
        click(page(screen(), DialogEditDoorReference.class).getView(), R.id.btnSave);
        // Each child is uploaded as soon as its dialog saves, before any door record exists on the
        // site.
        waitFor("both sent before their door", () -> site.records("Custom_DoorReferences").size() == 1 && site.records("Custom_DoorHardwares").size() == 1);
        assertTrue(site.records("Custom_Doors").isEmpty());

        tab("Details");
        // Saving the door from its Details tab uploads it. Both children then point at the door's
        // new Custom_DoorID, on the site and in the local rows.
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        waitFor("the list again", () -> screen() instanceof level);
        Object doorId = site.records("Custom_Doors").get(0).get("Custom_DoorID");
        assertEquals(doorId, site.records("Custom_DoorHardwares").get(0).get("DoorID"));
        assertEquals(doorId, site.records("Custom_DoorReferences").get(0).get("DoorID"));
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Local id 1 is the only hardware row and the only reference row in this test. Both sides
        // are compared as text, so the check does not depend on the number type each side uses.
        assertEquals("" + doorId, "" + db.getCustom_DoorHardwareByID(1).DoorID);
        assertEquals("" + doorId, "" + db.getCustom_DoorReferenceByID(1).DoorID);
    }

    /** A door saved from the level's list, opened again from its row. */
    private void savedDoorReopened() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        // Saving at once with the default fields gives the row awaited below: an empty prefix
        // before the number.
        click(page(screen(), inspectionDetailsDoor.class).getView(), R.id.fab);
        waitFor("the row", () -> shows("Door: -0001 "));
        // Reopens the first row, so the caller lands on the saved door's inspection screen with
        // its tabs.
        tapRow(this, page(screen(), leveldetails_inspections.class), R.id.recyclerview, 0);
    }
}
