/*
 * Checks the Notes and Activities tabs of a client screen, and the sync of clients and notes with
 * the test site. The first two tests seed the site through siteSave and open the client with
 * openClientTab. They then add and edit an item through its form, and read back both the site's
 * records and the tab. The third test uses no screens: it sets the global credentials itself,
 * writes rows straight into veldevik_clsDatabase, and calls veldevik_sync's pull and upload
 * methods, counting their completion callbacks with done. Dates are saved on the site as
 * day/month/year text.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NotesActivitiesTest extends AppTest {

    @Test
    public void notesOfAClientAreListedAddedAndEdited() throws Exception {
        // The seeded client is the only one, and its notes use ClientID 1. The second note belongs
        // to another client and must stay out of the tab.
        siteSave("mbl/clients", "cname", "Harbour Towers", "isClient", "1");
        siteSave("mbl/Notes", "ClientID", "1", "NoteDateEdit", "12/05/2024", "NoteText", "Keys at reception", "GlobalCategoryID", "5");
        siteSave("mbl/Notes", "ClientID", "2", "NoteDateEdit", "13/05/2024", "NoteText", "Other client", "GlobalCategoryID", "5");
        openClientTab(2);
        // The row joins the note's date with the label of its category. GlobalCategoryID 5 is
        // shown as General.
        waitFor("the client's notes", () -> shows("12/05/2024 General"));
        assertFalse(shows("13/05/2024 General"));

        click(page(screen(), clientdetailsNotes.class).getView(), R.id.fab);
        Fragment note = screen();
        View v = note.getView();
        choose(v, R.id.txtGlobalCategory, "Site Visit");
        // The picker's month argument comes out one higher in the saved text: 2 is stored as 03.
        pickDate(note, R.id.txtNoteDate, 2025, 2, 5);
        type(v, R.id.txtNote, "Gate is locked");
        click(v, R.id.btnSave);
        // The new note is the third site record, after the two seeded ones.
        waitFor("the note on the site", () -> site.records("Notes").size() == 3);
        Map<String, Object> sent = site.records("Notes").get(2);
        assertEquals("Gate is locked", sent.get("NoteText"));
        assertEquals("05/03/2025", sent.get("NoteDateEdit"));
        // The category is sent as its id, not as the label chosen in the spinner.
        assertEquals("6", sent.get("GlobalCategoryID"));
        // The note is linked to the client whose screen opened the form.
        assertEquals("1", sent.get("ClientID"));
        // Saving leaves the form for the client screen. The Notes tab is selected again before its
        // list is read.
        waitFor("the client again", () -> nav().getCurrentDestination().getId() == R.id.client);
        tab(clientdetails1.class, 2);
        waitFor("the new note in the tab", () -> shows("05/03/2025 Site Visit"));

        // Tapping the seeded note opens the same form filled from it, with the category spinner on
        // its label.
        tap("12/05/2024 General");
        v = screen().getView();
        assertEquals("General", ((Spinner) v.findViewById(R.id.txtGlobalCategory)).getSelectedItem());
        assertEquals("Keys at reception", text(v, R.id.txtNote));
        type(v, R.id.txtNote, "Keys with the caretaker");
        click(v, R.id.btnSave);
        // The edit changes the first site record in place: its client stays the same and the count
        // stays at three.
        waitFor("the edit on the site", () -> "Keys with the caretaker".equals(site.records("Notes").get(0).get("NoteText")));
        assertEquals("1", site.records("Notes").get(0).get("ClientID"));
        assertEquals(3, site.records("Notes").size());
    }

    @Test
    public void activitiesOfAClientAreListedAddedAndEdited() throws Exception {
        siteSave("mbl/clients", "cname", "Harbour Towers", "isClient", "1");
        // Seeds one activity of client 1, using the lower-case field names the Events records
        // carry.
        siteSave("mbl/Events", "clientID", "1", "eventType", "Phone", "eventDescription", "Intro call", "datePlannedEdit", "01/02/2024", "notes", "Left message");
        openClientTab(3);
        waitFor("the client's activities", () -> shows("Intro call Phone"));

        click(page(screen(), clientdetailsActivities.class).getView(), R.id.fab);
        Fragment event = screen();
        View v = event.getView();
        choose(v, R.id.txtEventType, "Meeting");
        type(v, R.id.txtEventDescription, "Walk-through");
        // Both dates use the same picker, and the month argument again comes out one higher: 2 is
        // saved as 03.
        pickDate(event, R.id.txtDatePlanned, 2025, 2, 10);
        pickDate(event, R.id.txtDateComplete, 2025, 2, 12);
        type(v, R.id.txtNote, "Bring plans");
        click(v, R.id.btnSave);
        // The new activity is the second site record, after the seeded one.
        waitFor("the activity on the site", () -> site.records("Events").size() == 2);
        Map<String, Object> sent = site.records("Events").get(1);
        assertEquals("Meeting", sent.get("eventType"));
        assertEquals("Walk-through", sent.get("eventDescription"));
        assertEquals("10/03/2025", sent.get("datePlannedEdit"));
        assertEquals("12/03/2025", sent.get("dateCompleteEdit"));
        assertEquals("Bring plans", sent.get("notes"));
        assertEquals("1", sent.get("clientID"));
        waitFor("the client again", () -> nav().getCurrentDestination().getId() == R.id.client);
        tab(clientdetails1.class, 3);
        waitFor("the new activity in the tab", () -> shows("Walk-through Meeting"));

        tap("Intro call Phone");
        event = screen();
        assertEquals("Phone", ((Spinner) event.getView().findViewById(R.id.txtEventType)).getSelectedItem());
        // Only the completion date changes. The edit must keep the event type and add no record.
        pickDate(event, R.id.txtDateComplete, 2024, 1, 3);
        click(event.getView(), R.id.btnSave);
        waitFor("the edit on the site", () -> "03/02/2024".equals(site.records("Events").get(0).get("dateCompleteEdit")));
        assertEquals("Phone", site.records("Events").get(0).get("eventType"));
        assertEquals(2, site.records("Events").size());
    }

    @Test
    public void aPullKeepsUnsentRowsAndAFailedUploadStaysQueued() throws Exception {
        siteSave("mbl/clients", "cname", "Acme Builders", "isClient", "1");
        siteSave("mbl/Notes", "ClientID", "1", "NoteDateEdit", "12/05/2024", "NoteText", "On the site");
        // No screen is started, so the credentials and endpoint that the sync calls use are set
        // here directly.
        global.username = USER;
        global.password = PASSWORD;
        global.APIendpoint = site.address() + "/mbl/";
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        db.checkforDBupdates();
        // This client is marked as synced, with server id 99, but the site does not have it, so
        // the pull must remove it.
        veldevik_ClientItem gone = new veldevik_ClientItem();
        gone.clientName = "Removed on the site";
        gone.serverid = 99;
        db.insertClient(gone);
        // This client is waiting for upload and has no server id, so the pull must keep it.
        veldevik_ClientItem unsent = new veldevik_ClientItem();
        unsent.clientName = "Not yet uploaded";
        unsent.status = db.RECORD_FORSAVE;
        db.updateClient(unsent);
        // Client 1 gets two notes: one synced but missing from the site, and one waiting for
        // upload. Client 2's note must survive a pull that asks only for client 1's notes.
        db.updateNote(note(1, 77, db.RECORD_NORMAL, "Removed on the site"));
        db.updateNote(note(1, 0, db.RECORD_FORSAVE, "Not yet uploaded"));
        db.updateNote(note(2, 88, db.RECORD_NORMAL, "Another client's"));

        AtomicInteger done = new AtomicInteger();
        // The sync methods take a view, so a bare FrameLayout is passed. Nothing in the test reads
        // it.
        View v = new FrameLayout(app);
        // Each pull calls done through its first callback, and both add to the same counter.
        new veldevik_sync().getDoSyncClientsFromServer("", 0, app, v, () -> done(done), () -> null);
        new veldevik_sync().getDoSyncNotesFromServerByClient(1, app, v, () -> done(done), () -> null);
        waitFor("both pulls", () -> done.get() == 2);
        // Clients come back in the database's order: the pulled client, then the kept unsent one.
        // The one missing from the site is gone.
        assertEquals("[Acme Builders, Not yet uploaded]", names(db.getAllClient()));
        // The pulled client is stored locally and can be found by server id 1.
        assertTrue(db.getClientByServerID(1).id > 0);
        // The note texts are sorted before comparing, so only the set of notes that remain is
        // checked.
        assertEquals("[Another client's, Not yet uploaded, On the site]", notes(db));

        // The site refuses the uploads (a changed password): the rows stay queued for the next save.
        global.password = "changed";
        // The counter carries on from 2. Each refused upload still calls its callback, so the
        // count reaches 4.
        new veldevik_sync().syncSaveClients(app, () -> done(done));
        new veldevik_sync().syncSaveNotes(app, () -> done(done));
        waitFor("both refused uploads", () -> done.get() == 4);
        assertEquals(1, db.getAllClientByStatus(db.RECORD_FORSAVE).size());
        assertEquals(1, db.getAllNoteBySyncStatus(db.RECORD_FORSAVE).size());
        // The site still holds only its seeded client.
        assertEquals(1, site.records("clients").size());

        // With the right password, the same queued rows are uploaded and nothing stays marked
        // RECORD_FORSAVE.
        global.password = PASSWORD;
        new veldevik_sync().syncSaveClients(app, () -> done(done));
        new veldevik_sync().syncSaveNotes(app, () -> done(done));
        waitFor("both uploads", () -> done.get() == 6);
        assertTrue(db.getAllClientByStatus(db.RECORD_FORSAVE).isEmpty());
        assertTrue(db.getAllNoteBySyncStatus(db.RECORD_FORSAVE).isEmpty());
        // Each upload lands as the second site record, after the seeded one.
        assertEquals("Not yet uploaded", site.records("clients").get(1).get("cname"));
        assertEquals("Not yet uploaded", site.records("Notes").get(1).get("NoteText"));
    }

    // ---- helpers

    private static Void done(AtomicInteger count) {
        // An AtomicInteger lets the callbacks raise a counter that the test then polls. A plain
        // local int could not be changed from inside a lambda.
        count.incrementAndGet();
        return null;
    }

    private static veldevik_NoteItem note(int client, int serverid, int syncStatus, String text) {
        // Builds a note row with only the fields the sync test varies. All other fields keep their
        // defaults.
        veldevik_NoteItem n = new veldevik_NoteItem();
        n.ClientID = client;
        n.serverid = serverid;
        n.syncStatus = syncStatus;
        n.NoteText = text;
        return n;
    }

    private static String names(java.util.List<veldevik_ClientItem> clients) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Keeps the list's own order, so the caller's expected text also fixes the order.
        for (veldevik_ClientItem c : clients) names.add(c.clientName);
        return names.toString();
    }

    private static String notes(veldevik_clsDatabase db) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (veldevik_NoteItem n : db.getAllNote()) texts.add(n.NoteText);
        // Sorting removes any dependence on the order in which getAllNote returns rows.
        java.util.Collections.sort(texts);
        return texts.toString();
    }

    /** Starts the app, opens the first client from the list and shows one of its tabs. */
    private void openClientTab(int position) {
        start();
        // The test waits for the client list because the client row appears only after the list
        // loads.
        waitFor("the client list", () -> shows("Harbour Towers"));
        tap("Harbour Towers");
        // position selects one of the client screen's tabs: these tests use 2 for notes and 3 for
        // activities.
        tab(clientdetails1.class, position);
    }
}
