package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Holds the defect and defect-template tables. Rows carry a local id, a serverid and a syncStatus,
 * and syncStatus is one of RECORD_NORMAL, RECORD_FORSAVE or RECORD_TEMPSYNC. Reads return plain
 * item objects, and on no match they return an empty list or an empty item, never null.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {
    /**
     * Set only by the insert branch of updateCustom_DefectTemplate, so it holds the row id of the
     * last template inserted there, or -1 if that insert failed. Updates leave it unchanged.
     */
    public long lastinsertid =0;

    /**
     * The sync queries splice these values into SQL as plain numbers. Changing one also changes
     * which rows the existing data matches.
     */
    public int RECORD_NORMAL = 0;
    public int RECORD_FORSAVE = 1;
    public int RECORD_TEMPSYNC = 2;

    public ArrayList<Custom_DefectItem> getAllCustom_Defect(){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_Defect ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));
            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    /**
     * Reads the first matching row, or later ones if more match. With no match the returned item
     * keeps its default fields, so callers check id or serverid rather than null. id is read with
     * getInt here, while the list readers use getLong.
     */
    public Custom_DefectItem getCustom_DefectByID(long id){
        Custom_DefectItem item = new Custom_DefectItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE id=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            res.moveToNext();
        }
        return item;
    }
    /**
     * A serverid can belong to more than one local row. Because of DESC order the loop writes the
     * largest id last, so the oldest matching row wins.
     */
    public Custom_DefectItem getCustom_DefectByServerID(long id){
        Custom_DefectItem item = new Custom_DefectItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE serverid=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            res.moveToNext();
        }
        return item;
    }
    public ArrayList<Custom_DefectItem> getAllCustom_DefectBySyncStatus(int syncStatus){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE syncStatus= " + syncStatus + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    /**
     * The categoryID argument is compared to SourceDefectTemplateID, not to CategoryID.
     */
    public ArrayList<Custom_DefectItem> getAllCustom_DefectByDoorIDAndCategoryID(long doorID, long categoryID){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE DoorID=" + doorID + " AND SourceDefectTemplateID=" + categoryID + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    /**
     * Unlike the other readers this one sorts by Description ascending and adds the joined
     * CategoryName and ResponsibleName. A null localdoorid throws at the length check.
     */
    public ArrayList<Custom_DefectItem> getAllCustom_DefectByDoorID(long doorID, String localdoorid){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        // Both joins are LEFT JOINs, so a defect still shows when its CategoryID or
        // ResponsibleGlobCatID has no matching global category. CategoryName or ResponsibleName is
        // then null.
        String sql = "select tblCustom_Defect.*, cat1.catDescription as CategoryName, cat2.catDescription as ResponsibleName from tblCustom_Defect  LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=tblCustom_Defect.CategoryID  LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=tblCustom_Defect.ResponsibleGlobCatID ";
        String[] args = null;
        // A non-empty localdoorid means the door may not have a server id yet. The row can then
        // match on either key, and doorID is tested only when it is above 0. With an empty
        // localdoorid only DoorID is used, so doorID 0 returns the defects that have DoorID 0.
        if (localdoorid.length() > 0){
            if (doorID > 0){
                sql += " WHERE (DoorID=" + doorID + " OR localdoorid=?) ";
            }else{
                sql += " WHERE (localdoorid=?) ";
            }
            // localdoorid is passed as a bound argument, and only the numeric ids are joined into
            // the SQL text.
            args = new String[] { localdoorid };

        }else {
            sql += " WHERE (DoorID=" + doorID + ") ";
        }
        sql += " ORDER BY Description ASC";

        Log.d("SQL", sql);
        Cursor res =  db.rawQuery(sql, args );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.CategoryName = res.getString(res.getColumnIndexOrThrow("CategoryName"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.ResponsibleName = res.getString(res.getColumnIndexOrThrow("ResponsibleName"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public boolean setCustom_DefectForUpdate(){
        //changes all items of current sync status to "2" to monitor changes to local items
        SQLiteDatabase db = getReadableDatabase();
        // Runs only after every NORMAL row is marked TEMPSYNC, so the sync can tell which rows it
        // has seen again. Any row still at TEMPSYNC when deleteUnknownCustom_Defect runs gets
        // deleted.
        db.execSQL("Update tblCustom_Defect set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }
    /**
     * Deletes every row still at RECORD_TEMPSYNC (2). Call it only after setCustom_DefectForUpdate
     * and after the sync has moved each row it confirms off status 2, or all marked rows are lost.
     */
    public boolean deleteUnknownCustom_Defect(){
        SQLiteDatabase db = getReadableDatabase();
        // Rows at RECORD_FORSAVE (1) are never matched here, so local edits waiting for upload
        // survive the sweep.
        db.execSQL("Delete from tblCustom_Defect where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    public boolean updateServerIDCustom_Defect(long defectID, long serverID){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("serverid", serverID);
        contentValues.put("syncStatus", RECORD_NORMAL);
        // Records the id the server assigned and sets syncStatus to NORMAL, which marks the defect
        // as uploaded. If no row has this id, nothing changes and the method still returns true.
        db.update("tblCustom_Defect", contentValues, "id = ? ", new String[] { Long.toString(defectID) });
        db.close();
        return true;
    }
    public boolean updateDoorIDCustom_Defect(String localdoorid, int doorID){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        Log.d("TEST","Door ServerID: " + doorID + " Localid:" + localdoorid);

        // This value is never passed to update(). The DoorID change is made only by the execSQL
        // below.
        contentValues.put("DoorID", doorID);
        // An empty localdoorid would otherwise match every defect that has no local door id and
        // move all of them to this door.
        if (localdoorid.length() > 0){
            // Moves every defect attached to the local door onto the server door id, clears
            // localdoorid and marks the rows RECORD_FORSAVE so they are uploaded again with the
            // new DoorID. After this the rows no longer match by localdoorid, only by DoorID.
            db.execSQL("update tblCustom_Defect SET DoorID=" + doorID + ", localdoorid='', syncStatus=" + RECORD_FORSAVE + " WHERE localdoorid=?", new Object[] { localdoorid });
        }else{
            Log.d("CHECK", "Not updating door serverid for Custom Defect " + localdoorid);
        }
        db.close();
        return true;
    }

    //tblCustom_DefectTemplate
    public Cursor getData_Custom_DefectTemplate(long id){
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate where id=" + id, null );
        db.close();
        return res;
    }
    public boolean updateCustom_DefectTemplate(Custom_DefectTemplateItem model){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("CategoryID", model.CategoryID);
        contentValues.put("Description", model.Description);
        contentValues.put("serverid", model.serverid);
        contentValues.put("syncStatus", model.syncStatus);

        // An id above 0 updates that row in place. Otherwise a new row is inserted and its id is
        // kept in lastinsertid. An update whose id matches no row writes nothing and still returns
        // true.
        if (model.id > 0){
            db.update("tblCustom_DefectTemplate", contentValues, "id = ? ", new String[] { Long.toString(model.id) });
        }
        else{
            lastinsertid = db.insert("tblCustom_DefectTemplate", null, contentValues);
        }
        db.close();
        return true;
    }
    public boolean updateStatusCustom_DefectTemplate(long id,int status){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        db.update("tblCustom_DefectTemplate", contentValues, "id = ? ", new String[] { Long.toString(id) } );
        db.close();
        return true;
    }
    /**
     * Returns how many rows were deleted, which is 0 when the id is not present.
     */
    public Integer deleteCustom_DefectTemplate(Integer id){
        SQLiteDatabase db = getWritableDatabase();
        Integer x = db.delete("tblCustom_DefectTemplate", "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return x;
    }
    public ArrayList<Custom_DefectTemplateItem> getAllCustom_DefectTemplate(){
        ArrayList<Custom_DefectTemplateItem> items = new ArrayList<>();
        Custom_DefectTemplateItem item;

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectTemplateItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public ArrayList<Custom_DefectTemplateItem> getAllCustom_DefectTemplateByCategory(int categoryID){
        ArrayList<Custom_DefectTemplateItem> items = new ArrayList<>();
        Custom_DefectTemplateItem item;

        SQLiteDatabase db = getReadableDatabase();
        // Sorted by Description in descending order, unlike the other list readers, which sort by
        // id.
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate WHERE CategoryID=" + categoryID + " ORDER BY Description DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectTemplateItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public Custom_DefectTemplateItem getCustom_DefectTemplateByID(long id){
        Custom_DefectTemplateItem item = new Custom_DefectTemplateItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate WHERE id=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        return item;
    }
    /**
     * As with the defect lookup by server id, several matches overwrite each other and the empty
     * default item comes back when nothing matches.
     */
    public Custom_DefectTemplateItem getCustom_DefectTemplateByServerID(long serverid){
        Custom_DefectTemplateItem item = new Custom_DefectTemplateItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate WHERE serverid=" + serverid + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        return item;
    }
    /**
     * Despite the name there is no syncStatus filter, so every template is returned, the same as
     * getAllCustom_DefectTemplate.
     */
    public ArrayList<Custom_DefectTemplateItem> getAllCustom_DefectTemplateBySyncStatus(){
        ArrayList<Custom_DefectTemplateItem> items = new ArrayList<>();
        Custom_DefectTemplateItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectTemplateItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public boolean setCustom_DefectTemplateForUpdate(){
        //changes all items of current sync status to "2" to monitor changes to local items
        SQLiteDatabase db = getReadableDatabase();
        // This is the first half of the template sync sweep. deleteUnknownCustom_DefectTemplate
        // then removes the rows the sync left at TEMPSYNC.
        db.execSQL("Update tblCustom_DefectTemplate set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }
    public boolean deleteUnknownCustom_DefectTemplate(){
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("Delete from tblCustom_DefectTemplate where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    /**
     * Unlike updateServerIDCustom_Defect, this leaves syncStatus unchanged. Callers that need the
     * row counted as uploaded must set that separately.
     */
    public boolean updateServerIDCustom_DefectTemplate(long templateID, long serverID){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", serverID);
        db.update("tblCustom_DefectTemplate", contentValues, "id = ? ", new String[] { Long.toString(templateID)});
        db.close();
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public void updatev1(){

    }
}
