package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Callable;

/**
 * Hosts the navigation drawer and the fragments it shows, so it must implement each fragment's
 * listener interface; the fragments' onAttach throws a RuntimeException when the host activity
 * does not implement their listener.
 */
public class MainActivity extends AppCompatActivity implements Profile.OnFragmentInteractionListener, clientdetails1.OnFragmentInteractionListener, Note.OnFragmentInteractionListener, Event.OnFragmentInteractionListener, inspectionDetailsDoor.OnFragmentInteractionListener, inspectionDetails1.OnFragmentInteractionListener, inspectionDetailsPenetration.OnFragmentInteractionListener, leveldetails_inspectionmap.OnFragmentInteractionListener, ProjectTaskDetails.OnFragmentInteractionListener {



    private AppBarConfiguration mAppBarConfiguration;
    NavController navController;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get Username and Password from database, if login fails, direct to profile setup
        veldevik_clsDatabase db = new veldevik_clsDatabase(this);

        // Runs before the profile read so the stored profile comes from an up-to-date schema.
        db.checkforDBupdates();

        final veldevik_profileitem defaultProfile = db.getDefaultProfile();



        // Globals are filled from the stored profile before any check, so offline work still has
        // an endpoint and credentials.
        global.username = defaultProfile.username;
        global.password = defaultProfile.password;
        // The endpoint is the site address, a slash, the API version and a trailing slash; if the
        // site address already ends in a slash the result holds a double slash.
        global.APIendpoint = defaultProfile.siteaddress + "/" +global.APIversion + "/";//Endpoint Message
        global.APIendpointcustom = defaultProfile.siteaddress + "/" +global.APIversioncustom + "/";//Endpoint Message

        // The start screen (the client list) is built by setContentView and loads at once, so the
        // globals above are filled first.
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        // Starts as online; the subtitle is only changed again by the offline menu toggle, not by
        // the login checks below.
        toolbar.setSubtitle("Working Online");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_clients, R.id.nav_projects, R.id.nav_tools, R.id.nav_buildings, R.id.nav_send)
                .setDrawerLayout(drawer)
                .build();
        // Needs setContentView first, because the nav host fragment is looked up in the inflated
        // layout.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);


        //Check that it works
        if(global.checkOnline(this.getBaseContext())){

            // The check runs asynchronously; onCreate carries on to the site settings below
            // without waiting for the result.
            veldevik_ccwebapi capi = new veldevik_ccwebapi();
            capi.checkCredentialsEx(defaultProfile.siteaddress,defaultProfile.username,defaultProfile.password,getApplicationContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // An apiMessage of 1 means the credentials were accepted; any other value
                    // sends the user to profile setup.
                    if(global.getInt(veldevik_ccwebapi.apiMessage)==1){
                        global.username = defaultProfile.username;
                        global.password = defaultProfile.password;
                        global.APIendpoint = defaultProfile.siteaddress + "/" +global.APIversion + "/";//Endpoint Message
                        global.APIendpointcustom = defaultProfile.siteaddress + "/" +global.APIversioncustom + "/";//Endpoint Message
                    }else{
                        Bundle args = new Bundle();
                        // Id 0 tells the profile screen to open a new or empty profile rather than
                        // edit an existing one.
                        args.putInt("id", 0);
                        NavController navController = Navigation.findNavController(findViewById(R.id.mainlayout));
                        navController.navigate(R.id.profile, args);
                    }
                    return null;
                }
            }, new Callable<Void>() {
                //If login fails, then message
                @Override
                public Void call() throws Exception {
                    // The second callback covers a failed request as opposed to rejected
                    // credentials; it only switches to offline mode and does not open profile
                    // setup.
                    global.workingoffline = 1;
                    Snackbar.make(findViewById(R.id.mainlayout) , "You are working offline",Snackbar.LENGTH_LONG).show();
                    Log.d("Debug","Login Failed" +veldevik_ccwebapi.apiMessage);
                    return null;
                }
            });

        }else{
            // With no connection the online check is skipped completely and the app starts in
            // offline mode.
            global.workingoffline=1;
        }


        // Runs before the login result arrives, so the menu reflects the stored settings rather
        // than the server's answer.
        global.doSiteSettings(getBaseContext(),navigationView);//Set menu display etc
        global_inglis.updateCustomSettings(getBaseContext());
    }



    @Override
    public void onFragmentInteraction(Uri uri) {
        Log.d("Debug", "made it here.");
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Looks up the controller again rather than using the field, with the same result.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Top-level destinations open the drawer instead of going back; otherwise the normal Up
        // behaviour applies.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            //Handle Offline Mode
            if(item.isChecked()){
                global.workingoffline = 0;//Online instead
                item.setChecked(false);
                //Update toolbar
                try{
                    toolbar.setSubtitle("Working Online");
                } catch (Exception el){}
                //Update Home Screen
                try{
                    findViewById(R.id.btnSyncData).setVisibility(View.GONE);
                    findViewById(R.id.txtOnline).setVisibility(View.VISIBLE);
                } catch (Exception em){}
                //Update Settings Screen Switch
                try{
                    SwitchCompat mySwitch = findViewById(R.id.chkWorkOffline);
                    mySwitch.setChecked(false);//Offline Mode OFF
                }catch (Exception en){}

            }else{
                global.workingoffline = 1;
                item.setChecked(true);
                //Update toolbar
                try{
                    toolbar.setSubtitle("Working Offline");
                } catch (Exception el){}
                //Update Home Screen
                try{
                    findViewById(R.id.btnSyncData).setVisibility(View.VISIBLE);
                    findViewById(R.id.txtOnline).setVisibility(View.GONE);
                } catch (Exception em){}
                //Update Settings Screen Switch
                try{
                    SwitchCompat mySwitch = findViewById(R.id.chkWorkOffline);
                    mySwitch.setChecked(true);//Offline Mode ON
                }catch (Exception en){}
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back is swallowed while either edit dialog is on screen, so the dialog is not closed by
        // accident.
        Boolean DialogOpen = false;
        Fragment frgdialogEditHardware = getSupportFragmentManager().findFragmentById(R.id.dialogEditHardware);

        //check if dialog is open
        if(frgdialogEditHardware!=null){
            DialogOpen = true;
        }

        Fragment frgdialogEditreference = getSupportFragmentManager().findFragmentById(R.id.dialogEditReference);
        //check if dialog is open
        if(frgdialogEditreference!=null){
            DialogOpen = true;
        }



        //If dialog is closed then use default on back pressed
        if(DialogOpen==false){//Override Back Button only when not a dialog
            super.onBackPressed();
        }
    }
}
