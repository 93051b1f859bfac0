package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Each method opens the database, runs its statement, and closes it again, so no connection is
 * held between calls. syncStatus drives a mark-then-delete sync that runs per building, per level
 * or per door.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {

    /**
     * This field is shared by the whole helper and is overwritten by each defect insert.
     */
    public long lastinsertid = 0;     // last insertion ID to database

    /*
       syncStatus values:
       0 = record has not been changed
       1 = record has been changed or created and needs saving
       2 = record marked during sync; records still marked afterwards are deleted
     */
    public int RECORD_NORMAL = 0;
    public int RECORD_FORSAVE = 1;
    public int RECORD_TEMPSYNC = 2;


    //---------------------------------------------------------------
    //------- DOOR HARDWARE Data functions
    //---------------------------------------------------------------
    public Custom_DoorHardwareItem getCustom_DoorHardwareByID(int id) {

        // When no row matches, this freshly constructed item is returned unchanged, so the caller
        // has to check its id to tell a miss from a hit.
        Custom_DoorHardwareItem oneitem = new Custom_DoorHardwareItem();
        String strSQL = "";

        SQLiteDatabase db = this.getReadableDatabase();
        strSQL = "select * from tblCustom_DoorHardware WHERE id=" + id + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.HardwareCategory = rs.getInt(rs.getColumnIndexOrThrow("HardwareCategory"));
            oneitem.HardwareMake = rs.getString(rs.getColumnIndexOrThrow("HardwareMake"));
            oneitem.HardwareModel = rs.getString(rs.getColumnIndexOrThrow("HardwareModel"));
            oneitem.HardwareType = rs.getString(rs.getColumnIndexOrThrow("HardwareType"));
            oneitem.HardwareMaterial = rs.getString(rs.getColumnIndexOrThrow("HardwareMaterial"));
            oneitem.HardwareFRL = rs.getInt(rs.getColumnIndexOrThrow("HardwareFRL"));
            oneitem.DoorLeaf = rs.getString(rs.getColumnIndexOrThrow("DoorLeaf"));
            oneitem.QTY = rs.getInt(rs.getColumnIndexOrThrow("QTY"));
            oneitem.TemplateID = rs.getInt(rs.getColumnIndexOrThrow("TemplateID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            rs.moveToNext();
        }
        rs.close();
        db.close();

        return oneitem;
    }

    // mark records for update
    public boolean setCustom_DoorHardwareForUpdateByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Only unchanged rows (RECORD_NORMAL) are marked, so rows waiting to be saved
        // (RECORD_FORSAVE) are never marked and never swept by the matching delete. DoorID is
        // matched against the serverid of doors on the building, so only hardware linked to a door
        // by its server id is marked.
        strSQL = "Update tblCustom_DoorHardware set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorHardwareByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // This is the sweep half of the sync. Call it only after
        // setCustom_DoorHardwareForUpdateByBuilding and the import for the same building. Run
        // before the import, it deletes every marked row, including ones the server still has. Run
        // without the mark step, it finds nothing to delete.
        strSQL = "delete from tblCustom_DoorHardware where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorHardwareForUpdateByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Same marking as by building, but the door set is chosen by LevelID. Pair it only with
        // deleteUnknownDoorHardwareByLevel for the same level.
        strSQL = "Update tblCustom_DoorHardware set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorHardwareByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Deletes hardware still marked RECORD_TEMPSYNC on doors of this level. It must follow the
        // level mark step and the import.
        strSQL = "delete from tblCustom_DoorHardware where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorHardwareForUpdateByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // DoorID is compared to the given value directly, with no lookup through tblCustom_Door.
        // The caller must pass the same kind of door id that is stored in DoorID.
        strSQL = "Update tblCustom_DoorHardware set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorHardwareByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        strSQL = "delete from tblCustom_DoorHardware where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }


    //---------------------------------------------------------------
    //------- DOOR REFERENCE Data functions
    //---------------------------------------------------------------
    public Cursor getData_Custom_DoorReference(int id) {
        // The returned cursor belongs to the caller, who must close it.
        Cursor res = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strsql = "select * from tblCustom_DoorReference where id=" + id;
        res = db.rawQuery(strsql, null);
        db.close();

        return res;
    }

    public boolean updateCustom_DoorReference(Custom_DoorReferenceItem thisitem) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DoorID", thisitem.DoorID);
        contentValues.put("ReferenceType", thisitem.ReferenceType);
        contentValues.put("Reference", thisitem.Reference);
        contentValues.put("localDoorID", thisitem.localDoorID);
        contentValues.put("extSyncID", thisitem.extSyncID);
        contentValues.put("serverid", thisitem.serverid);
        contentValues.put("syncStatus", thisitem.syncStatus);

        // An id of 0 or less means the row is new and is inserted. The generated id is not kept
        // here, unlike updateCustom_Defect, which stores it in lastinsertid.
        if (thisitem.id > 0) {
            db.update("tblCustom_DoorReference", contentValues, "id = ? ", new String[]{Integer.toString(thisitem.id)});
        } else {
            db.insert("tblCustom_DoorReference", null, contentValues);
        }

        db.close();

        return true;
    }

    /**
     * Only syncStatus changes. The other columns and DoorID links are left as they are.
     */
    public boolean updateStatusCustom_DoorReference(int id, int thisstatus) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", thisstatus);

        // Writes the new syncStatus to the row whose id matches. If no row has that id, nothing
        // changes and true is still returned.
        db.update("tblCustom_DoorReference", contentValues, "id = ? ", new String[]{Integer.toString(id)});

        return true;
    }

    public Integer deleteCustom_DoorReference(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the id does not exist.
        return db.delete("tblCustom_DoorReference",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public boolean updateServerIDCustom_DoorReference(int doorid, int serverid) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", serverid);

        // The doorid parameter is matched against the row's own id column, not against DoorID.
        db.update("tblCustom_DoorReference", contentValues, "id = ? ", new String[]{Integer.toString(doorid)});

        db.close();

        return true;
    }


    public boolean updateDoorIDCustom_DoorReference(String searchlocalDoorID, int thisdoorid) {
        String sql;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DoorID", thisdoorid);

        // An empty localDoorID is skipped. Otherwise every row whose localDoorID is blank would be
        // moved to this door. Matching rows get the real DoorID, have localDoorID cleared so they
        // are not matched again, and are set to RECORD_FORSAVE so they are picked up for upload.
        // searchlocalDoorID must not be null.
        if (searchlocalDoorID.length() > 0) {
            sql = "update tblCustom_DoorReference SET DoorID=" + thisdoorid + ", localDoorID='' , syncStatus=" + RECORD_FORSAVE + " WHERE localDoorID=?";
            db.execSQL(sql, new Object[]{searchlocalDoorID});
        }
        db.close();

        return true;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReference() {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Newest rows come first, because ids grow with each insert.
        String strSQL = "select * from tblCustom_DoorReference ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {
            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));


            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReferenceBySyncStatus(int thisStatus) {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // thisStatus is normally one of RECORD_NORMAL, RECORD_FORSAVE or RECORD_TEMPSYNC. For
        // example, RECORD_FORSAVE lists the rows waiting to be uploaded.
        String strSQL = "select * from tblCustom_DoorReference WHERE syncStatus=" + thisStatus + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {
            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));


            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReferenceByDoor(int thisDoorID, String thisLocalDoorID, int thisReferenceType) {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strSQL = "";
        String[] args = null;
        // thisLocalDoorID must not be null. args is set only for the two queries that contain a ?
        // placeholder, because the number of bind values must match the placeholders. When
        // thisDoorID is 0 or less, only localDoorID is used, so rows that still carry DoorID 0 are
        // not pulled in. For example, (0, "abc", 2) selects rows with localDoorID "abc" and
        // ReferenceType 2.
        if (thisLocalDoorID.length() > 0) {
            args = new String[]{thisLocalDoorID};
            if (thisDoorID > 0)
                strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + " OR localDoorID =?) AND ReferenceType=" + thisReferenceType + " ORDER BY id DESC";
            else
                strSQL = "select * from tblCustom_DoorReference WHERE (localDoorID =?) AND ReferenceType=" + thisReferenceType + " ORDER BY id DESC";
        } else
            strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + ") AND ReferenceType=" + thisReferenceType + "  ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, args);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReferenceByDoorNoType(int thisDoorID, String thisLocalDoorID) {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strSQL = "";
        String[] args = null;
        // Same three cases as getAllCustom_DoorReferenceByDoor, with no filter on ReferenceType.
        // An empty local id with thisDoorID 0 returns every row whose DoorID is 0.
        if (thisLocalDoorID.length() > 0) {
            args = new String[]{thisLocalDoorID};
            if (thisDoorID > 0)
                strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + " OR localDoorID =?)  ORDER BY id DESC";
            else
                strSQL = "select * from tblCustom_DoorReference WHERE (localDoorID =?) ORDER BY id DESC";
        } else
            strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + ")  ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, args);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public Custom_DoorReferenceItem getCustom_DoorReferenceByServerID(int id) {

        Custom_DoorReferenceItem oneitem = new Custom_DoorReferenceItem();
        String strSQL = "";

        SQLiteDatabase db = this.getReadableDatabase();
        // If several rows share a serverid, each one overwrites the fields in turn. With ORDER BY
        // id DESC the row read last, and so returned, is the one with the lowest id. For example,
        // ids 7 and 3 both with serverid 50 give back id 3.
        strSQL = "select * from tblCustom_DoorReference WHERE serverid=" + id + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            rs.moveToNext();
        }
        rs.close();
        db.close();


        return oneitem;
    }

    public Custom_DoorReferenceItem getCustom_DoorReferenceByID(int id) {

        Custom_DoorReferenceItem oneitem = new Custom_DoorReferenceItem();
        String strSQL = "";

        SQLiteDatabase db = this.getReadableDatabase();
        strSQL = "select * from tblCustom_DoorReference WHERE id=" + id + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            rs.moveToNext();
        }
        rs.close();
        db.close();


        return oneitem;
    }

    // mark records for update
    public boolean setCustom_DoorReferenceForUpdateByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Same mark step as for hardware. Rows waiting to be saved are left alone, and only
        // references on doors found by serverid in this building are marked.
        strSQL = "Update tblCustom_DoorReference set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorReferenceByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Must run after setCustom_DoorReferenceForUpdateByBuilding and the import. Rows the
        // import did not rewrite away from RECORD_TEMPSYNC are deleted.
        strSQL = "delete from tblCustom_DoorReference where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorReferenceForUpdateByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Marks references on doors of this level. Pair it with deleteUnknownDoorReferenceByLevel.
        strSQL = "Update tblCustom_DoorReference set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorReferenceByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        strSQL = "delete from tblCustom_DoorReference where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorReferenceForUpdateByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // DoorID is compared directly, so pass the value stored in DoorID.
        strSQL = "Update tblCustom_DoorReference set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorReferenceByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Deletes only rows still marked after the door's import, never rows with pending local
        // changes.
        strSQL = "delete from tblCustom_DoorReference where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }


    //---------------------------------------------------------------
    //------- DEFECT Data functions
    //---------------------------------------------------------------
    public Cursor getData_Custom_Defect(long id) {
        Cursor res = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strsql = "select * from tblCustom_Defect where id=" + id;
        res = db.rawQuery(strsql, null);
        db.close();

        return res;
    }

    public boolean updateCustom_Defect(Custom_DefectItem thisitem) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("CategoryID", thisitem.CategoryID);
        contentValues.put("Description", thisitem.Description);
        contentValues.put("Note", thisitem.Note);
        contentValues.put("ResponsibleGlobCatID", thisitem.ResponsibleGlobCatID);
        contentValues.put("DoorID", thisitem.DoorID);
        contentValues.put("SourceDefectTemplateID", thisitem.SourceDefectTemplateID);
        contentValues.put("extSyncID", thisitem.extSyncID);
        contentValues.put("status", thisitem.status);
        contentValues.put("serverid", thisitem.serverid);
        contentValues.put("syncStatus", thisitem.syncStatus);
        contentValues.put("localdoorid", thisitem.localdoorid);
        contentValues.put("DateRaised", thisitem.DateRaised);

        // An id above 0 updates the existing defect. Otherwise a new row is inserted.
        if (thisitem.id > 0) {
            db.update("tblCustom_Defect", contentValues, "id = ? ", new String[]{Long.toString(thisitem.id)});
        } else {
            // lastinsertid receives the new row id, or -1 when the insert fails. An update leaves
            // it unchanged, so read it only straight after inserting a new defect.
            lastinsertid = db.insert("tblCustom_Defect", null, contentValues);
        }

        db.close();

        return true;
    }

    /**
     * This writes the defect's status column, not syncStatus, so the row's sync state is
     * unaffected.
     */
    public boolean updateStatusCustom_Defect(long id, int thisstatus) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("status", thisstatus);

        db.update("tblCustom_Defect", contentValues, "id = ? ", new String[]{Long.toString(id)});
        db.close();

        return true;
    }

    public Integer deleteCustom_Defect(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The count is 0 when no defect has that id, so the caller can tell a miss from a delete.
        Integer rows = db.delete("tblCustom_Defect",
                "id = ? ",
                new String[]{Integer.toString(id)});
        db.close();
        return rows;
    }
}
