package au.com.veldevik.inglissafety;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInSite;

/**
 * Base of the app's tests: a device with an id, the stand-in site on 127.0.0.1 and MainActivity
 * started through its own onCreate, as a user opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String USER = "inspector";
    public static final String PASSWORD = "inspect123";

    /**
     * Each test gets its own folder for site.json, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected StandInSite site;
    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A device always has an id; the app's cipher takes it as its salt (8 bytes on the JVM).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b");
        // The app keeps its state in statics; a new test is a new install.
        global.workingoffline = 0;
        // quiet() counts the requests in this queue, so a queue from an earlier test must not
        // carry over.
        global.VolleyQueue = null;
        global_inglis.doorWasSpun = global_inglis.penWasSpun = global_inglis.projectTaskWasSpun = global_inglis.buildingWasSpun = 0;
        global_inglis.curprefix = global_inglis.curprefixA = global_inglis.curprefixB = global_inglis.curprefixC = global_inglis.curprefixD = "";
        global_inglis.curnum = 1;
        global_inglis.curInsType = -1;
        global_inglis.loadedbuilding = global_inglis.downloadimagecount = global_inglis.downloadimageUpTo = 0;
        // Spinners answer a selection on their next layout, as on a device (not at once and again on layout).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Port 0 takes a free port; the property above is set before any activity is built.
        site = StandInSite.start(0, new File(tmp.getRoot(), "site.json"));
    }

    @After
    public void tearDownSite() {
        // Each step is guarded because a test may fail before start(), before any request, or
        // after stopping the site itself.
        if (controller != null) controller.pause().stop().destroy();
        // Stopping the queue ends its dispatcher threads so they do not outlive the test.
        if (global.VolleyQueue != null) global.VolleyQueue.stop();
        if (site != null) site.stop();
        // Clearing the property keeps it from reaching other test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Stores the default profile the app signs in with, as the profile screen would. */
    protected void defaultProfile(String address, String user, String password) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        db.checkforDBupdates();
        // The id comes from getDefaultProfile, so the profile changed is the one the app reads
        // when it starts.
        db.updateProfile(db.getDefaultProfile().id, "test", 1, address, user, password);
    }

    /** Starts the app signed in to the stand-in site and waits for the first screen. */
    protected MainActivity start() {
        defaultProfile(site.address(), USER, PASSWORD);
        return launch();
    }

    protected MainActivity launch() {
        // setup() runs create, start, resume and visible, so the activity's own onCreate starts
        // the sign-in.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // One idle runs only what is already due; replies from the site need waitFor.
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds: Volley answers on it from its threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Fails after 15 s, so a request that never answers fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives Volley's threads time to post replies before the next idle.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Runs whatever the last check posted before the caller goes on.
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** The screen now shown by the nav host (for a tab host, its pages are its child fragments). */
    protected Fragment screen() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the current destination; it is null until something
        // has been navigated to.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens a destination as the app's own navigate() calls do. */
    protected Fragment open(int destination, Bundle args) {
        nav().navigate(destination, args);
        idle();
        return screen();
    }

    /** The first added fragment of this class under the given fragment (tab pages, child screens). */
    protected <T extends Fragment> T page(Fragment parent, Class<T> type) {
        // Depth first: a match under an earlier child wins over a later sibling. Gives null when
        // none matches.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = page(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text directly; no key or IME events are sent.
     */
    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Picks the spinner entry whose text is the given one, as a user's tap in the list does. */
    protected void choose(View root, int id, String text) {
        Spinner spinner = root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by String.valueOf, so an item's toString must give the text the
            // spinner shows.
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // With real spinner selection on, the listener runs on a later layout pass, so
                // callers let the clock run after this.
                idle();
                return;
            }
        }
        // The resource entry name makes the failure message readable.
        throw new AssertionError("no entry " + text + " in spinner " + app.getResources().getResourceEntryName(id));
    }

    /** True when a shown view of the activity's window has this text. */
    protected boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    protected static TextView find(View v, String text) {
        // Matches only the whole text, so a row's text has to be given exactly, trailing spaces
        // included.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Stores a record on the site as its own web pages would (POST path/save); gives its id. */
    protected int siteSave(String path, Object... kv) {
        StringBuilder body = new StringBuilder();
        try {
            // kv alternates key and value and must have an even length. Only values are
            // URL-encoded, and a null value is sent as "null".
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode("" + kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(site.address() + "/" + path + "/save").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The credentials travel as headers u and p, not in the body.
            c.setRequestProperty("u", USER);
            c.setRequestProperty("p", PASSWORD);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any other status fails the test before the body is read.
            assertEquals(200, c.getResponseCode());
            // Delimiter \D+ skips everything up to the first run of digits, so this reads the
            // first number in the reply, the id in "OK:<id>:".
            return new Scanner(c.getInputStream()).useDelimiter("\\D+").nextInt(); // {"OK:<id>:":"","retID":<id>,...}
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The site's record whose id key holds this id. */
    protected Map<String, Object> record(String collection, String idKey, int id) {
        // Matches only when the site holds the id as a String equal to its decimal form.
        for (Map<String, Object> r : site.records(collection)) if (String.valueOf(id).equals(r.get(idKey))) return r;
        throw new AssertionError("no " + collection + " record " + id);
    }

    /** Taps an item of the drawer menu. */
    protected void drawer(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Shows a tab of the screen's ViewPager2, as a swipe or a tap on its title does. */
    protected void tab(int position) {
        ((ViewPager2) screen().getView().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // Without smooth scrolling the page switches at once, so one idle is enough.
        idle();
    }

    /** Waits for the screen's page of this class, then shows a tab as tab(position) does. */
    protected void tab(Class<? extends Fragment> page, int position) {
        // ViewPager2 adds its pages only after its adapter is set, so the page is waited for
        // before the switch.
        waitFor("the tabs of " + page.getSimpleName(), () -> page(screen(), page) != null);
        tab(position);
    }

    /** Selects the screen's tab with this title, once it has one. */
    protected boolean tab(String title) {
        return tab(title, 0);
    }

    /** Selects the screen's tab with this title, once it has one, and lets the clock run on this long (ms). */
    protected boolean tab(String title, long run) {
        View v = screen().getView();
        // A screen without a view yet has no tabs, so the call gives false and the caller may try
        // again.
        TabLayout tabs = v == null ? null : v.findViewById(R.id.tab_layout);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                // A positive run moves the clock on by that many ms, which runs delayed posts;
                // otherwise only what is due now runs.
                if (run > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(run));
                else idle();
                return true;
            }
        }
        return false;
    }

    /** The list row that shows this text. */
    protected View row(String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row that shows this text. */
    protected void tap(String text) {
        row(text).performClick();
        idle();
    }

    /** The text of a view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sets a date on the date picker dialog now shown and taps its OK. */
    protected void pickDate(int year, int month, int day) {
        // The latest dialog must be a DatePickerDialog, or this cast throws.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog.updateDate takes it.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the app's date picker of a field of the form and sets a date on it as the user would. */
    protected void pickDate(Fragment form, int field, int year, int month, int day) {
        click(form.getView(), field);
        veldevik_DatePicker picker = (veldevik_DatePicker) form.getParentFragmentManager().findFragmentByTag("datePicker");
        assertNotNull(picker);
        // This is called with a null view, so onDateSet must not use its view.
        picker.onDateSet(null, year, month, day);
        // Dismissing it means the next pick finds only the picker that opens then.
        picker.dismiss();
        idle();
    }
}
