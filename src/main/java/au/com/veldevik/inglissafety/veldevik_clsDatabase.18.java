package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class veldevik_clsDatabase extends SQLiteOpenHelper {

	public long lastinsertid = 0;

	public int RECORD_NORMAL = 0;
	public int RECORD_TEMPSYNC = 2;

	/**
	 * Loads one door with every column for a task. Any column missing from tblCustom_Door makes
	 * getColumnIndexOrThrow throw, so schema changes and this list must stay in step.
	 */
	public Custom_DoorItem getCustom_DoorByProjectTaskID(int iProjectTaskID, String sLocalTaskID) {
		Custom_DoorItem item = new Custom_DoorItem();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = null;
		// A positive ProjectTaskID selects by server task id. Otherwise a non-empty local task id
		// selects unsynced rows (ProjectTaskID=0). The last branch queries ProjectTaskID=-1, so it
		// returns only rows stored with that value. sLocalTaskID must be non-null here, since
		// length() is called on it before anything else checks it.
		if (iProjectTaskID > 0)
			mCursor = db.rawQuery(
					"select * from tblCustom_Door where (ProjectTaskID="
							+ iProjectTaskID + ") ORDER BY id DESC", null);
		else if (sLocalTaskID.length() > 0)
			mCursor = db
					.rawQuery(
							"select * from tblCustom_Door where (ProjectTaskID=0 AND localtaskid=?) ORDER BY id DESC",
							new String[] { sLocalTaskID });
		else
			mCursor = db
					.rawQuery(
							"select * from tblCustom_Door where ProjectTaskID=-1 ORDER BY id DESC",
							null);

		mCursor.moveToFirst();

		// Every matching row overwrites the same item, so after the loop it holds the last row
		// read; with ORDER BY id DESC that is the row with the lowest id. With no match the item
		// keeps its default field values.
		while (!mCursor.isAfterLast()) {
			item.id = mCursor.getInt(mCursor.getColumnIndexOrThrow("id"));
			item.LevelID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LevelID"));
			item.BuildingID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("BuildingID"));
			item.ProjectID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("ProjectID"));
			item.ProjectTaskID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("ProjectTaskID"));
			item.Prefix = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Prefix"));
			item.PrefixA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixA"));
			item.PrefixB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixB"));
			item.PrefixC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixC"));
			item.PrefixD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixD"));
			item.DoorNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumber"));
			item.DoorNumberA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberA"));
			item.DoorNumberB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberB"));
			item.DoorNumberC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberC"));
			item.DoorNumberD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberD"));
			item.TagNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("TagNumber"));
			item.Location = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Location"));
			item.LocationA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationA"));
			item.LocationB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationB"));
			item.LocationC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationC"));
			item.LocationD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationD"));
			item.LocationE = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationE"));
			item.LocationX = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationX"));
			item.LocationY = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationY"));
			item.Height = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("Height"));
			item.Width = mCursor.getInt(mCursor.getColumnIndexOrThrow("Width"));
			item.FRL = mCursor.getString(mCursor.getColumnIndexOrThrow("FRL"));
			item.FRLID = mCursor.getInt(mCursor.getColumnIndexOrThrow("FRLID"));
			item.FrameFixingType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameFixingType"));
			item.FrameBackFillMaterial = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameBackFillMaterial"));
			item.Facing = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("Facing"));
			item.Notes = mCursor
					.getString(mCursor.getColumnIndexOrThrow("Notes"));
			item.InternalNotes = mCursor.getString(mCursor
					.getColumnIndexOrThrow("InternalNotes"));
			item.FinalInspectionDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("FinalInspectionDate"));
			item.CertificationDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertificationDate"));
			item.TestReferenceOption = mCursor.getString(mCursor
					.getColumnIndexOrThrow("TestReferenceOption"));
			item.NextInspectionDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("NextInspectionDate"));
			item.status = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("status"));
			item.AddedByUserID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("AddedByUserID"));
			item.serverid = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("serverid"));
			item.syncStatus = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("syncStatus"));
			item.localtaskid = mCursor.getString(mCursor
					.getColumnIndexOrThrow("localtaskid"));
			item.extSyncID = mCursor.getString(mCursor
					.getColumnIndexOrThrow("extSyncID"));
			item.DefaultImageExtSyncID = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			// A null default image sync id is normalised to "" so callers can compare or call
			// length() on it without a null check.
			if (TextUtils.isEmpty(item.DefaultImageExtSyncID))
				item.DefaultImageExtSyncID = "";
			item.DefaultImageID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DefaultImageID"));

			item.RecordType = mCursor
					.getInt(mCursor.getColumnIndexOrThrow("RecordType"));
			item.DoorType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DoorType"));
			item.CoreType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CoreType"));
			item.DoorManufacturer = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DoorManufacturer"));
			item.EdgingMaterial = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("EdgingMaterial"));
			item.Thickness = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("Thickness"));
			item.FrameType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameType"));
			item.FrameManufacturer = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameManufacturer"));
			item.WallType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("WallType"));
			item.CertifiersBusinessName = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertifiersBusinessName"));
			item.CertifiersName = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertifiersName"));
			item.CertifiersLicenseNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertifiersLicenseNumber"));
			item.SecondLeafWidth = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafWidth"));
			item.SecondLeafHeight = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafHeight"));
			item.SecondLeafThickness = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafThickness"));
			item.SecondLeafManufacturer = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafManufacturer"));
			item.WallFRL = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("WallFRL"));
			item.FrameFRL = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameFRL"));
			item.InstallationDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("InstallationDate"));

			item.InspectionHistoryID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("InspectionHistoryID"));

			item.CopiedFromID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CopiedFromID"));

			item.CompliantID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CompliantID"));
			item.FrameMaterialID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameMaterialID"));
			item.Misc = mCursor.getString(mCursor.getColumnIndexOrThrow("Misc"));
			item.Recommendation = mCursor.getString(mCursor.getColumnIndexOrThrow("Recommendation"));
			item.PartyResponsiblePersonID = mCursor.getInt(mCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));


			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		return item;
	}

	/**
	 * A lighter door lookup for list display. It reads only the columns selected below, so the
	 * other fields of the returned item keep their defaults. The LEFT JOIN keeps doors whose
	 * CompliantID has no matching category; catDescription is then null.
	 */
	public Custom_DoorItem getCustom_DoorByProjectTaskIDSmall(int iProjectTaskID, String sLocalTaskID) {
		Custom_DoorItem item = new Custom_DoorItem();
		SQLiteDatabase db = this.getReadableDatabase();
		// Unlike the full lookup, the local id goes through global.checkString first, so the
		// length() call below runs on its result.
		sLocalTaskID= global.checkString(sLocalTaskID); 
	
		Cursor mCursor = null;
		// A ProjectTaskID of 0 together with an empty local id queries ProjectTaskID=-99, so it
		// returns only rows stored with that value. Note the branch test differs from the full
		// lookup, which tests for values above 0; here a negative task id takes the server-id
		// branch.
		if (iProjectTaskID == 0) {
			if (sLocalTaskID.length() > 0)
				mCursor = db
						.rawQuery(
								"select d.id, d.serverid, d.Prefix, d.PrefixA, d.PrefixB, d.PrefixC, d.PrefixD, d.DoorNumber, d.DoorNumberA, d.DoorNumberB, d.DoorNumberC, d.DoorNumberD, d.TagNumber, d.ProjectTaskID, d.LocationX, d.LocationY, d.DefaultImageID, d.DefaultImageExtSyncID, CompliantID, catDescription as CompliantName, d.Location, d.LocationA, d.LocationB, d.LocationC, d.LocationD, d.LocationE from tblCustom_Door as d LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid = d.CompliantID where (ProjectTaskID=0 AND localtaskid=?) ORDER BY d.id DESC",
										new String[] { sLocalTaskID });
			else
				mCursor = db
						.rawQuery(
								"select d.id, d.serverid, d.Prefix, d.PrefixA, d.PrefixB, d.PrefixC, d.PrefixD, d.DoorNumber, d.DoorNumberA, d.DoorNumberB, d.DoorNumberC, d.DoorNumberD, d.TagNumber, d.ProjectTaskID, d.LocationX, d.LocationY, d.DefaultImageID, d.DefaultImageExtSyncID, d.CompliantID, catDescription as CompliantName, d.Location, d.LocationA, d.LocationB, d.LocationC, d.LocationD, d.LocationE from tblCustom_Door as d LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid = d.CompliantID where (ProjectTaskID=-99) ORDER BY d.id DESC",
										null);
		} else
			mCursor = db
					.rawQuery(
							"select d.id, d.serverid, d.Prefix, d.PrefixA, d.PrefixB, d.PrefixC, d.PrefixD, DoorNumber, d.DoorNumberA, d.DoorNumberB, d.DoorNumberC, d.DoorNumberD, TagNumber, ProjectTaskID, LocationX, LocationY, DefaultImageID, DefaultImageExtSyncID, CompliantID, catDescription as CompliantName, d.Location, d.LocationA, d.LocationB, d.LocationC, d.LocationD, d.LocationE from tblCustom_Door as d LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid = d.CompliantID  where (ProjectTaskID="
									+ iProjectTaskID + ")  ORDER BY d.id DESC", null);

		mCursor.moveToFirst();

		// As in the full lookup, the rows overwrite one item, so the last row read (lowest id)
		// wins.
		while (!mCursor.isAfterLast()) {
			item.id = mCursor.getInt(mCursor.getColumnIndexOrThrow("id"));
			item.ProjectTaskID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("ProjectTaskID"));
			item.Prefix = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Prefix"));
			item.PrefixA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixA"));
			item.PrefixB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixB"));
			item.PrefixC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixC"));
			item.PrefixD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixD"));
			item.DoorNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumber"));
			item.DoorNumberA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberA"));
			item.DoorNumberB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberB"));
			item.DoorNumberC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberC"));
			item.DoorNumberD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberD"));
			item.TagNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("TagNumber"));
			item.LocationX = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationX"));
			item.LocationY = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationY"));

			item.serverid = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("serverid"));
			item.DefaultImageExtSyncID = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			item.CompliantID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CompliantID"));
			item.Location = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Location"));
			item.LocationA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationA"));
			item.LocationB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationB"));
			item.LocationC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationC"));
			item.LocationD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationD"));
			item.LocationE = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationE"));
			String sCompliantName = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CompliantName"));
			// A door with no category row, or an empty description, is shown as "To Be Assessed".
			sCompliantName = global.checkString(sCompliantName); 
			if ("".equals(sCompliantName))
				sCompliantName = "To Be Assessed";
			
			item.CompliantName = sCompliantName;
			if (TextUtils.isEmpty(item.DefaultImageExtSyncID))
				item.DefaultImageExtSyncID = "";
			item.DefaultImageID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DefaultImageID"));

			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		return item;
	}

	/**
	 * Returns one more than the largest numeric DoorNumber in the building. Numbers that
	 * global.getInt does not read as positive are ignored. For example, numbers "3", "12" and "A"
	 * give 13, and a building with no doors gives 1.
	 */
	public int getNextDoorNumber(int iBuildingID) {
		int iNextDoorNumber = 0;
	
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db.rawQuery(
				"select DoorNumber from tblCustom_Door where BuildingID="
						+ iBuildingID + " ORDER BY id DESC", null);

		mCursor.moveToFirst();

		while (!mCursor.isAfterLast()) {
			int iDoor = global.getInt(mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumber")));
			if (iDoor > iNextDoorNumber)
				iNextDoorNumber = iDoor;
			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		// The increment happens after the scan so that an empty building starts at 1, not 0.
		iNextDoorNumber++;

		return iNextDoorNumber;
	}

	// Flags the normal records; those still flagged afterwards are removed by deleteUnknownCustom_Door
	public boolean setCustom_DoorForUpdate() {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Update tblCustom_Door set syncStatus=" + RECORD_TEMPSYNC
				+ " where syncStatus=" + RECORD_NORMAL;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * This is the second half of the mark-and-sweep. It deletes every row still at
	 * RECORD_TEMPSYNC, so it must run only after the server download has reset the rows it still
	 * knows back to RECORD_NORMAL. If it runs straight after setCustom_DoorForUpdate, all synced
	 * doors are deleted. Rows with any other syncStatus, such as local unsent changes, are never
	 * touched.
	 */
	public boolean deleteUnknownCustom_Door() {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "delete from tblCustom_Door where syncStatus="
				+ RECORD_TEMPSYNC;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * This is the same mark step limited to one level. Pair it with
	 * deleteUnknownCustom_DoorByLevel using the same level id.
	 */
	public boolean setCustom_DoorForUpdateByLevel(int iLevelID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Update tblCustom_Door set syncStatus=" + RECORD_TEMPSYNC
				+ " where syncStatus=" + RECORD_NORMAL + " AND LevelID="
				+ iLevelID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	public boolean deleteUnknownCustom_DoorByLevel(int iLevelID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "delete from tblCustom_Door where syncStatus="
				+ RECORD_TEMPSYNC + " AND LevelID=" + iLevelID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * This is the same mark step limited to one building. Pair it with
	 * deleteUnknownCustom_DoorByBuilding using the same building id.
	 */
	public boolean setCustom_DoorForUpdateByBuilding(int iBuildingID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Update tblCustom_Door set syncStatus=" + RECORD_TEMPSYNC
				+ " where syncStatus=" + RECORD_NORMAL + " AND BuildingID="
				+ iBuildingID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	public boolean deleteUnknownCustom_DoorByBuilding(int iBuildingID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "delete from tblCustom_Door where syncStatus="
				+ RECORD_TEMPSYNC + " AND BuildingID=" + iBuildingID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * Re-points doors from a local task id to the server task id once the task has synced, and
	 * clears localtaskid to 0. It acts only when the id is non-empty and global.getInt reads it as
	 * 0, so a purely numeric local id is skipped. A null sLocalTaskID throws at length() unless
	 * global.getInt throws first.
	 */
	public boolean updateCustom_DoorTaskIDFromServer(String sLocalTaskID,
			int iNewTaskID) {
		if (global.getInt(sLocalTaskID) == 0 && sLocalTaskID.length() > 0) {

			SQLiteDatabase db = this.getReadableDatabase();

			// The new task id is written as a quoted literal; SQLite stores it by column affinity.
			String sql = "update tblCustom_Door" + " set ProjectTaskID='"
					+ iNewTaskID + "', localtaskid=0" + " where localtaskid=?";

			db.execSQL(sql, new Object[] { sLocalTaskID });
			db.close();
		}
		return true;
	}

	/**
	 * Replaces the local image sync id with the server image id on every door referencing it, then
	 * sets DefaultImageExtSyncID to 0. An empty sync id is skipped so that rows whose empty id was
	 * normalised are not all rewritten.
	 */
	public boolean updateCustom_DoorDefaultImageIDFromServer(
			String sExtSyncID, int iNewID) {
		if (sExtSyncID.length() > 0) {

			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "update tblCustom_Door" + " set DefaultImageID='"
					+ iNewID + "', DefaultImageExtSyncID=0"
					+ " where DefaultImageExtSyncID=?";

			db.execSQL(sql, new Object[] { sExtSyncID });
			db.close();
		}
		return true;
	}

	/**
	 * This does the same image-id swap for penetrations.
	 */
	public boolean updateCustom_PenetrationDefaultImageIDFromServer(
			String sExtSyncID, int iNewID) {
		if (sExtSyncID.length() > 0) {

			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "update tblCustom_Penetration"
					+ " set DefaultImageID='" + iNewID
					+ "', DefaultImageExtSyncID=0"
					+ " where DefaultImageExtSyncID=?";

			db.execSQL(sql, new Object[] { sExtSyncID });
			db.close();
		}
		return true;
	}

	/**
	 * The database is closed before the cursor is returned. The caller owns the cursor and must
	 * close it.
	 */
	public Cursor getData_Custom_Penetration(int id) {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db.rawQuery(
				"select * from tblCustom_Penetration where id=" + id, null);

		db.close();
		return mCursor;
	}

	/**
	 * Returns the next penetration number in the same way as getNextDoorNumber. For example,
	 * numbers "5" and "9" give 10, and a building with no penetrations gives 1.
	 */
	public int getNextPenNumber(int iBuildingID) {
		int iNextPenNumber = 0;
	
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db
				.rawQuery(
						"select PenetrationNumber from tblCustom_Penetration where BuildingID="
								+ iBuildingID + " ORDER BY id DESC", null);

		mCursor.moveToFirst();

		while (!mCursor.isAfterLast()) {
			int iPen = global.getInt(mCursor.getString(mCursor
					.getColumnIndexOrThrow("PenetrationNumber")));
			if (iPen > iNextPenNumber)
				iNextPenNumber = iPen;
			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		iNextPenNumber++;

		return iNextPenNumber;
	}

	/**
	 * Updates the row when item.id is positive; otherwise it inserts a new row and stores the new
	 * row id in lastinsertid. insert returns -1 on failure, and the method still returns true.
	 * lastinsertid is a shared field, so read it straight after the call.
	 */
	public boolean updateCustom_Penetration(Custom_PenetrationItem item) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues vals = new ContentValues();

		vals.put("LevelID", item.LevelID);
		vals.put("BuildingID", item.BuildingID);
		vals.put("ProjectID", item.ProjectID);
		vals.put("ProjectTaskID", item.ProjectTaskID);
		vals.put("Prefix", item.Prefix);
		vals.put("PenetrationNumber", item.PenetrationNumber);
		vals.put("Location", item.Location);
		vals.put("LocationX", item.LocationX);
		vals.put("LocationY", item.LocationY);
		vals.put("FRL", item.FRL);
		vals.put("FRLID", item.FRLID);
		vals.put("BarrierTypeID", item.BarrierTypeID);
		vals.put("ConstructionID", item.ConstructionID);
		vals.put("OpeningSize", item.OpeningSize);
		vals.put("PenetrationTypeID", item.PenetrationTypeID);
		vals.put("MethodUsedID", item.MethodUsedID);
		vals.put("Manufacturer", item.Manufacturer);
		vals.put("PenProductID", item.PenProductID);
		vals.put("CompliantID", item.CompliantID);
		vals.put("Comments", item.Comments);
		vals.put("InternalComments", item.InternalComments);
		vals.put("PartyResponsible", item.PartyResponsible);
		vals.put("PartyResponsiblePersonID", item.PartyResponsiblePersonID);
		vals.put("Recommendations", item.Recommendations);
		vals.put("NextInspectionDue", item.NextInspectionDue);
		// Sync items
		vals.put("serverid", item.serverid);
		vals.put("syncStatus", item.syncStatus); // For sync
		vals.put("localtaskid", item.localtaskid);
		vals.put("extSyncID", item.extSyncID);
		vals.put("DefaultImageExtSyncID", item.DefaultImageExtSyncID);
		vals.put("DefaultImageID", item.DefaultImageID);

		vals.put("TestReference", item.TestReference);
		vals.put("Misc", item.Misc);
		

		if (item.id > 0) {
			// An id that matches no row updates nothing; the item is not inserted in that case.
			db.update("tblCustom_Penetration", vals, "id = ? ",
					new String[] { Integer.toString(item.id) });
		} else {
			lastinsertid = db.insert("tblCustom_Penetration", null, vals);
			
		}
		db.close(); 
		

		return true;
	}

	
}
