/*
 * Launches the app with a default profile whose site has been stopped, and checks the offline
 * start. It looks for the offline notice, the client list screen, the stored schema version, and
 * the endpoint and user name taken from the profile.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startsOfflineWithTheClientListWhenNoSiteAnswers() {
        // A site address on this machine where nothing listens.
        String closed = site.address();
        // The address is read before the site stops, so it points where nothing answers.
        site.stop();
        defaultProfile(closed, USER, PASSWORD);

        launch();
        waitFor("the offline notice", () -> shows("You are working offline"));

        assertEquals(1, global.workingoffline);
        assertEquals(R.id.nav_clients, nav().getCurrentDestination().getId());
        assertNotNull(activity.findViewById(R.id.clientsrecyclerview));
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
        // The schema is at its current version and the default profile was read from it.
        assertEquals(veldevik_clsDatabase.dbversion, new ObscuredSharedPreferences(app,
                app.getSharedPreferences(global.appName + "prefs", Context.MODE_PRIVATE)).getInt("dbversion", 0));
        // The endpoint is the profile's address with /mbl/ appended, even though the site never
        // answered.
        assertEquals(closed + "/mbl/", global.APIendpoint);
        assertEquals(USER, global.username);
        // No client rows exist, because nothing could be pulled.
        assertTrue(new veldevik_clsDatabase(app).getAllClient().isEmpty());
    }
}
