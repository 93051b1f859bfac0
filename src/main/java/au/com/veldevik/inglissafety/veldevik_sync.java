package au.com.veldevik.inglissafety;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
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
        for(veldevik_ReportItem srvclient:serverclientlist)
        {
            ReportItem = db.getReportByServerID(srvclient.serverid);
            ReportItem.Description = srvclient.Description;
            ReportItem.ReportObjectType = srvclient.ReportObjectType;
            // Clearing syncStatus is what keeps this report from being deleted as unknown.
            ReportItem.syncStatus = 0;
            ReportItem.serverid = srvclient.serverid;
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

                        veldevik_ClientGroupItem ClientItem = new veldevik_ClientGroupItem();
                        ClientItem.GroupDescription = global.checkString(obj.optString("GroupDescription"));
                        ClientItem.serverid = obj.optInt("ClientGroupID");
                        ClientItem.syncStatus = 0;
                        ClientItem.status = 0;
                        slist.add(ClientItem);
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

        veldevik_ClientGroupItem ClientItem;

        // Every local group is marked first so that any group missing from the server list is
        // removed at the end.
        db.setClientGroupsForUpdate();//go through local client group records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_ClientGroupItem srvclient:serverclientlist)
        {
            ClientItem = db.getClientGroupByServerID(srvclient.serverid);
            ClientItem.GroupDescription = srvclient.GroupDescription;
            ClientItem.syncStatus = 0;
            ClientItem.serverid = srvclient.serverid;
            db.updateClientGroup(ClientItem);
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

        veldevik_UserItem ClientItem;

        db.setUsersForUpdate();//go through local user records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_UserItem srvclient:serverclientlist)
        {
            ClientItem = db.getUserByServerID(srvclient.serverid);
            ClientItem.firstname = srvclient.firstname;
            ClientItem.lastname = srvclient.lastname;
            ClientItem.parentUserID = srvclient.parentUserID;
            ClientItem.email = srvclient.email;
            ClientItem.syncStatus = 0;
            ClientItem.serverid = srvclient.serverid;
            db.updateUser(ClientItem);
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

                            veldevik_CategoryGlobalItem UserItem = new veldevik_CategoryGlobalItem();
                            UserItem.catDescription = global.checkString(obj.optString("catDescription"));
                            UserItem.catTypeID = obj.optInt("catTypeID");
                            UserItem.serverid = obj.optInt("globalCatID");
                            UserItem.ReferenceID = obj.optInt("ReferenceID");

                            UserItem.syncStatus = 0;

                            slist.add(UserItem);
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

        veldevik_CategoryGlobalItem ClientItem;

        db.setCategoryGlobalForUpdate();//go through local global category records and set all of them to FORUPDATE state, ready for sync.

        //go through the server list (passed into this routine) and for each record, get existing record, modify it and update it in Database.
        for(veldevik_CategoryGlobalItem srvclient:serverclientlist)
        {
            ClientItem = db.getCategoryGlobalByServerID(srvclient.serverid);
            ClientItem.catTypeID = srvclient.catTypeID;
            ClientItem.catDescription = srvclient.catDescription;
            ClientItem.ReferenceID = srvclient.ReferenceID;
            ClientItem.syncStatus = 0;
            ClientItem.serverid = srvclient.serverid;
            db.updateCategoryGlobal(ClientItem);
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

}
