/*
 * Covers the profile screen and the settings list. The cases are a new profile the site refuses, a
 * new profile the site accepts while the app is offline, editing and deleting an existing profile,
 * and a start whose stored password is refused. Forms are reached through newProfile or openRow
 * and filled with fill. They are then checked against veldevik_clsDatabase, the global endpoints
 * and the global workingoffline flag. storedPassword reads the raw table to see the password as it
 * is stored.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;

public class ProfileTest extends AppTest {

    @Test
    public void refusedProfileShowsUnableToAuthenticateAndSavesNothing() {
        start();
        View form = newProfile();
        // A new profile form starts with this default name.
        assertEquals("New Account", ((TextView) form.findViewById(R.id.txtName)).getText().toString());
        fill(form, "Other site", site.address(), USER, "wrong");
        click(form, R.id.btnSave);
        waitFor("the refusal", () -> shows("UhOh - Unable to Authenticate"));

        // A refused save stays on the profile screen and adds no profile, since start() leaves
        // exactly one. The app is also left offline.
        assertEquals(R.id.profile, nav().getCurrentDestination().getId());
        assertEquals(1, new veldevik_clsDatabase(app).getAllProfiles().size());
        assertEquals(1, global.workingoffline);
    }

    @Test
    public void acceptedProfileIsStoredAsDefaultAndPullsTheSiteLookups() throws Exception {
        // The app starts with a profile whose site does not answer: it works offline, with no lookups.
        defaultProfile(closedAddress(), USER, PASSWORD);
        launch();
        waitFor("the offline start", () -> global.workingoffline == 1);
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        View form = newProfile();
        // The address is given with a trailing slash. The stored address and both endpoints come
        // out with that slash dropped.
        fill(form, "Stand-in", site.address() + "/", USER, PASSWORD);
        // Activate makes this profile the default and pulls the site's lookup tables.
        click(form, R.id.btnActivate);
        // Waits until every lookup table reaches the size the test site serves and the signed-in
        // user's id is set.
        waitFor("the lookups", () -> db.getAllCategoryGlobal(0).size() == 64 && db.getAllCustom_Product().size() == 4
                && db.getAllCustom_PenProduct().size() == 3 && db.getAllCustom_DefectTemplate().size() == 4
                && db.getAllClientGroup().size() == 3 && db.getAllUser().size() == 2 && global.ccwebcmsuserID == 1);

        assertEquals(R.id.nav_tools, nav().getCurrentDestination().getId());
        assertEquals(2, list().getAdapter().getItemCount());
        List<veldevik_profileitem> profiles = db.getAllProfiles();
        // The new profile is listed first and is the default. The earlier profile has lost its
        // default flag.
        veldevik_profileitem saved = profiles.get(0);
        assertEquals("Stand-in", saved.name);
        assertEquals(1, saved.isdefault);
        assertEquals(site.address(), saved.siteaddress);
        assertEquals(PASSWORD, saved.password);
        assertEquals(0, profiles.get(1).isdefault);
        // The item holds the plain password while the column holds global.encrypt's output, so
        // reading a profile decrypts it.
        assertEquals(global.encrypt(PASSWORD, app), storedPassword(saved.id));
        assertEquals(site.address() + "/mbl/", global.APIendpoint);
        assertEquals(site.address() + "/custommodules/api/", global.APIendpointcustom);
        // A successful activation turns offline mode off.
        assertEquals(0, global.workingoffline);
    }

    @Test
    public void aProfileIsEditedAndDeletedFromTheList() {
        start();
        drawer(R.id.nav_tools);
        // start() leaves one profile, the default. Its id is read here so the edit can be checked
        // by id.
        int id = new veldevik_clsDatabase(app).getDefaultProfile().id;
        View form = openRow(0);
        assertEquals(site.address(), ((TextView) form.findViewById(R.id.txtSiteAddress)).getText().toString());
        assertEquals(PASSWORD, ((TextView) form.findViewById(R.id.txtPassword)).getText().toString());
        type(form, R.id.txtName, "Head office");
        click(form, R.id.btnSave);
        waitFor("the list again", () -> nav().getCurrentDestination().getId() == R.id.nav_tools);
        // Editing keeps the profile's id.
        assertEquals("Head office", new veldevik_clsDatabase(app).getProfile(id).name);

        form = openRow(0);
        click(form, R.id.btnDelete);
        waitFor("the question", () -> shows("Are you sure?"));
        // The confirmation button is found by its text in the activity's window. idle() then lets
        // the delete run.
        find(activity.getWindow().getDecorView(), "DELETE IT").performClick();
        idle();

        assertEquals(R.id.nav_tools, nav().getCurrentDestination().getId());
        // Deleting the only profile leaves none, and the settings screen stays open.
        assertTrue(new veldevik_clsDatabase(app).getAllProfiles().isEmpty());
    }

    @Test
    public void startWithARefusedPasswordOpensANewProfile() {
        defaultProfile(site.address(), USER, "wrong");
        launch();
        // A site that refuses the password sends the app to the profile screen for a new account.
        // Because the site did answer, the app is not put offline.
        waitFor("the profile screen", () -> nav().getCurrentDestination().getId() == R.id.profile);

        assertEquals("New Account", ((TextView) screen().getView().findViewById(R.id.txtName)).getText().toString());
        assertEquals(0, global.workingoffline);
    }

    /** The settings screen's FAB: the profile screen for a new profile. */
    private View newProfile() {
        drawer(R.id.nav_tools);
        click(screen().getView(), R.id.fab);
        return screen().getView();
    }

    private void fill(View form, String name, String address, String user, String password) {
        type(form, R.id.txtName, name);
        type(form, R.id.txtSiteAddress, address);
        type(form, R.id.txtUserName, user);
        type(form, R.id.txtPassword, password);
    }

    private RecyclerView list() {
        RecyclerView list = screen().getView().findViewById(R.id.recyclerview);
        // The RecyclerView creates its row views only during layout. It is measured and laid out
        // at a fixed 800 by 1200 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    private View openRow(int row) {
        // Clicking a row opens the profile screen for it. idle() lets the navigation finish before
        // the view is read.
        list().getChildAt(row).performClick();
        idle();
        return screen().getView();
    }

    private String storedPassword(int id) {
        // Queries tblProfiles directly to see the password as stored, bypassing
        // veldevik_clsDatabase's getters. The row is assumed to exist, because moveToFirst's
        // result is not checked.
        try (Cursor c = new veldevik_clsDatabase(app).getReadableDatabase().rawQuery("select password from tblProfiles where id=?", new String[]{"" + id})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** An address on this machine where nothing listens. */
    private static String closedAddress() throws Exception {
        // Port 0 asks the system for a free port. The socket closes on leaving the try, so nothing
        // listens at the returned address unless another process takes the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
