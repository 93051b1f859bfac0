package au.com.veldevik.inglissafety;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync {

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

}
