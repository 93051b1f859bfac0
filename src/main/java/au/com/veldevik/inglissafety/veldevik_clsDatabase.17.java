package au.com.veldevik.inglissafety;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class veldevik_clsDatabase extends SQLiteOpenHelper {


    /**
     * Returns the door row whose extSyncID equals syncid. The result is never null: with no match,
     * a fresh Custom_DoorItem is returned with every field as its constructor left it, so callers
     * must check a field such as id to tell a miss from a hit.
     */
    public Custom_DoorItem getCustom_DoorByLocalID(String syncid) {

        Custom_DoorItem objDoor = new Custom_DoorItem();

        // Each call opens the database and closes it before returning, so no connection or cursor
        // outlives the method.
        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf on a null syncid yields the text "null", so a null argument matches only
        // rows whose extSyncID holds that literal text. The DESC order decides which duplicate
        // survives the overwriting loop below; changing it changes which row is returned.
        Cursor c = db.rawQuery("select * from tblCustom_Door where extSyncID=?" +
                " ORDER BY id DESC", new String[]{String.valueOf(syncid)});
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and no column is read.
        c.moveToFirst();
        // Each row overwrites the item, so the last row read (lowest id) is returned.
        while (!c.isAfterLast()) {

            // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing, so
            // the table must carry every column named here or the whole lookup fails rather than
            // skipping a field.
            objDoor.id = c.getInt(c.getColumnIndexOrThrow("id"));
            objDoor.LevelID = c.getInt(c.getColumnIndexOrThrow("LevelID"));
            objDoor.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            objDoor.ProjectID = c.getInt(c.getColumnIndexOrThrow("ProjectID"));
            objDoor.ProjectTaskID = c.getInt(c.getColumnIndexOrThrow("ProjectTaskID"));
            objDoor.Prefix = c.getString(c.getColumnIndexOrThrow("Prefix"));
            objDoor.PrefixA = c.getString(c.getColumnIndexOrThrow("PrefixA"));
            objDoor.PrefixB = c.getString(c.getColumnIndexOrThrow("PrefixB"));
            objDoor.PrefixC = c.getString(c.getColumnIndexOrThrow("PrefixC"));
            objDoor.PrefixD = c.getString(c.getColumnIndexOrThrow("PrefixD"));
            objDoor.DoorNumber = c.getString(c.getColumnIndexOrThrow("DoorNumber"));
            objDoor.DoorNumberA = c.getString(c.getColumnIndexOrThrow("DoorNumberA"));
            objDoor.DoorNumberB = c.getString(c.getColumnIndexOrThrow("DoorNumberB"));
            objDoor.DoorNumberC = c.getString(c.getColumnIndexOrThrow("DoorNumberC"));
            objDoor.DoorNumberD = c.getString(c.getColumnIndexOrThrow("DoorNumberD"));
            objDoor.TagNumber = c.getString(c.getColumnIndexOrThrow("TagNumber"));
            objDoor.Location = c.getString(c.getColumnIndexOrThrow("Location"));
            objDoor.LocationA = c.getString(c.getColumnIndexOrThrow("LocationA"));
            objDoor.LocationB = c.getString(c.getColumnIndexOrThrow("LocationB"));
            objDoor.LocationC = c.getString(c.getColumnIndexOrThrow("LocationC"));
            objDoor.LocationD = c.getString(c.getColumnIndexOrThrow("LocationD"));
            objDoor.LocationE = c.getString(c.getColumnIndexOrThrow("LocationE"));
            // Integer columns holding SQL NULL come back from getInt as 0, so 0 here cannot be
            // told apart from a stored zero.
            objDoor.LocationX = c.getInt(c.getColumnIndexOrThrow("LocationX"));
            objDoor.LocationY = c.getInt(c.getColumnIndexOrThrow("LocationY"));
            objDoor.Height = c.getInt(c.getColumnIndexOrThrow("Height"));
            objDoor.Width = c.getInt(c.getColumnIndexOrThrow("Width"));
            objDoor.FRL = c.getString(c.getColumnIndexOrThrow("FRL"));
            objDoor.FRLID = c.getInt(c.getColumnIndexOrThrow("FRLID"));
            objDoor.FrameFixingType = c.getInt(c.getColumnIndexOrThrow("FrameFixingType"));
            objDoor.FrameBackFillMaterial = c.getInt(c.getColumnIndexOrThrow("FrameBackFillMaterial"));
            objDoor.Facing = c.getInt(c.getColumnIndexOrThrow("Facing"));
            objDoor.Notes = c.getString(c.getColumnIndexOrThrow("Notes"));
            objDoor.InternalNotes = c.getString(c.getColumnIndexOrThrow("InternalNotes"));

            // Date fields are copied as the raw stored text with no parsing, so their format is
            // whatever the writer stored.
            objDoor.FinalInspectionDate = c.getString(c.getColumnIndexOrThrow("FinalInspectionDate"));
            objDoor.CertificationDate = c.getString(c.getColumnIndexOrThrow("CertificationDate"));
            objDoor.TestReferenceOption = c.getString(c.getColumnIndexOrThrow("TestReferenceOption"));
            objDoor.NextInspectionDate = c.getString(c.getColumnIndexOrThrow("NextInspectionDate"));

            objDoor.status = c.getInt(c.getColumnIndexOrThrow("status"));
            objDoor.AddedByUserID = c.getInt(c.getColumnIndexOrThrow("AddedByUserID"));
            objDoor.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            objDoor.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            objDoor.localtaskid = c.getString(c.getColumnIndexOrThrow("localtaskid"));
            objDoor.extSyncID = c.getString(c.getColumnIndexOrThrow("extSyncID"));

            // Unlike the other text fields, which may be null when the column is NULL, this one is
            // always non-null: both null and empty text become "". For example, a NULL
            // DefaultImageExtSyncID and a stored "" both give "".
            objDoor.DefaultImageExtSyncID = c.getString(c.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(objDoor.DefaultImageExtSyncID)) {
                objDoor.DefaultImageExtSyncID = "";
            }

            objDoor.DefaultImageID = c.getInt(c.getColumnIndexOrThrow("DefaultImageID"));
            objDoor.RecordType = c.getInt(c.getColumnIndexOrThrow("RecordType"));
            objDoor.DoorType = c.getInt(c.getColumnIndexOrThrow("DoorType"));
            objDoor.CoreType = c.getInt(c.getColumnIndexOrThrow("CoreType"));
            objDoor.DoorManufacturer = c.getInt(c.getColumnIndexOrThrow("DoorManufacturer"));
            objDoor.EdgingMaterial = c.getInt(c.getColumnIndexOrThrow("EdgingMaterial"));
            objDoor.Thickness = c.getInt(c.getColumnIndexOrThrow("Thickness"));
            objDoor.FrameType = c.getInt(c.getColumnIndexOrThrow("FrameType"));
            objDoor.FrameManufacturer = c.getInt(c.getColumnIndexOrThrow("FrameManufacturer"));
            objDoor.WallType = c.getInt(c.getColumnIndexOrThrow("WallType"));
            objDoor.CertifiersBusinessName = c.getString(c.getColumnIndexOrThrow("CertifiersBusinessName"));
            objDoor.CertifiersName = c.getString(c.getColumnIndexOrThrow("CertifiersName"));
            objDoor.CertifiersLicenseNumber = c.getString(c.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            objDoor.SecondLeafWidth = c.getInt(c.getColumnIndexOrThrow("SecondLeafWidth"));
            objDoor.SecondLeafHeight = c.getInt(c.getColumnIndexOrThrow("SecondLeafHeight"));
            objDoor.SecondLeafThickness = c.getInt(c.getColumnIndexOrThrow("SecondLeafThickness"));
            objDoor.SecondLeafManufacturer = c.getInt(c.getColumnIndexOrThrow("SecondLeafManufacturer"));
            objDoor.WallFRL = c.getInt(c.getColumnIndexOrThrow("WallFRL"));
            objDoor.FrameFRL = c.getInt(c.getColumnIndexOrThrow("FrameFRL"));
            objDoor.InstallationDate = c.getString(c.getColumnIndexOrThrow("InstallationDate"));

            objDoor.InspectionHistoryID = c.getInt(c.getColumnIndexOrThrow("InspectionHistoryID"));
            objDoor.CopiedFromID = c.getInt(c.getColumnIndexOrThrow("CopiedFromID"));

            objDoor.CompliantID = c.getInt(c.getColumnIndexOrThrow("CompliantID"));
            objDoor.FrameMaterialID = c.getInt(c.getColumnIndexOrThrow("FrameMaterialID"));
            objDoor.Misc = c.getString(c.getColumnIndexOrThrow("Misc"));
            objDoor.Recommendation = c.getString(c.getColumnIndexOrThrow("Recommendation"));
            objDoor.PartyResponsiblePersonID = c.getInt(c.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            c.moveToNext();
        }
        // The cursor is closed before the database it reads from.
        c.close();
        db.close();

        return objDoor;

    }


    /**
     * Returns the door row whose serverid equals the given value, keeping the same never-null,
     * lowest-id-wins rules as the local lookup above.
     */
    public Custom_DoorItem getCustom_DoorByServerID(int serverid) {

        Custom_DoorItem objDoor = new Custom_DoorItem();

        SQLiteDatabase db = this.getReadableDatabase();

        // serverid is an int, so concatenating it gives a plain numeric literal. For example, 42
        // produces "where serverid=42 ORDER BY id DESC". A negative value such as -1 becomes
        // "serverid=-1", which SQLite still reads as a number.
        Cursor c = db.rawQuery("select * from tblCustom_Door where serverid=" + serverid +
                " ORDER BY id DESC", null);
        // An empty result skips the loop and returns the unfilled item.
        c.moveToFirst();
        // Each row overwrites the item, so the last row read (lowest id) is returned.
        while (!c.isAfterLast()) {

            // Every column below must exist in tblCustom_Door, or getColumnIndexOrThrow aborts the
            // read with an exception.
            objDoor.id = c.getInt(c.getColumnIndexOrThrow("id"));
            objDoor.LevelID = c.getInt(c.getColumnIndexOrThrow("LevelID"));
            objDoor.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            objDoor.ProjectID = c.getInt(c.getColumnIndexOrThrow("ProjectID"));
            objDoor.ProjectTaskID = c.getInt(c.getColumnIndexOrThrow("ProjectTaskID"));
            objDoor.Prefix = c.getString(c.getColumnIndexOrThrow("Prefix"));
            objDoor.PrefixA = c.getString(c.getColumnIndexOrThrow("PrefixA"));
            objDoor.PrefixB = c.getString(c.getColumnIndexOrThrow("PrefixB"));
            objDoor.PrefixC = c.getString(c.getColumnIndexOrThrow("PrefixC"));
            objDoor.PrefixD = c.getString(c.getColumnIndexOrThrow("PrefixD"));
            objDoor.DoorNumber = c.getString(c.getColumnIndexOrThrow("DoorNumber"));
            objDoor.DoorNumberA = c.getString(c.getColumnIndexOrThrow("DoorNumberA"));
            objDoor.DoorNumberB = c.getString(c.getColumnIndexOrThrow("DoorNumberB"));
            objDoor.DoorNumberC = c.getString(c.getColumnIndexOrThrow("DoorNumberC"));
            objDoor.DoorNumberD = c.getString(c.getColumnIndexOrThrow("DoorNumberD"));
            objDoor.TagNumber = c.getString(c.getColumnIndexOrThrow("TagNumber"));
            objDoor.Location = c.getString(c.getColumnIndexOrThrow("Location"));
            objDoor.LocationA = c.getString(c.getColumnIndexOrThrow("LocationA"));
            objDoor.LocationB = c.getString(c.getColumnIndexOrThrow("LocationB"));
            objDoor.LocationC = c.getString(c.getColumnIndexOrThrow("LocationC"));
            objDoor.LocationD = c.getString(c.getColumnIndexOrThrow("LocationD"));
            objDoor.LocationE = c.getString(c.getColumnIndexOrThrow("LocationE"));
            // NULL integer columns read as 0 through getInt.
            objDoor.LocationX = c.getInt(c.getColumnIndexOrThrow("LocationX"));
            objDoor.LocationY = c.getInt(c.getColumnIndexOrThrow("LocationY"));
            objDoor.Height = c.getInt(c.getColumnIndexOrThrow("Height"));
            objDoor.Width = c.getInt(c.getColumnIndexOrThrow("Width"));
            objDoor.FRL = c.getString(c.getColumnIndexOrThrow("FRL"));
            objDoor.FRLID = c.getInt(c.getColumnIndexOrThrow("FRLID"));
            objDoor.FrameFixingType = c.getInt(c.getColumnIndexOrThrow("FrameFixingType"));
            objDoor.FrameBackFillMaterial = c.getInt(c.getColumnIndexOrThrow("FrameBackFillMaterial"));
            objDoor.Facing = c.getInt(c.getColumnIndexOrThrow("Facing"));
            objDoor.Notes = c.getString(c.getColumnIndexOrThrow("Notes"));
            objDoor.InternalNotes = c.getString(c.getColumnIndexOrThrow("InternalNotes"));

            objDoor.FinalInspectionDate = c.getString(c.getColumnIndexOrThrow("FinalInspectionDate"));
            objDoor.CertificationDate = c.getString(c.getColumnIndexOrThrow("CertificationDate"));
            objDoor.TestReferenceOption = c.getString(c.getColumnIndexOrThrow("TestReferenceOption"));
            objDoor.NextInspectionDate = c.getString(c.getColumnIndexOrThrow("NextInspectionDate"));

            objDoor.status = c.getInt(c.getColumnIndexOrThrow("status"));
            objDoor.AddedByUserID = c.getInt(c.getColumnIndexOrThrow("AddedByUserID"));
            objDoor.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            objDoor.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            objDoor.localtaskid = c.getString(c.getColumnIndexOrThrow("localtaskid"));
            objDoor.extSyncID = c.getString(c.getColumnIndexOrThrow("extSyncID"));

            // Null or empty text is normalised to "", so this field is never null on return.
            objDoor.DefaultImageExtSyncID = c.getString(c.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(objDoor.DefaultImageExtSyncID)) {
                objDoor.DefaultImageExtSyncID = "";
            }

            objDoor.DefaultImageID = c.getInt(c.getColumnIndexOrThrow("DefaultImageID"));
            objDoor.RecordType = c.getInt(c.getColumnIndexOrThrow("RecordType"));
            objDoor.DoorType = c.getInt(c.getColumnIndexOrThrow("DoorType"));
            objDoor.CoreType = c.getInt(c.getColumnIndexOrThrow("CoreType"));
            objDoor.DoorManufacturer = c.getInt(c.getColumnIndexOrThrow("DoorManufacturer"));
            objDoor.EdgingMaterial = c.getInt(c.getColumnIndexOrThrow("EdgingMaterial"));
            objDoor.Thickness = c.getInt(c.getColumnIndexOrThrow("Thickness"));
            objDoor.FrameType = c.getInt(c.getColumnIndexOrThrow("FrameType"));
            objDoor.FrameManufacturer = c.getInt(c.getColumnIndexOrThrow("FrameManufacturer"));
            objDoor.WallType = c.getInt(c.getColumnIndexOrThrow("WallType"));
            objDoor.CertifiersBusinessName = c.getString(c.getColumnIndexOrThrow("CertifiersBusinessName"));
            objDoor.CertifiersName = c.getString(c.getColumnIndexOrThrow("CertifiersName"));
            objDoor.CertifiersLicenseNumber = c.getString(c.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            objDoor.SecondLeafWidth = c.getInt(c.getColumnIndexOrThrow("SecondLeafWidth"));
            objDoor.SecondLeafHeight = c.getInt(c.getColumnIndexOrThrow("SecondLeafHeight"));
            objDoor.SecondLeafThickness = c.getInt(c.getColumnIndexOrThrow("SecondLeafThickness"));
            objDoor.SecondLeafManufacturer = c.getInt(c.getColumnIndexOrThrow("SecondLeafManufacturer"));
            objDoor.WallFRL = c.getInt(c.getColumnIndexOrThrow("WallFRL"));
            objDoor.FrameFRL = c.getInt(c.getColumnIndexOrThrow("FrameFRL"));
            objDoor.InstallationDate = c.getString(c.getColumnIndexOrThrow("InstallationDate"));

            objDoor.InspectionHistoryID = c.getInt(c.getColumnIndexOrThrow("InspectionHistoryID"));
            objDoor.CopiedFromID = c.getInt(c.getColumnIndexOrThrow("CopiedFromID"));

            objDoor.CompliantID = c.getInt(c.getColumnIndexOrThrow("CompliantID"));
            objDoor.FrameMaterialID = c.getInt(c.getColumnIndexOrThrow("FrameMaterialID"));
            objDoor.Misc = c.getString(c.getColumnIndexOrThrow("Misc"));
            objDoor.Recommendation = c.getString(c.getColumnIndexOrThrow("Recommendation"));
            objDoor.PartyResponsiblePersonID = c.getInt(c.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            c.moveToNext();
        }
        // The cursor is closed before the database, matching the order used by the local-ID
        // lookup.
        c.close();
        db.close();

        return objDoor;

    }
}
