package au.com.veldevik.inglissafety;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import org.json.JSONObject;

/**
 * Pushes locally changed project tasks to the server, then their doors or penetrations and the
 * child records under those. Every call is asynchronous. global_inglis.saveProjectTaskCounter
 * starts at the number of tasks found and is counted down as each task finishes. returnsuccess
 * runs when the counter reaches zero.
 */
public class veldevik_sync {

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
                                            for (Custom_DoorHardwareItem item : (ArrayList<Custom_DoorHardwareItem>) SubItems) {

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

                                            for (Custom_DoorReferenceItem item : (ArrayList<Custom_DoorReferenceItem>) SubItems2) {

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
                                            for (Custom_DefectItem item : (ArrayList<Custom_DefectItem>) SubItems4) {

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
                                        for (Veldevik_ImagesItem item : (ArrayList<Veldevik_ImagesItem>) SubItems3) {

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
                                        // This is a final check after all children have been
                                        // dispatched. It covers the case where every child was
                                        // counted synchronously inside the loops.
                                        if (global_inglis.totalDoorPenSubItemComplete2.get(curTaskCounterID) == global_inglis.totalDoorPenSubItemCount2.get(curTaskCounterID)) {
                                            global_inglis.saveProjectTaskCounter--;
                                            Log.d("TASKSAVE1", "End - Task Save Line 2098 Current count:" + global_inglis.saveProjectTaskCounter);
                                            if (global_inglis.saveProjectTaskCounter == 0) {
                                                returnsuccess.call();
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
                                        return null;
                                    }
                                });

                            } else {

                                //no door record for this task: mark the task as normal and count it off

                                dbx.updateStatusProjectTask(ptitemid, 0);
                                // This is the branch for a task with no matching door row. Each
                                // decrement is followed by its own zero check, so returnsuccess
                                // fires whichever decrement reaches zero.
                                global_inglis.saveProjectTaskCounter--;
                                Log.d("TASKSAVE1", "shouldnt - Task Save Line 2115 Current count:" + global_inglis.saveProjectTaskCounter);
                                if (global_inglis.saveProjectTaskCounter == 0) {
                                    returnsuccess.call();
                                }

                                global_inglis.saveProjectTaskCounter--;
                                Log.d("TASKSAVE1", "Shouldnt - Task Save Line 2121 Current count:" + global_inglis.saveProjectTaskCounter);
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
                                        for (final Veldevik_ImagesItem item : (ArrayList<Veldevik_ImagesItem>) SubItems) {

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
                            }

                        }

                        return null;

                    }
                }, new Callable<Void>() {
                    // If the task save itself fails, the failure is only logged. The counter is
                    // not decremented.
                    public Void call() throws Exception {
                        Log.d("ERROR:", "Error veldevik_sync line 2260 - save projecttask");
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

}
