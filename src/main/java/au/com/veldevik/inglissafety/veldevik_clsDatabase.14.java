package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Each method opens its own database handle and closes it before returning, so no handle is kept
 * between calls.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper
{

	/**
	 * Used once an image has its server id, so door rows that pointed at the local image point at
	 * the server copy.
	 */
	public boolean updateDefaultImageServerIDCustom_Door  (int serverid, String extSyncID )
	{
		// points records that referenced the local image at its server id
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		// The server id replaces the local link on every matching row in one update statement.
		contentValues.put("DefaultImageID", serverid);
		// Clearing the sync id marks the row as linked to a server image.
		contentValues.put("DefaultImageExtSyncID", "");
		// Rows match on the image's local sync id, and the same write clears that link, so calling
		// again with the same id finds nothing to change.
		db.update("tblCustom_Door", contentValues, "DefaultImageExtSyncID = ? ", new String[]{extSyncID});
		db.close();
		// The result is true whether the update changed zero rows or many.
		return true;
	}
	/**
	 * The penetration table gets the same relinking as doors, through a separate call.
	 */
	public boolean updateDefaultImageServerIDCustom_Penetration  (int serverid, String extSyncID )
	{
		// points records that referenced the local image at its server id
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put("DefaultImageID", serverid);
		contentValues.put("DefaultImageExtSyncID", "");
		// Same matching and clearing as the door table, applied to penetration rows.
		db.update("tblCustom_Penetration", contentValues, "DefaultImageExtSyncID = ? ", new String[]{extSyncID});
		db.close();
		// The result is true even when no penetration row referenced the image.
		return true;
	}

	/**
	 * Deletes by local id only; penetration rows and image links are left as they are.
	 */
	public Integer deleteCustom_Door (Integer id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// The result is the number of rows removed, so 0 means no row had this id; a null id fails
		// while unboxing, before the delete runs.
		Integer value = db.delete("tblCustom_Door", "id = ? ", new String[] { Integer.toString(id) });
		// The database is closed after each call and reopened by the next.
		db.close();
		return value;
	}

	/**
	 * Reads every door row into a new item per row; string columns keep SQL NULL as null except
	 * the default image sync id.
	 */
	public ArrayList<Custom_DoorItem> getAllCustom_Door()
	{
		ArrayList<Custom_DoorItem> array_list = new ArrayList<Custom_DoorItem>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Highest id first, so the newest local rows lead the list.
		Cursor res =  db.rawQuery( "select * from tblCustom_Door ORDER BY id DESC", null );
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		res.moveToFirst();

		while(res.isAfterLast() == false)
		{
			Custom_DoorItem obj = new Custom_DoorItem();
			// getColumnIndexOrThrow throws if a column is missing, so every column named below
			// must exist in the table or the whole read fails.
			obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
			obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
			obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
			obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
			obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
			obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
			obj.PrefixA = res.getString(res.getColumnIndexOrThrow("PrefixA"));
			obj.PrefixB = res.getString(res.getColumnIndexOrThrow("PrefixB"));
			obj.PrefixC = res.getString(res.getColumnIndexOrThrow("PrefixC"));
			obj.PrefixD = res.getString(res.getColumnIndexOrThrow("PrefixD"));
			obj.DoorNumber = res.getString(res.getColumnIndexOrThrow("DoorNumber"));
			obj.DoorNumberA = res.getString(res.getColumnIndexOrThrow("DoorNumberA"));
			obj.DoorNumberB = res.getString(res.getColumnIndexOrThrow("DoorNumberB"));
			obj.DoorNumberC = res.getString(res.getColumnIndexOrThrow("DoorNumberC"));
			obj.DoorNumberD = res.getString(res.getColumnIndexOrThrow("DoorNumberD"));
			obj.TagNumber = res.getString(res.getColumnIndexOrThrow("TagNumber"));
			obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
			obj.LocationA = res.getString(res.getColumnIndexOrThrow("LocationA"));
			obj.LocationB = res.getString(res.getColumnIndexOrThrow("LocationB"));
			obj.LocationC = res.getString(res.getColumnIndexOrThrow("LocationC"));
			obj.LocationD = res.getString(res.getColumnIndexOrThrow("LocationD"));
			obj.LocationE = res.getString(res.getColumnIndexOrThrow("LocationE"));
			obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
			obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
			obj.Height = res.getInt(res.getColumnIndexOrThrow("Height"));
			obj.Width = res.getInt(res.getColumnIndexOrThrow("Width"));
			obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
			obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
			obj.FrameFixingType = res.getInt(res.getColumnIndexOrThrow("FrameFixingType"));
			obj.FrameBackFillMaterial = res.getInt(res.getColumnIndexOrThrow("FrameBackFillMaterial"));
			obj.Facing = res.getInt(res.getColumnIndexOrThrow("Facing"));
			obj.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
			obj.InternalNotes = res.getString(res.getColumnIndexOrThrow("InternalNotes"));
			obj.FinalInspectionDate = res.getString(res.getColumnIndexOrThrow("FinalInspectionDate"));
			obj.CertificationDate = res.getString(res.getColumnIndexOrThrow("CertificationDate"));
			obj.TestReferenceOption = res.getString(res.getColumnIndexOrThrow("TestReferenceOption"));
			obj.NextInspectionDate = res.getString(res.getColumnIndexOrThrow("NextInspectionDate"));
			obj.status = res.getInt(res.getColumnIndexOrThrow("status"));
			obj.AddedByUserID = res.getInt(res.getColumnIndexOrThrow("AddedByUserID"));
			// A row not yet sent to the server has a NULL or 0 here, and getInt gives 0 for both.
			obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
			obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			// A NULL column comes back from getString as null; callers get "" instead, so they can
			// compare the field without a null check.
			if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
			// getInt returns 0 for a NULL column, so 0 here means the same as no image id.
			obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
			obj.RecordType = res.getInt(res.getColumnIndexOrThrow("RecordType"));
			obj.DoorType = res.getInt(res.getColumnIndexOrThrow("DoorType"));
			obj.CoreType = res.getInt(res.getColumnIndexOrThrow("CoreType"));
			obj.DoorManufacturer = res.getInt(res.getColumnIndexOrThrow("DoorManufacturer"));
			obj.EdgingMaterial = res.getInt(res.getColumnIndexOrThrow("EdgingMaterial"));
			obj.Thickness = res.getInt(res.getColumnIndexOrThrow("Thickness"));
			obj.FrameType = res.getInt(res.getColumnIndexOrThrow("FrameType"));
			obj.FrameManufacturer = res.getInt(res.getColumnIndexOrThrow("FrameManufacturer"));
			obj.WallType = res.getInt(res.getColumnIndexOrThrow("WallType"));
			obj.CertifiersBusinessName = res.getString(res.getColumnIndexOrThrow("CertifiersBusinessName"));
			obj.CertifiersName = res.getString(res.getColumnIndexOrThrow("CertifiersName"));
			obj.CertifiersLicenseNumber = res.getString(res.getColumnIndexOrThrow("CertifiersLicenseNumber"));
			obj.SecondLeafWidth = res.getInt(res.getColumnIndexOrThrow("SecondLeafWidth"));
			obj.SecondLeafHeight = res.getInt(res.getColumnIndexOrThrow("SecondLeafHeight"));
			obj.SecondLeafThickness = res.getInt(res.getColumnIndexOrThrow("SecondLeafThickness"));
			obj.SecondLeafManufacturer = res.getInt(res.getColumnIndexOrThrow("SecondLeafManufacturer"));
			obj.WallFRL = res.getInt(res.getColumnIndexOrThrow("WallFRL"));
			obj.FrameFRL = res.getInt(res.getColumnIndexOrThrow("FrameFRL"));
			obj.InstallationDate = res.getString(res.getColumnIndexOrThrow("InstallationDate"));
			obj.InspectionHistoryID = res.getInt(res.getColumnIndexOrThrow("InspectionHistoryID"));
			obj.CopiedFromID = res.getInt(res.getColumnIndexOrThrow("CopiedFromID"));
			obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
			obj.FrameMaterialID = res.getInt(res.getColumnIndexOrThrow("FrameMaterialID"));
			obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));
			obj.Recommendation = res.getString(res.getColumnIndexOrThrow("Recommendation"));
			obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));


			array_list.add(obj);

			// Advancing past the final row makes isAfterLast true, which ends the loop.
			res.moveToNext();
		}
		// The cursor is closed before the database, and both close before the list is returned, so
		// no caller ever holds an open cursor.
		res.close();
		db.close();
		return array_list;
	}

	/**
	 * Same mapping as getAllCustom_Door, limited to rows with the given sync status.
	 */
	public ArrayList<Custom_DoorItem> getAllCustom_DoorBySyncStatus(int syncStatus)
	{
		ArrayList<Custom_DoorItem> array_list = new ArrayList<Custom_DoorItem>();

		SQLiteDatabase db = this.getReadableDatabase();
		// syncStatus is an int, so it is written into the SQL as a plain number; an unmatched
		// value gives an empty list.
		Cursor res =  db.rawQuery( "select * from tblCustom_Door where syncStatus="+syncStatus+" ORDER BY id DESC", null );
		// An empty match leaves the cursor after the last row, so the loop is skipped.
		res.moveToFirst();

		while(res.isAfterLast() == false)
		{
			Custom_DoorItem obj = new Custom_DoorItem();
			// Each column must exist or getColumnIndexOrThrow throws and no list is returned.
			obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
			obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
			obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
			obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
			obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
			obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
			obj.PrefixA = res.getString(res.getColumnIndexOrThrow("PrefixA"));
			obj.PrefixB = res.getString(res.getColumnIndexOrThrow("PrefixB"));
			obj.PrefixC = res.getString(res.getColumnIndexOrThrow("PrefixC"));
			obj.PrefixD = res.getString(res.getColumnIndexOrThrow("PrefixD"));
			obj.DoorNumber = res.getString(res.getColumnIndexOrThrow("DoorNumber"));
			obj.DoorNumberA = res.getString(res.getColumnIndexOrThrow("DoorNumberA"));
			obj.DoorNumberB = res.getString(res.getColumnIndexOrThrow("DoorNumberB"));
			obj.DoorNumberC = res.getString(res.getColumnIndexOrThrow("DoorNumberC"));
			obj.DoorNumberD = res.getString(res.getColumnIndexOrThrow("DoorNumberD"));
			obj.TagNumber = res.getString(res.getColumnIndexOrThrow("TagNumber"));
			obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
			obj.LocationA = res.getString(res.getColumnIndexOrThrow("LocationA"));
			obj.LocationB = res.getString(res.getColumnIndexOrThrow("LocationB"));
			obj.LocationC = res.getString(res.getColumnIndexOrThrow("LocationC"));
			obj.LocationD = res.getString(res.getColumnIndexOrThrow("LocationD"));
			obj.LocationE = res.getString(res.getColumnIndexOrThrow("LocationE"));
			obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
			obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
			obj.Height = res.getInt(res.getColumnIndexOrThrow("Height"));
			obj.Width = res.getInt(res.getColumnIndexOrThrow("Width"));
			obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
			obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
			obj.FrameFixingType = res.getInt(res.getColumnIndexOrThrow("FrameFixingType"));
			obj.FrameBackFillMaterial = res.getInt(res.getColumnIndexOrThrow("FrameBackFillMaterial"));
			obj.Facing = res.getInt(res.getColumnIndexOrThrow("Facing"));
			obj.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
			obj.InternalNotes = res.getString(res.getColumnIndexOrThrow("InternalNotes"));
			obj.FinalInspectionDate = res.getString(res.getColumnIndexOrThrow("FinalInspectionDate"));
			obj.CertificationDate = res.getString(res.getColumnIndexOrThrow("CertificationDate"));
			obj.TestReferenceOption = res.getString(res.getColumnIndexOrThrow("TestReferenceOption"));
			obj.NextInspectionDate = res.getString(res.getColumnIndexOrThrow("NextInspectionDate"));
			obj.status = res.getInt(res.getColumnIndexOrThrow("status"));
			obj.AddedByUserID = res.getInt(res.getColumnIndexOrThrow("AddedByUserID"));
			obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
			obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			// NULL becomes "", matching the full-table read, so both lists hold the same value for
			// an unlinked image.
			if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
			// A NULL image id reads as 0.
			obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
			obj.RecordType = res.getInt(res.getColumnIndexOrThrow("RecordType"));
			obj.DoorType = res.getInt(res.getColumnIndexOrThrow("DoorType"));
			obj.CoreType = res.getInt(res.getColumnIndexOrThrow("CoreType"));
			obj.DoorManufacturer = res.getInt(res.getColumnIndexOrThrow("DoorManufacturer"));
			obj.EdgingMaterial = res.getInt(res.getColumnIndexOrThrow("EdgingMaterial"));
			obj.Thickness = res.getInt(res.getColumnIndexOrThrow("Thickness"));
			obj.FrameType = res.getInt(res.getColumnIndexOrThrow("FrameType"));
			obj.FrameManufacturer = res.getInt(res.getColumnIndexOrThrow("FrameManufacturer"));
			obj.WallType = res.getInt(res.getColumnIndexOrThrow("WallType"));
			obj.CertifiersBusinessName = res.getString(res.getColumnIndexOrThrow("CertifiersBusinessName"));
			obj.CertifiersName = res.getString(res.getColumnIndexOrThrow("CertifiersName"));
			obj.CertifiersLicenseNumber = res.getString(res.getColumnIndexOrThrow("CertifiersLicenseNumber"));
			obj.SecondLeafWidth = res.getInt(res.getColumnIndexOrThrow("SecondLeafWidth"));
			obj.SecondLeafHeight = res.getInt(res.getColumnIndexOrThrow("SecondLeafHeight"));
			obj.SecondLeafThickness = res.getInt(res.getColumnIndexOrThrow("SecondLeafThickness"));
			obj.SecondLeafManufacturer = res.getInt(res.getColumnIndexOrThrow("SecondLeafManufacturer"));
			obj.WallFRL = res.getInt(res.getColumnIndexOrThrow("WallFRL"));
			obj.FrameFRL = res.getInt(res.getColumnIndexOrThrow("FrameFRL"));
			obj.InstallationDate = res.getString(res.getColumnIndexOrThrow("InstallationDate"));
			obj.InspectionHistoryID = res.getInt(res.getColumnIndexOrThrow("InspectionHistoryID"));
			obj.CopiedFromID = res.getInt(res.getColumnIndexOrThrow("CopiedFromID"));
			obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
			obj.FrameMaterialID = res.getInt(res.getColumnIndexOrThrow("FrameMaterialID"));
			obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));
			obj.Recommendation = res.getString(res.getColumnIndexOrThrow("Recommendation"));
			obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));


			array_list.add(obj);

			res.moveToNext();
		}
		// Closed in the same order as the full-table read: cursor, then database.
		res.close();
		db.close();
		return array_list;
	}

}
