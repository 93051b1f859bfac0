package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Local SQLite store for images and levels. Sync rows move from RECORD_NORMAL to RECORD_TEMPSYNC
 * before a server refresh, and any row still at RECORD_TEMPSYNC afterwards is deleted as no longer
 * known to the server.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper{

    /**
     * Status of a row that matches the server. The mark and delete methods compare against this
     * value, so changing it strands rows that were stored with the old value.
     */
    public int RECORD_NORMAL      = 0;
    /**
     * Status meaning marked and awaiting confirmation from a sync. Rows left with this value are
     * removed by the deleteUnknown methods.
     */
    public int RECORD_TEMPSYNC    = 2;


    /**
     * Every matching row overwrites the same item and rows come newest id first, so the oldest
     * matching row (lowest id) is the one returned. With no match, the item keeps its default
     * field values and is never null.
     */
    public Veldevik_ImagesItem getImagesByExtSyncID(String strID) {
        Veldevik_ImagesItem PL = new Veldevik_ImagesItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblImages where extSyncID=? ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, new String[]{ String.valueOf(strID) });
        c.moveToFirst();
        while(!c.isAfterLast()) {
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.imageDesc = c.getString(c.getColumnIndexOrThrow("imageDesc"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.data = c.getString(c.getColumnIndexOrThrow("data"));
            PL.mimeType = c.getString(c.getColumnIndexOrThrow("mimeType"));
            PL.ImageCategoryID = c.getInt(c.getColumnIndexOrThrow("ImageCategoryID"));
            PL.upsize_ts = c.getString(c.getColumnIndexOrThrow("upsize_ts"));
            PL.AssociatedObjectID = c.getInt(c.getColumnIndexOrThrow("AssociatedObjectID"));
            PL.AssociatedObjectType = c.getInt(c.getColumnIndexOrThrow("AssociatedObjectType"));
            PL.localParentID = c.getString(c.getColumnIndexOrThrow("localParentID"));
            PL.imageLocLocal = c.getString(c.getColumnIndexOrThrow("imageLocLocal"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.LevelID = c.getInt(c.getColumnIndexOrThrow("LevelID"));

            PL.extSyncID = c.getString(c.getColumnIndexOrThrow("extSyncID"));

            PL.resaveImage = c.getInt(c.getColumnIndexOrThrow("resaveImage"));
            c.moveToNext();
        }
        c.close();
        db.close();
        return PL;
    }

    /**
     * The values are joined straight into the SQL, which is only possible because both are ints.
     * Returns true whatever the number of rows changed, including none.
     */
    public boolean setImagesServerID(int imageID, int serverID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set serverid=" + serverID + " where id=" + imageID);
        db.close();

        return true;
    }
    /**
     * First half of a full image sync. Call it before fetching, then have each image the server
     * still knows set its status back to RECORD_NORMAL, then call deleteUnknownImages. If the
     * order is swapped, every local image is deleted.
     */
    public boolean setImagesForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL);
        db.close();
        return true;
    }
    /**
     * Deletes every image still at RECORD_TEMPSYNC, including rows marked by the level, building
     * or object variants.
     */
    public boolean deleteUnknownImages() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    public boolean setImagesForUpdateByLevel(int levelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL+" AND LevelID="+levelID);
        db.close();
        return true;
    }
    /**
     * Filters on ObjectID and ObjectTypeID, while image rows are read through AssociatedObjectID
     * and AssociatedObjectType. Keep it in step with deleteUnknownImagesByObject so the two cover
     * the same rows.
     */
    public boolean setImagesForUpdateByObject(int objectID, int objectTypeID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL + " AND ObjectID="+objectID + " AND ObjectTypeID="+objectTypeID);
        db.close();
        return true;
    }
    public boolean deleteUnknownImagesByObject(int objectID, int objectTypeID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC + " AND ObjectID="+objectID + " AND ObjectTypeID="+objectTypeID);
        db.close();
        return true;
    }
    public boolean deleteUnknownImagesByLevel(int levelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC + " AND LevelID="+levelID);
        db.close();
        return true;
    }
    public boolean setImagesForUpdateByBuilding(int buildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL+" AND BuildingID="+buildingID);
        db.close();
        return true;
    }
    public boolean deleteUnknownImagesByBuilding(int buildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC + " AND BuildingID="+buildingID);
        db.close();
        return true;
    }
    /**
     * Works on tblupImage, not tblImages, and sets objectidEXTid on every row that matches both
     * the object id and the type.
     */
    public boolean updateImageExtObjectIDs(int objTypeID, long objectid, long objectidEXTid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("objectidEXTid", objectidEXTid);
        db.update("tblupImage", val, "objectID = ? AND objectTypeID = ?", new String[] { Long.toString(objectid), Long.toString(objTypeID)});
        db.close();
        return true;
    }
    /**
     * The database is closed before the cursor is handed back, so the caller receives an unread
     * cursor.
     */
    public Cursor getData_Custom_Level(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  res =  db.rawQuery( "select * from tblCustom_Level where id=" + id , null );
        db.close();
        return res;
    }

    /**
     * An id of 0 or below means the level is not stored yet, so it is inserted; otherwise the row
     * with that id is updated. The new row id from insert is not put back into the item.
     */
    public boolean updateCustom_Level(Custom_LevelItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("Description", item.Description);
        val.put("BuildingID", item.BuildingID);
        val.put("FloorPlanImageFileID", item.FloorPlanImageFileID);
        val.put("imageLocation", item.imageLocation);
        val.put("imageName", item.imageName);
        val.put("serverid", item.serverid);
        val.put("syncStatus", item.syncStatus);
        if (item.id > 0)
            db.update("tblCustom_Level", val, "id = ? ", new String[]{ Integer.toString(item.id)});
        else {
            db.insert("tblCustom_Level", null, val);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_Level(int id, int sync) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("syncStatus", sync);
        db.update("tblCustom_Level", val, "id = ? ", new String[]{ Integer.toString(id)});

        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted, so 0 means no level had this id. This method leaves the
     * database open, unlike its siblings.
     */
    public Integer deleteCustom_Level(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer i = db.delete("tblCustom_Level", "id = ? ", new String[]{Integer.toString(id)});
        return i;
    }
    public ArrayList<Custom_LevelItem> getAllCustom_Level() {
        ArrayList<Custom_LevelItem> array_list = new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();
        return array_list;
    }
    /**
     * Task counts are looked up by serverid, not by the local id. A level that has never synced
     * has serverid 0 and therefore gets the counts of tasks whose CustomINT2 is 0.
     */
    public ArrayList<Custom_LevelItem> getAllCustom_LevelByBuildingID(int buildingID) {
        ArrayList<Custom_LevelItem> array_list = new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level where BuildingID="+buildingID+" ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        // The database is closed before the counts loop because getAllCustom_LevelTaskCounts opens
        // and closes its own handle.
        db.close();
        // Add task count for a level
        Integer[] tCount;
        for(Custom_LevelItem PL: array_list) {
            tCount = getAllCustom_LevelTaskCounts(PL.serverid);
            PL.tasksremaining = tCount[0];
            PL.taskscomplete = tCount[1];
            // For example, 3 remaining and 5 complete give a taskcount of 8.
            PL.taskcount = PL.taskscomplete + PL.tasksremaining;
        }
        return array_list;
    }
    /**
     * Counts come from doors and penetrations instead of project tasks, matched on LevelID = level
     * serverID. Each LEFT JOIN subquery yields at most one row per level, and ifnull turns levels
     * without doors or penetrations into 0 rather than null. Results are ordered by Description,
     * not id.
     */
    public ArrayList<Custom_LevelItem> getAllCustom_LevelByBuildingIDEx(int buildingID) {
        ArrayList<Custom_LevelItem> array_list = new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Compliant and non-compliant counts of doors and penetrations per level
        String selectQuery = "select DISTINCT tblCustom_Level.*," +
                " ifnull(doorCompliantCount,0) as dccount," +
                "ifnull(doorNonCompliantCount,0) as dnccount," +
                " ifnull(penCompliantCount,0) as pccount," +
                "ifnull(penNonCompliantCount,0) as pnccount" +
                " from tblCustom_Level " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as doorCompliantCount from tblCustom_Door where CompliantID="+global_inglis.ISCompliantID+" GROUP BY LevelID) as DCC on DCC.LevelID=tblCustom_Level.serverID " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as doorNonCompliantCount from tblCustom_Door where CompliantID<>"+global_inglis.ISCompliantID+" GROUP BY LevelID) as DNC on DNC.LevelID=tblCustom_Level.serverID " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as penCompliantCount from tblCustom_Penetration where CompliantID="+global_inglis.ISCompliantID+" GROUP BY LevelID) as PCC on PCC.LevelID=tblCustom_Level.serverID " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as penNonCompliantCount from tblCustom_Penetration where CompliantID<>"+global_inglis.ISCompliantID+" GROUP BY LevelID) as PNC on PNC.LevelID=tblCustom_Level.serverID" +
                " where BuildingID="+buildingID + " ORDER BY Description DESC";
        Log.d("SQL", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));

            // Non-compliant doors and penetrations count as remaining. For example, 2
            // non-compliant penetrations plus 1 non-compliant door gives 3 remaining.
            PL.tasksremaining = c.getInt(c.getColumnIndexOrThrow("pnccount"))+ c.getInt(c.getColumnIndexOrThrow("dnccount"));
            PL.taskscomplete = c.getInt(c.getColumnIndexOrThrow("dccount")) + c.getInt(c.getColumnIndexOrThrow("pccount"));
            PL.taskcount = PL.taskscomplete + PL.tasksremaining;
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();

        return array_list;
    }// End getAllCustom_LevelByBuildingIDEx

    /**
     * Returns one entry per CompliantID found on the level. An empty level gives an empty list,
     * not zero counts.
     */
    public ArrayList<compliantcount> getAllCustom_DoorByLevelCompleteCounts(int levelID) {
        ArrayList<compliantcount> array_list = new ArrayList<compliantcount>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select CompliantID, count(CompliantID) as ccount from tblCustom_Door where LevelID="+levelID + " GROUP BY CompliantID ";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {
            compliantcount PL = new compliantcount();
            PL.id = c.getInt(c.getColumnIndexOrThrow("CompliantID"));
            PL.count = c.getInt(c.getColumnIndexOrThrow("ccount"));
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();

        return array_list;
    }
    /**
     * Result is {remaining, complete}, and both stay 0 when the level has no tasks. Status 0
     * counts as remaining. Any other status counts as complete, but each group overwrites ret[1]
     * instead of adding to it, so with several non-zero statuses only the last group read is kept.
     */
    public Integer[] getAllCustom_LevelTaskCounts(int levelID) {
        Integer[] ret = new Integer[]{0, 0}; // remaining, complete
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select count(*) as total, status from tblProjectTask where CustomINT2="+levelID+ " GROUP BY status";

        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {
            if (c.getInt(c.getColumnIndexOrThrow("status")) == 0)
                ret[0] = c.getInt(c.getColumnIndexOrThrow("total"));
            else
                ret[1] = c.getInt(c.getColumnIndexOrThrow("total"));
            c.moveToNext();
        }
        db.close();

        return ret;
    }

    /**
     * status is an int, so it can be joined into the SQL directly. Rows come newest id first.
     */
    public ArrayList<Custom_LevelItem> getAllCustom_LevelBySyncStatus(int status) {
        ArrayList<Custom_LevelItem> res =  new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  c =  db.rawQuery( "select * from tblCustom_Level where syncStatus="+status+" ORDER BY id DESC", null );
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));

            res.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();
        return res;
    }
    /**
     * With several rows sharing a serverid, the last one read wins; with DESC order that is the
     * lowest local id. With no match, the default item is returned, with id left at its default
     * value.
     */
    public Custom_LevelItem getCustom_LevelByServerID(int id) {
        Custom_LevelItem PL = new Custom_LevelItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level where serverid="+id+" ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            c.moveToNext();
        }
        c.close();
        db.close();
        return PL;
    }

    /**
     * id is the primary key here, so at most one row is read and the loop just copies it. With no
     * match, the returned item has default fields.
     */
    public Custom_LevelItem getCustom_Level(int id) {
        Custom_LevelItem PL = new Custom_LevelItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level where id="+id+" ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));

            c.moveToNext();
        }
        c.close();
        db.close();
        return PL;
    }

    /**
     * A buildingID of 0 marks the levels of every building; any other value limits the mark to
     * that building. Pair it with deleteUnknownLevel using the same buildingID.
     */
    public boolean setLevelForUpdate(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (buildingID == 0)
            db.execSQL("Update tblCustom_Level set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL);
        else
            db.execSQL("Update tblCustom_Level set syncStatus="+ RECORD_TEMPSYNC + " where BuildingID="+buildingID+" AND syncStatus="+RECORD_NORMAL);
        db.close();
        return true;
    }
    /**
     * The 0 rule matches setLevelForUpdate. Passing 0 here after marking a single building still
     * deletes only marked rows, but that includes any marked by earlier unfinished syncs.
     */
    public boolean deleteUnknownLevel(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (buildingID == 0)
            db.execSQL("delete from tblCustom_Level where syncStatus="+ RECORD_TEMPSYNC);
        else
            db.execSQL("delete from tblCustom_Level where BuildingID="+buildingID+" AND syncStatus="+ RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    public boolean updateServerIDCustom_Level(int id, int serverID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("serverid", serverID);
        db.update("tblCustom_Level", val, "id = ? ", new String[]{ Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * As with getData_Custom_Level, the database is closed before the cursor is returned.
     */
    public Cursor getData_Custom_Building(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  res =  db.rawQuery( "select * from tblCustom_Building where id=" + id , null );
        db.close();
        return res;
    }

}
