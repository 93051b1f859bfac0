/*
 * Checks the client list, the client form, contacts, and a client's building and project tabs
 * against the local site, which each test fills through siteSave before start. Tests wait with
 * waitFor, find a tab's page with page and read fields with text, then assert on the site's stored
 * records and on what the screen shows. siteSettings rewrites the site's data file and restarts
 * the site; its one caller runs it before start.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;

import java.util.Map;

public class ClientsTest extends AppTest {

    /**
     * Checks that the client list loads only clients from the site, filters by text and by type,
     * and opens a client's tabs.
     */
    @Test
    public void clientListPullsFromTheSiteAndFilters() throws Exception {
        siteSave("mbl/clients", "cname", "Acme Builders", "City", "Sydney", "isClient", "1");
        siteSave("mbl/clients", "cname", "Bayside Supplies", "City", "Melbourne", "isClient", "1", "isPrvider", "1");
        // isClient 0 marks a record the list must leave out.
        siteSave("mbl/clients", "cname", "Coastal Prospects", "City", "Sydney", "isClient", "0");
        start();
        waitFor("the client list", () -> shows("Acme Builders"));
        // The list asks the site for clients only (the spinner starts at Client).
        assertTrue(shows("Bayside Supplies"));
        assertFalse(shows("Coastal Prospects"));
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // The lookup lists come down with the start-up sync; the expected counts are those the
        // site holds.
        waitFor("the lookups", () -> db.getAllClientGroup().size() == 3 && db.getAllUser().size() == 2
                && db.getAllCategoryGlobal(global.globCatNoteCategory).size() == 2);

        View list = screen().getView();
        type(list, R.id.txtSearch, "acme");
        click(list, R.id.btnSearch);
        assertTrue(shows("Acme Builders"));
        assertFalse(shows("Bayside Supplies"));
        // The Supplier type keeps only the record with isPrvider 1, and the search text still
        // applies until it is cleared below.
        choose(list, R.id.txtClientType, "Supplier");
        click(list, R.id.btnSearch);
        assertFalse(shows("Acme Builders"));
        type(list, R.id.txtSearch, "");
        click(list, R.id.btnSearch);
        assertTrue(shows("Bayside Supplies"));
        assertFalse(shows("Acme Builders"));
        // All drops the type filter, so every client matching the empty search shows.
        choose(list, R.id.txtClientType, "All");
        click(list, R.id.btnSearch);
        assertTrue(shows("Acme Builders"));

        tap("Acme Builders");
        waitFor("the client's tabs", () -> page(screen(), clientdetails1.class) != null);
        assertEquals(R.id.client, nav().getCurrentDestination().getId());
        assertEquals("Acme Builders", text(page(screen(), clientdetails1.class).getView(), R.id.txtClientName));
    }

    /**
     * Saves a new client with every custom field the site's settings turn on and checks the values
     * sent. It then edits the client and checks the site updated the same record.
     */
    @Test
    public void addsAndEditsAClientOnTheSite() throws Exception {
        // The settings turn on the first category, the custom date, number and text fields and the
        // personal client fields, and rename the category label.
        siteSettings("{\"showClientCategory1\":1,\"Category1Name\":\"Ownership\",\"showClientCustomDate1\":1,"
                + "\"showClientCustomINT1\":1,\"showClientCustomVARCHAR1\":1,\"showPersonalClient\":1}");
        start();
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Waiting on showClientCategory1 makes sure the app has read the settings before the form
        // opens.
        waitFor("the site's settings and lookups", () -> global.showClientCategory1 == 1 && db.getAllClientGroup().size() == 3
                && db.getAllUser().size() == 2 && db.getAllCategoryGlobal(global.globCatClientCat1).size() == 2);

        click(screen().getView(), R.id.fab);
        waitFor("the new client's form", () -> page(screen(), clientdetails1.class) != null);
        clientdetails1 form = page(screen(), clientdetails1.class);
        View v = form.getView();
        assertEquals("Ownership", text(v, R.id.txtCategory1Label));
        type(v, R.id.txtClientName, "Harbour Towers");
        type(v, R.id.txtAddress, "1 Quay St");
        type(v, R.id.txtCity, "Newcastle");
        v.findViewById(R.id.txtIsClient).performClick();
        choose(v, R.id.txtClientGroup, "Residential");
        choose(v, R.id.txtOwner, "Sam Supervisor");
        choose(v, R.id.txtCategory1, "Private Owner");
        type(v, R.id.txtClientCustomINT1, "7");
        type(v, R.id.txtClientCustomVARCHAR1, "Gate code 1234");
        // pickDate takes a zero-based month: 2025, 2, 5 shows as 05/03/2025, and 1980, 11, 24
        // below is sent as 24/12/1980.
        pickDate(form, R.id.txtClientCustomDate1, 2025, 2, 5);
        pickDate(form, R.id.txtDOB, 1980, 11, 24);
        assertEquals("05/03/2025", text(v, R.id.txtClientCustomDate1));
        click(v, R.id.btnSave);

        waitFor("the list after the upload", () -> nav().getCurrentDestination().getId() == R.id.nav_clients);
        waitFor("the new client with the site's id", () -> shows("Harbour Towers"));
        Map<String, Object> sent = site.records("clients").get(0);
        assertEquals("Harbour Towers", sent.get("cname"));
        assertEquals("1", sent.get("isClient"));
        // These are the IDs the site's lookups give the chosen group, owner and category.
        assertEquals("2", sent.get("ClientGroupID"));
        assertEquals("2", sent.get("cownerid"));
        assertEquals("8", sent.get("ClientCategoryID"));
        assertEquals("05/03/2025", sent.get("customDate1Edit"));
        assertEquals("24/12/1980", sent.get("DOBEdit"));
        assertEquals("7", sent.get("customINT1"));
        // After the upload, the stored client carries the site's ID 1 and status 0.
        veldevik_ClientItem stored = db.getAllClient().get(0);
        assertEquals(1, stored.serverid);
        assertEquals(0, stored.status);

        tap("Harbour Towers");
        waitFor("the client's tabs", () -> page(screen(), clientdetails1.class) != null);
        v = page(screen(), clientdetails1.class).getView();
        // The form reopened from the list shows the saved group.
        assertEquals("Residential", ((android.widget.Spinner) v.findViewById(R.id.txtClientGroup)).getSelectedItem());
        type(v, R.id.txtAddress, "2 Quay St");
        click(v, R.id.btnSave);
        waitFor("the edit on the site", () -> "2 Quay St".equals(site.records("clients").get(0).get("address")));
        // Still one record, so the edit updated the client in place.
        assertEquals(1, site.records("clients").size());
        // Fields left alone in the edit keep their values at the site.
        assertEquals("8", site.records("clients").get(0).get("ClientCategoryID"));
    }

    /**
     * Shows that offline the client list comes from the device, and that a read-only client shows
     * its lookups as labels, with no save button and fields that take no focus.
     */
    @Test
    public void offlineListsStoredClientsAndAReadOnlyClientShowsLabels() throws Exception {
        siteSave("mbl/clients", "cname", "Old Mill Trust", "City", "Bathurst", "isClient", "1", "currentuserhasaccess", "1",
                "ClientGroupID", "3", "cownerid", "2");
        start();
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        waitFor("the list and its lookups", () -> shows("Old Mill Trust") && db.getAllUser().size() == 2
                && db.getAllClientGroup().size() == 3);

        // The user works offline: the list comes from the device and the site is not asked.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.action_settings);
        // With the site stopped, any request would fail, so the list below must come from the
        // device.
        site.stop();
        drawer(R.id.nav_clients);
        assertTrue(shows("Old Mill Trust"));
        tap("Old Mill Trust");
        View v = page(screen(), clientdetails1.class).getView();
        assertTrue(v.findViewById(R.id.lblReadOnly).isShown());
        assertFalse(v.findViewById(R.id.btnSave).isShown());
        assertFalse(v.findViewById(R.id.txtClientGroup).isShown());
        // Group 3 and owner 2 appear by name in text labels instead of spinners.
        assertEquals("Government", text(v, R.id.txtClientGroupAlt));
        assertEquals("Sam Supervisor", text(v, R.id.txtOwnerAlt));
        assertFalse(v.findViewById(R.id.txtClientName).isFocusable());
    }

    /**
     * Adds a contact from a client's Contacts tab and edits another. It then uses the drawer's
     * all-contacts list to search and to add one for a different client.
     */
    @Test
    public void contactsOfAClientAndAllContacts() throws Exception {
        siteSave("mbl/clients", "cname", "Harbour Towers", "isClient", "1");
        siteSave("mbl/clients", "cname", "Bayside Council", "isClient", "1");
        siteSave("mbl/persons", "firstName", "Pat", "lastName", "Lee", "clientID", "1", "mobile", "0400 111 222");
        siteSave("mbl/persons", "firstName", "Jo", "lastName", "Park", "clientID", "2");
        start();
        waitFor("the client list", () -> shows("Harbour Towers"));
        tap("Harbour Towers");
        tab(clientdetails1.class, 1);
        waitFor("the client's contacts", () -> shows("Pat Lee (Harbour Towers)"));
        // The client's tab lists only its own contacts, each row reading first name, last name and
        // client in brackets.
        assertFalse(shows("Jo Park (Bayside Council)"));

        click(page(screen(), clientdetailsContacts.class).getView(), R.id.fab);
        View v = screen().getView();
        // A contact started from a client's tab comes with that client already chosen.
        assertEquals("Harbour Towers", ((android.widget.Spinner) v.findViewById(R.id.txtClient)).getSelectedItem());
        type(v, R.id.txtFirstName, "Kim");
        type(v, R.id.txtLastName, "Ng");
        type(v, R.id.txtEmail, "kim@example.com");
        click(v, R.id.btnSave);
        waitFor("the new contact on the site", () -> site.records("persons").size() == 3);
        Map<String, Object> kim = site.records("persons").get(2);
        assertEquals("Kim", kim.get("firstName"));
        // The site records the new contact under the client it was started from, ID 1.
        assertEquals("1", kim.get("clientID"));
        waitFor("the client again", () -> nav().getCurrentDestination().getId() == R.id.client);
        tab(clientdetails1.class, 1);
        waitFor("the new contact in the tab", () -> shows("Kim Ng (Harbour Towers)"));

        tap("Pat Lee (Harbour Towers)");
        v = screen().getView();
        assertEquals("0400 111 222", text(v, R.id.txtMobile));
        type(v, R.id.txtPhone, "02 9999 0000");
        click(v, R.id.btnSave);
        // Waits without running the app, which has not yet taken the answer and gone back.
        long end = System.currentTimeMillis() + 15000;
        // The loop sleeps 10 ms between checks and fails the test after 15 seconds.
        while (!"02 9999 0000".equals(site.records("persons").get(0).get("phoneNumber"))) {
            assertTrue("timed out waiting for the edit on the site", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertEquals("1", site.records("persons").get(0).get("clientID"));

        // Drawer Contacts, chosen before the client's screen has its answer (the stand-in answers
        // nothing while its lock is held): every contact, a search, and a new one from its button.
        synchronized (site) {
            waitFor("the client again", () -> nav().getCurrentDestination().getId() == R.id.client);
            drawer(R.id.persons);
        }
        waitFor("all contacts", () -> shows("Jo Park (Bayside Council)") && shows("Kim Ng (Harbour Towers)"));
        View list = screen().getView();
        type(list, R.id.txtSearch, "par");
        click(list, R.id.btnSearch);
        assertTrue(shows("Jo Park (Bayside Council)"));
        assertFalse(shows("Pat Lee (Harbour Towers)"));
        click(list, R.id.fab);
        assertEquals(R.id.person, nav().getCurrentDestination().getId());
        v = screen().getView();
        choose(v, R.id.txtClient, "Bayside Council");
        type(v, R.id.txtFirstName, "Ali");
        type(v, R.id.txtLastName, "Rahman");
        click(v, R.id.btnSave);
        waitFor("the contact on the site", () -> site.records("persons").size() == 4);
        // The contact added from the drawer list goes to the client chosen on its form, ID 2.
        assertEquals("2", site.records("persons").get(3).get("clientID"));
        // Saving from the all-contacts list returns to that list.
        waitFor("back on the contacts", () -> nav().getCurrentDestination().getId() == R.id.persons);
    }

    /**
     * Checks that the Buildings tab (4) and Projects tab (5) list only this client's records and
     * open a building and a project.
     */
    @Test
    public void buildingsAndProjectsTabsListTheSitesAndOpenThem() throws Exception {
        siteSave("mbl/clients", "cname", "Harbour Towers", "isClient", "1");
        siteSave("mbl/clients", "cname", "Bayside Council", "isClient", "1");
        siteSave("custommodules/api/Custom_Buildings", "Description", "Tower A", "ClientID", "1", "Address", "1 Quay St", "City", "Newcastle");
        siteSave("custommodules/api/Custom_Buildings", "Description", "Council Depot", "ClientID", "2");
        siteSave("mbl/projects", "projectCode", "P-100", "projectDesc", "Door survey", "clientID", "1", "Active", "1");
        siteSave("mbl/projects", "projectCode", "P-200", "projectDesc", "Depot audit", "clientID", "2", "Active", "1");
        start();
        waitFor("the client list", () -> shows("Harbour Towers"));
        tap("Harbour Towers");
        tab(clientdetails1.class, 4);
        waitFor("the client's buildings", () -> shows("Tower A"));
        assertFalse(shows("Council Depot"));
        tap("Tower A");
        assertEquals(R.id.building, nav().getCurrentDestination().getId());

        // Leaves the building and lets the app idle, so the client's tabs are back before
        // switching.
        nav().popBackStack();
        idle();
        tab(clientdetails1.class, 5);
        waitFor("the client's projects", () -> shows("P-100 Door survey"));
        assertFalse(shows("P-200 Depot audit"));
        tap("P-100 Door survey");
        assertEquals(R.id.project, nav().getCurrentDestination().getId());
    }

    // ---- helpers

    /** Gives the site these settings (its siteDetails answer) by restarting it on its data. */
    private void siteSettings(String json) throws Exception {
        // The site is stopped, its data file rewritten, then started again from that file.
        site.stop();
        java.io.File data = new java.io.File(tmp.getRoot(), "site.json");
        String text = new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8");
        // Puts a SiteSettings array straight after the stored JSON's opening brace, so a file
        // reading {"clients":[]} becomes {"SiteSettings":[{...}],"clients":[]}; the file must
        // start with { and hold at least one entry after it.
        java.nio.file.Files.write(data.toPath(), ("{\"SiteSettings\":[" + json + "]," + text.substring(1)).getBytes("UTF-8"));
        // site now refers to the restarted instance, so later calls on it reach the new one.
        site = standin.StandInSite.start(0, data);
    }
}
