package au.com.veldevik.inglissafety;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync {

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


}
