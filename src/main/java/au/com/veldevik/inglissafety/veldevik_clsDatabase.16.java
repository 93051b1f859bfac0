package au.com.veldevik.inglissafety;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper {

    // Custom door records on a level that have been placed on the plan (LocationX and LocationY set)
    public ArrayList<Custom_DoorItem> getAllCustom_DoorLocationsByLevel(int LevelID) {

        // The order follows the query: descending id, so the highest id comes first.
        ArrayList<Custom_DoorItem> mArrayList = new ArrayList<Custom_DoorItem>();

        Custom_DoorItem b_SI;

        SQLiteDatabase Db = this.getReadableDatabase();
        // The strict "> 0" tests mean a door at X or Y equal to 0 counts as not yet placed and is
        // left out. Rows come newest id first.
        String selectQuery = "select * from tblCustom_Door where LevelID=" + LevelID + " AND LocationX>0 AND LocationY>0  ORDER BY id DESC";

        Cursor c1 = Db.rawQuery(selectQuery, null);

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned, never null.
        c1.moveToFirst();

        while (!c1.isAfterLast()) {

            // A new item is made for every row. Reusing one instance would leave the list holding
            // many references to the last row.
            b_SI = new Custom_DoorItem();

            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // tblCustom_Door. Adding a field here therefore needs the matching column in the table
            // first.
            b_SI.id = c1.getInt(c1.getColumnIndexOrThrow("id"));
            b_SI.LevelID = c1.getInt(c1.getColumnIndexOrThrow("LevelID"));
            b_SI.BuildingID = c1.getInt(c1.getColumnIndexOrThrow("BuildingID"));
            b_SI.ProjectID = c1.getInt(c1.getColumnIndexOrThrow("ProjectID"));
            b_SI.ProjectTaskID = c1.getInt(c1.getColumnIndexOrThrow("ProjectTaskID"));

            b_SI.Prefix = c1.getString(c1.getColumnIndexOrThrow("Prefix"));
            b_SI.PrefixA = c1.getString(c1.getColumnIndexOrThrow("PrefixA"));
            b_SI.PrefixB = c1.getString(c1.getColumnIndexOrThrow("PrefixB"));
            b_SI.PrefixC = c1.getString(c1.getColumnIndexOrThrow("PrefixC"));
            b_SI.PrefixD = c1.getString(c1.getColumnIndexOrThrow("PrefixD"));

            b_SI.DoorNumber = c1.getString(c1.getColumnIndexOrThrow("DoorNumber"));
            b_SI.DoorNumberA = c1.getString(c1.getColumnIndexOrThrow("DoorNumberA"));
            b_SI.DoorNumberB = c1.getString(c1.getColumnIndexOrThrow("DoorNumberB"));
            b_SI.DoorNumberC = c1.getString(c1.getColumnIndexOrThrow("DoorNumberC"));
            b_SI.DoorNumberD = c1.getString(c1.getColumnIndexOrThrow("DoorNumberD"));
            b_SI.TagNumber = c1.getString(c1.getColumnIndexOrThrow("TagNumber"));

            b_SI.Location = c1.getString(c1.getColumnIndexOrThrow("Location"));
            b_SI.LocationA = c1.getString(c1.getColumnIndexOrThrow("LocationA"));
            b_SI.LocationB = c1.getString(c1.getColumnIndexOrThrow("LocationB"));
            b_SI.LocationC = c1.getString(c1.getColumnIndexOrThrow("LocationC"));
            b_SI.LocationD = c1.getString(c1.getColumnIndexOrThrow("LocationD"));
            b_SI.LocationE = c1.getString(c1.getColumnIndexOrThrow("LocationE"));

            // getInt on a NULL column gives 0. The WHERE clause already excludes rows whose
            // coordinates are not above 0, so these values are always positive.
            b_SI.LocationX = c1.getInt(c1.getColumnIndexOrThrow("LocationX"));
            b_SI.LocationY = c1.getInt(c1.getColumnIndexOrThrow("LocationY"));

            b_SI.Height = c1.getInt(c1.getColumnIndexOrThrow("Height"));

            b_SI.Width = c1.getInt(c1.getColumnIndexOrThrow("Width"));

            b_SI.FRL = c1.getString(c1.getColumnIndexOrThrow("FRL"));

            b_SI.FRLID = c1.getInt(c1.getColumnIndexOrThrow("FRLID"));

            b_SI.FrameFixingType = c1.getInt(c1.getColumnIndexOrThrow("FrameFixingType"));
            b_SI.FrameBackFillMaterial = c1.getInt(c1.getColumnIndexOrThrow("FrameBackFillMaterial"));

            b_SI.Facing = c1.getInt(c1.getColumnIndexOrThrow("Facing"));

            b_SI.Notes = c1.getString(c1.getColumnIndexOrThrow("Notes"));
            b_SI.InternalNotes = c1.getString(c1.getColumnIndexOrThrow("InternalNotes"));
            b_SI.FinalInspectionDate = c1.getString(c1.getColumnIndexOrThrow("FinalInspectionDate"));
            b_SI.CertificationDate = c1.getString(c1.getColumnIndexOrThrow("CertificationDate"));
            b_SI.TestReferenceOption = c1.getString(c1.getColumnIndexOrThrow("TestReferenceOption"));
            b_SI.NextInspectionDate = c1.getString(c1.getColumnIndexOrThrow("NextInspectionDate"));
            b_SI.status = c1.getInt(c1.getColumnIndexOrThrow("status"));

            b_SI.AddedByUserID = c1.getInt(c1.getColumnIndexOrThrow("AddedByUserID"));
            b_SI.serverid = c1.getInt(c1.getColumnIndexOrThrow("serverid"));
            b_SI.syncStatus = c1.getInt(c1.getColumnIndexOrThrow("syncStatus"));
            b_SI.localtaskid = c1.getString(c1.getColumnIndexOrThrow("localtaskid"));
            b_SI.extSyncID = c1.getString(c1.getColumnIndexOrThrow("extSyncID"));
            b_SI.DefaultImageExtSyncID = c1.getString(c1.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Nulls and empty strings both become "", so callers can compare this field without a
            // null check; the other string columns keep null when the column is NULL.
            if (TextUtils.isEmpty(b_SI.DefaultImageExtSyncID))
                b_SI.DefaultImageExtSyncID = "";
            b_SI.DefaultImageID = c1.getInt(c1.getColumnIndexOrThrow("DefaultImageID"));

            b_SI.RecordType = c1.getInt(c1.getColumnIndexOrThrow("RecordType"));
            b_SI.DoorType = c1.getInt(c1.getColumnIndexOrThrow("DoorType"));
            b_SI.CoreType = c1.getInt(c1.getColumnIndexOrThrow("CoreType"));
            b_SI.DoorManufacturer = c1.getInt(c1.getColumnIndexOrThrow("DoorManufacturer"));
            b_SI.EdgingMaterial = c1.getInt(c1.getColumnIndexOrThrow("EdgingMaterial"));
            b_SI.Thickness = c1.getInt(c1.getColumnIndexOrThrow("Thickness"));
            b_SI.FrameType = c1.getInt(c1.getColumnIndexOrThrow("FrameType"));
            b_SI.FrameManufacturer = c1.getInt(c1.getColumnIndexOrThrow("FrameManufacturer"));
            b_SI.WallType = c1.getInt(c1.getColumnIndexOrThrow("WallType"));
            b_SI.CertifiersBusinessName = c1.getString(c1.getColumnIndexOrThrow("CertifiersBusinessName"));
            b_SI.CertifiersName = c1.getString(c1.getColumnIndexOrThrow("CertifiersName"));
            b_SI.CertifiersLicenseNumber = c1.getString(c1.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            b_SI.SecondLeafWidth = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafWidth"));
            b_SI.SecondLeafHeight = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafHeight"));
            b_SI.SecondLeafThickness = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafThickness"));
            b_SI.SecondLeafManufacturer = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafManufacturer"));
            b_SI.WallFRL = c1.getInt(c1.getColumnIndexOrThrow("WallFRL"));
            b_SI.FrameFRL = c1.getInt(c1.getColumnIndexOrThrow("FrameFRL"));
            b_SI.InstallationDate = c1.getString(c1.getColumnIndexOrThrow("InstallationDate"));
            b_SI.InspectionHistoryID = c1.getInt(c1.getColumnIndexOrThrow("InspectionHistoryID"));
            b_SI.CopiedFromID = c1.getInt(c1.getColumnIndexOrThrow("CopiedFromID"));
            b_SI.CompliantID = c1.getInt(c1.getColumnIndexOrThrow("CompliantID"));

            b_SI.FrameMaterialID = c1.getInt(c1.getColumnIndexOrThrow("FrameMaterialID"));
            b_SI.Misc = c1.getString(c1.getColumnIndexOrThrow("Misc"));
            b_SI.Recommendation = c1.getString(c1.getColumnIndexOrThrow("Recommendation"));
            b_SI.PartyResponsiblePersonID = c1.getInt(c1.getColumnIndexOrThrow("PartyResponsiblePersonID"));


            // The item is added only after every column is read, so a partly filled item never
            // reaches the list.
            mArrayList.add(b_SI);
            c1.moveToNext();
        }
        // The cursor is closed before the database that owns it. Neither close runs if a column
        // lookup throws partway through the loop.
        c1.close();
        // This closes the helper's shared database handle. Another caller still using a handle
        // from this helper may find it closed.
        Db.close();

        return mArrayList;
    }

    // Single custom door record by id; an empty item when no row matches
    public Custom_DoorItem getCustom_Door(int id) {

        Custom_DoorItem b_SI;

        // The item is created before the query, so this method never returns null, even when the
        // id does not exist.
        b_SI = new Custom_DoorItem();

        SQLiteDatabase Db = this.getReadableDatabase();
        // id is expected to be unique, so at most one row matches. If several did, the loop below
        // would overwrite the same item and the last row read would win.
        String selectQuery = "select * from tblCustom_Door where id=" + id + " ORDER BY id DESC";

        Cursor c1 = Db.rawQuery(selectQuery, null);

        c1.moveToFirst();

        // When no row matches, the loop body never runs and the fresh item is returned with its
        // default field values. Callers can tell "not found" only by checking those defaults, such
        // as id.
        while (!c1.isAfterLast()) {

            b_SI.id = c1.getInt(c1.getColumnIndexOrThrow("id"));
            b_SI.LevelID = c1.getInt(c1.getColumnIndexOrThrow("LevelID"));
            b_SI.BuildingID = c1.getInt(c1.getColumnIndexOrThrow("BuildingID"));
            b_SI.ProjectID = c1.getInt(c1.getColumnIndexOrThrow("ProjectID"));
            b_SI.ProjectTaskID = c1.getInt(c1.getColumnIndexOrThrow("ProjectTaskID"));

            b_SI.Prefix = c1.getString(c1.getColumnIndexOrThrow("Prefix"));
            b_SI.PrefixA = c1.getString(c1.getColumnIndexOrThrow("PrefixA"));
            b_SI.PrefixB = c1.getString(c1.getColumnIndexOrThrow("PrefixB"));
            b_SI.PrefixC = c1.getString(c1.getColumnIndexOrThrow("PrefixC"));
            b_SI.PrefixD = c1.getString(c1.getColumnIndexOrThrow("PrefixD"));

            b_SI.DoorNumber = c1.getString(c1.getColumnIndexOrThrow("DoorNumber"));
            b_SI.DoorNumberA = c1.getString(c1.getColumnIndexOrThrow("DoorNumberA"));
            b_SI.DoorNumberB = c1.getString(c1.getColumnIndexOrThrow("DoorNumberB"));
            b_SI.DoorNumberC = c1.getString(c1.getColumnIndexOrThrow("DoorNumberC"));
            b_SI.DoorNumberD = c1.getString(c1.getColumnIndexOrThrow("DoorNumberD"));
            b_SI.TagNumber = c1.getString(c1.getColumnIndexOrThrow("TagNumber"));

            b_SI.Location = c1.getString(c1.getColumnIndexOrThrow("Location"));
            // LocationA to LocationE are not read here, unlike in the list query, so they keep
            // their defaults on the returned item.
            b_SI.LocationX = c1.getInt(c1.getColumnIndexOrThrow("LocationX"));
            b_SI.LocationY = c1.getInt(c1.getColumnIndexOrThrow("LocationY"));

            b_SI.Height = c1.getInt(c1.getColumnIndexOrThrow("Height"));

            b_SI.Width = c1.getInt(c1.getColumnIndexOrThrow("Width"));

            b_SI.FRL = c1.getString(c1.getColumnIndexOrThrow("FRL"));

            b_SI.FRLID = c1.getInt(c1.getColumnIndexOrThrow("FRLID"));

            b_SI.FrameFixingType = c1.getInt(c1.getColumnIndexOrThrow("FrameFixingType"));
            b_SI.FrameBackFillMaterial = c1.getInt(c1.getColumnIndexOrThrow("FrameBackFillMaterial"));

            b_SI.Facing = c1.getInt(c1.getColumnIndexOrThrow("Facing"));

            b_SI.Notes = c1.getString(c1.getColumnIndexOrThrow("Notes"));
            b_SI.InternalNotes = c1.getString(c1.getColumnIndexOrThrow("InternalNotes"));
            b_SI.FinalInspectionDate = c1.getString(c1.getColumnIndexOrThrow("FinalInspectionDate"));
            b_SI.CertificationDate = c1.getString(c1.getColumnIndexOrThrow("CertificationDate"));
            b_SI.TestReferenceOption = c1.getString(c1.getColumnIndexOrThrow("TestReferenceOption"));
            b_SI.NextInspectionDate = c1.getString(c1.getColumnIndexOrThrow("NextInspectionDate"));
            b_SI.status = c1.getInt(c1.getColumnIndexOrThrow("status"));

            b_SI.AddedByUserID = c1.getInt(c1.getColumnIndexOrThrow("AddedByUserID"));
            b_SI.serverid = c1.getInt(c1.getColumnIndexOrThrow("serverid"));
            b_SI.syncStatus = c1.getInt(c1.getColumnIndexOrThrow("syncStatus"));
            b_SI.localtaskid = c1.getString(c1.getColumnIndexOrThrow("localtaskid"));
            b_SI.extSyncID = c1.getString(c1.getColumnIndexOrThrow("extSyncID"));
            b_SI.DefaultImageExtSyncID = c1.getString(c1.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same normalisation as the list query: a NULL or empty DefaultImageExtSyncID always
            // comes back as "".
            if (TextUtils.isEmpty(b_SI.DefaultImageExtSyncID))
                b_SI.DefaultImageExtSyncID = "";
            b_SI.DefaultImageID = c1.getInt(c1.getColumnIndexOrThrow("DefaultImageID"));

            b_SI.RecordType = c1.getInt(c1.getColumnIndexOrThrow("RecordType"));
            b_SI.DoorType = c1.getInt(c1.getColumnIndexOrThrow("DoorType"));
            b_SI.CoreType = c1.getInt(c1.getColumnIndexOrThrow("CoreType"));
            b_SI.DoorManufacturer = c1.getInt(c1.getColumnIndexOrThrow("DoorManufacturer"));
            b_SI.EdgingMaterial = c1.getInt(c1.getColumnIndexOrThrow("EdgingMaterial"));
            b_SI.Thickness = c1.getInt(c1.getColumnIndexOrThrow("Thickness"));
            b_SI.FrameType = c1.getInt(c1.getColumnIndexOrThrow("FrameType"));
            b_SI.FrameManufacturer = c1.getInt(c1.getColumnIndexOrThrow("FrameManufacturer"));
            b_SI.WallType = c1.getInt(c1.getColumnIndexOrThrow("WallType"));
            b_SI.CertifiersBusinessName = c1.getString(c1.getColumnIndexOrThrow("CertifiersBusinessName"));
            b_SI.CertifiersName = c1.getString(c1.getColumnIndexOrThrow("CertifiersName"));
            b_SI.CertifiersLicenseNumber = c1.getString(c1.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            b_SI.SecondLeafWidth = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafWidth"));
            b_SI.SecondLeafHeight = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafHeight"));
            b_SI.SecondLeafThickness = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafThickness"));
            b_SI.SecondLeafManufacturer = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafManufacturer"));
            b_SI.WallFRL = c1.getInt(c1.getColumnIndexOrThrow("WallFRL"));
            b_SI.FrameFRL = c1.getInt(c1.getColumnIndexOrThrow("FrameFRL"));
            b_SI.InstallationDate = c1.getString(c1.getColumnIndexOrThrow("InstallationDate"));
            b_SI.InspectionHistoryID = c1.getInt(c1.getColumnIndexOrThrow("InspectionHistoryID"));
            b_SI.CopiedFromID = c1.getInt(c1.getColumnIndexOrThrow("CopiedFromID"));
            b_SI.CompliantID = c1.getInt(c1.getColumnIndexOrThrow("CompliantID"));

            b_SI.FrameMaterialID = c1.getInt(c1.getColumnIndexOrThrow("FrameMaterialID"));
            b_SI.Misc = c1.getString(c1.getColumnIndexOrThrow("Misc"));
            b_SI.Recommendation = c1.getString(c1.getColumnIndexOrThrow("Recommendation"));
            b_SI.PartyResponsiblePersonID = c1.getInt(c1.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            // Advancing the cursor here is what ends the loop. Without it, isAfterLast stays false
            // and the loop never finishes.
            c1.moveToNext();
        }
        c1.close();
        Db.close();

        return b_SI;
    }
}
