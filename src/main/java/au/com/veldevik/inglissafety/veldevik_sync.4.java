package au.com.veldevik.inglissafety;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

// Methods that sync project tasks between the server and the local database, by level or by
// building, and the method that saves locally pending project tasks and their maintenance
// items to the server.
public class veldevik_sync {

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

}
