/*
 * Shows one client record as a tabbed screen. onCreateView reads the client's id from the
 * arguments, publishes it and the locally stored record through global.currentClientID and
 * global_inglis.curClientItem, and shows a progress bar. When global.workingoffline is 0 and the
 * device is online, it first asks the web API for the client, copies the reply into the record and
 * saves it locally, then builds the tabs and starts a contact sync. Otherwise it builds the tabs
 * straight from the local record. setupTabs sizes the pager from the record's serverid and hides
 * the progress bar, so the bar stays visible until the tabs exist.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link client#newInstance} factory method to
 * create an instance of this fragment.
 */
public class client extends Fragment {
    /**
     * Argument keys used only by newInstance; onCreateView reads a different key, "id".
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Client id taken from the "id" argument in onCreateView and also copied to
     * global.currentClientID.
     */
    public int id;
    /**
     * Root view kept so the web callbacks, which run after onCreateView has returned, can show
     * Snackbars and build the tabs on it.
     */
    private View vw;
    /**
     * Client record loaded from the local database. The web reply overwrites its fields in place,
     * and the same object is handed to the tab adapter.
     */
    public veldevik_ClientItem item;
    /**
     * Made visible in onCreateView and hidden only at the end of setupTabs.
     */
    ProgressBar pbar;

    private OnFragmentInteractionListener mListener;

    public client() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment client.
     */
    public static client newInstance(String param1, String param2) {
        // The Bundle carries only param1 and param2, while onCreateView reads an int "id" that
        // getInt returns as 0 when absent. Callers that need a real client must put "id" in the
        // arguments themselves.
        client fragment = new client();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_client, container, false);

        vw = rootView;

        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments Bundle.
        id = getArguments().getInt("id");
        // Published globally because client_TabAdapter and the tab fragments fall back to this id
        // when they have no record of their own.
        global.currentClientID = id;

        // Show progress bar while loading
        pbar = (ProgressBar) rootView.findViewById(R.id.clientprogress);
        pbar.setVisibility(View.VISIBLE);

        // Show details for an existing record
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        // Read from local storage first, so the screen has data even when the web request below
        // fails or is skipped.
        item = db.getClient(id);
        // Same object as item, so later web updates to item are also seen through this global.
        global_inglis.curClientItem = item;

