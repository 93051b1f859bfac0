package au.com.veldevik.inglissafety;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync  {


    //************************************************************
    // Custom_DoorReference
    //************************************************************

    public void getDoSyncCustom_DoorReferenceFromServerByLevel(int levelid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_ccwebapi ccapi = new veldevik_ccwebapi();
        ccapi.getCustom_DoorReferenceByLevel(levelid, ctx, new Callable<Void>() {
          public Void call() throws Exception {
              if (veldevik_ccwebapi.apiStatus == 1) {

                  ArrayList<Custom_DoorReferenceItem> lBuildingList = new ArrayList<Custom_DoorReferenceItem>();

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

                      Custom_DoorReferenceItem buildingitem = new Custom_DoorReferenceItem();
                      buildingitem.DoorID = c.optInt("DoorID");
                      // This by-level fetch maps ReferenceType from "HardwareCategory" and
                      // Reference from "HardwareModel", while the by-door fetch reads
                      // "ReferenceType" and "Reference"; each must match the keys its own endpoint
                      // returns.
                      buildingitem.ReferenceType = c.optInt("HardwareCategory");
                      buildingitem.Reference = global.checkString(c.optString("HardwareModel"));
                      buildingitem.localDoorID = global.checkString(c.optString("localDoorID"));
                      buildingitem.extSyncID = global.checkString(c.optString("extSyncID"));
                      // serverid is the key used to match this row against local rows during the
                      // sync; a missing key gives 0.
                      buildingitem.serverid = c.optInt("Custom_DoorReferenceID");
                      buildingitem.syncStatus = 0;

                      lBuildingList.add(buildingitem);
                  }

                  //sync it now
                  syncCustom_DoorReferenceFromFromServerByLevel(levelid, ctx, lBuildingList, returnMethodSuccess, returnMethodFail);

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

                    ArrayList<Custom_DoorReferenceItem> lBuildingList = new ArrayList<Custom_DoorReferenceItem>();

                    JSONObject obj = new JSONObject(veldevik_ccwebapi.apiMessage);
                    JSONArray lBuildingArray = obj.optJSONArray("Custom_DoorReferences");

                    for (int i = 0; i < lBuildingArray.length(); i++) {

                        JSONObject c = lBuildingArray.getJSONObject(i);

                        Custom_DoorReferenceItem buildingitem = new Custom_DoorReferenceItem();
                        buildingitem.DoorID = c.optInt("DoorID");
                        buildingitem.ReferenceType = c.optInt("ReferenceType");
                        buildingitem.Reference = global.checkString(c.optString("Reference"));
                        buildingitem.localDoorID = global.checkString(c.optString("localDoorID"));
                        buildingitem.extSyncID = global.checkString(c.optString("extSyncID"));
                        buildingitem.serverid = c.optInt("Custom_DoorReferenceID");
                        buildingitem.syncStatus = 0;

                        lBuildingList.add(buildingitem);
                    }

                    //sync it now
                    syncCustom_DoorReferenceFromFromServerByDoor(doorid, ctx, lBuildingList, returnMethodSuccess, returnMethodFail);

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

            // The saves run one per item and are not awaited; returnsuccess is run once per
            // completed save, once per failed save, and once more after the loop, so callers must
            // accept several calls.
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
                        returnsuccess.call();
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
                        returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }

                    return null;
                }
            });
        }

        try {
            // This is run as soon as the saves are started, before any of them has finished.
            returnsuccess.call();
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
                        returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }


                    return null;
                }
            }, new Callable<Void>() {
                public Void call() throws Exception {

                    Log.d("ERROR:", "Error line 5520 veldevik_sync -  save door defect ");

                    try {
                        returnsuccess.call();
                    } catch (Exception ex) {
                        Log.d("Error", ex.getMessage());
                    }

                    return null;
                }
            });
        }

        try {
            returnsuccess.call();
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
