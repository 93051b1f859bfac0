package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * SQLite access for tblCustom_Penetration. Every method opens a database and closes it before
 * returning, so no connection outlives a single call.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {

    /**
     * Sets the server-side id for one local row, matched by local id. Returns true even when no
     * row matches, because the count from update is discarded.
     */
    public boolean updateServerIDCustom_Penetration(int id, int serverid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", serverid);
        // With no matching id, update changes nothing and nothing is reported.
        db.update("tblCustom_Penetration", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        // Closing here means each call opens its own writable connection; callers must not hold
        // another reference to this database across the call.
        db.close();
        return true;
    }

    /**
     * Writes syncStatus for one local row; getAllCustom_PenetrationBySyncStatus selects on this
     * same value. Always returns true, whether or not a row matched.
     */
    public boolean updateStatusCustom_Penetration(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", status);
        db.update("tblCustom_Penetration", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows removed: 0 when no row has this id, at most 1 if id is unique.
     * Unboxing a null id in Integer.toString throws NullPointerException before the database is
     * touched.
     */
    public Integer deleteCustom_Penetration(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer intDelete = db.delete("tblCustom_Penetration",
                "id = ? ",
                new String[] { Integer.toString(id) });
        db.close();
        return intDelete;

    }

    /**
     * Reads every penetration row, newest local id first, into fresh items. The four readers map
     * columns identically, so a column added to the table must be added to all four.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_Penetration()
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration ORDER BY id DESC", null);

        // On an empty result moveToFirst returns false and isAfterLast is already true, so the
        // loop body never runs and an empty list is returned.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so
            // every column named below must exist in tblCustom_Penetration or the whole read
            // fails. getInt on a NULL column yields 0, so unset ids read as 0.
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // getString returns null for a SQL NULL column; this normalises both null and "" to
            // "", so callers can compare or concatenate DefaultImageExtSyncID without a null
            // check. No other string column gets this treatment, so Prefix, Comments, Misc and the
            // rest may still come back null.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        // The cursor is closed before the database, and the list is fully built first, so returned
        // items do not depend on either staying open.
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Rows whose serverid is 0, newest first, with the same column mapping as
     * getAllCustom_Penetration.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationByNoSave()
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // A serverid of 0 marks a row with no server id recorded yet;
        // updateServerIDCustom_Penetration sets it, after which the row drops out of this list.
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration WHERE serverid=0 ORDER BY id DESC", null);

        // An empty result skips the loop and yields an empty list.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same null-to-empty normalisation as the full listing, so items from every query
            // behave alike for DefaultImageExtSyncID.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Rows whose syncStatus equals the argument, newest first, with the same mapping as the other
     * readers.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationBySyncStatus(int nsyncstatus)
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The int is concatenated straight into the SQL text, which is well formed for any int,
        // including negatives, e.g. "syncStatus=-1". Newest rows come first because of id DESC.
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration where syncStatus=" + nsyncstatus + " ORDER BY id DESC", null);

        // An empty result skips the loop and yields an empty list.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same null-to-empty normalisation as the other readers; keep all four in step if the
            // rule changes.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Rows on one level, newest first, with the same mapping as the other readers.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationByLevel(int nLevelID)
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The level id is concatenated into the SQL as an int; a level with no rows gives an empty
        // list, not null.
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration where LevelID=" + nLevelID + " ORDER BY id DESC", null);

        // An empty result skips the loop and yields an empty list.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same null-to-empty normalisation as the other readers; keep all four in step if the
            // rule changes.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

}
