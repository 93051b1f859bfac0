package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite helper. Holds the database operations for the custom penetration,
 * custom penetration product and custom maintenance tables: sync-status
 * updates, deletes, inserts/updates and cursor-based reads into item objects.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {

    // Values of the "syncStatus" field.
    public int RECORD_NORMAL            = 0;
    public int RECORD_TEMPSYNC          = 2;


    // *******************************************************************************************************************************
    // ******* tblCustom_Penetration Section. Table Update, Add, Delete Section ******************************************************
    // *******************************************************************************************************************************

    // This function will Update "syncStatus" field to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean setCustom_PenetrationForUpdateByLevel(int LevelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Marks step of a two-phase sync: every normal row on this level becomes RECORD_TEMPSYNC.
        // Rows the sync then re-saves as normal survive; whatever is still RECORD_TEMPSYNC
        // afterwards is removed by deleteUnknownCustom_PenetrationByLevel with the same LevelID.
        // Rows with any other status are left untouched.
        String sql = "Update tblCustom_Penetration set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL +" AND LevelID="+LevelID;
        db.execSQL(sql);
        db.close();
        return true;
    }
    // This function will delete all records that have the "syncStatus" field set to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean deleteUnknownCustom_PenetrationByLevel(int LevelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Sweep step of the two-phase sync: call it only after
        // setCustom_PenetrationForUpdateByLevel and the sync that follows, or every row on the
        // level that was normal gets deleted.
        String sql = "delete from tblCustom_Penetration where syncStatus="+RECORD_TEMPSYNC+" AND LevelID="+LevelID;
        db.execSQL(sql);
        db.close();
        return true;
    }

    // This function will Update "syncStatus" field to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean setCustom_PenetrationForUpdateByBuilding(int BuildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same mark step as the level version, scoped by BuildingID. Pair it with
        // deleteUnknownCustom_PenetrationByBuilding using the same BuildingID.
        String sql = "Update tblCustom_Penetration set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL +" AND BuildingID="+BuildingID;
        db.execSQL(sql);
        db.close();
        return true;
    }
    // This function will delete all records that have the "syncStatus" field set to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean deleteUnknownCustom_PenetrationByBuilding(int BuildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Sweep for the building-scoped mark; any row still flagged RECORD_TEMPSYNC for this
        // BuildingID is removed.
        String sql = "delete from tblCustom_Penetration where syncStatus="+RECORD_TEMPSYNC+" AND BuildingID="+BuildingID;
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean updateCustom_PenetrationTaskIDFromServer(String localTaskID, int ProjectTaskID) {
        // Runs only when localTaskID is non-empty and global.getInt gives 0 for it. The value is
        // bound as a parameter, so it is matched as text against localtaskid; ProjectTaskID is an
        // int concatenated into the SQL. Matching rows get the server's task ID and their
        // localtaskid reset to 0, so a second call with the same localTaskID matches nothing.
        // Returns true whether or not anything ran.
        if (global.getInt(localTaskID) == 0 && localTaskID.length() > 0) {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "update tblCustom_Penetration set ProjectTaskID='" + ProjectTaskID + "', localtaskid=0 where localtaskid=?";
            db.execSQL(sql, new Object[] { localTaskID });
            db.close();
        }
        return true;
    }

    // *******************************************************************************************************************************
    // ******* tblCustom_PenProduct Table Update, Add, Delete Section ****************************************************************
    // *******************************************************************************************************************************

    public Cursor getData_Custom_PenProduct(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is returned after db.close(), so the caller owns it and must close it.
        Cursor res =  db.rawQuery( "select * from tblCustom_PenProduct where id="+id+"", null );
        db.close();
        return res;
    }

    public boolean updateCustom_PenProductEx(int id, String Description, int ManufacturerCatGlobalID, int serverid, int syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", Description);
        contentValues.put("ManufacturerCatGlobalID", ManufacturerCatGlobalID);
        contentValues.put("serverid", serverid);
        contentValues.put("syncStatus", syncStatus);

        // An id of 0 or below means the row is new and is inserted, letting the database assign
        // its id. A positive id updates that row, and if no row has that id nothing is written.
        // Returns true in both cases.
        if (id  > 0) {
            db.update("tblCustom_PenProduct", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        } else {
            db.insert("tblCustom_PenProduct", null, contentValues);
        }
        db.close();
        return true;
    }

    public boolean updateCustom_PenProduct(Custom_PenProductItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", item.Description);
        contentValues.put("ManufacturerCatGlobalID", item.ManufacturerCatGlobalID);
        contentValues.put("serverid", item.serverid);
        contentValues.put("syncStatus", item.syncStatus);

        // Same insert-or-update rule as updateCustom_PenProductEx, taking the values from item.
        // item.id is not set after an insert, so the caller's object keeps its non-positive id.
        if (item.id  > 0) {
            db.update("tblCustom_PenProduct", contentValues, "id = ? ", new String[] { Integer.toString(item.id) });
        } else {
            db.insert("tblCustom_PenProduct", null, contentValues);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_PenProduct(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Writes a column named status, separate from syncStatus.
        contentValues.put("status", status);

        db.update("tblCustom_PenProduct", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    public Integer deleteCustom_PenProduct(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 if no row has this id. A null id throws
        // when it is unboxed.
        Integer result = db.delete("tblCustom_PenProduct","id = ? ",new String[] { Integer.toString(id) });
        db.close();
        return result;
    }

    public ArrayList<Custom_PenProductItem> getAllCustom_PenProduct() {
        ArrayList<Custom_PenProductItem> itemService = new ArrayList<Custom_PenProductItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_PenProduct ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_PenProductItem item = new Custom_PenProductItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public ArrayList<Custom_PenProductItem> getAllCustom_PenProductByManufacturer(int ManufacturerCatGlobalID) {
        ArrayList<Custom_PenProductItem> itemService = new ArrayList<Custom_PenProductItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by Description in descending order, so the list comes back reverse-alphabetical.
        String sql = "select * from tblCustom_PenProduct where ManufacturerCatGlobalID="+ManufacturerCatGlobalID+" ORDER BY Description DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_PenProductItem item = new Custom_PenProductItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public ArrayList<Custom_PenProductItem> getAllCustom_PenProductBySyncStatus(int syncStatus) {
        ArrayList<Custom_PenProductItem> itemService = new ArrayList<Custom_PenProductItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Pass RECORD_NORMAL or RECORD_TEMPSYNC, or any other stored status value, to pick out the
        // rows for one sync state.
        String sql = "select * from tblCustom_PenProduct where syncStatus="+syncStatus+" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_PenProductItem item = new Custom_PenProductItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public Custom_PenProductItem getCustom_PenProduct(int id) {
        Custom_PenProductItem item = new Custom_PenProductItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // The loop overwrites one item object, so if several rows share the id the last one read
        // wins. If no row matches, the new default item comes back unchanged, so callers should
        // check item.id rather than compare to null.
        String sql = "select * from tblCustom_PenProduct where id="+ id +" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return item;
    }

    public Custom_PenProductItem getCustom_PenProductByServerID(int serverID) {
        Custom_PenProductItem item = new Custom_PenProductItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // Several local rows can share a serverid. With ORDER BY id DESC and the overwriting loop,
        // the row with the lowest id is the one returned. If there is no match, a default item is
        // returned.
        String sql = "select * from tblCustom_PenProduct where serverid="+ serverID +" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return item;
    }


    // This function will Update "syncStatus" field to RECORD_TEMPSYNC flag in tblCustom_PenProduct.
    public boolean setCustom_PenProductForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Mark step for the whole product table, with no scope. Follow it with
        // deleteUnknownCustom_PenProduct once the sync has re-saved the rows that still exist.
        String sql = "Update tblCustom_PenProduct set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL ;
        db.execSQL(sql);
        db.close();
        return true;
    }

    // This function will delete all records that have the "syncStatus" field set to RECORD_TEMPSYNC flag in tblCustom_PenProduct.
    public boolean deleteUnknownCustom_PenProduct() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every product row still flagged RECORD_TEMPSYNC, table-wide.
        String sql = "delete from tblCustom_PenProduct where syncStatus="+RECORD_TEMPSYNC;
        db.execSQL(sql);
        db.close();
        return true;
    }

    // *******************************************************************************************************************************
    // ******* tblCustom_Maintenance Table Update, Add, Delete Section ***************************************************************
    // *******************************************************************************************************************************

    public Cursor getData_Custom_Maintenance(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // As with getData_Custom_PenProduct, the caller must close the returned cursor.
        Cursor res = db.rawQuery("select * from tblCustom_Maintenance where id=" + id + "", null);
        db.close();
        return res;
    }

    public boolean updateCustom_Maintenance(Custom_MaintenanceItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ProjectTaskID", item.ProjectTaskID);
        contentValues.put("MaintenanceTaskTemplateID", item.MaintenanceTaskTemplateID);
        contentValues.put("ItemNumber", item.ItemNumber);
        contentValues.put("ItemSubNumber", item.ItemSubNumber);
        contentValues.put("ItemSubSubNumber", item.ItemSubSubNumber);
        contentValues.put("ItemDescription", item.ItemDescription);
        contentValues.put("ActionRequired", item.ActionRequired);
        contentValues.put("Result", item.Result);
        contentValues.put("PassFail", item.PassFail);
        contentValues.put("Comments", item.Comments);
        contentValues.put("serverid", item.serverid);
        contentValues.put("syncStatus", item.syncStatus);
        contentValues.put("localtaskid", item.localtaskid);
        contentValues.put("extSyncID", item.extSyncID);

        // Insert-or-update rule: an id of 0 or below inserts a new row, and a positive id updates
        // that row. localtaskid and extSyncID are written as they are held on the item.
        if (item.id > 0) {
            db.update("tblCustom_Maintenance", contentValues, "id = ? ", new String[]{Integer.toString(item.id)});
        } else {
            db.insert("tblCustom_Maintenance", null, contentValues);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_Maintenance(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Unlike updateStatusCustom_PenProduct, this writes syncStatus rather than a status
        // column.
        contentValues.put("syncStatus", status);

        db.update("tblCustom_Maintenance", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    public Integer deleteCustom_Maintenance(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer result =  db.delete("tblCustom_Maintenance","id = ? ",new String[] { Integer.toString(id) });
        db.close();
        return result;
    }

    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceByProjectTaskID(Integer ProjectTaskID) {
        ArrayList<Custom_MaintenanceItem> itemService = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_Maintenance " +
                     "WHERE ProjectTaskID = " + ProjectTaskID+ " " +
                     "ORDER BY ItemNumber ASC, ItemSubNumber ASC, ItemSubSubNumber ASC, id ASC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            Custom_MaintenanceItem item = new Custom_MaintenanceItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.ProjectTaskID =  cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            item.MaintenanceTaskTemplateID = cursor.getInt(cursor.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));
            item.ItemNumber = cursor.getInt(cursor.getColumnIndexOrThrow("ItemNumber"));
            item.ItemSubNumber =  cursor.getInt(cursor.getColumnIndexOrThrow("ItemSubNumber"));
            // Read as a string, while ItemNumber and ItemSubNumber are read as ints.
            item.ItemSubSubNumber = cursor.getString(cursor.getColumnIndexOrThrow("ItemSubSubNumber"));
            item.ItemDescription = cursor.getString(cursor.getColumnIndexOrThrow("ItemDescription"));
            item.ActionRequired =  cursor.getString(cursor.getColumnIndexOrThrow("ActionRequired"));
            item.Result =  cursor.getString(cursor.getColumnIndexOrThrow("Result"));
            item.PassFail = cursor.getInt(cursor.getColumnIndexOrThrow("PassFail"));
            item.Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.extSyncID =  cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.localtaskid =  cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceByMaintenanceTemplateID(Integer MaintenanceTemplateID) {
        ArrayList<Custom_MaintenanceItem> itemService = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_Maintenance " +
                     "WHERE MaintenanceTaskTemplateID = " + MaintenanceTemplateID+ " " +
                     "ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_MaintenanceItem item = new Custom_MaintenanceItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.ProjectTaskID =  cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            item.MaintenanceTaskTemplateID = cursor.getInt(cursor.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));
            item.ItemNumber = cursor.getInt(cursor.getColumnIndexOrThrow("ItemNumber"));
            item.ItemSubNumber =  cursor.getInt(cursor.getColumnIndexOrThrow("ItemSubNumber"));
            item.ItemSubSubNumber = cursor.getString(cursor.getColumnIndexOrThrow("ItemSubSubNumber"));
            item.ItemDescription = cursor.getString(cursor.getColumnIndexOrThrow("ItemDescription"));
            item.ActionRequired =  cursor.getString(cursor.getColumnIndexOrThrow("ActionRequired"));
            item.Result =  cursor.getString(cursor.getColumnIndexOrThrow("Result"));
            item.PassFail = cursor.getInt(cursor.getColumnIndexOrThrow("PassFail"));
            item.Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.extSyncID =  cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.localtaskid =  cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }


    public boolean setCustom_MaintenanceForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Mark step for the whole maintenance table. Pair it with deleteUnknownMaintenance.
        String sql = "Update tblCustom_Maintenance set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL;
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean deleteUnknownMaintenance() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes every maintenance row still flagged RECORD_TEMPSYNC, in any project.
        String sql = "delete from tblCustom_Maintenance where syncStatus="+RECORD_TEMPSYNC;
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean setCustom_MaintenanceForUpdateByProject(int projectID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Marks only normal rows whose ProjectTaskID belongs to the given project in
        // tblProjectTask. If the project has no tasks, nothing is marked.
        String sql = "Update tblCustom_Maintenance set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL+" AND ProjectTaskID IN " +
                    "(Select ProjectTaskID from tblProjectTask where ProjectID="+projectID+")";
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean deleteUnknownMaintenanceByProject(int projectID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Uses the same subquery as setCustom_MaintenanceForUpdateByProject, so call it with the
        // same projectID after the sync. If tblProjectTask changes between the two calls, the set
        // of rows swept can differ from the set that was marked.
        String sql = "delete from tblCustom_Maintenance where syncStatus="+RECORD_TEMPSYNC+" AND ProjectTaskID IN " +
                    "(Select ProjectTaskID from tblProjectTask where ProjectID="+projectID+")";
        db.execSQL(sql);
        db.close();
        return true;
    }

    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceBySyncStatus(int syncStatus) {
        ArrayList<Custom_MaintenanceItem> itemService = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_Maintenance " +
                "WHERE syncStatus="+syncStatus+" " +
                "ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false){
            Custom_MaintenanceItem item = new Custom_MaintenanceItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.ProjectTaskID =  cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            item.MaintenanceTaskTemplateID = cursor.getInt(cursor.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));
            item.ItemNumber = cursor.getInt(cursor.getColumnIndexOrThrow("ItemNumber"));
            item.ItemSubNumber =  cursor.getInt(cursor.getColumnIndexOrThrow("ItemSubNumber"));
            item.ItemSubSubNumber = cursor.getString(cursor.getColumnIndexOrThrow("ItemSubSubNumber"));
            item.ItemDescription = cursor.getString(cursor.getColumnIndexOrThrow("ItemDescription"));
            item.ActionRequired =  cursor.getString(cursor.getColumnIndexOrThrow("ActionRequired"));
            item.Result =  cursor.getString(cursor.getColumnIndexOrThrow("Result"));
            item.PassFail = cursor.getInt(cursor.getColumnIndexOrThrow("PassFail"));
            item.Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.extSyncID =  cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.localtaskid =  cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

}
