package au.com.veldevik.inglissafety;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandInSite;

/**
 * Starts the app (MainActivity under Robolectric, its host here) signed in to a site, and prints
 * what the first screen shows. Not a test: run it with
 *   mvn -q test -Dtest=AppLauncher -Dsite=http://127.0.0.1:8080 -Duser=inspector -Dpassword=inspect123
 * Without -Dsite it starts the stand-in site (stubs/) on a free port of this machine first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // This stays null when -Dsite names a site, so only a site started here is stopped at the
        // end.
        StandInSite standIn = null;
        String site = System.getProperty("site", "");
        if (site.isEmpty()) {
            // Port 0 takes a free port, and a fresh temp folder gives the site an empty store on
            // every run.
            standIn = StandInSite.start(0, new File(Files.createTempDirectory("site").toFile(), "site.json"));
            site = standIn.address();
        }
        Application app = RuntimeEnvironment.getApplication();
        // The emulated device's id, which the app's cipher uses as its salt.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b");

        veldevik_clsDatabase db = new veldevik_clsDatabase(app);
        // The schema is brought up to date before the default profile is read and given this site
        // and sign-in.
        db.checkforDBupdates();
        db.updateProfile(db.getDefaultProfile().id, "default", 1, site,
                System.getProperty("user", "inspector"), System.getProperty("password", "inspect123"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the sign-in and the first screen's downloads answer.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping lets Volley's threads post their replies; the next idle runs them on the
            // main looper.
            Thread.sleep(10);
        }
        System.out.println("Site: " + site + (global.workingoffline == 1 ? " (working offline)" : ""));
        print(activity.getWindow().getDecorView(), "");
        if (standIn != null) standIn.stop();
    }

    private static void print(View v, String indent) {
        // isShown also checks every ancestor, so a hidden group's text is never printed.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