        // Both conditions are needed for the web fetch. If either fails, the tabs are built at
        // once from the local record and no contact sync is started.
        if (global.workingoffline == 0 && global.isOnline(this.getContext())) {
            getClientFromWeb();
        }
        else {
            setupTabs(rootView);
        }

        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment keeps no reference to its host after detaching.
        mListener = null;
    }

    // Setup the Tabs
    private void setupTabs(View rootView) {
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Core Details"));
        // The tabs added here only fix how many pages the adapter reports. A serverid of 42 gives
        // 6 tabs and 6 pages, while a serverid of 0 gives just Core Details and 1 page.
        if (item.serverid > 0) {
            tabLayout.addTab(tabLayout.newTab().setText("Contacts"));
            tabLayout.addTab(tabLayout.newTab().setText("Notes"));
            tabLayout.addTab(tabLayout.newTab().setText("Activities"));
            tabLayout.addTab(tabLayout.newTab().setText("Buildings"));
            tabLayout.addTab(tabLayout.newTab().setText("Projects"));
        }

        //'tabs' array for tab menu text
        String tabs[] = {
                "Core Details"
                ,"Contacts"
                ,"Notes"
                ,"Activities"
                ,"Buildings"
                ,"Projects"
        };
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
        // The count passed here is what getItemCount returns, so it limits which createFragment
        // positions are ever requested.
        final client_TabAdapter adapter = new client_TabAdapter(this, tabLayout.getTabCount());
        // Hands the record over directly; the adapter falls back to the globals only when this is
        // null.
        adapter.item = item;
        viewPager.setAdapter(adapter);

        // Once attached, the mediator labels each page's tab from the tabs array by position. The
        // array's order must therefore match the case order in client_TabAdapter.createFragment.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setText(tabs[position]);
        });
        mediator.attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the page whose index matches the selected tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Turn off progress bar
        pbar.setVisibility(View.GONE);
    }

    // Retrieve a client from the current web server
    private void getClientFromWeb() {
        // Both callbacks build the tabs and sync contacts, so the screen appears whether the
        // request succeeds or fails; when the user has left the screen first, they stop before
        // that, and the answer is stored with the context that the screen had.
        final Context context = getContext();
        // getClient receives the server id, a context, and separate success and failure callables.
        veldevik_ccwebapi getclient = new veldevik_ccwebapi();
        getclient.getClient(
                item.serverid
                ,context
                ,new Callable<Void>() {
                    public Void call() throws Exception {
                        // Status OK code 1
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            // apiStatus and apiMessage are static fields of veldevik_ccwebapi,
                            // read here as this request's outcome. Status 1 means apiMessage holds
                            // the client as JSON text, and a JSONException from malformed text
                            // propagates out of call().
                            JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);
                            // Update the currently loaded client item
                            item.clientName = global.checkString(jObject.optString("cname"));
                            // optString yields an empty string and optInt yields 0 for a missing
                            // key. Absent fields therefore overwrite the local values with blanks
                            // and zeros rather than being skipped.
                            item.currentuserhasaccess = jObject.optInt("currentuserhasaccess");
                            item.owner = global.checkString(jObject.optString("owner"));
                            item.ownerUserID = jObject.optInt("cownerid");
                            item.manager = global.checkString(jObject.optString("manager"));
                            item.industry = global.checkString(jObject.optString("industry"));
                            item.isClient = jObject.optInt("isClient");
                            item.isActive = jObject.optInt("isActive");
                            item.notes = global.checkString(jObject.optString("notes"));
                            item.address = global.checkString(jObject.optString("address"));
                            item.City = global.checkString(jObject.optString("City"));
                            item.PostCode = global.checkString(jObject.optString("PostCode"));
                            item.State = global.checkString(jObject.optString("State"));
                            item.Country = global.checkString(jObject.optString("Country"));
                            item.abbr = global.checkString(jObject.optString("abbr"));
                            item.ExtID = jObject.optInt("ExtID");
                            item.ClientGroupID = jObject.optInt("ClientGroupID");
                            item.AccountsEmail = global.checkString(jObject.optString("AccountsEmail"));
                            item.AccountsPhone = global.checkString(jObject.optString("AccountsPhone"));
                            item.ContactEmail = global.checkString(jObject.optString("ContactEmail"));
                            item.ContactPhone = global.checkString(jObject.optString("ContactPhone"));
                            item.isProvider = jObject.optInt("isPrvider");
                            item.FirstName = global.checkString(jObject.optString("FirstName"));
                            item.LastName = global.checkString(jObject.optString("LastName"));
                            item.MiddleName = global.checkString(jObject.optString("MiddleName"));
                            item.ClientCategoryID = jObject.optInt("ClientCategoryID");
                            item.ClientCategory2ID = jObject.optInt("ClientCategory2ID");
                            // Date fields are read from the keys ending in Edit, such as DOBEdit,
                            // not from the plain field names.
                            item.DOB = global.checkString(jObject.optString("DOBEdit"));
                            item.Gender = global.checkString(jObject.optString("Gender"));
                            item.Indigenous = jObject.optInt("Indigenous");
                            item.CountryOfBirth = global.checkString(jObject.optString("CountryOfBirth"));
                            item.InterpreterService = global.checkString(jObject.optString("InterpreterService"));
                            item.CommunicationMethod = global.checkString(jObject.optString("CommunicationMethod"));
                            item.ClientCategory3ID = jObject.optInt("ClientCategory3ID");
                            item.ClientCategory4ID = jObject.optInt("ClientCategory4ID");
                            item.ClientCategory5ID = jObject.optInt("ClientCategory5ID");
                            item.ClientCategory6ID = jObject.optInt("ClientCategory6ID");
                            item.customDate1 = global.checkString(jObject.optString("customDate1Edit"));
                            item.customDate2 = global.checkString(jObject.optString("customDate2Edit"));
                            item.customDate3 = global.checkString(jObject.optString("customDate3Edit"));
                            item.customINT1 = jObject.optInt("customINT1");
                            item.customINT2 = jObject.optInt("customINT2");
                            item.customINT3 = jObject.optInt("customINT3");
                            item.customVARCHAR1 = global.checkString(jObject.optString("customVARCHAR1"));
                            item.customVARCHAR2 = global.checkString(jObject.optString("customVARCHAR2"));
                            item.customVARCHAR3 = global.checkString(jObject.optString("customVARCHAR3"));
                            // serverid is replaced by the reply's clientID, and a reply without
                            // clientID sets it to 0. The setupTabs tab count and the syncPersons
                            // call below use this new value.
                            item.serverid = jObject.optInt("clientID");
                            veldevik_clsDatabase db = new veldevik_clsDatabase(context);
                            // The updated record is written back, so later offline visits see the
                            // web data.
                            db.updateClient(item);
                        }
                        else {
                            // Any other status is logged and the user is told the app is working
                            // offline. The local record is then shown unchanged.
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(vw, "Working Offline", Snackbar.LENGTH_LONG).show();
                        }
                        if (!isAdded()) return null;
                        // Build the tabs and sync contacts
                        setupTabs(vw);
                        // Contacts are synced only after the tabs are built, and only on this web
                        // path.
                        syncPersons(item.serverid);

                        return null;
                    }
                }
                ,new Callable<Void>() {
                    // Unlike the success path, nothing is saved here, and the locally loaded
                    // record is used as it is.
                    public Void call() throws Exception {
                        // Request failed
                        Snackbar.make(vw, "Working Offline", Snackbar.LENGTH_LONG).show();
                        if (!isAdded()) return null;
                        // Build the tabs and sync contacts
                        setupTabs(vw);
                        syncPersons(item.serverid);

                        return null;
                    }
                }
        );


    }

    // Sync all contacts from the web
    private void syncPersons(int clientID) {
        // Both callables passed below return without doing anything, so this screen neither waits
        // for nor reacts to the end of the contact sync.
        veldevik_sync sc = new veldevik_sync();
        sc.getDoSyncPersonsFromServer(
                clientID
                ,getContext()
                ,vw
                ,new Callable<Void>() {
                    public Void call() throws Exception {
                        // Success
                        return null;
                    }
                }
                ,new Callable<Void>() {
                    public Void call() throws Exception {
                        // Failed
                        return null;
                    }
                }
        );
    }


    /**
     * Callback for passing interaction events from this fragment
     * to its container.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
