/*
 * Checks start-up in online mode, the settings screen's profile list and offline switch, and the
 * toolbar menu item that toggles offline mode. countRequests swaps in a Volley queue whose
 * listener counts queued requests that have not yet finished. This lets the first test wait until
 * every start-up request is answered. The row helpers read text and icons from a RecyclerView laid
 * out at a fixed size.
 */
package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class SettingsTest extends AppTest {

    @Test
    public void startsOnlineWhenTheSiteAcceptsTheDefaultProfile() {
        // The counting queue must be installed before start(), so that requests put on
        // global.VolleyQueue during start-up are counted.
        AtomicInteger open = countRequests();
        start();
        // Zero open requests means every start-up call has been answered, so the checks below run
        // after all answers.
        waitFor("every answer", () -> open.get() == 0);

        assertEquals(0, global.workingoffline);
        assertEquals(R.id.nav_clients, nav().getCurrentDestination().getId());
        assertFalse(shows("You are working offline"));
        assertEquals("Working Online", toolbar().getSubtitle().toString());
        // The site's settings were loaded: the signed-in user's id.
        assertEquals(1, (int) global.ccwebcmsuserID);
    }

    @Test
    public void listsTheProfilesWithTheDefaultMarkedAndTheSwitchSetsOfflineMode() {
        start();
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // Id 0 adds a second profile that is not the default, so the list has two rows.
        db.updateProfile(0, "Spare", 0, "http://127.0.0.1:1", USER, PASSWORD);
        drawer(R.id.nav_tools);

        RecyclerView list = screen().getView().findViewById(R.id.recyclerview);
        // The list is laid out at a fixed size so the RecyclerView creates both row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        assertEquals(2, list.getChildCount());
        // Each name is shown with a "Profile: " prefix. Only the default row gets the selected
        // cloud icon.
        assertEquals("Profile: test", row(list, 0, R.id.profiledataline_txtName));
        assertEquals(site.address(), row(list, 0, R.id.profiledataline_txtSiteAddress));
        assertEquals("Profile: Spare", row(list, 1, R.id.profiledataline_txtName));
        assertEquals(R.drawable.ic_cloud_selected_40dp, icon(list, 0));
        assertNotEquals(R.drawable.ic_cloud_selected_40dp, icon(list, 1));

        SwitchCompat offline = screen().getView().findViewById(R.id.chkWorkOffline);
        assertFalse(offline.isChecked());
        // Each click on the switch flips the global workingoffline flag at once.
        offline.performClick();
        assertEquals(1, global.workingoffline);
        offline.performClick();
        assertEquals(0, global.workingoffline);
    }

    @Test
    public void theMenuTogglesOfflineAndTheSubtitleTickAndSwitchFollow() {
        start();
        drawer(R.id.nav_tools);
        MenuItem item = toolbar().getMenu().findItem(R.id.action_settings);
        SwitchCompat offline = screen().getView().findViewById(R.id.chkWorkOffline);

        // Calling onOptionsItemSelected directly toggles offline mode. The subtitle, the menu
        // item's check and the settings switch all follow the flag.
        activity.onOptionsItemSelected(item);
        assertEquals(1, global.workingoffline);
        assertEquals("Working Offline", toolbar().getSubtitle().toString());
        assertTrue(item.isChecked());
        assertTrue(offline.isChecked());

        // A second call reverses every one of those changes.
        activity.onOptionsItemSelected(item);
        assertEquals(0, global.workingoffline);
        assertEquals("Working Online", toolbar().getSubtitle().toString());
        assertFalse(item.isChecked());
        assertFalse(offline.isChecked());
    }

    /** Gives the app a Volley queue that counts the requests not yet answered. */
    private static AtomicInteger countRequests() {
        AtomicInteger open = new AtomicInteger();
        global.VolleyQueue = Volley.newRequestQueue(org.robolectric.RuntimeEnvironment.getApplication());
        global.VolleyQueue.addRequestEventListener((request, event) -> {
            // Queued and finished events pair up for each request, so the count is the number of
            // requests still open.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.decrementAndGet();
        });
        return open;
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private static String row(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int icon(RecyclerView list, int row) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // the row's icon can be compared with a drawable id.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }
}
