/*
 * Walks a penetration inspection from a level's inspections list: choosing the Penetration task
 * type, filling every field of inspectionDetailsPenetration, picking an opening size through its
 * dialog, taking a picture, then saving, reopening and deleting. After the save it checks what the
 * test site received, where the penetration, its project task and its image are linked by their
 * ids. A second test checks that a cancelled camera result adds no image view and sends no image
 * record.
 */
package au.com.veldevik.inglissafety;

import static au.com.veldevik.inglissafety.DoorInspectionTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Map;

/** Penetration inspections from a level's inspections list. */
public class PenetrationInspectionTest extends AppTest {

    @Test
    public void newPenetrationIsSavedUploadedShownAgainAndDeleted() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        // Choosing Penetration replaces the details page with the penetration form, which page()
        // then finds.
        choose(page(screen(), inspectionDetails1.class).getView(), R.id.txtTaskType, "Penetration");
        View p = page(screen(), inspectionDetailsPenetration.class).getView();
        assertEquals("0001", text(p, R.id.txtNumber));
        // The Hardware tab shows lblNoNeed while a penetration is being edited.
        assertEquals(View.VISIBLE, page(screen(), InspectionDetailsHardware.class).getView().findViewById(R.id.lblNoNeed).getVisibility());
        type(p, R.id.txtPrefix, "P");
        type(p, R.id.txtLocation, "Riser 3");
        choose(p, R.id.txtBarrierType, "Wall");
        choose(p, R.id.txtConstruction, "Concrete");
        choose(p, R.id.txtPenetrationType, "Copper pipe");
        choose(p, R.id.txtMethodUsed, "Fire collar");
        choose(p, R.id.txtManufacturer, "FireSeal Co");
        // The product spinner is refilled from the chosen manufacturer.
        assertEquals("None and the maker's two products", 3, ((Spinner) p.findViewById(R.id.txtProduct)).getCount());
        choose(p, R.id.txtProduct, "Fire sealant 300ml");
        choose(p, R.id.txtFRLID, "-/120/30");
        choose(p, R.id.txtCompliant, "Non-Compliant");
        // The opening size is chosen in a separate dialog, and OK copies the choice into the
        // form's text field.
        click(p, R.id.btnPickOpeningSize);
        View sizes = page(screen(), DialogFragment_PenOpeningSizes.class).getView();
        choose(sizes, R.id.txtOpeningSize, "51-100mm");
        click(sizes, R.id.btnOK);
        assertEquals("51-100mm", text(p, R.id.txtOpeningSize));
        click(p, R.id.txtNextInspectionDate);
        // The month argument comes out one higher in the saved date: 5 becomes 06.
        pickDate(2026, 5, 30);
        type(p, R.id.txtComments, "Gap around pipe");
        type(p, R.id.txtRecommendations, "Reseal");
        type(p, R.id.txtTestReference, "WF 1234");
        choose(p, R.id.txtPartyResponsiblePersonID, "Pat Owner");
        // takePicture feeds a camera result back to the form, which adds one image view to
        // ImagesLinearLayout.
        takePicture(this, p);
        assertEquals(1, ((LinearLayout) p.findViewById(R.id.ImagesLinearLayout)).getChildCount());
        click(p, R.id.fab);
        // Saving uploads the record and returns to the level screen.
        waitFor("the list again", () -> screen() instanceof level);

        Map<String, Object> pen = site.records("Custom_Penetrations").get(0);
        Map<String, Object> task = site.records("projectTasks").get(0);
        // The penetration points at its project task by the task's site id.
        assertEquals(task.get("projectTaskID"), pen.get("ProjectTaskID"));
        assertEquals("1", "" + task.get("taskType"));
        assertEquals("0", "" + task.get("status"));
        // The task description is built from the prefix, a hyphen, the number and the location.
        assertEquals("Pen: P-0001 Riser 3", task.get("taskDescription"));
        assertEquals("51-100mm", pen.get("OpeningSize"));
        assertEquals("30/06/2026", pen.get("NextInspectionDue"));
        // Product and manufacturer reach the site as ids, not as the spinner labels.
        assertEquals("2", "" + pen.get("PenProductID"));
        assertEquals("32", "" + pen.get("Manufacturer"));
        Map<String, Object> image = site.records("Imagess").get(0);
        // The image is tied to the penetration's site id under the object-type code the test
        // expects.
        assertEquals("1003", "" + image.get("AssociatedObjectType"));
        assertEquals(pen.get("Custom_PenetrationID"), image.get("AssociatedObjectID"));

        waitFor("the row", () -> shows("Pen: P-0001 Riser 3"));
        tapRow(this, page(screen(), leveldetails_inspections.class), R.id.recyclerview, 0);
        View again = page(screen(), inspectionDetailsPenetration.class).getView();
        // Reopening restores the spinners by label, the text fields and the picture from the saved
        // record.
        assertEquals("Fire sealant 300ml", ((Spinner) again.findViewById(R.id.txtProduct)).getSelectedItem());
        assertEquals("Copper pipe", ((Spinner) again.findViewById(R.id.txtPenetrationType)).getSelectedItem());
        assertEquals("Pat Owner", ((Spinner) again.findViewById(R.id.txtPartyResponsiblePersonID)).getSelectedItem());
        assertEquals("51-100mm", text(again, R.id.txtOpeningSize));
        assertEquals("Gap around pipe", text(again, R.id.txtComments));
        assertEquals(1, ((LinearLayout) again.findViewById(R.id.ImagesLinearLayout)).getChildCount());

        deleteIt(this, again);
        assertTrue(screen() instanceof level);
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        assertEquals("the penetration, its task and its picture", 3, db.getDeletes().size());
        // After the delete, the local penetration lookup returns id 0 and the level's task search
        // is empty.
        assertEquals(0, db.getCustom_Penetration(1).id);
        assertTrue(db.getAllProjectTaskBycustomINT2WithSearch(1, "", "").isEmpty());
    }

    @Test
    public void aCancelledPhotoIsNotAddedOrUploaded() throws Exception {
        click(levelInspections(this).getView(), R.id.fab);
        choose(page(screen(), inspectionDetails1.class).getView(), R.id.txtTaskType, "Penetration");
        View p = page(screen(), inspectionDetailsPenetration.class).getView();
        // A cancelled result must leave the form without an image view.
        takePicture(this, p, Activity.RESULT_CANCELED);
        assertEquals(0, ((LinearLayout) p.findViewById(R.id.ImagesLinearLayout)).getChildCount());
        click(p, R.id.fab);
        waitFor("the list again", () -> screen() instanceof level);
        // The penetration is still sent; only the image is left out.
        assertEquals(1, site.records("Custom_Penetrations").size());
        assertTrue(site.records("Imagess").isEmpty());
    }
}
