package au.com.veldevik.inglissafety;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

// Sync routines that fetch records from the server, write them into the local database,
// and push or delete local records.
public class veldevik_sync {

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

        // With nothing queued, success is reported at once. With queued deletes, success or fail
        // is reported once per item as each server call completes, not once for the whole batch.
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
                            returnMethodSuccess.call();
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            // Failure keeps the delete record in place, so the same delete is
                            // attempted again on the next sync.
                            Log.d("ERROR:", veldevik_ccwebapi.apiMessage + " objectid: " + itemid + " objectype: " + objectype);
                            returnMethodFail.call();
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
     * Uploads every door hardware row marked RECORD_FORSAVE. returnsuccess is invoked once right
     * after all uploads are queued, and again as each upload finishes. This happens whether the
     * upload succeeded or failed, so the caller must tolerate repeated calls.
     */
    public void syncSaveCustom_DoorHardware(final Context ctx, final Callable<Void> returnsuccess) {
        veldevik_clsDatabase database = new veldevik_clsDatabase(ctx);
        ArrayList<Custom_DoorHardwareItem> recordsForSaving = database.getAllCustom_DoorHardwareBySyncStatus(database.RECORD_FORSAVE);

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
                                returnsuccess.call();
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
                                returnsuccess.call();
                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                            }
                            return null;
                        }
                    }

            );
        }

        // This runs before any of the uploads above have answered. It signals that queuing has
        // finished, not that the server has confirmed anything.
        try {
            returnsuccess.call();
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
}
