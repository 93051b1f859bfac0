package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper  {

    /**
     * Sync-state values stored in the syncStatus column. The mark-then-delete refresh methods
     * below compare against these, so changing either value changes which rows are kept.
     */
    public int RECORD_NORMAL=0;
    public int RECORD_TEMPSYNC=2;



    //region ProjectTasks

    public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskBycustomINT2WithSearch(int customINT2, String searchText, String orderBy) {
        ArrayList<veldevik_ProjectTaskItem> array_list = new ArrayList<veldevik_ProjectTaskItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = null;
        // Falls back to the newest rows first. Any orderBy other than exactly "DESC" or "ASC", the
        // empty string included, keeps this order.
        String sortby = "ORDER BY id DESC";
        // orderBy and searchText must not be null, since length() is called on both.
        if (orderBy.length() > 0) {
            if (orderBy.equals("DESC")) {
                sortby = "ORDER BY taskDescription DESC";
            } else if (orderBy.equals("ASC")) {
                sortby = "ORDER BY taskDescription ASC";
            }

        }

        // Only the search text is bound. customINT2 is an int, so concatenating it cannot change
        // the query shape, and sortby comes only from the fixed strings above.
        if (searchText.length() > 0) {
            // search text is bound as a parameter
            res = db.rawQuery("select * from tblProjectTask WHERE customINT2=" + customINT2 + " AND taskDescription LIKE ? " + sortby, new String[]{"%" + searchText + "%"});
        } else {
            res = db.rawQuery("select * from tblProjectTask WHERE customINT2=" + customINT2 + " " + sortby, null);
        }

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        res.moveToFirst();


        while (res.isAfterLast() == false) {
            veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
            // getColumnIndexOrThrow throws if the table lacks any of these columns, so a schema
            // change must keep every name read here.
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            array_list.add(localProjectTask);
            res.moveToNext();
        }
        res.close();
        // The database is closed after every call, so each method reopens it and no cursor or
        // handle is kept past the return.
        db.close();
        return array_list;
    }

    /**
     * Always returns an item, never null. If no row matches, the fields keep their default values,
     * and callers can test id for that.
     */
    public veldevik_ProjectTaskItem getAllProjectTaskByServerID(int inServerId) {
        veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblProjectTask WHERE serverid=" + inServerId + " ORDER BY id DESC", null);
        res.moveToFirst();
        // The loop overwrites the same object for each matching row. With ORDER BY id DESC, the
        // last row read and the one returned is the lowest id among duplicates of this serverid.
        while (res.isAfterLast() == false) {
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return localProjectTask;
    }


    /**
     * Same single-object result as the serverid lookup. With duplicate extSyncID values the row
     * with the lowest id wins.
     */
    public veldevik_ProjectTaskItem getAllProjectTaskByextSyncID(String inSyncID) {
        veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null inSyncID into the text "null", so a null argument searches
        // for that literal rather than for NULL.
        Cursor res = db.rawQuery("select * from tblProjectTask WHERE extSyncID=? ORDER BY id DESC", new String[]{String.valueOf(inSyncID)});
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return localProjectTask;
    }

    /**
     * An id lookup matches at most one row if id is the key. The loop still copies whatever rows
     * come back, and an unmatched id gives a default item.
     */
    public veldevik_ProjectTaskItem getAllProjectTask(int id) {
        veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblProjectTask WHERE id=" + id + " ORDER BY id DESC", null);
        res.moveToFirst();


        while (res.isAfterLast() == false) {
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return localProjectTask;
    }

    /**
     * Returns true in every case. A failing execSQL throws rather than returning false, and the
     * same holds for the other boolean methods here.
     */
    public boolean setProjectTasksForUpdate() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Marks every row that is currently normal as pending. Call this before a server refresh
        // and deleteUnknownProjectTasks after it. Rows the refresh rewrites with syncStatus 0
        // survive, and rows still at 2 are deleted. The two calls must use the same scope, or rows
        // outside the update scope are never cleared, or rows get wiped that were never re-marked.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row still marked RECORD_TEMPSYNC, whatever scope marked it. Rows tagged by
        // a scoped setProjectTasksForUpdate* call are deleted here too.
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }

    public boolean setProjectTasksForUpdateByProject(int projectID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Scoped to one project. Pair it with deleteUnknownProjectTasksByProject using the same
        // projectID so that only that project's stale rows are removed.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND projectID=" + projectID);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasksByProject(int projectID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC + " AND projectID=" + projectID);
        db.close();
        return true;
    }

    public boolean setProjectTasksForUpdateByLevel(int customINT2) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The column is written CustomINT2 here but customINT2 in the select. SQLite column names
        // ignore case, so both refer to the same column.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND CustomINT2=" + customINT2);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasksByLevel(int customINT2) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only rows for this customINT2 value that are still at RECORD_TEMPSYNC. Rows
        // marked under other levels are left alone.
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC + " AND CustomINT2=" + customINT2);
        db.close();
        return true;
    }

    public boolean setProjectTasksForUpdateByBuilding(int inCustomINT1) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same pattern as the project scope, keyed on CustomINT1. Pair it with
        // deleteUnknownProjectTasksByBuilding using the same value.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND CustomINT1=" + inCustomINT1);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasksByBuilding(int inCustomINT1) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes building rows that the refresh did not reset from RECORD_TEMPSYNC.
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC + " AND CustomINT1=" + inCustomINT1);
        db.close();
        return true;
    }
    //endregion

    //region Images
    public boolean updateImages(Veldevik_ImagesItem inImageupdate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("imageName", inImageupdate.imageName);
        contentValues.put("imageDesc", inImageupdate.imageDesc);
        contentValues.put("imageLocation", inImageupdate.imageLocation);
        contentValues.put("data", inImageupdate.data);
        contentValues.put("mimeType", inImageupdate.mimeType);
        contentValues.put("ImageCategoryID", inImageupdate.ImageCategoryID);
        contentValues.put("upsize_ts", inImageupdate.upsize_ts);
        contentValues.put("AssociatedObjectID", inImageupdate.AssociatedObjectID);
        contentValues.put("AssociatedObjectType", inImageupdate.AssociatedObjectType);
        contentValues.put("localParentID", inImageupdate.localParentID);

        contentValues.put("imageLocLocal", inImageupdate.imageLocLocal);
        contentValues.put("serverid", inImageupdate.serverid);
        contentValues.put("syncStatus", inImageupdate.syncStatus);
        contentValues.put("BuildingID", inImageupdate.BuildingID);
        contentValues.put("LevelID", inImageupdate.LevelID);
        contentValues.put("extSyncID", inImageupdate.extSyncID);
        contentValues.put("resaveImage", inImageupdate.resaveImage);

        // If id is positive but no such row exists, the update changes nothing and no insert
        // happens.
        if (inImageupdate.id > 0) {
            db.update("tblImages", contentValues, "id = ? ", new String[]{Integer.toString(inImageupdate.id)});
        } else {
            db.insert("tblImages", null, contentValues);
        }
        db.close();
        return true;
    }

    /**
     * Changes only syncStatus for one image and leaves every other column as it is.
     */
    public boolean updateStatusImages(int inLocalImageID, int inImageStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", inImageStatus);


            db.update("tblImages", contentValues, "id = ? ", new String[]{Integer.toString(inLocalImageID)});

        db.close();
        return true;
    }

    /**
     * Changes only the resaveImage flag. An unknown id updates no rows and still returns true.
     */
    public boolean updateResaveImages(int inLocalImageID, int inImageResave) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("resaveImage", inImageResave);


        db.update("tblImages", contentValues, "id = ? ", new String[]{Integer.toString(inLocalImageID)});

        db.close();
        return true;
    }

    /**
     * Returns how many rows were deleted, 0 if the id was not found. A null id throws when it is
     * unboxed by Integer.toString.
     */
    public Integer deleteImages(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer i = db.delete("tblImages",
                "id = ? ",
                new String[]{Integer.toString(id)});

        db.close();
        return i;
    }

    /**
     * Always returns 0, whatever was deleted. Both arguments are concatenated as integers, and a
     * null for either throws when it is unboxed.
     */
    public Integer deleteImagesByObjectType(Integer inObjectType, Integer inObjectID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from tblImages WHERE AssociatedObjectType = " + Integer.toString(inObjectType) + " AND AssociatedObjectID=" + Integer.toString(inObjectID));
        db.close();
        return 0;
    }


    /**
     * Loads every image row, including the data column, into memory at once, newest id first.
     */
    public ArrayList<Veldevik_ImagesItem> getAllImages() {
        ArrayList<Veldevik_ImagesItem> array_list = new ArrayList<Veldevik_ImagesItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblImages ORDER BY id DESC", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {

            Veldevik_ImagesItem localImages = new Veldevik_ImagesItem();

            localImages.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localImages.imageName = res.getString(res.getColumnIndexOrThrow("imageName"));
            localImages.imageDesc = res.getString(res.getColumnIndexOrThrow("imageDesc"));
            localImages.imageLocation = res.getString(res.getColumnIndexOrThrow("imageLocation"));
            // data is read as a string, so it must have been stored as text. The matching put in
            // updateImages stores whatever type inImageupdate.data holds.
            localImages.data = res.getString(res.getColumnIndexOrThrow("data"));
            localImages.mimeType = res.getString(res.getColumnIndexOrThrow("mimeType"));
            localImages.ImageCategoryID = res.getInt(res.getColumnIndexOrThrow("ImageCategoryID"));
            localImages.upsize_ts = res.getString(res.getColumnIndexOrThrow("upsize_ts"));
            localImages.AssociatedObjectID = res.getInt(res.getColumnIndexOrThrow("AssociatedObjectID"));
            localImages.AssociatedObjectType = res.getInt(res.getColumnIndexOrThrow("AssociatedObjectType"));
            localImages.localParentID = res.getString(res.getColumnIndexOrThrow("localParentID"));
            localImages.imageLocLocal = res.getString(res.getColumnIndexOrThrow("imageLocLocal"));
            localImages.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localImages.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localImages.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            localImages.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            localImages.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localImages.resaveImage = res.getInt(res.getColumnIndexOrThrow("resaveImage"));
            array_list.add(localImages);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    //endregion



}
