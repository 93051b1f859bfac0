package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper
{
    /**
     * This is shared by every caller of updateProjectTask on this instance. Read it right after
     * the insert it belongs to, before another insert replaces it.
     */
    public long lastinsertid = 0;

	public boolean updateProjectTask(veldevik_ProjectTaskItem t)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vals = new ContentValues();
		vals.put("projectID", t.projectID);
		vals.put("taskType", t.taskType);
		vals.put("taskDescription", t.taskDescription);
		vals.put("datePlanned", t.datePlanned);
		vals.put("dateComplete", t.dateComplete);
		vals.put("milestoneID", t.milestoneID);
		vals.put("budgetHours", t.budgetHours);
		vals.put("addedDate", t.addedDate);
		vals.put("assignedToID", t.assignedToID);
		vals.put("assignedToName", t.assignedToName);
		vals.put("assignedToGroupID", t.assignedToGroupID);
		vals.put("assignedToGroupName", t.assignedToGroupName);
		vals.put("sortID", t.sortID);
		vals.put("taskNumber", t.taskNumber);
		vals.put("predecessorID", t.predecessorID);
		vals.put("completedByID", t.completedByID);
		vals.put("customINT1", t.customINT1);
		vals.put("customINT2", t.customINT2);
		vals.put("customINT3", t.customINT3);
		vals.put("status", t.status);
		vals.put("serverid", t.serverid);
		vals.put("syncStatus", t.syncStatus);
		vals.put("extSyncID", t.extSyncID);
		vals.put("ObjectID", t.ObjectID);
		vals.put("ObjectTypeID", t.ObjectTypeID);
		vals.put("localobjectid", t.localobjectid);
        vals.put("hasAccess", t.hasAccess);

		// An id of 0 or below is treated as a new row and inserted. A positive id is treated as an
		// existing row and updated, and if no row has that id the update silently changes nothing
		// and no insert follows.
		if (t.id > 0)
			db.update("tblProjectTask", vals, "id = ? ", new String[]{Integer.toString(t.id)});
		else
			lastinsertid = db.insert("tblProjectTask", null, vals);

		db.close();

		// The result is true whether the update matched a row or the insert failed, so callers
		// cannot learn the outcome from it. Use lastinsertid after an insert instead.
		return true;
	}

	/**
	 * This writes syncStatus, not the status column, despite the method name.
	 */
	public boolean updateStatusProjectTask (int id, int status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vals = new ContentValues();
		// Only syncStatus is put, so update changes that one column and leaves every other column
		// of the row as it was.
		vals.put("syncStatus", status);
		db.update("tblProjectTask", vals, "id = ? ", new String[]{Integer.toString(id)});
		db.close();
		return true;
	}

	public boolean updateServerIDProjectTask (int id, int serverid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vals = new ContentValues();
		vals.put("serverid", serverid);
		db.update("tblProjectTask", vals, "id = ? ", new String[]{Integer.toString(id)});
		db.close();
		return true;
	}
		
	/**
	 * The Integer parameter is unboxed when passed to Integer.toString, so a null argument throws
	 * NullPointerException.
	 */
	public Integer deleteProjectTask(Integer id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("tblProjectTask", "id = ? ", new String[]{Integer.toString(id)});
		db.close();
		// This always returns 1, even when no row had that id. The row count from delete is
		// discarded.
		return 1;
	}

	/**
	 * The Integer parameter is unboxed when passed to Integer.toString, so a null argument throws
	 * NullPointerException before any delete runs.
	 */
	public Integer deleteProjectTaskByServerID(Integer serverid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Every row with this serverid is removed, so if several local rows share a server id they
		// all go.
		db.delete("tblProjectTask", "serverid = ? ", new String[]{Integer.toString(serverid)});
		db.close();
		return 1;
	}
	
	/**
	 * This returns every task, newest local id first. If the table is empty, moveToFirst fails,
	 * isAfterLast is already true, and an empty list is returned.
	 */
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTask()
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor res = db.rawQuery("select * from tblProjectTask ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			// getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of
			// these columns. So adding a field here needs a matching column in tblProjectTask.
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			// getString returns null for a NULL column, so string fields on the item can be null.
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			// getInt returns 0 for a NULL column, so a missing foreign key reads back the same as
			// an id of 0.
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		// Closing the database here means each call opens its own connection. The returned items
		// hold copied values and do not depend on the cursor.
		db.close();
	
		return items;
	}
	
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskBySyncStatus(int syncstatus)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The int is concatenated directly into the SQL. Because it is a Java int, it can only
		// form a numeric literal.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE syncStatus=" + syncstatus +" ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}
	
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskByProject(int projectid)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// This returns only the tasks of one project, in the same descending id order as
		// getAllProjectTask.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE projectID=" + projectid + " ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}

	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskBycustomINT2(int customINT2)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// This filters on the customINT2 column by exact match. The row mapping below is the same
		// as in the other getters, so keep them in step when columns change.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE customINT2=" + customINT2 + " ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}

	/**
	 * The parameter is named customINT1 and is compared against the customINT1 column, even though
	 * the method name says BuildingID.
	 */
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskByBuildingID(int customINT1)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Only rows whose ObjectTypeID is 0 or NULL are returned, so tasks tied to another object
		// type never show up here even when customINT1 matches. The NULL test is needed because
		// "ObjectTypeID=0" alone does not match NULL in SQL.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE customINT1=" + customINT1 + " AND (ObjectTypeID=0 OR ObjectTypeID IS NULL) ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getInt(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}
	
}
