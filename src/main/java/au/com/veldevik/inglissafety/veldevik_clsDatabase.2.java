package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper
{
    /**
     * Sync status values for tblReport.syncStatus. setReportsForUpdate moves rows from
     * RECORD_NORMAL to RECORD_TEMPSYNC, and deleteUnknownReports removes whatever is still at
     * RECORD_TEMPSYNC.
     */
    public int RECORD_NORMAL = 0;
    public int RECORD_TEMPSYNC = 2;

    private Context ctx;


    /**
     * Returns a fresh veldevik_profileitem with default field values when no row has this id. The
     * caller cannot tell "not found" from an empty profile except by checking its fields.
     */
    public veldevik_profileitem getProfile(int id)
    {
        veldevik_profileitem profile = new veldevik_profileitem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblProfiles where id=" + id + " ORDER BY id DESC", null );

        res.moveToFirst();
        // Every matching row overwrites the same object, so the last row read wins. Because of
        // ORDER BY id DESC, that is the row with the lowest id.
        while(res.isAfterLast() == false)
        {
            profile.id = res.getInt(res.getColumnIndexOrThrow("id"));
            profile.name = res.getString(res.getColumnIndexOrThrow("name"));
            profile.siteaddress = res.getString(res.getColumnIndexOrThrow("siteaddress"));
            profile.isdefault = res.getInt(res.getColumnIndexOrThrow("isdefault"));
            profile.username = res.getString(res.getColumnIndexOrThrow("username"));
            profile.password = res.getString(res.getColumnIndexOrThrow("password"));
            // Stored passwords are encrypted. Null or empty values are left as they are and never
            // passed to decrypt.
            if (profile.password != null && profile.password.length() > 0) profile.password = global.decrypt(profile.password, ctx);

            res.moveToNext();
        }
        res.close();

        db.close();
        return profile;
    }

    /**
     * When several profiles have isdefault=1, the loop keeps the last row read. Under ORDER BY id
     * DESC that is the lowest id. With no default profile, an empty item is returned.
     */
    public veldevik_profileitem getDefaultProfile()
    {
        veldevik_profileitem profile = new veldevik_profileitem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblProfiles where isdefault=1 ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            profile.id = res.getInt(res.getColumnIndexOrThrow("id"));
            profile.name = res.getString(res.getColumnIndexOrThrow("name"));
            profile.siteaddress = res.getString(res.getColumnIndexOrThrow("siteaddress"));
            profile.isdefault = res.getInt(res.getColumnIndexOrThrow("isdefault"));
            profile.username = res.getString(res.getColumnIndexOrThrow("username"));
            profile.password = res.getString(res.getColumnIndexOrThrow("password"));
            // Only non-empty stored passwords are decrypted, as in getProfile.
            if (profile.password != null && profile.password.length() > 0) profile.password = global.decrypt(profile.password, ctx);

            res.moveToNext();
        }
        res.close();

        db.close();
        return profile;
    }


    public boolean deleteProfile(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Delete from tblProfiles where id=" + id);

        db.close();
        return true;
    }

    /**
     * Default profiles come first, then newest id first within each group. The result is an empty
     * list when the table has no rows.
     */
    public ArrayList<veldevik_profileitem> getAllProfiles()
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblProfiles ORDER BY isdefault DESC, id DESC", null );

        if (res.getCount() > 0) res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            veldevik_profileitem profile = new veldevik_profileitem();
            profile.id = res.getInt(res.getColumnIndexOrThrow("id"));
            profile.siteaddress = res.getString(res.getColumnIndexOrThrow("siteaddress"));
            profile.username = res.getString(res.getColumnIndexOrThrow("username"));
            profile.name = res.getString(res.getColumnIndexOrThrow("name"));
            profile.isdefault = res.getInt(res.getColumnIndexOrThrow("isdefault"));
            profile.password = res.getString(res.getColumnIndexOrThrow("password"));
            // Passwords are decrypted here, so every item in the returned list holds plain text.
            if (profile.password != null && profile.password.length() > 0) profile.password = global.decrypt(profile.password, ctx);
            array_list.add(profile);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }


    //Reports
    public Cursor getData_Report(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblReport where id="+id, null );
        return res;
    }

    /**
     * Rows are written by id. A positive id updates that row. Zero or a negative id inserts a new
     * row, and SQLite assigns the id because "id" is not among the values. The item's id field is
     * not updated after an insert. The method returns true whatever update or insert reports.
     */
    public boolean updateReport(veldevik_ReportItem report)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", report.Description);
        contentValues.put("LongDescription", report.LongDescription);
        contentValues.put("Enabled", report.Enabled);
        contentValues.put("ReportObjectType", report.ReportObjectType);
        contentValues.put("serverid", report.serverid);
        contentValues.put("syncStatus", report.syncStatus);

        if (report.id > 0)
        {
            db.update("tblReport", contentValues, "id = ? ", new String[] { Integer.toString(report.id) } );
        }
        else
        {
            db.insert("tblReport", null, contentValues);
        }
        db.close();
        return true;
    }

    public Integer deleteReport (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer ret = db.delete("tblReport",
                "id = ? ",
                new String[] { Integer.toString(id) });


        db.close();
        return ret;
    }


    /**
     * Newest local id first. The list is empty when tblReport has no rows.
     */
    public ArrayList<veldevik_ReportItem> getAllReport()
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblReport ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            veldevik_ReportItem report = new veldevik_ReportItem();
            report.id = res.getInt(res.getColumnIndexOrThrow("id"));
            report.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            report.LongDescription = res.getString(res.getColumnIndexOrThrow("LongDescription"));
            report.Enabled = res.getInt(res.getColumnIndexOrThrow("Enabled"));
            report.ReportObjectType = res.getInt(res.getColumnIndexOrThrow("ReportObjectType"));
            report.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            report.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(report);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }

    /**
     * Sorted by Description in descending order, not by id.
     */
    public ArrayList<veldevik_ReportItem> getAllReportByType(int type)
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblReport WHERE ReportObjectType=" + type + " ORDER BY Description DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            veldevik_ReportItem report = new veldevik_ReportItem();
            report.id = res.getInt(res.getColumnIndexOrThrow("id"));
            report.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            report.LongDescription = res.getString(res.getColumnIndexOrThrow("LongDescription"));
            report.Enabled = res.getInt(res.getColumnIndexOrThrow("Enabled"));
            report.ReportObjectType = res.getInt(res.getColumnIndexOrThrow("ReportObjectType"));
            report.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            report.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(report);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }

    /**
     * When several local rows share a serverid, each overwrites the last. Under ORDER BY id DESC,
     * the row with the lowest id ends up returned.
     */
    public veldevik_ReportItem getReportByServerID(int serverid) // return the item from server id, with id 0 if the report does not exist
    {
        veldevik_ReportItem report = new veldevik_ReportItem();
        // An id of 0 is the "not found" signal the header comment describes. Callers test it to
        // decide between update and insert.
        report.id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblReport where serverid=" + serverid + " ORDER BY id DESC", null);

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            report.id = res.getInt(res.getColumnIndexOrThrow("id"));
            report.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            report.LongDescription = res.getString(res.getColumnIndexOrThrow("LongDescription"));
            report.Enabled = res.getInt(res.getColumnIndexOrThrow("Enabled"));
            report.ReportObjectType = res.getInt(res.getColumnIndexOrThrow("ReportObjectType"));
            report.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            report.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();

        db.close();
        return report;
    }


    /**
     * This is the first half of a mark-and-sweep. Every normal row is flagged RECORD_TEMPSYNC. Any
     * row whose syncStatus is not moved off RECORD_TEMPSYNC before deleteUnknownReports runs will
     * be deleted.
     */
    public boolean setReportsForUpdate()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update tblReport set syncStatus=" + RECORD_TEMPSYNC +" where syncStatus=" + RECORD_NORMAL);


        db.close();
        return true;
    }

    /**
     * This is the second half of the sweep started by setReportsForUpdate. It removes every row
     * still flagged RECORD_TEMPSYNC.
     */
    public boolean deleteUnknownReports()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblReport where syncStatus=" + RECORD_TEMPSYNC);


        db.close();
        return true;
    }

    /**
     * Deletes a local object and records a tombstone in tblDeleted where the branch calls for one.
     * The branch is chosen by objectTypeID, and the type constants are compared one by one.
     * serverID is the id written to the tombstone. localID selects the local row. Returns true in
     * every case.
     */
    public boolean doDelete(int serverID, int objectTypeID, int localID)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        if (objectTypeID == global_inglis.customType_Maintenance)
        {
            Custom_MaintenanceItem item = this.getCustom_MaintenanceByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Maintenance(localID);
        }
        if (objectTypeID == global_inglis.custom_objDoor)
        {
            // The item is read before it is deleted because ProjectTaskID, localtaskid and
            // extSyncID are still needed afterwards. localtaskid must not be null, since its
            // length() is called.
            Custom_DoorItem item = this.getCustom_Door(localID);
            int taskRecID = item.ProjectTaskID;
            // A tombstone is written only when the item carries a positive serverid, but the id
            // recorded is the serverID argument.
            if (item.serverid > 0) this.addDeleteRecord(serverID, objectTypeID);
            Integer ret = deleteCustom_Door(localID);

            // A positive ProjectTaskID means the linked task exists on the server. It gets a
            // tombstone and is deleted by server id. Otherwise the task is found locally through
            // localtaskid and deleted without a tombstone.
            if (taskRecID > 0)
            {
                this.addDeleteRecord(taskRecID, global.objTypeProjectTask);
                Integer taskret = deleteProjectTaskByServerID(taskRecID);
            }
            else
            {
                if (item.localtaskid.length() > 0)
                {
                    veldevik_ProjectTaskItem task = new veldevik_ProjectTaskItem();
                    task = this.getAllProjectTaskByextSyncID(item.localtaskid);
                    Integer taskret = deleteProjectTask(task.id);
                }

            }

            // Images are matched by serverID, type and the door's extSyncID. Only images with a
            // positive serverid get a tombstone. All matching images are removed locally.
            ArrayList<Veldevik_ImagesItem> rArray = this.getAllImagesByObjectID(serverID, objectTypeID, item.extSyncID);
            for (Veldevik_ImagesItem itemImage : rArray)
            {
                if (itemImage.serverid > 0) this.addDeleteRecord(itemImage.serverid, global.objTypeImage);
                Integer retImage = deleteImages(itemImage.id);
            }

        }

        if (objectTypeID == global_inglis.custom_objPenetration)
        {
            // This follows the door branch step for step. The item is read first so its task link
            // and extSyncID outlive the row.
            Custom_PenetrationItem item = this.getCustom_Penetration(localID);
            int taskRecID = item.ProjectTaskID;
            // As with doors, a tombstone is written only for rows that carry a positive serverid.
            if (item.serverid > 0) this.addDeleteRecord(serverID, objectTypeID);
            Integer ret = deleteCustom_Penetration(localID);

            if (taskRecID > 0)
            {
                this.addDeleteRecord(taskRecID, global.objTypeProjectTask);
                Integer taskret = deleteProjectTaskByServerID(taskRecID);
            }
            else
            {
                if (item.localtaskid.length() > 0)
                {
                    veldevik_ProjectTaskItem task = new veldevik_ProjectTaskItem();
                    task = this.getAllProjectTaskByextSyncID(item.localtaskid);
                    Integer taskret = deleteProjectTask(task.id);
                }

            }

            // Images attached to the penetration are removed the same way as for doors.
            ArrayList<Veldevik_ImagesItem> rArray = this.getAllImagesByObjectID(serverID, objectTypeID, item.extSyncID);
            for (Veldevik_ImagesItem itemImage : rArray)
            {
                if (itemImage.serverid > 0) this.addDeleteRecord(itemImage.serverid, global.objTypeImage);
                Integer retImage = deleteImages(itemImage.id);
            }

        }

        if (objectTypeID == global_inglis.customType_DoorHardware)
        {
            Custom_DoorHardwareItem item = this.getCustom_DoorHardwareByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Maintenance(localID);
        }

        if (objectTypeID == global_inglis.customType_DoorReference) // deletes through deleteCustom_Maintenance, as the hardware branch does
        {
            Custom_DoorReferenceItem item = this.getCustom_DoorReferenceByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Maintenance(localID);
        }

        if (objectTypeID == global.objTypeImage)
        {
            // The image is looked up by serverID, while the row removed is chosen by localID.
            Veldevik_ImagesItem item = this.getImagesByID(serverID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Maintenance(localID);
        }

        if (objectTypeID == global_inglis.customType_Defect)
        {
            Custom_DefectItem item = this.getCustom_DefectByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Defect(localID);
        }

        db.close();
        return true;
    }

    /**
     * Adds one tombstone with status 0. Nothing checks for an existing row, so calling this twice
     * for the same object stores two rows.
     */
    public boolean addDeleteRecord(int serverid, int objecttypeid)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("objectid", serverid);
        contentValues.put("objecttypeid", objecttypeid);
        contentValues.put("status", 0);

            db.insert("tblDeleted", null, contentValues);
        db.close();
        return true;
    }

    /**
     * True when at least one tombstone matches both objectid and objecttypeid, whatever its
     * status.
     */
    public boolean checkIfDeleted(int serverid, int objecttypeid)
    {
        boolean deleted = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select objectid from tblDeleted where objectid=" + serverid + " AND objecttypeid=" + objecttypeid, null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            deleted = true;
            res.moveToNext();
        }
        res.close();

        db.close();
        return deleted;
    }

    /**
     * Returns every tombstone regardless of status. An empty table gives an empty list.
     */
    public ArrayList<deleted_item> getDeletes()
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblDeleted", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            deleted_item item = new deleted_item();
            item.serverid = res.getInt(res.getColumnIndexOrThrow("objectid"));
            item.objecttype = res.getInt(res.getColumnIndexOrThrow("objecttypeid"));

            array_list.add(item);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }

    //Delete deletes
    public boolean deleteDeleteRecord(Integer serverID, Integer objecttypeid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblDeleted WHERE objectid=" + serverID + " AND objecttypeid=" + objecttypeid);
        db.close();
        return true;
    }

    /**
     * Always inserts a new row, so a client with an existing serverid is not merged. Returns true
     * whatever insert reports.
     */
    public boolean insertClient(veldevik_ClientItem item)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("clientName", item.clientName);
        contentValues.put("currentuserhasaccess", item.currentuserhasaccess);
        contentValues.put("owner", item.owner);
        contentValues.put("ownerUserID", item.ownerUserID);
        contentValues.put("manager", item.manager);
        contentValues.put("industry", item.industry);
        contentValues.put("isClient", item.isClient);
        contentValues.put("isActive", item.isActive);
        contentValues.put("notes", item.notes);
        contentValues.put("address", item.address);
        contentValues.put("City", item.City);
        contentValues.put("PostCode", item.PostCode);
        contentValues.put("State", item.State);
        contentValues.put("Country", item.Country);
        contentValues.put("abbr", item.abbr);
        contentValues.put("ExtID", item.ExtID);
        contentValues.put("ClientGroupID", item.ClientGroupID);
        contentValues.put("AccountsEmail", item.AccountsEmail);
        contentValues.put("AccountsPhone", item.AccountsPhone);
        contentValues.put("ContactEmail", item.ContactEmail);
        contentValues.put("ContactPhone", item.ContactPhone);
        contentValues.put("isProvider", item.isProvider);
        contentValues.put("FirstName", item.FirstName);
        contentValues.put("LastName", item.LastName);
        contentValues.put("MiddleName", item.MiddleName);
        contentValues.put("ClientCategoryID", item.ClientCategoryID);
        contentValues.put("ClientCategory2ID", item.ClientCategory2ID);
        contentValues.put("DOB", item.DOB);
        contentValues.put("Gender", item.Gender);
        contentValues.put("Indigenous", item.Indigenous);
        contentValues.put("CountryOfBirth", item.CountryOfBirth);
        contentValues.put("InterpreterService", item.InterpreterService);
        contentValues.put("CommunicationMethod", item.CommunicationMethod);
        contentValues.put("ClientCategory3ID", item.ClientCategory3ID);
        contentValues.put("ClientCategory4ID", item.ClientCategory4ID);
        contentValues.put("ClientCategory5ID", item.ClientCategory5ID);
        contentValues.put("ClientCategory6ID", item.ClientCategory6ID);
        contentValues.put("customDate1", item.customDate1);
        contentValues.put("customDate2", item.customDate2);
        contentValues.put("customDate3", item.customDate3);
        contentValues.put("customINT1", item.customINT1);
        contentValues.put("customINT2", item.customINT2);
        contentValues.put("customINT3", item.customINT3);
        contentValues.put("customVARCHAR1", item.customVARCHAR1);
        contentValues.put("customVARCHAR2", item.customVARCHAR2);
        contentValues.put("customVARCHAR3", item.customVARCHAR3);
        contentValues.put("serverid", item.serverid);
        contentValues.put("status", item.status);

        db.insert("tblClient", null, contentValues);
        db.close();
        return true;
    }

}
