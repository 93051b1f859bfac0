package au.com.veldevik.inglissafety;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync {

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
                        // The shared counter global_inglis.uptoImageSave is never reset in this
                        // method, so the caller must zero it before calling. With 3 records the
                        // third callback, save or fail, makes it 3 and fires returnMethodSuccess.
                        // If the counter started at 5, the first callback would already pass this
                        // test, which is why ">" is checked as well as "==".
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

}
