package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local helper over the app's SQLite tables. Each method opens the database, does its work and
 * (mostly) closes it before returning.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {

    /**
     * syncStatus values used by the mark-and-sweep refresh. Rows start a sync at RECORD_NORMAL
     * (0). setPersonsForUpdate moves them to RECORD_TEMPSYNC (2). Any row still at 2 when
     * deleteUnknownPersons runs is removed.
     */
    public int RECORD_NORMAL = 0;
    public int RECORD_TEMPSYNC = 2;

    public Integer deleteCategoryGlobal(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when the id does not exist.
        return db.delete("tblCategoryGlobal",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }
    
    public ArrayList<veldevik_CategoryGlobalItem> getAllCategoryGlobal(int catTypeID) {
        ArrayList<veldevik_CategoryGlobalItem> array_list = new ArrayList<veldevik_CategoryGlobalItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "select * from tblCategoryGlobal ";
        // A catTypeID of 0 or below means no filter, so every category type is returned.
        if (catTypeID > 0){
            sql = sql + " WHERE catTypeID=" + catTypeID + " ";
        }
        // The spaces added around each piece keep the clauses apart in the final string. Example:
        // "select * from tblCategoryGlobal  WHERE catTypeID=3  ORDER BY catDescription ASC".
        sql = sql + " ORDER BY catDescription ASC";

        Cursor res = db.rawQuery( sql , null );

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_CategoryGlobalItem oItem = new veldevik_CategoryGlobalItem();
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.catTypeID = res.getInt(res.getColumnIndexOrThrow("catTypeID"));
            oItem.catDescription = res.getString(res.getColumnIndexOrThrow("catDescription"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            oItem.ReferenceID = res.getInt(res.getColumnIndexOrThrow("ReferenceID"));

            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    public boolean setCategoryGlobalForUpdate(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Marks every settled category (0) as pending (2), the same values as RECORD_NORMAL and
        // RECORD_TEMPSYNC. Rows the sync confirms must be set back off 2 before
        // deleteUnknownCategoryGlobal runs, or they are deleted too.
        db.execSQL("Update tblCategoryGlobal set syncStatus=2 where syncStatus=0");
        db.close();
        return true;
    }

    public  boolean deleteUnknownCategoryGlobal(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Sweep step: removes every category still at 2. Calling it without
        // setCategoryGlobalForUpdate first only deletes rows some other code already set to 2.
        db.execSQL("delete from tblCategoryGlobal where syncStatus=2");
        db.close();
        return true;
    }

    //*****  Synchronisation interface

    public veldevik_CategoryGlobalItem getCategoryGlobalByServerID(int mServerID){
        // If no row matches, this item comes back with its fields at their defaults, never null.
        // Callers must test a field such as id to tell "not found".
        veldevik_CategoryGlobalItem oItem = new veldevik_CategoryGlobalItem();
        SQLiteDatabase db = this.getReadableDatabase();

        // Rows come newest id first, and the loop below overwrites the same item on every row. So
        // if several rows share a serverid, the fields of the lowest id are the ones returned.
        Cursor res = db.rawQuery( "select * from tblCategoryGlobal where serverid =" + mServerID + " ORDER BY id DESC", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.catTypeID = res.getInt(res.getColumnIndexOrThrow("catTypeID"));
            oItem.catDescription = res.getString(res.getColumnIndexOrThrow("catDescription"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            oItem.ReferenceID = res.getInt(res.getColumnIndexOrThrow("ReferenceID"));
            res.moveToNext();
        }

        res.close();
        db.close();
        return oItem;
    }

    // Person
    public boolean updatePerson(veldevik_PersonItem oItem){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("clientID", oItem.clientID);
        values.put("firstName", oItem.firstName);
        values.put("lastName", oItem.lastName);
        values.put("phoneNumber", oItem.phoneNumber);
        values.put("mobile", oItem.mobile);
        values.put("email", oItem.email);
        values.put("jobTitle", oItem.jobTitle);
        values.put("donotmail", oItem.donotmail);
        values.put("CompanyName", oItem.CompanyName);
        values.put("DOB", oItem.DOB);
        values.put("Address", oItem.Address);
        values.put("City", oItem.City);
        values.put("State", oItem.State);
        values.put("PostCode", oItem.PostCode);
        values.put("Notes", oItem.Notes);
        values.put("Status", oItem.Status);
        values.put("serverid",oItem.serverid);
        values.put("syncStatus",oItem.syncStatus);

        // An id of 0 or below means a new row, so it is inserted. A positive id updates that row.
        // The return value is true either way, even if the update matched nothing or the insert
        // failed.
        if (oItem.id > 0){
            db.update("tblPerson",values,"id = ? ", new String[]{Integer.toString(oItem.id)});
        }
        else{
            // The new row's id is not written back to oItem. Callers needing it must read the row
            // again, for example by serverid.
            db.insert("tblPerson", null, values);
        }

        db.close();

        return true;
    }

    public boolean updateStatusPerson(int id,int status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only syncStatus changes. The sync uses this to move a row off RECORD_TEMPSYNC, so the
        // sweep keeps it.
        values.put("syncStatus",status);
        db.update("tblPerson",values,"id = ? ", new String[]{Integer.toString(id)});

         db.close();
        return true;
    }

    /**
     * Returns the number of rows removed, 0 when the id does not exist.
     */
    public Integer deletePerson(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblPerson",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public ArrayList<veldevik_PersonItem> getAllPerson(String mSearch) {
        ArrayList<veldevik_PersonItem> array_list = new ArrayList<veldevik_PersonItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res;
        // An empty search lists every person. mSearch must not be null, since length() is called
        // on it.
        if  (mSearch.length() == 0){
            res =  db.rawQuery( "select * from tblPerson ORDER BY firstname, lastname", null );
        }
        else{
            // The term is wrapped for a substring match. For example, "an" matches "Dan", "Anne"
            // and "Grant Pty". A % or _ typed by the user acts as a LIKE wildcard. SQLite LIKE
            // ignores ASCII case.
            String pattern = "%" + mSearch + "%";
            // The same pattern is bound three times, once for each placeholder. A row matching any
            // one of the three columns is returned.
            res = db.rawQuery( "select * from tblPerson where firstName like ? OR lastName like ? OR companyName like ? ORDER BY firstname, lastname", new String[]{pattern, pattern, pattern} );
        }

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_PersonItem oItem = new veldevik_PersonItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();

        return array_list;
    }

    public ArrayList<veldevik_PersonItem> getAllPersonByClientID(int mClientID) {
        ArrayList<veldevik_PersonItem> array_list = new ArrayList<veldevik_PersonItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Persons for a single client, ordered by name. A clientID with no persons yields an empty
        // list.
        Cursor res = db.rawQuery( "select * from tblPerson where clientID=" + mClientID + " ORDER BY firstname, lastname", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_PersonItem oItem = new veldevik_PersonItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

//** Synchronisation

    public ArrayList<veldevik_PersonItem> getAllPersonBySyncStatus(int Syncstatus) {
        ArrayList<veldevik_PersonItem> array_list = new ArrayList<veldevik_PersonItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Used by the sync to collect rows in a given state, for example those still to be sent.
        Cursor res = db.rawQuery( "select * from tblPerson WHERE syncStatus=" + Syncstatus + " ORDER BY firstname, lastname", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_PersonItem oItem = new veldevik_PersonItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));

            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /**
     * Same contract as getCategoryGlobalByServerID: with duplicate serverids the lowest id wins,
     * because the rows are ordered id DESC and each row overwrites the last. With no match, a
     * default item is returned, not null.
     */
    public veldevik_PersonItem getPersonByServerID(int mServerID){

        veldevik_PersonItem oItem = new veldevik_PersonItem();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery( "select * from tblPerson WHERE serverid=" + mServerID + " ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();
        db.close();

        return oItem;
    }

    /**
     * Returns a default PersonItem, not null, when the id does not exist. Since id is the row key,
     * the loop runs at most once.
     */
    public veldevik_PersonItem getPerson(int id){

        veldevik_PersonItem oItem = new veldevik_PersonItem();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery( "select * from tblPerson WHERE id=" + id + " ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();
        db.close();

        return oItem;
    }

    /**
     * clientID 0 marks every client's settled persons. Any other value marks only that client's.
     * Pass the same clientID to deleteUnknownPersons, or the sweep covers a different set of rows
     * than the mark did.
     */
    public boolean setPersonsForUpdate(int clientID){
        SQLiteDatabase db = this.getWritableDatabase();

        if (clientID == 0){
            // Only rows at RECORD_NORMAL are marked. Rows already at another status, for example
            // local edits not yet sent, are left alone and so survive the sweep.
            db.execSQL("Update tblPerson set syncStatus="  + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        }else{
            db.execSQL("Update tblPerson set syncStatus="  + RECORD_TEMPSYNC + " where clientID=" + clientID  + " AND syncStatus=" + RECORD_NORMAL);
        }
        db.close();
        return true;
    }

    /**
     * Sweep step after setPersonsForUpdate: deletes rows the sync did not move off
     * RECORD_TEMPSYNC. clientID 0 sweeps all clients.
     */
    public  boolean deleteUnknownPersons(int clientID){
        SQLiteDatabase db = this.getWritableDatabase();

        if (clientID == 0){
            db.execSQL("delete from tblPerson where syncStatus=" + RECORD_TEMPSYNC);
        }else{
            db.execSQL("delete from tblPerson where clientID=" + clientID  + " AND syncStatus=" + RECORD_TEMPSYNC);
        }

        db.close();
        return true;
    }


    // note

    public Cursor getData_Note(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblNote where id="+id+"", null );
        db.close();
        return res;
    }

    public boolean updateNote(veldevik_NoteItem oItem){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("OwnerObjectID", oItem.OwnerObjectID);
        values.put("OwnerObjectType", oItem.OwnerObjectType);
        values.put("GlobalCategoryID", oItem.GlobalCategoryID);
        values.put("NoteTypeName", oItem.NoteTypeName);
        values.put("NoteText", oItem.NoteText);
        values.put("NoteSummary", oItem.NoteSummary);
        values.put("NoteDate", oItem.NoteDate);
        values.put("status", oItem.status);
        values.put("userID", oItem.userID);
        values.put("ClientID", oItem.ClientID);
        values.put("ProjectID", oItem.ProjectID);
        values.put("serverid", oItem.serverid);
        values.put("syncStatus", oItem.syncStatus);

        // Same rule as updatePerson: an id of 0 or below inserts, a positive id updates. The
        // result is always reported as true.
        if (oItem.id > 0){
            db.update("tblNote",values,"id = ? ", new String[]{Integer.toString(oItem.id)});
        }
        else{
            db.insert("tblNote", null, values);
        }

        db.close();
        return true;
    }

    public boolean updateStatusNote(int id,int status){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only syncStatus changes, leaving the note's own status column untouched.
        values.put("syncStatus",status);

        db.update("tblNote",values,"id = ? ", new String[]{Integer.toString(id)});
        db.close();

        return true;
    }

    public Integer deleteNote(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when the id does not exist.
        return db.delete("tblNote",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public ArrayList<veldevik_NoteItem> getAllNote() {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest notes first, by descending local id rather than by NoteDate.
        Cursor res = db.rawQuery( "select * from tblNote ORDER BY id DESC", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_NoteItem oItem = new veldevik_NoteItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            oItem.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            oItem.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            oItem.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            oItem.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            oItem.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            oItem.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            oItem.status = res.getInt(res.getColumnIndexOrThrow("status"));
            oItem.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            oItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            oItem.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();

        return array_list;
    }
}
