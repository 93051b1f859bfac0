package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper {
    /**
     * Status values shared by setClientsForUpdate and deleteUnknownClients; changing either one
     * changes which rows the sweep marks and deletes.
     */
    public int RECORD_NORMAL = 0;        // record is live
    public int RECORD_TEMPSYNC = 2;         // record is flagged during a sync

    /**
     * Returns the client with this serverid, or an item whose id is 0 when no row matches. Callers
     * can test id == 0 for "not found".
     */
    public veldevik_ClientItem getClientByServerID(int serverid) {
        veldevik_ClientItem item = new veldevik_ClientItem();
        item.id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come newest id first and each one overwrites the item, so with duplicate serverids
        // the row with the lowest id is the one returned. For ids 7 and 3 sharing a serverid, the
        // item ends up with id 3.
        Cursor res = db.rawQuery("select * from tblClient where serverid=" + serverid + " ORDER BY id DESC", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the defaults stay.
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // tblClient, so every column read here must exist in the table.
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
            item.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
            item.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            item.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
            item.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            item.industry = res.getString(res.getColumnIndexOrThrow("industry"));
            item.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
            item.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
            item.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            item.address = res.getString(res.getColumnIndexOrThrow("address"));
            item.City = res.getString(res.getColumnIndexOrThrow("City"));
            item.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            item.State = res.getString(res.getColumnIndexOrThrow("State"));
            item.Country = res.getString(res.getColumnIndexOrThrow("Country"));
            item.abbr = res.getString(res.getColumnIndexOrThrow("abbr"));
            item.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID"));
            item.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
            item.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail"));
            item.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone"));
            item.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail"));
            item.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone"));
            item.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
            item.FirstName = res.getString(res.getColumnIndexOrThrow("FirstName"));
            item.LastName = res.getString(res.getColumnIndexOrThrow("LastName"));
            item.MiddleName = res.getString(res.getColumnIndexOrThrow("MiddleName"));
            item.ClientCategoryID = res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
            item.ClientCategory2ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
            item.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            item.Gender = res.getString(res.getColumnIndexOrThrow("Gender"));
            item.Indigenous = res.getInt(res.getColumnIndexOrThrow("Indigenous"));
            item.CountryOfBirth = res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
            item.InterpreterService = res.getString(res.getColumnIndexOrThrow("InterpreterService"));
            item.CommunicationMethod = res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));

            item.ClientCategory3ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
            item.ClientCategory4ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
            item.ClientCategory5ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
            item.ClientCategory6ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));

            item.customDate1 = res.getString(res.getColumnIndexOrThrow("customDate1"));
            item.customDate2 = res.getString(res.getColumnIndexOrThrow("customDate2"));
            item.customDate3 = res.getString(res.getColumnIndexOrThrow("customDate3"));
            item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            item.customVARCHAR1 = res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
            item.customVARCHAR2 = res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
            item.customVARCHAR3 = res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));

            item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            res.moveToNext();
        }
        res.close();
        db.close();
        return item;
    }


    /**
     * Returns the client with this local id. Unlike getClientByServerID, id is not reset first, so
     * a miss returns the item with whatever its constructor sets.
     */
    public veldevik_ClientItem getClient(int id) {

        veldevik_ClientItem item = new veldevik_ClientItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // id is matched exactly, so at most the rows sharing that id are read. The last row read
        // wins.
        Cursor res = db.rawQuery("select * from tblClient where id=" + id + " ORDER BY id DESC", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
            item.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
            item.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            item.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
            item.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            item.industry = res.getString(res.getColumnIndexOrThrow("industry"));
            item.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
            item.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
            item.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            item.address = res.getString(res.getColumnIndexOrThrow("address"));
            item.City = res.getString(res.getColumnIndexOrThrow("City"));
            item.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            item.State = res.getString(res.getColumnIndexOrThrow("State"));
            item.Country = res.getString(res.getColumnIndexOrThrow("Country"));
            item.abbr = res.getString(res.getColumnIndexOrThrow("abbr"));
            item.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID"));
            item.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
            item.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail"));
            item.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone"));
            item.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail"));
            item.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone"));
            item.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
            item.FirstName = res.getString(res.getColumnIndexOrThrow("FirstName"));
            item.LastName = res.getString(res.getColumnIndexOrThrow("LastName"));
            item.MiddleName = res.getString(res.getColumnIndexOrThrow("MiddleName"));
            item.ClientCategoryID = res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
            item.ClientCategory2ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
            item.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            item.Gender = res.getString(res.getColumnIndexOrThrow("Gender"));
            item.Indigenous = res.getInt(res.getColumnIndexOrThrow("Indigenous"));
            item.CountryOfBirth = res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
            item.InterpreterService = res.getString(res.getColumnIndexOrThrow("InterpreterService"));
            item.CommunicationMethod = res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));

            item.ClientCategory3ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
            item.ClientCategory4ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
            item.ClientCategory5ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
            item.ClientCategory6ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));

            item.customDate1 = res.getString(res.getColumnIndexOrThrow("customDate1"));
            item.customDate2 = res.getString(res.getColumnIndexOrThrow("customDate2"));
            item.customDate3 = res.getString(res.getColumnIndexOrThrow("customDate3"));
            item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            item.customVARCHAR1 = res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
            item.customVARCHAR2 = res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
            item.customVARCHAR3 = res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));

            item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            res.moveToNext();
        }


        res.close();
        db.close();
        return item;
    }

    /**
     * Returns the open cursor without reading it; the caller must close it. The database is left
     * open here, since closing it would invalidate the cursor.
     */
    public Cursor getData_Client(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblClient where id=" + id, null);
        return res;
    }

    /**
     * First half of the sync sweep: every live client (status RECORD_NORMAL) is set to
     * RECORD_TEMPSYNC. Clients that a later updateClient call writes with status RECORD_NORMAL
     * survive deleteUnknownClients; the rest are deleted. Rows with any other status are not
     * touched by either step. Always returns true.
     */
    public boolean setClientsForUpdate() {
        SQLiteDatabase db = this.getWritableDatabase();

        // flag all live clients as TEMPSYNC
        db.execSQL("Update tblClient set status=" + RECORD_TEMPSYNC +  " where status=" + RECORD_NORMAL );

        db.close();
        return true;
    }

    /**
     * Second half of the sync sweep: any client still at RECORD_TEMPSYNC was not saved again with
     * a live status after setClientsForUpdate ran, so it is removed here. Calling this without the
     * marking step first deletes only rows already at RECORD_TEMPSYNC. Always returns true.
     */
    public boolean deleteUnknownClients() {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete clients still flagged as TEMPSYNC
        db.execSQL("delete from tblClient where status=" + RECORD_TEMPSYNC );

        db.close();
        return true;
    }

    /**
     * Saves the item: an id above 0 updates that row, while 0 or a negative id inserts a new row.
     * serverid and id are not in the written values, so an update keeps the stored serverid and an
     * insert leaves it at the column's default.
     */
    public boolean updateClient(veldevik_ClientItem item) {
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

        // status is written as given, which is how a sync keeps a record alive: saving it with
        // RECORD_NORMAL clears the RECORD_TEMPSYNC mark before deleteUnknownClients runs.
        contentValues.put("status", item.status);
        // An update whose id matches no row changes nothing and does not fall back to an insert.
        // Both branches ignore the result, so the method returns true either way.
        if (item.id > 0) {

                db.update("tblClient", contentValues, "id = ? ", new String[]{Integer.toString(item.id)});
        } else {
            db.insert("tblClient", null, contentValues);
        }


        db.close();
        return true;
    }

    /**
     * Sets only the status column of one client. Returns true even when no row has this id.
     */
    public boolean updateStatusClient(int cid, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        db.update("tblClient", contentValues, "id = ? ", new String[]{Integer.toString(cid)});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when the id is not found. Unboxing a null id throws
     * NullPointerException before the delete runs.
     */
    public Integer deleteClient(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblClient",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    /**
     * Loads every client into memory, sorted by clientName. Returns an empty list when the table
     * is empty.
     */
    public ArrayList<veldevik_ClientItem> getAllClient() {
        ArrayList<veldevik_ClientItem> array_list = new ArrayList<veldevik_ClientItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting uses SQLite's default text comparison, so case and accents follow that collation
        // rather than locale rules.
        Cursor res = db.rawQuery("select * from tblClient ORDER BY clientName ", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            // A new item is built for each row so list entries do not share state; reusing one
            // item would make every entry the last row.
            veldevik_ClientItem item = new veldevik_ClientItem();
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
            item.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
            item.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            item.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
            item.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            item.industry = res.getString(res.getColumnIndexOrThrow("industry"));
            item.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
            item.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
            item.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            item.address = res.getString(res.getColumnIndexOrThrow("address"));
            item.City = res.getString(res.getColumnIndexOrThrow("City"));
            item.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            item.State = res.getString(res.getColumnIndexOrThrow("State"));
            item.Country = res.getString(res.getColumnIndexOrThrow("Country"));
            item.abbr = res.getString(res.getColumnIndexOrThrow("abbr"));
            item.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID"));
            item.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
            item.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail"));
            item.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone"));
            item.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail"));
            item.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone"));
            item.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
            item.FirstName = res.getString(res.getColumnIndexOrThrow("FirstName"));
            item.LastName = res.getString(res.getColumnIndexOrThrow("LastName"));
            item.MiddleName = res.getString(res.getColumnIndexOrThrow("MiddleName"));
            item.ClientCategoryID = res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
            item.ClientCategory2ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
            item.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            item.Gender = res.getString(res.getColumnIndexOrThrow("Gender"));
            item.Indigenous = res.getInt(res.getColumnIndexOrThrow("Indigenous"));
            item.CountryOfBirth = res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
            item.InterpreterService = res.getString(res.getColumnIndexOrThrow("InterpreterService"));
            item.CommunicationMethod = res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));

            item.ClientCategory3ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
            item.ClientCategory4ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
            item.ClientCategory5ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
            item.ClientCategory6ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));

            item.customDate1 = res.getString(res.getColumnIndexOrThrow("customDate1"));
            item.customDate2 = res.getString(res.getColumnIndexOrThrow("customDate2"));
            item.customDate3 = res.getString(res.getColumnIndexOrThrow("customDate3"));
            item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            item.customVARCHAR1 = res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
            item.customVARCHAR2 = res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
            item.customVARCHAR3 = res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));

            item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));

            array_list.add(item);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }


}
