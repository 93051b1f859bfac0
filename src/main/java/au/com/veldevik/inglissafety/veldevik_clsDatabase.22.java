package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite helper. Holds, among others, the query, insert, update and delete methods for the
 * maintenance and door hardware tables.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper
{
    /**
     * Sync status written into door hardware rows when their door ids are rewritten in
     * updateDoorIDCustom_DoorHardware, so those rows can be selected again through
     * getAllCustom_DoorHardwareBySyncStatus.
     */
    public int 	RECORD_FORSAVE =     1;

    /**
     * Returns every maintenance item for a task, matched either by its server task id or by the
     * local task id it was created under before the task had a server id. The list is ordered by
     * item number, then sub number, then sub-sub number, with id as the last tie-breaker. It is
     * empty, never null, when nothing matches.
     */
    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceByTaskID(int ProjectTaskID, String localtaskid)
    {
        ArrayList<Custom_MaintenanceItem> array_list = new ArrayList<Custom_MaintenanceItem>();

        Custom_MaintenanceItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res = null;

        // An empty local id drops the OR clause, so rows whose localtaskid is blank are not pulled
        // in just because the argument is blank.
        if (localtaskid.length() > 0)
            res = sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE ProjectTaskID=" + ProjectTaskID + " OR localtaskid =? ORDER BY ItemNumber ASC, ItemSubNumber ASC, ItemSubSubNumber ASC, id ASC", new String[] { localtaskid } );
        else
            res = sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE ProjectTaskID=" + ProjectTaskID + " ORDER BY ItemNumber ASC, ItemSubNumber ASC, ItemSubSubNumber ASC, id ASC", null );

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            record = new Custom_MaintenanceItem();

            record.id = res.getInt(res.getColumnIndexOrThrow("id"));
            record.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            record.MaintenanceTaskTemplateID = res.getInt(res.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));

            record.ItemNumber = res.getInt(res.getColumnIndexOrThrow("ItemNumber"));
            record.ItemSubNumber = res.getInt(res.getColumnIndexOrThrow("ItemSubNumber"));

            record.ItemSubSubNumber = res.getString(res.getColumnIndexOrThrow("ItemSubSubNumber"));
            record.ItemDescription = res.getString(res.getColumnIndexOrThrow("ItemDescription"));

            record.ActionRequired = res.getString(res.getColumnIndexOrThrow("ActionRequired"));
            record.Result = res.getString(res.getColumnIndexOrThrow("Result"));
            record.PassFail = res.getInt(res.getColumnIndexOrThrow("PassFail"));
            record.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            record.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return array_list;
    }

    /**
     * Returns a new, all-default item when no row has this server id, never null. Callers have to
     * check the fields to tell "not found" from a real row.
     */
    public Custom_MaintenanceItem getCustom_MaintenanceByServerID(int _serverid)
    {
        SQLiteDatabase sqliteDB = this.getReadableDatabase();

        Custom_MaintenanceItem record = new Custom_MaintenanceItem();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE serverid=" + _serverid + " ORDER BY id DESC", null );
        res.moveToFirst();
        // The same record object is overwritten for every row. Because the rows come in descending
        // id order, the values that stay are those of the matching row with the lowest id.
        while(res.isAfterLast() == false)
        {
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));
            record.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            record.MaintenanceTaskTemplateID = res.getInt(res.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));

            record.ItemNumber = res.getInt(res.getColumnIndexOrThrow("ItemNumber"));
            record.ItemSubNumber = res.getInt(res.getColumnIndexOrThrow("ItemSubNumber"));

            record.ItemSubSubNumber = res.getString(res.getColumnIndexOrThrow("ItemSubSubNumber"));
            record.ItemDescription = res.getString(res.getColumnIndexOrThrow("ItemDescription"));

            record.ActionRequired = res.getString(res.getColumnIndexOrThrow("ActionRequired"));
            record.Result = res.getString(res.getColumnIndexOrThrow("Result"));
            record.PassFail = res.getInt(res.getColumnIndexOrThrow("PassFail"));
            record.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            record.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));

            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return 	record;
   }

    /**
     * Same shape as getCustom_MaintenanceByServerID: one object filled from the matching row, or
     * left at its defaults when the id is not present.
     */
    public Custom_MaintenanceItem getCustom_MaintenanceByID(int _id)
    {
        SQLiteDatabase sqliteDB = this.getReadableDatabase();

        Custom_MaintenanceItem record = new Custom_MaintenanceItem();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE id=" + _id + " ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));
            record.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            record.MaintenanceTaskTemplateID = res.getInt(res.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));

            record.ItemNumber = res.getInt(res.getColumnIndexOrThrow("ItemNumber"));
            record.ItemSubNumber = res.getInt(res.getColumnIndexOrThrow("ItemSubNumber"));

            record.ItemSubSubNumber = res.getString(res.getColumnIndexOrThrow("ItemSubSubNumber"));
            record.ItemDescription = res.getString(res.getColumnIndexOrThrow("ItemDescription"));

            record.ActionRequired = res.getString(res.getColumnIndexOrThrow("ActionRequired"));
            record.Result = res.getString(res.getColumnIndexOrThrow("Result"));
            record.PassFail = res.getInt(res.getColumnIndexOrThrow("PassFail"));
            record.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            record.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));

            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return 	record;
    }

    /**
     * Stores the server id against a local row, looked up by its local id. Always returns true,
     * whether or not a row matched.
     */
    public boolean updateServerIDCustom_Maintenance(int _id, int _serverid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", _serverid);
        db.update("tblCustom_Maintenance", contentValues, "id = ? ", new String[] {Integer.toString(_id)});
        db.close();
        return true;
    }

    /**
     * Moves the items created under a local task id over to the server task id. It also sets
     * localtaskid to 0, so the next lookup by that local id no longer finds them. Always returns
     * true.
     */
    public boolean updateCustom_MaintenanceTaskIDFromServer(String _localtaskid, int _ProjectTaskID)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // The local id is bound as a parameter, so an empty string here only matches rows whose
        // localtaskid is exactly empty.
        db.execSQL("update tblCustom_Maintenance set ProjectTaskID='" + _ProjectTaskID + "', localtaskid=0 where localtaskid=?", new Object[] { _localtaskid });

        db.close();

        return true;
    }

    /**
     * The caller receives the cursor and owns closing it.
     */
    public Cursor getData_Custom_DoorHardware(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DoorHardware where id="+id, null );

        db.close();
        return res;
    }

    /**
     * Updates the record when it has an id, otherwise inserts it.
     **/
    public boolean updateCustom_DoorHardware(Custom_DoorHardwareItem record)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("DoorID", record.DoorID);
        contentValues.put("HardwareCategory", record.HardwareCategory);
        contentValues.put("HardwareCategoryName", record.HardwareCategoryName);
        contentValues.put("HardwareMake", record.HardwareMake);
        contentValues.put("HardwareModel", record.HardwareModel);
        contentValues.put("HardwareType", record.HardwareType);
        contentValues.put("HardwareMaterial", record.HardwareMaterial);
        contentValues.put("HardwareFRL", record.HardwareFRL);
        contentValues.put("DoorLeaf", record.DoorLeaf);
        contentValues.put("QTY", record.QTY);
        contentValues.put("TemplateID", record.TemplateID);

        contentValues.put("serverid", record.serverid);
        contentValues.put("syncStatus", record.syncStatus);

        contentValues.put("localDoorID", record.localDoorID);
        contentValues.put("extSyncID", record.extSyncID);

        // Both branches write the same column set, including HardwareCategoryName, so a record
        // saved with a blank name stores that blank.
        if (record.id > 0)
            db.update("tblCustom_DoorHardware", contentValues, "id = ? ", new String[]{Integer.toString(record.id)});
        else
            db.insert("tblCustom_DoorHardware", null, contentValues);

        db.close();

        return true;
    }

    /**
     * Sets only syncStatus on one row by id. Always returns true, whether or not a row matched.
     */
    public boolean updateStatusCustom_DoorHardware(int id, int _syncStatus)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", _syncStatus);
        db.update("tblCustom_DoorHardware", contentValues, "id = ? ", new String[] {Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * Re-points hardware rows that were attached to a door by its local id onto the door's server
     * id. It also clears localDoorID and marks those rows with RECORD_FORSAVE. Always returns
     * true.
     */
    public boolean updateDoorIDCustom_DoorHardware(String _localDoorID, int _doorID)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DoorID", _doorID);
        // Rows already re-pointed here carry localDoorID ''. Without this guard, an empty argument
        // would match every one of them and move them all onto _doorID.
        if ( _localDoorID.length() > 0 )
        {
            db.execSQL("update tblCustom_DoorHardware SET DoorID=" + _doorID + ", localDoorID='', syncStatus="
                    + RECORD_FORSAVE + " WHERE localDoorID=?", new Object[] { _localDoorID });
        }

        db.close();

        return true;
    }

    /**
     * Records the server id of a row after upload, found by local row id. Always returns true.
     */
    public boolean updateServerIDCustom_DoorHardware(int _id, int _serverid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", _serverid);
        db.update("tblCustom_DoorHardware", contentValues, "id = ? ", new String[] {Integer.toString(_id)});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted: 0 when the id is not present, otherwise 1, since id is
     * matched exactly.
     */
    public Integer deleteCustom_DoorHardware(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblCustom_DoorHardware",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Returns every hardware row, newest id first. The category and FRL names are not read here,
     * so those fields keep their defaults.
     */
    public ArrayList<Custom_DoorHardwareItem> getAllCustom_DoorHardware()
    {
        ArrayList<Custom_DoorHardwareItem> array_list = new ArrayList<Custom_DoorHardwareItem>();

        Custom_DoorHardwareItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_DoorHardware ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record = new Custom_DoorHardwareItem();
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));

            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return array_list;
    }

    /**
     * Returns the rows in one sync state, newest id first, for example those marked
     * RECORD_FORSAVE. The result is an empty list when there are none.
     */
    public ArrayList<Custom_DoorHardwareItem> getAllCustom_DoorHardwareBySyncStatus(int _syncStatus)
    {
        ArrayList<Custom_DoorHardwareItem> array_list = new ArrayList<Custom_DoorHardwareItem>();

        Custom_DoorHardwareItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_DoorHardware WHERE syncStatus=" + _syncStatus + " ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record = new Custom_DoorHardwareItem();
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));

            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return array_list;
    }

    /**
     * Returns the door's hardware with the category and FRL descriptions joined in.
     **/
    public ArrayList<Custom_DoorHardwareItem> getAllCustom_DoorHardwareByDoor(int _doorID, String _localDoorID)
    {
        ArrayList<Custom_DoorHardwareItem> array_list = new ArrayList<Custom_DoorHardwareItem>();

        Custom_DoorHardwareItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res = null;

        if (_localDoorID.length() > 0)
        {
            // When the door has no server id yet, the DoorID clause is left out, so rows whose
            // DoorID is 0 are not pulled in along with those that share the local id.
            if (_doorID > 0)
                res =  sqliteDB.rawQuery( "select tblCustom_DoorHardware.*, cat1.catDescription as HardwareCategoryName, cat2.catDescription as HardwareFRLName from tblCustom_DoorHardware LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=HardwareCategory LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=HardwareFRL WHERE DoorID=" + _doorID + " OR localDoorID=? ORDER BY id DESC", new String[] { _localDoorID } );
            else
                res =  sqliteDB.rawQuery( "select tblCustom_DoorHardware.*, cat1.catDescription as HardwareCategoryName, cat2.catDescription as HardwareFRLName from tblCustom_DoorHardware LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=HardwareCategory LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=HardwareFRL WHERE localDoorID=? ORDER BY id DESC", new String[] { _localDoorID } );
        }
        else
            res =  sqliteDB.rawQuery( "select tblCustom_DoorHardware.*, cat1.catDescription as HardwareCategoryName, cat2.catDescription as HardwareFRLName  from tblCustom_DoorHardware LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=HardwareCategory LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=HardwareFRL WHERE DoorID=" + _doorID + " ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record = new Custom_DoorHardwareItem();
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            // The joined name may be null for an unmatched category, so it is passed through
            // global.checkString before it is stored.
            record.HardwareCategoryName = global.checkString(res.getString(res.getColumnIndexOrThrow("HardwareCategoryName")));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.HardwareFRLName = global.checkString(res.getString(res.getColumnIndexOrThrow("HardwareFRLName")));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();
        return array_list;
    }

    /**
     * Returns a new, all-default item when no row has this server id. When several rows match, the
     * loop leaves the values of the lowest id, because the rows are read in descending id order.
     */
    public Custom_DoorHardwareItem getCustom_DoorHardwareByServerID(int _serverid)
    {
        Custom_DoorHardwareItem record = new Custom_DoorHardwareItem();

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_DoorHardware WHERE serverid=" + _serverid + " ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));

            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return record;
    }
}
