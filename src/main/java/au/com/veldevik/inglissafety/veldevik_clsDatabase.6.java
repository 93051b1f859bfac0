package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper {
//Constants SQLite

    public int RECORD_NORMAL = 0;           //Record normal
    /**
     * Temporary state used only between setNotesForUpdate and deleteUnknownNotes; any row still
     * holding it after a sync is deleted.
     */
    public int RECORD_TEMPSYNC = 2;         //Record Sync temp


    /**
     * Loads all notes for one client, newest id first. Returns an empty list when none match,
     * never null. The cursor and database are closed before returning, so the list is detached
     * from the database.
     */
    public ArrayList<veldevik_NoteItem> getAllNoteByClientID(int ClientID) {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // ClientID is an int, so concatenating it into the SQL cannot inject text. Keep the
        // parameter numeric if this query is changed.
        String wtf = "select * from tblNote where ClientID=" + ClientID + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_NoteItem newA = new veldevik_NoteItem();
            // getColumnIndexOrThrow throws if tblNote lacks any of these columns, so schema
            // changes must keep every name read below.
            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));

            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(newA);
            res.moveToNext();
        }
        res.close();
        // Closing the helper's database here means each call reopens it; callers must not hold a
        // database from this helper across these calls.
        db.close();
        return array_list;
    }

    /**
     * Notes attached to one owner object. The match needs both the id and the type, since the same
     * OwnerObjectID may exist under different OwnerObjectType values.
     */
    public ArrayList<veldevik_NoteItem> getAllNoteByObjectID(int OwnerID, int OwnerType) {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where OwnerObjectID=" + OwnerID + " AND OwnerObjectType=" + OwnerType + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_NoteItem newA = new veldevik_NoteItem();
            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));

            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(newA);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Used to collect notes in a given sync state, for example those still waiting to be sent.
     * Returns an empty list, not null, when none match.
     */
    public ArrayList<veldevik_NoteItem> getAllNoteBySyncStatus(int intValue) {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where syncStatus=" + intValue + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_NoteItem newA = new veldevik_NoteItem();
            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(newA);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Returns a fresh item, never null, even when no row matches; callers cannot tell "not found"
     * from a real row by null. If several rows share the serverid, the loop overwrites the fields
     * on every row, and with ORDER BY id DESC the row with the lowest id wins.
     */
    public veldevik_NoteItem getNoteByServerID(int serverid) {
        veldevik_NoteItem newA = new veldevik_NoteItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where serverid=" + serverid + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            res.moveToNext();
        }
        res.close();
        db.close();
        return newA;
    }

    /**
     * Returns a fresh item, never null, even when no row has this id; with no match every field
     * keeps the default set by veldevik_NoteItem.
     */
    public veldevik_NoteItem getNote(int id) {
        veldevik_NoteItem newA = new veldevik_NoteItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where id=" + id + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            res.moveToNext();
        }
        res.close();
        db.close();
        return newA;
    }

    /**
     * First half of a two-phase sync. Every RECORD_NORMAL note is marked RECORD_TEMPSYNC, and
     * notes the server still returns are expected to be written back so they leave that state.
     * deleteUnknownNotes then removes whatever is still TEMPSYNC. Running the delete without this
     * step first removes only rows already left in TEMPSYNC.
     */
    public boolean setNotesForUpdate(int ClientID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // A ClientID of 0 means all clients: every normal note in the table is marked, not just
        // one client's.
        if (ClientID == 0) {
            // Only rows in RECORD_NORMAL are touched, so notes with any other syncStatus (for
            // example local changes still waiting to upload) are never queued for deletion.
            db.execSQL("Update tblNote set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        } else {
            db.execSQL("Update tblNote set syncStatus=" + RECORD_TEMPSYNC + " where ClientID=" + ClientID + " AND syncStatus=" + RECORD_NORMAL);
        }

        db.close();

        return true;
    }

    /**
     * Second half of the sync started by setNotesForUpdate. It deletes every note still in
     * RECORD_TEMPSYNC, so it must run only after the server's notes have been written back. If the
     * download fails partway, calling this deletes local notes that were never refreshed.
     */
    public boolean deleteUnknownNotes(int ClientID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // ClientID 0 deletes leftover TEMPSYNC notes for all clients, matching the scope used in
        // setNotesForUpdate. Both calls must pass the same ClientID, or some marked rows survive
        // or unmarked scopes are skipped.
        if (ClientID == 0) {
            db.execSQL("delete from tblNote where syncStatus=" + RECORD_TEMPSYNC);
        } else {
            db.execSQL("delete from tblNote where ClientID=" + ClientID + " AND syncStatus=" + RECORD_TEMPSYNC);
        }

        db.close();

        return true;
    }

    /**
     * Saves an event. An id above 0 updates that row; 0 or below inserts a new row and lets SQLite
     * assign the id. The id is not written back to data after the insert. Always returns true,
     * whether or not a row was changed.
     */
    public boolean updateEvent(veldevik_EventItem data) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // Every column is written on both update and insert, so an update replaces all fields with
        // data's values, including nulls in string fields.
        contentValues.put("clientID", data.clientID);
        contentValues.put("eventType", data.eventType);
        contentValues.put("eventDescription", data.eventDescription);
        contentValues.put("datePlanned", data.datePlanned);
        contentValues.put("dateComplete", data.dateComplete);
        contentValues.put("notes", data.notes);
        contentValues.put("addedBy", data.addedBy);
        contentValues.put("updatedBy", data.updatedBy);
        contentValues.put("OwnerObjectID", data.OwnerObjectID);
        contentValues.put("OwnerObjectType", data.OwnerObjectType);
        contentValues.put("ProjectID", data.ProjectID);
        contentValues.put("AssociatedUserID", data.AssociatedUserID);
        contentValues.put("status", data.status);
        contentValues.put("serverid", data.serverid);
        contentValues.put("syncStatus", data.syncStatus);

        if (data.id > 0) {
            //Update record in DB
            int id_to_update = data.id;
            db.update("tblEvent", contentValues, "id = ? ", new String[]{Integer.toString(id_to_update)});
        } else {
            //Insert Record in DB
            db.insert("tblEvent", null, contentValues);
        }


        db.close();

        return true;
    }

    /**
     * Changes only syncStatus, leaving the event's other columns as they are. Returns true even
     * when no row has eventID.
     */
    public boolean updateStatusEvent(int eventID, int syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentV = new ContentValues();
        contentV.put("syncStatus", syncStatus);
        db.update("tblEvent", contentV, "id = ? ", new String[]{Integer.toString(eventID)});

        db.close();

        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when no row has this id. Unlike the other methods it
     * leaves the database open. Unboxing a null id throws NullPointerException.
     */
    public Integer deleteEvent(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblEvent", "id = ? ", new String[]{Integer.toString(id)});
    }


    /**
     * All events in the table, newest id first; empty list when the table is empty.
     */
    public ArrayList<veldevik_EventItem> getAllEvent() {
        ArrayList<veldevik_EventItem> array_list = new ArrayList<veldevik_EventItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_EventItem data = new veldevik_EventItem();


            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(data);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * The column is clientID with a lower-case c here, unlike ClientID in tblNote.
     */
    public ArrayList<veldevik_EventItem> getAllEventByClient(int clientID) {
        ArrayList<veldevik_EventItem> array_list = new ArrayList<veldevik_EventItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent where clientID=" + clientID + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_EventItem data = new veldevik_EventItem();


            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(data);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Events in one sync state, newest id first; empty list when none match.
     */
    public ArrayList<veldevik_EventItem> getAllEventBySyncStatus(int syncStatus) {
        ArrayList<veldevik_EventItem> array_list = new ArrayList<veldevik_EventItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent where syncStatus=" + syncStatus + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_EventItem data = new veldevik_EventItem();


            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(data);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }


    /**
     * Returns a fresh item, never null, when no event has this serverid. With duplicate serverids
     * the fields are overwritten on each row, so the lowest id is the one returned.
     */
    public veldevik_EventItem getEventByServerID(int serverid) {
        veldevik_EventItem data = new veldevik_EventItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent where serverid=" + serverid + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return data;
    }
}
