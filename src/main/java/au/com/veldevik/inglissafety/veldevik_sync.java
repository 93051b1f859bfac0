package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import com.google.android.material.snackbar.Snackbar;
import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync {

    /**
     * Replaces the local client table with the server's list: rows matched by server id are
     * updated, new ones inserted, and rows the server no longer returns are deleted. Runs
     * synchronously on the calling thread.
     */
    public static void syncClientsFromServer(Context ctx, ArrayList<veldevik_ClientItem> serverclientlist,  final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        //serverclientlist is standard list of clients returned from a new client list pull from the server.
        //The purpose of this routine is to set all clients in the DB to forupdate, then merge apply the delta from serverclientlist

        veldevik_clsDatabase db;
        db = new veldevik_clsDatabase(ctx);

        veldevik_ClientItem clientItem;

        // Order matters: every local client is marked first, each one found on the server is then
        // rewritten with status 0, and only those still marked are deleted at the end. Calling the
        // delete before the merge would remove every client.
        db.setClientsForUpdate();//go through local client database and set all records to FORUPDATE state, ready for sync.

        //go through  server client list (passed into this routine) and for each record, get existing record, modify it and mark it for update in Database.
        for(veldevik_ClientItem srvclient:serverclientlist)
        {
            clientItem = db.getClientByServerID(srvclient.serverid);
            clientItem.clientName = srvclient.clientName;
            clientItem.currentuserhasaccess = srvclient.currentuserhasaccess;
            clientItem.owner = srvclient.owner;
            clientItem.ownerUserID = srvclient.ownerUserID;
            clientItem.manager = srvclient.manager;
            clientItem.industry = srvclient.industry;
            clientItem.isClient = srvclient.isClient;
            clientItem.isActive = srvclient.isActive;
            clientItem.notes = srvclient.notes;
            clientItem.address = srvclient.address;
            clientItem.City = srvclient.City;
            clientItem.PostCode = srvclient.PostCode;
            clientItem.State = srvclient.State;
            clientItem.Country = srvclient.Country;
            clientItem.abbr = srvclient.abbr;
            clientItem.ExtID = srvclient.ExtID;
            clientItem.ClientGroupID = srvclient.ClientGroupID;
            clientItem.AccountsEmail = srvclient.AccountsEmail;
            clientItem.AccountsPhone = srvclient.AccountsPhone;
            clientItem.ContactEmail = srvclient.ContactEmail;
            clientItem.ContactPhone = srvclient.ContactPhone;
            clientItem.isProvider = srvclient.isProvider;
            clientItem.FirstName = srvclient.FirstName;
            clientItem.LastName = srvclient.LastName;
            clientItem.MiddleName = srvclient.MiddleName;
            clientItem.ClientCategoryID = (srvclient.ClientCategoryID);
            clientItem.ClientCategory2ID = (srvclient.ClientCategory2ID);
            clientItem.DOB = srvclient.DOB;
            clientItem.Gender =  srvclient.Gender;
            clientItem.Indigenous = srvclient.Indigenous;
            clientItem.CountryOfBirth = srvclient.CountryOfBirth;
            clientItem.InterpreterService = srvclient.InterpreterService;
            clientItem.CommunicationMethod = srvclient.CommunicationMethod;
            clientItem.ClientCategory3ID = (srvclient.ClientCategory3ID);
            clientItem.ClientCategory4ID = (srvclient.ClientCategory4ID);
            clientItem.ClientCategory5ID = (srvclient.ClientCategory5ID);
            clientItem.ClientCategory6ID = (srvclient.ClientCategory6ID);
            clientItem.customDate1 = (srvclient.customDate1);
            clientItem.customDate2 = (srvclient.customDate2);
            clientItem.customDate3 = (srvclient.customDate3);
            clientItem.customINT1 = (srvclient.customINT1);
            clientItem.customINT2 = (srvclient.customINT2);
            clientItem.customINT3 = (srvclient.customINT3);
            clientItem.customVARCHAR1 = srvclient.customVARCHAR1;
            clientItem.customVARCHAR2 = srvclient.customVARCHAR2;
            clientItem.customVARCHAR3 = srvclient.customVARCHAR3;
            // Status 0 clears the FORUPDATE mark set above, which is what keeps this client from
            // being removed by deleteUnknownClients.
            clientItem.status = 0;
            clientItem.serverid = srvclient.serverid;

            // An id of 0 means no local row matched this server id, so the item is inserted;
            // otherwise the existing row is updated in place, keeping its local id.
            if(clientItem.id==0){
                db.insertClient(clientItem);//Cant find a ForUpdate in local DB - Add as new client
            }else{
                db.updateClient(clientItem);
            }
        }

        // Runs after the whole server list is merged; with an empty server list every local client
        // is still marked and is deleted.
        db.deleteUnknownClients();//any client Id 's still marked FORUPDATE, delete them as they are no longer on server.

        // The success callback runs only after the database work is done; if it throws, the fail
        // callback runs instead, so callers may see both called for one sync.
        try{
            returnMethodSuccess.call();
        }catch (Exception e){
            //success callback failed, fall back to the fail callback
            try{
                returnMethodFail.call();
            }catch (Exception ee){
                //errors from the fail callback are ignored
            }
        }


    }

    /**
     * Fetches the client list for the given employee and merges it into the local database. The
     * result arrives later through the callbacks passed to getClientList, so this method returns
     * before the sync is done.
     */
    public void getDoSyncClientsFromServer(String cempID, int ShowTerminatedClients, Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi api = new veldevik_ccwebapi();

        final Context ctxx = ctx;

        api.getClientList(cempID, ShowTerminatedClients,ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // A status of 1 means apiMessage holds the JSON body; any other value means it
                // holds the error text shown to the user.
                if(api.apiStatus==1) {
                    String objName = "clients";

                    ArrayList<veldevik_ClientItem> slist;
                    slist = new ArrayList<>();

                    // The list is read from the "clients" array of the response object; each entry
                    // is turned into an item before any local data is touched.
                    JSONObject parentobj = new JSONObject(api.apiMessage);
                    JSONArray jSiteData = parentobj.optJSONArray(objName);


                    for(int i=0; i < jSiteData.length(); i++) {

                        JSONObject obj = jSiteData.getJSONObject(i);

                        veldevik_ClientItem ClientItem = new veldevik_ClientItem();
                        // optInt and optString fall back to 0 and an empty string for absent keys,
                        // so a missing field overwrites the local value with that default rather
                        // than leaving it as it was.
                        ClientItem.currentuserhasaccess = obj.optInt("currentuserhasaccess");
                        ClientItem.clientName = global.checkString(obj.optString("cname"));
                        ClientItem.owner = global.checkString(obj.optString("owner"));
                        ClientItem.ownerUserID = obj.optInt("cownerid");
                        ClientItem.manager = global.checkString(obj.optString("manager"));
                        ClientItem.industry = global.checkString(obj.optString("industry"));
                        ClientItem.isClient = obj.optInt("isClient");
                        ClientItem.isActive = obj.optInt("isActive");
                        ClientItem.notes = global.checkString(obj.optString("notes"));
                        ClientItem.address = global.checkString(obj.optString("address"));
                        ClientItem.City = global.checkString(obj.optString("City"));
                        ClientItem.PostCode = global.checkString(obj.optString("PostCode"));
                        ClientItem.State = global.checkString(obj.optString("State"));
                        ClientItem.Country = global.checkString(obj.optString("Country"));
                        ClientItem.abbr = global.checkString(obj.optString("abbr"));
                        ClientItem.ExtID = obj.optInt("ExtID");
                        ClientItem.ClientGroupID = obj.optInt("ClientGroupID");
                        ClientItem.AccountsEmail = global.checkString(obj.optString("AccountsEmail"));
                        ClientItem.AccountsPhone = global.checkString(obj.optString("AccountsPhone"));
                        ClientItem.ContactEmail = global.checkString(obj.optString("ContactEmail"));
                        ClientItem.ContactPhone = global.checkString(obj.optString("ContactPhone"));
                        // The key is read as "isPrvider", spelt as here; renaming it on either
                        // side alone would make every client read as 0.
                        ClientItem.isProvider = obj.optInt("isPrvider");
                        ClientItem.FirstName = global.checkString(obj.optString("FirstName"));
                        ClientItem.LastName = global.checkString(obj.optString("LastName"));
                        ClientItem.MiddleName = global.checkString(obj.optString("MiddleName"));
                        ClientItem.ClientCategoryID = obj.optInt("ClientCategoryID");
                        ClientItem.ClientCategory2ID = obj.optInt("ClientCategory2ID");
                        // Date fields are read from the "...Edit" keys of the response, not from
                        // the plain names.
                        ClientItem.DOB = global.checkString(obj.optString("DOBEdit"));
                        ClientItem.Gender =  global.checkString(obj.optString("Gender"));
                        ClientItem.Indigenous = obj.optInt("Indigenous");
                        ClientItem.CountryOfBirth = global.checkString(obj.optString("CountryOfBirth"));
                        ClientItem.InterpreterService = global.checkString(obj.optString("InterpreterService"));
                        ClientItem.CommunicationMethod = global.checkString(obj.optString("CommunicationMethod"));
                        ClientItem.ClientCategory3ID = obj.optInt("ClientCategory3ID");
                        ClientItem.ClientCategory4ID = obj.optInt("ClientCategory4ID");
                        ClientItem.ClientCategory5ID = obj.optInt("ClientCategory5ID");
                        ClientItem.ClientCategory6ID = obj.optInt("ClientCategory6ID");
                        ClientItem.customDate1 = global.checkString(obj.optString("customDate1Edit"));
                        ClientItem.customDate2 = global.checkString(obj.optString("customDate2Edit"));
                        ClientItem.customDate3 = global.checkString(obj.optString("customDate3Edit"));
                        ClientItem.customINT1 = obj.optInt("customINT1");
                        ClientItem.customINT2 = obj.optInt("customINT2");
                        ClientItem.customINT3 = obj.optInt("customINT3");
                        ClientItem.customVARCHAR1 = global.checkString(obj.optString("customVARCHAR1"));
                        ClientItem.customVARCHAR2 = global.checkString(obj.optString("customVARCHAR2"));
                        ClientItem.customVARCHAR3 = global.checkString(obj.optString("customVARCHAR3"));
                        // The server's clientID becomes serverid, the key used to match this item
                        // against local rows during the merge.
                        ClientItem.serverid = obj.optInt("clientID");
                        ClientItem.status = 0;

                        slist.add(ClientItem);
                    }

                    // Runs inside the API callback, so the database work happens on whatever
                    // thread that callback uses.
                    veldevik_sync.syncClientsFromServer(ctxx, slist, returnMethodSuccess, returnMethodFail);

                }else{
                    Log.d("Error:",api.apiMessage);

                    // The view is only used to anchor the snackbar; the fail callback still runs
                    // after it is shown.
                    Snackbar.make(v, "Error SYNC01:"+api.apiMessage, Snackbar.LENGTH_LONG)
                            .show();

                    returnMethodFail.call();

                }

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Request-level failure from getClientList; only the fail callback is invoked,
                // with no snackbar.
                returnMethodFail.call();
                return null;
            }
        });

    }

    /**
     * Sends every client marked RECORD_FORSAVE to the server, one request each, and calls
     * returnsuccess once all replies are in, whether they succeeded or failed.
     */
    public void syncSaveClients(Context ctx, final Callable<Void> returnsuccess){
        //ccwebapi is async, which means the call returns before the webapi has completed, so completion is tracked with a counter.
        //first make a list of all clients that need saving, then call 1 web request per client to save.

        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        ArrayList<veldevik_ClientItem> clientItemArrayList = db.getAllClientByStatus(db.RECORD_FORSAVE);
        final Context ctxx = ctx;

        final veldevik_ccwebapi api = new veldevik_ccwebapi();

        // Set before any request is started, so a reply that arrives during the loop counts down
        // from the full total rather than from a partial one.
        global.saveClientCount = clientItemArrayList.size();//counter to track when the last save client call completes.

        for(veldevik_ClientItem clientItemx:clientItemArrayList){
            // Copied into a final local so each anonymous callback marks the client it sent, not
            // whichever item the loop variable holds when the reply arrives.
            final int itemid = clientItemx.id;

            api.saveClient(clientItemx, ctxx, new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase db;
                    db = new veldevik_clsDatabase(ctxx);
                    // Status 0 takes the record out of the RECORD_FORSAVE set read at the start,
                    // so a later run does not send it again.
                    db.updateStatusClient(itemid, 0);
                    global.saveClientCount--;

                    // The counter is shared by every save started in the loop above, so only the
                    // callback that brings it to zero, success or failure, reports completion; the
                    // success callback therefore runs once after the last reply, not once per
                    // client.
                    if(global.saveClientCount==0){
                        try{
                            returnsuccess.call();
                        }catch (Exception e){
                            //errors from the callback are ignored
                        }
                    }
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:","Error line 199 - capi-saveclient");
                    // A failed save still counts down, so one rejected client cannot stop the
                    // completion callback; its local status is left unchanged, so it is picked up
                    // again by the next call to this method.
                    global.saveClientCount--;
                    if(global.saveClientCount==0){
                        try{
                            returnsuccess.call();
                        }catch (Exception e){
                            //errors from the callback are ignored
                        }
                    }
                    return null;
                }
            });

        }

        // With an empty save list no callback will ever fire, so completion is reported here; for
        // example, zero FORSAVE clients gives a count of 0 and the success callback runs at once.
        if(global.saveClientCount==0){
            //no clients to save, exit early.
            try{
                returnsuccess.call();
            }catch (Exception e){
                //errors from the callback are ignored
            }
        }

    }

    /**
     * Fetches the report list from the "Reports" array and merges it into the local report table
     * by server id.
     */
    public void getDoSyncReportsFromServer(Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi api = new veldevik_ccwebapi();

        final Context ctxx = ctx;

        api.getReportList(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if(api.apiStatus==1) {
                    String objName = "Reports";

                    ArrayList<veldevik_ReportItem> slist;
                    slist = new ArrayList<>();

                    JSONObject parentobj = new JSONObject(api.apiMessage);
                    JSONArray jSiteData = parentobj.optJSONArray(objName);


                    for(int i=0; i < jSiteData.length(); i++) {

                        JSONObject obj = jSiteData.getJSONObject(i);

                        veldevik_ReportItem ReportItem = new veldevik_ReportItem();
                        ReportItem.Description = global.checkString(obj.optString("Description"));
                        ReportItem.Enabled = obj.optInt("Enabled");
                        ReportItem.serverid = obj.optInt("ReportID");
                        ReportItem.ReportObjectType = obj.optInt("ReportObjectType");

                        ReportItem.syncStatus = 0;

                        slist.add(ReportItem);
                    }


                    // Reports found on the server are written with syncStatus 0; the Enabled value
                    // is read here but not copied during the merge.
                    veldevik_sync.syncReportsFromServer(ctxx, slist, returnMethodSuccess, returnMethodFail);

                }else{
                    Log.d("Error:",api.apiMessage);

                    Snackbar.make(v, "Error SYNC0999:"+api.apiMessage, Snackbar.LENGTH_LONG)
                            .show();

                    returnMethodFail.call();

                }

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();

                return null;

            }
        });

    }

    /**
     * Same mark, merge and delete order as the client sync. Every server item goes through
     * updateReport, since there is no insert branch for reports.
     */
    public static void syncReportsFromServer(Context ctx, ArrayList<veldevik_ReportItem> serverclientlist,  final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        //serverclientlist is the list of reports returned from a report list pull from the server.
        //The purpose of this routine is to set all reports in the DB to forupdate, then merge apply the delta from serverclientlist

        veldevik_clsDatabase db;
        db = new veldevik_clsDatabase(ctx);

        veldevik_ReportItem ReportItem;

        // Must run before the loop, otherwise deleteUnknownReports at the end would remove reports
        // that are still on the server.
        db.setReportsForUpdate();//go through local report records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_ReportItem srvreport:serverclientlist)
        {
            ReportItem = db.getReportByServerID(srvreport.serverid);
            ReportItem.Description = srvreport.Description;
            ReportItem.ReportObjectType = srvreport.ReportObjectType;
            // Clearing syncStatus is what keeps this report from being deleted as unknown.
            ReportItem.syncStatus = 0;
            ReportItem.serverid = srvreport.serverid;
            db.updateReport(ReportItem);
        }

        db.deleteUnknownReports();//any report still marked FORUPDATE is deleted as it is no longer on server.

        try{
            returnMethodSuccess.call();
        }catch (Exception e){
            //success callback failed, fall back to the fail callback
            try{
                returnMethodFail.call();
            }catch (Exception ee){
                //errors from the fail callback are ignored
            }
        }


    }

    /**
     * Fetches client groups from the "ClientGroups" array and merges them by ClientGroupID.
     */
    public void getDoSyncClientGroupsFromServer(Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi api = new veldevik_ccwebapi();

        final Context ctxx = ctx;

        api.getClientGroupList(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if(api.apiStatus==1) {
                    String objName = "ClientGroups";

                    ArrayList<veldevik_ClientGroupItem> slist;
                    slist = new ArrayList<>();

                    JSONObject parentobj = new JSONObject(api.apiMessage);
                    JSONArray jSiteData = parentobj.optJSONArray(objName);


                    for(int i=0; i < jSiteData.length(); i++) {

                        JSONObject obj = jSiteData.getJSONObject(i);

                        veldevik_ClientGroupItem GroupItem = new veldevik_ClientGroupItem();
                        GroupItem.GroupDescription = global.checkString(obj.optString("GroupDescription"));
                        GroupItem.serverid = obj.optInt("ClientGroupID");
                        GroupItem.syncStatus = 0;
                        GroupItem.status = 0;
                        slist.add(GroupItem);
                    }

                    veldevik_sync.syncClientGroupsFromServer(ctxx, slist, returnMethodSuccess, returnMethodFail);

                }else{
                    Log.d("Error:",api.apiMessage);

                    Snackbar.make(v, "Error SYNC01:"+api.apiMessage, Snackbar.LENGTH_LONG)
                            .show();

                    returnMethodFail.call();

                }

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });

    }

    /**
     * Same mark, merge and delete order as the client sync, applied to client groups through
     * updateClientGroup only.
     */
    public static void syncClientGroupsFromServer(Context ctx, ArrayList<veldevik_ClientGroupItem> serverclientlist,  final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        //serverclientlist is the list of client groups returned from a client group list pull from the server.
        //The purpose of this routine is to set all client groups in the DB to forupdate, then merge apply the delta from serverclientlist

        veldevik_clsDatabase db;
        db = new veldevik_clsDatabase(ctx);

        veldevik_ClientGroupItem GroupItem;

        // Every local group is marked first so that any group missing from the server list is
        // removed at the end.
        db.setClientGroupsForUpdate();//go through local client group records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_ClientGroupItem srvgroup:serverclientlist)
        {
            GroupItem = db.getClientGroupByServerID(srvgroup.serverid);
            GroupItem.GroupDescription = srvgroup.GroupDescription;
            GroupItem.syncStatus = 0;
            GroupItem.serverid = srvgroup.serverid;
            db.updateClientGroup(GroupItem);
        }

        db.deleteUnknownClientGroups();//any client group still marked FORUPDATE is deleted as it is no longer on server.

        try{
            returnMethodSuccess.call();
        }catch (Exception e){
            //success callback failed, fall back to the fail callback
            try{
                returnMethodFail.call();
            }catch (Exception ee){
                //errors from the fail callback are ignored
            }
        }


    }

    /**
     * Fetches users from the "Users" array and merges them by UserID.
     */
    public void getDoSyncUsersFromServer(Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        final Context ctxx = ctx;

        api.getUserList(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if(api.apiStatus==1) {
                    String objName = "Users";

                    ArrayList<veldevik_UserItem> slist;
                    slist = new ArrayList<>();

                    JSONObject parentobj = new JSONObject(api.apiMessage);
                    JSONArray jSiteData = parentobj.optJSONArray(objName);


                    for(int i=0; i < jSiteData.length(); i++) {

                        JSONObject obj = jSiteData.getJSONObject(i);

                        veldevik_UserItem UserItem = new veldevik_UserItem();
                        UserItem.firstname = global.checkString(obj.optString("firstname"));
                        UserItem.lastname = global.checkString(obj.optString("lastname"));
                        UserItem.email = global.checkString(obj.optString("email"));
                        UserItem.parentUserID = obj.optInt("parentUserID");
                        UserItem.serverid = obj.optInt("UserID");
                        UserItem.syncStatus = 0;

                        slist.add(UserItem);
                    }

                    veldevik_sync.syncUsersFromServer(ctxx, slist, returnMethodSuccess, returnMethodFail);

                }else{
                    Log.d("Error:",api.apiMessage);

                    Snackbar.make(v, "Error SYNC01:"+api.apiMessage, Snackbar.LENGTH_LONG)
                            .show();

                    returnMethodFail.call();

                }

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });

    }

    /**
     * Same mark, merge and delete order as the other sync routines, applied to users; an empty
     * server list clears all local users.
     */
    public static void syncUsersFromServer(Context ctx, ArrayList<veldevik_UserItem> serverclientlist,  final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        //serverclientlist is the list of users returned from a user list pull from the server.
        //The purpose of this routine is to set all users in the DB to forupdate, then merge apply the delta from serverclientlist

        veldevik_clsDatabase db;
        db = new veldevik_clsDatabase(ctx);

        veldevik_UserItem UserItem;

        db.setUsersForUpdate();//go through local user records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_UserItem srvuser:serverclientlist)
        {
            UserItem = db.getUserByServerID(srvuser.serverid);
            UserItem.firstname = srvuser.firstname;
            UserItem.lastname = srvuser.lastname;
            UserItem.parentUserID = srvuser.parentUserID;
            UserItem.email = srvuser.email;
            UserItem.syncStatus = 0;
            UserItem.serverid = srvuser.serverid;
            db.updateUser(UserItem);
        }

        db.deleteUnknownUsers();//any user still marked FORUPDATE is deleted as it is no longer on server.

        try{
            returnMethodSuccess.call();
        }catch (Exception e){
            //success callback failed, fall back to the fail callback
            try{
                returnMethodFail.call();
            }catch (Exception ee){
                //errors from the fail callback are ignored
            }
        }


    }

    /**
     * Fetches global categories from the "CategoryGlobals" array and merges them by globalCatID.
     */
    public void getDoSyncCategoryGlobalFromServer(Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        final Context ctxx = ctx;

        api.getCategoryGlobalList(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if(api.apiStatus==1) {
                    // Unlike the other list fetches, parse and merge errors here are caught,
                    // logged and turned into a call to the fail callback instead of leaving the
                    // API callback.
                    try{
                        String objName = "CategoryGlobals";

                        ArrayList<veldevik_CategoryGlobalItem> slist;
                        slist = new ArrayList<>();

                        JSONObject parentobj = new JSONObject(api.apiMessage);
                        JSONArray jSiteData = parentobj.optJSONArray(objName);


                        for(int i=0; i < jSiteData.length(); i++) {

                            JSONObject obj = jSiteData.getJSONObject(i);

                            veldevik_CategoryGlobalItem CategoryItem = new veldevik_CategoryGlobalItem();
                            CategoryItem.catDescription = global.checkString(obj.optString("catDescription"));
                            CategoryItem.catTypeID = obj.optInt("catTypeID");
                            CategoryItem.serverid = obj.optInt("globalCatID");
                            CategoryItem.ReferenceID = obj.optInt("ReferenceID");

                            CategoryItem.syncStatus = 0;

                            slist.add(CategoryItem);
                        }

                        veldevik_sync.syncCategoryGlobalFromServer(ctxx, slist, returnMethodSuccess, returnMethodFail);
                    }catch (Exception ee){
                        Log.d("ERROR","veldevik sync - line 446 - "+ee.getMessage());
                        returnMethodFail.call();
                    }

                }else{
                    Log.d("Error:",api.apiMessage);

                    Snackbar.make(v, "Error SYNC01:"+api.apiMessage, Snackbar.LENGTH_LONG)
                            .show();

                    returnMethodFail.call();

                }

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });

    }

    /**
     * Same mark, merge and delete order as the other sync routines, applied to global categories.
     */
    public static void syncCategoryGlobalFromServer(Context ctx, ArrayList<veldevik_CategoryGlobalItem> serverclientlist,  final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        //serverclientlist is the list of global categories returned from a category list pull from the server.
        //The purpose of this routine is to set all global categories in the DB to forupdate, then merge apply the delta from serverclientlist

        veldevik_clsDatabase db;
        db = new veldevik_clsDatabase(ctx);

        veldevik_CategoryGlobalItem CategoryItem;

        db.setCategoryGlobalForUpdate();//go through local global category records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_CategoryGlobalItem srvcategory:serverclientlist)
        {
            CategoryItem = db.getCategoryGlobalByServerID(srvcategory.serverid);
            CategoryItem.catTypeID = srvcategory.catTypeID;
            CategoryItem.catDescription = srvcategory.catDescription;
            CategoryItem.ReferenceID = srvcategory.ReferenceID;
            CategoryItem.syncStatus = 0;
            CategoryItem.serverid = srvcategory.serverid;
            db.updateCategoryGlobal(CategoryItem);
        }

        db.deleteUnknownCategoryGlobal();//any global category still marked FORUPDATE is deleted as it is no longer on server.

        try{
            returnMethodSuccess.call();
        }catch (Exception e){
            //success callback failed, fall back to the fail callback
            try{
                returnMethodFail.call();
            }catch (Exception ee){
                //errors from the fail callback are ignored
            }
        }


    }

    /**
     * Fetches the persons for one client. The client id is copied into a final local so the
     * callback can pass the same id on to the merge.
     */
    public void getDoSyncPersonsFromServer(int clientid, Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        final Context ctxx = ctx;
        final int callclientid = clientid;

        api.getPersonsList(clientid, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if(api.apiStatus==1) {
                    String objName = "persons";

                    ArrayList<veldevik_PersonItem> slist;
                    slist = new ArrayList<>();

                    JSONObject parentobj = new JSONObject(api.apiMessage);
                    JSONArray jSiteData = parentobj.optJSONArray(objName);


                    for(int i=0; i < jSiteData.length(); i++) {

                        JSONObject obj = jSiteData.getJSONObject(i);

                        veldevik_PersonItem PersonItem = new veldevik_PersonItem();
                        PersonItem.clientID = obj.optInt("clientID");
                        PersonItem.firstName = global.checkString(obj.optString("firstName"));
                        PersonItem.lastName = global.checkString(obj.optString("lastName"));
                        PersonItem.phoneNumber = global.checkString(obj.optString("phoneNumber"));
                        PersonItem.mobile = global.checkString(obj.optString("mobile"));
                        PersonItem.email = global.checkString(obj.optString("email"));
                        PersonItem.jobTitle = global.checkString(obj.optString("jobTitle"));
                        // The company name comes from the "ClientName" key of each person entry.
                        PersonItem.CompanyName = global.checkString(obj.optString("ClientName"));
                        PersonItem.serverid = obj.optInt("personID");
                        PersonItem.syncStatus = 0;

                        slist.add(PersonItem);
                    }

                    // The client id passed here is the one requested, not the clientID field of
                    // each entry.
                    veldevik_sync.syncPersonsFromServer(callclientid, ctxx, slist, returnMethodSuccess, returnMethodFail);

                }else{
                    Log.d("Error:",api.apiMessage);

                    Snackbar.make(v, "Error SYNC01:"+api.apiMessage, Snackbar.LENGTH_LONG)
                            .show();

                    returnMethodFail.call();

                }

                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });

    }





    /**
     * Makes the local person table for one client match the given server list: updates or inserts
     * each person by server id, then deletes local persons for the client that the server no
     * longer returned.
     */
    static public void syncPersonsFromServer(int clientid,Context ctx, ArrayList<veldevik_PersonItem> veldevik_PersonItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all persons so we can find the ones no longer available on the server.
        veldevik_database.setPersonsForUpdate(clientid);


        //loop through returned server person list
        for (veldevik_PersonItem it : veldevik_PersonItemList) {

            // check server person id against local id
            veldevik_PersonItem tmpPerson = veldevik_database.getPersonByServerID(it.serverid);
            // Every field is overwritten from the server copy, so any unsaved local edits to this
            // person are lost; syncStatus 0 marks the row as matching the server.
            tmpPerson.clientID = it.clientID;
            tmpPerson.CompanyName = it.CompanyName;
            tmpPerson.firstName = it.firstName;
            tmpPerson.lastName = it.lastName;
            tmpPerson.phoneNumber = it.phoneNumber;
            tmpPerson.mobile = it.mobile;
            tmpPerson.email = it.email;
            tmpPerson.jobTitle = it.jobTitle;
            tmpPerson.syncStatus = 0;
            tmpPerson.serverid = it.serverid;

            // save update to local db
            veldevik_database.updatePerson(tmpPerson);

            }

        // remove unknown persons
        veldevik_database.deleteUnknownPersons(clientid);

        // An exception thrown by the success callback is turned into a call to the fail callback,
        // and any exception from that one is swallowed, so this method never throws from its
        // callbacks.
        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }

    /**
     * Sends every person marked for save to the server and calls returnsuccess once after all
     * requests have answered, whether each one succeeded or failed. It is never called with a
     * failure result.
     */
    public void syncSavePersons(Context ctx, Callable<Void> returnsuccess) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all persons that need to sync server
        ArrayList<veldevik_PersonItem> it = veldevik_database.getAllPersonBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // The shared counter is set to the number of pending saves before any request starts, so
        // whichever callback brings it to zero, success or failure, is the one that reports
        // completion. It holds one count per call, so two overlapping person saves would share and
        // corrupt it.
        global.savePersonCount = it.size();

        for (veldevik_PersonItem item:it) {

            // Copied into a final local so the anonymous callbacks can use it after the loop has
            // moved on.
            final int itemid = item.id;


            capi.savePerson(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    // The local row is keyed by the local id captured before the request, not by
                    // the server id, and is marked as synced only after the server has accepted
                    // it.
                    veldevik_database.updateStatusPerson(itemid,0);

                    global.savePersonCount -= 1;

                    if (global.savePersonCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "error line 585 - veldevik_sync - capi.saveperson ");

                    // A failed save still counts down, so one failure does not stop the caller
                    // from being told the batch has finished; the record keeps its save status and
                    // is picked up again on the next run.
                    global.savePersonCount -= 1;

                    if (global.savePersonCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }
            });


        }

        // Only true when the list was empty, because each save decrements the counter once and
        // nothing is decremented before this point unless a callback has already run; with no
        // saves queued no callback will ever fire, so the caller is told here instead.
        if (global.savePersonCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsuccess.call();
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Fetches all notes for one client, parses them and replaces the local copy for that client.
     * Exactly one of the two callbacks is expected to be called for each run.
     */
    public void getDoSyncNotesFromServerByClient(int clientid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        capi.getNotesByClientList(clientid, ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                // The request callback fired, but apiStatus 1 is the only value treated as a
                // usable result; anything else is shown to the user and routed to the fail
                // callback.
                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<veldevik_NoteItem> veldevikNoteSyncItemList = new ArrayList<veldevik_NoteItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out notes
                    JSONArray jArrNotes = jObject.optJSONArray("Notes");

                    // create note item objects for the local sync
                    for (int i = 0; i < jArrNotes.length(); i++) {

                        JSONObject jsonobject = jArrNotes.getJSONObject(i);

                        veldevik_NoteItem noteitem = new veldevik_NoteItem();
                        noteitem.OwnerObjectID = jsonobject.optInt("OwnerObjectID");
                        noteitem.OwnerObjectType = jsonobject.optInt("OwnerObjectType");
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.NoteText = global.checkString(jsonobject.optString("NoteText"));
                        noteitem.NoteSummary = global.checkString(jsonobject.optString("NoteSummary"));
                        // The local date is filled from the "NoteDateEdit" field, not a field
                        // named NoteDate.
                        noteitem.NoteDate = global.checkString(jsonobject.optString("NoteDateEdit"));
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.status = jsonobject.optInt("status");
                        noteitem.userID = jsonobject.optInt("userID");
                        noteitem.ClientID = jsonobject.optInt("ClientID");
                        noteitem.ProjectID = jsonobject.optInt("ProjectID");
                        // The server's NoteID becomes serverid, which is the key used later to
                        // match the local row.
                        noteitem.serverid = jsonobject.optInt("NoteID");
                        noteitem.NoteTypeName = global.checkString(jsonobject.optString("NoteTypeName"));

                        // Items built from the server start as in sync, so the save pass does not
                        // send them back.
                        noteitem.syncStatus = 0;

                        veldevikNoteSyncItemList.add(noteitem);
                    }

                    // save new notes to local db. and update current db.
                    syncNotesFromServerByClient(clientid,ctx, veldevikNoteSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    // The message is shown to the user on the supplied view before the caller is
                    // told the sync failed.
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }


    /**
     * Same flag, upsert, delete sequence as for persons, scoped to one client id; an empty list
     * removes all the client's notes.
     */
    static public void syncNotesFromServerByClient(int clientid, Context ctx, ArrayList<veldevik_NoteItem> veldevik_NoteItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all notes so we can find the ones no longer available on the server.
        veldevik_database.setNotesForUpdate(clientid);


        //loop through returned server note list
        for (veldevik_NoteItem it : veldevik_NoteItemList) {

            // check server note id against local id
            veldevik_NoteItem tmpNote = veldevik_database.getNoteByServerID(it.serverid);
            tmpNote.OwnerObjectID = it.OwnerObjectID;
            tmpNote.OwnerObjectType = it.OwnerObjectType;
            tmpNote.GlobalCategoryID = it.GlobalCategoryID;
            tmpNote.NoteText = it.NoteText;
            tmpNote.NoteSummary = it.NoteSummary;
            tmpNote.NoteDate = it.NoteDate;
            tmpNote.status = it.status;
            tmpNote.userID = it.userID;
            tmpNote.ClientID = it.ClientID;
            tmpNote.ProjectID = it.ProjectID;
            tmpNote.NoteTypeName = it.NoteTypeName;
            tmpNote.syncStatus = 0;
            tmpNote.serverid = it.serverid;

            // save update to local db
            veldevik_database.updateNote(tmpNote);

        }
        // remove unknown notes
        veldevik_database.deleteUnknownNotes(clientid);

        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }



    /**
     * Fetches notes for one object id and type and applies them through the object-based local
     * sync.
     */
    public void getDoSyncNotesFromServerByObjectID(int objectid, int objecttype, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        capi.getNotesByObjectIDList(objectid,objecttype, ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<veldevik_NoteItem> veldevikNoteSyncItemList = new ArrayList<veldevik_NoteItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out notes
                    JSONArray jArrNotes = jObject.optJSONArray("Notes");

                    // create note item objects for the local sync
                    for (int i = 0; i < jArrNotes.length(); i++) {

                        JSONObject jsonobject = jArrNotes.getJSONObject(i);

                        veldevik_NoteItem noteitem = new veldevik_NoteItem();
                        noteitem.OwnerObjectID = jsonobject.optInt("OwnerObjectID");
                        noteitem.OwnerObjectType = jsonobject.optInt("OwnerObjectType");
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.NoteText = global.checkString(jsonobject.optString("NoteText"));
                        noteitem.NoteSummary = global.checkString(jsonobject.optString("NoteSummary"));
                        noteitem.NoteDate = global.checkString(jsonobject.optString("NoteDateEdit"));
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.status = jsonobject.optInt("status");
                        noteitem.userID = jsonobject.optInt("userID");
                        noteitem.ClientID = jsonobject.optInt("ClientID");
                        noteitem.ProjectID = jsonobject.optInt("ProjectID");
                        noteitem.serverid = jsonobject.optInt("NoteID");
                        noteitem.NoteTypeName = global.checkString(jsonobject.optString("NoteTypeName"));

                        noteitem.syncStatus = 0;

                        veldevikNoteSyncItemList.add(noteitem);
                    }

                    // save new notes to local db. and update current db.
                    syncNotesFromServerByObjectID(objectid,objecttype,ctx, veldevikNoteSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }


    /**
     * Upserts the given notes by server id; the synced notes of this object that the server no
     * longer returns are deleted.
     */
    static public void syncNotesFromServerByObjectID(int objectid,int objecttype, Context ctx, ArrayList<veldevik_NoteItem> veldevik_NoteItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against this object's notes so we can find the ones no longer available on the server.
        veldevik_database.setNotesForUpdateByObject(objectid, objecttype);


        //loop through returned server Notes list
        for (veldevik_NoteItem it : veldevik_NoteItemList) {

            // create our local note object
            veldevik_NoteItem tmpNote = veldevik_database.getNoteByServerID(it.serverid);
            tmpNote.OwnerObjectID = it.OwnerObjectID;
            tmpNote.OwnerObjectType = it.OwnerObjectType;
            tmpNote.GlobalCategoryID = it.GlobalCategoryID;
            tmpNote.NoteText = it.NoteText;
            tmpNote.NoteSummary = it.NoteSummary;
            tmpNote.NoteDate = it.NoteDate;
            tmpNote.status = it.status;
            tmpNote.userID = it.userID;
            tmpNote.ClientID = it.ClientID;
            tmpNote.ProjectID = it.ProjectID;
            tmpNote.NoteTypeName = it.NoteTypeName;
            tmpNote.syncStatus = 0;
            tmpNote.serverid = it.serverid;

            // save update to local db
            veldevik_database.updateNote(tmpNote);
        }
        // remove unknown notes
        veldevik_database.deleteUnknownNotesByObject(objectid, objecttype);

        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }


    /**
     * Same counted batch as syncSavePersons but for notes, using global.saveNoteCount;
     * returnsucess is called once whether each save worked or not.
     */
    public void syncSaveNotes(Context ctx, Callable<Void> returnsucess) {


        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all notes that need to sync server
        ArrayList<veldevik_NoteItem> it = veldevik_database.getAllNoteBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // Set before any request starts so early callbacks count down from the full total.
        global.saveNoteCount = it.size();

        for (veldevik_NoteItem item:it) {

            final int itemid = item.id;

            capi.saveNote(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    veldevik_database.updateStatusNote(itemid,0);
                    global.saveNoteCount -= 1;

                    if (global.saveNoteCount == 0) {

                        try {
                            returnsucess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error veldevik_sync line 799 - capi.saveNote ");

                    global.saveNoteCount -= 1;

                    if (global.saveNoteCount == 0) {

                        try {
                            returnsucess.call();
                        } catch (Exception ex) {
                        }

                    }


                    return null;
                }
            });


        }

        // Reached with zero only when no notes were waiting, since no callback would run to report
        // completion.
        if (global.saveNoteCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsucess.call();
            } catch (Exception ex) {
            }
        }
    }

    // Event methods

    public void getDoSyncEventsFromServerByClient(int clientid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        capi.getEventsByClientList(clientid, ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<veldevik_EventItem> veldevikEventSyncItemList = new ArrayList<veldevik_EventItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out events from json
                    JSONArray jArrEvents = jObject.optJSONArray("Events");

                    // create event item objects for the local sync
                    for (int i = 0; i < jArrEvents.length(); i++) {

                        JSONObject jsonobject = jArrEvents.getJSONObject(i);

                        veldevik_EventItem eventitem = new veldevik_EventItem();
                        eventitem.OwnerObjectID = jsonobject.optInt("OwnerObjectID");
                        eventitem.OwnerObjectType = jsonobject.optInt("OwnerObjectType");
                        eventitem.eventType = global.checkString(jsonobject.optString("eventType"));
                        eventitem.eventDescription = global.checkString(jsonobject.optString("eventDescription"));
                        eventitem.notes = global.checkString(jsonobject.optString("notes"));
                        // Planned and completed dates come from the "...Edit" fields of the server
                        // record.
                        eventitem.datePlanned = global.checkString(jsonobject.optString("datePlannedEdit"));
                        eventitem.dateComplete = global.checkString(jsonobject.optString("dateCompleteEdit"));
                        eventitem.status = jsonobject.optInt("status");
                        eventitem.clientID = jsonobject.optInt("clientID");
                        eventitem.ProjectID = jsonobject.optInt("ProjectID");
                        // The server's eventID becomes serverid, the key used to match the local
                        // row.
                        eventitem.serverid = jsonobject.optInt("eventID");


                        eventitem.syncStatus = 0;

                        veldevikEventSyncItemList.add(eventitem);
                    }

                    // save new events to local db. and update current db.
                    syncEventsFromServerByClient(clientid,ctx, veldevikEventSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }



    /**
     * Same flag, upsert, delete sequence for events of one client; an empty server list deletes
     * all of that client's events.
     */
    static public void syncEventsFromServerByClient(int clientid, Context ctx, ArrayList<veldevik_EventItem> veldevik_EventItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all events so we can find the ones no longer available on the server.
        veldevik_database.setEventsForUpdate(clientid);


        //loop through returned server event list
        for (veldevik_EventItem it : veldevik_EventItemList) {

            // check server event id against local id
            veldevik_EventItem tmpEvent = veldevik_database.getEventByServerID(it.serverid);
            tmpEvent.OwnerObjectID = it.OwnerObjectID;
            tmpEvent.OwnerObjectType = it.OwnerObjectType;
            tmpEvent.dateComplete = it.dateComplete;
            tmpEvent.datePlanned = it.datePlanned;
            tmpEvent.eventType = it.eventType;
            tmpEvent.eventDescription = it.eventDescription;
            tmpEvent.notes = it.notes;
            tmpEvent.status = it.status;
            tmpEvent.clientID = it.clientID;
            tmpEvent.ProjectID = it.ProjectID;
            tmpEvent.syncStatus = 0;
            tmpEvent.serverid = it.serverid;

            // save update to local db
            veldevik_database.updateEvent(tmpEvent);

        }
        // remove unknown event
        veldevik_database.deleteUnknownEvents(clientid);

        // Tell the caller we are done.
        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }


    /**
     * Counted batch save for events, using global.saveEventCount, calling returnsuccess once after
     * every request has answered.
     */
    public void syncSaveEvents(Context ctx, Callable<Void> returnsuccess) {


        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all events that need to sync server
        ArrayList<veldevik_EventItem> it = veldevik_database.getAllEventBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        global.saveEventCount = it.size();

        for (veldevik_EventItem item:it) {

            final int itemid = item.id;

            capi.saveEvent(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    veldevik_database.updateStatusEvent(itemid,0);

                    global.saveEventCount -= 1;

                    if (global.saveEventCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error line 925 veldevik_sync - capi.saveEvent");

                    global.saveEventCount -= 1;

                    if (global.saveEventCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }
            });


        }

        // Only zero here when no events were marked for save.
        if (global.saveEventCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsuccess.call();
            } catch (Exception ex) {
            }
        }
    }

    // Projects

    public void getDoSyncProjectsSimpleFromServer(final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // The list is for the current user, so a project the user can no longer see is deleted
        // locally by the sync that follows.
        capi.getProjectsSimpleListForCurrentUser(ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<ProjectSimpleItem> veldevikProjectSimpleSyncItemList = new ArrayList<ProjectSimpleItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out projects from json
                    JSONArray jArrProjects = jObject.optJSONArray("projects");

                    // create project item objects for the local sync
                    for (int i = 0; i < jArrProjects.length(); i++) {

                        JSONObject jsonobject = jArrProjects.getJSONObject(i);

                        ProjectSimpleItem projectsimpleitem = new ProjectSimpleItem();
                        projectsimpleitem.title = global.checkString(jsonobject.optString("title"));
                        projectsimpleitem.projectCode = global.checkString(jsonobject.optString("projectCode"));
                        projectsimpleitem.projectDesc = global.checkString(jsonobject.optString("projectDesc"));
                        projectsimpleitem.Active = jsonobject.optInt("Active");
                        projectsimpleitem.clientID = jsonobject.optInt("clientID");
                        projectsimpleitem.hasAccess = jsonobject.optInt("hasAccess");
                        projectsimpleitem.taskCount = jsonobject.optInt("projectTaskCount");
                        // The server key is read as spelled here, "projectTaskComletedCount"; a
                        // missing key gives 0.
                        projectsimpleitem.taskCompleteCount = jsonobject.optInt("projectTaskComletedCount");
                        projectsimpleitem.manager = global.checkString(jsonobject.optString("manager"));
                        projectsimpleitem.owner = global.checkString(jsonobject.optString("owner"));
                        projectsimpleitem.reportStatus = global.checkString(jsonobject.optString("reportStatus"));
                        projectsimpleitem.BuildingID = jsonobject.optInt("BuildingID");
                        // The server's projectID becomes serverid, the key used to match the local
                        // row.
                        projectsimpleitem.serverid = jsonobject.optInt("projectID");

                        projectsimpleitem.syncStatus = 0;

                        veldevikProjectSimpleSyncItemList.add(projectsimpleitem);
                    }

                    // save new projects to local db. and update current db.
                    syncProjectsSimpleFromServer(ctx, veldevikProjectSimpleSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }


    /**
     * Projects are not scoped by client: every local project is flagged and any not returned for
     * the current user is deleted, so an empty list removes all of them.
     */
    static public void syncProjectsSimpleFromServer(Context ctx, ArrayList<ProjectSimpleItem> ProjectSimpleItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all ProjectSimples so we can find the ones no longer available on the server.
        veldevik_database.setProjectSimpleForUpdate();


        //loop through returned server ProjectSimple list
        for (ProjectSimpleItem it : ProjectSimpleItemList) {

            // check server ProjectSimple id against local id
            ProjectSimpleItem tmpProjectSimple = veldevik_database.getAllProjectSimpleByServerID(it.serverid);
            tmpProjectSimple.title = it.title;
            tmpProjectSimple.projectCode = it.projectCode;
            tmpProjectSimple.projectDesc = it.projectDesc;
            tmpProjectSimple.Active = it.Active;
            tmpProjectSimple.clientID = it.clientID;
            tmpProjectSimple.manager = it.manager;
            tmpProjectSimple.owner = it.owner;
            tmpProjectSimple.reportStatus = it.reportStatus;
            tmpProjectSimple.hasAccess = it.hasAccess;
            tmpProjectSimple.taskCount = it.taskCount;
            tmpProjectSimple.taskCompleteCount = it.taskCompleteCount;
            tmpProjectSimple.syncStatus = 0;
            tmpProjectSimple.serverid = it.serverid;
            tmpProjectSimple.BuildingID = it.BuildingID;

            // save update to local db
            veldevik_database.updateProjectSimple(tmpProjectSimple);

        }
        // remove unknown projects
        veldevik_database.deleteUnknownProjectSimple();

        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }


    /**
     * Counted batch save for projects, using global.saveProjectCount; returnsuccess runs once
     * after every request answers.
     */
    public void syncSaveProjects(Context ctx, Callable<Void> returnsuccess) {


        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all projects that need to sync server
        ArrayList<ProjectSimpleItem> it = veldevik_database.getAllProjectSimpleBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        global.saveProjectCount = it.size();

        for (ProjectSimpleItem item:it) {

            final int itemid = item.id;

            capi.saveProjectSimple(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    veldevik_database.updateStatusProjectSimple(itemid,0);

                    global.saveProjectCount -= 1;

                    if (global.saveProjectCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error line 1053 veldevik_sync - capi.saveProjectSimple ");

                    global.saveProjectCount -= 1;

                    if (global.saveProjectCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }
            });


        }

        // Only zero here when no projects were marked for save.
        if (global.saveProjectCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsuccess.call();
            } catch (Exception ex) {
            }
        }
    }





    /**
     * Fetches the project tasks for projectid and replaces the local task table with them. This
     * replaces all local tasks, not only the ones for projectid. v is used only to show an error
     * Snackbar.
     */
    public void getDoSyncProjectTasksFromServer (int projectid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();


        // Runs once the web call returns. apiStatus 1 means apiMessage holds the JSON body; any
        // other value means it holds the error text.
        Callable<Void> getRemoteProjectTasksSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                int syncStatus = capi.apiStatus;
                if (syncStatus == 1) {
                    ArrayList<veldevik_ProjectTaskItem> projecttaskarr = new ArrayList<veldevik_ProjectTaskItem>();
                    JSONObject jsonResp = new JSONObject(capi.apiMessage);

                    // If the response has no "projectTasks" key, records is null and the loop
                    // throws out of call() rather than reaching returnMethodFail.
                    JSONArray records = jsonResp.optJSONArray("projectTasks");

                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject r = records.getJSONObject(i);

                        veldevik_ProjectTaskItem pt = new veldevik_ProjectTaskItem();
                        pt.taskType = r.optInt("taskType");
                        pt.taskDescription = global.checkString(r.optString("taskDescription"));
                        pt.datePlanned = global.checkString(r.optString("datePlannedEdit"));
                        pt.dateComplete = global.checkString(r.optString("dateCompleteEdit"));
                        pt.assignedToName = global.checkString(r.optString("assignedToName"));
                        pt.assignedToGroupName = global.checkString(r.optString("assignedToGroupName"));
                        pt.assignedToID = r.optInt("assignedToID");
                        pt.assignedToGroupID = r.optInt("assignedToGroupID");
                        pt.sortID = r.optInt("sortID");
                        pt.taskNumber = r.optInt("taskNumber");
                        pt.predecessorID = r.optInt("predecessorID");
                        pt.completedByID = r.optInt("completedByID");
                        pt.status = r.optInt("status");
                        pt.budgetHours = r.optDouble("budgetHours");
                        pt.serverid = r.optInt("projectTaskID");
                        pt.customINT1 = r.optInt("customINT1");
                        pt.customINT2 = r.optInt("customINT2");
                        pt.customINT3 = r.optInt("customINT3");
                        pt.projectID = r.optInt("projectID");
                        pt.ObjectID = r.optInt("ObjectID");
                        pt.ObjectTypeID = r.optInt("ObjectTypeID");
                        pt.hasAccess = r.optInt("hasAccess");
                        // 0 marks the record as matching the server, so it is not picked up again
                        // as a local change to send.
                        pt.syncStatus = 0;
                        pt.extSyncID = global.checkString(r.optString("extSyncID"));

                        // Tasks already deleted on the device are left out of the list. They are
                        // never updated and so fall into the delete step instead of coming back
                        // from the server.
                        if (!db.checkIfDeleted(pt.serverid, global.objTypeProjectTask)) {
                            projecttaskarr.add(pt);
                        }
                    }
                    syncProjectTasksFromServer(ctx, projecttaskarr, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    // Every fetch in this class reports the same code SYNC01, so the message text
                    // is what tells them apart.
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return (Void) null;
            }
        };

        // Transport failure goes straight to the caller's fail callback with no Snackbar.
        Callable<Void> getRemoteProjectTasksFailure= new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return (Void)null;
            }
        };

        capi.getProjectTasksByProjectList(projectid, ctx, getRemoteProjectTasksSuccess, getRemoteProjectTasksFailure);
    }

    // Write data to local database
    public static void syncProjectTasksFromServer (Context ctx, ArrayList<veldevik_ProjectTaskItem> updatedItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // Set all project task records in local database for update
        db.setProjectTasksForUpdate();

        for (veldevik_ProjectTaskItem item : updatedItems) {
            // The record found by server id is updated in place, so any local fields not copied
            // here keep their stored values.
            veldevik_ProjectTaskItem i = db.getAllProjectTaskByServerID(item.serverid);
            i.taskType = item.taskType;
            i.taskDescription = item.taskDescription;
            i.datePlanned = item.datePlanned;
            i.assignedToID = item.assignedToID;
            i.assignedToGroupID = item.assignedToGroupID;
            i.assignedToName = item.assignedToName;
            i.assignedToGroupName = item.assignedToGroupName;
            i.sortID = item.sortID;
            i.taskNumber = item.taskNumber;
            i.predecessorID = item.predecessorID;
            i.completedByID = item.completedByID;
            i.status = item.status;
            i.customINT1 = item.customINT1;
            i.customINT2 = item.customINT2;
            i.customINT3 = item.customINT3;
            i.projectID = item.projectID;

            i.syncStatus = 0;
            i.serverid = item.serverid;
            i.extSyncID = item.extSyncID;
            i.ObjectID = item.ObjectID;
            i.ObjectTypeID = item.ObjectTypeID;
            i.hasAccess = item.hasAccess;

            db.updateProjectTask(i);
        }

        // Delete any project task records that were not updated
        db.deleteUnknownProjectTasks();

        // Trigger callback
        try {
            // A throw from the success callback falls through to the fail callback. A throw from
            // the fail callback is swallowed, so the caller hears at most those two.
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e2) {}
        }
    }

    /**
     * Fetches image records for one object and writes them locally. Unlike tasks, nothing is
     * marked or deleted, so local images missing from the response stay.
     */
    public void getDoSyncImagesFromServerByObjectID (int objectid, int objectType, boolean preview, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();


        Callable<Void> getRemoteImagessSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                int syncStatus = capi.apiStatus;
                if (syncStatus == 1) {
                    ArrayList<Veldevik_ImagesItem> imagesarr = new ArrayList<Veldevik_ImagesItem>();
                    JSONObject jsonResp = new JSONObject(capi.apiMessage);

                    // The key is spelled "Imagess" and must match the server response exactly.
                    JSONArray records = jsonResp.optJSONArray("Imagess");

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject r = records.getJSONObject(i);

                        Veldevik_ImagesItem img = new Veldevik_ImagesItem();
                        img.imageName = global.checkString(r.optString("imageName"));
                        img.imageDesc = global.checkString(r.optString("imageDesc"));
                        img.imageLocation = global.checkString(r.optString("imageLocation"));
                        img.data = global.checkString(r.optString("data"));
                        img.mimeType = global.checkString(r.optString("mimeType"));
                        img.ImageCategoryID = r.optInt("ImageCategoryID");
                        img.upsize_ts = global.checkString(r.optString("upsize_ts"));
                        img.AssociatedObjectID = r.optInt("AssociatedObjectID");
                        img.AssociatedObjectType = r.optInt("AssociatedObjectType");
                        img.localParentID = global.checkString(r.optString("localParentID"));
                        img.imageLocLocal = global.checkString(r.optString("imageLocLocal"));
                        img.serverid = r.optInt("imageID");
                        img.syncStatus = 0;

                        // Images are not checked against locally deleted records the way tasks
                        // are.
                        imagesarr.add(img);
                    }
                    syncImagesFromServer(ctx, imagesarr, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return (Void) null;
            }
        };

        Callable<Void> getRemoteImagessFailure= new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return (Void)null;
            }
        };

        capi.getImagessListByObjectID(objectid, objectType, preview, ctx, getRemoteImagessSuccess, getRemoteImagessFailure);
    }

    // Write data to local database
    public static void syncImagesFromServer (Context ctx, ArrayList<Veldevik_ImagesItem> updatedItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        for (Veldevik_ImagesItem item : updatedItems) {
            Veldevik_ImagesItem i = db.getImagesByServerID(item.serverid, item.extSyncID);
            i.imageName = item.imageName;
            i.imageDesc = item.imageDesc;
            i.imageLocation = item.imageLocation;
            i.data = item.data;
            i.mimeType = item.mimeType;
            i.ImageCategoryID = item.ImageCategoryID;
            i.upsize_ts = item.upsize_ts;
            i.AssociatedObjectID = item.AssociatedObjectID;
            i.AssociatedObjectType = item.AssociatedObjectType;
            i.localParentID = item.localParentID;
            i.imageLocLocal = item.imageLocLocal;

            i.syncStatus = 0;
            i.serverid = item.serverid;

            db.updateImages(i);
        }

        // Trigger callback
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e2) {}
        }
    }


    /* SYNC Save Local Data to Remote: ------------------------------------------------*/

    public void syncSaveImagess (final Context ctx, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail, final ProgressBar pbar, final Activity act) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        ArrayList<Veldevik_ImagesItem> localrecords = db.getAllImagesBySyncStatus(db.RECORD_FORSAVE);
        final veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // Send all records to be saved to remote
        int totalImages = localrecords.size();
        global_inglis.uptoImageSave = 0;
        // The bar's maximum is the number of records, so it fills as uptoImageSave reaches
        // totalImages.
        if (pbar!=null) {
            if (totalImages > 0) {
                pbar.setMax(localrecords.size());
                // View calls here are wrapped so that a failure to show or hide the bar does not
                // stop the sync.
                try {
                    pbar.setVisibility(View.VISIBLE);
                    pbar.bringToFront();
                } catch (Exception e) {
                }
            } else {
                try {
                    pbar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }

        for (final Veldevik_ImagesItem item : localrecords) {
            // These are copied into final locals so the anonymous callbacks can capture them.
            final int itemid = item.id;
            final String extSyncID = item.extSyncID;

            if (item.serverid == 0) {
                // ADD NEW RECORD
                final int currentCount=totalImages;

                Callable<Void> onSave = new Callable<Void>() {
                    public Void call() throws Exception {
                        // Mark local record as saved
                        veldevik_clsDatabase newdb = new veldevik_clsDatabase(ctx);
                        // Status 0 clears the save flag so this record is not sent again on the
                        // next run.
                        newdb.updateStatusImages(itemid, 0);
                        global_inglis.uptoImageSave++;
                        if (pbar!=null) {
                            if (act!=null) {
                                // The save callback may run off the UI thread, so the progress
                                // update is posted to the activity.
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d("TESTER", "setting pbar to "+ global_inglis.uptoImageSave);
                                        pbar.setProgress(global_inglis.uptoImageSave);
                                    }
                                });
                            }
                        }
                        // The shared counter global_inglis.uptoImageSave starts at 0 in this
                        // method. With 3 records the third callback, save or fail, makes it 3 and
                        // fires returnMethodSuccess.
                        if ((global_inglis.uptoImageSave == currentCount) || (global_inglis.uptoImageSave>currentCount)) {
                            if (pbar!=null) {
                                pbar.setVisibility(View.GONE);
                            }
                            returnMethodSuccess.call();
                        }
                        return (Void) null;
                    }
                };
                Callable<Void> onFail = new Callable<Void>() {
                    public Void call() throws Exception {
                        Log.d("ERROR:","Error line 1274 - veldevik_sync - capi.saveImages ");
                        global_inglis.uptoImageSave++;
                        if (pbar!=null) {
                            if (act!=null) {
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pbar.setProgress(global_inglis.uptoImageSave);
                                    }
                                });
                            }
                        }
                        // Failed saves still advance the counter and end in returnMethodSuccess;
                        // returnMethodFail is never called from this save path.
                        if ((global_inglis.uptoImageSave == currentCount) || (global_inglis.uptoImageSave>currentCount)) {
                            if (pbar!=null) {
                                pbar.setVisibility(View.GONE);
                            }
                            returnMethodSuccess.call();
                        }
                        return (Void) null;
                    }
                };

                // A new record has server id 0. The result arrives later through onSave or onFail.
                capi.saveImages(item, ctx, onSave, onFail);
            } else {
                // Records that already have a server id are counted as done at once, on the
                // calling thread. totalImages includes them, so the success callback waits until
                // the asynchronous new-record saves have also been counted.
                global_inglis.uptoImageSave++;
                if (pbar!=null) {
                    pbar.setProgress(global_inglis.uptoImageSave);
                }
                if ((global_inglis.uptoImageSave == totalImages) || (global_inglis.uptoImageSave>totalImages)){
                    if (pbar!=null) {
                        pbar.setVisibility(View.GONE);
                    }
                    // Trigger callback
                    try {
                        returnMethodSuccess.call();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // With no records the loop never runs and no save callback ever fires, so this is the only
        // place completion is reported for an empty list.
        if (totalImages==0) {
            try {
                returnMethodSuccess.call();
            } catch (Exception e) {}
        }
    }

    /**
     * Same fetch as getDoSyncProjectTasksFromServer, but it also reads localobjectid. The replace
     * is scoped to projectid, so other projects' local tasks are kept.
     */
    public void getDoSyncProjectTasksFromServerByProject (int projectid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();


        Callable<Void> getRemoteProjectTasksSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                int syncStatus = capi.apiStatus;
                if (syncStatus == 1) {
                    ArrayList<veldevik_ProjectTaskItem> projecttaskarr = new ArrayList<veldevik_ProjectTaskItem>();
                    JSONObject jsonResp = new JSONObject(capi.apiMessage);

                    JSONArray records = jsonResp.optJSONArray("projectTasks");

                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject r = records.getJSONObject(i);

                        veldevik_ProjectTaskItem pt = new veldevik_ProjectTaskItem();
                        pt.taskType = r.optInt("taskType");
                        pt.taskDescription = global.checkString(r.optString("taskDescription"));
                        pt.datePlanned = global.checkString(r.optString("datePlannedEdit"));
                        pt.dateComplete = global.checkString(r.optString("dateCompleteEdit"));
                        pt.assignedToName = global.checkString(r.optString("assignedToName"));
                        pt.assignedToGroupName = global.checkString(r.optString("assignedToGroupName"));
                        pt.assignedToID = r.optInt("assignedToID");
                        pt.assignedToGroupID = r.optInt("assignedToGroupID");
                        pt.sortID = r.optInt("sortID");
                        pt.taskNumber = r.optInt("taskNumber");
                        pt.predecessorID = r.optInt("predecessorID");
                        pt.completedByID = r.optInt("completedByID");
                        pt.status = r.optInt("status");
                        pt.budgetHours = r.optDouble("budgetHours");
                        pt.serverid = r.optInt("projectTaskID");
                        pt.customINT1 = r.optInt("customINT1");
                        pt.customINT2 = r.optInt("customINT2");
                        pt.customINT3 = r.optInt("customINT3");
                        pt.projectID = r.optInt("projectID");
                        pt.extSyncID = global.checkString(r.optString("extSyncID"));

                        pt.ObjectTypeID = r.optInt("ObjectTypeID");
                        pt.ObjectID = r.optInt("ObjectID");
                        // localobjectid is read here and in the level variant only.
                        pt.localobjectid = global.checkString(r.optString("localobjectid"));

                        pt.syncStatus = 0;
                        pt.hasAccess = r.optInt("hasAccess");
                        if (!db.checkIfDeleted(pt.serverid, global.objTypeProjectTask)) {
                            projecttaskarr.add(pt);
                        }
                    }
                    syncProjectTasksFromServerByProject(projectid, ctx, projecttaskarr, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return (Void) null;
            }
        };

        Callable<Void> getRemoteProjectTasksFailure= new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return (Void)null;
            }
        };

        capi.getProjectTasksByProjectList(projectid, ctx, getRemoteProjectTasksSuccess, getRemoteProjectTasksFailure);
    }

    // Write data to local database
    public static void syncProjectTasksFromServerByProject (int projectid, Context ctx, ArrayList<veldevik_ProjectTaskItem> updatedItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // Set all project task records of the project in local database for update
        db.setProjectTasksForUpdateByProject(projectid);

        for (veldevik_ProjectTaskItem item : updatedItems) {

            veldevik_ProjectTaskItem i = db.getAllProjectTaskByServerID(item.serverid);
            i.taskType = item.taskType;
            i.taskDescription = item.taskDescription;
            i.datePlanned = item.datePlanned;
            i.assignedToID = item.assignedToID;
            i.assignedToGroupID = item.assignedToGroupID;
            i.assignedToName = item.assignedToName;
            i.assignedToGroupName = item.assignedToGroupName;
            i.sortID = item.sortID;
            i.taskNumber = item.taskNumber;
            i.predecessorID = item.predecessorID;
            i.completedByID = item.completedByID;
            i.status = item.status;
            i.customINT1 = item.customINT1;
            i.customINT2 = item.customINT2;
            i.customINT3 = item.customINT3;
            i.projectID = item.projectID;

            i.syncStatus = 0;
            i.serverid = item.serverid;
            i.extSyncID = item.extSyncID;

            i.ObjectTypeID = item.ObjectTypeID;
            i.ObjectID = item.ObjectID;
            i.localobjectid = item.localobjectid;

            i.hasAccess = item.hasAccess;

            db.updateProjectTask(i);
        }

        // Delete any project task records of the project that were not updated
        db.deleteUnknownProjectTasksByProject(projectid);

        // Trigger callback
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e2) {}
        }
    }



    /**
     * Fetches tasks by level through getProjectTasksByLevelList, then hands them to
     * syncProjectTasksFromServerByLevel with levelid.
     */
    public void getDoSyncProjectTasksFromServerByLevel (int levelid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();


        Callable<Void> getRemoteProjectTasksSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception
            {
                int syncStatus = capi.apiStatus;
                if (syncStatus == 1) {
                    ArrayList<veldevik_ProjectTaskItem> projecttaskarr = new ArrayList<veldevik_ProjectTaskItem>();
                    JSONObject jsonResp = new JSONObject(capi.apiMessage);

                    JSONArray records = jsonResp.optJSONArray("projectTasks");

                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject r = records.getJSONObject(i);

                        veldevik_ProjectTaskItem pt = new veldevik_ProjectTaskItem();
                        pt.taskType = r.optInt("taskType");
                        pt.taskDescription = global.checkString(r.optString("taskDescription"));
                        pt.datePlanned = global.checkString(r.optString("datePlannedEdit"));
                        pt.dateComplete = global.checkString(r.optString("dateCompleteEdit"));
                        pt.assignedToName = global.checkString(r.optString("assignedToName"));
                        pt.assignedToGroupName = global.checkString(r.optString("assignedToGroupName"));
                        pt.assignedToID = r.optInt("assignedToID");
                        pt.assignedToGroupID = r.optInt("assignedToGroupID");
                        pt.sortID = r.optInt("sortID");
                        pt.taskNumber = r.optInt("taskNumber");
                        pt.predecessorID = r.optInt("predecessorID");
                        pt.completedByID = r.optInt("completedByID");
                        pt.status = r.optInt("status");
                        pt.budgetHours = r.optDouble("budgetHours");
                        pt.serverid = r.optInt("projectTaskID");
                        pt.customINT1 = r.optInt("customINT1");
                        pt.customINT2 = r.optInt("customINT2");
                        pt.customINT3 = r.optInt("customINT3");
                        pt.projectID = r.optInt("projectID");
                        pt.extSyncID = global.checkString(r.optString("extSyncID"));

                        pt.ObjectTypeID = r.optInt("ObjectTypeID");
                        pt.ObjectID = r.optInt("ObjectID");
                        pt.localobjectid = global.checkString(r.optString("localobjectid"));

                        pt.syncStatus = 0;
                        pt.hasAccess = r.optInt("hasAccess");
                        if (!db.checkIfDeleted(pt.serverid, global.objTypeProjectTask)) {
                            projecttaskarr.add(pt);
                        }
                    }
                    // levelid scopes the local replace in the same way projectid does for the
                    // project variant.
                    syncProjectTasksFromServerByLevel(levelid, ctx, projecttaskarr, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return (Void) null;
            }
        };

        Callable<Void> getRemoteProjectTasksFailure= new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return (Void)null;
            }
        };

        capi.getProjectTasksByLevelList(levelid, ctx, getRemoteProjectTasksSuccess, getRemoteProjectTasksFailure);
    }




    /*
	# START SYNC DOWNLOAD:
	*/
    public static void syncProjectTasksFromServerByLevel(final int levelid, Context ctx,
                                                         ArrayList<veldevik_ProjectTaskItem> origprojecttasks, Callable<Void> returnsuccess, Callable<Void> rerror) {


        // Write new records to local DB:
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        // Mark existing project tasks for update:
        db.setProjectTasksForUpdateByLevel(levelid);

        veldevik_ProjectTaskItem ucte;
        for (veldevik_ProjectTaskItem cte: origprojecttasks) {
            // Looks up the local row for this server ID and overwrites only the server-owned
            // fields. Fields not assigned here, such as dateComplete and budgetHours, keep the
            // values already stored locally.
            ucte = db.getAllProjectTaskByServerID(cte.serverid);
            ucte.taskType = cte.taskType;
            ucte.taskDescription = cte.taskDescription;
            ucte.datePlanned = cte.datePlanned;
            ucte.assignedToID = cte.assignedToID;
            ucte.assignedToGroupID = cte.assignedToGroupID;
            ucte.assignedToName = cte.assignedToName;
            ucte.assignedToGroupName = cte.assignedToGroupName;
            ucte.sortID = cte.sortID;
            ucte.taskNumber = cte.taskNumber;
            ucte.predecessorID = cte.predecessorID;
            ucte.completedByID = cte.completedByID;
            ucte.status = cte.status;
            ucte.customINT1 = cte.customINT1;
            ucte.customINT2 = cte.customINT2;
            ucte.customINT3= cte.customINT3;
            ucte.projectID = cte.projectID;
            // Zero marks the row as in step with the server, so the upload pass will not pick it
            // up again.
            ucte.syncStatus = 0;
            ucte.serverid = cte.serverid;
            ucte.extSyncID = cte.extSyncID;
            ucte.ObjectTypeID = cte.ObjectTypeID;
            ucte.ObjectID = cte.ObjectID;
            ucte.localobjectid = cte.localobjectid;
            ucte.hasAccess = cte.hasAccess;

            db.updateProjectTask(ucte);
        }

        // Runs only after every incoming task has been written. The mark call before the loop and
        // this delete after it bracket the updates, so moving either one inside or past the loop
        // changes which rows survive.
        db.deleteUnknownProjectTasksByLevel(levelid);


        // A failure in the success callback falls through to the error callback. A failure there
        // is dropped, so the caller hears back at most once through each path.
        try {
            returnsuccess.call();
        } catch (Exception e) {
            try {
                rerror.call();
            } catch (Exception e1) {
                // Do nothing
            }
        }

    }

    /**
     * Fetches the building's tasks from the server, turns the JSON into items and hands them to
     * the by-building sync. The outcome is reported only through the two callbacks.
     */
    public void getDoSyncProjectTasksFromServerByBuilding(int buildingid, Context ctx ,View v ,Callable<Void> returnsuccess, Callable<Void> vreturnfail){

        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // Do a call to the server to get right data:
        capi.getProjectTasksByBuildingList(buildingid,ctx,new Callable<Void>() {
            public Void call() throws Exception {
                // CREATE records from JSON in DB:
                if (veldevik_ccwebapi.apiStatus == 1) {
                    // Process the results to turn into records:
                    ArrayList<veldevik_ProjectTaskItem> origprojecttasks = new ArrayList<veldevik_ProjectTaskItem>();

                    veldevik_ProjectTaskItem cte;

                    JSONObject jolistobject = new JSONObject(veldevik_ccwebapi.apiMessage);
                    JSONArray jolist = jolistobject.optJSONArray("projectTasks");


                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for (int i=0;i<jolist.length();i++){
                        JSONObject temposect = jolist.getJSONObject(i);
                        cte = new veldevik_ProjectTaskItem();

                        // optInt gives 0 and optDouble gives NaN when a key is missing, so absent
                        // server fields arrive as 0 or NaN rather than throwing.
                        cte.taskType = temposect.optInt("taskType");
                        cte.taskDescription  = global.checkString(temposect.optString("taskDescription"));
                        // The local dates are filled from the server's "Edit" variants of the date
                        // fields.
                        cte.datePlanned  = global.checkString((temposect.optString("datePlannedEdit")));
                        cte.dateComplete  = global.checkString(temposect.optString("dateCompleteEdit"));
                        cte.assignedToName = global.checkString(temposect.optString("assignedToName"));
                        cte.assignedToGroupName = global.checkString(temposect.optString("assignedToGroupName"));
                        cte.assignedToID = temposect.optInt("assignedToID");
                        cte.assignedToGroupID = temposect.optInt("assignedToGroupID");
                        cte.sortID = temposect.optInt("sortID");
                        cte.taskNumber = temposect.optInt("taskNumber");
                        cte.predecessorID = temposect.optInt("predecessorID");
                        cte.completedByID = temposect.optInt("completedByID");
                        cte.status = temposect.optInt("status");
                        cte.budgetHours = temposect.optDouble("budgetHours");
                        // The server's projectTaskID becomes serverid, which is the key used to
                        // match local rows during the write.
                        cte.serverid = temposect.optInt("projectTaskID");
                        cte.customINT1 = temposect.optInt("customINT1");
                        cte.customINT2 = temposect.optInt("customINT2");
                        cte.customINT3= temposect.optInt("customINT3");
                        cte.projectID = temposect.optInt("projectID");
                        cte.extSyncID= global.checkString(temposect.optString("extSyncID"));
                        cte.ObjectTypeID = temposect.optInt("ObjectTypeID");
                        cte.ObjectID = temposect.optInt("ObjectID");
                        cte.localobjectid = global.checkString(temposect.optString("localobjectid"));
                        cte.syncStatus = 0;
                        cte.hasAccess = temposect.optInt("hasAccess");


                        //  Check if the record has been deleted locally or not,
                        if (!db.checkIfDeleted(cte.serverid,global.objTypeProjectTask)) {
                            origprojecttasks.add(cte);
                        }
                    }
                    // Write new records to local DB:
                    veldevik_sync.syncProjectTasksFromServerByBuilding(buildingid,ctx,origprojecttasks,returnsuccess,vreturnfail);
                } else {
                    Log.d("Error:",veldevik_ccwebapi.apiMessage);
                    // The snackbar needs the view passed in by the caller. The failure callback
                    // still runs after it.
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                    vreturnfail.call();
                }

                return null;
            }
        },new Callable<Void>() {
            public Void call() throws Exception {
                // A transport failure reaches the same failure callback as a bad API status.
                vreturnfail.call();
                return null;
            }
        });

    }

    public static void syncProjectTasksFromServerByBuilding(final int buildingid, Context ctx, ArrayList<veldevik_ProjectTaskItem> origprojecttasks, Callable<Void> returnsuccess, Callable<Void> rerror) {

        // Write new records to local DB:
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        // Mark existing project tasks for update:
        db.setProjectTasksForUpdateByBuilding(buildingid);

        veldevik_ProjectTaskItem ucte;
        for (veldevik_ProjectTaskItem cte: origprojecttasks) {
            // Same merge as the by-level sync, scoped to a building instead of a level.
            ucte = db.getAllProjectTaskByServerID(cte.serverid);
            ucte.taskType = cte.taskType;
            ucte.taskDescription = cte.taskDescription;
            ucte.datePlanned = cte.datePlanned;
            ucte.assignedToID = cte.assignedToID;
            ucte.assignedToGroupID = cte.assignedToGroupID;
            ucte.assignedToName = cte.assignedToName;
            ucte.assignedToGroupName = cte.assignedToGroupName;
            ucte.sortID = cte.sortID;
            ucte.taskNumber = cte.taskNumber;
            ucte.predecessorID = cte.predecessorID;
            ucte.completedByID = cte.completedByID;
            ucte.status = cte.status;
            ucte.customINT1 = cte.customINT1;
            ucte.customINT2 = cte.customINT2;
            ucte.customINT3= cte.customINT3;
            ucte.projectID = cte.projectID;
            ucte.syncStatus = 0;
            ucte.serverid = cte.serverid;
            ucte.extSyncID = cte.extSyncID;
            ucte.ObjectTypeID = cte.ObjectTypeID;
            ucte.ObjectID = cte.ObjectID;
            ucte.localobjectid = cte.localobjectid;
            ucte.hasAccess = cte.hasAccess;

            db.updateProjectTask(ucte);
        }

        // This has to stay after the loop so that rows updated above are already in their final
        // state.
        db.deleteUnknownProjectTasksByBuilding(buildingid);


        try {
            returnsuccess.call();
        } catch (Exception e) {
            try {
                rerror.call();
            } catch (Exception e1) {
                // Do nothing
            }
        }

    }

    /*
    # START SYNC UPLOAD:
    */
    public void syncSaveProjectTasksForProject(Context ctx,Callable<Void> returnsuccess){

        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // Get a list of TODO records:
        ArrayList<veldevik_ProjectTaskItem> todoprojecttasks = db.getAllProjectTaskBySyncStatus(db.RECORD_FORSAVE);

        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // Both globals start at the number of pending tasks. When that number is zero, the check
        // after the loop reports success straight away.
        global_inglis.totaltasksavecount = todoprojecttasks.size();
        global_inglis.saveProjectTaskCounter = todoprojecttasks.size();
        // Loop through the list that we wish to save:
        for (veldevik_ProjectTaskItem item: todoprojecttasks) {

            // Create local variables:
            final int ptitemid = item.id;
            // These are copied into finals because the callbacks run later and need this item's
            // values, not the loop variable's.
            final String ptlocalsyncid = item.extSyncID;
            final int taskType = item.taskType;
            // A serverid of 0 means the task has never reached the server. Only such new tasks
            // have their maintenance items uploaded below.
            final boolean itemnew = (item.serverid==0) ? true : false;

            capi.saveProjectTask(item, ctx,new Callable<Void>() {
                public Void call() throws Exception {
                    // Set the sync status:
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    // The task is marked as synced before its new server ID is written.
                    db.updateStatusProjectTask(ptitemid, 0);

                    // SET THE NEW SERVER ID:
                    // Fetch database record:
                    db.getAllProjectTask(ptitemid);

                    // get the new serverid:
                    int newserverid = global.getServerSaveID(veldevik_ccwebapi.apiMessage);

                    // Push the serverID to the local DB:
                    db.updateServerIDProjectTask(ptitemid, newserverid);


                    // Update all parts with the local extID:
                    db.updateCustom_MaintenanceTaskIDFromServer(ptlocalsyncid, newserverid);

                    if (itemnew){
                        // Save the maintenance check items after the task has been saved:
                        ArrayList<Custom_MaintenanceItem> tasksmaintenanceitems = db.getAllCustom_MaintenanceByProjectTaskID(newserverid);
                        veldevik_ccwebapi mcapi = new veldevik_ccwebapi();
                        // These counters are global and are reset for each new task, so tasks
                        // whose saves overlap share them.
                        global_inglis.savedmaintenanceitems = 0;
                        global_inglis.savedmaintenanceitemsToSave = tasksmaintenanceitems.size();
                        for (Custom_MaintenanceItem mni: tasksmaintenanceitems) {

                            // Create local variables:
                            final int mitemid = mni.id;
                            final int mitemsid = mni.serverid;

                            final veldevik_clsDatabase dbm = new veldevik_clsDatabase(ctx);

                            mcapi.saveCustom_Maintenance(mni, ctx,new Callable<Void>() {
                                public Void call() throws Exception {
                                    // Only maintenance items without a server ID take the ID
                                    // returned by the save. Items that already have one keep it.
                                    if (mitemsid == 0) {
                                        int newserverid = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                                        // Push the serverID to the local DB:
                                        dbm.updateServerIDCustom_Maintenance(mitemid, newserverid);
                                    }
                                    global_inglis.savedmaintenanceitems ++;
                                    // Check that all have been saved, if so then move on:
                                    if (global_inglis.savedmaintenanceitems == global_inglis.savedmaintenanceitemsToSave)returnsuccess.call();

                                    return null;
                                }
                            }, new Callable<Void>() {
                                public Void call() throws Exception {
                                    // Maintenance items might fail, only count them here:
                                    global_inglis.savedmaintenanceitems ++;

                                    return null;
                                }
                            });
                        }
                    }

                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {
                    // Nothing needed on Failure
                    Log.d("ERROR:","Error line 1666 veldevik_sync - capi.saveProjectTask");
                    return null;
                }
            });




        }

        // Check all have been done if total is 0
        if (global_inglis.saveProjectTaskCounter == 0){
            // function completed:
            try{
                returnsuccess.call();
            }catch (Exception e){
                Log.d("Error",e.getMessage());
            }

        }


    }




    public void syncSaveProjectTasks(final Context ctx, final Callable<Void> returnsuccess) {

        final veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);
        // Only tasks flagged RECORD_FORSAVE are sent. The size of this list sets both progress
        // counters below.
        ArrayList SubItems = database.getAllProjectTaskBySyncStatus(database.RECORD_FORSAVE);

        final veldevik_ccwebapi capi = new veldevik_ccwebapi();
        // totaltasksavecount is reduced only when a door save fails. saveProjectTaskCounter drives
        // the completion check.
        global_inglis.totaltasksavecount = SubItems.size();
        global_inglis.saveProjectTaskCounter = SubItems.size();
        Log.d("CHECKER", "total project tasks to save:" + global_inglis.saveProjectTaskCounter);

        // Penetration tasks track progress with the scalar pair totalDoorPenSubItemCount and
        // totalDoorPenSubItemComplete. Door tasks use the two lists, one slot per door task.
        global_inglis.totalDoorPenSubItemCount = 0;
        global_inglis.totalDoorPenSubItemCount2 = new ArrayList<>();
        global_inglis.totalDoorPenSubItemComplete2 = new ArrayList<>();

            for (final veldevik_ProjectTaskItem item : (ArrayList<veldevik_ProjectTaskItem>) SubItems) {

                // These values are copied into finals so the anonymous callbacks can capture them.
                // The callbacks run after the loop has moved on.
                final int ptitemid = item.id;
                final String ptlocalsyncid = item.extSyncID;
                final int tasktype = item.taskType;
                // A task that has never reached the server has serverid 0. Only such tasks upload
                // their maintenance items.
                final boolean itemnew = item.serverid == 0;

                global_inglis.totalDoorPenSubItemComplete2 = new ArrayList<>();

                capi.saveProjectTask(item, ctx, new Callable<Void>() {
                    public Void call() throws Exception {

                        final veldevik_clsDatabase dbx = new veldevik_clsDatabase(ctx);

                        dbx.getAllProjectTask(ptitemid);
                        // The id is read from the shared static apiMessage of the last response.
                        // It has to be parsed before another request replaces it.
                        int serverSaveID = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                        // The order matters. The server id is stored first, so the maintenance and
                        // door or penetration lookups below can find children by that id.
                        dbx.updateServerIDProjectTask(ptitemid, serverSaveID);
                        dbx.updateStatusProjectTask(ptitemid, 0);
                        // This re-links maintenance rows from the local sync id to the new server
                        // id. The query on the next maintenance line selects by server id, so it
                        // must run first.
                        dbx.updateCustom_MaintenanceTaskIDFromServer(ptlocalsyncid, serverSaveID);

                        //maintenance

                        if (itemnew) {
                        // Maintenance rows are fetched by the task's new server id, which was
                        // written just above.
                        ArrayList<Custom_MaintenanceItem> maintenanceitems2 = dbx.getAllCustom_MaintenanceByProjectTaskID(serverSaveID);
                        veldevik_ccwebapi mitemApi = new veldevik_ccwebapi();
                        for (final Custom_MaintenanceItem maintenanceItem : maintenanceitems2) {
                            final int mitemid = maintenanceItem.id;
                            // serverid is captured before the upload. A row that already had a
                            // server id keeps it when its save comes back.
                            final int mitemsid = maintenanceItem.serverid;

                            final veldevik_clsDatabase dbm;
                            dbm = new veldevik_clsDatabase(ctx);
                            mitemApi.saveCustom_Maintenance(maintenanceItem, ctx, new Callable<Void>() {
                                public Void call() throws Exception {

                                    // Only rows that had no server id before the upload take the
                                    // id from the response.
                                    if (mitemsid == 0) {
                                        int serverSaveID = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                                        dbm.updateServerIDCustom_Maintenance(mitemid, serverSaveID);

                                    }
                                    // This runs on success, and the failure callback increments it
                                    // too. savedmaintenanceitems therefore counts attempts, not
                                    // only successful saves.
                                    global_inglis.savedmaintenanceitems++;

                                    return null;
                                }
                            }, new Callable<Void>() {
                                public Void call() throws Exception {
                                    global_inglis.savedmaintenanceitems++;

                                    return null;
                                }
                            });
                        }
                    }

                        // A taskType of 0 means a door task. Any other value is handled as a
                        // penetration task.
                        if (tasktype == 0) {
                            // The door is re-pointed at the task's server id before it is looked
                            // up by that id on the next line.
                            dbx.updateCustom_DoorTaskIDFromServer(ptlocalsyncid, serverSaveID);

                            final Custom_DoorItem door = dbx.getCustom_DoorByProjectTaskID(serverSaveID, ptlocalsyncid);
                            final int doorServerId = door.serverid;
                            final int doorid = door.id;
                            final String extSyncID = door.extSyncID;

                            // Each door task adds one slot to both lists. curTaskCounterID is the
                            // index of that slot, and every callback for this door reads and
                            // writes only that index.
                            global_inglis.totalDoorPenSubItemCount2.add(0);
                            global_inglis.totalDoorPenSubItemComplete2.add(0);

                            // The index is taken right after the add, so it is the slot just
                            // appended. For example, the third door task processed gets index 2.
                            final Integer curTaskCounterID = (global_inglis.totalDoorPenSubItemCount2.size() - 1);

                            // An id of 0 means no door row matched this task. That case goes to
                            // the else branch further down.
                            if (door.id > 0) {

                                Log.d("TASKSAVE1", "Task Save Line 1774 Current count:" + global_inglis.saveProjectTaskCounter);
                                capi.saveCustom_Door(door, ctx, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        final veldevik_clsDatabase dbx = new veldevik_clsDatabase(ctx);
                                        // This is the door's server id from the response. It is
                                        // compared with doorServerId, which was captured before
                                        // the upload.
                                        int serverSaveID = global.getServerSaveID(capi.apiMessage);
                                        int dbDoorServerID = doorServerId;
                                        String localsyncid = door.extSyncID;
                                        // Only a door that was new (no server id before) gets the
                                        // returned id. Its references, hardware and defects are
                                        // then re-keyed from the local sync id to that id.
                                        if (serverSaveID > 0 && dbDoorServerID == 0) {
                                            dbx.updateServerIDCustom_Door(doorid, serverSaveID);
                                            Log.d("DOORSAVE1", "Setting door server id to " + serverSaveID + " AND updating door reference/hardware sub items");
                                            dbx.updateDoorIDCustom_DoorReference(localsyncid, serverSaveID);
                                            dbx.updateDoorIDCustom_DoorHardware(localsyncid, serverSaveID);
                                            dbx.updateDoorIDCustom_Defect(localsyncid, serverSaveID);
                                            // From here on, dbDoorServerID holds the door's
                                            // effective server id. Defects are looked up by it,
                                            // and images are attached to it.
                                            dbDoorServerID = serverSaveID;
                                        }

                                        // Clears the save flag on both the door and its task, so a
                                        // later sync does not resend them.
                                        dbx.updateStatusCustom_Door(doorid, 0);
                                        dbx.updateStatusProjectTask(ptitemid, 0);

                                        Log.d("DOORSAVE1", "Updating door status to 0");

                                        ArrayList<Custom_DoorHardwareItem> SubItems = dbx.getAllCustom_DoorHardwareByDoor(doorid, localsyncid);
                                        // The total number of children for this door is hardware
                                        // plus references plus images plus defects. For example, 2
                                        // hardware, 1 reference, 3 images and 0 defects give 6.
                                        // The door's task counts as done when its completion slot
                                        // reaches this total.
                                        int temptotalDoorPenSubItemCount2 = SubItems.size();
                                        ArrayList<Custom_DoorReferenceItem> SubItems2 = dbx.getAllCustom_DoorReferenceByDoorNoType(doorid, localsyncid);
                                        temptotalDoorPenSubItemCount2 += SubItems2.size();
                                        ArrayList<Veldevik_ImagesItem> SubItems3 = dbx.getAllImagesByObjectID(doorid, global_inglis.custom_objDoor, localsyncid);
                                        temptotalDoorPenSubItemCount2 += SubItems3.size();

                                        // Defects are queried with the door's server id, unlike
                                        // the other child queries, which use the local door id.
                                        ArrayList<Custom_DefectItem> SubItems4 = dbx.getAllCustom_DefectByDoorID(dbDoorServerID, localsyncid);
                                        temptotalDoorPenSubItemCount2 += SubItems4.size();

                                        // The real total replaces the placeholder 0 added earlier,
                                        // and completion is reset. Child callbacks may only
                                        // compare against the slot after this point.
                                        global_inglis.totalDoorPenSubItemCount2.set(curTaskCounterID, temptotalDoorPenSubItemCount2);
                                        global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, 0);

                                        //No sub items to save for this door

                                        if (temptotalDoorPenSubItemCount2 == 0) {
                                            global_inglis.saveProjectTaskCounter--;
                                            if (global_inglis.saveProjectTaskCounter == 0) {
                                                Log.d("DOORSAVE1", "syncSaveProjectTask: Exit 1811: Calling returnsucess.call");
                                                returnsuccess.call();
                                            }
                                        }

                                        if (SubItems.size() > 0) {

                                            Log.d("DOORSAVE2", "DoorID:" + door.id + " - Hardware items to save:" + SubItems.size() + " Overall Items to save" + String.valueOf(global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) + " Overall Progress" + String.valueOf(global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID)));
                                            boolean needtosave = false;
                                            for (Custom_DoorHardwareItem item : SubItems) {

                                                // A hardware row with no DoorID was created before
                                                // the door had a server id. It is linked to the door
                                                // and flagged so it will upload.
                                                if (item.DoorID == 0) {
                                                    if (serverSaveID > 0) {
                                                        item.DoorID = serverSaveID;
                                                        item.syncStatus = dbx.RECORD_FORSAVE;
                                                        dbx.updateCustom_DoorHardware(item);
                                                        needtosave = true;
                                                    } else {
                                                        if (dbDoorServerID > 0) {
                                                            item.DoorID = serverSaveID;
                                                            item.syncStatus = dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_DoorHardware(item);
                                                            needtosave = true;
                                                        }
                                                    }
                                                } else {
                                                    // A row linked to the door but never uploaded
                                                    // (serverid 0) is forced to RECORD_FORSAVE, so a
                                                    // failed upload is retried on the next sync.
                                                    if (item.serverid == 0) {
                                                        if (item.syncStatus != dbx.RECORD_FORSAVE) {
                                                            item.syncStatus = dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_DoorHardware(item);
                                                        }
                                                        needtosave = true;
                                                    } else {
                                                        // A row that already exists on the server is resent
                                                        // only if it is still flagged for save.
                                                        if (item.syncStatus == dbx.RECORD_FORSAVE) {
                                                            needtosave = true;
                                                        } else {
                                                            needtosave = false;
                                                        }
                                                    }
                                                }
                                                Log.d("DOORSAVE1", "syncSaveProjectTask: LINE1850 - TotalDoorPenSubItemComplete: " + String.valueOf(global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID)) + " - TotalDoorPenSubItemComplete: " + String.valueOf(global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)));

                                                // Every child bumps the completion slot exactly
                                                // once. Saved children do it in the success
                                                // callback, skipped children do it immediately. The
                                                // slot therefore climbs toward the total from 116.
                                                if (needtosave == true) {

                                                    final int hardwareid = item.id;
                                                    capi.saveCustom_DoorHardware(item, ctx, new Callable<Void>() {
                                                        public Void call() throws Exception {
                                                            // The increment happens before the completion check.
                                                            // A failed save does not increment, so only
                                                            // successful saves advance the slot.
                                                            global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);

                                                            int serverSaveID = global.getServerSaveID(capi.apiMessage);
                                                            veldevik_clsDatabase dbx = new veldevik_clsDatabase(ctx);
                                                            // Stores the returned server id and clears the save
                                                            // flag in one step after each successful upload.
                                                            dbx.updateServerIDCustom_DoorHardware(hardwareid, serverSaveID);
                                                            dbx.updateStatusCustom_DoorHardware(hardwareid, dbx.RECORD_NORMAL);
                                                            // This reads the row back after the update. It is
                                                            // used only for the log line below.
                                                            Custom_DoorHardwareItem testItem = dbx.getCustom_DoorHardwareByID(hardwareid);
                                                            Log.d("DOORSAVE1", "HWID:" + hardwareid + " - ServerID:" + serverSaveID);

                                                            Log.d("DOORSAVE1", "HWIDxx:" + testItem.id + " - ServerIDxx:" + testItem.serverid);

                                                            // The door's task is counted off when completed
                                                            // equals total. Whichever child finishes last does
                                                            // the decrement.
                                                            if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) == global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                                global_inglis.saveProjectTaskCounter--;
                                                                Log.d("TASKSAVE1", "Task Save Line 1874 Current count:" + global_inglis.saveProjectTaskCounter);
                                                                Log.d("DOORSAVE1", "count=done = syncSaveProjectTask: LINE1872 - TotalDoorPenSubItemComplete: " + String.valueOf(global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID)) + " - TotalDoorPenSubItemComplete: " + String.valueOf(global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) + " totalProjectTasks Complete Counter: " + global_inglis.saveProjectTaskCounter);
                                                                if (global_inglis.saveProjectTaskCounter == 0) {
                                                                    Log.d("DOORSAVE1", "syncSaveProjectTask: Exit 1873: Calling returnsucess.call");
                                                                    returnsuccess.call();
                                                                }
                                                            }

                                                            return null;
                                                        }
                                                    }, new Callable<Void>() {
                                                        public Void call() throws Exception {
                                                            // The failure path checks completion without
                                                            // incrementing. It can finish the task only if the
                                                            // other children have already brought the slot to
                                                            // the total.
                                                            if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) == global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                                global_inglis.saveProjectTaskCounter--;
                                                                Log.d("TASKSAVE1", "Task Save Line 1888 Current count:" + global_inglis.saveProjectTaskCounter);
                                                                if (global_inglis.saveProjectTaskCounter == 0) {
                                                                    Log.d("DOORSAVE1", "syncSaveProjectTask: Exit 1884: Calling returnsucess.call");
                                                                    returnsuccess.call();
                                                                }
                                                            }
                                                            return null;
                                                        }
                                                    });

                                                } else {

                                                    // A skipped child counts as done straight away, so
                                                    // doors whose children need no upload still reach
                                                    // their total.
                                                    global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);
                                                    Log.d("DOORSAVE1", "No Need to save Hardware Item");
                                                    Log.d("DOORSAVE1", "syncSaveProjectTask: LINE1908 - TotalDoorPenSubItemComplete: " + String.valueOf(global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID)) + " - TotalDoorPenSubItemComplete: " + String.valueOf(global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)));

                                                    if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) == global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                        global_inglis.saveProjectTaskCounter--;
                                                        Log.d("TASKSAVE1", "Task Save Line 1918 Current count:" + global_inglis.saveProjectTaskCounter);
                                                        if (global_inglis.saveProjectTaskCounter == 0) {
                                                            Log.d("DOORSAVE1", "syncSaveProjectTask: Exit 1912: Calling returnsucess.call");
                                                            returnsuccess.call();
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        if (SubItems2.size() > 0) {

                                            boolean needtosave = false;

                                            for (Custom_DoorReferenceItem item : SubItems2) {

                                                // References follow the same linking and resend
                                                // rules as hardware above.
                                                if (item.DoorID == 0) {
                                                    if (serverSaveID > 0) {
                                                        item.DoorID = serverSaveID;
                                                        item.syncStatus = dbx.RECORD_FORSAVE;
                                                        dbx.updateCustom_DoorReference(item);
                                                        needtosave = true;
                                                    } else {
                                                        if (dbDoorServerID > 0) {
                                                            item.DoorID = serverSaveID;
                                                            item.syncStatus = dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_DoorReference(item);
                                                            needtosave = true;
                                                        }
                                                    }

                                                } else {
                                                    if (item.serverid == 0) {
                                                        if (item.syncStatus != dbx.RECORD_FORSAVE) {
                                                            item.syncStatus = dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_DoorReference(item);
                                                        }
                                                        needtosave = true;
                                                    } else {
                                                        if (item.syncStatus == dbx.RECORD_FORSAVE) {
                                                            needtosave = true;
                                                        } else {
                                                            needtosave = false;
                                                        }
                                                    }
                                                }

                                                if (needtosave == true) {

                                                    final int referenceid = item.id;
                                                    capi.saveCustom_DoorReference(item, ctx, new Callable<Void>() {
                                                        public Void call() throws Exception {

                                                            global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);
                                                            int serverSaveID = global.getServerSaveID(capi.apiMessage);
                                                            // This reuses the door callback's dbx instance. It
                                                            // writes the reference's server id and clears its
                                                            // save flag.
                                                            dbx.updateServerIDCustom_DoorReference(referenceid, serverSaveID);
                                                            dbx.updateStatusCustom_DoorReference(referenceid, dbx.RECORD_NORMAL);

                                                            // References, defects and images use >= when
                                                            // comparing completed to total. Hardware uses ==.
                                                            if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                                global_inglis.saveProjectTaskCounter--;
                                                                Log.d("TASKSAVE1", "Reference - Task Save Line 1975 Current count:" + global_inglis.saveProjectTaskCounter);
                                                                if (global_inglis.saveProjectTaskCounter == 0) {
                                                                    returnsuccess.call();
                                                                }
                                                            }
                                                            return null;
                                                        }
                                                    }, new Callable<Void>() {
                                                        public Void call() throws Exception {
                                                            if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {

                                                                global_inglis.saveProjectTaskCounter--;
                                                                Log.d("TASKSAVE1", "Reference - Task Save Line 1987 Current count:" + global_inglis.saveProjectTaskCounter);
                                                                if (global_inglis.saveProjectTaskCounter == 0) {
                                                                    returnsuccess.call();
                                                                }
                                                            }
                                                            return null;
                                                        }
                                                    });
                                                } else {

                                                    global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);
                                                    if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                        global_inglis.saveProjectTaskCounter--;
                                                        Log.d("TASKSAVE1", "Reference - Task Save Line 2007 Current count:" + global_inglis.saveProjectTaskCounter);
                                                        if (global_inglis.saveProjectTaskCounter == 0) {
                                                            returnsuccess.call();
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        if (SubItems4.size() > 0) {

                                            boolean needtosave = false;
                                            // Defects follow the same linking and resend rules as
                                            // hardware and references.
                                            for (Custom_DefectItem item : SubItems4) {

                                                if (item.DoorID == 0) {
                                                    if (serverSaveID > 0) {
                                                        item.DoorID = serverSaveID;
                                                        item.syncStatus = dbx.RECORD_FORSAVE;
                                                        dbx.updateCustom_Defect(item);
                                                        needtosave = true;
                                                    } else {
                                                        if (dbDoorServerID > 0) {
                                                            item.DoorID = serverSaveID;
                                                            item.syncStatus = dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_Defect(item);
                                                            needtosave = true;
                                                        }
                                                    }
                                                } else {
                                                    if (item.serverid == 0) {
                                                        if (item.syncStatus != dbx.RECORD_FORSAVE) {
                                                            item.syncStatus = dbx.RECORD_FORSAVE;
                                                            dbx.updateCustom_Defect(item);
                                                        }
                                                        needtosave = true;
                                                    } else {
                                                        if (item.syncStatus == dbx.RECORD_FORSAVE) {
                                                            needtosave = true;
                                                        } else {
                                                            needtosave = false;
                                                        }
                                                    }
                                                }

                                                if (needtosave == true) {

                                                    // The defect id is held as a long, matching the
                                                    // defect update calls below.
                                                    final long defectid = item.id;
                                                    capi.saveCustom_Defect(item, ctx, new Callable<Void>() {
                                                        public Void call() throws Exception {

                                                            global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);

                                                            int serverSaveID = global.getServerSaveID(capi.apiMessage);
                                                            dbx.updateServerIDCustom_Defect(defectid, serverSaveID);
                                                            dbx.updateStatusCustom_Defect(defectid, dbx.RECORD_NORMAL);

                                                            if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                                global_inglis.saveProjectTaskCounter--;
                                                                if (global_inglis.saveProjectTaskCounter == 0) {
                                                                    returnsuccess.call();
                                                                }
                                                            }
                                                            return null;
                                                        }
                                                    }, new Callable<Void>() {
                                                        public Void call() throws Exception {

                                                            if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                                global_inglis.saveProjectTaskCounter--;
                                                                if (global_inglis.saveProjectTaskCounter == 0) {
                                                                    returnsuccess.call();
                                                                }
                                                            }
                                                            return null;
                                                        }
                                                    });
                                                } else {
                                                    global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);
                                                    if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                        global_inglis.saveProjectTaskCounter--;
                                                        if (global_inglis.saveProjectTaskCounter == 0) {
                                                            returnsuccess.call();
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        // Images are always resent when they have no server id.
                                        // They are re-attached to the door's server id whenever
                                        // the door has a local sync id.
                                        for (Veldevik_ImagesItem item : SubItems3) {

                                            // With a local sync id present, the image is linked to
                                            // the door's server id and flagged for save before it
                                            // uploads.
                                            if (localsyncid.length() > 0) {
                                                item.AssociatedObjectID = dbDoorServerID;
                                                item.syncStatus = dbx.RECORD_FORSAVE;
                                                dbx.updateImages(item);
                                                // A row with id 0 has just been inserted by
                                                // updateImages. Its local id is taken from
                                                // lastinsertid, so the callbacks update the right
                                                // row.
                                                if (item.id == 0) {
                                                    item.id = (int) dbx.lastinsertid;
                                                }
                                            }

                                            //if item is new server id = 0
                                            if (item.serverid == 0) {
                                                final int imageid = item.id;
                                                final int imagesid = item.serverid;
                                                final String imagesExtSyncID = item.extSyncID;
                                                capi.saveImages(item, ctx, new Callable<Void>() {
                                                    public Void call() throws Exception {

                                                        global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);
                                                            if (imagesid == 0) {
                                                                try {
                                                                    // The image response is parsed directly for retID.
                                                                    // If parsing fails, the exception is swallowed, the
                                                                    // row keeps its save flag, and the completion check
                                                                    // below still runs.
                                                                    JSONObject rootObject = new JSONObject(capi.apiMessage);
                                                                    int serverSaveID = rootObject.getInt("retID");

                                                                    if (serverSaveID > 0 && imagesid == 0) {
                                                                        dbx.setImagesServerID(imageid, serverSaveID);
                                                                        // When the image has a sync id, it is propagated to
                                                                        // wherever the door refers to it as its default
                                                                        // image.
                                                                        if (!TextUtils.isEmpty(imagesExtSyncID)) {
                                                                            dbx.updateCustom_DoorDefaultImageIDFromServer(imagesExtSyncID, serverSaveID);
                                                                        }
                                                                        dbx.updateStatusImages(imageid, dbx.RECORD_NORMAL);
                                                                    }
                                                                } catch (Exception e) {
                                                                }
                                                                if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                                    global_inglis.saveProjectTaskCounter--;
                                                                    Log.d("TASKSAVE1", "Images - Task Save Line 2068 Current count:" + global_inglis.saveProjectTaskCounter);
                                                                    if (global_inglis.saveProjectTaskCounter == 0) {
                                                                        returnsuccess.call();
                                                                    }
                                                                }
                                                            }
                                                        return null;
                                                    }
                                                }, new Callable<Void>() {
                                                    // The image failure callback only logs. It does not
                                                    // touch the completion slot or the task counter.
                                                    public Void call() throws Exception {
                                                        Log.d("Error Uploading", capi.apiMessage);


                                                        return null;
                                                    }
                                                });

                                            } else {

                                                // An image that already has a server id counts as
                                                // done without uploading.
                                                global_inglis.totalDoorPenSubItemComplete2.set(curTaskCounterID, global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) + 1);
                                                if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) >= global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                                    global_inglis.saveProjectTaskCounter--;
                                                    Log.d("TASKSAVE1", "IMages - Task Save Line 2086 Current count:" + global_inglis.saveProjectTaskCounter);
                                                    if (global_inglis.saveProjectTaskCounter == 0) {
                                                        returnsuccess.call();
                                                    }
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        // If the door fails to save, its task is flagged for save
                                        // again so the next sync retries it. totaltasksavecount is
                                        // reduced so that figure excludes the failed task.
                                        dbx.updateStatusProjectTask(ptitemid, dbx.RECORD_FORSAVE);
                                        global_inglis.totaltasksavecount--;
                                        if (--global_inglis.saveProjectTaskCounter == 0) returnsuccess.call();
                                        return null;
                                    }
                                });

                            } else {

                                //no door record for this task: mark the task as normal and count it off

                                dbx.updateStatusProjectTask(ptitemid, 0);
                                global_inglis.saveProjectTaskCounter--;
                                Log.d("TASKSAVE1", "shouldnt - Task Save Line 2115 Current count:" + global_inglis.saveProjectTaskCounter);
                                if (global_inglis.saveProjectTaskCounter == 0) {
                                    returnsuccess.call();
                                }


                            }
                        } else {

                            // The penetration is re-pointed at the task's server id before it is
                            // looked up by that id on the next line.
                            dbx.updateCustom_PenetrationTaskIDFromServer(ptlocalsyncid, serverSaveID);

                            final Custom_PenetrationItem penetration = dbx.getCustom_PenetrationByProjectTaskID(serverSaveID, ptlocalsyncid);
                            final int penServerId = penetration.serverid;
                            final int penid = penetration.id;
                            final String extSyncID = penetration.extSyncID;

                            if (penetration.id > 0) {

                                capi.saveCustom_Penetration(penetration, ctx, new Callable<Void>() {
                                    public Void call() throws Exception {

                                        final veldevik_clsDatabase dbx = new veldevik_clsDatabase(ctx);
                                        // Like the door callback, this reads the shared apiMessage
                                        // immediately, before any image upload overwrites it.
                                        int serverSaveID = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                                        int dbPenServerID = penServerId;
                                        String localsyncid = penetration.extSyncID;
                                        // A new penetration stores the returned id. Otherwise
                                        // serverSaveID falls back to the existing server id, so
                                        // its images are attached to a valid id either way.
                                        if (serverSaveID > 0 && dbPenServerID == 0) {
                                            dbx.updateServerIDCustom_Penetration(penid, serverSaveID);
                                        }
                                        else
                                        {
                                            serverSaveID = dbPenServerID;
                                        }

                                        dbx.updateStatusCustom_Penetration(penid, 0);

                                        ArrayList<Veldevik_ImagesItem> SubItems = dbx.getAllImagesByObjectID(penid, global_inglis.custom_objPenetration, localsyncid);
                                        // A penetration with no images finishes its task
                                        // immediately.
                                        if (SubItems.size() == 0) {
                                            global_inglis.saveProjectTaskCounter--;
                                            if (global_inglis.saveProjectTaskCounter == 0) {
                                                returnsuccess.call();
                                            }
                                        }
                                        for (final Veldevik_ImagesItem item : SubItems) {

                                            if (localsyncid.length() > 0) {
                                                // Images are re-linked to the penetration's server
                                                // id and flagged before upload. Their local id is
                                                // taken from lastinsertid when the row was just
                                                // inserted.
                                                item.AssociatedObjectID = serverSaveID;
                                                item.syncStatus = dbx.RECORD_FORSAVE;
                                                dbx.updateImages(item);
                                                if (item.id == 0) {
                                                    item.id = (int) (dbx.lastinsertid);
                                                }
                                            }

                                            // Penetration progress uses the scalar counter, which
                                            // is bumped when each image is dispatched rather than
                                            // when its upload completes.
                                            global_inglis.totalDoorPenSubItemComplete++;


                                            if (item.serverid == 0) {

                                                final int imageid = item.id;
                                                final int imagesid = item.serverid;
                                                final String imagesExtSyncID = item.extSyncID;

                                                capi.saveImages(item, ctx, new Callable<Void>() {
                                                    public Void call() throws Exception {

                                                            // Only images that had no server id before the
                                                            // upload take retID from the response. A parse
                                                            // failure is swallowed, and the completion check
                                                            // still runs.
                                                            if (imagesid == 0) {

                                                                int serverSaveID = 0;
                                                                JSONObject rootObject = null;
                                                                try {
                                                                    rootObject = new JSONObject(capi.apiMessage);
                                                                    serverSaveID = rootObject.getInt("retID");

                                                                    if (serverSaveID > 0 && imagesid == 0) {
                                                                        dbx.setImagesServerID(imageid, serverSaveID);
                                                                        if (!TextUtils.isEmpty(imagesExtSyncID)) {
                                                                            dbx.updateCustom_PenetrationDefaultImageIDFromServer(imagesExtSyncID, serverSaveID);
                                                                        }
                                                                    }
                                                                } catch (Exception e) {

                                                                }

                                                                // Completion is measured against
                                                                // totalDoorPenSubItemCount, which was set to 0 at
                                                                // the start of this method. Any non-negative
                                                                // completed count therefore satisfies >=.
                                                                if (global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {
                                                                    global_inglis.saveProjectTaskCounter--;
                                                                    if (global_inglis.saveProjectTaskCounter == 0) {
                                                                        returnsuccess.call();
                                                                    }
                                                                }


                                                            }


                                                        return null;
                                                    }
                                                }, new Callable<Void>() {
                                                    public Void call() throws Exception {
                                                        Log.d("Error Uploading", capi.apiMessage);
                                                        return null;
                                                    }
                                                });

                                            } else {

                                                if (global_inglis.totalDoorPenSubItemComplete >= global_inglis.totalDoorPenSubItemCount) {
                                                    global_inglis.saveProjectTaskCounter--;
                                                    if (global_inglis.saveProjectTaskCounter == 0) {
                                                        returnsuccess.call();
                                                    }
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    // If the penetration fails to save, its task is flagged for
                                    // save again and still counted off, so the overall sync can
                                    // reach zero.
                                    public Void call() throws Exception {
                                        dbx.updateStatusProjectTask(ptitemid, dbx.RECORD_FORSAVE);
                                        global_inglis.saveProjectTaskCounter--;
                                        if (global_inglis.saveProjectTaskCounter == 0) {
                                            returnsuccess.call();
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                //no penetration record for this task: mark the task as normal
                                dbx.updateStatusProjectTask(ptitemid, 0);
                                if (--global_inglis.saveProjectTaskCounter == 0) returnsuccess.call();
                            }

                        }

                        return null;

                    }
                }, new Callable<Void>() {
                    // If the task save itself fails, the failure is logged and the task counted off.
                    public Void call() throws Exception {
                        Log.d("ERROR:", "Error veldevik_sync line 2260 - save projecttask");
                        if (--global_inglis.saveProjectTaskCounter == 0) returnsuccess.call();
                        return null;
                    }
                });
            }

        // When no tasks were flagged for save, the counter starts at 0 and returnsuccess runs here
        // directly. Any exception it throws is logged and not rethrown.
        if (global_inglis.saveProjectTaskCounter == 0) {
                try {
                    returnsuccess.call();
                } catch (Exception ex) {
                    Log.d("Error", ex.getMessage());
                }
            }

    }



    public void doFinalDoorandPenSync(final Context ctx){
        // The door and penetration saves start only when global_inglis.totaltasksavecount is 0.
        // Any other count skips them entirely on this call.
        if(global_inglis.totaltasksavecount==0) {
            syncSaveCustom_Doors(ctx,0);
            syncSaveCustom_Penetrations(ctx,0);
        }
    }
    public void getDoSyncBuildingsFromServerByClient(final int clientid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getBuildingsByClientList(clientid, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only an apiStatus of 1 counts as success. Any other status shows apiMessage in a
                // snackbar on v and calls returnMethodFail.
                if (capi.apiStatus==1) {
                    ArrayList<Custom_BuildingItem> arrayitems;
                    arrayitems = new ArrayList<>();
                    // Missing numeric fields read as 0 through optInt, and missing text fields
                    // read as an empty string through optString before checkString.
                    JSONObject jsonObj = new JSONObject(capi.apiMessage);
                    JSONArray jArrayItems = jsonObj.optJSONArray("Custom_Buildings");
                    for (int i = 0; i < jArrayItems.length(); i++) {
                        JSONObject temp = jArrayItems.getJSONObject(i);
                        Custom_BuildingItem itm = new Custom_BuildingItem();
                        itm.Description = global.checkString(temp.optString("Description"));
                        itm.BuildingTypeID = temp.optInt("BuildingTypeID");
                        itm.BuildingOwner = global.checkString(temp.optString("BuildingOwner"));
                        itm.Address = global.checkString(temp.optString("Address"));
                        itm.City = global.checkString(temp.optString("City"));
                        itm.State = global.checkString(temp.optString("State"));
                        itm.PostCode = global.checkString(temp.optString("PostCode"));
                        itm.SiteContactID = temp.optInt("SiteContactID");

                        itm.BuildingTypeID = temp.optInt("BuildingTypeID");
                        itm.Secured = temp.optInt("Secured");
                        itm.hasAccess = temp.optInt("hasAccess");
                        itm.ClientID = temp.optInt("ClientID");
                        itm.serverid = temp.optInt("Custom_BuildingID");
                        // A syncStatus of 0 means the row matches the server. Rows from the server
                        // are never queued back for saving.
                        itm.syncStatus = 0;
                        arrayitems.add(itm);
                    }
                    syncBuildingsFromServerByClient(clientid, ctx, arrayitems, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();

                }
                return null;
            }

        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }

    public static void syncBuildingsFromServerByClient(int clientid, Context ctx, ArrayList<Custom_BuildingItem> itms, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        //first mark the client's buildings in the database for update
        db.setBuildingForUpdate(clientid);
        for (Custom_BuildingItem i : itms) {

            // Rows are matched on server id, not on the local id. The server's Custom_BuildingID
            // is the key that joins the two sides.
            Custom_BuildingItem itm = db.getCustom_BuildingByServerID(i.serverid);
            itm.Description = i.Description;
            itm.BuildingTypeID = i.BuildingTypeID;
            itm.BuildingOwner = i.BuildingOwner;
            itm.Address = i.Address;
            itm.City = i.City;
            itm.State = i.State;
            itm.PostCode = i.PostCode;
            itm.SiteContactID = i.SiteContactID;
            itm.ClientID = i.ClientID;
            itm.Secured = i.Secured;
            itm.hasAccess = i.hasAccess;
            itm.syncStatus = 0;
            itm.serverid = i.serverid;
            db.updateCustom_Building(itm);

        }
        // Runs only after every server building has been written, so it acts on the full refreshed
        // set for this client.
        db.deleteUnknownBuilding(clientid);
        // If the success callback throws, the fail callback is called instead. Anything the fail
        // callback then throws is dropped.
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            }catch(Exception f){}
        }
    }

    //////////////// SYNC SAVE TO SERVER //////////////////////////////////////////////////
    public void syncSaveBuildings(final Context ctx, final Callable<Void> returnsuccess) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        ArrayList<Custom_BuildingItem> itms = db.getAllCustom_BuildingBySyncStatus(db.RECORD_FORSAVE);
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        global_inglis.saveBuildingcount=itms.size();
        for (Custom_BuildingItem itm : itms) {
            final int itemid = itm.id;
            capi.saveBuilding(itm, ctx, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                    // The local row is marked as saved only after the server accepts it, so a
                    // failed save stays queued for the next run.
                    db.updateStatusCustom_Building(itemid, 0);
                    global_inglis.saveBuildingcount--;
                    if(global_inglis.saveBuildingcount==0) {
                        try {
                            returnsuccess.call();
                        } catch (Exception e) {
                            Log.d("Error", e.getMessage());
                        }
                    }
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() {
                    Log.d("ERROR:", "Error veldevik_sync line 2397 - capi.saveBuilding ");
                    // A failed save also counts down, so returnsuccess still fires once every save
                    // has answered. The caller cannot tell from it whether any save failed.
                    global_inglis.saveBuildingcount--;
                    if(global_inglis.saveBuildingcount==0) {
                        try {
                            returnsuccess.call();
                        } catch (Exception e) {
                            Log.d("Error", e.getMessage());
                        }
                    }
                    return null;
                }
            });

        }
        // With no rows queued for save the loop sends nothing and no callback will ever count
        // down, so completion is signalled here. The counter is held in global_inglis rather than
        // locally, so only one building save run should be in flight at a time or the runs
        // overwrite each other's count.
        if(global_inglis.saveBuildingcount==0) {
            try {
                returnsuccess.call();
            } catch (Exception e) {
                Log.d("Error", e.getMessage());
            }
        }

    }

    public void getDoSyncLevelsFromServerByBuilding(final int buildingid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getLevelsByBuildingList(buildingid, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (capi.apiStatus==1) {
                    ArrayList<Custom_LevelItem> arrayitems;
                    arrayitems = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(capi.apiMessage);
                    JSONArray jArrayItems = jsonObj.optJSONArray("Custom_Levels");
                    for (int i = 0; i < jArrayItems.length(); i++) {
                        JSONObject temp = jArrayItems.getJSONObject(i);
                        Custom_LevelItem itm = new Custom_LevelItem();
                        itm.BuildingID = temp.optInt("BuildingID");
                        itm.Description = global.checkString(temp.optString("Description"));
                        itm.FloorPlanImageFileID = temp.optInt("FloorPlanImageFileID");
                        itm.imageLocation = global.checkString(temp.optString("imageLocation"));
                        itm.imageName = global.checkString(temp.optString("imageName"));
                        itm.serverid = temp.optInt("Custom_LevelID");
                        itm.syncStatus = 0;
                        arrayitems.add(itm);
                    }
                    syncLevelsFromServerByBuilding(buildingid, ctx, arrayitems, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();

                }
                return null;
            }

        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }

    public static void syncLevelsFromServerByBuilding(int buildingid, Context ctx, ArrayList<Custom_LevelItem> itms, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        //first mark the building's levels in the database for update
        db.setLevelForUpdate(buildingid);
        for (Custom_LevelItem i : itms) {

            // Levels are matched on Custom_LevelID from the server.
            Custom_LevelItem itm = db.getCustom_LevelByServerID(i.serverid);

            itm.BuildingID = i.BuildingID;
            itm.FloorPlanImageFileID = i.FloorPlanImageFileID;
            itm.Description = i.Description;
            itm.imageLocation = i.imageLocation;
            itm.imageName = i.imageName;
            itm.syncStatus = 0;
            itm.serverid = i.serverid;
            db.updateCustom_Level(itm);

        }
        db.deleteUnknownLevel(buildingid);
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            }catch(Exception f){}
        }
    }
    public void syncSaveLevels(final Context ctx, final Callable<Void> returnsuccess) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        ArrayList<Custom_LevelItem> itms = db.getAllCustom_LevelBySyncStatus(db.RECORD_FORSAVE);
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        // The same counting scheme as syncSaveBuildings: the count starts at the number of queued
        // levels and each success or failure callback takes one off. The callback that brings it
        // to 0 calls returnsuccess.
        global_inglis.saveLevelCounter=itms.size();
        for (Custom_LevelItem itm : itms) {
            final int itemid = itm.id;
            // The server id is captured before the request is sent, so the callback can tell
            // whether this level was new when it was sent.
            final int existingserverid = itm.serverid;
            capi.saveLevel(itm, ctx, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                    int returnedserverid = 0;
                    returnedserverid = global.getServerSaveID(capi.apiMessage);
                    // a new level takes the id the server assigned to it
                    if (returnedserverid > 0 && existingserverid == 0) {
                        db.updateServerIDCustom_Level(itemid, returnedserverid);
                    }
                    db.updateStatusCustom_Level(itemid, 0);
                    global_inglis.saveLevelCounter--;
                    if(global_inglis.saveLevelCounter==0) {
                        try {
                            returnsuccess.call();
                        } catch (Exception e) {
                            Log.d("Error", e.getMessage());
                        }
                    }
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() {
                    Log.d("ERROR:", "Error line 2523 - veldevik_sync - saveLevel: ");
                    // As with buildings, a failed level save still counts down so the run
                    // completes.
                    global_inglis.saveLevelCounter--;
                    if(global_inglis.saveLevelCounter==0) {
                        try {
                            returnsuccess.call();
                        } catch (Exception e) {
                            Log.d("Error", e.getMessage());
                        }
                    }
                    return null;
                }
            });

        }
        // An empty queue never gets a callback, so completion is signalled here.
        if(global_inglis.saveLevelCounter==0) {
            try {
                returnsuccess.call();
            } catch (Exception e) {
                Log.d("Error", e.getMessage());
            }
        }
    }
    public void getDoSyncBuildingTypesFromServer(final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getBuildingTypesList(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (capi.apiStatus==1) {
                    ArrayList<Custom_BuildingTypeItem> arrayitems;
                    arrayitems = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(capi.apiMessage);
                    JSONArray jArrayItems = jsonObj.optJSONArray("Custom_BuildingTypes");
                    for (int i = 0; i < jArrayItems.length(); i++) {
                        JSONObject temp = jArrayItems.getJSONObject(i);
                        Custom_BuildingTypeItem itm = new Custom_BuildingTypeItem();
                        itm.Description = global.checkString(temp.optString("Description"));
                        itm.serverid = temp.optInt("Custom_BuildingTypeID");
                        itm.syncStatus = 0;
                        arrayitems.add(itm);
                    }
                    syncBuildingTypesFromServer(ctx, arrayitems, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();

                }
                return null;
            }

        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }

    public static void syncBuildingTypesFromServer(Context ctx, ArrayList<Custom_BuildingTypeItem> itms, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        //first mark all building types in the database for update
        db.setBuildingTypeForUpdate();
        for (Custom_BuildingTypeItem i : itms) {

            Custom_BuildingTypeItem itm = db.getCustom_BuildingTypeByServerID(i.serverid);
            itm.Description = i.Description;
            itm.syncStatus = 0;
            itm.serverid = i.serverid;
            db.updateCustom_BuildingType(itm);

        }
        // This must stay after the loop so that it runs against the full refreshed list.
        db.deleteUnknownBuildingType();
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            }catch(Exception f){}
        }
    }

    public void getDoSyncCustom_ProductFromServer(final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getCustom_ProductsList(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (capi.apiStatus==1) {
                    ArrayList<Custom_ProductItem> arrayitems;
                    arrayitems = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(capi.apiMessage);
                    JSONArray jArrayItems = jsonObj.optJSONArray("Custom_Products");
                    for (int i = 0; i < jArrayItems.length(); i++) {
                        JSONObject temp = jArrayItems.getJSONObject(i);
                        Custom_ProductItem itm = new Custom_ProductItem();
                        itm.Description = global.checkString(temp.optString("Description"));
                        itm.Category = global.checkString(temp.optString("Category"));
                        itm.ProductType = global.checkString(temp.optString("ProductType"));
                        itm.ProductMake = global.checkString(temp.optString("ProductMake"));
                        itm.ProductModel = global.checkString(temp.optString("ProductModel"));
                        itm.ProductMaterial = global.checkString(temp.optString("ProductMaterial"));
                        // DoorType, ProductFRL and status are ints. A missing or non-numeric value
                        // becomes 0.
                        itm.DoorType = temp.optInt("DoorType");
                        itm.ProductFRL = temp.optInt("ProductFRL");
                        itm.status = temp.optInt("status");
                        itm.serverid = temp.optInt("Custom_ProductID");
                        itm.syncStatus = 0;
                        arrayitems.add(itm);
                    }
                    syncCustom_ProductFromServer(ctx, arrayitems, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();

                }
                return null;
            }

        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }

    public static void syncCustom_ProductFromServer(Context ctx, ArrayList<Custom_ProductItem> itms, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        //first mark all products in the database for update
        db.setCustom_ProductForUpdate();
        for (Custom_ProductItem i : itms) {

            Custom_ProductItem itm = db.getCustom_ProductByServerID(i.serverid);
            itm.Description = i.Description;
            itm.Category = i.Category;
            itm.ProductType = i.ProductType;
            itm.ProductMake = i.ProductMake;
            itm.ProductModel = i.ProductModel;
            itm.ProductMaterial = i.ProductMaterial;
            itm.DoorType = i.DoorType;
            itm.ProductFRL = i.ProductFRL;
            itm.status = i.status;
            itm.syncStatus = 0;
            itm.serverid = i.serverid;
            db.updateCustom_Product(itm);

        }
        // This runs after the loop so that products present in the server list are kept.
        db.deleteUnknownCustom_Product();
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            }catch(Exception f){}
        }
    }





    /**
     * Fetches one level's doors from the server and, on a good response, syncs them into the local
     * database. The fail callback covers both a failed call and a non-success status.
     */
    public void getDoSyncCustom_DoorFromServerByLevel(int mLevelID,int mSecondaryID,Context context, View mview, final Callable<Void> returnMethodSuccess,final Callable<Void> returnMethodFail){
        veldevik_ccwebapi goCC = new veldevik_ccwebapi();
        final Callable<Void> iReturnSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //called on success of api thread
                int curres = goCC.apiStatus;

                // A status of 1 is the only case treated as success; anything else goes to the
                // error branch with the API message.
                if (curres == 1){
                    ArrayList<Custom_DoorItem> serverRecords = new ArrayList<Custom_DoorItem>();

                    // On success the API message holds the JSON body, whose "Custom_Doors" array
                    // carries the door records.
                    JSONObject jUser = new JSONObject(goCC.apiMessage);
                    // optJSONArray gives null when the key is missing or not an array, and the
                    // length check below would then throw out of this callback.
                    JSONArray jArrayPeople = jUser.optJSONArray("Custom_Doors");
                    veldevik_clsDatabase db = new veldevik_clsDatabase(context);
                    // Every record in the response runs through the deleted check below before it
                    // is added to the server list.
                    for(int i=0;i<jArrayPeople.length();i++){
                        JSONObject oObject = jArrayPeople.getJSONObject(i);

                        Custom_DoorItem onlyUpdateItem = new Custom_DoorItem();

                        // optInt gives 0 when a key is missing or cannot be read as a number, so a
                        // missing id or option here is stored as 0.
                        onlyUpdateItem.LevelID = oObject.optInt("LevelID");
                        onlyUpdateItem.BuildingID = oObject.optInt("BuildingID");
                        onlyUpdateItem.ProjectID = oObject.optInt("ProjectID");
                        onlyUpdateItem.ProjectTaskID = oObject.optInt("ProjectTaskID");
                        // optString gives an empty string for a missing key; checkString then runs
                        // on each text field before storing it.
                        onlyUpdateItem.Prefix = global.checkString(oObject.optString("Prefix"));
                        onlyUpdateItem.PrefixA = global.checkString(oObject.optString("PrefixA"));
                        onlyUpdateItem.PrefixB = global.checkString(oObject.optString("PrefixB"));
                        onlyUpdateItem.PrefixC = global.checkString(oObject.optString("PrefixC"));
                        onlyUpdateItem.PrefixD = global.checkString(oObject.optString("PrefixD"));
                        onlyUpdateItem.DoorNumber = global.checkString(oObject.optString("DoorNumber"));
                        onlyUpdateItem.DoorNumberA = global.checkString(oObject.optString("DoorNumberA"));
                        onlyUpdateItem.DoorNumberB = global.checkString(oObject.optString("DoorNumberB"));
                        onlyUpdateItem.DoorNumberC = global.checkString(oObject.optString("DoorNumberC"));
                        onlyUpdateItem.DoorNumberD = global.checkString(oObject.optString("DoorNumberD"));
                        onlyUpdateItem.TagNumber = global.checkString(oObject.optString("TagNumber"));
                        onlyUpdateItem.Location = global.checkString(oObject.optString("Location"));
                        onlyUpdateItem.LocationA = global.checkString(oObject.optString("LocationA"));
                        onlyUpdateItem.LocationB = global.checkString(oObject.optString("LocationB"));
                        onlyUpdateItem.LocationC = global.checkString(oObject.optString("LocationC"));
                        onlyUpdateItem.LocationD = global.checkString(oObject.optString("LocationD"));
                        onlyUpdateItem.LocationE = global.checkString(oObject.optString("LocationE"));
                        onlyUpdateItem.LocationX = oObject.optInt("LocationX");
                        onlyUpdateItem.LocationY = oObject.optInt("LocationY");
                        onlyUpdateItem.Height = oObject.optInt("Height");
                        onlyUpdateItem.Width = oObject.optInt("Width");
                        onlyUpdateItem.FRL = global.checkString(oObject.optString("FRL"));
                        onlyUpdateItem.FRLID = oObject.optInt("FRLID");
                        onlyUpdateItem.FrameFixingType = oObject.optInt("FrameFixingType");
                        onlyUpdateItem.FrameBackFillMaterial = oObject.optInt("FrameBackFillMaterial");
                        onlyUpdateItem.Facing = oObject.optInt("Facing");
                        onlyUpdateItem.Notes = global.checkString(oObject.optString("Notes"));
                        onlyUpdateItem.InternalNotes = global.checkString(oObject.optString("InternalNotes"));
                        onlyUpdateItem.FinalInspectionDate = global.checkString(oObject.optString("FinalInspectionDate"));
                        onlyUpdateItem.CertificationDate = global.checkString(oObject.optString("CertificationDate"));
                        onlyUpdateItem.TestReferenceOption = global.checkString(oObject.optString("TestReferenceOption"));
                        onlyUpdateItem.NextInspectionDate = global.checkString(oObject.optString("NextInspectionDate"));
                        onlyUpdateItem.status = oObject.optInt("status");
                        onlyUpdateItem.AddedByUserID = oObject.optInt("AddedByUserID");
                        // The server's Custom_DoorID becomes serverid, which the deleted check and
                        // the local lookup both key on.
                        onlyUpdateItem.serverid = oObject.optInt("Custom_DoorID");
                        onlyUpdateItem.localtaskid = global.checkString(oObject.optString("localtaskid"));
                        onlyUpdateItem.extSyncID = global.checkString(oObject.optString("extSyncID"));
                        // Records from the server start as already in sync.
                        onlyUpdateItem.syncStatus = 0;
                        onlyUpdateItem.RecordType = oObject.optInt("RecordType");
                        onlyUpdateItem.DoorType = oObject.optInt("DoorType");
                        onlyUpdateItem.CoreType = oObject.optInt("CoreType");
                        onlyUpdateItem.DoorManufacturer = oObject.optInt("DoorManufacturer");
                        onlyUpdateItem.EdgingMaterial = oObject.optInt("EdgingMaterial");
                        onlyUpdateItem.Thickness = oObject.optInt("Thickness");
                        onlyUpdateItem.FrameType = oObject.optInt("FrameType");
                        onlyUpdateItem.FrameManufacturer = oObject.optInt("FrameManufacturer");
                        onlyUpdateItem.WallType = oObject.optInt("WallType");
                        onlyUpdateItem.CertifiersBusinessName = global.checkString(oObject.optString("CertifiersBusinessName"));
                        onlyUpdateItem.CertifiersName = global.checkString(oObject.optString("CertifiersName"));
                        onlyUpdateItem.CertifiersLicenseNumber = global.checkString(oObject.optString("CertifiersLicenseNumber"));
                        onlyUpdateItem.SecondLeafWidth = oObject.optInt("SecondLeafWidth");
                        onlyUpdateItem.SecondLeafHeight = oObject.optInt("SecondLeafHeight");
                        onlyUpdateItem.SecondLeafThickness = oObject.optInt("SecondLeafThickness");
                        onlyUpdateItem.SecondLeafManufacturer = oObject.optInt("SecondLeafManufacturer");
                        onlyUpdateItem.WallFRL = oObject.optInt("WallFRL");
                        onlyUpdateItem.FrameFRL = oObject.optInt("FrameFRL");
                        onlyUpdateItem.InstallationDate = global.checkString(oObject.optString("InstallationDate"));
                        onlyUpdateItem.CompliantID = oObject.optInt("CompliantID");
                        onlyUpdateItem.FrameMaterialID = oObject.optInt("FrameMaterialID");
                        onlyUpdateItem.Misc = global.checkString(oObject.optString("Misc"));
                        onlyUpdateItem.Recommendation = global.checkString(oObject.optString("Recommendation"));
                        onlyUpdateItem.PartyResponsiblePersonID = oObject.optInt("PartyResponsiblePersonID");

                        Boolean bCanUpdate = true;
                        //check if not deleted
                        if (db.checkIfDeleted(onlyUpdateItem.serverid,global_inglis.custom_objDoor)){bCanUpdate = false;}


                        if (bCanUpdate){
                            serverRecords.add(onlyUpdateItem);
                        }
                    }
                    // Runs inside the API success callback; the caller's success or fail callback
                    // is called from within the sync.
                    syncCustom_DoorFromServerByLevel(mLevelID,context,serverRecords,returnMethodSuccess,returnMethodFail);
                }else {
                    // Non-success status: the API message is logged and shown in a snackbar on the
                    // given view, then the caller's fail callback runs.
                    Log.d("Error:",goCC.apiMessage);
                    Snackbar.make(mview, "Error SYNC01:" + goCC.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }


                return null;
            }
        };

        // Used when the API call itself fails; it only passes the failure on to the caller, with
        // no message shown.
        final Callable<Void> iReturnFail = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //called on failure of api thread (fail to call api)
                returnMethodFail.call();

                return null;
            }
        };
        // Starts the request; the result comes back through one of the two callbacks above, not
        // through this method.
        goCC.getCustom_DoorsListByLevel(mLevelID,mSecondaryID,context,iReturnSuccess,iReturnFail);
    }

    /**
     * Makes the local doors of one level match the given server list: update the listed ones, then
     * delete the rest. Runs on whatever thread calls it, and the caller's callbacks run at the
     * end.
     */
    public static void syncCustom_DoorFromServerByLevel(int LevelID,Context context,ArrayList<Custom_DoorItem> serverArray,final Callable<Void> returnMethodSuccess,final Callable<Void> returnMethodFail){
        veldevik_clsDatabase db = new veldevik_clsDatabase(context);
        // Flags this level's local doors before the loop, which comes before the delete below;
        // records then written back from the server are the ones kept.
        db.setCustom_DoorForUpdateByLevel(LevelID);


        for(Custom_DoorItem cItem :serverArray) {

            // The local row found by server id is overwritten field by field; this assumes the
            // lookup returns an item even when the door is new on this device.
            Custom_DoorItem curLocal = db.getCustom_DoorByServerID(cItem.serverid);
            curLocal.LevelID = cItem.LevelID;
            curLocal.BuildingID = cItem.BuildingID;
            curLocal.ProjectID = cItem.ProjectID;
            curLocal.ProjectTaskID = cItem.ProjectTaskID;
            curLocal.Prefix = cItem.Prefix;
            curLocal.PrefixA = cItem.PrefixA;
            curLocal.PrefixB = cItem.PrefixB;
            curLocal.PrefixC = cItem.PrefixC;
            curLocal.PrefixD = cItem.PrefixD;
            curLocal.DoorNumber = cItem.DoorNumber;
            curLocal.DoorNumberA = cItem.DoorNumberA;
            curLocal.DoorNumberB = cItem.DoorNumberB;
            curLocal.DoorNumberC = cItem.DoorNumberC;
            curLocal.DoorNumberD = cItem.DoorNumberD;
            curLocal.TagNumber = cItem.TagNumber;
            curLocal.Location = cItem.Location;
            curLocal.LocationA = cItem.LocationA;
            curLocal.LocationB = cItem.LocationB;
            curLocal.LocationC = cItem.LocationC;
            curLocal.LocationD = cItem.LocationD;
            curLocal.LocationE = cItem.LocationE;
            curLocal.LocationX = cItem.LocationX;
            curLocal.LocationY = cItem.LocationY;
            curLocal.Height = cItem.Height;
            curLocal.Width = cItem.Width;
            curLocal.FRL = cItem.FRL;
            curLocal.FRLID = cItem.FRLID;
            curLocal.FrameFixingType = cItem.FrameFixingType;
            curLocal.FrameBackFillMaterial = cItem.FrameBackFillMaterial;
            curLocal.Facing = cItem.Facing;
            curLocal.Notes = cItem.Notes;
            curLocal.InternalNotes = cItem.InternalNotes;
            curLocal.FinalInspectionDate = cItem.FinalInspectionDate;
            curLocal.CertificationDate = cItem.CertificationDate;
            curLocal.TestReferenceOption = cItem.TestReferenceOption;
            curLocal.NextInspectionDate = cItem.NextInspectionDate;
            curLocal.status = cItem.status;
            curLocal.AddedByUserID = cItem.AddedByUserID;
            // Marks the row as matching the server, so a later upload sees no pending local change
            // to send.
            curLocal.syncStatus = 0;
            // Keeps the server id on the row so later lookups by server id find this same door
            // again.
            curLocal.serverid = cItem.serverid;
            curLocal.localtaskid = cItem.localtaskid;
            curLocal.extSyncID = cItem.extSyncID;
            curLocal.RecordType = cItem.RecordType;
            curLocal.DoorType = cItem.DoorType;
            curLocal.CoreType = cItem.CoreType;
            curLocal.DoorManufacturer = cItem.DoorManufacturer;
            curLocal.EdgingMaterial = cItem.EdgingMaterial;
            curLocal.Thickness = cItem.Thickness;
            curLocal.FrameType = cItem.FrameType;
            curLocal.FrameManufacturer = cItem.FrameManufacturer;
            curLocal.WallType = cItem.WallType;
            curLocal.CertifiersBusinessName = cItem.CertifiersBusinessName;
            curLocal.CertifiersName = cItem.CertifiersName;
            curLocal.CertifiersLicenseNumber = cItem.CertifiersLicenseNumber;
            curLocal.SecondLeafWidth = cItem.SecondLeafWidth;
            curLocal.SecondLeafHeight = cItem.SecondLeafHeight;
            curLocal.SecondLeafThickness = cItem.SecondLeafThickness;
            curLocal.SecondLeafManufacturer = cItem.SecondLeafManufacturer;
            curLocal.WallFRL = cItem.WallFRL;
            curLocal.FrameFRL = cItem.FrameFRL;
            curLocal.InstallationDate = cItem.InstallationDate;
            curLocal.CompliantID = cItem.CompliantID;
            curLocal.FrameMaterialID = cItem.FrameMaterialID;
            curLocal.Misc = cItem.Misc;
            curLocal.Recommendation = cItem.Recommendation;
            curLocal.PartyResponsiblePersonID = cItem.PartyResponsiblePersonID;



            db.updateCustom_Door(curLocal);
        }
        // Runs after every server record has been written, so any door on this level still holding
        // the flag set before the loop is removed; a response with no records clears the level's
        // local doors.
        db.deleteUnknownCustom_DoorByLevel(LevelID);


        // The success callback runs once the whole level is written; if it throws, the fail
        // callback runs instead, and an error from that one is swallowed so it never reaches the
        // caller.
        try {
            returnMethodSuccess.call();
        }catch (Exception ex){
            try {
                returnMethodFail.call();
            }catch (Exception eex){

            }
        }
    }

    /**
     * Building-wide copy of the level sync. Its parsing matches the level version field by field,
     * so a new door field must be added in both places.
     */
    public void getDoSyncCustom_DoorFromServerByBuilding(int mBuildingID,Context context, View mview, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi goCC = new veldevik_ccwebapi();
        final Callable<Void> iReturnSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //called on success of api thread
                int curres = goCC.apiStatus;

                if (curres == 1){
                    ArrayList<Custom_DoorItem> serverRecords = new ArrayList<Custom_DoorItem>();

                    JSONObject jUser = new JSONObject(goCC.apiMessage);
                    // As in the level version, a missing "Custom_Doors" array would throw at the
                    // length check.
                    JSONArray jArrayPeople = jUser.optJSONArray("Custom_Doors");
                    veldevik_clsDatabase db = new veldevik_clsDatabase(context);
                    for(int i=0;i<jArrayPeople.length();i++){
                        JSONObject oObject = jArrayPeople.getJSONObject(i);

                        Custom_DoorItem onlyUpdateItem = new Custom_DoorItem();

                        onlyUpdateItem.LevelID = oObject.optInt("LevelID");
                        onlyUpdateItem.BuildingID = oObject.optInt("BuildingID");
                        onlyUpdateItem.ProjectID = oObject.optInt("ProjectID");
                        onlyUpdateItem.ProjectTaskID = oObject.optInt("ProjectTaskID");
                        onlyUpdateItem.Prefix = global.checkString(oObject.optString("Prefix"));
                        onlyUpdateItem.PrefixA = global.checkString(oObject.optString("PrefixA"));
                        onlyUpdateItem.PrefixB = global.checkString(oObject.optString("PrefixB"));
                        onlyUpdateItem.PrefixC = global.checkString(oObject.optString("PrefixC"));
                        onlyUpdateItem.PrefixD = global.checkString(oObject.optString("PrefixD"));
                        onlyUpdateItem.DoorNumber = global.checkString(oObject.optString("DoorNumber"));
                        onlyUpdateItem.DoorNumberA = global.checkString(oObject.optString("DoorNumberA"));
                        onlyUpdateItem.DoorNumberB = global.checkString(oObject.optString("DoorNumberB"));
                        onlyUpdateItem.DoorNumberC = global.checkString(oObject.optString("DoorNumberC"));
                        onlyUpdateItem.DoorNumberD = global.checkString(oObject.optString("DoorNumberD"));
                        onlyUpdateItem.TagNumber = global.checkString(oObject.optString("TagNumber"));
                        onlyUpdateItem.Location = global.checkString(oObject.optString("Location"));
                        onlyUpdateItem.LocationA = global.checkString(oObject.optString("LocationA"));
                        onlyUpdateItem.LocationB = global.checkString(oObject.optString("LocationB"));
                        onlyUpdateItem.LocationC = global.checkString(oObject.optString("LocationC"));
                        onlyUpdateItem.LocationD = global.checkString(oObject.optString("LocationD"));
                        onlyUpdateItem.LocationE = global.checkString(oObject.optString("LocationE"));
                        onlyUpdateItem.LocationX = oObject.optInt("LocationX");
                        onlyUpdateItem.LocationY = oObject.optInt("LocationY");
                        onlyUpdateItem.Height = oObject.optInt("Height");
                        onlyUpdateItem.Width = oObject.optInt("Width");
                        onlyUpdateItem.FRL = global.checkString(oObject.optString("FRL"));
                        onlyUpdateItem.FRLID = oObject.optInt("FRLID");
                        onlyUpdateItem.FrameFixingType = oObject.optInt("FrameFixingType");
                        onlyUpdateItem.FrameBackFillMaterial = oObject.optInt("FrameBackFillMaterial");
                        onlyUpdateItem.Facing = oObject.optInt("Facing");
                        onlyUpdateItem.Notes = global.checkString(oObject.optString("Notes"));
                        onlyUpdateItem.InternalNotes = global.checkString(oObject.optString("InternalNotes"));
                        onlyUpdateItem.FinalInspectionDate = global.checkString(oObject.optString("FinalInspectionDate"));
                        onlyUpdateItem.CertificationDate = global.checkString(oObject.optString("CertificationDate"));
                        onlyUpdateItem.TestReferenceOption = global.checkString(oObject.optString("TestReferenceOption"));
                        onlyUpdateItem.NextInspectionDate = global.checkString(oObject.optString("NextInspectionDate"));
                        onlyUpdateItem.status = oObject.optInt("status");
                        onlyUpdateItem.AddedByUserID = oObject.optInt("AddedByUserID");
                        onlyUpdateItem.serverid = oObject.optInt("Custom_DoorID");
                        onlyUpdateItem.localtaskid = global.checkString(oObject.optString("localtaskid"));
                        onlyUpdateItem.extSyncID = global.checkString(oObject.optString("extSyncID"));
                        onlyUpdateItem.syncStatus = 0;
                        onlyUpdateItem.RecordType = oObject.optInt("RecordType");
                        onlyUpdateItem.DoorType = oObject.optInt("DoorType");
                        onlyUpdateItem.CoreType = oObject.optInt("CoreType");
                        onlyUpdateItem.DoorManufacturer = oObject.optInt("DoorManufacturer");
                        onlyUpdateItem.EdgingMaterial = oObject.optInt("EdgingMaterial");
                        onlyUpdateItem.Thickness = oObject.optInt("Thickness");
                        onlyUpdateItem.FrameType = oObject.optInt("FrameType");
                        onlyUpdateItem.FrameManufacturer = oObject.optInt("FrameManufacturer");
                        onlyUpdateItem.WallType = oObject.optInt("WallType");
                        onlyUpdateItem.CertifiersBusinessName = global.checkString(oObject.optString("CertifiersBusinessName"));
                        onlyUpdateItem.CertifiersName = global.checkString(oObject.optString("CertifiersName"));
                        onlyUpdateItem.CertifiersLicenseNumber = global.checkString(oObject.optString("CertifiersLicenseNumber"));
                        onlyUpdateItem.SecondLeafWidth = oObject.optInt("SecondLeafWidth");
                        onlyUpdateItem.SecondLeafHeight = oObject.optInt("SecondLeafHeight");
                        onlyUpdateItem.SecondLeafThickness = oObject.optInt("SecondLeafThickness");
                        onlyUpdateItem.SecondLeafManufacturer = oObject.optInt("SecondLeafManufacturer");
                        onlyUpdateItem.WallFRL = oObject.optInt("WallFRL");
                        onlyUpdateItem.FrameFRL = oObject.optInt("FrameFRL");
                        onlyUpdateItem.InstallationDate = global.checkString(oObject.optString("InstallationDate"));
                        onlyUpdateItem.CompliantID = oObject.optInt("CompliantID");
                        onlyUpdateItem.FrameMaterialID = oObject.optInt("FrameMaterialID");
                        onlyUpdateItem.Misc = global.checkString(oObject.optString("Misc"));
                        onlyUpdateItem.Recommendation = global.checkString(oObject.optString("Recommendation"));
                        onlyUpdateItem.PartyResponsiblePersonID = oObject.optInt("PartyResponsiblePersonID");

                        Boolean bCanUpdate = true;
                        //check if not deleted
                        if (db.checkIfDeleted(onlyUpdateItem.serverid,global_inglis.custom_objDoor)){bCanUpdate = false;}


                        if (bCanUpdate){
                            serverRecords.add(onlyUpdateItem);
                        }
                    }
                    // The building sync that this calls has no code shown here, so what it deletes
                    // is not covered by the level notes above.
                    syncCustom_DoorFromServerByBuilding(mBuildingID,context,serverRecords,returnMethodSuccess,returnMethodFail);
                }else {
                    Log.d("Error:",goCC.apiMessage);
                    // Uses the same error code as the level sync, so the snackbar text does not
                    // show which of the two failed.
                    Snackbar.make(mview, "Error SYNC01:" + goCC.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }


                return null;
            }
        };

        final Callable<Void> iReturnFail = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //called on failure of api thread (fail to call api)
                returnMethodFail.call();

                return null;
            }
        };
        // Requests every door in the building; the reply is handled by the callbacks above.
        goCC.getCustom_DoorsListByBuilding(mBuildingID,context,iReturnSuccess,iReturnFail);
    }




    /**
     * Runs on the calling thread. Any exception from the database calls propagates to the caller,
     * and then neither callback nor onerror runs.
     */
    public static void syncCustom_DoorFromServerByBuilding(int pBuildingID, Context context, ArrayList<Custom_DoorItem> pList, Callable<Void> callback, Callable<Void> onerror)
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(context);
        // This must run before the loop and the delete must run after it. Otherwise rows that the
        // server did report could be removed along with the unknown ones.
        db.setCustom_DoorForUpdateByBuilding(pBuildingID);
        // If pList is empty, the loop does nothing but the delete below still runs. Every row
        // marked for this building is then removed.
        for (Custom_DoorItem item : pList) {
            // The local row is looked up by serverid. If pList holds the same serverid twice, both
            // entries write to the same row and the later entry's values are the ones left.
            Custom_DoorItem localitem = db.getCustom_DoorByServerID(item.serverid);
            localitem.LevelID = item.LevelID ;
            localitem.BuildingID = item.BuildingID ;
            localitem.ProjectID = item.ProjectID ;
            localitem.ProjectTaskID = item.ProjectTaskID ;
            localitem.Prefix = item.Prefix ;
            localitem.PrefixA = item.PrefixA ;
            localitem.PrefixB = item.PrefixB ;
            localitem.PrefixC = item.PrefixC ;
            localitem.PrefixD = item.PrefixD ;
            localitem.DoorNumber = item.DoorNumber ;
            localitem.DoorNumberA = item.DoorNumberA ;
            localitem.DoorNumberB = item.DoorNumberB ;
            localitem.DoorNumberC = item.DoorNumberC ;
            localitem.DoorNumberD = item.DoorNumberD ;
            localitem.TagNumber = item.TagNumber ;
            localitem.Location = item.Location ;
            localitem.LocationA = item.LocationA ;
            localitem.LocationB = item.LocationB ;
            localitem.LocationC = item.LocationC ;
            localitem.LocationD = item.LocationD ;
            localitem.LocationE = item.LocationE ;
            localitem.LocationX = item.LocationX ;
            localitem.LocationY = item.LocationY ;
            localitem.Height = item.Height;
            localitem.Width = item.Width;
            localitem.FRL = item.FRL ;
            localitem.FRLID = item.FRLID ;
            localitem.FrameFixingType = item.FrameFixingType ;
            localitem.FrameBackFillMaterial = item.FrameBackFillMaterial ;
            localitem.Facing = item.Facing ;
            localitem.Notes = item.Notes ;
            localitem.InternalNotes = item.InternalNotes ;
            localitem.FinalInspectionDate = item.FinalInspectionDate ;
            localitem.CertificationDate = item.CertificationDate ;
            localitem.TestReferenceOption = item.TestReferenceOption ;
            localitem.NextInspectionDate = item.NextInspectionDate ;
            localitem.status = item.status ;
            localitem.AddedByUserID = item.AddedByUserID ;
            // This is not copied from the server record. Every row written in this pass gets
            // syncStatus 0, whatever the server sent.
            localitem.syncStatus = 0;
            localitem.serverid = item.serverid ;
            localitem.localtaskid = item.localtaskid ;
            localitem.extSyncID = item.extSyncID ;
            localitem.RecordType = item.RecordType ;
            localitem.DoorType = item.DoorType ;
            localitem.CoreType = item.CoreType ;
            localitem.DoorManufacturer = item.DoorManufacturer ;
            localitem.EdgingMaterial = item.EdgingMaterial ;
            localitem.Thickness = item.Thickness ;
            localitem.FrameType = item.FrameType ;
            localitem.FrameManufacturer = item.FrameManufacturer ;
            localitem.WallType = item.WallType ;
            localitem.CertifiersBusinessName = item.CertifiersBusinessName ;
            localitem.CertifiersName = item.CertifiersName ;
            localitem.CertifiersLicenseNumber = item.CertifiersLicenseNumber ;
            localitem.SecondLeafWidth = item.SecondLeafWidth ;
            localitem.SecondLeafHeight = item.SecondLeafHeight ;
            localitem.SecondLeafThickness = item.SecondLeafThickness ;
            localitem.SecondLeafManufacturer = item.SecondLeafManufacturer ;
            localitem.WallFRL = item.WallFRL ;
            localitem.FrameFRL = item.FrameFRL ;
            localitem.InstallationDate = item.InstallationDate ;
            localitem.CompliantID = item.CompliantID ;
            localitem.FrameMaterialID = item.FrameMaterialID ;
            localitem.Misc = item.Misc ;
            localitem.Recommendation = item.Recommendation ;
            localitem.PartyResponsiblePersonID = item.PartyResponsiblePersonID ;
            db.updateCustom_Door(localitem);

        }
        // The removal is scoped to pBuildingID, so rows of other buildings are left untouched by
        // this pass.
        db.deleteUnknownCustom_DoorByBuilding(pBuildingID);
        try {
            // callback runs only after the loop and the delete have finished without throwing.
            callback.call();
        } catch(Exception ee) {
            try {
                onerror.call();
            } catch (Exception e)
            {
            }
        }
    }
    /**
     * This is the same mark, copy and remove sequence as the building version, but it is not
     * limited to one building. It copies Misc, Recommendation and PartyResponsiblePersonID from
     * neither the server nor anywhere else, so those keep their local values.
     */
    public static void syncCustom_DoorFromServer(Context context, ArrayList<Custom_DoorItem> pList, Callable<Void> callback, Callable<Void> onerror)
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(context);
        // This must precede the loop so that the delete below removes only rows not written in
        // this pass. If pList is empty, every marked row is removed.
        db.setCustom_DoorForUpdate();
        for (Custom_DoorItem item : pList) {
            Custom_DoorItem localitem = db.getCustom_DoorByServerID(item.serverid);
            localitem.LevelID = item.LevelID ;
            localitem.BuildingID = item.BuildingID ;
            localitem.ProjectID = item.ProjectID ;
            localitem.ProjectTaskID = item.ProjectTaskID ;
            localitem.Prefix = item.Prefix ;
            localitem.PrefixA = item.PrefixA ;
            localitem.PrefixB = item.PrefixB ;
            localitem.PrefixC = item.PrefixC ;
            localitem.PrefixD = item.PrefixD ;
            localitem.DoorNumber = item.DoorNumber ;
            localitem.DoorNumberA = item.DoorNumberA ;
            localitem.DoorNumberB = item.DoorNumberB ;
            localitem.DoorNumberC = item.DoorNumberC ;
            localitem.DoorNumberD = item.DoorNumberD ;
            localitem.TagNumber = item.TagNumber ;
            localitem.Location = item.Location ;
            localitem.LocationA = item.LocationA ;
            localitem.LocationB = item.LocationB ;
            localitem.LocationC = item.LocationC ;
            localitem.LocationD = item.LocationD ;
            localitem.LocationE = item.LocationE ;
            localitem.LocationX = item.LocationX ;
            localitem.LocationY = item.LocationY ;
            localitem.Height = item.Height;
            localitem.Width = item.Width;
            localitem.FRL = item.FRL ;
            localitem.FRLID = item.FRLID ;
            localitem.FrameFixingType = item.FrameFixingType ;
            localitem.FrameBackFillMaterial = item.FrameBackFillMaterial ;
            localitem.Facing = item.Facing ;
            localitem.Notes = item.Notes ;
            localitem.InternalNotes = item.InternalNotes ;
            localitem.FinalInspectionDate = item.FinalInspectionDate ;
            localitem.CertificationDate = item.CertificationDate ;
            localitem.TestReferenceOption = item.TestReferenceOption ;
            localitem.NextInspectionDate = item.NextInspectionDate ;
            localitem.status = item.status ;
            localitem.AddedByUserID = item.AddedByUserID ;
            // Every row written here gets syncStatus 0, regardless of the server value.
            localitem.syncStatus = 0;
            localitem.serverid = item.serverid ;
            localitem.localtaskid = item.localtaskid ;
            localitem.extSyncID = item.extSyncID ;
            localitem.RecordType = item.RecordType ;
            localitem.DoorType = item.DoorType ;
            localitem.CoreType = item.CoreType ;
            localitem.DoorManufacturer = item.DoorManufacturer ;
            localitem.EdgingMaterial = item.EdgingMaterial ;
            localitem.Thickness = item.Thickness ;
            localitem.FrameType = item.FrameType ;
            localitem.FrameManufacturer = item.FrameManufacturer ;
            localitem.WallType = item.WallType ;
            localitem.CertifiersBusinessName = item.CertifiersBusinessName ;
            localitem.CertifiersName = item.CertifiersName ;
            localitem.CertifiersLicenseNumber = item.CertifiersLicenseNumber ;
            localitem.SecondLeafWidth = item.SecondLeafWidth ;
            localitem.SecondLeafHeight = item.SecondLeafHeight ;
            localitem.SecondLeafThickness = item.SecondLeafThickness ;
            localitem.SecondLeafManufacturer = item.SecondLeafManufacturer ;
            localitem.WallFRL = item.WallFRL ;
            localitem.FrameFRL = item.FrameFRL ;
            localitem.InstallationDate = item.InstallationDate ;
            localitem.FrameMaterialID = item.FrameMaterialID ;
            localitem.CompliantID = item.CompliantID ;
            db.updateCustom_Door(localitem);

        }
        // This removal is not scoped by building, so it covers every marked door row.
        db.deleteUnknownCustom_Door();
        try {
            // An exception from callback triggers onerror, and anything onerror throws is
            // swallowed.
            callback.call();
        } catch(Exception ee) {
            try {
                onerror.call();
            } catch (Exception e)
            {
            }
        }
    }




    /**
     * Pushes each door waiting to be saved, then its hardware, references, defects and images.
     * Every network call is asynchronous, so the method returns before any save finishes, and all
     * follow-up work happens in the callbacks.
     */
    public void syncSaveCustom_Doors(final Context ctx, int errMode)
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        ArrayList<Custom_DoorItem> doorItems;
        // errMode 0 picks the doors flagged RECORD_FORSAVE. Any other value picks doors that have
        // no save recorded, so the same path can re-send them.
        if (errMode == 0) {
            doorItems = db.getAllCustom_DoorBySyncStatus(db.RECORD_FORSAVE);
        } else {
            doorItems = db.getAllCustom_DoorByNoSave();
            Log.d("CHECKER:", "checking doors with no save");
        }
        veldevik_ccwebapi capi = new veldevik_ccwebapi();
        for (final Custom_DoorItem c: doorItems) {
            // These values are copied into finals so the callback uses this door's ids, not ones
            // from a later pass of the loop.
            final int itemid = c.id;
            final int existingserverid = c.serverid;
            final String syncid = c.extSyncID;
            capi.saveCustom_Door(c, ctx, new Callable<Void>() {
                public Void call() throws Exception {
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                    int serverSaveID = global.getServerSaveID(capi.apiMessage);
                    int doorServerID = existingserverid;
                    // This block runs only on the first save, when the server returned an id and
                    // the door had none. Child rows are found by the door's syncid here because
                    // their DoorID is not known yet.
                    if (serverSaveID > 0 && doorServerID == 0) {
                        //update doors with first save
                        db.updateServerIDCustom_Door(itemid, serverSaveID);
                        db.updateDoorIDCustom_DoorReference(syncid, serverSaveID);
                        db.updateDoorIDCustom_DoorHardware(syncid, serverSaveID);
                        db.updateDoorIDCustom_Defect(syncid, serverSaveID);
                        // From here on, doorServerID holds the server id even for a door that was
                        // new on this pass.
                        doorServerID = serverSaveID;
                    }

                    int totalItems = 0;
                    // The door's status is reset before its children are handled, so a child
                    // failing does not keep the door queued.
                    db.updateStatusCustom_Door(itemid, 0);
                    // If the open door is the one just saved, its ids are filled in, so later
                    // edits to it update this row instead of making a new one.
                    if (global_inglis.curDoorItem != null) {
                        if (Objects.equals(global_inglis.curDoorItem.extSyncID, syncid)) {
                            if (global_inglis.curDoorItem.serverid == 0) {
                                global_inglis.curDoorItem.serverid = serverSaveID;
                            }
                            if (global_inglis.curDoorItem.id == 0) {
                                global_inglis.curDoorItem.id = itemid;
                            }
                        }
                    }
                    //sync related tables now
                    ArrayList<Custom_DoorHardwareItem> hardware_items = db.getAllCustom_DoorHardwareByDoor(serverSaveID, syncid);
                    totalItems += hardware_items.size();
                    ArrayList<Custom_DoorReferenceItem> references = db.getAllCustom_DoorReferenceByDoorNoType(doorServerID, syncid);
                    totalItems += references.size();
                    ArrayList<Veldevik_ImagesItem> doorimages = db.getAllImagesByObjectID(serverSaveID, global_inglis.custom_objDoor, syncid);
                    totalItems += doorimages.size();
                    ArrayList<Custom_DefectItem> defects = db.getAllCustom_DefectByDoorID(doorServerID, syncid);
                    totalItems += doorimages.size();
                    // Worked example: with 2 hardware items, 1 reference and 1 image, totalItems
                    // is 2+1+1+1 = 5, and the count is 5+1 = 6. Defects are not part of this
                    // count.
                    global_inglis.totalDoorPenSubItemCount = totalItems + doorimages.size();
                    // Each child that is handled adds one to the complete counter.
                    // saveProjectTaskCounter drops by one only when complete equals the count
                    // exactly, so it must not be reached twice or skipped past.
                    global_inglis.totalDoorPenSubItemComplete = 0;

                    if (hardware_items.size() > 0) {
                        for (final Custom_DoorHardwareItem u: hardware_items) {
                            // A child with no DoorID is linked to the new server id and flagged
                            // for save. It then goes on to the upload check below and does not
                            // stop here.
                            if (u.DoorID == 0) {
                                u.DoorID = serverSaveID;
                                u.syncStatus = db.RECORD_FORSAVE;
                                db.updateCustom_DoorHardware(u);
                            } else if (u.serverid != 0) {
                                global_inglis.totalDoorPenSubItemComplete += 1;
                                if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                    global_inglis.saveProjectTaskCounter -= 1;
                                    int errCount = global_inglis.saveProjectTaskCounter; //checker
                                }
                                continue;
                            } else if (u.syncStatus != db.RECORD_FORSAVE) {
                                u.syncStatus = db.RECORD_FORSAVE;
                                db.updateCustom_DoorHardware(u);
                            }
                            // Children are uploaded only when this pass gave the door its first
                            // server id. On any other pass they are counted as done and left
                            // flagged for a later sync.
                            if (serverSaveID > 0 && doorServerID == 0) {
                                // The local id is copied so the callback updates the row it
                                // uploaded.
                                final int hardwareid = u.id;
                                capi.saveCustom_DoorHardware(u, ctx, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        global_inglis.totalDoorPenSubItemComplete += 1;
                                        int hsaveserverid = global.getServerSaveID(capi.apiMessage);
                                        db.updateServerIDCustom_DoorHardware(hardwareid, hsaveserverid);
                                        if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                            int errCount = global_inglis.saveProjectTaskCounter; //checker
                                        }
                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        global_inglis.totalDoorPenSubItemComplete += 1;
                                        if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                            int errCount = global_inglis.saveProjectTaskCounter; //checker
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                global_inglis.totalDoorPenSubItemComplete += 1;
                                if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                    global_inglis.saveProjectTaskCounter -= 1;
                                    int errCount = global_inglis.saveProjectTaskCounter; //checker
                                }
                            }
                        }
                    }
                    if (references.size() > 0) {
                        for (final Custom_DoorReferenceItem u : references) {
                            //update references if necessary
                            if (u.DoorID == 0) {
                                u.DoorID = serverSaveID;
                                u.syncStatus = db.RECORD_FORSAVE;
                                db.updateCustom_DoorReference(u);
                            } else if (u.serverid != 0) {
                                global_inglis.totalDoorPenSubItemComplete += 1;
                                if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                    global_inglis.saveProjectTaskCounter -= 1;
                                    int errCount = global_inglis.saveProjectTaskCounter; //checker
                                }
                                continue;
                            } else if (u.syncStatus != db.RECORD_FORSAVE) {
                                u.syncStatus = db.RECORD_FORSAVE;
                                db.updateCustom_DoorReference(u);
                            }
                            if (serverSaveID > 0 && doorServerID == 0) {
                                final int referenceid = u.id;
                                capi.saveCustom_DoorReference(u, ctx, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        global_inglis.totalDoorPenSubItemComplete += 1;
                                        int hsaveserverid = global.getServerSaveID(capi.apiMessage);
                                        db.updateServerIDCustom_DoorReference(referenceid, hsaveserverid);
                                        if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                            int errCount = global_inglis.saveProjectTaskCounter; //checker
                                        }
                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        global_inglis.totalDoorPenSubItemComplete += 1;
                                        if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                            int errCount = global_inglis.saveProjectTaskCounter; //checker
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                global_inglis.totalDoorPenSubItemComplete += 1;
                                if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                    global_inglis.saveProjectTaskCounter -= 1;
                                    int errCount = global_inglis.saveProjectTaskCounter; //checker
                                }
                            }
                        }
                    }
                    if (defects.size() > 0) {
                        for (final Custom_DefectItem u : defects) {
                            //update defects if necessary
                            if (u.DoorID == 0) {
                                u.DoorID = serverSaveID;
                                u.syncStatus = db.RECORD_FORSAVE;
                                db.updateCustom_Defect(u);
                            } else if (u.serverid != 0) {
                                global_inglis.totalDoorPenSubItemComplete += 1;
                                if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                    global_inglis.saveProjectTaskCounter -= 1;
                                    int errCount = global_inglis.saveProjectTaskCounter; //checker
                                }
                                continue;
                            } else if (u.syncStatus != db.RECORD_FORSAVE) {
                                u.syncStatus = db.RECORD_FORSAVE;
                                db.updateCustom_Defect(u);
                            }
                            if (serverSaveID > 0 && doorServerID == 0) {
                                final long defectid = u.id;
                                capi.saveCustom_Defect(u, ctx, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        global_inglis.totalDoorPenSubItemComplete += 1;
                                        int hsaveserverid = global.getServerSaveID(capi.apiMessage);
                                        db.updateServerIDCustom_Defect(defectid, hsaveserverid);
                                        if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                            int errCount = global_inglis.saveProjectTaskCounter; //checker
                                        }
                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    public Void call() throws Exception {
                                        global_inglis.totalDoorPenSubItemComplete += 1;
                                        if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                            int errCount = global_inglis.saveProjectTaskCounter; //checker
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                global_inglis.totalDoorPenSubItemComplete += 1;
                                if (global_inglis.totalDoorPenSubItemComplete == global_inglis.totalDoorPenSubItemCount) {
                                    global_inglis.saveProjectTaskCounter -= 1;
                                    int errCount = global_inglis.saveProjectTaskCounter; //checker
                                }
                            }
                        }
                    }
                    // Images are not checked against DoorID. Each one is pointed at the door's
                    // server id and written back before any upload.
                    for (final Veldevik_ImagesItem u : doorimages) {
                        if (syncid.length() > 0) {
                            //link the image to the door
                            u.AssociatedObjectID = doorServerID;
                            u.syncStatus = db.RECORD_FORSAVE;
                            db.updateImages(u);
                            // A new row has no local id until it is written. It takes the last
                            // inserted id so the callback below can update the right row.
                            if (u.id == 0) {
                                u.id = (int) db.lastinsertid;
                            }
                        }

                        //now sync
                        if (u.serverid == 0) {
                            final int imageid = u.id;
                            final int imagesid = u.serverid;
                            final String imageextid = u.extSyncID;
                            capi.saveImages(u, ctx, new Callable<Void>() {
                                public Void call() throws Exception {
                                    if (imagesid == 0) {
                                        int imageserverid = 0;
                                        try {
                                            JSONObject joffer = new JSONObject(capi.apiMessage);
                                            imageserverid = joffer.getInt("retID");
                                            //set the image serverid afterwards
                                            if (imageserverid > 0 && imagesid == 0) {
                                                db.setImagesServerID(imageid, imageserverid);
                                                db.updateDefaultImageServerIDCustom_Door(imageserverid, imageextid);
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                    return null;
                                }
                            }, new Callable<Void>() {
                                public Void call() throws Exception {
                                    Log.d("Error Uploading", capi.apiMessage);
                                    return null;
                                }
                            });
                        }
                    }
                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error line 3389 - veldevik_sync - saveCustomDoor");
                    return null;
                }
            });

        }
    }

    /**
     * Fetches the image list for a level and hands the rows that are not deleted locally to
     * syncImagesFromServerByLevel. Success and failure are reported only through the callbacks
     * passed in.
     */
    public void getDoSyncImagesFromServerByLevel(int buildingid, int levelid, final boolean getImages, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail)
    {
        final veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getImagessListByLevel(levelid, getImages, ctx, new Callable<Void>() {
            public Void call() throws Exception {
                // apiStatus 1 means the server accepted the request. Any other value is shown to
                // the user and then treated as a failure.
                if (capi.apiStatus == 1) {
                    ArrayList<Veldevik_ImagesItem> clist = new ArrayList<Veldevik_ImagesItem>();
                    JSONObject jArray = new JSONObject(capi.apiMessage);
                    // The list comes under the key "Imagess", which must match the server response
                    // exactly.
                    JSONArray imagesArray = jArray.optJSONArray("Imagess");
                    //Initialise DB
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject json_data = imagesArray.getJSONObject(i);
                        Veldevik_ImagesItem imagesitem = new Veldevik_ImagesItem();
                        // checkString is applied to every text field so that missing keys from
                        // optString become the app's own empty form.
                        imagesitem.imageName = global.checkString(json_data.optString("imageName"));
                        imagesitem.imageDesc = global.checkString(json_data.optString("imageDesc"));
                        imagesitem.imageLocation = global.checkString(json_data.optString("imageLocation"));
                        imagesitem.data = global.checkString(json_data.optString("data"));
                        imagesitem.mimeType = global.checkString(json_data.optString("mimeType"));
                        imagesitem.ImageCategoryID = json_data.optInt("ImageCategoryID");
                        imagesitem.upsize_ts = global.checkString(json_data.optString("upsize_ts"));
                        imagesitem.AssociatedObjectID = json_data.optInt("AssociatedObjectID");
                        imagesitem.AssociatedObjectType = json_data.optInt("AssociatedObjectType");
                        imagesitem.localParentID = global.checkString(json_data.optString("localParentID"));
                        imagesitem.imageLocLocal = global.checkString(json_data.optString("imageLocLocal"));
                        // The server's imageID becomes the local serverid. syncStatus 0 marks the
                        // row as matching the server, so it is not sent back up.
                        imagesitem.serverid = json_data.optInt("imageID");
                        imagesitem.syncStatus = 0;
                        imagesitem.BuildingID = json_data.optInt("BuildingID");
                        imagesitem.LevelID = json_data.optInt("LevelID");
                        // Images deleted on this device are left out, so a fetch does not bring
                        // back something the user removed.
                        Boolean itemDeleted = db.checkIfDeleted(imagesitem.serverid, global.objTypeImage);
                        if (!itemDeleted) clist.add(imagesitem);
                    }

                    // The success callback is passed on. It is called by the next step, not here.
                    syncImagesFromServerByLevel(buildingid, levelid, getImages, ctx, clist, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return null;
            }
        }, new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }

    /**
     * This is the building-wide form of the level fetch. It parses rows the same way and passes
     * them to syncImagesFromServerByBuilding.
     */
    public void getDoSyncImagesFromServerByBuilding(int buildingid, final boolean getImages, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail)
    {
        final veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getImagessListByBuilding(buildingid, getImages, ctx, new Callable<Void>() {
            public Void call() throws Exception {
                if (capi.apiStatus == 1) {
                    ArrayList<Veldevik_ImagesItem> clist = new ArrayList<Veldevik_ImagesItem>();
                    JSONObject jArray = new JSONObject(capi.apiMessage);
                    JSONArray imagesArray = jArray.optJSONArray("Imagess");
                    //Initialise DB
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject json_data = imagesArray.getJSONObject(i);
                        Veldevik_ImagesItem imagesitem = new Veldevik_ImagesItem();
                        imagesitem.imageName = global.checkString(json_data.optString("imageName"));
                        imagesitem.imageDesc = global.checkString(json_data.optString("imageDesc"));
                        imagesitem.imageLocation = global.checkString(json_data.optString("imageLocation"));
                        imagesitem.data = global.checkString(json_data.optString("data"));
                        imagesitem.mimeType = global.checkString(json_data.optString("mimeType"));
                        imagesitem.ImageCategoryID = json_data.optInt("ImageCategoryID");
                        imagesitem.upsize_ts = global.checkString(json_data.optString("upsize_ts"));
                        imagesitem.AssociatedObjectID = json_data.optInt("AssociatedObjectID");
                        imagesitem.AssociatedObjectType = json_data.optInt("AssociatedObjectType");
                        imagesitem.localParentID = global.checkString(json_data.optString("localParentID"));
                        imagesitem.imageLocLocal = global.checkString(json_data.optString("imageLocLocal"));
                        imagesitem.serverid = json_data.optInt("imageID");
                        imagesitem.syncStatus = 0;
                        imagesitem.BuildingID = json_data.optInt("BuildingID");
                        imagesitem.LevelID = json_data.optInt("LevelID");
                        Boolean itemDeleted = db.checkIfDeleted(imagesitem.serverid, global.objTypeImage);
                        if (!itemDeleted) clist.add(imagesitem);
                    }

                    syncImagesFromServerByBuilding(buildingid, getImages, ctx, clist, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return null;
            }
        }, new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }

    /**
     * This is the single-door form of the same fetch. It parses rows the same way and passes them
     * to syncImagesFromServerByDoor along with the door id.
     */
    public void getDoSyncImagesFromServerByDoor(int buildingid, int doorid, final boolean getImages, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail)
    {
        final veldevik_ccwebapi capi = new veldevik_ccwebapi();
        capi.getImagesByDoor(buildingid, doorid, getImages, ctx, new Callable<Void>() {
            public Void call() throws Exception {
                if (capi.apiStatus == 1) {
                    ArrayList<Veldevik_ImagesItem> clist = new ArrayList<Veldevik_ImagesItem>();
                    JSONObject jArray = new JSONObject(capi.apiMessage);
                    JSONArray imagesArray = jArray.optJSONArray("Imagess");
                    //Initialise DB
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject json_data = imagesArray.getJSONObject(i);
                        Veldevik_ImagesItem imagesitem = new Veldevik_ImagesItem();
                        imagesitem.imageName = global.checkString(json_data.optString("imageName"));
                        imagesitem.imageDesc = global.checkString(json_data.optString("imageDesc"));
                        imagesitem.imageLocation = global.checkString(json_data.optString("imageLocation"));
                        imagesitem.data = global.checkString(json_data.optString("data"));
                        imagesitem.mimeType = global.checkString(json_data.optString("mimeType"));
                        imagesitem.ImageCategoryID = json_data.optInt("ImageCategoryID");
                        imagesitem.upsize_ts = global.checkString(json_data.optString("upsize_ts"));
                        imagesitem.AssociatedObjectID = json_data.optInt("AssociatedObjectID");
                        imagesitem.AssociatedObjectType = json_data.optInt("AssociatedObjectType");
                        imagesitem.localParentID = global.checkString(json_data.optString("localParentID"));
                        imagesitem.imageLocLocal = global.checkString(json_data.optString("imageLocLocal"));
                        imagesitem.serverid = json_data.optInt("imageID");
                        imagesitem.syncStatus = 0;
                        imagesitem.BuildingID = json_data.optInt("BuildingID");
                        imagesitem.LevelID = json_data.optInt("LevelID");
                        Boolean itemDeleted = db.checkIfDeleted(imagesitem.serverid, global.objTypeImage);
                        if (!itemDeleted) clist.add(imagesitem);
                    }

                    syncImagesFromServerByDoor(buildingid, doorid, getImages, ctx, clist, returnMethodSuccess, returnMethodFail);
                } else {
                    Log.d("Error:", capi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + capi.apiMessage, Snackbar.LENGTH_LONG).show();
                    returnMethodFail.call();
                }
                return null;
            }
        }, new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
        });
    }





    public void getDoSyncImagesFromServerByPen( final int buildingID, final int penID, final boolean downloadimages,  final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {

        new veldevik_ccwebapi().getImagesByPen( buildingID, penID, downloadimages, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception  {
                // retrieve data from API (if not fail)
                if( veldevik_ccwebapi.apiStatus == 1) {
                    // get json array from API call
                    ArrayList<Veldevik_ImagesItem> serverImagesList = new ArrayList<Veldevik_ImagesItem>();
                    // apiMessage and apiStatus are static and shared, so they hold the latest
                    // response from any call.
                    JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                    // If the key is missing, optJSONArray returns null and the loop below throws.
                    // That exception escapes call() to the API wrapper.
                    JSONArray jsonarray= json.optJSONArray("Imagess");
                    JSONObject jObj;
                    Veldevik_ImagesItem newInf;

                    // Open a database object
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    // This runs while the list is built, so items deleted locally are never
                    // brought back.
                    for( int i = 0; i < jsonarray.length(); i++) {
                        // get the jsonObject
                        jObj = jsonarray.getJSONObject(i);

                        // add to array
                        newInf = new Veldevik_ImagesItem();

                        newInf.imageName  = global.checkString( jObj.optString( "imageName" ) );
                        newInf.imageDesc  = global.checkString( jObj.optString( "imageDesc" ) );
                        newInf.imageLocation  = global.checkString( jObj.optString( "imageLocation" ) );
                        newInf.data  = global.checkString( jObj.optString( "data" ) );
                        newInf.mimeType  = global.checkString( jObj.optString( "mimeType" ) );
                        newInf.ImageCategoryID  = jObj.optInt( "ImageCategoryID" );
                        newInf.upsize_ts  = global.checkString( jObj.optString( "upsize_ts" ) );
                        newInf.AssociatedObjectID  = jObj.optInt( "AssociatedObjectID" );
                        newInf.AssociatedObjectType  = jObj.optInt( "AssociatedObjectType" );
                        newInf.localParentID  = global.checkString( jObj.optString( "localParentID" ) );
                        newInf.imageLocLocal  = global.checkString( jObj.optString( "imageLocLocal" ) );
                        // The server's imageID is stored as the local serverid. A missing key
                        // gives 0.
                        newInf.serverid  = jObj.optInt( "imageID" );
                        newInf.syncStatus  = 0;
                        newInf.BuildingID  = jObj.optInt( "BuildingID" );
                        newInf.LevelID  = jObj.optInt( "LevelID" );

                        // Skips images that were deleted locally but are not yet synced, so the
                        // server copy does not bring them back.
                        if ( db.checkIfDeleted( newInf.serverid, global.objTypeImage ) == false ) {
                            serverImagesList.add( newInf );
                        }

                    }
                    // Runs inside the API callback, so the database work happens on whatever
                    // thread the wrapper uses.
                    syncImagesFromServerByPen( buildingID, penID, downloadimages, ctx, serverImagesList, returnMethodSuccess, returnMethodFail ); // Now call the continuation

                }
                else {
                    // not successful, handle api error
                    Log.d("Error:" ,  veldevik_ccwebapi.apiMessage);
                    // The View is needed only to anchor the Snackbar.
                    Snackbar.make(v, "Error SYNC01:" +  veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    // If the status is not 1, failure is signalled and the method returns null
                    // without throwing.
                    returnMethodFail.call();
                }
                // return success
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // handle a failure
                returnMethodFail.call();
                // Transport failure passes straight through to the caller's fail callback.
                return null;
            }
        }  );


    }





    /*** Sync Image methods */

    // General Step One - get list from server
    // General Step Two - update local database and download all images if required
	


    /**
     * Method: syncImagesFromServerByDoor
     * Purpose:
     * 		Take a list of Images items (from Door) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByDoor( final int buildingID, final int doorID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag this door's images for update
        db.setImagesForUpdateByObject( doorID, global_inglis.custom_objDoor );

        // This holds the local row for each remote image. getImagesByServerID must return an
        // object and never null, because its fields are assigned without a null check.
        Veldevik_ImagesItem existinfItem;

        // Every image processed here keeps its row; rows flagged earlier but not matched in this
        // loop are removed by deleteUnknownImagesByObject afterwards. An empty list therefore
        // removes all of this door's images.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            // Server values overwrite the local row. imageLocLocal, BuildingID and LevelID are not
            // copied, so the local path and those IDs stay as they were.
            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            // Zero marks the row as matching the server.
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                // Normalises null to "" so that the length checks below cannot throw.
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                // A stored path whose file has gone missing is cleared, so the image is downloaded
                // again.
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            // A download is needed only when there is no local file and the server gives a path.
            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // This counter is static and shared by every sync method, so downloads
                            // from overlapping syncs all count toward one total.
                            global_inglis.downloadimageUpTo++;
                            try {
                                // Completion is judged from shared static counters, not from this
                                // door's own list. downloadimagecount is set only by
                                // syncImagesFromServerByBuilding, so this comparison depends on
                                // whatever that run left behind.
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);

                                    // return success
                                    try {
                                        // For the door sync, success is reported only from inside
                                        // a download callback or from the no-download branch
                                        // below. If every image is already on disk, or every
                                        // imageLocation is empty, neither path runs and
                                        // returnMethodSuccess is never called.
                                        returnMethodSuccess.call();
                                    } catch (Exception ex) {
                                        // if not
                                        returnMethodFail.call();
                                    }
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The file name is keyed on serverid plus the extension taken from the server
                    // path, so a new download replaces the old file.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    // The path is recorded before the download completes. A failed download leaves
                    // a path to a missing file, and the exists() check above retries it on the
                    // next sync.
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by cutting "/" plus the API version off the end of
                    // APIendpoint, then appends the server-relative imageLocation. This assumes
                    // APIendpoint ends with "/" + APIversion. For example, with an endpoint ending
                    // "/v2" and APIversion "v2", the last 3 characters are removed.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                } else {
                    // return success
                    try {
                        // With downloadimages off, success is reported once for each image that
                        // still needs a file, so the callback can fire several times or not at
                        // all.
                        returnMethodSuccess.call();
                    } catch (Exception ex) {
                        // if not
                        try {
                            returnMethodFail.call();
                        } catch (Exception e3) {
                        }
                    }
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }



        // now delete whatever is remaining
        db.deleteUnknownImagesByObject( doorID, global_inglis.custom_objDoor );

    }



    /**
     * Method: syncImagesFromServerByPen
     * Purpose:
     * 		Take a list of Images items (from Pen) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByPen( final int buildingID, final int penID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag this penetration's images for update
        db.setImagesForUpdateByObject( penID, global_inglis.custom_objPenetration );

        // This must be non-null for every lookup, because fields are assigned straight away.
        Veldevik_ImagesItem existinfItem;

        // Rows flagged beforehand that are not matched here are removed after the loop, so an
        // empty remoteList clears all of this pen's images.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // Only progress visibility is updated here. The pen sync reports
                            // success itself at the end of the method, without waiting for
                            // downloads to finish.
                            global_inglis.downloadimageUpTo++;
                            try {
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The path is recorded before the download completes. A missing file triggers
                    // another download on the next sync.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by removing "/" + APIversion from the end of
                    // APIendpoint. If the endpoint does not end that way, the wrong characters are
                    // cut off.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }



        // now delete whatever is remaining
        db.deleteUnknownImagesByObject( penID, global_inglis.custom_objPenetration );

        // A failing success callback falls back to returnMethodFail, and any error from that is
        // ignored.
        try {
            // return success
            returnMethodSuccess.call();
        } catch (Exception ex) {
            // if not
            try {
                returnMethodFail.call();
            } catch( Exception exx ) {}
        }


    }



    /**
     * Method: syncImagesFromServerByLevel
     * Purpose:
     * 		Take a list of Images items (from Level) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByLevel( final int buildingID, final int levelID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag this level's images for update
        db.setImagesForUpdateByLevel( levelID );

        // This must be non-null for every lookup, because fields are assigned straight away.
        Veldevik_ImagesItem existinfItem;

        // An empty remoteList clears every image flagged for this level.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // Only progress visibility is updated here. The level sync reports
                            // success at the end of the method, before the downloads finish.
                            global_inglis.downloadimageUpTo++;
                            try {
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The path is recorded before the download completes. A missing file triggers
                    // another download on the next sync.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by removing "/" + APIversion from the end of APIendpoint
                    // before appending the image's server path.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }



        // now delete whatever is remaining
        db.deleteUnknownImagesByLevel( levelID );

        // return success
        try {
            // A failing success callback falls back to returnMethodFail, and any error from that
            // is ignored.
            returnMethodSuccess.call();
        } catch (Exception ex) {
            // if not
            try {
                returnMethodFail.call();
            } catch( Exception exx ) {}
        }


    }


    /**
     * Method: syncImagesFromServerByBuilding
     * Purpose:
     * 		Take a list of Images items (from Building) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByBuilding( final int buildingID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag all images for update
        db.setImagesForUpdate();

        // This must be non-null for every lookup, because fields are assigned straight away.
        Veldevik_ImagesItem existinfItem;

        try {
            // Any exception is swallowed, for example when the progress view has not been set.
            global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
        // This total is the number of remote items, whether or not they need a download. Items
        // already on disk add to downloadimageUpTo in the else branch, so the total can be
        // reached.
        global_inglis.downloadimagecount = remoteList.size();

        // An empty remoteList clears every flagged image, which is all local images.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // Only progress visibility is updated here. The building sync reports
                            // success at the end of the method, while downloads may still be
                            // running.
                            global_inglis.downloadimageUpTo++;
                            try {
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The path is recorded before the download completes. A missing file triggers
                    // another download on the next sync.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by removing "/" + APIversion from the end of APIendpoint
                    // before appending the image's server path.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }

        // now delete whatever is remaining
        db.deleteUnknownImages(  );

        // A failing success callback falls back to returnMethodFail, and any error from that is
        // ignored.
        try {
            // return success
            returnMethodSuccess.call();
        } catch (Exception ex) {
            // if not
            try {
                returnMethodFail.call();
            } catch( Exception exx ) {}
        }


    }


    /////////////////////////////////////////////////
    //////////// CUSTOM_PENETRATION
    /////////////////////////////////////////////////

    public void getDoSyncCustom_PenetrationFromServerByLevel( final int levelID, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {

        new veldevik_ccwebapi().getCustom_PenetrationsListByLevel( levelID, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception  {
                // retrieve data from API (if not fail)
                if( veldevik_ccwebapi.apiStatus == 1) {
                    // get json array from API call
                    ArrayList<Custom_PenetrationItem> serverCustom_PenetrationsList = new ArrayList<Custom_PenetrationItem>();
                    JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                    // A missing key gives null, and the loop below then throws.
                    JSONArray jsonarray= json.optJSONArray("Custom_Penetrations");
                    JSONObject jObj;
                    Custom_PenetrationItem newInf;

                    // Open a database object
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for( int i = 0; i < jsonarray.length(); i++) {
                        // get the jsonObject
                        jObj = jsonarray.getJSONObject(i);

                        // add to array
                        newInf = new Custom_PenetrationItem();

                        newInf.LevelID  = jObj.optInt( "LevelID" );
                        newInf.BuildingID  = jObj.optInt( "BuildingID" );
                        newInf.ProjectID  = jObj.optInt( "ProjectID" );
                        newInf.ProjectTaskID  = jObj.optInt( "ProjectTaskID" );
                        newInf.Prefix  = global.checkString( jObj.optString( "Prefix" ) );
                        newInf.PenetrationNumber  = global.checkString( jObj.optString( "PenetrationNumber" ) );
                        newInf.Location  = global.checkString( jObj.optString( "Location" ) );
                        newInf.LocationX  = jObj.optInt( "LocationX" );
                        newInf.LocationY  = jObj.optInt( "LocationY" );
                        newInf.FRL  = global.checkString( jObj.optString( "FRL" ) );
                        newInf.FRLID  = jObj.optInt( "FRLID" );
                        newInf.BarrierTypeID  = jObj.optInt( "BarrierTypeID" );
                        newInf.ConstructionID  = jObj.optInt( "ConstructionID" );
                        newInf.OpeningSize  = global.checkString( jObj.optString( "OpeningSize" ) );
                        newInf.PenetrationTypeID  = jObj.optInt( "PenetrationTypeID" );
                        newInf.MethodUsedID  = jObj.optInt( "MethodUsedID" );
                        newInf.Manufacturer  = jObj.optInt( "Manufacturer" );
                        newInf.PenProductID  = jObj.optInt( "PenProductID" );
                        newInf.CompliantID  = jObj.optInt( "CompliantID" );
                        newInf.Comments  = global.checkString( jObj.optString( "Comments" ) );
                        newInf.InternalComments  = global.checkString( jObj.optString( "InternalComments" ) );
                        newInf.PartyResponsible  = global.checkString( jObj.optString( "PartyResponsible" ) );
                        newInf.PartyResponsiblePersonID  = jObj.optInt( "PartyResponsiblePersonID" );
                        newInf.Recommendations  = global.checkString( jObj.optString( "Recommendations" ) );
                        newInf.NextInspectionDue  = global.checkString( jObj.optString( "NextInspectionDue" ) );
                        // A missing ID gives 0.
                        newInf.serverid  = jObj.optInt( "Custom_PenetrationID" );
                        newInf.syncStatus  = 0;
                        newInf.localtaskid  = global.checkString( jObj.optString( "localtaskid" ) );
                        newInf.extSyncID  = global.checkString( jObj.optString( "extSyncID" ) );

                        newInf.TestReference  = global.checkString( jObj.optString( "TestReference" ) );
                        newInf.Misc  = global.checkString( jObj.optString( "Misc" ) );

                        // Locally deleted penetrations are left out, so they are not recreated.
                        if ( db.checkIfDeleted( newInf.serverid, global_inglis.custom_objPenetration ) == false ) {
                            serverCustom_PenetrationsList.add( newInf );
                        }

                    }
                    // The next step runs inside the API callback.
                    syncCustom_PenetrationFromServerByLevel( levelID, ctx, serverCustom_PenetrationsList, returnMethodSuccess, returnMethodFail ); // Now call the continuation

                }
                else {
                    // not successful, handle api error
                    Log.d("Error:" ,  veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" +  veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    // Failure is reported, and no exception is thrown.
                    returnMethodFail.call();
                }

                // return success
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // handle a failure
                returnMethodFail.call();
                return null;
            }
        }  );



    }





    /**
     * Method: getDoSyncCustom_PenetrationFromServerByBuilding
     * Purpose:
     *         Retrieve the list of remote penetrations for a building and
     *         pass it on to syncCustom_PenetrationFromServerByBuilding
     * */

    public void getDoSyncCustom_PenetrationFromServerByBuilding( final int BuildingID, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {

        new veldevik_ccwebapi().getCustom_PenetrationsListByBuilding( BuildingID, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception  {
                // retrieve data from API (if not fail)
                if( veldevik_ccwebapi.apiStatus == 1) {
                    // get json array from API call
                    ArrayList<Custom_PenetrationItem> serverCustom_PenetrationsList = new ArrayList<Custom_PenetrationItem>();
                    JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                    // A missing key gives null, and the loop below then throws.
                    JSONArray jsonarray= json.optJSONArray("Custom_Penetrations");
                    JSONObject jObj;
                    Custom_PenetrationItem newInf;

                    // Open a database object
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for( int i = 0; i < jsonarray.length(); i++) {
                        // get the jsonObject
                        jObj = jsonarray.getJSONObject(i);

                        // add to array
                        newInf = new Custom_PenetrationItem();

                        // class specific fields
                        newInf.LevelID  = jObj.optInt( "LevelID" );
                        newInf.BuildingID  = jObj.optInt( "BuildingID" );
                        newInf.ProjectID  = jObj.optInt( "ProjectID" );
                        newInf.ProjectTaskID  = jObj.optInt( "ProjectTaskID" );
                        newInf.Prefix  = global.checkString( jObj.optString( "Prefix" ) );
                        newInf.PenetrationNumber  = global.checkString( jObj.optString( "PenetrationNumber" ) );
                        newInf.Location  = global.checkString( jObj.optString( "Location" ) );
                        newInf.LocationX  = jObj.optInt( "LocationX" );
                        newInf.LocationY  = jObj.optInt( "LocationY" );
                        newInf.FRL  = global.checkString( jObj.optString( "FRL" ) );
                        newInf.FRLID  = jObj.optInt( "FRLID" );
                        newInf.PartyResponsiblePersonID  = jObj.optInt( "PartyResponsiblePersonID" );
                        newInf.BarrierTypeID  = jObj.optInt( "BarrierTypeID" );
                        newInf.ConstructionID  = jObj.optInt( "ConstructionID" );
                        newInf.OpeningSize  = global.checkString( jObj.optString( "OpeningSize" ) );
                        newInf.PenetrationTypeID  = jObj.optInt( "PenetrationTypeID" );
                        newInf.MethodUsedID  = jObj.optInt( "MethodUsedID" );
                        newInf.Manufacturer  = jObj.optInt( "Manufacturer" );
                        newInf.PenProductID  = jObj.optInt( "PenProductID" );
                        newInf.CompliantID  = jObj.optInt( "CompliantID" );
                        newInf.Comments  = global.checkString( jObj.optString( "Comments" ) );
                        newInf.InternalComments  = global.checkString( jObj.optString( "InternalComments" ) );
                        newInf.PartyResponsible  = global.checkString( jObj.optString( "PartyResponsible" ) );
                        newInf.Recommendations  = global.checkString( jObj.optString( "Recommendations" ) );
                        newInf.NextInspectionDue  = global.checkString( jObj.optString( "NextInspectionDue" ) );

                        newInf.serverid  = jObj.optInt( "Custom_PenetrationID" );
                        newInf.syncStatus  = 0;
                        newInf.localtaskid  = global.checkString( jObj.optString( "localtaskid" ) );
                        newInf.extSyncID  = global.checkString( jObj.optString( "extSyncID" ) );

                        newInf.TestReference  = global.checkString( jObj.optString( "TestReference" ) );
                        newInf.Misc  = global.checkString( jObj.optString( "Misc" ) );

                        // Locally deleted penetrations are left out, so they are not recreated.
                        if ( db.checkIfDeleted( newInf.serverid, global_inglis.custom_objPenetration ) == false ) {
                            serverCustom_PenetrationsList.add( newInf );
                        }

                    }

                    // we have the list of penetrations, now merge it with the local list
                    syncCustom_PenetrationFromServerByBuilding( BuildingID, ctx, serverCustom_PenetrationsList, returnMethodSuccess, returnMethodFail ); // Now call the continuation

                }
                else {
                    // not successful, handle api error
                    Log.d("Error:" ,  veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" +  veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    // Failure is reported, and no exception is thrown.
                    returnMethodFail.call();
                }

                // return success
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // handle a failure
                returnMethodFail.call();
                return null;
            }
        }  );



    }









    public static void syncCustom_PenetrationFromServer(Context ctx, ArrayList<Custom_PenetrationItem> dataItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail){
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        // Existing penetrations are flagged first so that any row the server list does not touch
        // can be removed by deleteUnknownCustom_Penetration afterwards; these two calls must stay
        // in this order around the loop.
        db.setCustom_PenetrationForUpdate();
        // add or update items
        for (Custom_PenetrationItem curitem : dataItems) {
            // The row is looked up by server ID and every field is overwritten from the server
            // copy, so server data wins over local edits for matching rows.
            Custom_PenetrationItem newitem = db.getCustom_PenetrationByServerID(curitem.serverid);
            newitem.LevelID =curitem.LevelID;
            newitem.BuildingID =curitem.BuildingID;
            newitem.ProjectID =curitem.ProjectID;
            newitem.ProjectTaskID =curitem.ProjectTaskID;
            newitem.Prefix =curitem.Prefix;
            newitem.PenetrationNumber =curitem.PenetrationNumber;
            newitem.Location =curitem.Location;
            newitem.LocationX =curitem.LocationX;
            newitem.LocationY =curitem.LocationY;
            newitem.FRL =curitem.FRL;
            newitem.FRLID =curitem.FRLID;
            newitem.PartyResponsiblePersonID =curitem.PartyResponsiblePersonID;
            newitem.BarrierTypeID =curitem.BarrierTypeID;
            newitem.ConstructionID  =curitem.ConstructionID ;
            newitem.OpeningSize =curitem.OpeningSize;
            newitem.PenetrationTypeID =curitem.PenetrationTypeID;
            newitem.MethodUsedID =curitem.MethodUsedID;
            newitem.Manufacturer =curitem.Manufacturer;
            newitem.PenProductID =curitem.PenProductID;
            newitem.CompliantID =curitem.CompliantID;
            newitem.Comments =curitem.Comments;
            newitem.InternalComments = curitem.InternalComments;
            newitem.PartyResponsible =curitem.PartyResponsible;
            newitem.Recommendations =curitem.Recommendations;
            newitem.NextInspectionDue = curitem.NextInspectionDue;
            // syncStatus 0 marks the row as matching the server so the save pass will not send it
            // back.
            newitem.syncStatus =0;
            newitem.serverid =curitem.serverid;
            newitem.localtaskid =curitem.localtaskid;
            newitem.extSyncID =curitem.extSyncID;
            newitem.TestReference = curitem.TestReference;
            newitem.Misc = curitem.Misc;

            db.updateCustom_Penetration(newitem);
        }

        // delete old items
        db.deleteUnknownCustom_Penetration();
        // If the success callback throws, the fail callback runs instead, and any exception thrown
        // by the fail callback is ignored.
        try {
            returnMethodSuccess.call();
        }catch (Exception exception3) {
            try {
                returnMethodFail.call();
            } catch (Exception exception4) {

            }
        }

    }

    public static void syncCustom_PenetrationFromServerByLevel(int pLevelID, Context ctx, ArrayList<Custom_PenetrationItem> dataItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail){
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        // Only penetrations on this level are flagged, so the delete step below cannot remove rows
        // from other levels.
        db.setCustom_PenetrationForUpdateByLevel(pLevelID);
        // add or update items
        for (Custom_PenetrationItem curitem : dataItems) {
            Custom_PenetrationItem newitem = db.getCustom_PenetrationByServerID(curitem.serverid);
            newitem.LevelID =curitem.LevelID;
            newitem.BuildingID =curitem.BuildingID;
            newitem.ProjectID =curitem.ProjectID;
            newitem.ProjectTaskID =curitem.ProjectTaskID;
            newitem.Prefix =curitem.Prefix;
            newitem.PenetrationNumber =curitem.PenetrationNumber;
            newitem.Location =curitem.Location;
            newitem.LocationX =curitem.LocationX;
            newitem.LocationY =curitem.LocationY;
            newitem.FRL =curitem.FRL;
            newitem.FRLID =curitem.FRLID;
            newitem.PartyResponsiblePersonID =curitem.PartyResponsiblePersonID;
            newitem.BarrierTypeID =curitem.BarrierTypeID;
            newitem.ConstructionID  =curitem.ConstructionID ;
            newitem.OpeningSize =curitem.OpeningSize;
            newitem.PenetrationTypeID =curitem.PenetrationTypeID;
            newitem.MethodUsedID =curitem.MethodUsedID;
            newitem.Manufacturer =curitem.Manufacturer;
            newitem.PenProductID =curitem.PenProductID;
            newitem.CompliantID =curitem.CompliantID;
            newitem.Comments =curitem.Comments;
            newitem.InternalComments = curitem.InternalComments;
            newitem.PartyResponsible =curitem.PartyResponsible;
            newitem.Recommendations =curitem.Recommendations;
            newitem.NextInspectionDue = curitem.NextInspectionDue;
            newitem.syncStatus =0;
            newitem.serverid =curitem.serverid;
            newitem.localtaskid =curitem.localtaskid;
            newitem.extSyncID =curitem.extSyncID;
            newitem.TestReference = curitem.TestReference;
            newitem.Misc = curitem.Misc;

            db.updateCustom_Penetration(newitem);
        }

        // delete old items
        db.deleteUnknownCustom_PenetrationByLevel(pLevelID);
        try {
            returnMethodSuccess.call();
        }catch (Exception exception3) {
            try {
                returnMethodFail.call();
            } catch (Exception exception4) {

            }
        }

    }

    public static void syncCustom_PenetrationFromServerByBuilding(int pBuildingID,Context ctx, ArrayList<Custom_PenetrationItem> dataItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail){
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        // Only penetrations in this building are flagged, so the delete step below cannot remove
        // rows from other buildings.
        db.setCustom_PenetrationForUpdateByBuilding(pBuildingID);
        // add or update items
        for (Custom_PenetrationItem curitem : dataItems) {
            Custom_PenetrationItem newitem = db.getCustom_PenetrationByServerID(curitem.serverid);
            newitem.LevelID =curitem.LevelID;
            newitem.BuildingID =curitem.BuildingID;
            newitem.ProjectID =curitem.ProjectID;
            newitem.ProjectTaskID =curitem.ProjectTaskID;
            newitem.Prefix =curitem.Prefix;
            newitem.PenetrationNumber =curitem.PenetrationNumber;
            newitem.Location =curitem.Location;
            newitem.LocationX =curitem.LocationX;
            newitem.LocationY =curitem.LocationY;
            newitem.FRL =curitem.FRL;
            newitem.FRLID =curitem.FRLID;
            newitem.PartyResponsiblePersonID =curitem.PartyResponsiblePersonID;
            newitem.BarrierTypeID =curitem.BarrierTypeID;
            newitem.ConstructionID  =curitem.ConstructionID ;
            newitem.OpeningSize =curitem.OpeningSize;
            newitem.PenetrationTypeID =curitem.PenetrationTypeID;
            newitem.MethodUsedID =curitem.MethodUsedID;
            newitem.Manufacturer =curitem.Manufacturer;
            newitem.PenProductID =curitem.PenProductID;
            newitem.CompliantID =curitem.CompliantID;
            newitem.Comments =curitem.Comments;
            newitem.InternalComments = curitem.InternalComments;
            newitem.PartyResponsible =curitem.PartyResponsible;
            newitem.Recommendations =curitem.Recommendations;
            newitem.NextInspectionDue = curitem.NextInspectionDue;
            newitem.syncStatus =0;
            newitem.serverid =curitem.serverid;
            newitem.localtaskid =curitem.localtaskid;
            newitem.extSyncID =curitem.extSyncID;
            newitem.TestReference = curitem.TestReference;
            newitem.Misc = curitem.Misc;

            db.updateCustom_Penetration(newitem);
        }

        // delete old items
        db.deleteUnknownCustom_PenetrationByBuilding(pBuildingID);
        try {
            returnMethodSuccess.call();
        }catch (Exception exception3) {
            try {
                returnMethodFail.call();
            } catch (Exception exception4) {

            }
        }

    }

    /**
     * pAllRec 0 sends only rows marked RECORD_FORSAVE; any other value sends every row returned by
     * getAllCustom_PenetrationByNoSave. Each save runs through its own callbacks, so this method
     * returns before any of them finish.
     */
    public void syncSaveCustom_Penetrations(final Context ctx, int pAllRec) {
        veldevik_clsDatabase localDB = new veldevik_clsDatabase(ctx);
        final ArrayList<Custom_PenetrationItem> allcustom_PenetrationsToSync;
        if (pAllRec==0) {
            allcustom_PenetrationsToSync = localDB.getAllCustom_PenetrationBySyncStatus(localDB.RECORD_FORSAVE);
        }
        else{
            allcustom_PenetrationsToSync = localDB.getAllCustom_PenetrationByNoSave();
        }

        veldevik_ccwebapi veldevikAPI = new veldevik_ccwebapi();

        for (final Custom_PenetrationItem curcustom_Penetration : allcustom_PenetrationsToSync) {
            final int itemid = curcustom_Penetration.id;
            final int existingserverid = curcustom_Penetration.serverid;
            final String syncid = curcustom_Penetration.extSyncID;
            veldevikAPI.saveCustom_Penetration(curcustom_Penetration, ctx, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    veldevik_clsDatabase localDB = new veldevik_clsDatabase(ctx);
                    // save the returned document id to the id if 0
                    int retID = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                    if (retID > 0 && existingserverid == 0){
                        localDB.updateServerIDCustom_Penetration(itemid, retID);
                    }

                    // Status 0 clears the save flag so this penetration is not picked up again by
                    // the next save pass.
                    localDB.updateStatusCustom_Penetration(itemid, 0);

                    /**************************************************************************
                     * update global_inglis
                    **/
                    if (global_inglis.curPenetrationItem != null && TextUtils.equals(global_inglis.curPenetrationItem.extSyncID, syncid)){
                        if (global_inglis.curPenetrationItem.serverid == 0){
                            global_inglis.curPenetrationItem.serverid = retID;
                        }
                        if (global_inglis.curPenetrationItem.id == 0){
                            global_inglis.curPenetrationItem.id = itemid;
                        }

                    }
                    /**************************************************************************/

                    ArrayList<Veldevik_ImagesItem> allImages = localDB.getAllImagesByObjectID(itemid,global_inglis.custom_objPenetration, syncid);
                    final int imageCount = allImages.size();
                    int imagesDone = 0;
                    // With no images the task counter must still drop by one here, since no image
                    // callback will ever do it.
                    if (allImages.size() == 0) {
                        global_inglis.saveProjectTaskCounter -= 1;
                    }
                    for (final Veldevik_ImagesItem curImage  : allImages) {
                        // link the image to the saved penetration and mark it for upload
                        if (syncid.length() > 0){
                            curImage.AssociatedObjectID = retID;
                            curImage.syncStatus=localDB.RECORD_FORSAVE;
                            localDB.updateImages(curImage);
                            if (curImage.id == 0){
                                // A newly inserted image row has id 0 in memory, so the database's
                                // last insert id is taken as its local id before the upload needs
                                // it.
                                curImage.id = (int)localDB.lastinsertid;
                            }
                        }

                        // save the images to the server
                        imagesDone++;
                        if (curImage.serverid == 0){
                            final int imageid = curImage.id;
                            final int imagesid = curImage.serverid;
                            final String imagesExtSyncID = curImage.extSyncID;
                            // The running count is copied into a final local because the upload
                            // callback runs later, when imagesDone has moved on; only the callback
                            // whose image was counted last lowers the counter.
                            final int imagesDoneNow = imagesDone;
                            veldevik_ccwebapi webapi = new veldevik_ccwebapi();
                            webapi.saveImages(curImage, ctx, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    if (imagesid == 0) {
                                        //save the returned document id to the id if 0
                                        try {
                                            JSONObject obj = new JSONObject(veldevik_ccwebapi.apiMessage);
                                            int retID = obj.getInt("retID");
                                            if (retID > 0 && imagesid == 0) {
                                                // Any door or penetration that refers to this image
                                                // by its GUID is given the new server image ID as
                                                // its default image.
                                                localDB.setImagesServerID(imageid, retID);
                                                // set the server id on items using this guid
                                                if (!TextUtils.isEmpty(imagesExtSyncID)) {
                                                    localDB.updateCustom_DoorDefaultImageIDFromServer(imagesExtSyncID, retID);
                                                    localDB.updateCustom_PenetrationDefaultImageIDFromServer(imagesExtSyncID, retID);
                                                }
                                            }
                                        } catch (Exception e) {}
                                        // The counter drops only if the last image counted is one
                                        // that needed uploading and its upload succeeds; a failed
                                        // upload logs and leaves the counter unchanged.
                                        if (imagesDoneNow == imageCount) {
                                            global_inglis.saveProjectTaskCounter -= 1;
                                        }
                                    }
                                    return null;
                                }
                            }, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    Log.d("Error Uploading", veldevik_ccwebapi.apiMessage);
                                    return null;
                                }
                            });
                        } else{
                            // An image that already has a server ID skips the upload, but if it is
                            // the last image it still has to lower the counter here.
                            if (imagesDone == imageCount) {
                                global_inglis.saveProjectTaskCounter -= 1;
                            }
                        }
                    }
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // A failed save leaves the row's status unchanged, so it is sent again on the
                    // next pass.
                    Log.d("ERROR:", "Error line 3993 - ccamulos_sync -  save custom penetration");
                    return null;
                }
            });
        }
    }

    public void getDoSyncCustom_MaintenanceFromServerByProject(final int pProjectID,final  Context ctx,final  View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi webapi = new veldevik_ccwebapi();
        webapi.getCustom_MaintenanceByProjectList(pProjectID, ctx,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // if successful
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            ArrayList<Custom_MaintenanceItem> tempItem = new ArrayList<>();
                            // The code below creates a JSON Array from the string - json
                            JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                            JSONArray ownerPersonsList = json.optJSONArray("Custom_Maintenances");
                            veldevik_clsDatabase localDB = new veldevik_clsDatabase(ctx);
                            // optJSONArray returns null when the key is missing, so this loop
                            // throws if the response has no Custom_Maintenances array.
                            for (int i = 0; i < ownerPersonsList.length(); i++) {
                                // each JSON object in the array becomes a maintenance item
                                JSONObject c = ownerPersonsList.getJSONObject(i);
                                Custom_MaintenanceItem dataItem = new Custom_MaintenanceItem();
                                dataItem.ProjectTaskID = c.optInt("ProjectTaskID");
                                dataItem.MaintenanceTaskTemplateID = c.optInt("MaintenanceTaskTemplateID");
                                dataItem.ItemNumber = c.optInt("ItemNumber");
                                dataItem.ItemSubNumber = c.optInt("ItemSubNumber");
                                dataItem.ItemSubSubNumber = global.checkString(c.optString("ItemSubSubNumber"));
                                dataItem.ItemDescription = global.checkString(c.optString("ItemDescription"));
                                dataItem.ActionRequired = global.checkString(c.optString("ActionRequired"));
                                dataItem.Result = global.checkString(c.optString("Result"));
                                dataItem.PassFail = c.optInt("PassFail");
                                dataItem.Comments = global.checkString(c.optString("Comments"));
                                dataItem.serverid = c.optInt("Custom_MaintenanceID");
                                dataItem.localtaskid = global.checkString(c.optString("localtaskid"));
                                dataItem.extSyncID = global.checkString(c.optString("extSyncID"));
                                dataItem.syncStatus = 0;

                                // don't add if the record is marked as deleted
                                if (!localDB.checkIfDeleted(dataItem.serverid, global_inglis.customType_Maintenance)) {
                                    tempItem.add(dataItem);
                                }
                            }
                            // save maintenance items
                            syncCustom_MaintenanceFromServerByProject(pProjectID, ctx, tempItem, returnMethodSuccess, returnMethodFail);

                        }else {
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                            returnMethodFail.call();
                        }

                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        returnMethodFail.call();
                        return null;
                    }
                });
    }

    public static void syncCustom_MaintenanceFromServerByProject(int pProject, Context ctx, ArrayList<Custom_MaintenanceItem> dataItems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail){
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
        // Maintenance rows for the project are flagged before the upsert so that
        // deleteUnknownMaintenanceByProject can remove the rows the server no longer has.
        db.setCustom_MaintenanceForUpdateByProject(pProject);
        // add or update items
        for (Custom_MaintenanceItem curitem : dataItems) {
            Custom_MaintenanceItem newitem = db.getCustom_MaintenanceByServerID(curitem.serverid);
            newitem.ProjectTaskID = curitem.ProjectTaskID;
            newitem.MaintenanceTaskTemplateID = curitem.MaintenanceTaskTemplateID;
            newitem.ItemNumber = curitem.ItemNumber;
            newitem.ItemSubNumber = curitem.ItemSubNumber;
            newitem.ItemSubSubNumber = curitem.ItemSubSubNumber;
            newitem.ItemDescription = curitem.ItemDescription;
            newitem.ActionRequired = curitem.ActionRequired;
            newitem.Result = curitem.Result;
            newitem.PassFail = curitem.PassFail;
            newitem.Comments = curitem.Comments;
            newitem.serverid = curitem.serverid;
            newitem.localtaskid = curitem.localtaskid;
            newitem.extSyncID = curitem.extSyncID;
            newitem.syncStatus =0;

            db.updateCustom_Maintenance(newitem);
        }

        // delete old items
        db.deleteUnknownMaintenanceByProject(pProject);
        try {
            returnMethodSuccess.call();
        }catch (Exception exception3) {
            try {
                returnMethodFail.call();
            } catch (Exception exception4) {

            }
        }

    }

    public void syncSaveCustom_Maintenance(final Context ctx, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_clsDatabase localDB = new veldevik_clsDatabase(ctx);
        ArrayList<Custom_MaintenanceItem> allcustom_MaintenanceToSync = localDB.getAllCustom_MaintenanceBySyncStatus(localDB.RECORD_FORSAVE);
        veldevik_ccwebapi veldevikAPI = new veldevik_ccwebapi();
        // The total and done counts are shared globals; starting another maintenance save before
        // this one finishes resets them, and the success callback may then fire at the wrong time
        // or not at all.
        global_inglis.savedmaintenanceitemsToSave = allcustom_MaintenanceToSync.size();
        global_inglis.savedmaintenanceitems = 0;
        // nothing to save
        if (allcustom_MaintenanceToSync.size() == 0) {
            try {
                returnMethodSuccess.call();
            }catch (Exception exception3) {
                try {
                    returnMethodFail.call();
                } catch (Exception exception4) {

                }
            }
        }

        for (final Custom_MaintenanceItem curcustom_Maintenance : allcustom_MaintenanceToSync) {
            final int itemid = curcustom_Maintenance.id;
            final int existingserverid = curcustom_Maintenance.serverid;
            final String extSyncID = curcustom_Maintenance.extSyncID;
            final String tasksyncid = curcustom_Maintenance.localtaskid;
            final int projecttaskserverid = curcustom_Maintenance.ProjectTaskID;
            veldevikAPI.saveCustom_Maintenance(curcustom_Maintenance, ctx, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    veldevik_clsDatabase localDB = new veldevik_clsDatabase(ctx);
                    // save the returned document id to the id if 0
                    int retID = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                    if (retID > 0 && existingserverid == 0){
                        localDB.updateServerIDCustom_Maintenance(itemid, retID);
                    }
                    localDB.updateStatusCustom_Maintenance(itemid, 0);

                    // link to the project task's server id once the task has been saved
                    if (projecttaskserverid == 0) {
                        veldevik_clsDatabase taskDB = new veldevik_clsDatabase(ctx);
                        veldevik_ProjectTaskItem projectTask = taskDB.getAllProjectTaskByextSyncID(tasksyncid);
                        if (projectTask != null && projectTask.id > 0 && projectTask.serverid > 0) {
                            taskDB.updateCustom_MaintenanceTaskIDFromServer(tasksyncid, projectTask.serverid);
                        }
                    }

                    global_inglis.savedmaintenanceitems++;
                    // Success fires once, when the last save callback makes the done count equal
                    // the total; if any save fails, the count never reaches the total and only the
                    // fail path runs.
                    if (global_inglis.savedmaintenanceitems == global_inglis.savedmaintenanceitemsToSave) {
                        try {
                            returnMethodSuccess.call();
                        }catch (Exception exception3) {
                            try {
                                returnMethodFail.call();
                            } catch (Exception exception4) {

                            }
                        }
                    }
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error line 4150 veldevik_sync - saveMaintenance ");
                    try {
                        // The fail callback runs once for every item that fails, so it can be
                        // called several times in one pass.
                        returnMethodFail.call();
                    } catch (Exception exception3) {
                        Log.d("ERROR:", "Error line 4154 - veldevik_sync - save Maintenance: " + exception3.getMessage());
                    }
                    return null;
                }
            });
        }
    }

    public void getDoSyncCustom_PenProductFromServer(final Context ctx, final  View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_ccwebapi webapi = new veldevik_ccwebapi();
        // get the pen products from the web API
        webapi.getCustom_PenProductsList(ctx,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // if successful
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            // put all the custom pen product recs from server in to list
                            ArrayList<Custom_PenProductItem> tempItem = new ArrayList<>();
                            // The code below creates a JSON Array from the string - json
                            JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                            // optJSONArray returns null when the key is missing, so this loop
                            // throws if the response has no Custom_PenProducts array.
                            JSONArray ownerPersonsList = json.optJSONArray("Custom_PenProducts");
                            for (int i = 0; i < ownerPersonsList.length(); i++) {
                                // each JSON object in the array becomes a pen product item
                                JSONObject c = ownerPersonsList.getJSONObject(i);
                                Custom_PenProductItem dataItem = new Custom_PenProductItem();
                                dataItem.Description = global.checkString(c.optString("Description"));
                                dataItem.ManufacturerCatGlobalID = c.optInt("ManufacturerCatGlobalID");
                                dataItem.serverid = c.optInt("Custom_PenProductID");
                                dataItem.syncStatus = 0;

                                // Unlike maintenance items, pen products are not checked against
                                // locally deleted records before they are added.
                                tempItem.add(dataItem);
                            }
                            // save pen products
                            syncCustom_PenProductFromServer(ctx, tempItem, returnMethodSuccess, returnMethodFail);

                        }else {
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                            returnMethodFail.call();
                        }

                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // A request that fails outright goes straight to the caller's fail
                        // callback, with no snackbar shown.
                        returnMethodFail.call();
                        return null;
                    }
                });
    }




    /**
     * Mirrors the pen product list from the server into the local table. The list is the full set
     * the server knows, so any local row missing from it is deleted. An empty list therefore
     * empties the local table.
     */
    public static void syncCustom_PenProductFromServer(Context ctx,ArrayList<Custom_PenProductItem> customPenProductList, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail ) {

        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);

        Custom_PenProductItem downloadItem;

        // Setting the items update status in local db to Zero to see which ones are not existing on server. these are handled as deleted items
        database.setCustom_PenProductForUpdate();

        // Update the local record for each server record
        for (Custom_PenProductItem rec: customPenProductList) {
            // The row is looked up by server id and the server's fields are written over it. The
            // server copy wins over any local edit. syncStatus is reset to 0 so the row survives
            // the delete step below.
            downloadItem = database.getCustom_PenProductByServerID(rec.serverid);
            downloadItem.Description = rec.Description;
            downloadItem.ManufacturerCatGlobalID = rec.ManufacturerCatGlobalID;
            downloadItem.syncStatus = 0;
            downloadItem.serverid = rec.serverid;
            database.updateCustom_PenProduct(downloadItem);
        }

        // Delete unknown records
        database.deleteUnknownCustom_PenProduct();

        // If the success callback throws, the fail callback runs instead. So a caller may see the
        // fail callback after the data has already been written. An exception from the fail
        // callback itself is dropped.
        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Sends each locally recorded delete to the server. The delete record is removed only when the
     * server returns a save id above 0, or answers with exactly "No object found". That covers an
     * object that is already gone on the server. Any other answer keeps the record so a later run
     * retries it.
     */
    public void syncDeletes(final Context ctx, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {
        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);

        ArrayList<deleted_item> deletedItems = database.getDeletes();

        veldevik_ccwebapi api = new veldevik_ccwebapi();

        // With nothing queued, success is reported at once. With queued deletes, success is
        // reported once, when the last server call has answered (a failed delete stays queued).
        final int[] left = {deletedItems.size()};
        if (deletedItems.size() == 0) {
            try {
                returnMethodSuccess.call();
            } catch (Exception e) {
                try {
                    returnMethodFail.call();
                } catch (Exception e1) {

                }
            }
        }

        for (deleted_item item : deletedItems) {
            // These are copied into final locals so the anonymous callbacks can use them after the
            // loop has moved on.
            final int itemid = item.serverid;
            final int objectype = item.objecttype;
            api.runDelete(item, ctx,
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                            // The server's answer is read from the shared static apiMessage, not
                            // passed into the callback. It reflects whatever request last stored a
                            // reply there.
                            if (global.getServerSaveIDJSONResponse(veldevik_ccwebapi.apiMessage) > 0) {
                                db.deleteDeleteRecord(itemid, objectype);
                            } else {
                                String apimessage = global.getMessageJSONResponse(veldevik_ccwebapi.apiMessage);
                                Log.d("CHECKER1","apimessage:" + apimessage);
                                // This is an exact, case-sensitive string match against the
                                // server's message text.
                                if (apimessage.equals("No object found")) {
                                    db.deleteDeleteRecord(itemid, objectype);
                                    Log.d("CHECKER1", "Fired delete delete record");
                                }
                            }
                            if (--left[0] == 0) returnMethodSuccess.call();
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            // Failure keeps the delete record in place, so the same delete is
                            // attempted again on the next sync.
                            Log.d("ERROR:", veldevik_ccwebapi.apiMessage + " objectid: " + itemid + " objectype: " + objectype);
                            if (--left[0] == 0) returnMethodSuccess.call();
                            return null;
                        }
                    });
        }
    }

    //region DoorHardware
    public void getDoSyncCustom_DoorHardwareFromServerByBuilding(int buildingid, Context ctx, final View v,Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        api.getCustom_DoorHardwareByBuildingList(
                buildingid,
                ctx,
                new Callable<Void>() {
                    public Void call() throws Exception {
                        // apiStatus 1 is the only value treated as a good reply. Anything else
                        // shows the server message in a Snackbar on v and calls the fail callback.
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            // Read the arrays

                            ArrayList<Custom_DoorHardwareItem> customRecordList = new ArrayList<Custom_DoorHardwareItem>();

                            JSONObject jsonResponse = new JSONObject(veldevik_ccwebapi.apiMessage);
                            // The reply must hold a "Custom_DoorHardwares" array. Missing fields
                            // inside each record fall back to optInt's 0 and optString's empty
                            // string before checkString is applied.
                            JSONArray records = jsonResponse.optJSONArray("Custom_DoorHardwares");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject jsonCustomRecord = records.getJSONObject(i);
                                Custom_DoorHardwareItem customRecord = new Custom_DoorHardwareItem();
                                customRecord.DoorID = jsonCustomRecord.optInt("DoorID");
                                customRecord.HardwareCategory = jsonCustomRecord.optInt("HardwareCategory");
                                customRecord.HardwareModel = global.checkString(jsonCustomRecord.optString("HardwareModel"));
                                customRecord.HardwareType = global.checkString(jsonCustomRecord.optString("HardwareType"));
                                customRecord.HardwareMaterial = global.checkString(jsonCustomRecord.optString("HardwareMaterial"));
                                customRecord.HardwareFRL = jsonCustomRecord.optInt("HardwareFRL");
                                customRecord.DoorLeaf = global.checkString(jsonCustomRecord.optString("DoorLeaf"));
                                customRecord.QTY = jsonCustomRecord.optInt("QTY");
                                customRecord.TemplateID = jsonCustomRecord.optInt("TemplateID");
                                customRecord.localDoorID = global.checkString(jsonCustomRecord.optString("localDoorID"));
                                customRecord.extSyncID = global.checkString(jsonCustomRecord.optString("extSyncID"));
                                // The server's primary key arrives as "Custom_DoorHardwareID" and
                                // becomes serverid. That is the key the mirror step matches on.
                                customRecord.serverid = jsonCustomRecord.optInt("Custom_DoorHardwareID");
                                customRecord.syncStatus = 0;
                                customRecordList.add(customRecord);
                            }
                            // The parsing above runs inside the web callback. The database write
                            // happens on the same call, before this callback returns.
                            syncCustom_DoorHardwareFromFromServerByBuilding(buildingid,ctx, customRecordList, returnMethodSuccess, returnMethodFail);
                        } else {
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(v, "Error SYNC DoorHardwdare:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                            returnMethodFail.call();
                        }
                        return null;
                    }
                },
                new Callable<Void>() {
                    public Void call() throws Exception {
                        returnMethodFail.call();
                        return null;
                    }
                }

        );
    }

    public static void syncCustom_DoorHardwareFromFromServerByBuilding(int buildingid, Context ctx, ArrayList<Custom_DoorHardwareItem> customRecordList, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);

        Custom_DoorHardwareItem downloadItem;

        // Setting the items update status in local db to Zero to see which ones are not existing on server. these are handled as deleted items
        database.setCustom_DoorHardwareForUpdateByBuilding(buildingid);

        // Update the local record for each server record
        for (Custom_DoorHardwareItem item: customRecordList) {
            // Only the fields listed here are overwritten. HardwareMake is not copied in the
            // building and level paths, so a local row keeps its existing HardwareMake there.
            downloadItem = database.getCustom_DoorHardwareByServerID(item.serverid);
            downloadItem.DoorID = item.DoorID;
            downloadItem.HardwareCategory = item.HardwareCategory;
            downloadItem.HardwareModel = item.HardwareModel;
            downloadItem.HardwareType = item.HardwareType;
            downloadItem.HardwareMaterial = item.HardwareMaterial;
            downloadItem.HardwareFRL = item.HardwareFRL;
            downloadItem.DoorLeaf = item.DoorLeaf;
            downloadItem.QTY = item.QTY;
            downloadItem.TemplateID = item.TemplateID;
            downloadItem.localDoorID = item.localDoorID;
            downloadItem.extSyncID = item.extSyncID;

            downloadItem.syncStatus = 0;
            downloadItem.serverid = item.serverid;
            database.updateCustom_DoorHardware(downloadItem);
        }

        // Delete unknown records
        database.deleteUnknownDoorHardwareByBuilding(buildingid);

        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * The same flow as the building variant, scoped to one level. Both the flagging and the delete
     * step use levelid.
     */
    public void getDoSyncCustom_DoorHardwareFromServerByLevel(int levelid, Context ctx, final View v,Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        api.getCustom_DoorHardwareByLevel(
                levelid,
                ctx,
                new Callable<Void>() {
                    public Void call() throws Exception {
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            // Read the arrays

                            ArrayList<Custom_DoorHardwareItem> customRecordList = new ArrayList<Custom_DoorHardwareItem>();

                            JSONObject jsonResponse = new JSONObject(veldevik_ccwebapi.apiMessage);
                            JSONArray records = jsonResponse.optJSONArray("Custom_DoorHardwares");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject jsonCustomRecord = records.getJSONObject(i);
                                Custom_DoorHardwareItem customRecord = new Custom_DoorHardwareItem();
                                customRecord.DoorID = jsonCustomRecord.optInt("DoorID");
                                customRecord.HardwareCategory = jsonCustomRecord.optInt("HardwareCategory");
                                customRecord.HardwareModel = global.checkString(jsonCustomRecord.optString("HardwareModel"));
                                customRecord.HardwareType = global.checkString(jsonCustomRecord.optString("HardwareType"));
                                customRecord.HardwareMaterial = global.checkString(jsonCustomRecord.optString("HardwareMaterial"));
                                customRecord.HardwareFRL = jsonCustomRecord.optInt("HardwareFRL");
                                customRecord.DoorLeaf = global.checkString(jsonCustomRecord.optString("DoorLeaf"));
                                customRecord.QTY = jsonCustomRecord.optInt("QTY");
                                customRecord.TemplateID = jsonCustomRecord.optInt("TemplateID");
                                customRecord.localDoorID = global.checkString(jsonCustomRecord.optString("localDoorID"));
                                customRecord.extSyncID = global.checkString(jsonCustomRecord.optString("extSyncID"));
                                customRecord.serverid = jsonCustomRecord.optInt("Custom_DoorHardwareID");
                                customRecord.syncStatus = 0;
                                customRecordList.add(customRecord);
                            }
                            syncCustom_DoorHardwareFromFromServerByLevel(levelid,ctx, customRecordList, returnMethodSuccess, returnMethodFail);
                        } else {
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(v, "Error SYNC DoorHardwdare:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                            returnMethodFail.call();
                        }
                        return null;
                    }
                },
                new Callable<Void>() {
                    public Void call() throws Exception {
                        returnMethodFail.call();
                        return null;
                    }
                }

        );
    }

    public static void syncCustom_DoorHardwareFromFromServerByLevel(int levelid, Context ctx, ArrayList<Custom_DoorHardwareItem> customRecordList, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);

        Custom_DoorHardwareItem downloadItem;

        // Setting the items update status in local db to Zero to see which ones are not existing on server. these are handled as deleted items
        database.setCustom_DoorHardwareForUpdateByLevel(levelid);

        // Update the local record for each server record
        for (Custom_DoorHardwareItem item: customRecordList) {
            downloadItem = database.getCustom_DoorHardwareByServerID(item.serverid);
            downloadItem.DoorID = item.DoorID;
            downloadItem.HardwareCategory = item.HardwareCategory;
            downloadItem.HardwareModel = item.HardwareModel;
            downloadItem.HardwareType = item.HardwareType;
            downloadItem.HardwareMaterial = item.HardwareMaterial;
            downloadItem.HardwareFRL = item.HardwareFRL;
            downloadItem.DoorLeaf = item.DoorLeaf;
            downloadItem.QTY = item.QTY;
            downloadItem.TemplateID = item.TemplateID;
            downloadItem.localDoorID = item.localDoorID;
            downloadItem.extSyncID = item.extSyncID;

            downloadItem.syncStatus = 0;
            downloadItem.serverid = item.serverid;
            database.updateCustom_DoorHardware(downloadItem);
        }

        // Delete unknown records
        database.deleteUnknownDoorHardwareByLevel(levelid);

        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * The door-scoped variant. Unlike the building and level variants, it also reads and stores
     * HardwareMake.
     */
    public void getDoSyncCustom_DoorHardwareFromServerByDoor(int doorid, Context ctx, final View v,Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        api.getCustom_DoorHardwareByDoor(
                doorid,
                ctx,
                new Callable<Void>() {
                    public Void call() throws Exception {
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            // Read the arrays

                            ArrayList<Custom_DoorHardwareItem> customRecordList = new ArrayList<Custom_DoorHardwareItem>();

                            JSONObject jsonResponse = new JSONObject(veldevik_ccwebapi.apiMessage);
                            JSONArray records = jsonResponse.optJSONArray("Custom_DoorHardwares");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject jsonCustomRecord = records.getJSONObject(i);
                                Custom_DoorHardwareItem customRecord = new Custom_DoorHardwareItem();
                                customRecord.DoorID = jsonCustomRecord.optInt("DoorID");
                                customRecord.HardwareCategory = jsonCustomRecord.optInt("HardwareCategory");
                                customRecord.HardwareMake = global.checkString(jsonCustomRecord.optString("HardwareMake"));
                                customRecord.HardwareModel = global.checkString(jsonCustomRecord.optString("HardwareModel"));
                                customRecord.HardwareType = global.checkString(jsonCustomRecord.optString("HardwareType"));
                                customRecord.HardwareMaterial = global.checkString(jsonCustomRecord.optString("HardwareMaterial"));
                                customRecord.HardwareFRL = jsonCustomRecord.optInt("HardwareFRL");
                                customRecord.DoorLeaf = global.checkString(jsonCustomRecord.optString("DoorLeaf"));
                                customRecord.QTY = jsonCustomRecord.optInt("QTY");
                                customRecord.TemplateID = jsonCustomRecord.optInt("TemplateID");
                                customRecord.localDoorID = global.checkString(jsonCustomRecord.optString("localDoorID"));
                                customRecord.extSyncID = global.checkString(jsonCustomRecord.optString("extSyncID"));
                                customRecord.serverid = jsonCustomRecord.optInt("Custom_DoorHardwareID");
                                customRecord.syncStatus = 0;
                                customRecordList.add(customRecord);
                            }
                            syncCustom_DoorHardwareFromFromServerByDoor(doorid,ctx, customRecordList, returnMethodSuccess, returnMethodFail);
                        } else {
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(v, "Error SYNC DoorHardwdare:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                            returnMethodFail.call();
                        }
                        return null;
                    }
                },
                new Callable<Void>() {
                    public Void call() throws Exception {
                        returnMethodFail.call();
                        return null;
                    }
                }

        );
    }

    public static void syncCustom_DoorHardwareFromFromServerByDoor(int doorid, Context ctx, ArrayList<Custom_DoorHardwareItem> customRecordList, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);

        Custom_DoorHardwareItem downloadItem;

        // Setting the items update status in local db to Zero to see which ones are not existing on server. these are handled as deleted items
        database.setCustom_DoorHardwareForUpdateByDoor(doorid);

        // Update the local record for each server record
        for (Custom_DoorHardwareItem item: customRecordList) {
            downloadItem = database.getCustom_DoorHardwareByServerID(item.serverid);
            downloadItem.DoorID = item.DoorID;
            downloadItem.HardwareCategory = item.HardwareCategory;
            downloadItem.HardwareMake= item.HardwareMake;
            downloadItem.HardwareModel = item.HardwareModel;
            downloadItem.HardwareType = item.HardwareType;
            downloadItem.HardwareMaterial = item.HardwareMaterial;
            downloadItem.HardwareFRL = item.HardwareFRL;
            downloadItem.DoorLeaf = item.DoorLeaf;
            downloadItem.QTY = item.QTY;
            downloadItem.TemplateID = item.TemplateID;
            downloadItem.localDoorID = item.localDoorID;
            downloadItem.extSyncID = item.extSyncID;

            downloadItem.syncStatus = 0;
            downloadItem.serverid = item.serverid;
            database.updateCustom_DoorHardware(downloadItem);
        }

        // Delete unknown records
        database.deleteUnknownDoorHardwareByDoor(doorid);

        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Uploads every door hardware row marked RECORD_FORSAVE. returnsuccess is invoked once, when
     * the last upload has answered (succeeded or failed), or at once when nothing is to be sent.
     */
    public void syncSaveCustom_DoorHardware(final Context ctx, final Callable<Void> returnsuccess) {
        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);
        ArrayList<Custom_DoorHardwareItem> recordsForSaving = database.getAllCustom_DoorHardwareBySyncStatus(database.RECORD_FORSAVE);
        final int[] left = {recordsForSaving.size()};

        veldevik_ccwebapi api = new veldevik_ccwebapi();

        for(final Custom_DoorHardwareItem item: recordsForSaving){
            final int itemid = item.id;
            final int existingserverid = item.serverid;
            final String extSyncID = item.extSyncID;
            final String localDoorID = item.localDoorID;
            final int doorid = item.DoorID;

            // If there is no door id but a local door id, use the server id of the local door when it has one
            if (localDoorID.length() > 0) {
                if (doorid == 0) {
                    Custom_DoorItem doorItem = database.getCustom_DoorByLocalID(localDoorID);
                    if (doorItem.serverid > 0) {
                        // This changes only the item being sent. The stored row's DoorID is not
                        // updated here.
                        item.DoorID = doorItem.serverid;
                    }
                }
            }

            api.saveCustom_DoorHardware(
                    item,
                    ctx,
                    new Callable<Void>() {
                        public Void call() throws Exception {
                            veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);
                            int retid = global.getServerSaveID(veldevik_ccwebapi.apiMessage);
                            // A server id is written back only for rows that had none, so a server
                            // id already assigned is never replaced. Rows with retid 0 or less
                            // keep serverid 0 and will be sent again as new.
                            if (retid > 0 && existingserverid == 0) {
                                // Update the serverid and syncstatus
                                Log.d("CHECKER", String.format("syncsaveCustom_DoorHardware: Updating the record:%s, retid:%s", itemid, retid));
                                db.updateServerIDCustom_DoorHardware(itemid, retid);
                                db.updateStatusCustom_DoorHardware(itemid, db.RECORD_NORMAL);
                                db.getCustom_DoorHardwareByID(itemid);
                            }
                            // Set the syncStatus to 0;
                            db.updateStatusCustom_DoorHardware(itemid, db.RECORD_NORMAL);
                            try {
                                if (--left[0] == 0) returnsuccess.call();
                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                            }
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        public Void call() throws Exception {
                            // failure
                            Log.d("ERROR:", "Error line 4571 veldevik_sync - savedoorhardware ");
                            Log.d("ERROR:", veldevik_ccwebapi.apiMessage);
                            // A failed upload still reports through returnsuccess, because this
                            // method has no fail callback. The row keeps RECORD_FORSAVE and is
                            // retried on the next pass.
                            try {
                                if (--left[0] == 0) returnsuccess.call();
                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                            }
                            return null;
                        }
                    }

            );
        }

        // With nothing to send, there is no answer to wait for.
        try {
            if (recordsForSaving.isEmpty()) returnsuccess.call();
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
        }

    }
    //endregion

    //region DoorReference

    public void getDoSyncCustom_DoorReferenceFromServerByBuilding(int buildingid, Context ctx, final View v,Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {
        veldevik_ccwebapi api = new veldevik_ccwebapi();
        api.getCustom_DoorReferenceByBuildingList(
                buildingid,
                ctx,
                new Callable<Void>() {
                    public Void call() throws Exception {
                        if (veldevik_ccwebapi.apiStatus == 1) {
                            // Read the arrays

                            ArrayList<Custom_DoorReferenceItem> customRecordList = new ArrayList<Custom_DoorReferenceItem>();

                            JSONObject jsonResponse = new JSONObject(veldevik_ccwebapi.apiMessage);
                            JSONArray records = jsonResponse.optJSONArray("Custom_DoorReferences");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject jsonCustomRecord = records.getJSONObject(i);
                                Custom_DoorReferenceItem customRecord = new Custom_DoorReferenceItem();
                                customRecord.DoorID = jsonCustomRecord.optInt("DoorID");
                                // ReferenceType and Reference are read from the "HardwareCategory"
                                // and "HardwareModel" keys of each record. The server primary key
                                // is "Custom_DoorReferenceID".
                                customRecord.ReferenceType = jsonCustomRecord.optInt("HardwareCategory");
                                customRecord.Reference = global.checkString(jsonCustomRecord.optString("HardwareModel"));
                                customRecord.localDoorID = global.checkString(jsonCustomRecord.optString("localDoorID"));
                                customRecord.extSyncID = global.checkString(jsonCustomRecord.optString("extSyncID"));
                                customRecord.serverid = jsonCustomRecord.optInt("Custom_DoorReferenceID");
                                customRecord.syncStatus = 0;
                                customRecordList.add(customRecord);
                            }
                            syncCustom_DoorReferenceFromFromServerByBuilding(buildingid,ctx, customRecordList, returnMethodSuccess, returnMethodFail);
                        } else {
                            Log.d("Error:", veldevik_ccwebapi.apiMessage);
                            Snackbar.make(v, "Error SYNC DoorReference:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();
                            returnMethodFail.call();
                        }
                        return null;
                    }
                },
                new Callable<Void>() {
                    public Void call() throws Exception {
                        returnMethodFail.call();
                        return null;
                    }
                }

        );
    }

    public static void syncCustom_DoorReferenceFromFromServerByBuilding(int buildingid, Context ctx, ArrayList<Custom_DoorReferenceItem> customRecordList, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);

        Custom_DoorReferenceItem downloadItem;

        // Setting the items update status in local db to Zero to see which ones are not existing on server. these are handled as deleted items
        database.setCustom_DoorReferenceForUpdateByBuilding(buildingid);

        // Update the local record for each server record
        for (Custom_DoorReferenceItem item: customRecordList) {
            // Server values overwrite the local row, and syncStatus 0 keeps it from being removed
            // by deleteUnknownDoorReferenceByBuilding.
            downloadItem = database.getCustom_DoorReferenceByServerID(item.serverid);
            downloadItem.DoorID = item.DoorID;
            downloadItem.ReferenceType = item.ReferenceType;
            downloadItem.Reference = item.Reference;
            downloadItem.localDoorID = item.localDoorID;
            downloadItem.extSyncID = item.extSyncID;

            downloadItem.syncStatus = 0;
            downloadItem.serverid = item.serverid;
            database.updateCustom_DoorReference(downloadItem);
        }

        // Delete unknown records
        database.deleteUnknownDoorReferenceByBuilding(buildingid);

        try {
            returnMethodSuccess.call();
        } catch (Exception e) {
            try {
                returnMethodFail.call();
            } catch (Exception e1) {

            }
        }
    }




    //************************************************************
    // Custom_DoorReference
    //************************************************************

    public void getDoSyncCustom_DoorReferenceFromServerByLevel(int levelid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        ccapi.getCustom_DoorReferenceByLevel(levelid, ctx, new Callable<Void>() {
          public Void call() throws Exception {
              if (veldevik_ccwebapi.apiStatus == 1) {

                  ArrayList<Custom_DoorReferenceItem> lReferenceList = new ArrayList<Custom_DoorReferenceItem>();

                  // apiMessage and apiStatus are static fields on veldevik_ccwebapi, read here
                  // after the request finishes, so another request finishing first can overwrite
                  // them before this callback reads them.
                  JSONObject obj = new JSONObject(veldevik_ccwebapi.apiMessage);
                  // optJSONArray returns null when the key is missing or not an array, and the
                  // loop below then throws; the exception leaves call() and neither callback is
                  // run from here.
                  JSONArray lBuildingArray = obj.optJSONArray("Custom_DoorReferences");

                  for (int i = 0; i < lBuildingArray.length(); i++) {

                      JSONObject c = lBuildingArray.getJSONObject(i);

                      Custom_DoorReferenceItem referenceitem = new Custom_DoorReferenceItem();
                      referenceitem.DoorID = c.optInt("DoorID");
                      // This by-level fetch maps ReferenceType from "HardwareCategory" and
                      // Reference from "HardwareModel", while the by-door fetch reads
                      // "ReferenceType" and "Reference"; each must match the keys its own endpoint
                      // returns.
                      referenceitem.ReferenceType = c.optInt("HardwareCategory");
                      referenceitem.Reference = global.checkString(c.optString("HardwareModel"));
                      referenceitem.localDoorID = global.checkString(c.optString("localDoorID"));
                      referenceitem.extSyncID = global.checkString(c.optString("extSyncID"));
                      // serverid is the key used to match this row against local rows during the
                      // sync; a missing key gives 0.
                      referenceitem.serverid = c.optInt("Custom_DoorReferenceID");
                      referenceitem.syncStatus = 0;

                      lReferenceList.add(referenceitem);
                  }

                  //sync it now
                  syncCustom_DoorReferenceFromFromServerByLevel(levelid, ctx, lReferenceList, returnMethodSuccess, returnMethodFail);

              } else {

                  // Log.d throws on a null message, so a null apiMessage would skip the Snackbar
                  // and the fail callback.
                  Log.d("Error:", veldevik_ccwebapi.apiMessage);

                  Snackbar.make(v, "Error SYNC DoorReference:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                  returnMethodFail.call();

              }

              return null;
          }}, new Callable<Void>() {
                public Void call() throws Exception {
                    returnMethodFail.call();
                    return null;
                }});

    }

    /**
     * A full replace of the level's door references: every local row for the level is flagged,
     * rows the server returned are rewritten and unflagged, and the rows still flagged are
     * deleted. An empty list therefore clears every reference for the level.
     */
    public static void syncCustom_DoorReferenceFromFromServerByLevel(int levelid, Context ctx, ArrayList<Custom_DoorReferenceItem> customdoorrefs, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        //this is a full sync
        //only retrieve records that are for the level

        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        //0. set all records for that level for update
        db.setCustom_DoorReferenceForUpdateByLevel(levelid);

        //1. foreach run db.getCustom_DoorReferenceByServerID(serverid), add to item and db.updateCustom_DoorReference(item)
        for(Custom_DoorReferenceItem item : customdoorrefs){

            // This must return a non-null item even when no local row has this serverid, or the
            // assignments below throw; updateCustom_DoorReference then has to store it as a new
            // row.
            Custom_DoorReferenceItem itemfromdb = db.getCustom_DoorReferenceByServerID(item.serverid);

            itemfromdb.DoorID = item.DoorID;
            itemfromdb.ReferenceType = item.ReferenceType;
            itemfromdb.Reference = item.Reference;
            itemfromdb.localDoorID = item.localDoorID;
            itemfromdb.extSyncID = item.extSyncID;
            // Setting syncStatus to 0 clears the step 0 flag, which is what keeps this row out of
            // the delete in step 2.
            itemfromdb.syncStatus = 0;
            itemfromdb.serverid = item.serverid;

            // This is run once per item with no batching, so a long list means one database write
            // per record.
            db.updateCustom_DoorReference(itemfromdb);

        }


        //2. delete all not mark as save for update
        db.deleteUnknownDoorReferenceByLevel(levelid);


        // The success callback is run synchronously; if it throws, the fail callback is run as
        // well, and anything thrown from that is swallowed.
        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception ex1) {

            }
        }
    }


    /**
     * Same flow as the by-level fetch but limited to one door, and the JSON keys differ as noted
     * there.
     */
    public void getDoSyncCustom_DoorReferenceFromServerByDoor(int doorid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        ccapi.getCustom_DoorReferenceByDoor(doorid, ctx, new Callable<Void>() {
            public Void call() throws Exception {
                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<Custom_DoorReferenceItem> lReferenceList = new ArrayList<Custom_DoorReferenceItem>();

                    JSONObject obj = new JSONObject(veldevik_ccwebapi.apiMessage);
                    JSONArray lBuildingArray = obj.optJSONArray("Custom_DoorReferences");

                    for (int i = 0; i < lBuildingArray.length(); i++) {

                        JSONObject c = lBuildingArray.getJSONObject(i);

                        Custom_DoorReferenceItem referenceitem = new Custom_DoorReferenceItem();
                        referenceitem.DoorID = c.optInt("DoorID");
                        referenceitem.ReferenceType = c.optInt("ReferenceType");
                        referenceitem.Reference = global.checkString(c.optString("Reference"));
                        referenceitem.localDoorID = global.checkString(c.optString("localDoorID"));
                        referenceitem.extSyncID = global.checkString(c.optString("extSyncID"));
                        referenceitem.serverid = c.optInt("Custom_DoorReferenceID");
                        referenceitem.syncStatus = 0;

                        lReferenceList.add(referenceitem);
                    }

                    //sync it now
                    syncCustom_DoorReferenceFromFromServerByDoor(doorid, ctx, lReferenceList, returnMethodSuccess, returnMethodFail);

                } else {

                    Log.d("Error:", veldevik_ccwebapi.apiMessage);

                    Snackbar.make(v, "Error SYNC DoorReference:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();

                }

                return null;
            }}, new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }});

    }

    /**
     * The same full replace as the level sync, limited to one door: the flag, update and delete
     * steps must stay in this order, or unreturned rows are kept or returned rows are lost.
     */
    public static void syncCustom_DoorReferenceFromFromServerByDoor(int doorid, Context ctx, ArrayList<Custom_DoorReferenceItem> customdoorrefs, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        //this is a full sync
        //only retrieve records that are for the door

        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        //0. set all records for that door for update
        db.setCustom_DoorReferenceForUpdateByDoor(doorid);

        //1. foreach run db.getCustom_DoorReferenceByServerID(serverid), add to item and db.updateCustom_DoorReference(item)
        for(Custom_DoorReferenceItem item : customdoorrefs){

            Custom_DoorReferenceItem itemfromdb = db.getCustom_DoorReferenceByServerID(item.serverid);

            itemfromdb.DoorID = item.DoorID;
            itemfromdb.ReferenceType = item.ReferenceType;
            itemfromdb.Reference = item.Reference;
            itemfromdb.localDoorID = item.localDoorID;
            itemfromdb.extSyncID = item.extSyncID;
            itemfromdb.syncStatus = 0;
            itemfromdb.serverid = item.serverid;

            db.updateCustom_DoorReference(itemfromdb);

        }


        //2. delete all not mark as save for update
        db.deleteUnknownDoorReferenceByDoor(doorid);


        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception ex1) {

            }
        }
    }


    //SAVE DoorRef

    public void syncSaveCustom_DoorReference(final Context ctx, final Callable<Void> returnsuccess) {

        final veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // Only rows with RECORD_FORSAVE status are pushed; each is set back to status 0 once its
        // save call succeeds.
        ArrayList<Custom_DoorReferenceItem> customdoorrefitems = db.getAllCustom_DoorReferenceBySyncStatus(db.RECORD_FORSAVE);
        final int[] left = {customdoorrefitems.size()};

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();

        for (final Custom_DoorReferenceItem item : customdoorrefitems) {

            //retain values
            final int itemid = item.id;
            final int existingserverid = item.serverid;
            final String extSyncID = item.extSyncID;
            // This assumes localDoorID is non-null; the fetch paths store it through
            // global.checkString.
            String currlocalDoorID =item.localDoorID;
            int currDoorID = item.DoorID;



            // A reference made against a door created on the device has only a local door ID. If
            // that door has since got a server ID, it is copied into the item before sending; if
            // not, DoorID stays 0 and is sent as is.
            if (currlocalDoorID.length() > 0 && currDoorID == 0) {

                //get server doorid
                Custom_DoorItem customdooritem = db.getCustom_DoorByLocalID(currlocalDoorID);
                if (customdooritem.serverid > 0) {
                    item.DoorID = customdooritem.serverid;
                }

            }

            // The saves run one per item; returnsuccess is run once, when the last of them has
            // answered (saved or failed).
            ccapi.saveCustom_DoorReference(item, ctx, new Callable<Void>() {
                public Void call() throws Exception {

                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    int savedserverid = global.getServerSaveID(veldevik_ccwebapi.apiMessage);


                    //if serverid not yet saved in local database, do it now
                    if (savedserverid > 0 && existingserverid == 0) {
                        db.updateServerIDCustom_DoorReference(itemid, savedserverid);
                    }

                    //set sync status
                    db.updateStatusCustom_DoorReference(itemid, 0);

                    try {
                        if (--left[0] == 0) returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }


                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {

                    // A failed save leaves the row at RECORD_FORSAVE, so it is sent again on the
                    // next run.
                    Log.d("ERROR:", "Error line 4848 veldevik_sync -  save door reference ");

                    try {
                        if (--left[0] == 0) returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }

                    return null;
                }
            });
        }

        try {
            // With nothing to send, there is no answer to wait for.
            if (customdoorrefitems.isEmpty()) returnsuccess.call();
        } catch (Exception ex) {
            Log.d("Error", ex.getMessage());
        }

    }

    //************************************************************
    // Custom_Defects
    //************************************************************

    //SAVE Defect

    public void syncSaveCustom_Defects(final Context ctx, final Callable<Void> returnsuccess) {

        final veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // Same push flow as door references, for defects.
        ArrayList<Custom_DefectItem> customdefectsbystatus = db.getAllCustom_DefectBySyncStatus(db.RECORD_FORSAVE);
        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        final int[] left = {customdefectsbystatus.size()};

        for (final Custom_DefectItem item : customdefectsbystatus) {

            //retain values
            final long itemid = item.id;
            final long existingserverid = item.serverid;
            final String extSyncID = item.extSyncID;

            String currlocaldoorid = item.localdoorid;
            int currDoorID = item.DoorID;

            //if customdoor update door details
            if (currlocaldoorid.length() > 0 && currDoorID == 0) {

                //get server doorid
                Custom_DoorItem customdooritem = db.getCustom_DoorByLocalID(currlocaldoorid);
                if (customdooritem.serverid > 0) {
                    item.DoorID = customdooritem.serverid;
                }

            }

            // The callbacks read the shared static apiMessage, so with several saves in flight a
            // callback can read the reply of another save.
            ccapi.saveCustom_Defect(item, ctx, new Callable<Void>() {
                public Void call() throws Exception {

                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    int savedserverid = global.getServerSaveID(veldevik_ccwebapi.apiMessage);


                    //if serverid not yet saved in local database, do it now
                    if (savedserverid > 0 && existingserverid == 0) {
                        db.updateServerIDCustom_Defect(itemid, savedserverid);
                    }

                    //set sync status
                    db.updateStatusCustom_Defect(itemid, 0);

                    try {
                        if (--left[0] == 0) returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }


                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {

                    Log.d("ERROR:", "Error line 5520 veldevik_sync -  save door defect ");

                    try {
                        if (--left[0] == 0) returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }

                    return null;
                }
            });
        }

        try {
            if (customdefectsbystatus.isEmpty()) returnsuccess.call();
        } catch (Exception ex) {
            Log.d("Error", ex.getMessage());
        }

    }

    /**
     * A full replace of all local defects, not limited to one building; an empty list deletes
     * every unflagged defect in the table.
     */
    public static void syncCustom_DefectFromServer(Context ctx, ArrayList<Custom_DefectItem> customdefectitems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        //this is a full sync

        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        //0. set all records for update
        db.setCustom_DefectForUpdate();

        //1. foreach run db.getCustom_DefectByServerID(serverid), add to item and db.updateCustom_Defect(item)
        for(Custom_DefectItem item : customdefectitems){

            // As with door references, this must give back a new item when no row matches, so new
            // server defects are inserted rather than throwing.
            Custom_DefectItem itemfromdb = db.getCustom_DefectByServerID(item.serverid);

            itemfromdb.CategoryID = item.CategoryID;
            itemfromdb.Description = item.Description;
            itemfromdb.Note = item.Note;
            itemfromdb.ResponsibleGlobCatID = item.ResponsibleGlobCatID;
            itemfromdb.DoorID = item.DoorID;
            itemfromdb.SourceDefectTemplateID = item.SourceDefectTemplateID;
            itemfromdb.extSyncID = item.extSyncID;
            itemfromdb.status = item.status;
            itemfromdb.serverid = item.serverid;
            itemfromdb.syncStatus = 0;
            itemfromdb.localdoorid = item.localdoorid;
            itemfromdb.DateRaised = item.DateRaised;

            db.updateCustom_Defect(itemfromdb);

        }


        //2. delete all not mark as save for update
        db.deleteUnknownCustom_Defect();


        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception ex1) {

            }
        }
    }

    //ONLY FOR BUILDING

    public void getDoSyncCustom_DefectFromServerByBuilding(int buildingid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        // The building ID only limits the server request; the local sync that follows is
        // table-wide, so defects of other buildings are deleted.
        ccapi.getCustom_DefectListByBuilding(buildingid, ctx, new Callable<Void>() {
            public Void call() throws Exception {
                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<Custom_DefectItem> lCustom_DefectItems = new ArrayList<Custom_DefectItem>();

                    JSONObject obj = new JSONObject(veldevik_ccwebapi.apiMessage);
                    JSONArray lBuildingArray = obj.optJSONArray("Custom_Defects");

                    new veldevik_clsDatabase(ctx);

                    for (int i = 0; i < lBuildingArray.length(); i++) {

                        JSONObject c = lBuildingArray.getJSONObject(i);

                        Custom_DefectItem Custom_DefectItem = new Custom_DefectItem();

                        // The server ID is read as a long here, whereas door references use an
                        // int.
                        Custom_DefectItem.serverid = c.optLong("Custom_DefectID");
                        Custom_DefectItem.CategoryID = c.optInt("CategoryID");
                        Custom_DefectItem.Description = global.checkString(c.optString("Description"));
                        Custom_DefectItem.Note = global.checkString(c.optString("Note"));
                        Custom_DefectItem.ResponsibleGlobCatID = c.optInt("ResponsibleGlobCatID");
                        Custom_DefectItem.DoorID = c.optInt("DoorID");
                        Custom_DefectItem.SourceDefectTemplateID = c.optInt("SourceDefectTemplateID");
                        Custom_DefectItem.extSyncID = global.checkString(c.optString("extSyncID"));
                        Custom_DefectItem.status = c.optInt("status");
                        Custom_DefectItem.syncStatus = 0;
                        Custom_DefectItem.localdoorid = global.checkString(c.optString("localdoorid"));
                        Custom_DefectItem.DateRaised = global.checkString(c.optString("DateRaised"));

                        lCustom_DefectItems.add(Custom_DefectItem);
                    }

                    //sync it now
                    syncCustom_DefectFromServer(ctx, lCustom_DefectItems, returnMethodSuccess, returnMethodFail);

                } else {

                    Log.d("Error:", veldevik_ccwebapi.apiMessage);

                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();

                }

                return null;
            }}, new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }});

    }

    /**
     * Saves a single defect and reports a single outcome to the caller.
     */
    public void syncSaveCustom_DefectItem(Custom_DefectItem item, final Context ctx, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        new veldevik_clsDatabase(ctx);

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
            //retain values
            final long itemid = item.id;
            final long existingserverid = item.serverid;
            final String extSyncID = item.extSyncID;

            ccapi.saveCustom_Defect(item, ctx, new Callable<Void>() {
                public Void call() throws Exception {

                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    // This parses the reply with getServerSaveIDJSONResponse, not getServerSaveID
                    // as in the batch save, so the two paths expect different reply formats.
                    int savedserverid = global.getServerSaveIDJSONResponse(veldevik_ccwebapi.apiMessage);


                    //if serverid not yet saved in local database, do it now
                    if (savedserverid > 0 && existingserverid == 0) {
                        db.updateServerIDCustom_Defect(itemid, savedserverid);
                    }

                    //set sync status
                    db.updateStatusCustom_Defect(itemid, 0);

                    // If the success callback throws, the fail callback is also run, so both can
                    // fire for one save.
                    try {
                        returnMethodSuccess.call();
                    } catch (Exception ex) {
                        try {
                            returnMethodFail.call();
                        }catch(Exception ex1){

                        }
                    }


                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {

                    Log.d("ERROR:", "Error line 4150 veldevik_sync - Custom_Defect ");

                    try {
                        returnMethodFail.call();
                    } catch (Exception ex) {
                        // getMessage may return null, and toString on it would throw inside this
                        // catch block.
                        Log.d("ERROR:", "Error line 4154 - veldevik_sync - save Custom_Defect: " + ex.getMessage().toString());
                    }

                    return null;
                }
            });
        }


    //***********************************************
    // Custom_DefectTemplate
    //************************************************************

    public static void syncCustom_DefectTemplateFromServer(Context ctx, ArrayList<Custom_DefectTemplateItem> customdefecttemplateitems, Callable<Void> returnMethodSuccess, Callable<Void> returnMethodFail) {

        //this is a full sync

        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        //0. set all records for update
        db.setCustom_DefectTemplateForUpdate();

        //1. foreach run db.getCustom_DefectTemplateByServerID(serverid), add to item and db.updateCustom_DefectTemplate(item)
        for(Custom_DefectTemplateItem item : customdefecttemplateitems){

            // Only the category, description, server ID and status are copied; other local fields
            // are kept.
            Custom_DefectTemplateItem itemfromdb = db.getCustom_DefectTemplateByServerID(item.serverid);

            itemfromdb.CategoryID = item.CategoryID;
            itemfromdb.Description = item.Description;
            itemfromdb.serverid = item.serverid;
            itemfromdb.syncStatus = 0;

            db.updateCustom_DefectTemplate(itemfromdb);

        }


        //2. delete all not mark as save for update
        db.deleteUnknownCustom_DefectTemplate();


        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception ex1) {

            }
        }
    }


    public void getDoSyncCustom_DefectTemplateFromServer(final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        ccapi.getCustom_DefectTemplateList(ctx, new Callable<Void>() {
                    public Void call() throws Exception {
                        if (veldevik_ccwebapi.apiStatus == 1) {

                            ArrayList<Custom_DefectTemplateItem> lCustom_DefectTemplateItems = new ArrayList<Custom_DefectTemplateItem>();

                            JSONObject obj = new JSONObject(veldevik_ccwebapi.apiMessage);
                            JSONArray lBuildingArray = obj.optJSONArray("Custom_DefectTemplates");

                            new veldevik_clsDatabase(ctx);

                            for (int i = 0; i < lBuildingArray.length(); i++) {

                                JSONObject c = lBuildingArray.getJSONObject(i);

                                Custom_DefectTemplateItem Custom_DefectTemplateItem = new Custom_DefectTemplateItem();

                                // A missing ID gives 0, and all such rows then map to the same
                                // local lookup.
                                Custom_DefectTemplateItem.serverid = c.optLong("Custom_DefectTemplateID");
                                Custom_DefectTemplateItem.CategoryID = c.optInt("CategoryID");
                                Custom_DefectTemplateItem.Description = global.checkString(c.optString("Description"));
                                Custom_DefectTemplateItem.syncStatus = 0;

                                lCustom_DefectTemplateItems.add(Custom_DefectTemplateItem);
                            }

                            //sync it now
                            syncCustom_DefectTemplateFromServer(ctx, lCustom_DefectTemplateItems, returnMethodSuccess, returnMethodFail);

                        } else {

                            Log.d("Error:", veldevik_ccwebapi.apiMessage);

                            Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                            returnMethodFail.call();

                        }

                        return null;
                    }}, new Callable<Void>() {
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }});

    }


    /**
     * Saves a single template; server ID and status updates follow the same rules as the single
     * defect save.
     */
    public void syncSaveCustom_DefectTemplateItem(Custom_DefectTemplateItem item, final Context ctx, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        new veldevik_clsDatabase(ctx);

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        //retain values
        final long itemid = item.id;
        final long existingserverid = item.serverid;
        final String extSyncID = item.extSyncID;

        ccapi.saveCustom_DefectTemplate(item, ctx, new Callable<Void>() {
            public Void call() throws Exception {

                veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                int savedserverid = global.getServerSaveIDJSONResponse(veldevik_ccwebapi.apiMessage);


                //if serverid not yet saved in local database, do it now
                if (savedserverid > 0 && existingserverid == 0) {
                    db.updateServerIDCustom_DefectTemplate(itemid, savedserverid);
                }

                //set sync status
                db.updateStatusCustom_DefectTemplate(itemid, 0);

                try {
                    returnMethodSuccess.call();
                } catch (Exception ex) {
                    try {
                        returnMethodFail.call();
                    }catch(Exception ex1){

                    }
                }


                return null;
            }
        }, new Callable<Void>() {
            public Void call() throws Exception {

                Log.d("ERROR:", "Error line 4150 veldevik_sync - Custom_DefectTemplate ");

                try {
                    returnMethodFail.call();
                } catch (Exception ex) {
                    Log.d("ERROR:", "Error line 4154 - veldevik_sync - save Custom_DefectTemplate: " + ex.getMessage().toString());
                }

                return null;
            }
        });
    }
}
