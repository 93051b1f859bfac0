package au.com.veldevik.inglissafety;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.io.File;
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
        global.VolleyQueue = null;
        site = StandInSite.start(0, new File(tmp.getRoot(), "site.json"));
    }

    @After
    public void tearDownSite() {
        if (controller != null) controller.pause().stop().destroy();
        if (global.VolleyQueue != null) global.VolleyQueue.stop();
        if (site != null) site.stop();
    }

    /** Stores the default profile the app signs in with, as the profile screen would. */
    protected void defaultProfile(String address, String user, String password) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        db.checkforDBupdates();
        db.updateProfile(db.getDefaultProfile().id, "test", 1, address, user, password);
    }

    /** Starts the app signed in to the stand-in site and waits for the first screen. */
    protected MainActivity start() {
        defaultProfile(site.address(), USER, PASSWORD);
        return launch();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds: Volley answers on it from its threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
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

    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Picks the spinner entry whose text is the given one, as a user's tap in the list does. */
    protected void choose(View root, int id, String text) {
        Spinner spinner = root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text + " in spinner " + app.getResources().getResourceEntryName(id));
    }

    /** True when a shown view of the activity's window has this text. */
    protected boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    protected static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
