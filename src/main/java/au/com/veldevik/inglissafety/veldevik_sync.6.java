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


}
