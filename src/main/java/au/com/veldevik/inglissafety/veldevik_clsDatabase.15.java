package au.com.veldevik.inglissafety;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Local SQLite store for the app; the methods shown read tblCustom_Door rows into Custom_DoorItem
 * objects, one object per row.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {

    // Door records that have not yet been saved to the server (serverid=0).
    public ArrayList<Custom_DoorItem> getAllCustom_DoorByNoSave(){

        // The list is built even when nothing matches, so callers get an empty list rather than
        // null.
        ArrayList<Custom_DoorItem> alCustom_Door = new ArrayList<Custom_DoorItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back newest local id first. The ordering is done in SQL, so callers can rely
        // on the list order as returned.
        Cursor cursor = db.rawQuery("select * from tblCustom_Door where serverid=0 ORDER BY id DESC", null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Custom_DoorItem clsitem = new Custom_DoorItem();
            // Every column is looked up by name with getColumnIndexOrThrow, so a column missing
            // from the table schema makes this method throw IllegalArgumentException. The whole
            // read then fails instead of yielding partly filled items. Columns added to the item
            // must also exist in the table before this runs.
            clsitem.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            clsitem.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            clsitem.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            clsitem.ProjectID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectID"));
            clsitem.ProjectTaskID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            // Text columns are read with getString, which gives null for a SQL NULL. Only
            // DefaultImageExtSyncID is replaced with an empty string below, so every other string
            // field here may still be null.
            clsitem.Prefix = cursor.getString(cursor.getColumnIndexOrThrow("Prefix"));
            clsitem.PrefixA = cursor.getString(cursor.getColumnIndexOrThrow("PrefixA"));
            clsitem.PrefixB = cursor.getString(cursor.getColumnIndexOrThrow("PrefixB"));
            clsitem.PrefixC = cursor.getString(cursor.getColumnIndexOrThrow("PrefixC"));
            clsitem.PrefixD = cursor.getString(cursor.getColumnIndexOrThrow("PrefixD"));
            clsitem.DoorNumber = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumber"));
            clsitem.DoorNumberA = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberA"));
            clsitem.DoorNumberB = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberB"));
            clsitem.DoorNumberC = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberC"));
            clsitem.DoorNumberD = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberD"));
            clsitem.TagNumber = cursor.getString(cursor.getColumnIndexOrThrow("TagNumber"));
            clsitem.Location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
            clsitem.LocationA = cursor.getString(cursor.getColumnIndexOrThrow("LocationA"));
            clsitem.LocationB = cursor.getString(cursor.getColumnIndexOrThrow("LocationB"));
            clsitem.LocationC = cursor.getString(cursor.getColumnIndexOrThrow("LocationC"));
            clsitem.LocationD = cursor.getString(cursor.getColumnIndexOrThrow("LocationD"));
            clsitem.LocationE = cursor.getString(cursor.getColumnIndexOrThrow("LocationE"));
            clsitem.LocationX = cursor.getInt(cursor.getColumnIndexOrThrow("LocationX"));
            clsitem.LocationY = cursor.getInt(cursor.getColumnIndexOrThrow("LocationY"));
            clsitem.Height = cursor.getInt(cursor.getColumnIndexOrThrow("Height"));
            clsitem.Width = cursor.getInt(cursor.getColumnIndexOrThrow("Width"));
            clsitem.FRL = cursor.getString(cursor.getColumnIndexOrThrow("FRL"));
            clsitem.FRLID = cursor.getInt(cursor.getColumnIndexOrThrow("FRLID"));
            clsitem.FrameFixingType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFixingType"));
            clsitem.FrameBackFillMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("FrameBackFillMaterial"));
            clsitem.Facing = cursor.getInt(cursor.getColumnIndexOrThrow("Facing"));
            clsitem.Notes = cursor.getString(cursor.getColumnIndexOrThrow("Notes"));
            clsitem.InternalNotes = cursor.getString(cursor.getColumnIndexOrThrow("InternalNotes"));
            clsitem.FinalInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("FinalInspectionDate"));
            clsitem.CertificationDate = cursor.getString(cursor.getColumnIndexOrThrow("CertificationDate"));
            clsitem.TestReferenceOption = cursor.getString(cursor.getColumnIndexOrThrow("TestReferenceOption"));
            clsitem.NextInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("NextInspectionDate"));
            clsitem.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            clsitem.AddedByUserID = cursor.getInt(cursor.getColumnIndexOrThrow("AddedByUserID"));
            clsitem.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            clsitem.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            clsitem.localtaskid = cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));

            // extSyncID is copied as stored and is not defaulted, so it may be null for rows that
            // never received one.
            clsitem.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            clsitem.DefaultImageExtSyncID = cursor.getString(cursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // TextUtils.isEmpty is true for both null and "". This turns a NULL
            // DefaultImageExtSyncID into "", so code reading this field can compare or concatenate
            // it without a null check.
            if (TextUtils.isEmpty(clsitem.DefaultImageExtSyncID)) {
                clsitem.DefaultImageExtSyncID = "";
            }
            clsitem.DefaultImageID = cursor.getInt(cursor.getColumnIndexOrThrow("DefaultImageID"));
            clsitem.RecordType = cursor.getInt(cursor.getColumnIndexOrThrow("RecordType"));
            clsitem.DoorType = cursor.getInt(cursor.getColumnIndexOrThrow("DoorType"));
            clsitem.CoreType = cursor.getInt(cursor.getColumnIndexOrThrow("CoreType"));
            clsitem.DoorManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("DoorManufacturer"));
            clsitem.EdgingMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("EdgingMaterial"));
            clsitem.Thickness = cursor.getInt(cursor.getColumnIndexOrThrow("Thickness"));
            clsitem.FrameType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameType"));
            clsitem.FrameManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("FrameManufacturer"));
            clsitem.WallType = cursor.getInt(cursor.getColumnIndexOrThrow("WallType"));
            clsitem.CertifiersBusinessName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersBusinessName"));
            clsitem.CertifiersName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersName"));
            clsitem.CertifiersLicenseNumber = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            clsitem.SecondLeafWidth = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafWidth"));
            clsitem.SecondLeafHeight = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafHeight"));
            clsitem.SecondLeafThickness = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafThickness"));
            clsitem.SecondLeafManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafManufacturer"));
            clsitem.WallFRL = cursor.getInt(cursor.getColumnIndexOrThrow("WallFRL"));
            clsitem.FrameFRL = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFRL"));
            clsitem.InstallationDate = cursor.getString(cursor.getColumnIndexOrThrow("InstallationDate"));
            clsitem.InspectionHistoryID = cursor.getInt(cursor.getColumnIndexOrThrow("InspectionHistoryID"));
            clsitem.CopiedFromID = cursor.getInt(cursor.getColumnIndexOrThrow("CopiedFromID"));
            clsitem.CompliantID = cursor.getInt(cursor.getColumnIndexOrThrow("CompliantID"));
            clsitem.FrameMaterialID = cursor.getInt(cursor.getColumnIndexOrThrow("FrameMaterialID"));
            clsitem.Misc = cursor.getString(cursor.getColumnIndexOrThrow("Misc"));
            clsitem.Recommendation = cursor.getString(cursor.getColumnIndexOrThrow("Recommendation"));
            clsitem.PartyResponsiblePersonID = cursor.getInt(cursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            // Each row gets its own new item, so items in the returned list never share state.
            alCustom_Door.add(clsitem);
            cursor.moveToNext();
        }

        // The cursor is closed before the database it reads from. The list is fully built by then,
        // so nothing returned depends on either staying open.
        cursor.close();
        // This closes the database obtained from the helper. Any later query must fetch it again
        // through getReadableDatabase or getWritableDatabase rather than reuse an earlier
        // reference.
        db.close();
        return alCustom_Door;
    }


    /**
     * Returns every door row on the given level, newest local id first, whatever its serverid or
     * sync state. A level with no doors gives an empty list.
     */
    public ArrayList<Custom_DoorItem> getAllCustom_DoorByLevel(int levelid){

        ArrayList<Custom_DoorItem> alCustom_Door = new ArrayList<Custom_DoorItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        // levelid is an int, so the text joined into the SQL holds only digits and an optional
        // minus sign. For example, 42 produces "select * from tblCustom_Door where LevelID=42
        // ORDER BY id DESC".
        Cursor cursor = db.rawQuery("select * from tblCustom_Door where LevelID=" + levelid + " ORDER BY id DESC", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Custom_DoorItem clsitem = new Custom_DoorItem();
            // This column-to-field mapping repeats the one in getAllCustom_DoorByNoSave field for
            // field. A column added to or renamed in one method must be changed in the other too,
            // or the two lists will carry different data for the same row.
            clsitem.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            clsitem.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            clsitem.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            clsitem.ProjectID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectID"));
            clsitem.ProjectTaskID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            clsitem.Prefix = cursor.getString(cursor.getColumnIndexOrThrow("Prefix"));
            clsitem.PrefixA = cursor.getString(cursor.getColumnIndexOrThrow("PrefixA"));
            clsitem.PrefixB = cursor.getString(cursor.getColumnIndexOrThrow("PrefixB"));
            clsitem.PrefixC = cursor.getString(cursor.getColumnIndexOrThrow("PrefixC"));
            clsitem.PrefixD = cursor.getString(cursor.getColumnIndexOrThrow("PrefixD"));
            clsitem.DoorNumber = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumber"));
            clsitem.DoorNumberA = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberA"));
            clsitem.DoorNumberB = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberB"));
            clsitem.DoorNumberC = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberC"));
            clsitem.DoorNumberD = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberD"));
            clsitem.TagNumber = cursor.getString(cursor.getColumnIndexOrThrow("TagNumber"));
            clsitem.Location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
            clsitem.LocationA = cursor.getString(cursor.getColumnIndexOrThrow("LocationA"));
            clsitem.LocationB = cursor.getString(cursor.getColumnIndexOrThrow("LocationB"));
            clsitem.LocationC = cursor.getString(cursor.getColumnIndexOrThrow("LocationC"));
            clsitem.LocationD = cursor.getString(cursor.getColumnIndexOrThrow("LocationD"));
            clsitem.LocationE = cursor.getString(cursor.getColumnIndexOrThrow("LocationE"));
            clsitem.LocationX = cursor.getInt(cursor.getColumnIndexOrThrow("LocationX"));
            clsitem.LocationY = cursor.getInt(cursor.getColumnIndexOrThrow("LocationY"));
            clsitem.Height = cursor.getInt(cursor.getColumnIndexOrThrow("Height"));
            clsitem.Width = cursor.getInt(cursor.getColumnIndexOrThrow("Width"));
            clsitem.FRL = cursor.getString(cursor.getColumnIndexOrThrow("FRL"));
            clsitem.FRLID = cursor.getInt(cursor.getColumnIndexOrThrow("FRLID"));
            clsitem.FrameFixingType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFixingType"));
            clsitem.FrameBackFillMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("FrameBackFillMaterial"));
            clsitem.Facing = cursor.getInt(cursor.getColumnIndexOrThrow("Facing"));
            clsitem.Notes = cursor.getString(cursor.getColumnIndexOrThrow("Notes"));
            clsitem.InternalNotes = cursor.getString(cursor.getColumnIndexOrThrow("InternalNotes"));
            clsitem.FinalInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("FinalInspectionDate"));
            clsitem.CertificationDate = cursor.getString(cursor.getColumnIndexOrThrow("CertificationDate"));
            clsitem.TestReferenceOption = cursor.getString(cursor.getColumnIndexOrThrow("TestReferenceOption"));
            clsitem.NextInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("NextInspectionDate"));
            clsitem.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            clsitem.AddedByUserID = cursor.getInt(cursor.getColumnIndexOrThrow("AddedByUserID"));
            clsitem.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            clsitem.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            clsitem.localtaskid = cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));

            clsitem.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            clsitem.DefaultImageExtSyncID = cursor.getString(cursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same rule as in the unsaved-door query: a NULL or empty DefaultImageExtSyncID
            // becomes "", so both methods hand out the field in the same form.
            if (TextUtils.isEmpty(clsitem.DefaultImageExtSyncID)) {
                clsitem.DefaultImageExtSyncID = "";
            }
            clsitem.DefaultImageID = cursor.getInt(cursor.getColumnIndexOrThrow("DefaultImageID"));
            clsitem.RecordType = cursor.getInt(cursor.getColumnIndexOrThrow("RecordType"));
            clsitem.DoorType = cursor.getInt(cursor.getColumnIndexOrThrow("DoorType"));
            clsitem.CoreType = cursor.getInt(cursor.getColumnIndexOrThrow("CoreType"));
            clsitem.DoorManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("DoorManufacturer"));
            clsitem.EdgingMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("EdgingMaterial"));
            clsitem.Thickness = cursor.getInt(cursor.getColumnIndexOrThrow("Thickness"));
            clsitem.FrameType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameType"));
            clsitem.FrameManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("FrameManufacturer"));
            clsitem.WallType = cursor.getInt(cursor.getColumnIndexOrThrow("WallType"));
            clsitem.CertifiersBusinessName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersBusinessName"));
            clsitem.CertifiersName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersName"));
            clsitem.CertifiersLicenseNumber = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            clsitem.SecondLeafWidth = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafWidth"));
            clsitem.SecondLeafHeight = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafHeight"));
            clsitem.SecondLeafThickness = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafThickness"));
            clsitem.SecondLeafManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafManufacturer"));
            clsitem.WallFRL = cursor.getInt(cursor.getColumnIndexOrThrow("WallFRL"));
            clsitem.FrameFRL = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFRL"));
            clsitem.InstallationDate = cursor.getString(cursor.getColumnIndexOrThrow("InstallationDate"));
            clsitem.InspectionHistoryID = cursor.getInt(cursor.getColumnIndexOrThrow("InspectionHistoryID"));
            clsitem.CopiedFromID = cursor.getInt(cursor.getColumnIndexOrThrow("CopiedFromID"));
            clsitem.CompliantID = cursor.getInt(cursor.getColumnIndexOrThrow("CompliantID"));
            clsitem.FrameMaterialID = cursor.getInt(cursor.getColumnIndexOrThrow("FrameMaterialID"));
            clsitem.Misc = cursor.getString(cursor.getColumnIndexOrThrow("Misc"));
            clsitem.Recommendation = cursor.getString(cursor.getColumnIndexOrThrow("Recommendation"));
            clsitem.PartyResponsiblePersonID = cursor.getInt(cursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            alCustom_Door.add(clsitem);
            cursor.moveToNext();
        }

        // Closing order and the effect on the shared database match getAllCustom_DoorByNoSave. The
        // returned list stays usable after both are closed.
        cursor.close();
        db.close();
        return  alCustom_Door;
    }


}
