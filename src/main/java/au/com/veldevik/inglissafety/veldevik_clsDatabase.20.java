package au.com.veldevik.inglissafety;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper {

    /**
     * syncStatus values written into SQL by setCustom_PenetrationForUpdate and
     * deleteUnknownCustom_Penetration. These fields are public and not final, so changing them at
     * runtime changes which rows those two methods mark and delete.
     */
    public int RECORD_NORMAL=0;
    public int RECORD_TEMPSYNC=2;

    /**
     * Returns only penetrations that have a position on the level, meaning both LocationX and
     * LocationY are greater than 0. Rows at 0 or below on either axis are left out. The list is
     * ordered newest id first, and it is empty when nothing matches.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationLocationsByLevel(int LevelID) {
        Custom_PenetrationItem c;
        ArrayList<Custom_PenetrationItem> a = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor = db.rawQuery("select * from tblCustom_Penetration where LevelID=" + LevelID + " AND LocationX>0 AND LocationY>0 ORDER BY id DESC", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            c = new Custom_PenetrationItem();
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // A null or empty DefaultImageExtSyncID is stored as "", so callers never receive null
            // for this field.
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));
            // Add object into array
            a.add(c);
            myCursor.moveToNext();
        }
        // The cursor and the database are closed after every read. Each method opens its own
        // handle through getReadableDatabase.
        myCursor.close();
        db.close();
        return a;
    }



    /**
     * The loop overwrites one item for each row. With a duplicate id, the values come from the
     * last row read. When no row has this id, a new empty item is returned rather than null.
     */
    public Custom_PenetrationItem getCustom_Penetration(int id) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor = db.rawQuery("select * from tblCustom_Penetration where id=" + id + " ORDER BY id DESC", null);
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));
            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }


    /**
     * More than one row can share a serverid. Under "ORDER BY id DESC" the row read last, which is
     * the lowest local id, is the one whose values are returned. With no match an empty item is
     * returned.
     */
    public Custom_PenetrationItem getCustom_PenetrationByServerID(int serverid) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor = db.rawQuery("select * from tblCustom_Penetration where serverid=" + serverid + " ORDER BY id DESC", null);
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data

            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));

            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }

    /**
     * Reads a reduced column set plus the compliance description from tblCategoryGlobal. The
     * result keeps the values of the last row read, which under "ORDER BY p.id DESC" is the row
     * with the lowest id. It returns an empty item when nothing matches. local_taskid is passed
     * through global.checkString before it is read.
     */
    public Custom_PenetrationItem getCustom_PenetrationByProjectTaskIDSmall(int ProjectTaskID, String local_taskid) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor;
        local_taskid = global.checkString(local_taskid);
        // With ProjectTaskID 0, the first OR branch is also "ProjectTaskID=0". So rows with
        // ProjectTaskID 0 match whatever their localtaskid is, not only rows whose localtaskid
        // matches.
        if (ProjectTaskID == 0) {
            // No server task id yet: match on the local task id
            if (local_taskid.length() > 0) {
                myCursor = db.rawQuery("select p.id, p.serverid, p.Prefix, p.PenetrationNumber,p.ProjectTaskID, p.LocationX, p.LocationY, p.DefaultImageID, p.DefaultImageExtSyncID, p.CompliantID, tblCategoryGlobal.catDescription as CompliantName, p.Location from tblCustom_Penetration as p" +
                        " LEFT JOIN tblCategoryGlobal on p.CompliantID=tblCategoryGlobal.serverid" +
                        " where (p.ProjectTaskID=" + ProjectTaskID + ") OR (p.ProjectTaskID=0 AND p.localtaskid=?) ORDER BY p.id DESC", new String[]{local_taskid});
            } else {
                // With neither id present, the query uses the filter -99, which selects only rows
                // stored with ProjectTaskID -99. In any other case the item comes back empty.
                myCursor = db.rawQuery("select p.id, p.serverid, p.Prefix, p.PenetrationNumber,p.ProjectTaskID, p.LocationX, p.LocationY, p.DefaultImageID, p.DefaultImageExtSyncID, p.CompliantID, tblCategoryGlobal.catDescription as CompliantName, p.Location from tblCustom_Penetration as p" +
                        " LEFT JOIN tblCategoryGlobal on p.CompliantID=tblCategoryGlobal.serverid" +
                        " where (p.ProjectTaskID=-99) ORDER BY p.id DESC", null);

            }
        } else {
            // Matches rows for the server task, and also unsynced rows (ProjectTaskID 0) whose
            // localtaskid is local_taskid. local_taskid is bound as a parameter, while
            // ProjectTaskID is concatenated into the SQL.
            myCursor = db.rawQuery("select p.id, p.serverid, p.Prefix, p.PenetrationNumber,p.ProjectTaskID, p.LocationX, p.LocationY, p.DefaultImageID, p.DefaultImageExtSyncID, p.CompliantID, tblCategoryGlobal.catDescription as CompliantName, p.Location from tblCustom_Penetration as p" +
                    " LEFT JOIN tblCategoryGlobal on p.CompliantID=tblCategoryGlobal.serverid" +
                    " where (p.ProjectTaskID=" + ProjectTaskID + ") OR (p.ProjectTaskID=0 AND p.localtaskid=?) ORDER BY p.id DESC", new String[]{local_taskid});
        }

        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            // The LEFT JOIN leaves CompliantName null when CompliantID has no matching serverid in
            // tblCategoryGlobal. That null, or an empty description, is shown as "To Be Assessed".
            String cn = global.checkString(myCursor.getString(myCursor.getColumnIndexOrThrow("CompliantName")));
            if ("".equals(cn)) cn = "To Be Assessed";
            c.CompliantName = cn;
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));

            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }

    /**
     * Unlike the Small variant, this matches only one key. A positive ProjectTaskID matches on
     * ProjectTaskID alone. Otherwise it matches unsynced rows (ProjectTaskID 0) by localtaskid.
     * The item keeps the last row read, which is the lowest id, and stays empty when nothing
     * matches.
     */
    public Custom_PenetrationItem getCustom_PenetrationByProjectTaskID(int ProjectTaskID, String localtaskid) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor;
        localtaskid = global.checkString(localtaskid);
        if (ProjectTaskID > 0) {
            myCursor = db.rawQuery("select * from tblCustom_Penetration where (ProjectTaskID=" + ProjectTaskID + ") ORDER BY id DESC", null);
        } else {
            // No server task id yet: match on the local task id
            if (localtaskid.length() > 0) {
                myCursor = db.rawQuery("select * from tblCustom_Penetration where ProjectTaskID=0 AND localtaskid=? ORDER BY id DESC", new String[]{localtaskid});
            } else {
                // With no usable id, the filter is ProjectTaskID -1, which selects only rows
                // stored with ProjectTaskID -1. In any other case the result is an empty item.
                myCursor = db.rawQuery("select * from tblCustom_Penetration where ProjectTaskID=-1 ORDER BY id DESC", null);
            }
        }

        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));
            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }

    /**
     * Marks every row with syncStatus RECORD_NORMAL as RECORD_TEMPSYNC. Rows already in another
     * status are left alone. If deleteUnknownCustom_Penetration runs next, every row still marked
     * RECORD_TEMPSYNC is removed. So any row that should be kept must be set back to a different
     * status between the two calls. Always returns true.
     */
    public boolean setCustom_PenetrationForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblCustom_Penetration set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }

    /**
     * Deletes every row still marked RECORD_TEMPSYNC, whatever set that mark. If this runs without
     * setCustom_PenetrationForUpdate having run first, it deletes only rows that were already in
     * that status. Always returns true.
     */
    public boolean deleteUnknownCustom_Penetration() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblCustom_Penetration where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }

}
